/*
 * Payload contract that exposes a long timestamp.
 */
package org.brivobex.core.message;

public interface MessageData {
    long getTimestamp();
}
