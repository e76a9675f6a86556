package org.brivobex.eos.rpc.api;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.brivobex.eos.domain.ChainInfo;
import org.brivobex.eos.domain.account.Account;
import org.brivobex.eos.domain.block.BlockInfo;
import org.brivobex.eos.domain.table.TableRow;
import org.brivobex.eos.domain.table.TableRowResult;
import org.brivobex.eos.domain.transaction.UnpushedTransaction;
import org.brivobex.eos.exceptions.EosException;

/**
 * The node's chain API over HTTP, at the base URL of {@code contract.api} (e.g.
 * "http://127.0.0.1:8888"; a trailing "/" is dropped).
 *
 * <p>What a stand-in for the node must serve. Every path is a POST with a JSON body and answers
 * JSON; fields not named here are not read.
 * <ul>
 * <li>{@code /v1/chain/get_info}, body {@code {}} → {@code chain_id} (64 hex digits),
 * {@code head_block_num}, {@code head_block_id} (64 hex digits).</li>
 * <li>{@code /v1/chain/get_account}, {@code {"account_name"}} → {@code account_name},
 * {@code ram_quota}, {@code ram_usage}, {@code cpu_limit.available}, {@code net_limit.available},
 * {@code permissions[].perm_name}, {@code permissions[].required_auth.keys[].key} ("EOS…").</li>
 * <li>{@code /v1/chain/get_table_rows}, {@code {"scope","code","table","json":true,"limit"}} plus,
 * when set, {@code "lower_bound"}, {@code "upper_bound"} (strings; lower inclusive, upper
 * exclusive) and {@code "key_type"} → {@code rows} (array of row objects), {@code more}
 * (boolean: rows past the limit remain).</li>
 * <li>{@code /v1/chain/abi_json_to_bin}, {@code {"code","action","args":{…}}} → {@code binargs}
 * (hex); this hex comes back unchanged as the action's {@code data} at push.</li>
 * <li>{@code /v1/chain/push_transaction},
 * {@code {"signatures":["SIG_K1_…"],"compression":"none","transaction":{"expiration":"2018-06-09T11:56:30",
 * "ref_block_num","ref_block_prefix","max_net_usage_words":0,"max_cpu_usage_ms":0,"delay_sec":0,
 * "actions":[{"account","name","authorization":[{"actor","permission"}],"data":"<binargs>"}]}}}
 * → {@code transaction_id}. The one signature is over SHA-256(chain_id bytes + packed
 * transaction + 32 zero bytes), the packing as DefaultEosClient's TransactionPacker writes it
 * (the node's binary form); a stand-in may check it with EosSignatureProcessor.verifyHash against
 * the actor's active key.</li>
 * <li>{@code /v1/chain/get_block}, {@code {"block_num_or_id":n}} → {@code id}, {@code block_num},
 * {@code timestamp} (UTC "2018-06-09T11:56:30.500"), {@code producer},
 * {@code producer_signature}, {@code previous}, {@code transaction_mroot},
 * {@code action_mroot}, {@code transactions[].trx.id}, {@code .signatures},
 * {@code .transaction.actions[]} ({@code account}, {@code name}, {@code data}).</li>
 * </ul>
 * Any status other than 2xx is a failure; the body
 * {@code {"error":{"code":3060003,"what":"…","details":[{"message":"…"}]}}} gives EosException its
 * code and message (3060003: the table query failed, e.g. no such table). Without an error code
 * the HTTP status is the code.
 */
public class EosApiImpl implements EosApi {

    /**
     * Node answers carry fields the domain classes do not declare; without this, mapping them
     * would fail.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /**
     * The 10 s connect timeout is separate from the 30 s limit on each whole request.
     */
    private static final HttpClient HTTP = HttpClient.newBuilder()
        .version(HttpClient.Version.HTTP_1_1)
        .connectTimeout(Duration.ofSeconds(10))
        .build();

    private static final Duration REQUEST_TIMEOUT = Duration.ofSeconds(30);

    private final String baseUrl;

    public EosApiImpl(String baseUrl) {
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
    }

    @Override
    public ChainInfo getChainInfo() {
        return MAPPER.convertValue(post("get_info", Collections.emptyMap()), ChainInfo.class);
    }

    @Override
    public Account getAccount(String accountName) {
        JsonNode rs = post("get_account", Collections.singletonMap("account_name", accountName));
        return MAPPER.convertValue(rs, Account.class);
    }

    @Override
    public TableRowResult getTableRows(TableRow request) {
        return MAPPER.convertValue(post("get_table_rows", request), TableRowResult.class);
    }

    @Override
    public String abiJsonToBin(String code, String action, Map<String, Object> args) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("action", action);
        body.put("args", args);
        // Null when binargs is missing or JSON null.
        return post("abi_json_to_bin", body).path("binargs").asText(null);
    }

    @Override
    public String pushTransaction(UnpushedTransaction transaction) {
        // Null when transaction_id is missing or JSON null.
        return post("push_transaction", transaction).path("transaction_id").asText(null);
    }

    @Override
    public BlockInfo getBlock(long blockNumber) {
        JsonNode rs = post("get_block", Collections.singletonMap("block_num_or_id", blockNumber));
        return MAPPER.convertValue(rs, BlockInfo.class);
    }

    private JsonNode post(String path, Object body) {
        String url = baseUrl + "/v1/chain/" + path;
        HttpResponse<String> response;
        try {
            HttpRequest request = HttpRequest.newBuilder(URI.create(url))
                .timeout(REQUEST_TIMEOUT)
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(MAPPER.writeValueAsString(body), StandardCharsets.UTF_8))
                .build();
            response = HTTP.send(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
        } catch (IOException cause) {
            // A transport failure has no node error code, so the code is null.
            throw new EosException(null, url + ": " + cause, cause);
        } catch (InterruptedException cause) {
            // The interrupt flag is restored so callers up the stack still see it.
            Thread.currentThread().interrupt();
            throw new EosException(null, url + ": interrupted", cause);
        }

        int status = response.statusCode();
        // The body is parsed before the status check, so an error body can supply the node's code
        // and message.
        JsonNode rs = readTree(response.body());
        if (status / 100 != 2) {
            throw newException(url, status, rs, response.body());
        }
        // A 2xx answer with an empty or non-JSON body still fails, with the status as the code.
        if (rs == null) {
            throw new EosException(String.valueOf(status), url + ": not a JSON answer: " + response.body());
        }
        return rs;
    }

    private static JsonNode readTree(String body) {
        try {
            JsonNode node = MAPPER.readTree(body);
            // An empty body may parse as null or as a missing node, depending on the Jackson
            // version; both count as no JSON.
            return node == null || node.isMissingNode() ? null : node;
        } catch (IOException cause) {
            return null;
        }
    }

    private static EosException newException(String url, int status, JsonNode rs, String body) {
        JsonNode error = rs == null ? null : rs.get("error");
        // Without a non-null error code, the status and raw body are reported instead.
        if (error == null || !error.hasNonNull("code")) {
            return new EosException(String.valueOf(status), url + ": " + body);
        }
        String message = error.path("what").asText("");
        // Only the first detail's message is appended, giving "what: message".
        JsonNode detail = error.path("details").path(0).path("message");
        if (!detail.isMissingNode()) {
            message = message + ": " + detail.asText();
        }
        // The code is kept as text, e.g. "3060003".
        return new EosException(error.get("code").asText(), url + ": " + message);
    }
}
