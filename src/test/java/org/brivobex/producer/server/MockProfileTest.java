package org.brivobex.producer.server;

import static org.assertj.core.api.Assertions.assertThat;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.brivobex.stubs.StandIns;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.util.DigestUtils;

/**
 * The server under spring.profiles.active=mock answers an anonymous query on MockDataRepository's
 * contract (type 2, table idno) for a contract the chain does not know. It runs in a JVM of its
 * own: a second context in this JVM would take over the static SpringUtils context and contract
 * and transaction streams of the shared one. Its hosts are stand-ins of its own; Redis is the
 * tests' one.
 */
@SuppressWarnings("unchecked")
class MockProfileTest {

    @Test
    void answersAnAnonymousQueryOnTheMockContract() throws Exception {
        assertThat(ServerTestSupport.standIns).isNotNull(); // starts the tests' Redis
        StandIns hosts = StandIns.start(0);
        int port;
        // The socket only finds a free port. It is closed again so the server can bind that port.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // multi.service.api points the server at itself.
        List<String> args = new ArrayList<>(List.of("--spring.profiles.active=mock", "--server.port=" + port,
                "--redis.port=" + ServerTestSupport.redisPort, "--multi.service.api=http://127.0.0.1:" + port,
                "--rpc.service.url=" + hosts.url() + "/rpc"));
        for (String host : new String[]{"contract.api", "contract.extra.api", "eds.api", "message.service.host",
                "token.service.host", "proxy.service.host", "model.data.repository"}) {
            args.add("--" + host + "=" + hosts.url());
        }
        Process server = ServerTestSupport.startServer("mock-profile", args.toArray(new String[0]));
        try {
            // The query key is the first 7 of the 32 hex digits of the idno's MD5.
            String key = DigestUtils.md5DigestAsHex("110101199003071234".getBytes()).substring(0, 7);
            Map<String, Object> body = Map.of("contractId", "ctr.mock", "transactionId", "t1",
                    "parameters", Map.of("anonymousTable", "", "anonymousKeys", new String[]{key}));
            // the first answers refuse while the contract and the transaction load in the background
            Map<String, Object> r = ServerTestSupport.await(() -> new TestRestTemplate().postForObject(
                    "http://127.0.0.1:" + port + "/anonymous/query", body, Map.class), a -> "0".equals(a.get("code")));
            assertThat((List<?>) ((Map<?, ?>) r.get("data")).get("data")).isNotEmpty();
        } finally {
            server.destroy();
            hosts.stop();
        }
    }
}
