/*
 * Runs an exact credit-proof query. The caller's tokens are decrypted into FactorKeyTimestamp
 * values, checked against a configured age limit, and the decrypted keys become the proofs sent to
 * EDS. As overrides of AbstractCreditProofQuery, preQuery validates each token and
 * getDataContextBuilder turns the tokens into proofs. getCalculatorBuilder supplies a
 * CreditProofSimpleQueryCalcService, and doQuery runs it. doneQuery requires at least one accurate
 * data record and then uploads the records through the RPC service and chain client. One
 * TokenToTimestampParser instance serves both the validation and the proof extraction.
 */
package org.brivobex.producer.server.domain.query;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Arrays;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.brivobex.core.contract.DataContract;
import org.brivobex.core.contract.DataContractType;
import org.brivobex.core.contract.DataStructure;
import org.brivobex.core.credit.CreditProofAccurateDataWrap;
import org.brivobex.core.credit.CreditProofEdsAccurateData;
import org.brivobex.core.credit.CreditProofSimpleService;
import org.brivobex.eos.rpc.DefaultEosClient;
import org.brivobex.eos.rpc.api.EosApiImpl;
import org.brivobex.modelcalc.CalcResult;
import org.brivobex.modelcalc.CalcService;
import org.brivobex.modelcalc.DataContext;
import org.brivobex.modelcalc.DataParser;
import org.brivobex.modelcalc.StorageService;
import org.brivobex.modelcalc.core.calculators.ServiceBuilder;
import org.brivobex.modelcalc.core.data.DataContextBuilder;
import org.brivobex.modelcalc.core.eds.CreditProofSimpleDataContextBuilder;
import org.brivobex.modelcalc.core.eds.CreditProofSimpleOptions;
import org.brivobex.modelcalc.core.eds.CreditProofSimpleQueryCalcService;
import org.brivobex.modelcalc.core.eds.EdsOptions;
import org.brivobex.modelcalc.core.eds.FactorKeyTimestamp;
import org.brivobex.producer.server.actions.proxy.ProvSimpleQueryUploadAction;
import org.brivobex.producer.server.actions.proxy.ProvSimpleQueryUploadActionImpl;
import org.brivobex.producer.server.config.PropertyConfig;
import org.brivobex.producer.server.domain.exceptions.CreditProofQueryTimeoutException;
import org.brivobex.producer.server.domain.rpc.ProducerRpcServiceFactory;
import org.brivobex.producer.server.model.CreditProofSimpleInput;
import org.brivobex.producer.server.util.SpringUtils;
import org.brivobex.utils.DateUtils;
import org.brivobex.utils.EncryptUtils;
import org.brivobex.utils.JsonUtils;
import org.brivobex.utils.StringUtils;

