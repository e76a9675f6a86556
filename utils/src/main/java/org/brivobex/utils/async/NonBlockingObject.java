package org.brivobex.utils.async;

/**
 * Marker of the objects queued on a {@link NonBlockingAsyncServer}.
 */
public interface NonBlockingObject {
}
