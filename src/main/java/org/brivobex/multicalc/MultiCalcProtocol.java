/*
 * Fluent settings for one multi-party calculation: each setter changes one field and returns this,
 * so calls chain, and the getters are read by the network code when calc runs. Defaults are UTF-8
 * encoding, the console logger, 3 retries, accept 1000 ms, read 2000 ms, connect 3000 ms, and a
 * network builder that is an anonymous MultiCalcNetworkBuilder subclass with no overrides. Local
 * service, contract ID and transaction ID start as null. A network is built from these settings on
 * every calc call, so they must be set before calc.
 */
package org.brivobex.multicalc;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.brivobex.multicalc.net.MultiCalcNetworkBuilder;
import org.brivobex.utils.StringUtils;
import org.brivobex.utils.log.Logger;

/**
 * 数据多方计算协议
 */
@SuppressWarnings({"unused", "UnusedReturnValue"})
public class MultiCalcProtocol {


    /** 默认URL */
    public static final String multiCalcSwapsRouter = "/multi/swaps";

    /**
     * 接受请求超时时间
     */
    private static final int defaultTimeoutAcceptMilliSeconds = 1000;

    /**
     * 读取超时时间
     */
    private static final int defaultTimeoutReadMilliSeconds = 2000;

    /**
     * 连接超时时间
     */
    private static final int defaultTimeoutConnectMilliSeconds = 3000;

    /**
     * 默认编码
     */
    private static final Charset defaultEncoding = Charset.forName("utf-8");

    /**
     * 默认重试次数
     */
    private static final int defaultSupplements = 3;

    /**
     * 默认日志记录器
     */
    private static final Logger defaultLogger = Logger.ConsoleLogger.logger;

    /**
     * 默认构建器
     */
    private static final MultiCalcNetworkBuilder defaultNetworkBuilder = new MultiCalcNetworkBuilder() {};


    /**
     * 多方计算客户端
     */
    private final MultiCalcClient client;

    /**
     * 多方计算服务集合
     */
    private final List<String> multiServices = new ArrayList<>();

    /**
     * 编码
     */
    private Charset encoding = defaultEncoding;

    /**
     * 日志记录器
     */
    private Logger logger = defaultLogger;

    /**
     * 重试次数
     */
    private int supplements = defaultSupplements;

    /**
     * 网络构建器
     */
    private MultiCalcNetworkBuilder networkBuilder = defaultNetworkBuilder;

    /**
     * 请求超时时间
     */
    private int acceptTimeoutMilliSeconds = defaultTimeoutAcceptMilliSeconds;

    /**
     * 读取超时时间
     */
    private int readTimeoutMilliSeconds = defaultTimeoutReadMilliSeconds;

    /**
     * 连接超时时间
     */
    private int connectTimeoutMilliSeconds = defaultTimeoutConnectMilliSeconds;


    /**
     * 本地服务
     */
    private String localService;

    /**
     * 合同ID
     */
    private String contractId;

    /**
     * 交易ID
     */
    private String transactionId;



    /**
     * 构造函数
     *
     * @param client 多方计算客户端
     */
    MultiCalcProtocol(MultiCalcClient client){
        // Keeps the owning client so that calc can route back through it; the constructor is
        // package-private, and MultiCalcClient.newProtocol creates instances.
        this.client = client;
    }

    /**
     * 设置编码
     *
     * @param encoding 编码
     * @return MultiCalcProtocol
     */
    public MultiCalcProtocol setEncoding(Charset encoding){
        this.encoding = encoding;
        return this;
    }

    /**
     * 设置编码
     *
     * @param encoding 编码
     * @return MultiCalcProtocol
     */
    public MultiCalcProtocol setEncoding(String encoding){
        // Charset.forName throws for an unknown or illegal name before the assignment, so the
        // previous encoding stays in place.
        this.encoding = Charset.forName(encoding);
        return this;
    }

    /**
     * 设置日志记录器
     *
     * @param logger 日志记录器
     * @return MultiCalcProtocol
     */
    public MultiCalcProtocol setLogger(Logger logger){
        this.logger = logger;
        return this;
    }

    /**
     * 设置重试次数
     *
     * @param supplements 重试次数
     * @return MultiCalcProtocol
     */
    public MultiCalcProtocol setSupplements(int supplements){
        this.supplements = supplements;
        return this;
    }

    /**
     * 设置本地服务
     *
     * @param localService 本地服务
     * @return MultiCalcProtocol
     */
    public MultiCalcProtocol setLocalService(String localService){
        // Network building throws if this is null, empty or whitespace; if it equals none of the
        // added services, the built network's local, prev and next return null.
        this.localService = localService;
        return this;
    }

