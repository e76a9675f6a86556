/*
 * Final unchecked exception built either from a message alone or from a wrapped cause.
 */
package org.brivobex.producer.server;

public final class MultiServiceException extends RuntimeException {
    public MultiServiceException(String message) {
        super(message);
    }

    public MultiServiceException(Throwable cause) {
        super(cause);
    }
}
