package org.brivobex.utils.rpc.parser;

import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.brivobex.utils.ClassUtils;
import org.brivobex.utils.JsonUtils;
import org.brivobex.utils.rpc.RpcException;

/**
 * Parser lookup, a primitive type counting as its wrapper:
 * <ol>
 * <li>a parser put with {@link #putParser(RpcParser)} for exactly that type;</li>
 * <li>for String: a JSON string literal is decoded, {@code null} gives null, other text is taken
 * as it is;</li>
 * <li>for a concrete class or an array: its JSON through {@link JsonUtils} (numbers, booleans,
 * beans...), null or blank text giving null;</li>
 * <li>otherwise null: an interface or abstract class needs a registered parser.</li>
 * </ol>
 */
public class DefaultRpcParserFactory implements RpcParserFactory {
    /**
     * Holds no state, so one instance serves every lookup.
     */
    private static final RpcParser<String> stringParser = new StringParser();

    /**
     * Keyed by wrapper class, because ensureClass is applied on both put and get; a parser for
     * Integer also serves int.
     */
    private final Map<Class<?>, RpcParser<?>> parsers = new ConcurrentHashMap<>();

    public DefaultRpcParserFactory() {
    }

    /**
     * Registers the given parsers; null entries are skipped.
     */
    public DefaultRpcParserFactory(final RpcParser<?>... parsers) {
        if (Objects.isNull(parsers)) {
            return;
        }
        for (RpcParser<?> parser : parsers) {
            if (Objects.nonNull(parser)) {
                putParser(parser);
            }
        }
    }

    /**
     * Registers a parser under its {@link RpcParser#getReturnType()}, replacing the one
     * registered for that type before.
     */
    public void putParser(final RpcParser<?> parser) {
        // A parser whose return type is a primitive is filed under the wrapper; a later parser for
        // the same type replaces it.
        parsers.put(ClassUtils.ensureClass(parser.getReturnType()), parser);
    }

    @Override
    public RpcParser<?> getParser(final Class<?> type) {
        if (Objects.isNull(type)) {
            return null;
        }
        Class<?> key = ClassUtils.ensureClass(type);
        // Registered parsers are checked first, so a String parser put here overrides the built-in
        // string handling.
        RpcParser<?> parser = parsers.get(key);
        if (Objects.nonNull(parser)) {
            return parser;
        }
        if (String.class.equals(key)) {
            return stringParser;
        }
        // isArray is tested first because array classes carry the abstract modifier and would
        // otherwise fall through to null.
        if (key.isArray() || !(key.isInterface() || Modifier.isAbstract(key.getModifiers()))) {
            // A new parser for each lookup; it holds only the type.
            return new JsonParser<>(key);
        }
        // An interface or abstract class such as List or Number, with no registered parser, ends
        // here.
        return null;
    }

    private static final class StringParser implements RpcParser<String> {
        @Override
        public Class<String> getReturnType() {
            return String.class;
        }

        @Override
        public String parse(final String content) {
            // Trimmed text equal to null means a null argument, so a string that really reads null
            // has to arrive quoted.
            if (Objects.isNull(content) || "null".equals(content.trim())) {
                return null;
            }
            // Only text starting with a quote is read as a JSON string; bare text such as b c is
            // the value itself.
            if (content.trim().startsWith("\"")) {
                try {
                    return JsonUtils.toObject(content, String.class);
                } catch (Exception notJson) {
                    // Text that starts with a quote but is not a valid JSON string, such as "abc
                    // without a closing quote, is kept with its quote.
                    return content;
                }
            }
            // Bare text is returned untrimmed, keeping any surrounding spaces.
            return content;
        }
    }

    private static final class JsonParser<T> implements RpcParser<T> {
        private final Class<T> type;

        JsonParser(final Class<T> type) {
            this.type = type;
        }

        @Override
        public Class<T> getReturnType() {
            return type;
        }

        @Override
        public T parse(final String content) {
            // Null or whitespace-only text means no value and is not handed to the JSON reader.
            if (Objects.isNull(content) || content.trim().isEmpty()) {
                return null;
            }
            try {
                return JsonUtils.toObject(content, type);
            } catch (Exception cause) {
                // The message carries the target type and the raw text; the cause keeps the JSON
                // error.
                throw new RpcException(String.format("数据转换失败! %s <- %s", type.getName(), content), cause);
            }
        }
    }
}
