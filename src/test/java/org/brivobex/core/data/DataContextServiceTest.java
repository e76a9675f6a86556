/*
 * Checks that AbstractDataContextService reads from a start value until the reader's next returns
 * null. Each read result must reach a registered listener whose String type argument is declared
 * only on a generic base class.
 */
package org.brivobex.core.data;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Read results reach the listeners registered for their type.
 */
class DataContextServiceTest {

    private abstract static class Collector<T> implements DataContextListener<T> {
        final List<Object> seen = new ArrayList<>();

        @Override
        public void onDataContextEvent(DataContextEvent<T> event) {
            seen.add(event.getDataContext());
        }
    }

    /**
     * Declares no type argument of its own, so the service must find String one level up, through
     * Collector<String>.
     */
    private static final class TextCollector extends Collector<String> {
    }

    @Test
    void aListenerExtendingAGenericBaseGetsTheResultsOfItsTypeArgument() {
        AbstractDataContextService<Integer, String> service = new AbstractDataContextService<>() {
        };
        TextCollector texts = new TextCollector();
        service.register(texts);

        service.exec(1, new DataContextReader<>() {
            @Override
            public String read(Integer in) {
                return "block " + in;
            }

            @Override
            public Integer next(Integer in) {
                // Trace: the start value 1 gives next 2, and 2 gives null, so the reads are of 1
                // and 2 and then the run stops.
                return in < 2 ? in + 1 : null;
            }
        });

        // Exactly two results, in read order; a listener whose inherited type is not resolved
        // would see none.
        assertThat(texts.seen).containsExactly("block 1", "block 2");
    }
}
