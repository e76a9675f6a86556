package org.brivobex.core.credit;

/**
 * 数联贷提供的证照的证明内容。
 */
public interface CreditProofProviderProofsContext {
    /**
     * 持有证照用户的标识验证。
     *
     * @return 标识证明。
     */
    public String getStaticProof();

    /**
     * 标识因子。
     *
     * @return 因子。
     */
    public long getStaticFactor();

    /**
     * 证照内容的证明。
     *
     * @return 内容证明串。
     */
    public String getDynamicProof();

    /**
     * 证照唯一凭证。
     *
     * @return 唯一凭证。
     */
    public String getToken();

    /**
     * 数联贷上传时间戳。
     *
     * @return 时间戳。
     */
    public long getUploadedTimestamp();

}
