package org.brivobex.core.credit;

import lombok.Data;

/**
 * 数联贷截止到目前为止可信凭证数据。
 */
@Data
public class CreditProofEdsAccurateData {
    /***
     * 逾期数据。
     */
    private String overdueData;
    /***
     * 上传数据时凭证全局时间。
     */
    private Long timeStamp;
    /**
     * 随机数。
     */
    private Long randomCode;
    /***
     * 对称加密后的hash值。
     */
    private String hitTwoHash;
    /**
     * 对称加密并使用随机数hash后的值。
     */
    private String hitTwoRandomHash;
    /**
     * 隐私数据的hash值。
     */
    private String privacyHash;
    /***
     * 上传数据结构中的hash值。
     */
    private String signHash;
    /**
     * 区块链上账号。
     */
    private String account;
    /***
     * 此条数据的交易号。
     */
    private String trxId;
    /**
     * 所属区块高度。
     */
    private Long blockNum;
    /***
     * 同步时间。
     */
    private Long syncTime;
    /***
     * 同步状态。
     */
    private Integer syncStatus;
}
