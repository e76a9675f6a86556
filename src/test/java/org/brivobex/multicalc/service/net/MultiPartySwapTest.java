package org.brivobex.multicalc.service.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.brivobex.multicalc.service.MultiCalcClient;
import org.brivobex.multicalc.service.MultiCalcProtocol;
import org.junit.jupiter.api.Test;

/**
 * Two parties of one calculation swap masked shares: each result hides its own input, while the
 * results still add up to the sum of the inputs.
 */
class MultiPartySwapTest {

    /**
     * These URLs are only names: loopNetwork never opens a connection to them.
     */
    private static final String partyA = "http://party-a";
    private static final String partyB = "http://party-b";

    /**
     * The HTTP network with the POST to a peer's /multi/swaps replaced by the in-memory call the
     * peer's controller makes on the text it receives.
     */
    private static final MultiCalcNetworkBuilder loopNetwork = new MultiCalcNetworkBuilder() {
        @Override
        public MultiCalcNetwork build(MultiCalcProtocol protocol) {
            return new HttpMultiCalcNetwork(protocol) {
                @Override
                String resolveSend(byte[] dataBuffer, MultiCalcNetworkEndpoint endpoint) {
                    // Decoding uses the protocol's own encoding, the one the sending side used to
                    // build the buffer.
                    String content = new String(dataBuffer, getProtocol().getEncoding());
                    // Stands in for the HTTP round trip. The text is resolved in-process, and the
                    // peer's answer is returned as the reply.
                    return String.valueOf(MultiCalcDataResolver.resolveData(content).getData());
                }
            };
        }
    };

    @Test
    void resultsOfTwoPartiesAddUpToSumOfInputs() {
        // one thread per party, as each runs in its own server
        ExecutorService parties = Executors.newFixedThreadPool(2);
        // Both calcs must run at the same time: each waits for the other's shares, so on one
        // thread the first would time out.
        CompletableFuture<Object> a = CompletableFuture.supplyAsync(() -> party(partyA).calc(1200), parties);
        CompletableFuture<Object> b = CompletableFuture.supplyAsync(() -> party(partyB).calc(34), parties);
        long ra = (Long) a.join();
        long rb = (Long) b.join();
        parties.shutdown();

        // 1200 + 34 = 1234. Each result is a masked share, not the party's own input.
        assertEquals(1234L, ra + rb);
        assertNotEquals(1200L, ra);
        assertNotEquals(34L, rb);
    }

    @Test
    void aFeatureAnsweringNullGivesAnEmptyReply() {
        MultiCalcDataResolver swaps = MultiCalcDataResolver.getResolver(MultiCalcDataProtocol.swaps);
        // The resolver comes from a static lookup, so this registration would outlive the test;
        // the finally block removes it.
        swaps.registerAcceptFeature("nullnet", "f1", c -> null);
        try {
            assertNull(MultiCalcDataResolver.resolveData("nullnet/1/swaps/42").getData());
        } finally {
            swaps.unregisterAcceptFeature("nullnet", "f1");
        }
    }

    /**
     * Both parties use the same contract and transaction ids and list the same two services, so
     * they join one calculation.
     */
    private static MultiCalcProtocol party(String local) {
        return MultiCalcClient.newProtocol()
                .setContractId("contract-1")
                .setTransactionId("transaction-1")
                .setLocalService(local)
                .putMultiServices(partyA, partyB)
                // retries (30 ms apart) let a party that starts late still meet the other
                .setSupplements(20)
                .setAcceptTimeoutMilliSeconds(500)
                .setNetworkBuilder(loopNetwork);
    }
}
