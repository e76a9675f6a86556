/*
 * Uploads a batch of accurate credit proofs for the provider. upload converts each input proof to
 * a blockchain proof object and fills in the batch report's identifiers and timestamp. It then
 * signs a provreportac action whose summary is the JSON list of the proofs' hit hashes, and sends
 * the report through the simple credit proof service. Unlike the anonymous variant, the action is
 * built and signed inside upload.
 */
package org.brivobex.producer.server.actions.proxy;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.brivobex.core.BizType;
import org.brivobex.core.credit.BlockChainCreditProof;
import org.brivobex.core.credit.BlockChainCreditProofObject;
import org.brivobex.core.credit.CreditProofEdsAccurateData;
import org.brivobex.core.credit.CreditProofSimpleBatchReportObject;
import org.brivobex.core.credit.CreditProofSimpleService;
import org.brivobex.eos.rpc.EosClient;
import org.brivobex.producer.server.actions.eos.ProvReportAcContextActionImpl;
import org.brivobex.utils.DateUtils;
import org.brivobex.utils.JsonUtils;

public class ProvSimpleQueryUploadActionImpl implements ProvSimpleQueryUploadAction {

    private final static Logger log = LoggerFactory.getLogger(ProvSimpleQueryUploadActionImpl.class);

    private CreditProofSimpleService service;
    private EosClient eosClient;
    private String from;
    private String queryId;
    private String transactionId;
    private String privateKey;
    private String contractId;
    private CreditProofEdsAccurateData[] data;

    public ProvSimpleQueryUploadActionImpl(CreditProofSimpleService service,
                                           EosClient client,
                                           String from,
                                           String privateKey,
                                           String queryId,
                                           String transactionId,
                                           String contractId,
                                           CreditProofEdsAccurateData[] data) {
        this.service = service;
        this.eosClient = client;
        this.from = from;
        this.queryId = queryId;
        this.transactionId = transactionId;
        this.contractId = contractId;
        this.privateKey = privateKey;
        this.data = data;
    }

    @Override
    public void upload() {
        CreditProofSimpleBatchReportObject report = new CreditProofSimpleBatchReportObject();
        // Keeps the input order; a null data array throws NullPointerException here, and an empty
        // array yields an empty proofs array.
        BlockChainCreditProofObject[] proofs = Arrays.stream(data)
                .map(cp -> convertToReportObject(cp))
                .toArray(BlockChainCreditProofObject[]::new);
        report.setProofs(proofs);
        report.setTransactionId(this.transactionId);
        report.setBizId(BizType.typeProducer);
        report.setContractId(this.contractId);
        report.setFrom(this.from);
        report.setTimestamp(DateUtils.unixMill());
        report.setQueryId(this.queryId);
        // combine summary data
        report.setActionContext(
                new ProvReportAcContextActionImpl(
                        this.contractId,
                        this.from,
                        this.transactionId,
                        this.from,
                        convertStaticProofsToUploadFormat(this.data)
                ).invoke(privateKey, eosClient)
        );
        // The report reaches the service only after the action context is signed and set. For
        // example, two proofs with hit hashes h1 and h2 give two report proofs keyed h1 and h2 and
        // a summary that is the JSON list of h1 and h2, so each key also appears in the signed
        // summary.
        service.upload(report);
        log.info("黑名单提供方精确上报完毕");
    }

    private BlockChainCreditProof convertToReportObject(CreditProofEdsAccurateData accurateData) {
        BlockChainCreditProofObject proof = new BlockChainCreditProofObject();
        // The hit hash serves both as the proof key and as the summary entry; the token is always
        // null, and the other fields map account to from, trxId to transactionId, blockNum to
        // blockNumber and signHash to sign.
        proof.setKey(accurateData.getHitTwoRandomHash());
        proof.setToken(null);
        proof.setFrom(accurateData.getAccount());
        proof.setTimestamp(accurateData.getTimeStamp());
        proof.setTransactionId(accurateData.getTrxId());
        proof.setBlockNumber(accurateData.getBlockNum());
        proof.setSign(accurateData.getSignHash());
        return proof;
    }

    private String convertStaticProofsToUploadFormat(CreditProofEdsAccurateData[] data) {
        try {
            // Collects only the hit hashes, in input order; a serialization failure is logged and
            // rethrown as RuntimeException, which stops upload before the report is sent.
            List<String> list = Arrays.stream(data).map(p -> p.getHitTwoRandomHash())
                    .collect(Collectors.toList());
            return JsonUtils.toString(list);
        } catch (Exception ex) {
            log.error("上报失败", ex);
            throw new RuntimeException(ex);
        }
    }
}
