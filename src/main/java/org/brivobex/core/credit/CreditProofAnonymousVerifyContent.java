package org.brivobex.core.credit;

import org.brivobex.core.service.UploadingContext;

/**
 * 数联贷匿名模式证明验证内容。
 */
public interface CreditProofAnonymousVerifyContent extends UploadingContext {

    /**
     * 命中的字段列表。
     *
     * @return 字段列表。
     */
    String[] getHitKeys();

    /**
     * 关联的核查ID。
     *
     * @return 核查ID。
     */
    String getContent();

    /**
     * 是否命中证明。
     *
     * @return 是否命中。
     */
    boolean isHit();

    /**
     * 来源。
     *
     * @return 源。
     */
    @Override
    String getFrom();

    /**
     * 时间戳。
     *
     * @return 时间戳。
     */
    @Override
    long getTimestamp();

}
