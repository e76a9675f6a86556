/*
 * Batch of simple-mode verification contents with the inherited report fields. Both the copy
 * constructor and setContents pass their input through ensureContents, so after either call the
 * stored array is non-null and holds only newly built content objects.
 */
package org.brivobex.core.credit;

import java.util.Arrays;
import java.util.Objects;

/**
 * 数联贷证明验证批量上传内容实现.
 */
public class CreditProofSimpleVerifyBatchReportObject extends CreditProofReportObject implements CreditProofSimpleVerifyBatchReport {

    private CreditProofSimpleVerifyContentObject[] contents;

    public CreditProofSimpleVerifyBatchReportObject() {
    }

    /**
     * 通过报告对象初始化构建。
     *
     * @param report 报告对象。
     */
    public CreditProofSimpleVerifyBatchReportObject(CreditProofSimpleVerifyBatchReport report) {
        super(report);
        this.contents = ensureContents(report.getContents());
    }

    /**
     * Drops null entries and wraps each remaining entry in a new content object, so an input of a,
     * null, b gives two new objects and a null input gives an empty array.
     */
    private CreditProofSimpleVerifyContentObject[] ensureContents(CreditProofSimpleVerifyContent[] contents) {
        if (Objects.isNull(contents)) {
            return new CreditProofSimpleVerifyContentObject[0];
        }
        return Arrays.stream(contents).filter(Objects::nonNull).map(CreditProofSimpleVerifyContentObject::new)
                .toArray(CreditProofSimpleVerifyContentObject[]::new);
    }

    public void setContents(CreditProofSimpleVerifyContentObject[] contents) {
        this.contents = ensureContents(contents);
    }

    @Override
    public CreditProofSimpleVerifyContent[] getContents() {
        return this.contents;
    }
}
