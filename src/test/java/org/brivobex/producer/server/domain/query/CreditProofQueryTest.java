package org.brivobex.producer.server.domain.query;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.brivobex.eos.utils.SignatureUtil;
import org.brivobex.modelcalc.core.eds.FactorKeyTimestamp;
import org.brivobex.producer.server.ServerTestSupport;
import org.brivobex.producer.server.actions.eds.PushCreditProofAnonymousQueryResultAction;
import org.brivobex.producer.server.actions.eds.PushCreditProofAnonymousQueryResultActionImpl;
import org.brivobex.producer.server.config.PropertyConfig;
import org.brivobex.producer.server.domain.exceptions.CreditProofQueryTimeoutException;
import org.brivobex.producer.server.model.CreditProofAnonymousInput;
import org.brivobex.producer.server.model.CreditProofSimpleInput;
import org.brivobex.stubs.StandIns;
import org.brivobex.utils.DigestUtils;
import org.brivobex.utils.EncryptUtils;
import org.brivobex.utils.JsonUtils;
import org.brivobex.utils.ProduceHashUtil;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The credit-proof queries over the seed's ctr.cpanon (order 10005) and ctr.cpexact (order 10006),
 * signed by consumer1111 over the JSON of the inner parameters, as the server verifies them.
 */
@SuppressWarnings("unchecked")
class CreditProofQueryTest extends ServerTestSupport {
    // a blacklist entry of the seed, and the static proof the stand-in EDS gives it (md5 of md5 and factor)
    private static final String md5 = md5("310104198512125678");
    /**
     * md5 of the md5 text joined to 7351 as decimal digits.
     */
    private static final String staticProof = md5(md5 + 7351);

    @Autowired
    private PropertyConfig properties;

    @Test
    void anonymousTokensAnswerTheExactQueryAndBothAreReported() throws Exception {
        CreditProofAnonymousInput.InnerPayload anonymous = new CreditProofAnonymousInput.InnerPayload();
        anonymous.setParameters(new String[]{md5.substring(0, 8)});
        anonymous.setRequestedFactor(99);
        // A requested factor of 99 and a proof made from the md5 and "99" go with the query; the
        // answer checks below do not use them.
        anonymous.setRequestedProof(ProduceHashUtil.randomHash(md5, "99"));
        Map<String, Object> r = query("/creditproof/anonymous/query", "ctr.cpanon", "10005", anonymous,
                StandIns.CONSUMER_WIF);
        assertThat(r.get("code")).isEqualTo("0");
        // The proof sits three maps deep: data, then data, then creditProof.
        Map<String, Object> proof = (Map<String, Object>) ((Map<String, Object>) ((Map<String, Object>) r
                .get("data")).get("data")).get("creditProof");
        List<Map<String, Object>> proofs = (List<Map<String, Object>>) proof.get("proofs");
        // One proof for the one eight-character prefix sent.
        assertThat(proofs).hasSize(1);
        assertThat(proofs.get(0).get("staticProof")).isEqualTo(staticProof);
        await(() -> standIns.providedProofs().stream().map(p -> (Map<String, Object>) p).anyMatch(
                p -> md5.equals(p.get("hideMd")) && ((Number) p.get("orderId")).longValue() == 10005L)
                && reported("ctr.cpanon", "provreporthd"), done -> done);

        CreditProofSimpleInput.InnerPayload exact = new CreditProofSimpleInput.InnerPayload();
        // Reuses the token from the anonymous answer, so this half only works after the first half
        // succeeds.
        exact.setTokens(new String[]{(String) proofs.get(0).get("token")});
        r = query("/creditproof/query", "ctr.cpexact", "10006", exact, StandIns.CONSUMER_WIF);
        assertThat(r.get("code")).isEqualTo("0");
        List<Map<String, Object>> records = (List<Map<String, Object>>) ((Map<String, Object>) r.get("data"))
                .get("accurateDatas");
        // The one record pairs the md5 with the same static proof the anonymous query gave.
        assertThat(records).singleElement().satisfies(d -> assertThat(d).containsEntry("privacyHash", md5)
                .containsEntry("hitTwoRandomHash", staticProof));
        assertThat(reported("ctr.cpexact", "provreportac")).isTrue();
        // contains allows other logged calls; both upload calls must be among them.
        assertThat(standIns.rpcCalls()).extracting(c -> c.get("service") + "." + c.get("method"))
                .contains("org.brivobex.core.credit.CreditProofAnonymousService.upload",
                        "org.brivobex.core.credit.CreditProofSimpleService.upload");
    }

