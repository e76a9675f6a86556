/*
 * Subclasses choose the method, body and content type and call send. The options are copied into
 * fields when the request is built, so setter calls made on the HttpOptions afterwards no longer
 * change the charset, timeouts or keep-alive of this request.
 */
package org.brivobex.utils.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Objects;

/**
 * One request over {@link HttpURLConnection} with the options it was made from. A reply outside
 * 2xx, like a failed connection, is an UncheckedIOException carrying the status and body. Without keep-alive the connection is closed
 * after the reply; with it, the connection goes back to the JDK's keep-alive cache.
 */
abstract class HttpRequest {

    private final String charset;
    private final int connectTimeOut;
    private final int readTimeOut;
    private final boolean keepAlive;
    private final Map<String, String[]> properties;

    HttpRequest(HttpOptions options) {
        this.charset = options.getCharset();
        this.connectTimeOut = options.getConnectTimeOut();
        this.readTimeOut = options.getReadTimeOut();
        this.keepAlive = options.isKeepAlive();
        // This is a read-only view of the options' live map, not a copy, so headers set on the
        // options later are still sent.
        this.properties = options.getProperties();
    }

    final String getCharset() {
        return charset;
    }

    final HttpResponse send(String method, String url, byte[] body, String contentType) {
        try {
            return doSend(method, url, body, contentType);
        } catch (IOException cause) {
            throw new UncheckedIOException(cause);
        }
    }

    private HttpResponse doSend(String method, String url, byte[] body, String contentType) throws IOException {
        // A malformed URL throws MalformedURLException, an IOException, so send reports it as
        // UncheckedIOException like any other failure.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            // HttpURLConnection treats 0 as no limit, which is what a fresh HttpOptions holds.
            connection.setConnectTimeout(connectTimeOut);
            connection.setReadTimeout(readTimeOut);
            connection.setRequestProperty("Accept-Charset", charset);
            if (Objects.nonNull(contentType)) {
                connection.setRequestProperty("Content-Type", contentType);
            }
            // addRequestProperty appends rather than replaces, so every value in the array is sent
            // under the same header name.
            properties.forEach((name, values) -> {
                for (String value : values) {
                    connection.addRequestProperty(name, value);
                }
            });
            // GET passes null and so opens no output stream. POST always passes an array, empty at
            // least, so its body is always written.
            if (Objects.nonNull(body)) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }

            // An unreachable host fails here with an IOException, which also lands in the finally
            // block.
            int status = connection.getResponseCode();
            boolean ok = status >= 200 && status < 300;
            // getErrorStream can return null when the error reply has no body, and readAll turns
            // that into empty content.
            InputStream in = ok ? connection.getInputStream() : connection.getErrorStream();
            // The body is decoded with the request's charset, whatever charset the reply declares.
            String content = new String(readAll(in), charset);
            if (!ok) {
                // This is thrown inside the try, so the finally block still disconnects the
                // connection when keep-alive is off.
                throw new IOException("HTTP " + status + " from " + url + ": " + content);
            }
            return new HttpResponse(content);
        } finally {
            if (!keepAlive) {
                connection.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        if (Objects.isNull(in)) {
            return new byte[0];
        }
        // The stream is closed in every case, including the error stream, which the connection
        // needs before it can be reused.
        try (InputStream s = in) {
            return s.readAllBytes();
        }
    }
}
