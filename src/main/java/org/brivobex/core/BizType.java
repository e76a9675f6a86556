/*
 * Lists the three-digit string codes that name business systems, and BizException puts one in
 * front of its own code. Every value is distinct, so a prefix maps back to exactly one type, and
 * "900" marks an undefined type.
 */
package org.brivobex.core;

/**
 * 业务系统类型基类；
 *
 */
public final class BizType {
    private BizType() {
    }

    /**
     * 未定义类型；
     */
    public static final String typeNone = "900";

    /**
     * 消费者；
     */
    public static final String typeConsumer = "100";
    /**
     * 生产者；
     */
    public static final String typeProducer = "200";
    /**
     * 模型处理；
     */
    public static final String typeModel = "201";
    /**
     * 多部授权；
     */
    public static final String typeMultipart = "202";
    /**
     * 认证处理；
     */
    public static final String typeCertification = "203";
    /**
     * 分析系统；
     */
    public static final String typeEos = "300";
    /**
     * 存证系统；
     */
    public static final String typeEds = "400";

    /**
     * 代理网关处理；
     */
    public static final String typeProxy = "500";
}
