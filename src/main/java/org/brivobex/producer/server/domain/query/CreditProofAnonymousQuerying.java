/*
 * Runs an anonymous credit-proof query against EDS and then hands the resulting proof on for
 * delivery. The hooks override AbstractCreditProofQuery. preQuery checks the single query key.
 * getDataContextBuilder and getCalculatorBuilder supply an options object and a
 * CreditProofAnonymousCalcService, and doQuery runs the calculation and wraps it in Result.
 * doneQuery pushes the proof to EDS and uploads it to the chain through two asynchronous actions
 * that share one thread pool. The executor and the postQueryCost counter are static, so every
 * instance of this class shares them.
 */
package org.brivobex.producer.server.domain.query;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.brivobex.core.contract.AnonymousModel;
import org.brivobex.core.contract.DataContract;
import org.brivobex.core.contract.DataContractType;
import org.brivobex.core.contract.DataStructure;
import org.brivobex.core.credit.CreditProofAnonymousService;
import org.brivobex.core.credit.CreditProofWrap;
import org.brivobex.eos.rpc.DefaultEosClient;
import org.brivobex.eos.rpc.EosClient;
import org.brivobex.eos.rpc.api.EosApiImpl;
import org.brivobex.modelcalc.CalcResult;
import org.brivobex.modelcalc.CalcService;
import org.brivobex.modelcalc.DataContext;
import org.brivobex.modelcalc.StorageService;
import org.brivobex.modelcalc.core.FunctionUnsupportedException;
import org.brivobex.modelcalc.core.calculators.ServiceBuilder;
import org.brivobex.modelcalc.core.data.DataContextBuilder;
import org.brivobex.modelcalc.core.eds.CreditProofAnonymousCalcService;
import org.brivobex.modelcalc.core.eds.CreditProofAnonymousDataContextBuilder;
import org.brivobex.modelcalc.core.eds.CreditProofAnonymousOptions;
import org.brivobex.modelcalc.core.eds.EdsCreditProofInfo;
import org.brivobex.modelcalc.core.eds.EdsOptions;
import org.brivobex.producer.server.actions.eds.PushCreditProofAnonymousQueryResultAction;
import org.brivobex.producer.server.actions.eds.PushCreditProofAnonymousQueryResultActionImpl;
import org.brivobex.producer.server.actions.model.EdsCreditAnonymousPushDataContext;
import org.brivobex.producer.server.actions.proxy.ProvAnonymousUploadAction;
import org.brivobex.producer.server.actions.proxy.ProvAnonymousUploadActionImpl;
import org.brivobex.producer.server.config.PropertyConfig;
import org.brivobex.producer.server.domain.exceptions.CreditProofFormatFailedException;
import org.brivobex.producer.server.domain.rpc.ProducerRpcServiceFactory;
import org.brivobex.producer.server.model.CreditProofAnonymousInput;
import org.brivobex.producer.server.util.SpringUtils;
import org.brivobex.utils.DateUtils;
import org.brivobex.utils.JsonUtils;

