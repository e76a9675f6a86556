package org.brivobex.producer.server;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.IOException;
import java.net.Socket;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

import org.brivobex.stubs.StandIns;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/**
 * The data query ({@code /query}) and the certification query ({@code /certification/query})
 * against the stand-ins' contracts and model jars.
 */
class QueryTest extends ServerTestSupport {
    private static final String contractNotFound = "2002100";
    private static final String transactionNotFound = "2002000";
    private static Process peer;

    @Test
    void simpleQueryRunsTheContractsModelOverItsDataSet() {
        Map<String, Object> answer = query(8080, "/query", "ctr.simple", "10001", Map.of("sumOf", "amount"));

        assertThat(answer.get("code")).isEqualTo("0");
        assertThat(data(data(answer))).containsEntry("sum", 143000.5).containsEntry("count", 5);
        assertThat(post("/query", input("ctr.none", "10001", Map.of())).get("code")).isEqualTo(contractNotFound);
    }

    @Test
    void certificationQueryStoresTheCertificationAtEds() {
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
        for (int port : new int[] {8080, 8081}) {
            // both producers are up and hold the contract before either starts, so neither waits out the swap alone
            queryUntil(transactionNotFound::equals, port, "/query", "ctr.multi", "0", Map.of());
        }
        CompletableFuture<Map<String, Object>> other = CompletableFuture.supplyAsync(
                () -> query(8081, "/query", "ctr.multi", "10002", Map.of("sumOf", "term")));
        Map<String, Object> own = query(8080, "/query", "ctr.multi", "10002", Map.of("sumOf", "amount"));
        assertThat(own.get("code")).isEqualTo("0");
        assertThat(other.get().get("code")).isEqualTo("0");
        assertThat(data(data(own))).containsOnlyKeys("sum");
        // not this producer's own sum of amounts: the peer's share went into it
        assertThat(data(data(own)).get("sum")).isNotEqualTo(143000.5);
    }

    /**
     * The peer producer2222 on 8081 runs in a JVM of its own: the server reaches some of its beans
     * (the multi-party service address among them) through the static SpringUtils, which a second
     * context in this JVM would take over.
     */
    private static synchronized void startPeer() throws Exception {
        if (peer != null) {
            return;
        }
        for (int i = 0; i < 30 && answers(8081); i++) {
            sleep(); // another test's peer is still stopping
        }
        peer = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
                System.getProperty("java.class.path"), Application.class.getName(), "--server.port=8081",
                "--provider.account=" + StandIns.PRODUCER2, "--provider.key=" + StandIns.PRODUCER2_WIF,
                "--multi.service.api=http://127.0.0.1:8081", "--redis.port=" + redisPort).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        for (int i = 0; i < 120 && peer.isAlive() && !answers(8081); i++) {
            sleep();
        }
    }

    @AfterAll
    static void stopPeer() throws InterruptedException {
        if (peer != null) {
            peer.destroy();
            peer.waitFor();
        }
    }

    private static boolean answers(int port) {
        try (Socket ignored = new Socket("127.0.0.1", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Posts a query, again while the server has not yet loaded the contract or the transaction from the chain. */
    private Map<String, Object> query(int port, String route, String contract, String transaction,
                                      Map<String, Object> parameters) {
        return queryUntil(code -> !contractNotFound.equals(code) && !transactionNotFound.equals(code),
                port, route, contract, transaction, parameters);
    }

    private Map<String, Object> queryUntil(Predicate<Object> code, int port, String route, String contract,
                                           String transaction, Map<String, Object> parameters) {
        Map<String, Object> answer = null;
        for (int i = 0; i < 60; i++) {
            answer = rest.postForEntity("http://127.0.0.1:" + port + route,
                    input(contract, transaction, parameters), Map.class).getBody();
            if (code.test(answer.get("code"))) {
                break;
            }
            sleep();
        }
        return answer;
    }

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

    private static void sleep() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
