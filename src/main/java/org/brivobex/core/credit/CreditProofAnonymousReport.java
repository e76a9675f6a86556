/*
 * Report type that adds a string content to the base report.
 */
package org.brivobex.core.credit;

/**
 * 类接口定义 - 征信匿名报表化
 */
public interface CreditProofAnonymousReport extends CreditProofReport {

    String getContent();
}
