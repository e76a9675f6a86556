package org.brivobex.utils.rpc.parser;

/**
 * Turns the text of a value (an argument on the server, a result on the client) into an object
 * of one type.
 *
 * @param <T> the type produced.
 */
public interface RpcParser<T> {

    /**
     * The type this parser produces; a factory registers the parser under it.
     */
    Class<T> getReturnType();

    /**
     * @param content the value's text, JSON in the normal case; may be null.
     */
    T parse(String content);
}
