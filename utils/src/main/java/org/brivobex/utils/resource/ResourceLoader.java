package org.brivobex.utils.resource;

import java.io.IOException;
import java.security.DigestException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.Objects;

/**
 * Loads a jar through the first resolver that supports its URL and refuses it unless its SHA-1
 * equals the expected hex digest (case ignored).
 */
public final class ResourceLoader {

    private final ResourceUriResolver[] resolvers;

    private ResourceLoader(ResourceUriResolver[] resolvers) {
        this.resolvers = resolvers;
    }

    public static ResourceLoader newInstance(ResourceUriResolver... resolvers) {
        // The array is copied, so later changes to the caller's array do not reach this loader.
        return new ResourceLoader(resolvers.clone());
    }

    /**
     * The jar's classes are loaded with this library's class loader as parent, so the interfaces
     * they implement are the server's own.
     */
    public ResourceContext load(String url, String sha1)
            throws IOException, DigestException, NoSuchAlgorithmException {
        // Resolvers are tried in the order given, so when two support a URL the earlier one is
        // used.
        ResourceUriResolver resolver = Arrays.stream(resolvers)
                .filter(r -> r.isSupported(url))
                .findFirst()
                .orElseThrow(() -> new IOException("no resolver for resource " + url));
        byte[] buf = resolver.resolve(url);

        // SHA-1 gives 20 bytes, shown as 40 lower-case hex digits; the expected digest is trimmed
        // and compared ignoring case.
        String digest = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(buf));
        // A null expected digest is always refused, so a jar never loads without one.
        if (Objects.isNull(sha1) || !digest.equalsIgnoreCase(sha1.trim())) {
            throw new DigestException("SHA-1 of " + url + " is " + digest + ", expected " + sha1);
        }
        // The digest is checked before any class is defined from the bytes.
        return new ResourceContext(buf, ResourceLoader.class.getClassLoader());
    }
}
