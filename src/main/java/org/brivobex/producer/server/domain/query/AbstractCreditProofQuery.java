/*
 * Checks who is asking before a credit-proof query runs, then gives subclasses a ready set of EDS
 * connection options. Its preQuery runs the base hook, confirms the input's transaction for its
 * contract through a TransactionService fetched on first use, and verifies the input's signature
 * against the creator account's public keys on the chain. Subclasses supply the exact signed text
 * and the data API path. ensureBasicOptions combines these with the EDS host and timeout from
 * properties and a fixed charset.
 */
package org.brivobex.producer.server.domain.query;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.brivobex.core.contract.DataContract;
import org.brivobex.core.contract.DataStructure;
import org.brivobex.core.transaction.TransactionService;
import org.brivobex.eos.actions.EosPublicKeyFetchAction;
import org.brivobex.eos.domain.account.Account;
import org.brivobex.eos.rpc.api.EosApi;
import org.brivobex.eos.rpc.api.EosApiImpl;
import org.brivobex.modelcalc.core.eds.EdsOptions;
import org.brivobex.producer.server.config.PropertyConfig;
import org.brivobex.producer.server.domain.rpc.ProducerRpcServiceFactory;
import org.brivobex.producer.server.model.BaseCreditProofQueryInput;
import org.brivobex.producer.server.util.SpringUtils;
import org.brivobex.utils.CryptoUtils;
import org.brivobex.utils.StringUtils;

/**
 * 应对信用证明查询的场景，为入参验证签名
 *
 * @param <Input>  查询入参
 * @param <Output> 查询结果
 * @param <Data>   数据上下文类型
 */
public abstract class AbstractCreditProofQuery<Input extends BaseCreditProofQueryInput, Output extends QueryResult, Data>
    extends AbstractQuerying<Input, Output, Data> implements Querying<Input, Output> {
  /**
   * Fetched from ProducerRpcServiceFactory on the first preQuery and reused by later queries on
   * this instance.
   */
  private TransactionService transactionService;

  /**
   * query calls this hook outside the block that routes errors to doneQuery. Its failures
   * therefore reach the caller exactly as thrown: the NullPointerException for an unknown creator
   * or the RuntimeException for a bad signature.
   */
  @Override
  protected void preQuery(Input input, DataContract contract, PropertyConfig properties) {
    super.preQuery(input, contract, properties);

    if (null == transactionService) {
      ProducerRpcServiceFactory rpcServiceFactory = SpringUtils.getBean(ProducerRpcServiceFactory.class);
      transactionService = rpcServiceFactory.newInstance(TransactionService.class);
    }

    // 需要提前校验 transactionId，制定本次应该校验的合约
    transactionService.confirmTransaction(input.getContractId(), input.getTransactionId());

    // 校验入参签名
    validateSignature(input, properties, input.getSignature(), input.getCreator());
  }

  /**
   * The account lookup only proves the account exists, and a missing creator fails before any key
   * is fetched. The signature passes if it verifies against any one of the creator's keys, tried
   * in the order returned. An empty key list, or no match, ends in the RuntimeException.
   */
  private void validateSignature(Input input, PropertyConfig propertyConfig, String signature, String creator) {
    String content = convertInputToString(input);

    EosApi eosApi = new EosApiImpl(propertyConfig.getContractApi());
    Account account = eosApi.getAccount(creator);
    Objects.requireNonNull(account, "未查到此账户" + creator);

    List<String> keys = new EosPublicKeyFetchAction(propertyConfig.getContractApi()).invoke(creator);
    for (String key : keys) {
      if (CryptoUtils.verifySignature(content, signature, key)) {
        return;
      }
    }

    throw new RuntimeException("签名校验不通过");
  }

  /**
   * Must rebuild exactly the text the creator signed. The same content is checked against every
   * key, so any difference in field order or formatting makes all keys fail.
   */
  protected abstract String convertInputToString(Input input);

  /**
   * Final, so every subclass builds its options the same way. Example: for EDS API host H, a
   * timeout property of "3000" and ensureApi returning P, the options report host H, api P, the
   * contract's id, an empty user-agent map, charset utf-8 and timeout 3000.
   */
  protected final EdsOptions ensureBasicOptions(DataContract contract, PropertyConfig properties) {
    String dns = ensureDns(properties);
    String api = ensureApi();
    String id = contract.getId();

    Map<String, Object> ua = ensureUserAgent(properties);
    String charset = ensureCharset(properties);
    int timeout = ensureTimeout(properties);

    return new BasicEdsOptions(dns, api, id, ua, charset, timeout);
  }

  /**
   * @return 数据请求的 API 地址
   */
  protected abstract String ensureApi();

  private String ensureDns(PropertyConfig properties) {
    return properties.getEdsApi();
  }

  private Map<String, Object> ensureUserAgent(PropertyConfig properties) {
    return new HashMap<>(4);
  }

  private String ensureCharset(PropertyConfig properties) {
    return "utf-8";
  }

  /**
   * A value that StringUtils.isNumber rejects, such as "abc", falls back to 1000, while "2500"
   * yields 2500.
   */
  private int ensureTimeout(PropertyConfig properties) {
    String timeout = properties.getEdsTimeoutReadNetwork();
    if (StringUtils.isNumber(timeout)) {
      return Integer.parseInt(timeout);
    }
    return 1000;
  }

  /**
   * Values are set once in the constructor and there are no setters. getUserAgent hands out the
   * map itself, so a caller's changes are seen by every later reader.
   */
  protected final class BasicEdsOptions implements EdsOptions {
    private String host;
    private String contractId;
    private Map<String, Object> userAgent;
    private String charset;
    private int timeout;
    private String api;

    /**
     * Parameter order differs from field order: api comes second and enc fills charset. Callers
     * must pass host, api, contractId, userAgent, charset, timeout.
     */
    public BasicEdsOptions(String host, String api, String contractId, Map<String, Object> userAgent, String enc,
                           int timeout) {
      this.host = host;
      this.contractId = contractId;
      this.userAgent = userAgent;
      this.charset = enc;
      this.timeout = timeout;
      this.api = api;
    }

    @Override
    public final String getHost() {
      return host;
    }

    @Override
    public final String getContractId() {
      return contractId;
    }

    @Override
    public final Map<String, Object> getUserAgent() {
      return userAgent;
    }

    @Override
    public final String getCharset() {
      return charset;
    }

    @Override
    public final String getApi() {
      return api;
    }

    @Override
    public final int getTimeout() {
      return timeout;
    }

    @Override
    public DataStructure[] getStructures() {
      return null;
    }
  }
}
