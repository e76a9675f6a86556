/*
 * Immutable value object holding the method, charset, timeout and URL of one HTTP transfer.
 * BaseHttpProtocol keeps one of these and returns it from getOptions.
 */
package org.brivobex.producer.server.actions.eds.infra;

/**
 * Settings of one HTTP transfer; the timeout, in milliseconds, serves for connect and read.
 */
public class HttpOptions implements BaseOptions {

    private final String method;
    private final String charset;
    private final int timeout;
    private final String url;

    /**
     * Values are stored exactly as given, with no null or range checks, so callers must pass a
     * usable method, charset, URL and timeout.
     */
    public HttpOptions(String method, String charset, int timeout, String url) {
        this.method = method;
        this.charset = charset;
        this.timeout = timeout;
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    public String getCharset() {
        return charset;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getUrl() {
        return url;
    }
}
