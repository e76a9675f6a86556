package org.brivobex.utils.http;

/**
 * Entry point of the HTTP helpers: {@code HttpClient.getConfig().setCharset("utf-8").post()
 * .getResponse(url, body).getContent()}.
 */
public final class HttpClient {

    private HttpClient() {
    }

    /**
     * A fresh set of options: UTF-8, no timeouts, no keep-alive, no extra headers.
     */
    public static HttpOptions getConfig() {
        // Each call returns a new instance, so settings on one chain never reach another.
        return new HttpOptions();
    }
}
