/*
 * Unchecked failure from token retrieval, carrying either a server code and summary message or a
 * wrapped cause.
 */
package org.brivobex.core.token;

public class RequestTokenException extends RuntimeException{
    public RequestTokenException(String message) {
        super(message);
    }

    public RequestTokenException(Throwable cause) {
        super(cause);
    }
}
