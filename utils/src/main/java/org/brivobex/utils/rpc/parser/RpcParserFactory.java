package org.brivobex.utils.rpc.parser;

/**
 * Finds the parser for a type.
 */
public interface RpcParserFactory {

    /**
     * @return the parser, or null when the type cannot be parsed.
     */
    RpcParser<?> getParser(Class<?> type);
}
