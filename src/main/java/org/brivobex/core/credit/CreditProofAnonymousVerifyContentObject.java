/*
 * Holds one anonymous-mode verification result, made of the linked check ID, whether it hit and
 * which keys hit, on top of the upload context kept by UploadingContextObject.
 */
package org.brivobex.core.credit;

import org.brivobex.core.service.UploadingContextObject;

/**
 * 数联贷匿名模式证明验证内容实现。
 */
public class CreditProofAnonymousVerifyContentObject extends UploadingContextObject
        implements CreditProofAnonymousVerifyContent {

    private String content;

    private boolean hit;

    /**
     * May be null, and getHitKeys returns it unchanged.
     */
    private String[] hitKeys;

    public CreditProofAnonymousVerifyContentObject() {
    }

    /**
     * 通过源对象初始化构建。
     *
     * @param content 源对象。
     */
    public CreditProofAnonymousVerifyContentObject(CreditProofAnonymousVerifyContent content) {
        super(content);
        this.content = content.getContent();
        this.hit = content.isHit();
        // The array the source returns is stored by reference, so later changes to that array show
        // through this object.
        this.hitKeys = content.getHitKeys();
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHit(boolean hit) {
        this.hit = hit;
    }

    public void setHitKeys(String[] hitKeys) {
        this.hitKeys = hitKeys;
    }

    @Override
    public String[] getHitKeys() {
        return hitKeys;
    }

    @Override
    public String getContent() {
        return this.content;
    }

    @Override
    public boolean isHit() {
        return this.hit;
    }
}
