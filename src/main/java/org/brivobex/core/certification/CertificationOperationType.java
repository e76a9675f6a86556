/*
 * Byte codes for certification operations: authorize is 0, verify is 1 and clean is 2. The class
 * only holds constants and cannot be instantiated.
 */
package org.brivobex.core.certification;

/**
 * 认证相关操作类型定义；
 *
 */
public final class CertificationOperationType {
    private CertificationOperationType() {
    }

    /**
     * 认证操作；
     */
    public static final byte typeAuthorize = 0;

    /**
     * 验证操作；
     */
    public static final byte typeVerify = 1;

    /**
     * 清除操作；
     */
    public static final byte typeClean = 2;
}
