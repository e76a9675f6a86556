package org.brivobex.core.credit;

/**
 * 数联贷区块链联合证明服务接口。
 */
public interface CreditProofCompositionService {

    /**
     * 上传数联证照数据的证明到区块链。
     *
     * @param compositions 联合证明数据集合。
     */
    void upload(CreditProofCompositionReport... compositions);

}
