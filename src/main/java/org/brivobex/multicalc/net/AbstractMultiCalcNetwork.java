/*
 * Base for a multi-party calculation network built from one protocol. The constructor first
 * derives the network ID by hashing, with DigestUtils.md5, the sorted valid services followed by
 * the contract and transaction IDs. It then builds an endpoint resolver that lays the same sorted
 * services out as a ring with at most one local member; get, getIndex, prev, next, local and all
 * delegate to that ring. Sending wraps data with the MultiCalcDataResolver chosen by the data
 * protocol, logs it, encodes it in the protocol charset and hands the bytes to the subclass's
 * resolveSend; tryBroadcast does this for every non-local endpoint. Feature registration is keyed
 * by the network ID.
 */
package org.brivobex.multicalc.net;

import java.util.Arrays;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;

import org.brivobex.multicalc.MultiCalcException;
import org.brivobex.multicalc.MultiCalcProtocol;
import org.brivobex.utils.DigestUtils;
import org.brivobex.utils.StringUtils;

/**
 * 抽象网络
 */
abstract class AbstractMultiCalcNetwork implements MultiCalcNetwork {


    /**
     * 协议
     */
    private final MultiCalcProtocol protocol;

    /**
     * 网络ID
     */
    private final String netId;

    /**
     * 终端解析器
     */
    private final MultiCalcNetworkEndpointResolver endpointResolver;


    /**
     * 构造函数
     *
     * @param protocol 多方计算协议
     */
    AbstractMultiCalcNetwork(MultiCalcProtocol protocol){
        this.protocol = protocol;
        // The order of these steps matters. The inner resolver reads this.protocol, so protocol is
        // assigned first, and getEndpointInstantiation and getEndpointResolver are subclass hooks
        // run inside this constructor, before any subclass field initializers or constructor body,
        // so overrides must not rely on subclass instance fields.
        this.netId = resolveNetworkId(protocol);
        this.endpointResolver = getEndpointResolver(protocol, getEndpointInstantiation());
    }


    /**
     * 解析网络ID
     *
     * @param protocol 多方计算协议
     * @return 网络ID
     */
    private String resolveNetworkId(MultiCalcProtocol protocol){
        try{
            //  多方服务 + 合同ID + 交易ID
            String joined = String.join("", getMultiCalcServices(protocol))
                    + protocol.getContractId()
                    + protocol.getTransactionId();
            return DigestUtils.md5(joined);
        }catch (Exception e){
            // Any failure, including the no-usable-services exception, reaches the caller wrapped
            // in a MultiCalcException with code -1 and the original cause.
            throw new MultiCalcException(e);
        }
    }


    /**
     * 获取终端解析器
     *
     * @param protocol              数据多方计算协议
     * @param endpointInstantiation 终端实例化
     * @return 终端解析器
     */
    MultiCalcNetworkEndpointResolver getEndpointResolver(MultiCalcProtocol protocol,
                                                         MultiCalcNetworkEndpointInstantiation endpointInstantiation){
        // The default hook returns the inner ring resolver and ignores the protocol argument; it
        // runs during construction.
        return new SimpleEndpointResolver(this, endpointInstantiation);
    }


    /**
     * 获取多方计算服务集合
     *
     * @param protocol 多方计算协议
     * @return 多方计算服务集合
     */
    private String[] getMultiCalcServices(MultiCalcProtocol protocol){
        // Called once for the ID and again when the resolver lists endpoints, so both see the same
        // filtered, sorted list.
        String[] services = protocol.getMultiCalcServices();
        if(Objects.isNull(services)){
            throw new MultiCalcNetworkServicesUnavailableException();
        }

        // Drops blank entries and sorts in natural String order, so the same service set yields
        // the same indexes and network ID whatever order the services were added in.
        services = Arrays.stream(services)
                .filter(this::isValidService)
                .sorted()
                .toArray(String[]::new);

        // An empty result after filtering means no usable service, for example when only
        // whitespace entries such as " " were added.
        if (0 == services.length){
            throw new MultiCalcNetworkServicesUnavailableException();
        }

        return services;
    }


    /**
     * 是否为有效服务标识
     *
     * @param s 服务标识
     * @return 验证结果
     */
    boolean isValidService(String s){
        // Rejects anything StringUtils treats as null, empty or whitespace-only; it is
        // package-private and overridable, so a subclass can narrow which services count.
        return !StringUtils.isNullOrEmpty(s) && !StringUtils.isNullOrWhitespace(s);
    }


    @Override
    public final String getNetworkId() {
        return netId;
    }

