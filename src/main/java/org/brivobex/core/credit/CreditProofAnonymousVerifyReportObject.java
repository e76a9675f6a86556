/*
 * Single anonymous-mode verification report carrying the same check ID, hit flag and hit keys as
 * CreditProofAnonymousVerifyContentObject. It takes the business, query, transaction and contract
 * IDs and the action context from CreditProofReportObject instead of only the upload context.
 */
package org.brivobex.core.credit;

/**
 * 数联贷匿名模式证明验证报告实现。
 */
public class CreditProofAnonymousVerifyReportObject extends CreditProofReportObject implements CreditProofAnonymousVerifyReport {

    private String content;

    private boolean hit;

    private String[] hitKeys;

    public CreditProofAnonymousVerifyReportObject() {
    }

    /**
     * 通过源对象初始化构建。
     *
     * @param report 源对象。
     */
    public CreditProofAnonymousVerifyReportObject(CreditProofAnonymousVerifyReport report) {
        super(report);
        this.content = report.getContent();
        this.hit = report.isHit();
        // The hit-key array is shared with the source report, not copied.
        this.hitKeys = report.getHitKeys();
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
