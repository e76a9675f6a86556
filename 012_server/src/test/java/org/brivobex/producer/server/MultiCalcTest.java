package org.brivobex.producer.server;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.IOException;
import java.net.Socket;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.brivobex.stubs.StandIns;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * {@code /multi} between two parties: this JVM's server (producer1111 on 8080) and a peer server
 * (producer2222 on 8081) in a JVM and with a Redis of its own, as each producer runs; two servers
 * in one JVM would share the static application context of {@code SpringUtils} and 011's
 * registry of swap features.
 */
class MultiCalcTest extends ServerTestSupport {
    private static final String[] endpoints = { "http://127.0.0.1:8080", "http://127.0.0.1:8081" };
    private static final int peerRedisPort = 6391;
    private static Process peerRedis;
    private static Process peer;

    @BeforeAll
    static void startPeer() throws Exception {
        peerRedis = new ProcessBuilder("redis-server", "--port", String.valueOf(peerRedisPort), "--save", "",
                "--appendonly", "no").redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        peer = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), Application.class.getName(),
                "--server.port=8081", "--provider.account=" + StandIns.PRODUCER2,
                "--provider.key=" + StandIns.PRODUCER2_WIF, "--multi.service.api=" + endpoints[1],
                "--redis.port=" + peerRedisPort).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        for (int i = 0; i < 1800 && peer.isAlive() && !answers(8081); i++) {
            Thread.sleep(100);
        }
        assertThat(answers(8081)).as("peer server on 8081").isTrue();
    }

    @AfterAll
    static void stopPeer() throws InterruptedException {
        peer.destroy();
        peer.waitFor();
        peerRedis.destroy();
    }

    @Test
    void sharesOfBothPartiesAddUpToTheSumOfEachArgument() {
        // one thread per party, both calls at once
        ExecutorService parties = Executors.newFixedThreadPool(2);
        CompletableFuture<Map<String, Object>> a = CompletableFuture.supplyAsync(() -> multi(0, 1200, 1.5), parties);
        CompletableFuture<Map<String, Object>> b = CompletableFuture.supplyAsync(() -> multi(1, 34, 2.25), parties);
        Map<String, Object> ra = a.join();
        Map<String, Object> rb = b.join();
        parties.shutdown();

        assertThat(ra.get("code")).isEqualTo("0");
        assertThat(rb.get("code")).isEqualTo("0");
        Map<String, Number> da = data(ra);
        Map<String, Number> db = data(rb);
        assertThat(da.get("x").doubleValue() + db.get("x").doubleValue()).isEqualTo(1234.0);
        assertThat(da.get("y").doubleValue() + db.get("y").doubleValue()).isEqualTo(3.75);
        // the shares were swapped: neither party answers its own input
        assertThat(da.get("x").longValue()).isNotEqualTo(1200L);
        assertThat(db.get("y").doubleValue()).isNotEqualTo(2.25);
    }

    @Test
    void aCalculationWithoutArgumentsIsRefused() {
        Map<String, Object> r = post("/multi",
                Map.of("contractId", "ctr.multi", "local", endpoints[0], "endpoints", endpoints));
        assertThat(r.get("code")).isEqualTo("2025000");
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> multi(final int party, final Object x, final Object y) {
        Map<String, Object> input = Map.of("contractId", "ctr.multi", "transactionId", "t1",
                "local", endpoints[party], "endpoints", endpoints,
                "args", new Object[] { Map.of("name", "x", "value", x), Map.of("name", "y", "value", y) });
        return rest.postForObject(endpoints[party] + "/multi", input, Map.class);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Number> data(final Map<String, Object> answer) {
        return (Map<String, Number>) answer.get("data");
    }

    private static boolean answers(final int port) {
        try (Socket ignored = new Socket("127.0.0.1", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