    @Override
    public final int getIndex(MultiCalcNetworkEndpoint endpoint) {
        // Matches by endpoint key and returns -1 when absent; a null endpoint throws
        // NullPointerException inside the filter.
        return endpointResolver.getIndex(endpoint);
    }

    @Override
    public final MultiCalcNetworkEndpoint get(int index) {
        return endpointResolver.get(index);
    }

    @Override
    public final MultiCalcNetworkEndpoint get(String key) {
        return endpointResolver.get(key);
    }

    @Override
    public final MultiCalcNetworkEndpoint prev() {
        return endpointResolver.prev();
    }

    @Override
    public final MultiCalcNetworkEndpoint next() {
        return endpointResolver.next();
    }

    @Override
    public final MultiCalcNetworkEndpoint local() {
        return endpointResolver.local();
    }

    @Override
    public final MultiCalcNetworkEndpoint[] all() {
        return endpointResolver.all();
    }

    @Override
    public final MultiCalcProtocol getProtocol() {
        return protocol;
    }


    @Override
    public final  void registerAcceptedFeature(String featureId,
                                               Function<MultiCalcDataContext, Object> acceptedFeature,
                                               MultiCalcDataProtocol dataProtocol) {
        // The registration is passed this network's ID together with featureId, so networks built
        // from the same services, contract ID and transaction ID use the same key.
        MultiCalcDataResolver.getResolver(dataProtocol)
                .registerAcceptFeature(netId, featureId, acceptedFeature);
    }

    @Override
    public final void unregisterAcceptedFeature(String featureId, MultiCalcDataProtocol dataProtocol) {
        MultiCalcDataResolver.getResolver(dataProtocol)
                .unregisterAcceptFeature(netId, featureId);
    }


    @Override
    public final String trySend(Object data, MultiCalcDataProtocol dataProtocol, MultiCalcNetworkEndpoint endpoint) {
        // The local endpoint is passed as the sender; if the local service matches no added
        // service, that argument is null.
        String wrapped = MultiCalcDataResolver.getResolver(dataProtocol)
                .wrapData(data, local());

        protocol.getLogger().info("[swaps.data]    --> " + wrapped);

        // The string is encoded with the protocol charset, and the reply returned is whatever the
        // subclass's resolveSend produces.
        return resolveSend(wrapped.getBytes(protocol.getEncoding()), endpoint);
    }

    @Override
    public final void tryBroadcast(Object data) {
        // Sends one by one with the broadcast data protocol; a failure for one peer is logged and
        // the loop moves on, so no error reaches the caller and replies are discarded.
        Arrays.stream(all())
                .filter(e -> !e.isLocal())
                .forEach(e -> {
                    try {
                        trySend(data, MultiCalcDataProtocol.broadcast, e);
                    }catch (Exception err){
                        protocol.getLogger().error(err);
                    }
                });
    }

    /**
     * 发送数据
     *
     * @param dataBuffer 数据缓冲区
     * @param endpoint 网络终端
     * @return 回复内容
     */
    abstract String resolveSend(byte[] dataBuffer, MultiCalcNetworkEndpoint endpoint);


    /**
     * 获取终端实例化类型
     *
     * @return 终端实例化
     */
    abstract MultiCalcNetworkEndpointInstantiation getEndpointInstantiation();



    /**
     * Ring of endpoints in sorted service order whose indexes equal their array positions 0 to
     * n-1; every lookup is a linear scan of this fixed array.
     */
    private final class SimpleEndpointResolver implements MultiCalcNetworkEndpointResolver {


        /**
         * 终端集合
         */
        private final EndpointIndexable[] endpoints;

        /**
         * 终端数量
         */
        private final int endpointCount;

        /**
         * 多方计算网络
         */
        private final MultiCalcNetwork network;

        /**
         * 终端实例化
         */
        private final MultiCalcNetworkEndpointInstantiation endpointInstantiation;


        /**
         * 构造函数
         *
         * @param network               多方计算网络
         * @param endpointInstantiation 终端实例化对象
         */
        SimpleEndpointResolver(MultiCalcNetwork network,
                               MultiCalcNetworkEndpointInstantiation endpointInstantiation) {

            this.network = network;

            this.endpointInstantiation = endpointInstantiation;

            this.endpoints = resolveEndpoints();

            // Derived from the array just built; n is at least 1, because an empty service list
            // throws earlier.
            this.endpointCount = endpoints.length;
        }


