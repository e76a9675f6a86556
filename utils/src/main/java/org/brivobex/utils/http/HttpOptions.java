package org.brivobex.utils.http;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Options of an HTTP request. The setters change this instance and return it; timeouts are in
 * milliseconds, 0 meaning no limit.
 */
public class HttpOptions {

    private static final String defaultCharset = "utf-8";

    private String method;
    private String charset;
    private String url;
    private int connectTimeOut;
    private int readTimeOut;
    private boolean keepAlive;
    /**
     * Headers go out in the order their names were first set; setting a name again keeps its
     * place.
     */
    private final Map<String, String[]> properties;

    public HttpOptions() {
        this.charset = defaultCharset;
        this.properties = new LinkedHashMap<>();
    }

    /**
     * The one timeout serves as both the connect and the read timeout.
     */
    public HttpOptions(String method, String charset, int timeout, String url) {
        // this() first sets the default charset and the header map; the charset argument then
        // replaces that charset, even when it is null.
        this();
        this.method = method;
        this.charset = charset;
        this.connectTimeOut = timeout;
        this.readTimeOut = timeout;
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    public String getCharset() {
        return charset;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Only the read timeout is reported; after setConnectTimeOut the two may differ.
     */
    public int getTimeout() {
        return readTimeOut;
    }

    int getConnectTimeOut() {
        return connectTimeOut;
    }

    int getReadTimeOut() {
        return readTimeOut;
    }

    boolean isKeepAlive() {
        return keepAlive;
    }

    Map<String, String[]> getProperties() {
        // This is a read-only view over the live map, so a request built earlier still sees
        // headers set later on these options.
        return Collections.unmodifiableMap(properties);
    }

    public HttpOptions setCharset(String charset) {
        this.charset = charset;
        return this;
    }

    public HttpOptions setConnectTimeOut(int connectTimeOut) {
        this.connectTimeOut = connectTimeOut;
        return this;
    }

    public HttpOptions setReadTimeOut(int readTimeOut) {
        this.readTimeOut = readTimeOut;
        return this;
    }

    public HttpOptions setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
        return this;
    }

    /**
     * Sets a request header; several values are all sent under the one name.
     */
    public HttpOptions setProperty(String name, String... values) {
        // A second call with the same name replaces the earlier values. The array is stored as
        // given.
        this.properties.put(name, values);
        return this;
    }

    /**
     * The request takes charset, timeouts and keep-alive when it is built; later setter calls
     * change only its headers.
     */
    public HttpPost post() {
        return new HttpPost(this);
    }

    public HttpGet get() {
        return new HttpGet(this);
    }
}