public class CreditProofSimpleQuerying extends
		AbstractCreditProofQuery<CreditProofSimpleInput, CreditProofSimpleQueryResult, CreditProofEdsAccurateData[]>
		implements Querying<CreditProofSimpleInput, CreditProofSimpleQueryResult> {

	private static final Logger log = LoggerFactory.getLogger(CreditProofSimpleQuerying.class);

	/**
	 * RPC proxy fetched from the Spring context as each instance is created; doneQuery hands it to
	 * the upload action.
	 */
	private CreditProofSimpleService service = SpringUtils.getBean(ProducerRpcServiceFactory.class)
			.newInstance(CreditProofSimpleService.class);

	/**
	 * Built with the default AES key from EncryptUtils, so a token parses only if it was encrypted
	 * with that same key.
	 */
	private DataParser<String, FactorKeyTimestamp> tokenToTimestampParser = new TokenToTimestampParser(
			EncryptUtils.getAesDefaultKey());

	/**
	 * Every token must pass validateToken; the first null, unparseable or expired token aborts the
	 * query.
	 */
	protected final void preQuery(CreditProofSimpleInput input, DataContract contract, PropertyConfig properties) {
		super.preQuery(input, contract, properties);
		// 检测token是否在有效期内
		String[] tokens = input.resolveTokens();
		for (String token : tokens) {
			this.validateToken(token, contract, properties);
		}
	}

	@Override
	protected String convertInputToString(CreditProofSimpleInput inputData) {
		String params;
		try {
			params = JsonUtils.toString(inputData.getParameters().getParameters());
			System.out.println(params);
			return params;
		} catch (Exception e) {
			throw new RuntimeException("签名转换失败", e);
		}

	}

	/**
	 * Age is measured in whole seconds and truncated. With a timeout of 300, a token created
	 * 299,999 ms ago gives a diff of 299 and passes, while one created 300,000 ms ago gives 300
	 * and is rejected. The token timestamp is compared with DateUtils.unixMill, so it must be in
	 * milliseconds.
	 */
	private void validateToken(String token, DataContract contract, PropertyConfig properties) {
		Objects.requireNonNull(token);
		// The timeout is read from the properties for each token. The -1 sentinel disables the age
		// check, yet a null token has already failed above.
		final int creditProofTimeout = this.ensureCreditProofTimeout(properties.getCreditProofTimeout());
		// 如果为-1不需要进行判断
		if (creditProofTimeout == -1) {
			return;
		}
		FactorKeyTimestamp triple = this.tokenToTimestampParser.parse(token);
		Objects.requireNonNull(triple);
		long created = triple.getTimestamp();
		long now = DateUtils.unixMill();
		long diff = (now - created) / 1000L;
		if (diff >= creditProofTimeout) {
			throw new CreditProofQueryTimeoutException("该精确查询已过期，拒绝查询");
		}
	}

	/**
	 * A value that StringUtils.isNumber rejects maps to -1, which disables expiry; a configured -1
	 * has the same effect.
	 */
	private int ensureCreditProofTimeout(String timeout) {
		if (!StringUtils.isNumber(timeout)) {
			return -1;
		}
		return Integer.parseInt(timeout);
	}

	protected CreditProofSimpleQueryResult doQuery(ServiceBuilder serviceBuilder,
			DataContextBuilder<CreditProofEdsAccurateData[]> dataContextBuilder, CreditProofSimpleInput input,
			DataContract contract, PropertyConfig properties) {
		// Same order as the anonymous query: context first, then a fresh calculator keyed by the
		// private key, with the result wrapped in Result.
		DataContext<CreditProofEdsAccurateData[]> ctx = dataContextBuilder.build();
		CalcService calcService = serviceBuilder.buildCalculator();
		CalcResult calcResult = calcService.calc(ctx);
		return new Result(calcResult);
	}

	@Override
	protected ServiceBuilder getCalculatorBuilder(CreditProofSimpleInput input, DataContract contract,
			PropertyConfig properties) {
		return new CreditProofSimpleQueryServiceBuilder(properties.getPrivateKey());
	}

	@Override
	protected CreditProofSimpleQueryResult doneQuery(CreditProofSimpleQueryResult queryOutput, Exception queryError,
			CreditProofSimpleInput input, DataContract contract, PropertyConfig properties) {
		CreditProofSimpleQueryResult result = super.doneQuery(queryOutput, queryError, input, contract, properties);
		// The calculation's data must be a CreditProofAccurateDataWrap; a null proof or an empty
		// accurate-data array throws before anything is uploaded.
		CreditProofAccurateDataWrap proof = (CreditProofAccurateDataWrap) queryOutput.getData();
		Objects.requireNonNull(proof);
		CreditProofEdsAccurateData[] datas = proof.getAccurateDatas();
		
		if(datas.length <1){
            throw new RuntimeException("Eds读取到的数据为空!");
        }
		
		// 将查询结果上传
		ProvSimpleQueryUploadAction uploadAction = new ProvSimpleQueryUploadActionImpl(this.service,
				new DefaultEosClient(new EosApiImpl(properties.getContractApi())), properties.getAccount(),
				properties.getPrivateKey(), input.getQueryId(), input.getTransactionId(), input.getContractId(), datas);
		// upload is called directly and no executor is handed in, unlike the anonymous chain
		// upload. Anything it throws leaves doneQuery after the parent's doneQuery has already
		// run.
		uploadAction.upload();
		
		return result;
	}

	/**
	 * Empty override: this query makes no query type check.
	 */
	@Override
	protected void checkQueryType(short supportedType, DataContract contract) {

	}

	protected DataContextBuilder<CreditProofEdsAccurateData[]> getDataContextBuilder(CreditProofSimpleInput input,
			DataContract contract, PropertyConfig properties) {
		EdsOptions basicOptions = super.ensureBasicOptions(contract, properties);
		String[] keys = ensureKeys(input);
		// Null tokens are skipped. Each remaining token is decrypted again and only its key is
		// kept, so the proofs array can be shorter than the token array but keeps the order of the
		// rest.
		final String[] proofs = Arrays.stream(keys).filter(Objects::nonNull)
				.map(key -> tokenToTimestampParser.parse(key).getKey()).toArray(String[]::new);
		Opt opt = new Opt(basicOptions, contract.getCode(), proofs);
		return new CreditProofSimpleDataContextBuilder(opt);
	}

	private String[] ensureKeys(CreditProofSimpleInput input) {
		return input.resolveTokens();
	}

	private class CreditProofSimpleQueryServiceBuilder implements ServiceBuilder {

		private String privateKey;

		public CreditProofSimpleQueryServiceBuilder(String privateKey) {
			this.privateKey = privateKey;
		}

		@Override
		public CalcService buildCalculator() {
			return new CreditProofSimpleQueryCalcService(privateKey);
		}

		@Override
		public StorageService buildStorageService() {
			return null;
		}
	}

	/**
	 * Options adapter. Unlike the anonymous variant, getContractId delegates to the base options
	 * and the contract code appears only as getContractAddress; structures also come from the base
	 * options.
	 */
	private final class Opt implements CreditProofSimpleOptions {

		private EdsOptions basicOptions;
		private String contractAddress;
		private final String[] proofs;

		public Opt(EdsOptions basicOptions, String contractAddress, String[] proofs) {
			this.basicOptions = basicOptions;
			this.contractAddress = contractAddress;
			this.proofs = proofs;
		}

		public String getContractAddress() {
			return contractAddress;
		}

		public String[] getProofs() {
			return proofs;
		}

		public final String getHost() {
			return basicOptions.getHost();
		}

		public final String getApi() {
			return basicOptions.getApi();
		}

		public final String getContractId() {
			return basicOptions.getContractId();
		}

		public final Map<String, Object> getUserAgent() {
			return basicOptions.getUserAgent();
		}

		public final String getCharset() {
			return basicOptions.getCharset();
		}

		public final int getTimeout() {
			return basicOptions.getTimeout();
		}

		public DataStructure[] getStructures() {
			return basicOptions.getStructures();
		}
	}

	@ApiModel
	private final class Result implements CreditProofSimpleQueryResult {

		private CalcResult calcResult;

		public Result(CalcResult calcResult) {
			this.calcResult = calcResult;
		}

		@ApiModelProperty(name = "data", value = "精确查询模型计算结果")
		@Override
		public CalcResult getCalculationResult() {
			return calcResult;
		}

		@ApiModelProperty(name = "data", value = "精确查询结果")
		@Override
		public Object getData() {
			return calcResult.getData();
		}
	}

	/**
	 * Decrypts a token with the given AES key and maps the resulting JSON into FactorKeyTimestamp;
	 * any decryption or parse failure is rethrown unchecked with the original exception as cause.
	 */
	private final class TokenToTimestampParser implements DataParser<String, FactorKeyTimestamp> {

		private String aesKey;

		public TokenToTimestampParser(String aesKey) {
			this.aesKey = aesKey;
		}

		@Override
		public FactorKeyTimestamp parse(String data) {
			try {
				String json = EncryptUtils.aesDecryption(data, aesKey);
				return JsonUtils.toObject(json, FactorKeyTimestamp.class);
			} catch (Exception cause) {
				throw new RuntimeException(cause);
			}
		}

		public Class<FactorKeyTimestamp> getDataType() {
			return FactorKeyTimestamp.class;
		}
	}

	/**
	 * Route that ensureApi returns for the exact query.
	 */
	private static final String edsApiRouter = "/api/blacklist/exactQuery";

	protected short supportedContractType() {
		return DataContractType.onlyCreditNormal;
	}

	protected String ensureApi() {
		return edsApiRouter;
	}
}
