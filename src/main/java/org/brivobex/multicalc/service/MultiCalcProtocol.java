/*
 * Holds the settings of one multi-party calculation channel: charset, logger, timeouts, reply
 * count, local and participant service addresses, contract and transaction ids, and the network
 * builder. Setters return this so that calls can be chained. calc passes the data to the owning
 * client, which builds a network from these settings and then runs the calculation. Only the
 * package-private constructor creates instances, so each one is bound to the client that made it.
 * Settings must be in place before calc, because the network is built from them at that moment.
 */
package org.brivobex.multicalc.service;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.brivobex.multicalc.service.net.MultiCalcNetworkBuilder;
import org.brivobex.utils.StringUtils;
import org.brivobex.utils.log.Logger;

/**
 * <b>多方计算通道</b>
 */
public class MultiCalcProtocol {
	/**
	 * The network appends this path to each endpoint key to form the swap address, so a key k
	 * becomes k + "/multi/swaps".
	 */
	public static final String multiCalcSwapsRouter = "/multi/swaps";

	private static final Logger defaultLogger = Logger.defaultLogger();
	/**
	 * An empty anonymous implementation, so building uses whatever behaviour the builder type
	 * itself supplies.
	 */
	private static final MultiCalcNetworkBuilder defaultNetworkBuilder = new MultiCalcNetworkBuilder() {
	};

	private final MultiCalcClient client;
	/**
	 * Kept in insertion order; the same address added by separate put calls can appear twice here,
	 * and getMultiCalcServices removes those repeats.
	 */
	private final List<String> multiServices = new ArrayList<>();
	private Charset encoding = Charset.forName("utf-8");
	private Logger logger = MultiCalcProtocol.defaultLogger;
	private int supplements = 3;
	private MultiCalcNetworkBuilder networkBuilder = MultiCalcProtocol.defaultNetworkBuilder;
	private int acceptTimeoutMilliSeconds = 1000;
	private int readTimeoutMilliSeconds = 2000;
	private int connectTimeoutMilliSeconds = 1000;
	private String localService;
	/**
	 * Null until set; the network id concatenates the contract and transaction ids, so an unset
	 * one enters that id as the text "null".
	 */
	private String contractId;
	private String transactionId;

	MultiCalcProtocol(MultiCalcClient client) {
		this.client = client;
	}

	/**
	 * <b>设置编码格式</b>
	 * 
	 * @param encoding
	 * @return
	 */
	public MultiCalcProtocol setEncoding(Charset encoding) {
		this.encoding = encoding;
		return this;
	}

	/**
	 * <b>设置编码格式</b>
	 * 
	 * @param encoding
	 * @return
	 */
	public MultiCalcProtocol setEncoding(String encoding) {
		// Charset.forName throws for an unknown or illegal name, so a bad encoding fails here
		// rather than later when data is sent.
		this.encoding = Charset.forName(encoding);
		return this;
	}

	/**
	 * <b>设置日志模块</b>
	 * 
	 * @param logger
	 * @return
	 */
	public MultiCalcProtocol setLogger(Logger logger) {
		this.logger = logger;
		return this;
	}

	/**
	 * <b>设置等待应答的数据量</b>
	 * 
	 * @param supplements
	 * @return
	 */
	public MultiCalcProtocol setSupplements(int supplements) {
		this.supplements = supplements;
		return this;
	}

	/**
	 * <b>设置本地多方计算途径</b>
	 * 
	 * @param localService
	 * @return
	 */
	public MultiCalcProtocol setLocalService(String localService) {
		// Must equal one participant address exactly for an endpoint to be marked local; building
		// the network fails if this is null, empty or blank.
		this.localService = localService;
		return this;
	}

	/**
	 * <b>设置多方计算网络创建方式</b>
	 * 
	 * @param networkBuilder
	 * @return
	 */
	public MultiCalcProtocol setNetworkBuilder(MultiCalcNetworkBuilder networkBuilder) {
		this.networkBuilder = networkBuilder;
		return this;
	}

	/**
	 * <b>添加参与多方计算途径</b>
	 * 
	 * @param services
	 * @return
	 */
	public MultiCalcProtocol putMultiServices(String... services) {
		// Drops null and empty entries and repeats within this call; whitespace-only strings pass
		// here and are removed only when the network is built.
		Arrays.stream(services).filter(StringUtils::isNotNullOrEmpty).distinct().forEach(multiServices::add);
		return this;
	}