public class CreditProofAnonymousQuerying extends
		AbstractCreditProofQuery<CreditProofAnonymousInput, CreditProofAnonymousQueryResult, EdsCreditProofInfo[]>
		implements Querying<CreditProofAnonymousInput, CreditProofAnonymousQueryResult> {

	private final static Logger log = LoggerFactory.getLogger(CreditProofAnonymousQuerying.class);
	/**
	 * A single fixed pool, sized to the processor count when the class loads, is shared by all
	 * instances; both asynchronous actions in doneQuery are given it.
	 */
	private static ExecutorService executorService = Executors
			.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
	/**
	 * RPC proxy fetched from the Spring context as each instance is constructed, so the context
	 * must be ready before construction; it is passed to the chain upload action.
	 */
	private CreditProofAnonymousService service = SpringUtils.getBean(ProducerRpcServiceFactory.class)
			.newInstance(CreditProofAnonymousService.class);

	/**
	 * Running total in milliseconds of time spent in doneQuery across all instances since class
	 * load; it is only logged.
	 */
	private static long postQueryCost = 0L;

	/**
	 * Requires exactly one key, and that key must be at least as long as the contract's
	 * concealShowBytes. For example, with concealShowBytes of 8 a 6-character key is rejected with
	 * CreditProofFormatFailedException. A null key array or an array of two keys fails the same
	 * way.
	 */
	protected final void preQuery(final CreditProofAnonymousInput input, final DataContract contract,
								  final PropertyConfig properties) {
		// Parent checks run first, so their failures take precedence over the key checks below.
		super.preQuery(input, contract, properties);
		String[] keys = input.resolveQueryKeys();
		if (keys == null || keys.length != 1) {
			throw new CreditProofFormatFailedException("传入的keys长度必须为1");
		}
		int md5Length = contract.getAnonymousModel().getConcealShowBytes();
		if (keys[0].length() < md5Length) {
			throw new CreditProofFormatFailedException(String.format("key长度太短,请查询至少%s位的md5", md5Length));
		}
	}

	@Override
	protected String convertInputToString(CreditProofAnonymousInput inputData) {
		try {
			// Serializes only the inner parameter map to JSON; any serialization failure is
			// rethrown as an unchecked RuntimeException carrying the cause.
			return JsonUtils.toString(inputData.getParameters().getParameters());
		} catch (Exception e) {
			throw new RuntimeException("签名转换失败", e);
		}

	}

	/**
	 * Builds the data context before a fresh calculator, then wraps the raw calculation result
	 * unchecked; Result.getData later casts that data to CreditProofWrap.
	 */
	protected CreditProofAnonymousQueryResult doQuery(ServiceBuilder serviceBuilder,
			DataContextBuilder<EdsCreditProofInfo[]> dataContextBuilder, CreditProofAnonymousInput input,
			DataContract contract, PropertyConfig properties) {
		DataContext<EdsCreditProofInfo[]> ctx = dataContextBuilder.build();
		CalcService calcService = serviceBuilder.buildCalculator();
		CalcResult calcResult = calcService.calc(ctx);
		return new Result(calcResult);
	}

	protected final ServiceBuilder getCalculatorBuilder(CreditProofAnonymousInput input, DataContract contract,
			PropertyConfig properties) {
		// Passes the requested proof, its factor and the node's private key through to the
		// calculator that doQuery builds.
		return new CreditProofAnonymousServiceBuilder(input.resolveRequestedProof(), input.resolveRequestProofFactor(),
				properties.getPrivateKey());
	}

	/**
	 * Left empty, so this query makes no query type check at this point.
	 */
	@Override
	protected final void checkQueryType(short supportedType, DataContract contract) {

	}

	@Override
	protected CreditProofAnonymousQueryResult doneQuery(CreditProofAnonymousQueryResult queryOutput, Exception queryError,
			CreditProofAnonymousInput input, DataContract contract, PropertyConfig properties) {
		// Start time for the postQueryCost measurement, taken before the parent's doneQuery runs.
		long st=DateUtils.unixMill();
		CreditProofAnonymousQueryResult result = super.doneQuery(queryOutput, queryError, input, contract, properties);

		// The proof is read from queryOutput, not from the parent's result, so queryOutput must be
		// non-null here.
		CreditProofWrap proof = queryOutput.getData();
		EosClient eosClient = new DefaultEosClient(new EosApiImpl(properties.getContractApi()));

		// 将结果异步推送至eds
		PushCreditProofAnonymousQueryResultAction edsAction = new PushCreditProofAnonymousQueryResultActionImpl(
				executorService, properties);

		// The transaction id is parsed as a long order id; a non-numeric id throws
		// NumberFormatException before either asynchronous action is invoked.
		EdsCreditAnonymousPushDataContext pushDataContext = new EdsCreditAnonymousPushDataContext();
		pushDataContext.setOrderId(Long.parseLong(input.getTransactionId()));
		pushDataContext.setCreditProof(proof);
		edsAction.invokeAsync(pushDataContext);

		// 将证明异步上传至链上保存
		ProvAnonymousUploadAction uploadAction = new ProvAnonymousUploadActionImpl(executorService, service, eosClient,
				properties.getAccount(), properties.getPrivateKey(), input.getQueryId(), input.getTransactionId(),
				input.getContractId(), proof.getCreditProof());
		// The chain upload receives all its data through its constructor, so null is passed as the
		// argument.
		uploadAction.invokeAsync(null);
		// Elapsed time covers the parent call, client and action construction, and both
		// invokeAsync calls.
		postQueryCost+= DateUtils.unixMill()-st;
		log.info("postQuery "+postQueryCost);
		return result;
	}

	// -------------- inner classes -----------------

	private final class CreditProofAnonymousServiceBuilder implements ServiceBuilder {

		private String requestedProof;
		private long requestedProofFactor;
		private String privateKey;

		/**
		 * Holds the inputs for CreditProofAnonymousCalcService; buildStorageService returns null,
		 * so this builder provides no storage service.
		 */
		public CreditProofAnonymousServiceBuilder(String requestedProof, long factor, String privateKey) {
			this.requestedProof = requestedProof;
			this.requestedProofFactor = factor;
			this.privateKey = privateKey;
		}

		@Override
		public CalcService buildCalculator() {
			return new CreditProofAnonymousCalcService(requestedProof, requestedProofFactor, privateKey);
		}

		@Override
		public StorageService buildStorageService() {
			return null;
		}
	}

	protected DataContextBuilder<EdsCreditProofInfo[]> getDataContextBuilder(CreditProofAnonymousInput input,
			DataContract contract, PropertyConfig properties) {
		EdsOptions basicOptions = ensureBasicOptions(contract, properties);
		AnonymousModel model = contract.getAnonymousModel();
		String[] keys = ensureKeys(input);
		int obfuscationCount = ensureObfuscationCount(model);
		Opt opt = new Opt(basicOptions, contract.getCode(), keys, obfuscationCount);
		return new CreditProofAnonymousDataContextBuilder(opt);
	}

	/**
	 * Returns zero for any model; the model argument is never read.
	 */
	private int ensureObfuscationCount(AnonymousModel model) {
		return 0;
	}

	private String[] ensureKeys(CreditProofAnonymousInput input) {
		return input.resolveQueryKeys();
	}

	/**
	 * Adapter for CreditProofAnonymousOptions. Connection settings delegate to the base EDS
	 * options, but getContractId returns the contract code stored as contractAddress, not the base
	 * options' id.
	 */
	private final class Opt implements CreditProofAnonymousOptions {

		EdsOptions basicOptions;
		private final String[] keys;
		private final int obfuscationCount;
		private String contractAddress;

		public Opt(EdsOptions basicOptions, String contractAddress, String[] keys, int obfuscationCount) {
			this.basicOptions = basicOptions;
			this.contractAddress = contractAddress;
			this.keys = keys;
			this.obfuscationCount = obfuscationCount;
		}

		public String getContractAddress() {
			return contractAddress;
		}

		public final String[] getKeys() {
			return keys;
		}

		public final int getObfuscationCount() {
			return obfuscationCount;
		}

		public final String getHost() {
			return basicOptions.getHost();
		}

		public final String getContractId() {
			return contractAddress;
		}

		public final Map<String, Object> getUserAgent() {
			return basicOptions.getUserAgent();
		}

		public final String getApi() {
			return basicOptions.getApi();
		}

		public final String getCharset() {
			return basicOptions.getCharset();
		}

		public final int getTimeout() {
			return basicOptions.getTimeout();
		}

		/**
		 * This options object offers no data structures; any call throws
		 * FunctionUnsupportedException.
		 */
		public final DataStructure[] getStructures() {
			throw new FunctionUnsupportedException();
		}
	}

	private final class Result implements CreditProofAnonymousQueryResult {

		private CalcResult calculationResult;

		Result(CalcResult calculationResult) {
			this.calculationResult = calculationResult;
		}

		@Override
		public CalcResult getCalculationResult() {
			return calculationResult;
		}

		@Override
		public CreditProofWrap getData() {
			// Unchecked cast: if the calculator returns data of another type, this throws
			// ClassCastException.
			return (CreditProofWrap)calculationResult.getData();
		}
	}

	/**
	 * Route that ensureApi returns for the anonymous query.
	 */
	private static final String edsApiRouter = "/api/blacklist/hideQuery";

	protected short supportedContractType() {
		return DataContractType.onlyCreditAnonymous;
	}

	protected String ensureApi() {
		return edsApiRouter;
	}
}
