package org.brivobex.utils.resource;

/**
 * Resources fetched with a GET from an "https://" URL, checked by the JDK's trust store.
 */
public class HttpsResourceUriSolver extends HttpResourceUriSolver {

    public HttpsResourceUriSolver() {
        // All fetching is inherited; only the accepted prefix differs.
        super("https://");
    }
}
