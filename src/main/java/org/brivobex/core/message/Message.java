/*
 * Builds a message envelope: sender, receiver, message type, business type, payload, status, and a
 * build time with an expiry derived from a timeout. Instances come only from the newInstance
 * overloads. These chain down to the private constructor and fill in receiver "none", type biz,
 * status 0 and a 24-hour timeout wherever the caller leaves them out. The two string-keyed maps,
 * ext and userData, are the only mutable parts, and they are filled after construction through the
 * put methods.
 */
package org.brivobex.core.message;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.brivobex.utils.DateUtils;
import org.brivobex.utils.StringUtils;

public class Message implements MessageObject {

    //region features

    // 默认过期时长 24小时 = 86400000 ms
    static final int defaultTimeoutMilli = 86_400_000;

    /**
     * Receiver used by the overloads that take no to argument. Passing null explicitly to the six-
     * or seven-argument forms keeps null instead.
     */
    private static final String unknownTarget = "none";

    //endregion

    //region properties

    // 版本
    private final String ver = "1.0";
    // 发件方
    private final String from;
    // 收件方
    private final String to;
    // 消息类型
    private final String type;
    // 业务类型
    private final String bizType;
    // 创建时间
    private final long buildTime;
    // 过期时间
    private final long expiredTime;
    // 消息内容
    private final Object data;
    // 消息状态
    private final byte status;

    // 扩展数据
    private final Map<String, Object> ext;
    // 扩展数据(用户可选)
    private final Map<String, Object> userData;

    //endregion

    //region Methods

    //region Getter

    public String getVer() {
        return ver;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getType() {
        return type;
    }

    public String getBizType() {
        return bizType;
    }

    public long getBuildTime() {
        return buildTime;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public Object getData() {
        return data;
    }

    public byte getStatus() {
        return status;
    }

    /**
     * Returns the live map, not a copy, so entries added through it skip the non-empty-key and
     * non-null-value checks of putExtension.
     */
    public Map<String, Object> getExt() {
        return ext;
    }

    public Map<String, Object> getUserData() {
        return userData;
    }

    //endregion

    //region Ext.Setter

    public final void putExtension(String property, Object value) {
        // A key that StringUtils.isNullOrEmpty flags raises IllegalArgumentException, and a null
        // value raises NullPointerException; in both cases nothing is stored. An existing key is
        // overwritten.
        if (StringUtils.isNullOrEmpty(property))
            throw new IllegalArgumentException("property is required !");
        ext.put(property, Objects.requireNonNull(value));
    }

    public final void putUserData(String property, Object value) {
        if (StringUtils.isNullOrEmpty(property))
            throw new IllegalArgumentException("property is required !");
        userData.put(property, Objects.requireNonNull(value));
    }

    //endregion

    //region Instance.Instantiate

    private Message(Object data, String bizType, String from,
                    String to, String messageType, int timeoutMillis, byte status) {
        this.from = from;
        this.to = to;
        this.type = messageType;
        this.bizType = bizType;
        this.buildTime = DateUtils.unixMill();
        // The timeout is not range-checked. The default adds 86,400,000 to buildTime, while a
        // negative value gives an expiredTime earlier than buildTime.
        this.expiredTime = this.buildTime + timeoutMillis;
        this.data = data;
        this.status = status;

        // Each message gets its own maps, so extensions never leak between instances.
        this.ext = new HashMap<String, Object>();
        this.userData = new HashMap<String, Object>();
    }

    public static Message newInstance(Object data, String bizType, String from,
                                      String to, MessageType messageType, int timeoutMillis, byte status) {
        // Only the MessageType's name string is kept. A null messageType fails here with
        // NullPointerException.
        return new Message(data, bizType, from, to, messageType.getName(), timeoutMillis, status);
    }

    public static Message newInstance(Object data, String bizType, String from,
                                      String to, MessageType messageType, int timeoutMillis) {
        return newInstance(data, bizType, from, to, messageType, timeoutMillis, (byte) 0);
    }

    public static Message newInstance(Object data, String bizType, String from,
                                      MessageType messageType, int timeoutMillis) {
        return newInstance(data, bizType, from, unknownTarget, messageType, timeoutMillis);
    }

    public static Message newInstance(Object data, String bizType, String from,
                                      MessageType messageType) {
        // Example: newInstance(d, b, f, MessageType.biz) gives to "none", status 0 and expiredTime
        // = buildTime + 86,400,000.
        return newInstance(data, bizType, from, unknownTarget, messageType, defaultTimeoutMilli);
    }

    public static Message newInstance(Object data, String bizType, String from, int timeoutMillis) {
        return newInstance(data, bizType, from, MessageType.biz, timeoutMillis);
    }

    public static Message newInstance(Object data, String bizType, String from) {
        return newInstance(data, bizType, from, MessageType.biz, defaultTimeoutMilli);
    }

    //endregion

    //endregion
}
