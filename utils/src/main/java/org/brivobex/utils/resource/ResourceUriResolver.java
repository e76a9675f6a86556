package org.brivobex.utils.resource;

import java.io.IOException;

/**
 * Reads the bytes of a resource named by a URL of the schemes it supports.
 */
public interface ResourceUriResolver {

    /**
     * The loader calls this before resolve and uses the first resolver that returns true.
     */
    boolean isSupported(String url);

    byte[] resolve(String url) throws IOException;
}
