/*
 * Sends a GET through the shared request path, with no body and no Content-Type.
 */
package org.brivobex.utils.http;

public final class HttpGet extends HttpRequest {

    HttpGet(HttpOptions options) {
        super(options);
    }

    public HttpResponse getResponse(String url) {
        return send("GET", url, null, null);
    }
}
