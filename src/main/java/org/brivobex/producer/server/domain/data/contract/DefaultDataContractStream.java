/*
 * Holds one process-wide memory stream. newInstance creates it on the first call, using the
 * context's cache repository, and returns the same object afterwards; defaultStream returns that
 * object.
 */
package org.brivobex.producer.server.domain.data.contract;

import java.util.Objects;

import org.springframework.context.ApplicationContext;
import org.brivobex.producer.server.domain.data.DataDispatcher;

public final class DefaultDataContractStream extends DataContractMemoryStream implements DataContractStream {

    private static DefaultDataContractStream stream;

    public static DefaultDataContractStream defaultStream() {
        return stream;
    }

    public static DefaultDataContractStream newInstance(DataDispatcher dataDispatcher, ApplicationContext context) {
        // Later calls ignore their arguments; defaultStream returns null until this has run once.
        if (Objects.isNull(stream)) {
            stream = new DefaultDataContractStream(context.getBean(DataContractCacheRepository.class), dataDispatcher);
        }
        return stream;
    }

    private DefaultDataContractStream(DataContractCacheRepository cacheRepository, DataDispatcher dataDispatcher) {
        super(cacheRepository, dataDispatcher);
    }

}
