/*
 * Defines status codes 1000 to 1005 and their messages for the multi-calculation exceptions, and
 * its private constructor prevents instances.
 */
package org.brivobex.multicalc.core;

import org.brivobex.core.BizStatus;

public final class BizStatusCode {

    private BizStatusCode() {}

    /**
     * The public constants are typed by this private subclass, so outside code can only refer to
     * them as BizStatus.
     */
    private static final class StatusCode extends BizStatus {

        StatusCode(int code, String msg) {
            super(code, msg);
        }
    }

    public static final StatusCode innerError                       = new StatusCode(1000, "多方计算错误!");
    public static final StatusCode notFoundMultiCalculationType     = new StatusCode(1001, "多方计算初方式不存在!");
    public static final StatusCode notFoundMultiCalculationInitializer = new StatusCode(1002, "多方计算初始化处理对象实例不存在!");
    public static final StatusCode duplicateMultiCalculationType    = new StatusCode(1003, "重复的多方计算方式!");
    public static final StatusCode unsupportedMultiCalculationType           = new StatusCode(1004, "多方计算初方式不支持!");
    public static final StatusCode failToInstanceMultiCalculation = new StatusCode(1005, "实例化多方计算处理对象失败!");
}
