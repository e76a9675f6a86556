package org.brivobex.producer.server;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import org.brivobex.stubs.StandIns;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;

import redis.clients.jedis.Jedis;

/**
 * Base of the tests through the real server: the application on 8080 (the port the seed's
 * contracts name for producer1111), the stand-ins in-process on 9900 and a Redis of the tests'
 * own on 6390, started and emptied once a JVM. Subclasses share one cached context: none may
 * close it, since closing stops the background tasks of every context in the JVM.
 */
@SpringBootTest(classes = Application.class, webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT,
        properties = "redis.port=" + ServerTestSupport.redisPort)
public abstract class ServerTestSupport {
    public static final int redisPort = 6390;

    private static final int peerRedisPort = 6391;

    /** The answers while the server is still reading the contracts and orders from the chain. */
    private static final List<String> notLoadedYet = List.of("2002100", "2002000");

    protected static final StandIns standIns = startOnce();

    protected final TestRestTemplate rest = new TestRestTemplate();

    private static StandIns standInsOnce;

    private static Process peerOnce;

    private static synchronized StandIns startOnce() {
        if (standInsOnce == null) {
            startRedis(redisPort);
            standInsOnce = StandIns.start(StandIns.DEFAULT_PORT);
        }
        return standInsOnce;
    }

    private static void startRedis(final int port) {
        try {
            // A Redis already answering on the port is reused. A new one runs with no snapshots
            // and no append log, so it writes nothing to disk.
            if (!answers(port)) {
                Process redis = new ProcessBuilder("redis-server", "--port", String.valueOf(port),
                        "--save", "", "--appendonly", "no").redirectErrorStream(true)
                        .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
                Runtime.getRuntime().addShutdownHook(new Thread(redis::destroy));
                await(() -> answers(port), up -> up);
            }
            try (Jedis jedis = new Jedis("127.0.0.1", port)) {
                // Flushed even when reused, so every JVM starts with empty data.
                jedis.flushAll();
            }
        } catch (Exception cause) {
            throw new IllegalStateException("redis-server could not be started", cause);
        }
    }

    /**
     * The peer producer2222 on 8081, once a JVM, in a JVM and with a Redis of its own, as each
     * producer runs: two servers in one JVM would share the static application context of
     * SpringUtils and 011's registry of swap features.
     */
    protected static synchronized void startPeer() throws Exception {
        // Once per JVM; later calls return at once.
        if (peerOnce == null) {
            startRedis(peerRedisPort);
            peerOnce = startServer("peer", "--server.port=8081", "--provider.account=" + StandIns.PRODUCER2,
                    "--provider.key=" + StandIns.PRODUCER2_WIF, "--multi.service.api=http://127.0.0.1:8081",
                    "--redis.port=" + peerRedisPort);
            // Waits only for the port to accept connections, not for the contracts to load.
            await(() -> answers(8081), up -> up);
        }
    }

    /**
     * This server in a JVM of its own, on the tests' class path, with its log in the temporary
     * folder under the given name; stopped when this JVM ends.
     */
    protected static Process startServer(final String name, final String... args) throws IOException {
        // The same java binary and class path as this JVM, so the child runs the same build.
        List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), Application.class.getName()));
        cmd.addAll(List.of(args));
        // Output and errors go to <tmpdir>/<name>-server.log.
        Process server = new ProcessBuilder(cmd).redirectErrorStream(true)
                .redirectOutput(new File(System.getProperty("java.io.tmpdir"), name + "-server.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        return server;
    }

    /**
     * True as soon as a TCP connect succeeds. This says nothing of whether the application is
     * ready.
     */
    protected static boolean answers(final int port) {
        try (Socket ignored = new Socket("127.0.0.1", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Reads until the condition holds, for up to two minutes; a read that throws counts as not yet.
     */
    protected static <T> T await(final Callable<T> read, final Predicate<T> condition) throws Exception {
        // 120_000 ms is two minutes. At 300 ms per round that is at most about 400 reads.
        long end = System.currentTimeMillis() + 120_000;
        T value = null;
        while (System.currentTimeMillis() < end) {
            try {
                value = read.call();
                // A null read counts as not yet, so the condition never sees null.
                if (value != null && condition.test(value)) {
                    return value;
                }
            } catch (RuntimeException notYet) {
                value = null;
            }
            Thread.sleep(300);
        }
        throw new AssertionError("condition not met within two minutes, last read: " + value);
    }

    /**
     * Posts a JSON body to a route of the server and reads the answer as a map
     * ({@code code}, {@code message}, {@code data}, …).
     */
    protected Map<String, Object> post(final String route, final Object body) {
        return post(8080, route, body);
    }

    @SuppressWarnings("unchecked")
    protected Map<String, Object> post(final int port, final String route, final Object body) {
        return rest.postForObject("http://127.0.0.1:" + port + route, body, Map.class);
    }

    /**
     * Posts a query, again while the server has not yet read its contract or order from the chain.
     */
    protected Map<String, Object> query(final int port, final String route, final Object body) throws Exception {
        // Retries only while the code is in notLoadedYet. Any other answer, including an error
        // code, is returned.
        return await(() -> post(port, route, body), r -> !notLoadedYet.contains(r.get("code")));
    }

    protected Map<String, Object> query(final String route, final Object body) throws Exception {
        return query(8080, route, body);
    }
}
