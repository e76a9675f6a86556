package org.brivobex.utils.rpc;

/**
 * A call could not be carried out: the transport failed, a value could not be written, or the
 * invoked method threw a checked exception (the cause).
 */
public class RpcInvokeException extends RpcException {
    private static final long serialVersionUID = 6079435209817045524L;

    /**
     * Only a cause is taken, so the message is the cause's toString.
     */
    public RpcInvokeException(final Throwable cause) {
        super(cause);
    }
}