    /**
     * 设置网络构建器
     *
     * @param networkBuilder 网络构建器
     * @return MultiCalcProtocol
     */
    public MultiCalcProtocol setNetworkBuilder(MultiCalcNetworkBuilder networkBuilder){
        this.networkBuilder = networkBuilder;
        return this;
    }

    /**
     * 添加多方计算服务
     *
     * @param services 服务集合
     * @return MultiCalcProtocol
     */
    public MultiCalcProtocol putMultiServices(String ... services){
        // Entries rejected by StringUtils.isNotNullOrEmpty are dropped, and duplicates are removed
        // only within this call; a value added earlier is appended again, for example
        // putMultiServices("a","a") then putMultiServices("a") stores [a, a]. A null array throws
        // NullPointerException.
        Arrays.stream(services)
                .filter(StringUtils::isNotNullOrEmpty)
                .distinct()
                .forEach(multiServices::add);
        return this;
    }

    /**
     * 添加多方计算服务
     *
     * @param services 服务集合
     * @return MultiCalcProtocol
     */
    public MultiCalcProtocol putMultiServices(Collection<String> services){
        // Same filtering and within-call duplicate removal as the varargs overload, in the
        // collection's iteration order; a null collection throws NullPointerException.
        services.stream()
                .filter(StringUtils::isNotNullOrEmpty)
                .distinct()
                .forEach(multiServices::add);
        return this;
    }

    /**
     * 设置读取超时时间
     *
     * @param readTimeoutMilliSeconds 读取超时时间
     * @return MultiCalcProtocol
     */
    public MultiCalcProtocol setReadTimeoutMilliSeconds(int readTimeoutMilliSeconds){
        this.readTimeoutMilliSeconds = readTimeoutMilliSeconds;
        return this;
    }

    /**
     * 设置连接超时时间
     *
     * @param connectTimeoutMilliSeconds 连接超时时间
     * @return MultiCalcProtocol
     */
    public MultiCalcProtocol setConnectTimeoutMilliSeconds(int connectTimeoutMilliSeconds){
        this.connectTimeoutMilliSeconds = connectTimeoutMilliSeconds;
        return this;
    }

    /**
     * 设置请求超时时间
     *
     * @param acceptTimeoutMilliSeconds 请求超时时间
     * @return MultiCalcProtocol
     */
    public MultiCalcProtocol setAcceptTimeoutMilliSeconds(int acceptTimeoutMilliSeconds){
        this.acceptTimeoutMilliSeconds = acceptTimeoutMilliSeconds;
        return this;
    }

    /**
     * 设置合同ID
     * <pre>
     *     多方计算本地服务的唯一辨识标识之一
     * </pre>
     *
     * @param contractId 合同ID
     * @return MultiCalcProtocol
     */
    public MultiCalcProtocol setContractId(String contractId){
        // Takes part in the network ID, because AbstractMultiCalcNetwork hashes the services
        // followed by the contract ID and the transaction ID; a null value is joined as the text
        // null.
        this.contractId = contractId;
        return this;
    }

    /**
     * 设置交易ID
     * <pre>
     *     多方计算本地服务的唯一辨识标识之一
     * </pre>
     *
     * @param transactionId 交易ID
     * @return MultiCalcProtocol
     */
    public MultiCalcProtocol setTransactionId(String transactionId){
        this.transactionId = transactionId;
        return this;
    }

    public Charset getEncoding() {
        return encoding;
    }

    public int getSupplements() {
        return supplements;
    }

    public Logger getLogger() {
        return logger;
    }

    public String getLocalService() {
        return localService;
    }

    public int getReadTimeoutMilliSeconds() {
        return readTimeoutMilliSeconds;
    }

    public int getConnectTimeoutMilliSeconds() {
        return connectTimeoutMilliSeconds;
    }

    public int getAcceptTimeoutMilliSeconds() {
        return acceptTimeoutMilliSeconds;
    }

    public String getContractId() {
        return contractId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    /**
     * 获取多方计算服务集合
     *
     * @return 多方计算服务集合
     */
    public String[] getMultiCalcServices(){
        // Removes the duplicates that separate putMultiServices calls can leave, keeping
        // first-seen order; each call returns a new array, never null.
        return multiServices.stream().distinct().toArray(String[]::new);
    }


    // HttpMultiCalcNetwork appends this path to an endpoint key to form the URL it posts to.
    public String getMultiCalcSwapsRouter(){
        return multiCalcSwapsRouter;
    }

    // Package-private so that code in this package, such as MultiCalcResolver, reads the builder
    // that makes the network.
    MultiCalcNetworkBuilder getNetworkBuilder(){
        return networkBuilder;
    }


    /**
     * 执行多方计算
     *
     * @param dataValue 多方计算明文
     * @return 多方计算结果
     */
    public Object calc(Object dataValue){
        // Each call builds a fresh network from the current settings and a fresh default resolver,
        // so settings changed between calls take effect.
        return client.doCalc(dataValue);
    }

}
