/*
 * Shows how DefaultRpcParserFactory turns value text into objects: JSON for primitives, wrappers
 * and beans, JSON or bare text for strings, null for null text, and an RpcException for text that
 * is not JSON of the type. An interface has no parser until one is registered, and a registered
 * parser is chosen before the built-in ones.
 */
package org.brivobex.utils.rpc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.function.Supplier;

import org.junit.jupiter.api.Test;
import org.brivobex.utils.rpc.parser.DefaultRpcParserFactory;
import org.brivobex.utils.rpc.parser.RpcParser;

/**
 * Value text into types through {@link DefaultRpcParserFactory}.
 */
class RpcValueParsingTest {

    public static final class Point {
        public int x;
        public String name;
    }

    private final DefaultRpcParserFactory factory = new DefaultRpcParserFactory();

    @Test
    void simpleValuesAndBeansAreParsedFromJsonText() {
        // int is looked up as Integer, so "7" parses to a boxed 7.
        assertEquals(7, factory.getParser(int.class).parse("7"));
        assertEquals(true, factory.getParser(boolean.class).parse("true"));
        // A JSON string literal is decoded, so the escaped quote comes back as a plain one; text
        // that is not a literal is returned as given.
        assertEquals("a\"b", factory.getParser(String.class).parse("\"a\\\"b\""));
        assertEquals("bare text", factory.getParser(String.class).parse("bare text"));
        assertNull(factory.getParser(String.class).parse("null"));
        assertNull(factory.getParser(Integer.class).parse(null));

        Point point = (Point) factory.getParser(Point.class).parse("{\"x\":3,\"name\":\"p\"}");
        assertEquals(3, point.x);
        assertEquals("p", point.name);

        // "x1" is not JSON for an Integer, so the parser wraps the failure in RpcException naming
        // the type and the text.
        assertThrows(RpcException.class, () -> factory.getParser(Integer.class).parse("x1"));
    }

    @Test
    void interfaceNeedsRegisteredParserAndRegisteredParserWins() {
        assertNull(factory.getParser(Supplier.class));

        RpcParser<Supplier> supplierParser = parser(Supplier.class, content -> () -> content);
        RpcParser<Integer> doubling = parser(Integer.class, content -> 2 * Integer.parseInt(content));
        // The null in the middle is skipped; doubling is registered under Integer, so asking for
        // int reaches it and "7" gives 14 instead of the default 7.
        DefaultRpcParserFactory custom = new DefaultRpcParserFactory(supplierParser, null, doubling);

        assertSame(supplierParser, custom.getParser(Supplier.class));
        assertEquals(14, custom.getParser(int.class).parse("7"));
    }

    private static <T> RpcParser<T> parser(Class<T> type, java.util.function.Function<String, T> parse) {
        return new RpcParser<T>() {
            public Class<T> getReturnType() {
                return type;
            }

            public T parse(String content) {
                return parse.apply(content);
            }
        };
    }
}
