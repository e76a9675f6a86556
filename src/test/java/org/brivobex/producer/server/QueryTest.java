package org.brivobex.producer.server;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.brivobex.stubs.StandIns;
import org.junit.jupiter.api.Test;

/**
 * The data query ({@code /query}) and the certification query ({@code /certification/query})
 * against the stand-ins' contracts and model jars.
 */
class QueryTest extends ServerTestSupport {
    /**
     * Both codes are in notLoadedYet, so query() keeps retrying on them. A test that expects one
     * of them must use post().
     */
    private static final String contractNotFound = "2002100";
    private static final String transactionNotFound = "2002000";

    @Test
    void simpleQueryRunsTheContractsModelOverItsDataSet() throws Exception {
        Map<String, Object> answer = query(8080, "/query", "ctr.simple", "10001", Map.of("sumOf", "amount"));

        assertThat(answer.get("code")).isEqualTo("0");
        assertThat(data(data(answer))).containsEntry("sum", 143000.5).containsEntry("count", 5);
        // post, not query: query() would retry on contractNotFound until the two minutes run out.
        assertThat(post("/query", input("ctr.none", "10001", Map.of())).get("code")).isEqualTo(contractNotFound);
    }

    @Test
    void certificationQueryStoresTheCertificationAtEds() throws Exception {
        Map<String, Object> answer = query(8080, "/certification/query", "ctr.cert", "10004",
                Map.of("idno", "110101199003071234", "name", "Zhang San"));

        assertThat(answer.get("code")).isEqualTo("0");
        Map<String, Object> cert = data(answer);
        assertThat(cert).containsEntry("scope", "ctr.cert").containsEntry("account", StandIns.PRODUCER);
        Map<String, Object> stored = data(rest.postForObject(
                standIns.url() + "/api/cert/token/" + cert.get("token"), Map.of(), Map.class));
        assertThat(stored).containsEntry("key", cert.get("key"));
        assertThat(post("/certification/query", input("ctr.cert", "99999", Map.of())).get("code"))
                .isEqualTo(transactionNotFound);
    }

    @Test
    void branchesOfTheSimpleQuery() throws Exception {
        // a model jar whose SHA-1 is not the contract's is refused: the model resource failed to load
        assertThat(query(8080, "/query", "ctr.digest", "10009", Map.of()).get("code")).isEqualTo("2011003");

        // multiparty: each producer sums a column of its own and swaps shares with the other through /multi
        startPeer();
        // transactionNotFound for transaction "0" means the contract is already loaded and only
        // the order is unknown.
        for (int port : new int[] {8080, 8081}) {
            // both producers are up and hold the contract before either starts, so neither waits out the swap alone
            await(() -> post(port, "/query", input("ctr.multi", "0", Map.of())),
                    r -> transactionNotFound.equals(r.get("code")));
        }
        // The peer's query runs on another thread, because the own query below blocks until the
        // swap with it completes.
        CompletableFuture<Map<String, Object>> other = CompletableFuture.supplyAsync(
                () -> post(8081, "/query", input("ctr.multi", "10002", Map.of("sumOf", "term"))));
        Map<String, Object> own = query(8080, "/query", "ctr.multi", "10002", Map.of("sumOf", "amount"));
        assertThat(own.get("code")).isEqualTo("0");
        assertThat(other.get().get("code")).isEqualTo("0");
        // Only "sum" comes back, with no count, for the multiparty contract.
        assertThat(data(data(own))).containsOnlyKeys("sum");
        // not this producer's own sum of amounts: the peer's share went into it
        assertThat(data(data(own)).get("sum")).isNotEqualTo(143000.5);
    }

    /** Posts a query, again while the server has not yet read the contract or the transaction. */
    private Map<String, Object> query(int port, String route, String contract, String transaction,
                                      Map<String, Object> parameters) throws Exception {
        return query(port, route, input(contract, transaction, parameters));
    }

    /**
     * Every query here uses mode 1 and a queryId derived from the contract.
     */
    private static Map<String, Object> input(String contract, String transaction, Map<String, Object> parameters) {
        Map<String, Object> input = new HashMap<>();
        input.put("queryId", "q-" + contract);
        input.put("contractId", contract);
        input.put("transactionId", transaction);
        input.put("mode", 1);
        input.put("parameters", parameters);
        return input;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> data(Map<String, Object> answer) {
        return (Map<String, Object>) answer.get("data");
    }
}
