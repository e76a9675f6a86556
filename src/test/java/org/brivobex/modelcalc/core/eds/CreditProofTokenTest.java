/*
 * Drives CreditProofAnonymousCalcService over two records, only one of which matches the requested
 * hash, and reads back the token of the single proof it returns. The token is AES-decrypted with
 * EncryptUtils' default key and parsed as FactorKeyTimestamp. Its key must be the matched record's
 * static proof, and its timestamp and factor must match the returned proof. The records reach the
 * service through a DataContext whose only working stream() call yields one wrap holding all
 * records as one array.
 */
package org.brivobex.modelcalc.core.eds;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.stream.Stream;

import org.brivobex.core.credit.AnonymousCreditProof;
import org.brivobex.core.credit.CreditProofProviderProofsContext;
import org.brivobex.core.credit.CreditProofWrap;
import org.brivobex.modelcalc.CalcContext;
import org.brivobex.modelcalc.DataContext;
import org.brivobex.modelcalc.DataParser;
import org.brivobex.modelcalc.DataStream;
import org.brivobex.modelcalc.DataWrap;
import org.brivobex.modelcalc.core.data.StreamWrap;
import org.brivobex.utils.EncryptUtils;
import org.brivobex.utils.JsonUtils;
import org.brivobex.utils.ProduceHashUtil;
import org.junit.jupiter.api.Test;

/**
 * The token the anonymous query hands out for a matched record carries the record's static proof
 * and the issue time, and the exact query reads them back from it.
 */
class CreditProofTokenTest {

    // The well-known EOS development key.
    private static final String privateKey = "5KVfyNngiW6IyNibhN93JFOIL4PstvFW2drAuOdxNcR60egvLV7";

    @Test
    void tokenOfMatchedRecordReadsBackAsKeyAndTimestamp() throws Exception {
        long factor = 42;
        EdsCreditProofInfo hit = record("md5-hit", "static-proof-hit");
        EdsCreditProofInfo miss = record("md5-miss", "static-proof-miss");
        // Built from the hit's md5 and factor 42; the service is given the same factor, so only
        // the hit's md5 can produce this hash.
        String requested = ProduceHashUtil.randomHash(hit.getMd5(), String.valueOf(factor));

        // Receives the requested hash, the same factor 42 and the private key.
        CreditProofAnonymousCalcService service = new CreditProofAnonymousCalcService(requested, factor, privateKey);
        // The miss comes first, so the hit must be found by its hash rather than by its position.
        CreditProofWrap wrap = (CreditProofWrap) service.calc(context(miss, hit)).getData();
        AnonymousCreditProof proof = wrap.getCreditProof();

        // Only the hit yields a proof; the miss adds none.
        assertEquals(1, proof.getProofs().length);
        CreditProofProviderProofsContext matched = proof.getProofs()[0];
        // read as CreditProofSimpleQuerying's token parser does
        String json = EncryptUtils.aesDecryption(matched.getToken(), EncryptUtils.getAesDefaultKey());
        FactorKeyTimestamp token = JsonUtils.toObject(json, FactorKeyTimestamp.class);

        assertEquals("static-proof-hit", token.getKey());
        // The token's timestamp must equal the proof's returning timestamp, not the records' fixed
        // upload time.
        assertEquals(proof.getReturningTimestamp(), token.getTimestamp());
        assertEquals(proof.getAnonymousFactor(), token.getFactor());
    }

    private static EdsCreditProofInfo record(String md5, String proof) {
        EdsCreditProofInfo info = new EdsCreditProofInfo();
        info.setMd5(md5);
        info.setProof(proof);
        info.setFactor(7);
        info.setUploadedTimestamp(1_600_000_000_000L);
        return info;
    }

    /**
     * One wrap holding the records as one array, as the eds data context builder gives them; every
     * stream() call starts a fresh stream.
     */
    private static DataContext<EdsCreditProofInfo[]> context(EdsCreditProofInfo... records) {
        // getData builds a new StreamWrap on every call, because a Java Stream can be consumed
        // only once.
        DataWrap<EdsCreditProofInfo[]> wrap = new DataWrap<EdsCreditProofInfo[]>() {
            @Override
            public String getSchema() {
                return null;
            }

            @Override
            public DataStream<EdsCreditProofInfo[]> getData() {
                // The type witness makes the whole records array one element of the stream, not
                // one element per record.
                return new StreamWrap<>(Stream.<EdsCreditProofInfo[]>of(records));
            }
        };
        return new DataContext<EdsCreditProofInfo[]>() {
            @Override
            public CalcContext getContext() {
                return null;
            }

            @Override
            public <D> DataStream<D> stream(String objectType, String schema, DataParser<EdsCreditProofInfo[], D> parser) {
                // The typed stream calls throw, so the service can read the records only through
                // stream().
                throw new UnsupportedOperationException();
            }

            @Override
            public <D> DataStream<D> stream(String objectType, String schema, Class<D> clazz) {
                throw new UnsupportedOperationException();
            }

            @Override
            public DataStream<DataWrap<EdsCreditProofInfo[]>> stream() {
                // Each call returns a fresh one-element stream holding the same wrap.
                return new StreamWrap<>(Stream.of(wrap));
            }

            @Override
            public <D> DataStream<DataWrap<D>> stream(Class<D> clazz) {
                throw new UnsupportedOperationException();
            }
        };
    }
}
