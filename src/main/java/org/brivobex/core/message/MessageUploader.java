/*
 * Uploads a message either synchronously or asynchronously.
 */
package org.brivobex.core.message;

public interface MessageUploader {
    void upload(Message message);

    void uploadAsync(Message message);
}
