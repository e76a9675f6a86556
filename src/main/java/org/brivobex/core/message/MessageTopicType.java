/*
 * Holds topic names; "transaction" tags the transaction action messages that SimpleMessageUploader
 * sends.
 */
package org.brivobex.core.message;

public final class MessageTopicType {
    public static final String bizTransaction = "transaction";

    private MessageTopicType() {
    }
}
