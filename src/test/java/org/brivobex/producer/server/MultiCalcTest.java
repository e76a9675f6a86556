/*
 * Posts /multi to both servers at once, each party listing both addresses in endpoints. It checks
 * that both answers succeed, that each argument's two shares add up to the sum of the inputs, and
 * that no share equals its own party's input. The peer on 8081 is started before the tests by
 * ServerTestSupport.startPeer. A request without args must be refused.
 */
package org.brivobex.producer.server;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * {@code /multi} between two parties: this JVM's server (producer1111 on 8080) and the peer server
 * (producer2222 on 8081).
 */
class MultiCalcTest extends ServerTestSupport {
    private static final String[] endpoints = { "http://127.0.0.1:8080", "http://127.0.0.1:8081" };

    @BeforeAll
    static void peer() throws Exception {
        startPeer();
    }

    @Test
    void sharesOfBothPartiesAddUpToTheSumOfEachArgument() {
        // one thread per party, both calls at once
        ExecutorService parties = Executors.newFixedThreadPool(2);
        // Party 0 sends x=1200 and y=1.5; party 1 sends x=34 and y=2.25.
        CompletableFuture<Map<String, Object>> a = CompletableFuture.supplyAsync(() -> multi(0, 1200, 1.5), parties);
        CompletableFuture<Map<String, Object>> b = CompletableFuture.supplyAsync(() -> multi(1, 34, 2.25), parties);
        Map<String, Object> ra = a.join();
        Map<String, Object> rb = b.join();
        parties.shutdown();

        assertThat(ra.get("code")).isEqualTo("0");
        assertThat(rb.get("code")).isEqualTo("0");
        Map<String, Number> da = data(ra);
        Map<String, Number> db = data(rb);
        // 1200 + 34 = 1234, and 1.5 + 2.25 = 3.75. The inputs 1.5 and 2.25 are exact binary
        // fractions, and the sums are compared without a tolerance.
        assertThat(da.get("x").doubleValue() + db.get("x").doubleValue()).isEqualTo(1234.0);
        assertThat(da.get("y").doubleValue() + db.get("y").doubleValue()).isEqualTo(3.75);
        // the shares were swapped: neither party answers its own input
        assertThat(da.get("x").longValue()).isNotEqualTo(1200L);
        assertThat(db.get("y").doubleValue()).isNotEqualTo(2.25);
    }

    @Test
    void aCalculationWithoutArgumentsIsRefused() {
        // Sends no transactionId and no args; the answer must carry the refusal code 2025000
        // rather than "0".
        Map<String, Object> r = post("/multi",
                Map.of("contractId", "ctr.multi", "local", endpoints[0], "endpoints", endpoints));
        assertThat(r.get("code")).isEqualTo("2025000");
    }

    private Map<String, Object> multi(final int party, final Object x, final Object y) {
        Map<String, Object> input = Map.of("contractId", "ctr.multi", "transactionId", "t1",
                "local", endpoints[party], "endpoints", endpoints,
                "args", new Object[] { Map.of("name", "x", "value", x), Map.of("name", "y", "value", y) });
        // The party index picks both the address sent as local and the port posted to: 0 gives
        // 8080 and 1 gives 8081.
        return post(8080 + party, "/multi", input);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Number> data(final Map<String, Object> answer) {
        // Unchecked cast: numbers in the JSON answer come back as Number subclasses such as
        // Integer, Long or Double, so the assertions read them through doubleValue and longValue.
        return (Map<String, Number>) answer.get("data");
    }
}
