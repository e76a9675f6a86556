/*
 * Shared constants for the producer server: integer flags that stand in for booleans, a default
 * charset and timeouts, and the Chinese message texts that BizStatusCode pairs with numeric codes.
 */
package org.brivobex.producer.server;

import java.util.HashMap;
import java.util.Map;

public final class BizConstants {
    /**
     * Flags are ints, not booleans, with 1 for true and 0 for false.
     */
    public static final int bool_true = 1;
    public static final int bool_false = 0;

    private BizConstants() {

    }

    public static final Map<String, Object> emptyMap = new HashMap<>(0);
    public static final int invalidNan = -1;
    public static final String defaultCharset = "utf-8";
    public static final int defaultTimeout = 1000;
    public static final int defaultCreditProofTimeout = -1;

    /**
     * The msg* texts are reused as the messages of several BizStatusCode constants, so changing
     * one here changes the message of that status.
     */
    public static final String msgOk = "Ok";
    public static final String msgErrorInner = "内部异常!";
    public static final String msgQueryIdIsUndefined = "查询 id 不存在!";
    public static final String msgContractIdIsUndefined = "合约 id 不存在!";
    public static final String msgContractNotFound = "没有找到指定的合约!";
    public static final String msgTransactionIdIsUndefined = "交易 id 不存在!";
    public static final String msgTransactionNotFound = "没有找到指定的交易!";
    public static final String msgTransactionUnavailable = "指定的交易不可用!";
    public static final String msgTransactionUnSupported = "交易模式不支持!";
}
