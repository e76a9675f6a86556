/*
 * Registers CalcService under the Calc interface in a DefaultRpcServiceCollection and looks its
 * methods up by name, return-type name and parameter-type names, as a server does for an incoming
 * call. Overloads of sum are told apart by those names, a primitive matching either its own name
 * or its wrapper's, and each argument is parsed from its text before the call. Lookups that match
 * no @RpcMethod throw RpcException, an unknown service name gives null, and an exception from the
 * service method reaches the caller as itself.
 */
package org.brivobex.utils.rpc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.brivobex.utils.rpc.parser.DefaultRpcParserFactory;
import org.brivobex.utils.rpc.parser.RpcParser;

/**
 * Server side: a registered service, its method picked by name, return type and parameter types.
 */
class RpcMethodChoiceTest {

    @RpcService
    public interface Calc {
        @RpcMethod
        int sum(int a, int b);

        @RpcMethod
        long sum(long a, long b);

        @RpcMethod
        String sum(String a, String b);

        @RpcMethod
        void fail(String message);

        int hidden(int a);
    }

    public static final class CalcService implements Calc {
        public int sum(int a, int b) {
            return a + b;
        }

        public long sum(long a, long b) {
            return a * 1000 + b;
        }

        public String sum(String a, String b) {
            return a + "|" + b;
        }

        public void fail(String message) {
            throw new IllegalStateException(message);
        }

        public int hidden(int a) {
            return a;
        }
    }

    private DefaultRpcServiceCollection collection;

    @BeforeEach
    void setUp() {
        collection = new DefaultRpcServiceCollection(new DefaultRpcServiceBuilder(new DefaultRpcParserFactory()));
        collection.addService(new CalcService(), Calc.class, new RpcParser[0]);
    }

    @Test
    void overloadIsChosenByReturnAndParameterTypes() {
        RpcServiceMeta service = collection.getService(Calc.class.getName());

        // A primitive is named by its wrapper or by itself.
        assertEquals(5, service.getMethod("sum", "java.lang.Integer", new String[]{"java.lang.Integer", "int"})
                .invoke(values("java.lang.Integer", "2", "int", "3")));
        // Return type "long" and parameters "java.lang.Long" pick the long overload: 2 * 1000 + 3
        // = 2003, where the int overload would give 5.
        assertEquals(2003L, service.getMethod("sum", "long", new String[]{"java.lang.Long", "java.lang.Long"})
                .invoke(values("java.lang.Long", "2", "java.lang.Long", "3")));
        // A string value is JSON text or bare text.
        assertEquals("2|b c", service.getMethod("sum", "java.lang.String", new String[]{"java.lang.String", "java.lang.String"})
                .invoke(values("java.lang.String", "\"2\"", "java.lang.String", "b c")));
    }

    @Test
    void missingServiceAndMethodAreRefused() {
        RpcServiceMeta service = collection.getService(Calc.class.getName());

        // The int parameter names fit the int overload, but its return type is not String, so no
        // method matches.
        assertThrows(RpcException.class, () -> service.getMethod("sum", "java.lang.String", new String[]{"int", "int"}));
        // One parameter name where every sum takes two is refused.
        assertThrows(RpcException.class, () -> service.getMethod("sum", "java.lang.Integer", new String[]{"int"}));
        assertThrows(RpcException.class, () -> service.getMethod("hidden", "java.lang.Integer", new String[]{"int"}));
        // A null parameter-type array for a name with no method is refused with RpcException too.
        assertThrows(RpcException.class, () -> service.getMethod("nothing", "void", null));

        assertNull(collection.getService("org.example.NoSuchService"));
        collection.removeService(Calc.class);
        assertNull(collection.getService(Calc.class.getName()));
        // A service object that does not implement Calc is refused when added.
        assertThrows(RpcException.class, () -> collection.addService(new Object(), Calc.class, new RpcParser[0]));
    }

    @Test
    void serviceExceptionIsThrownUnwrapped() {
        RpcMethodMeta fail = collection.getService(Calc.class.getName())
                .getMethod("fail", "void", new String[]{"java.lang.String"});

        // The service's IllegalStateException comes out of invoke as itself, not wrapped in
        // RpcException or a reflection exception, with its message kept.
        IllegalStateException cause = assertThrows(IllegalStateException.class,
                () -> fail.invoke(values("java.lang.String", "\"boom\"")));
        assertEquals("boom", cause.getMessage());
    }

    /**
     * Builds values from alternating type names and value texts: ("int", "3") gives one value
     * typed int with text 3; an odd trailing entry is dropped by the integer division.
     */
    static RpcParameterValue[] values(String... typesAndValues) {
        RpcParameterValue[] values = new RpcParameterValue[typesAndValues.length / 2];
        for (int i = 0; i < values.length; i++) {
            String type = typesAndValues[2 * i];
            String value = typesAndValues[2 * i + 1];
            values[i] = new RpcParameterValue() {
                public String getValueType() {
                    return type;
                }

                public String getValue() {
                    return value;
                }
            };
        }
        return values;
    }
}
