/*
 * Passes RPC response text through unchanged and declares Object as its result type, so the parsed
 * value is the raw string.
 */
package org.brivobex.producer.server.mock;

import org.springframework.stereotype.Component;
import org.brivobex.utils.rpc.parser.RpcParser;

@Component
final class DefaultMockRpcParser implements RpcParser<Object> {

    public Class<Object> getReturnType() {
        return Object.class;
    }

    @Override
    public Object parse(String content) {
        return content;
    }

}
