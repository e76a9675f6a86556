package org.brivobex.core.credit;

/**
 * 数联贷数据匿名验证联合证明产生方数据。
 */
public interface CreditProofSimpleProducerReport extends CreditProofReportSource {

    /***
     * 所属的账号。
     * @return 账号。
     */
    @Override
    String getAccount();

    /***
     * 记录数据持有数据块的验证。
     * @return 区块数据结构。
     */
    BlockChainCreditProof getProof();
}