        /**
         * 解析终端集合
         *
         * @return 多方计算网络终端集合
         */
        private EndpointIndexable[] resolveEndpoints(){
            // The local service must be non-blank or construction fails with
            // MultiCalcNetworkLocalUnavailableException, which is not wrapped; being valid does
            // not require it to be among the services.
            String l = protocol.getLocalService();
            if(!isValidService(l)){
                throw new MultiCalcNetworkLocalUnavailableException();
            }

            String[] services = getMultiCalcServices(protocol);

            int len = services.length;
            EndpointIndexable[] buf = new EndpointIndexable[len];
            for (int i = 0;i < len;i ++){
                String s = services[i];
                // The local flag comes from exact string equality with the local service. For
                // example, services [a, b, c] with local b give a=0, b=1 (local) and c=2.
                MultiCalcNetworkEndpoint e = endpointInstantiation.newInstance(s, l.equals(s), network);
                buf[i] = new EndpointIndexable(i, e);
            }
            return buf;
        }


        /**
         * 实例化新的终端
         *
         * @param local   本地服务
         * @param service 多方计算服务
         * @return 多方计算网络终端
         */
        private MultiCalcNetworkEndpoint newInstance(String local, String service){
            return endpointInstantiation.newInstance(service, local.equals(service), network);
        }


        @Override
        public int getIndex(MultiCalcNetworkEndpoint endpoint) {
            Optional<EndpointIndexable> opt = Arrays.stream(endpoints)
                    .filter(e -> e.getEndpoint().getKey().equals(endpoint.getKey()))
                    .findFirst();
            return opt.map(EndpointIndexable::getIndex)
                    .orElse(-1);
        }

        @Override
        public MultiCalcNetworkEndpoint get(int index) {
            // Returns null rather than throwing for an index outside 0 to n-1.
            Optional<EndpointIndexable> opt = Arrays.stream(endpoints)
                    .filter(e -> index == e.getIndex())
                    .findFirst();
            return opt.map(EndpointIndexable::getEndpoint)
                    .orElse(null);
        }

        @Override
        public MultiCalcNetworkEndpoint get(String key) {
            // Exact key match; it returns null for an unknown key, and also for a null key, since
            // String.equals(null) is false.
            Optional<EndpointIndexable> opt = Arrays.stream(endpoints)
                    .filter(e -> e.getEndpoint().getKey().equals(key))
                    .findFirst();
            return opt.map(EndpointIndexable::getEndpoint)
                    .orElse(null);
        }

        @Override
        public MultiCalcNetworkEndpoint prev() {
            EndpointIndexable l = localService();
            if(Objects.isNull(l)){
                return null;
            }

            // Wraps to the left: with 3 endpoints and local at 0, off is -1 and becomes 3 + -1 =
            // 2, the last endpoint; with one endpoint, prev and next both return the local
            // endpoint itself.
            int off = l.getIndex() - 1;
            if (0 > off) {
                off = endpointCount + off;
            }

            return endpoints[off].getEndpoint();
        }

        @Override
        public MultiCalcNetworkEndpoint next() {
            EndpointIndexable l = localService();
            if(Objects.isNull(l)){
                return null;
            }

            // Wraps to the right: with 3 endpoints and local at 2, off is 3, which equals the
            // count, so it resets to 0.
            int off = l.getIndex() + 1;
            if (off == endpointCount) {
                off = 0;
            }

            return endpoints[off].getEndpoint();
        }

        @Override
        public MultiCalcNetworkEndpoint local() {
            EndpointIndexable e = localService();
            if(Objects.nonNull(e)){
                return e.getEndpoint();
            }
            return null;
        }

        /**
         * 获取本地服务:
         * <pre>
         *     当前数据多方计算节点
         * </pre>
         *
         * @return 本地服务
         */
        private EndpointIndexable localService(){
            // Returns the first endpoint flagged local, or null when the local service matches
            // none, which in turn makes prev, next and local return null.
            Optional<EndpointIndexable> opt = Arrays.stream(endpoints)
                    .filter(e -> e.getEndpoint().isLocal())
                    .findFirst();
            return opt.orElse(null);
        }


        @Override
        public MultiCalcNetworkEndpoint[] all() {
            // Each call returns a new array, so changes to it do not alter the ring.
            return Arrays.stream(endpoints)
                    .map(EndpointIndexable::getEndpoint)
                    .toArray(MultiCalcNetworkEndpoint[]::new);
        }
    }


    /**
     * 服务终端可索引化
     */
    private final class EndpointIndexable{

        /**
         * 索引
         */
        private final int index;

        /**
         * 服务终端
         */
        private final MultiCalcNetworkEndpoint endpoint;


        /**
         * 构造函数
         *
         * @param index 索引
         * @param endpoint 终端
         */
        EndpointIndexable(int index, MultiCalcNetworkEndpoint endpoint) {
            this.index = index;
            this.endpoint = endpoint;
        }

        int getIndex() {
            return index;
        }

        MultiCalcNetworkEndpoint getEndpoint() {
            return endpoint;
        }
    }


}
