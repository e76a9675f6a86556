/*
 * Runs calls through the whole RPC path in one JVM: DefaultRpcServiceFactory makes a Ledger proxy
 * whose calls go to LoopbackHandler. The handler turns the invoke argument into an RpcInput
 * through JSON, hands it to a DefaultRpcServiceCollection holding LedgerService, and parses the
 * JSON result back into the proxy method's return type. Each posted RpcInput is kept, so the tests
 * can check the type names, token, timestamp and sign the client sends. The cases are primitives,
 * a bean with quotes in a string, a method reached through a generic parent, a void call with a
 * null argument, and a method without @RpcMethod.
 */
package org.brivobex.utils.rpc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import com.fasterxml.jackson.databind.ObjectMapper;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.brivobex.producer.server.model.RpcInput;
import org.brivobex.utils.ClassUtils;
import org.brivobex.utils.JsonUtils;
import org.brivobex.utils.rpc.parser.DefaultRpcParserFactory;
import org.brivobex.utils.rpc.parser.RpcParser;
import org.brivobex.utils.rpc.parser.RpcParserFactory;

/**
 * Client proxy → posted JSON → server collection → JSON result → parsed result, in one JVM, the
 * way 001's HttpRpcServiceInvokeHandler and 012's /rpc route join.
 */
class RpcRoundTripTest {

    /**
     * A call made through this generic parent must still be sent as Ledger's upload, with Entry as
     * its parameter type name.
     */
    public interface Uploading<T> {
        void upload(T item);
    }

    @RpcService
    public interface Ledger extends Uploading<Entry> {
        @Override
        @RpcMethod
        void upload(Entry entry);

        @RpcMethod
        int sum(int a, int b);

        @RpcMethod
        Entry find(String id);

        int local();
    }

    public static final class Entry {
        public String id;
        public long amount;
    }

    public static final class LedgerService implements Ledger {
        final List<Entry> uploaded = new ArrayList<>();

        public void upload(Entry entry) {
            uploaded.add(entry);
        }

        public int sum(int a, int b) {
            return a + b;
        }

        public Entry find(String id) {
            Entry entry = new Entry();
            entry.id = id;
            entry.amount = 9;
            return entry;
        }

        public int local() {
            return 0;
        }
    }

    private final List<RpcInput> posted = new ArrayList<>();
    private LedgerService server;
    private Ledger client;

    /**
     * Does what HttpRpcServiceInvokeHandler and DefaultRpcServiceInvoker do around the HTTP post.
     */
    private final class LoopbackHandler extends AbstractRpcServiceInvokeHandler {
        private final RpcServiceCollection collection;

        LoopbackHandler(RpcServiceCollection collection) {
            // A fixed token and a signer that only prefixes its input, so the tests can compare
            // both exactly.
            super(() -> "token-1", content -> "signed:" + content, new RpcParser[0]);
            this.collection = collection;
        }

        @Override
        protected Object doInvoke(Method method, RpcServiceInfo serviceInfo, RpcServiceInvokeArgument argument, RpcParserFactory parserFactory) {
            try {
                // the request body as the /rpc route reads it; a strict mapper, so a field the client
                // adds or misnames fails
                RpcInput input = new ObjectMapper().readValue(JsonUtils.toString(argument), RpcInput.class);
                posted.add(input);
                // Parameter type names for the method lookup, read from the posted values; null
                // entries are dropped before their types are read.
                String[] types = Arrays.stream(input.getParameters()).filter(Objects::nonNull)
                        .map(RpcParameterValue::getValueType).toArray(String[]::new);
                Object data = collection.getService(input.getService())
                        .getMethod(input.getMethod(), input.getReturnType(), types)
                        .invoke(input.getParameters());
                // The service result goes back as JSON text, then is parsed with the parser for
                // the proxy method's return type, a primitive by its wrapper; a void method yields
                // null.
                String content = JsonUtils.toString(data);
                Class<?> type = ClassUtils.ensureClass(method.getReturnType());
                return void.class.equals(type) ? null : parserFactory.getParser(type).parse(content);
            } catch (Exception cause) {
                // JSON errors and server-side failures alike reach the proxy's caller wrapped in
                // RpcInvokeException.
                throw new RpcInvokeException(cause);
            }
        }
    }

    @BeforeEach
    void setUp() {
        server = new LedgerService();
        RpcServiceCollection collection = new DefaultRpcServiceCollection(new DefaultRpcServiceBuilder(new DefaultRpcParserFactory()));
        collection.addService(server, Ledger.class, new RpcParser[0]);
        client = new DefaultRpcServiceFactory(new LoopbackHandler(collection)).newInstance(Ledger.class);
    }

    @Test
    void callsReachTheServiceAndResultsComeBack() {
        assertEquals(5, client.sum(2, 3));

        // The quotes in the id must survive being written as a JSON string on the way out and
        // again on the way back.
        Entry found = client.find("a \"quoted\" id");
        assertEquals("a \"quoted\" id", found.id);
        assertEquals(9, found.amount);

        Entry entry = new Entry();
        entry.id = "e1";
        entry.amount = 42;
        // Calling through the generic parent type must still reach LedgerService with the entry's
        // fields intact.
        Uploading<Entry> uploading = client;
        uploading.upload(entry);
        assertEquals(1, server.uploaded.size());
        assertEquals("e1", server.uploaded.get(0).id);
        assertEquals(42, server.uploaded.get(0).amount);
        // The argument is named by Entry's class, not by the erased parent type.
        assertEquals(Entry.class.getName(), posted.get(posted.size() - 1).getParameters()[0].getValueType());

        assertThrows(RpcException.class, () -> client.local());
        // Three calls were posted, sum, find and upload; local was refused before reaching the
        // handler.
        assertEquals(3, posted.size());
    }

    @Test
    void postedCallCarriesTypeNamesTokenAndSignOverItsFields() {
        client.sum(1, 2);
        RpcInput input = posted.get(0);

        assertEquals(Ledger.class.getName(), input.getService());
        assertEquals("sum", input.getMethod());
        // The int return and parameter types are sent under their wrapper names, and 2 travels as
        // its JSON text.
        assertEquals("java.lang.Integer", input.getReturnType());
        assertEquals("java.lang.Integer", input.getParameters()[1].getValueType());
        assertEquals("2", input.getParameters()[1].getValue());
        assertEquals("token-1", input.getToken());
        assertTrue(input.getTimestamp() > 0);
        // The sign is the signer applied to what toSignContent builds from the posted fields, so
        // the fields the server receives are the ones signed.
        assertEquals("signed:" + RpcServiceInvokeArgument.toSignContent(input), input.getSign());

        client.upload(null);
        assertEquals("void", posted.get(1).getReturnType());
        // A null argument is sent with null value text, and a void method's return type as "void".
        assertNull(posted.get(1).getParameters()[0].getValue());
    }
}
