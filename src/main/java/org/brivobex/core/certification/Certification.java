package org.brivobex.core.certification;

/**
 * 产品认证标识；
 * <p>
 * 主要标识功能：产品（模型）的到期时间，使用限制，使用者，使用密钥等信息；
 * </p>
 *
 */
public interface Certification {

    /**
     * 获取认证缓存的密钥；
     *
     * @return 返回认证密钥；
     */
    String getKey();

    /**
     * 获取认证令牌；
     *
     * @return 返回认证令牌；
     */
    String getToken();

    /**
     * 获取认证的产品合约字符串；
     *
     * @return 返回产品合约字符串；
     */
    String getScope();

    /**
     * 获取认证的数据合约所属的账号名称；
     *
     * @return 返回账号名称；
     */
    String getAccount();

    /**
     * 数据合约的认证计费信息；
     *
     * @return 返回认证计费信息；
     */
    long getFactor();

    /**
     * 获取认证的生效时间；
     *
     * @return 返回认证生效时间(时间戳)；
     */
    long getTimestamp();

    /**
     * 获取认证相关的参数值，按照数据合约ID对应的参数顺序排列；
     *
     * @return 返回认证参数；
     */
    String[] getParameters();

    /**
     * 获取签名的认证算法签名的数据；
     *
     * @return 返回签名的数据；
     */
    String getSign();

    /**
     * Certifications count as active unless an implementation overrides this.
     */
    default byte getState() {
        return CertificationState.STATE_ACTIVE.getValue();
    }
}
