/*
 * Interface giving one multiparty calculation's query, contract, account, key, parameters and node
 * URLs, plus signing, verifying and RPC service binding.
 */
package org.brivobex.multicalc;

/**
 * сontext of multiparty calculations
 */
public interface MultiCalculationContext {
    String getQueryId();

    String getContractId();

    String getAccount();

    String getPublicKey();

    String signature(String hash);

    /**
     * The boolean result tells whether the request and hash verify for the given owner.
     */
    boolean verify(String request, String hash, String owner);

    MultiCalculationParameter[] getParameters();

    String[] getMultipartyCalculationNodeUrls();

    <S, E extends S> void bindRpcService(E service, Class<S> type);

    <S, E extends S> void unbindRpcService(E service, Class<S> type);
}
