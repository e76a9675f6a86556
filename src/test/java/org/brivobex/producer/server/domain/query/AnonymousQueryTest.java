package org.brivobex.producer.server.domain.query;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.ObjectMapper;
import org.brivobex.core.contract.AnonymousModel;
import org.brivobex.core.contract.DataContract;
import org.brivobex.core.contract.DataContractType;
import org.brivobex.producer.server.ServerTestSupport;
import org.brivobex.producer.server.config.PropertyConfig;
import org.brivobex.producer.server.model.AnonymousInput;
import org.brivobex.utils.DigestUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The anonymous query over the seed's ctr.hidden (order 10003, hidden table idno, obfuscate size 4):
 * EDS answers the md5 of the matching id numbers topped up to the expected count, and each answer
 * comes back as md5(answer + random).
 */
class AnonymousQueryTest extends ServerTestSupport {
    /**
     * Id numbers whose md5 values the tests expect among the answers.
     */
    private static final String zhang = "110101199003071234";
    private static final String li = "310104198512125678";

    @Autowired
    private PropertyConfig properties;

    @SuppressWarnings("unchecked")
    @Test
    void queriesThroughTheServerAndObfuscatesEveryAnswer() throws Exception {
        // Only the first seven hex characters of each md5 are sent; two keys yield four answers
        // because the size is 4.
        Map<String, Object> r = query("/anonymous/query", "ctr.hidden", "10003", md5(zhang).substring(0, 7),
                md5(li).substring(0, 7));
        assertThat(r.get("code")).isEqualTo("0");
        Map<String, Object> d = (Map<String, Object>) r.get("data");
        String random = (String) d.get("random");
        // contains, not containsExactly: the two matching answers sit among top-up entries, in no
        // fixed order.
        assertThat((List<String>) d.get("data")).hasSize(4)
                .contains(md5(md5(zhang) + random), md5(md5(li) + random));
        // The preview route takes the same input and answers one key with code "0" too.
        assertThat(query("/preview/anonymous/query", "ctr.hidden", "10003", md5(li).substring(0, 7)).get("code"))
                .isEqualTo("0");
    }

    @SuppressWarnings("unchecked")
    @Test
    void refusesAContractNotAnonymousAndAnswersNothingForNoKeys() throws Exception {
        // ctr.simple is not anonymous, so the answer is the error code with the contract's code in
        // the message.
        Map<String, Object> r = query("/anonymous/query", "ctr.simple", "10001", md5(zhang));
        assertThat(r.get("code")).isEqualTo("2001000");
        assertThat((String) r.get("message")).contains("ctr.simple");
        // No keys, and keys that are only "" and " ", both answer code "0" with an empty list.
        for (Map<String, Object> e : Arrays.asList(query("/anonymous/query", "ctr.hidden", "10003"),
                query("/anonymous/query", "ctr.hidden", "10003", "", " "))) {
            assertThat(e.get("code")).isEqualTo("0");
            assertThat((List<String>) ((Map<String, Object>) e.get("data")).get("data")).isEmpty();
        }
    }

    // The model's obfuscate size is the count asked of EDS, at least 2.
    @ParameterizedTest
    @ValueSource(ints = {0, 2, 4, 5})
    void obfuscatesAsManyAnswersAsTheModelSizeAtLeastTwo(int size) throws Exception {
        // The key "0" is arbitrary; the call only blocks until contracts and orders are loaded.
        query("/anonymous/query", "ctr.hidden", "10003", "0"); // waits for the contracts and orders
        // Mocks replace the seed contract so the size can vary; only table, size, code, type and
        // anonymous model are stubbed.
        AnonymousModel model = mock(AnonymousModel.class);
        when(model.getTable()).thenReturn("idno");
        when(model.getObfuscateSize()).thenReturn(size);
        DataContract contract = mock(DataContract.class);
        when(contract.getCode()).thenReturn("ctr.hidden");
        when(contract.getType()).thenReturn(DataContractType.onlyAnonymous);
        when(contract.getAnonymousModel()).thenReturn(model);
        AnonymousInput input = new ObjectMapper().readValue("{\"contractId\":\"ctr.hidden\",\"transactionId\":"
                + "\"10003\",\"mode\":1,\"parameters\":{\"anonymousKeys\":[\"" + md5(zhang) + "\"]}}",
                AnonymousInput.class);
        // Called directly rather than over HTTP, with the application's own properties.
        AnonymousQueryResult r = new EdsAnonymousQuerying().query(input, contract, properties);
        // Math.max(2, size): sizes 0 and 2 give 2 answers, 4 gives 4, 5 gives 5; each is 32
        // lowercase hex characters.
        assertThat(r.getData()).hasSize(Math.max(2, size)).allMatch(s -> s.matches("[0-9a-f]{32}"))
                .contains(md5(md5(zhang) + r.getRandom()));
    }

    // Posts an AnonymousInput, waiting while the contracts and orders are still read from the chain.
    private Map<String, Object> query(String route, String contract, String transaction, String... keys)
            throws Exception {
        // The creator is fixed and the keys travel as parameters.anonymousKeys.
        Map<String, Object> in = Map.of("contractId", contract, "transactionId", transaction, "mode", 1,
                "creator", "consumer1111", "parameters", Map.of("anonymousKeys", keys));
        return query(route, in);
    }

    private static String md5(String s) throws Exception {
        return DigestUtils.md5(s);
    }
}
