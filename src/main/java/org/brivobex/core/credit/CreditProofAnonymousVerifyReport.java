package org.brivobex.core.credit;

/**
 * 数联贷匿名模式证明验证报告。
 */
public interface CreditProofAnonymousVerifyReport extends CreditProofAnonymousVerifyContent, CreditProofReport {

}