    @Test
    void refusesABadSignatureAndAnExpiredToken() throws Exception {
        CreditProofAnonymousInput.InnerPayload anonymous = new CreditProofAnonymousInput.InnerPayload();
        anonymous.setParameters(new String[]{md5.substring(0, 8)});
        // Signed with the producer's key while the creator stays the consumer, so verification
        // fails with code "-1".
        Map<String, Object> r = query("/creditproof/anonymous/query", "ctr.cpanon", "10005", anonymous,
                StandIns.PRODUCER_WIF);
        assertThat(r).containsEntry("code", "-1").containsEntry("message", "签名校验不通过");

        // made as the anonymous query makes tokens, issued just over creditproof.timeout (300 s) ago
        long issued = System.currentTimeMillis() - 301_000L;
        String json = JsonUtils.toString(new FactorKeyTimestamp(staticProof, 1L, issued));
        CreditProofSimpleInput.InnerPayload exact = new CreditProofSimpleInput.InnerPayload();
        // Encrypted with the default AES key, so the server can read the token and reaches the
        // time check.
        exact.setTokens(new String[]{EncryptUtils.aesEncryption(json, EncryptUtils.getAesDefaultKey())});
        r = query("/creditproof/query", "ctr.cpexact", "10006", exact, StandIns.CONSUMER_WIF);
        // The expected code comes from the exception class itself.
        assertThat(r.get("code")).isEqualTo(new CreditProofQueryTimeoutException("").getCode());
    }

    @Test
    void theEdsPushRunsOnTheExecutorTheActionIsGiven() throws Exception {
        // Cast to ThreadPoolExecutor so the submitted task count can be read.
        ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
        PushCreditProofAnonymousQueryResultAction push = new PushCreditProofAnonymousQueryResultActionImpl(executor,
                properties);
        // no push context: the task fails at once, without reaching EDS
        assertThatThrownBy(() -> push.invokeAsync(null).get()).hasCauseInstanceOf(NullPointerException.class);
        // A count of 1 shows the action put exactly one task on the executor it was given.
        assertThat(executor.getTaskCount()).isEqualTo(1);
        executor.shutdown();
    }

    private static String md5(String text) {
        try {
            // Turns the checked exception into an unchecked one so md5 can be used in static field
            // initializers.
            return DigestUtils.md5(text);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * True once any recorded chain action has this contract as its account and this action name.
     */
    private static boolean reported(String contract, String action) {
        return standIns.chainActions().stream().anyMatch(a -> contract.equals(a.get("account"))
                && action.equals(a.get("name")));
    }

    // Posts the signed parameters, waiting while the contracts and orders are still read from the chain.
    private Map<String, Object> query(String route, String contract, String order, Object parameters, String wif)
            throws Exception {
        // Signs the JSON of the inner payload alone; a change to the payload after this line would
        // break verification.
        String signature = SignatureUtil.sign(wif, JsonUtils.toString(parameters));
        // The creator is always the consumer, whichever key signed.
        Map<String, Object> in = Map.of("queryId", "q-" + contract, "contractId", contract, "transactionId", order,
                "creator", StandIns.CONSUMER, "parameters", Map.of("parameters", parameters, "signature", signature));
        return query(route, in);
    }
}
