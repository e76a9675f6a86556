package org.brivobex.utils.rpc;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * One RPC call as it travels from the client proxy to the server.
 *
 * <p>Wire form: the client posts it as one plain JSON object (UTF-8 by default), which the
 * server's {@code /rpc} route reads back into 012's {@code RpcInput}, same field names:
 * <pre>
 * {
 *   "service":    "org.brivobex.core.transaction.TransactionService",   full name of the interface
 *   "method":     "confirmTransaction",                                   method name
 *   "returnType": "org.brivobex.core.transaction.Transaction",           declared return type
 *   "parameters": [                                                       one per argument, in order
 *     {"valueType": "java.lang.String", "value": "\"scope-1\""},
 *     {"valueType": "java.lang.String", "value": "\"tx-1\""}
 *   ],
 *   "timestamp":  1700000000000,                                          client time, ms since epoch
 *   "token":      "...",                                                  access token, may be null
 *   "sign":       "SIG_K1_..."                                            signature, may be null
 * }
 * </pre>
 * <ul>
 * <li>Type names are {@link Class#getName()} of the declared types; the client sends a primitive
 * by its wrapper's name ({@code int} as {@code java.lang.Integer}) and no return value as
 * {@code void}; the server takes a primitive's own name as well.</li>
 * <li>{@code value} is a JSON string holding the argument's JSON text: {@code "1"},
 * {@code "true"}, {@code "\"a\""} (a string keeps its JSON quotes), an object's JSON text, or
 * JSON {@code null} for a null argument. The server also takes bare text for a string parameter
 * and a JSON number in place of the string ({@code "value": 0}).</li>
 * <li>The reply is {@code {"code":"0","message":"","data":"<JSON text of the result>"}}.</li>
 * <li>{@code sign} is made over {@link #toSignContent(RpcServiceInvokeArgument)}.</li>
 * </ul>
 */
public interface RpcServiceInvokeArgument {

    String getService();

    String getMethod();

    String getReturnType();

    RpcParameterValue[] getParameters();

    long getTimestamp();

    String getToken();

    String getSign();

    /**
     * The signed text: service, method, returnType, then each parameter's valueType and value,
     * then timestamp and token, joined with {@code \n}; a null field is empty, and a backslash or
     * line break inside a field is written {@code \\} or {@code \n}.
     */
    static String toSignContent(final RpcServiceInvokeArgument argument) {
        // One line per field, in a fixed order; a checker has to rebuild exactly this text for the
        // signature to verify.
        List<String> lines = new ArrayList<>();
        lines.add(escape(argument.getService()));
        lines.add(escape(argument.getMethod()));
        lines.add(escape(argument.getReturnType()));
        // A null parameter array, an empty one and null entries all add no lines, so they sign
        // alike.
        if (Objects.nonNull(argument.getParameters())) {
            for (RpcParameterValue parameter : argument.getParameters()) {
                if (Objects.nonNull(parameter)) {
                    lines.add(escape(parameter.getValueType()));
                    lines.add(escape(parameter.getValue()));
                }
            }
        }
        // The timestamp is written as decimal digits, for example 1700000000000, and is never
        // empty.
        lines.add(Long.toString(argument.getTimestamp()));
        // sign itself is left out because it is made over this text.
        lines.add(escape(argument.getToken()));
        // Example: service "a.S", method "m", returnType "void", one parameter
        // ("java.lang.String", "\"x\""), timestamp 5 and a null token give six lines, the last one
        // empty.
        return String.join("\n", lines);
    }

    private static String escape(final String text) {
        // A null field and an empty one give the same line, so they sign alike.
        if (Objects.isNull(text)) {
            return "";
        }
        // Backslashes are doubled before line breaks are replaced; the other order would also
        // double the backslash added for a break. A break and the two characters \ n thus become
        // \n and \\n and stay distinct.
        return text.replace("\\", "\\\\").replace("\n", "\\n");
    }
}
