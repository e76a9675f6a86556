package org.brivobex.eos.exceptions;

/**
 * Failure reported by the chain node or met on the way to it. The code is the node's error code
 * (for example "3060003" for a failed table query), else the HTTP status, and null when the node
 * could not be reached.
 */
public class EosException extends RuntimeException {

    /**
     * Text, since it holds either a node code or an HTTP status; null when the node could not be
     * reached.
     */
    private final String code;

    public EosException(String code, String message) {
        super(message);
        this.code = code;
    }

    public EosException(String code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
