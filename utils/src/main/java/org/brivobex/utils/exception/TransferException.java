package org.brivobex.utils.exception;

/**
 * A failure reported by a remote service, with that service's own code and message.
 */
public class TransferException extends BaseException {

    /**
     * The remote code is kept as text and not parsed.
     */
    public TransferException(String code, String message) {
        super(code, message);
    }
}
