package org.brivobex.utils.http;

/**
 * A successful reply, its body decoded with the request's charset.
 */
public final class HttpResponse {

    private final String content;

    HttpResponse(String content) {
        // The body is fully read and already decoded here, never null.
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
