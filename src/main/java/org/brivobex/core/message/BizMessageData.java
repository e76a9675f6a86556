/*
 * Message payload that additionally exposes a short action type code.
 */
package org.brivobex.core.message;

public interface BizMessageData extends MessageData {
    short getActionType();
}
