package org.brivobex.utils.rpc;

/**
 * Base of the failures raised by the RPC layer; unchecked.
 */
public class RpcException extends RuntimeException {
    /**
     * A fixed serialVersionUID keeps serialized instances readable across builds of this class.
     */
    private static final long serialVersionUID = -2154781312698573617L;

    public RpcException(final String message) {
        super(message);
    }

    public RpcException(final Throwable cause) {
        super(cause);
    }

    public RpcException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
