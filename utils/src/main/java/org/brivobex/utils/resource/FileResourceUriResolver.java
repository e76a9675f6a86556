/*
 * isSupported accepts a "file:" URL in any letter case, or any text that contains no "://".
 * resolve then reads the whole file into memory at once.
 */
package org.brivobex.utils.resource;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Local files, named by a "file:" URL or by a plain path.
 */
public class FileResourceUriResolver implements ResourceUriResolver {

    private static final String scheme = "file:";

    @Override
    public boolean isSupported(String url) {
        return url.regionMatches(true, 0, scheme, 0, scheme.length()) || !url.contains("://");
    }

    @Override
    public byte[] resolve(String url) throws IOException {
        // A "file:" URL must be absolute and hierarchical, such as "file:/tmp/a.txt", or Paths.get
        // refuses it. A plain relative path is read from the working directory.
        Path path = url.regionMatches(true, 0, scheme, 0, scheme.length())
                ? Paths.get(URI.create(url))
                : Paths.get(url);
        return Files.readAllBytes(path);
    }
}
