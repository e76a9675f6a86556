/*
 * Persists a single message, an array of messages or a collection of messages.
 */
package org.brivobex.core.message;

import java.util.Collection;

public interface MessageRepository {
    void store(Message message);

    void store(Message[] messages);

    void store(Collection<Message> messages);
}
