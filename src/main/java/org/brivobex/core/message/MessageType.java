package org.brivobex.core.message;

/**
 * 消息类型；its name is what a message carries in its type field.
 */
public final class MessageType {

    /**
     * 业务消息；the type every convenience overload of Message uses.
     */
    public static final MessageType biz = new MessageType("biz");

    private final String name;

    /**
     * Private, so only the constants declared here exist and instances can be compared by
     * identity.
     */
    private MessageType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
