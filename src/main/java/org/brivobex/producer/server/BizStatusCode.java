/*
 * A catalogue of business status codes in which each public constant pairs a numeric code with a
 * Chinese message, and some of those messages come from BizConstants. Codes are grouped by
 * thousands: 0 means success, the 1000s cover internal, configuration, calculation-model and
 * query-mode problems, the 2000s cover transactions with contracts at 2100, the 3000s cover
 * multiparty calculation, the 4000s cover certification storage, and the 5000s cover credit-proof
 * queries. Every code listed is distinct, so a new entry needs an unused number within its group.
 * StatusCode is private, so code outside this class cannot create further statuses through it.
 */
package org.brivobex.producer.server;

import static org.brivobex.producer.server.BizConstants.msgContractNotFound;
import static org.brivobex.producer.server.BizConstants.msgErrorInner;
import static org.brivobex.producer.server.BizConstants.msgOk;
import static org.brivobex.producer.server.BizConstants.msgTransactionNotFound;
import static org.brivobex.producer.server.BizConstants.msgTransactionUnSupported;
import static org.brivobex.producer.server.BizConstants.msgTransactionUnavailable;

import org.brivobex.core.BizStatus;

public final class BizStatusCode {
    public static final StatusCode ok = new StatusCode(0, msgOk);

    /**
     * ProducerServiceException falls back to this status when it is given only a message or only a
     * cause.
     */
    public static final StatusCode innerError = new StatusCode(1000, msgErrorInner);
    public static final StatusCode notFoundProperties = new StatusCode(1001, "属性配置上下文不可用!");
    public static final StatusCode notFoundCalculationModel = new StatusCode(1010, "没有找到模型计算定义!");
    public static final StatusCode notFoundCalculationModelUrl = new StatusCode(1011, "没有指明计算模型 URL 地址!");
    public static final StatusCode notFoundCalculationModelDigest = new StatusCode(1012, "没有指明计算模型内容摘要!");
    public static final StatusCode notFoundCalculationModelDataSet = new StatusCode(1013, "计算模型数据集不存在!");
    public static final StatusCode notFoundCalculationService = new StatusCode(1014, "模型计算服务不存在!");
    public static final StatusCode unsupportedQueryingMode = new StatusCode(1020, "查询方式不支持!");

    /**
     * Transaction codes run from 2000 to 2002, while contract codes start at 2100, which leaves
     * the numbers in between free.
     */
    public static final StatusCode notFoundTransaction = new StatusCode(2000, msgTransactionNotFound);
    public static final StatusCode unavailableTransaction = new StatusCode(2001, msgTransactionUnavailable);
    public static final StatusCode unSupportedTransactionMode = new StatusCode(2002, msgTransactionUnSupported);

    public static final StatusCode notFoundContract = new StatusCode(2100, msgContractNotFound);

    public static final StatusCode notFoundMultipartyCalculationInput = new StatusCode(3000, "多方计算输入参数错误!");
    public static final StatusCode notFoundMultipartyCalculationParticipant = new StatusCode(3001, "多方计算参与服务不存在!");
    public static final StatusCode unsupportedMultipartyCalculation = new StatusCode(3002, "多方计算方式不支持!");
    public static final StatusCode failedToSignatureForMultipartyCalculation = new StatusCode(3003, "多方计算签名失败!");
    public static final StatusCode notFoundMultipartyCalculationParameter = new StatusCode(3004, "多方计算参数不存在!");
    public static final StatusCode notFoundMultipartyCalculationService = new StatusCode(3005, "多方计算服务地址不存在!");
    public static final StatusCode notFoundMultiCalculationFactory = new StatusCode(3006, "多方计算实例工厂不存在!");
    public static final StatusCode notFoundMultipartyCalculationResultData = new StatusCode(3007, "多方计算结果数据不存在!");

    public static final StatusCode failToPutCertification = new StatusCode(4000, "存证信息保存失败!");
    public static final StatusCode failToCleanCertification = new StatusCode(4001, "存证信息清除失败!");

    public static final StatusCode creditProofTimeout = new StatusCode(5000, "精确查询的日期超时!");
    public static final StatusCode creditProofFormatInvalid = new StatusCode(5001, "信用凭证匿综查询的参数格式不正确!");

    /**
     * Adds nothing of its own; it only passes the code and message to the BizStatus constructor.
     */
    private static final class StatusCode extends BizStatus {
        StatusCode(final int code, final String msg) {
            super(code, msg);
        }
    }
}
