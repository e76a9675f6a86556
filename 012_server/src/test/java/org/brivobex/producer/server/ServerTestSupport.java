package org.brivobex.producer.server;

import java.io.IOException;
import java.net.Socket;
import java.util.Map;

import org.brivobex.stubs.StandIns;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.ResponseEntity;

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
    static final int redisPort = 6390;

    protected static final StandIns standIns = startOnce();

    protected final TestRestTemplate rest = new TestRestTemplate();

    private static StandIns standInsOnce;

    private static synchronized StandIns startOnce() {
        if (standInsOnce == null) {
            startRedis();
            standInsOnce = StandIns.start(StandIns.DEFAULT_PORT);
        }
        return standInsOnce;
    }

    private static void startRedis() {
        try {
            if (!answers(redisPort)) {
                Process redis = new ProcessBuilder("redis-server", "--port", String.valueOf(redisPort),
                        "--save", "", "--appendonly", "no").redirectErrorStream(true)
                        .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
                Runtime.getRuntime().addShutdownHook(new Thread(redis::destroy));
                for (int i = 0; i < 100 && !answers(redisPort); i++) {
                    Thread.sleep(100);
                }
            }
            try (Jedis jedis = new Jedis("127.0.0.1", redisPort)) {
                jedis.flushAll();
            }
        } catch (IOException | InterruptedException cause) {
            throw new IllegalStateException("redis-server could not be started", cause);
        }
    }

    private static boolean answers(final int port) {
        try (Socket ignored = new Socket("127.0.0.1", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Posts a JSON body to a route of the server and reads the answer as a map
     * ({@code code}, {@code message}, {@code data}, …).
     */
    @SuppressWarnings("unchecked")
    protected Map<String, Object> post(final String route, final Object body) {
        ResponseEntity<Map> answer = rest.postForEntity("http://127.0.0.1:8080" + route, body, Map.class);
        return answer.getBody();
    }
}
