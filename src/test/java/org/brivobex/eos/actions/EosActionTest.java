/*
 * Runs the chain actions against a chain served by StandIns, started once for the class and
 * stopped after all tests, through an EosClient pointed at its URL. The tests check which
 * contracts an account appears in and that a paged table read follows the node's next_key. They
 * also check that a structure read returns only the requested ids, and that a missing table gives
 * null when read softly but throws when read plainly.
 */
package org.brivobex.eos.actions;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.brivobex.core.contract.DataStructure;
import org.brivobex.eos.EosClientInitializer;
import org.brivobex.eos.EosInnerException;
import org.brivobex.eos.domain.table.TableRowResult;
import org.brivobex.eos.rpc.EosClient;
import org.brivobex.stubs.StandIns;
import org.brivobex.utils.JsonUtils;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Table reads of the chain actions against the chain stand-in's seed.
 */
class EosActionTest {
    private static StandIns chain;
    private static EosClient client;

    @BeforeAll
    static void start() {
        chain = StandIns.start(0);
        client = EosClientInitializer.newInstance(chain.url());
    }

    @AfterAll
    static void stop() {
        chain.stop();
    }

    @Test
    void readsTheContractsAnAccountTakesPartIn() {
        // Uses contains rather than containsExactly, so the producer may also appear in contracts
        // other than these six.
        assertThat(new SignedDataContractAction().invoke(StandIns.PRODUCER, client))
                .contains("ctr.simple", "ctr.multi", "ctr.hidden", "ctr.cert", "ctr.cpanon", "ctr.cpexact");
        assertThat(new SignedDataContractAction().invoke(StandIns.PRODUCER2, client)).containsExactly("ctr.multi");
        // An account that takes part in no contract gives an empty result; AssertJ's isEmpty also
        // fails on null.
        assertThat(new SignedDataContractAction().invoke("nobody111111", client)).isEmpty();
    }

    @Test
    void aTableOfMoreThanOnePageIsReadFromTheNodesNextKeyOn() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        EosClient paged = mock(EosClient.class);
        // Serves two pages. Without lower_bound it returns rows 1 and 2 with more=true and
        // next_key "3"; with a lower bound it returns one row whose id is that bound, with
        // more=false.
        when(paged.getTableRow(any())).thenAnswer(call -> {
            // A third request would mean the reader did not stop once more was false, or started
            // the table over.
            if (requests.incrementAndGet() > 2) {
                throw new IllegalStateException("the first page was asked for again");
            }
            // Round-trips the request through JSON into a map, so lower_bound can be read whatever
            // class the request object has.
            Object lower = JsonUtils.toObject(JsonUtils.toString(call.getArgument(0)), Map.class).get("lower_bound");
            return JsonUtils.toObject(lower == null ? "{\"rows\":[{\"id\":1},{\"id\":2}],\"more\":true,\"next_key\":\"3\"}"
                    : "{\"rows\":[{\"id\":" + lower + "}],\"more\":false,\"next_key\":\"\"}", TableRowResult.class);
        });

        // Ids 1, 2, 3 come out only if the second request used next_key "3" as its lower_bound and
        // the results were appended in page order.
        assertThat(new EosAction().getRows("s", "c", "t", paged)).extracting(r -> r.get("id")).containsExactly(1, 2, 3);
    }

    @Test
    void structuresAreOnlyTheRequestedOnesNotTheRowsBetweenThem() {
        // Asks for ids 1 and 3 only; reading the whole range would also return row 2.
        assertThat(new EosDataStructureAction().invokeAction("ctr.simple", new int[]{1, 3}, client))
                .extracting(DataStructure::getId).containsExactly(1, 3);
    }

    @Test
    void aMissingTableIsNoRowsOnlyWhenReadSoftly() {
        EosAction action = new EosAction();
        assertThat(action.getRowsSoftly("ctr.simple", "ctr.simple", "nosuchtable", client)).isNull();
        // With these scope and code values, the plain read must throw EosInnerException for the
        // missing table instead of returning nothing.
        assertThatThrownBy(() -> action.getRows("ctr.simple", "ud.contract", "nosuchtable", client))
                .isInstanceOf(EosInnerException.class);
    }
}
