package org.brivobex.utils.rpc;

/**
 * One callable method of a registered service.
 */
public interface RpcMethodMeta {

    /**
     * Parses each value into its parameter's type (null entries of the array are skipped) and
     * calls the method on the service instance. An unchecked exception of the method is thrown
     * as it is, a checked one wrapped in {@link RpcInvokeException}.
     *
     * @return the method's result, null for void.
     */
    Object invoke(RpcParameterValue[] parameters);
}
