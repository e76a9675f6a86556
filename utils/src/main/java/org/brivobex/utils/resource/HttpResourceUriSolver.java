/*
 * Fetches a resource's bytes over plain HTTP: isSupported checks the URL's scheme prefix, and
 * resolve opens a connection, refuses any status but 200 and returns the whole body.
 */
package org.brivobex.utils.resource;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Resources fetched with a GET from an "http://" URL; a reply other than 200 is an IOException.
 */
public class HttpResourceUriSolver implements ResourceUriResolver {

    private final String scheme;

    public HttpResourceUriSolver() {
        this("http://");
    }

    protected HttpResourceUriSolver(String scheme) {
        this.scheme = scheme;
    }

    @Override
    public boolean isSupported(String url) {
        return url.regionMatches(true, 0, scheme, 0, scheme.length());
    }

    @Override
    public byte[] resolve(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int status = connection.getResponseCode();
            if (HttpURLConnection.HTTP_OK != status) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                return in.readAllBytes();
            }
        } finally {
            // Runs on every path, including the non-200 throw, so the connection is always
            // released.
            connection.disconnect();
        }
    }
}
