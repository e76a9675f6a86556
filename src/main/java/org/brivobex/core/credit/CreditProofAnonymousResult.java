/*
 * Result that holds a single AnonymousCreditProof instance.
 */
package org.brivobex.core.credit;

/**
 * 接口定义 - 匿名状态下的征信数据结果
 */
public interface CreditProofAnonymousResult {

    AnonymousCreditProof getProofs();

}
