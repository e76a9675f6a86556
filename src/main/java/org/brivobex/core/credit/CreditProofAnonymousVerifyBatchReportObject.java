/*
 * Wraps a batch of anonymous-mode verification contents together with the report fields inherited
 * from CreditProofReportObject. The copy constructor turns any
 * CreditProofAnonymousVerifyBatchReport into this concrete form by converting each content into a
 * CreditProofAnonymousVerifyContentObject.
 */
package org.brivobex.core.credit;

import java.util.Arrays;
import java.util.Objects;

/**
 * 数联贷匿名模式证明验证，批量上传报告对象实现。
 */
public class CreditProofAnonymousVerifyBatchReportObject extends CreditProofReportObject
        implements CreditProofAnonymousVerifyBatchReport {

    /**
     * Stays null after the no-argument constructor until setContents is called.
     */
    private CreditProofAnonymousVerifyContentObject[] contents;

    public CreditProofAnonymousVerifyBatchReportObject() {
    }

    /**
     * 通过报告对象构建。
     *
     * @param report 源报告对象。
     */
    public CreditProofAnonymousVerifyBatchReportObject(CreditProofAnonymousVerifyBatchReport report) {
        super(report);
        // Null entries in the source list are dropped, so three entries with one null yield a
        // two-element array, and a null list yields an empty array.
        this.contents = ensureContents(report.getContents());
    }

    private CreditProofAnonymousVerifyContentObject[] ensureContents(CreditProofAnonymousVerifyContent[] contents) {
        if (Objects.isNull(contents)) {
            return new CreditProofAnonymousVerifyContentObject[0];
        }
        return Arrays.stream(contents).filter(Objects::nonNull)
                .map(CreditProofAnonymousVerifyContentObject::new)
                .toArray(CreditProofAnonymousVerifyContentObject[]::new);
    }

    public void setContents(CreditProofAnonymousVerifyContentObject[] contents) {
        this.contents = contents;
    }

    @Override
    public CreditProofAnonymousVerifyContent[] getContents() {
        return this.contents;
    }
}