	/**
	 * <b>添加参与多方计算途径</b>
	 * 
	 * @param services
	 * @return
	 */
	public MultiCalcProtocol putMultiServices(Collection<String> services) {
		// A null collection throws NullPointerException from stream().
		services.stream().filter(StringUtils::isNotNullOrEmpty).distinct().forEach(multiServices::add);
		return this;
	}

	/**
	 * <b>设置读取超时时间(单位:毫秒)</b>
	 * 
	 * @param readTimeoutMilliSeconds
	 * @return
	 */
	public MultiCalcProtocol setReadTimeoutMilliSeconds(int readTimeoutMilliSeconds) {
		this.readTimeoutMilliSeconds = readTimeoutMilliSeconds;
		return this;
	}

	/**
	 * <b>设置连接超时时间(单位:毫秒)</b>
	 * 
	 * @param connectTimeoutMilliSeconds
	 * @return
	 */
	public MultiCalcProtocol setConnectTimeoutMilliSeconds(int connectTimeoutMilliSeconds) {
		this.connectTimeoutMilliSeconds = connectTimeoutMilliSeconds;
		return this;
	}

	/**
	 * <b>设置数据接收超时时间(单位:毫秒)</b>
	 * 
	 * @param acceptTimeoutMilliSeconds
	 * @return
	 */
	public MultiCalcProtocol setAcceptTimeoutMilliSeconds(int acceptTimeoutMilliSeconds) {
		this.acceptTimeoutMilliSeconds = acceptTimeoutMilliSeconds;
		return this;
	}

	/**
	 * <b>设置合约编号</b>
	 * 
	 * @param contractId
	 * @return
	 */
	public MultiCalcProtocol setContractId(String contractId) {
		this.contractId = contractId;
		return this;
	}

	/**
	 * <b>设置事务编号</b>
	 * 
	 * @param transactionId
	 * @return
	 */
	public MultiCalcProtocol setTransactionId(String transactionId) {
		this.transactionId = transactionId;
		return this;
	}

	/**
	 * <b>获取编码格式</b>
	 * 
	 * @return
	 */
	public Charset getEncoding() {
		return encoding;
	}

	/**
	 * <b>获取补充数据份数</b>
	 * 
	 * @return
	 */
	public int getSupplements() {
		return supplements;
	}

	/**
	 * <b>获取日志模块</b>
	 * 
	 * @return
	 */
	public Logger getLogger() {
		return logger;
	}

	/**
	 * <b>获取本地多方计算途径</b>
	 * 
	 * @return
	 */
	public String getLocalService() {
		return localService;
	}

	/**
	 * <b>获取读取超时时间(单位:毫秒)</b>
	 * 
	 * @return
	 */
	public int getReadTimeoutMilliSeconds() {
		return readTimeoutMilliSeconds;
	}

	/**
	 * <b>获取连接超时时间(单位:毫秒)</b>
	 * 
	 * @return
	 */
	public int getConnectTimeoutMilliSeconds() {
		return connectTimeoutMilliSeconds;
	}

	/**
	 * <b>获取数据接收超时时间(单位:毫秒)</b>
	 * 
	 * @return
	 */
	public int getAcceptTimeoutMilliSeconds() {
		return acceptTimeoutMilliSeconds;
	}

	/**
	 * <b>获取合约编号</b>
	 * 
	 * @return
	 */
	public String getContractId() {
		return contractId;
	}

	/**
	 * <b>获取事务编号</b>
	 * 
	 * @return
	 */
	public String getTransactionId() {
		return transactionId;
	}

	/**
	 * <b>获取多方计算网络终结点</b>
	 * 
	 * @return
	 */
	public String[] getMultiCalcServices() {
		// Removes repeats that separate put calls added, keeps first-seen order, and returns a new
		// array on each call.
		return multiServices.stream().distinct().toArray(String[]::new);
	}

	/**
	 * <b>获取多方计算交换路由</b>
	 * 
	 * @return
	 */
	public String getMultiCalcSwapsRouter() {
		return multiCalcSwapsRouter;
	}

	/**
	 * Package-private; MultiCalcResolving reads it when building the network.
	 */
	MultiCalcNetworkBuilder getNetworkBuilder() {
		return networkBuilder;
	}

	/**
	 * <b>提交本地数据进行多方计算</b>
	 * 
	 * @param dataValue
	 * @return 返回多方计算结果
	 */
	public Object calc(Object dataValue) {
		// Each call builds a fresh network from the current settings through the owning client.
		return this.client.doCalc(dataValue);
	}
}
