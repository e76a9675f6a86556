/*
 * Holds the proofs a provider supplies for a license: static proof and factor, dynamic proof,
 * token and upload timestamp, plus an MD5 value. All fields are set only by the constructor, since
 * the class has no setters.
 */
package org.brivobex.core.credit;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * 数联贷提供的证照的证明内容。
 */
public class CreditProofProviderProofsContextObject implements CreditProofProviderProofsContext {

    /**
     * Not part of CreditProofProviderProofsContext, and reachable only through getMd5 on this
     * class.
     */
    private String md5;

    private String staticProof;

    private long staticFactor;

    private String dynamicProof;

    private String token;

    private long uploadedTimestamp;

    /**
     * 采用MD5值初始化。
     *
     * @param md5               地址校验MD5值。
     * @param staticProof       静态验证参数。
     * @param staticFactor      因子。
     * @param dynamicProof      动态验证参数。
     * @param token             地址中的验证凭证。
     * @param uploadedTimestamp 时间戳。
     */
    public CreditProofProviderProofsContextObject(String md5, String staticProof, long staticFactor, String dynamicProof, String token, long uploadedTimestamp) {
        this.md5 = md5;
        this.staticProof = staticProof;
        this.staticFactor = staticFactor;
        this.dynamicProof = dynamicProof;
        this.token = token;
        this.uploadedTimestamp = uploadedTimestamp;
    }

    @Override
    public String getStaticProof() {
        return staticProof;
    }

    @Override
    public long getStaticFactor() {
        return staticFactor;
    }

    @Override
    public String getDynamicProof() {
        return dynamicProof;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public long getUploadedTimestamp() {
        return uploadedTimestamp;
    }

    /**
     * JsonIgnore tells Jackson to leave this property out, so JSON written from this object omits
     * the MD5 value.
     */
    @JsonIgnore
    public String getMd5() {
        return md5;
    }
}
