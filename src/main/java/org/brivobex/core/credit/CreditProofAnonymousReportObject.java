/*
 * Adds a settable content text to the inherited report fields; getContent returns whatever
 * setContent last stored, and null before any call.
 */
package org.brivobex.core.credit;

/**
 * 数联贷匿名模式证明报告对象。
 */
public class CreditProofAnonymousReportObject extends CreditProofReportObject
        implements CreditProofAnonymousReport {

    private String content;

    public CreditProofAnonymousReportObject() {
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String getContent() {
        return this.content;
    }
}
