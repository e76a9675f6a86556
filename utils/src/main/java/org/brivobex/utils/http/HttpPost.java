package org.brivobex.utils.http;

/**
 * POST of a JSON body in the options' charset.
 */
public final class HttpPost extends HttpRequest {

    private byte[] customData;

    HttpPost(HttpOptions options) {
        super(options);
    }

    /**
     * The body sent by {@link #getResponse(String)}; without it the POST has an empty body.
     */
    public HttpPost setCustomData(byte[] customData) {
        // The array is stored as given, so changes made to it before sending are sent.
        this.customData = customData;
        return this;
    }

    public HttpResponse getResponse(String url) {
        return getResponse(url, customData);
    }

    public HttpResponse getResponse(String url, byte[] data) {
        // A null body becomes an empty array, so a POST always opens the output stream and always
        // declares JSON in this charset.
        return send("POST", url, data == null ? new byte[0] : data,
                "application/json;charset=" + getCharset());
    }
}
