/*
 * Defines the status codes this module raises, each pairing a number with a message. Codes 1000 to
 * 1004 cover general calculation and service setup failures and codes 2000 and 2001 cover EDS
 * failures; the exceptions in this package choose among them.
 */
package org.brivobex.modelcalc.core;

public final class BizStatus {
    /**
     * Being private, this subclass lets only this class call the core BizStatus constructor, so no
     * other code can create codes through it.
     */
    private static final class StatusCode extends org.brivobex.core.BizStatus {
        StatusCode(int code, String msg) {
            super(code, msg);
        }
    }

    /**
     * 内部错误
     */
    public static final StatusCode innerError = new StatusCode(1000, "内部错误! ");

    /**
     * 功能不支持
     */
    public static final StatusCode unsupportedFunction = new StatusCode(1001, "功能不支持!");

    /**
     * 不支持的计算方式
     */
    public static final StatusCode unsupportedCalculationType = new StatusCode(1002, "计算方式不支持!");

    /**
     * 资源加载失败
     */
    public static final StatusCode resourceLoadFailed = new StatusCode(1003, "模型资源加载失败!");

    /**
     * 实例化服务失败
     */
    public static final StatusCode failedToInstanceService = new StatusCode(1004, "实例化服务失败!");

    /**
     * eds错误
     */
    public static final StatusCode edsError = new StatusCode(2000, "eds 错误!");

    /**
     * eds查询内容不存在
     */
    public static final StatusCode notFoundEdsQueryContent = new StatusCode(2001, "eds 查询内容不存在!");

}
