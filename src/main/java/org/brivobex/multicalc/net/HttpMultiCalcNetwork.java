/*
 * HTTP transport for the abstract network, in which each endpoint key is a service string used as
 * a URL prefix. resolveSend POSTs the encoded bytes to the key plus the swaps path, using the
 * protocol's charset, connect and read timeouts and keep-alive, then logs and returns the reply
 * body. Endpoints are plain holders of key, local flag and owning network, created by one shared
 * stateless factory.
 */
package org.brivobex.multicalc.net;

import org.brivobex.multicalc.MultiCalcException;
import org.brivobex.multicalc.MultiCalcProtocol;
import org.brivobex.utils.http.HttpClient;

class HttpMultiCalcNetwork extends AbstractMultiCalcNetwork {

    /**
     * 构造函数
     *
     * @param protocol 多方计算协议
     */
    HttpMultiCalcNetwork(MultiCalcProtocol protocol) {
        super(protocol);
    }

    @Override
    String resolveSend(byte[] dataBuffer, MultiCalcNetworkEndpoint endpoint) {

        try{

            MultiCalcProtocol p = getProtocol();

            // Encoding and timeouts are read from the protocol on every send, so protocol changes
            // apply to later sends.
            String rep = HttpClient
                    .getConfig()
                    .setCharset(p.getEncoding().name())
                    .setConnectTimeOut(p.getConnectTimeoutMilliSeconds())
                    .setReadTimeOut(p.getReadTimeoutMilliSeconds())
                    .setKeepAlive(true)
                    .post()
                    .getResponse(resolveSwapApi(endpoint), dataBuffer)
                    .getContent();

            p.getLogger().info("[reply.response]    --> " + rep);

            return rep;

        }catch (Exception e){
            // Any failure, including a timeout, is rethrown as a MultiCalcException with code -1
            // that keeps the original cause.
            throw new MultiCalcException(e);
        }

    }

    @Override
    MultiCalcNetworkEndpointResolver getEndpointResolver(MultiCalcProtocol protocol, MultiCalcNetworkEndpointInstantiation endpointInstantiation) {
        return super.getEndpointResolver(protocol, endpointInstantiation);
    }

    @Override
    boolean isValidService(String s) {
        return super.isValidService(s);
    }


    String resolveSwapApi(MultiCalcNetworkEndpoint endpoint){
        MultiCalcProtocol p = getProtocol();
        String r = endpoint.getKey() + p.getMultiCalcSwapsRouter();

        p.getLogger().info("[swaps]    --> " + r);

        return r;
    }

    @Override
    MultiCalcNetworkEndpointInstantiation getEndpointInstantiation() {
        // Returns a static instance, so it is ready even though the base constructor calls this
        // before this class's constructor body runs.
        return HttpMultiCalcNetworkEndpointInstantiation.single;
    }


    /**
     * {@link #getEndpointInstantiation}
     */
    private final static class HttpMultiCalcNetworkEndpointInstantiation implements MultiCalcNetworkEndpointInstantiation{

        /**
         * 单实例
         */
        final static HttpMultiCalcNetworkEndpointInstantiation single = new HttpMultiCalcNetworkEndpointInstantiation();

        @Override
        public MultiCalcNetworkEndpoint newInstance(String multiCalcService, boolean local, MultiCalcNetwork network) {
            return new HttpEndpoint(multiCalcService, local, network);
        }
    }


    /**
     * Immutable holder; the network identifies endpoints by getKey, the service string, and not by
     * object equality.
     */
    private final static class HttpEndpoint implements MultiCalcNetworkEndpoint{

        /**
         * 多方计算服务
         */
        private final String service;

        /**
         * 本地服务
         */
        private final boolean local;

        /**
         * 多方计算网络
         */
        private final MultiCalcNetwork network;

        HttpEndpoint(String service, boolean local, MultiCalcNetwork network){
            this.service = service;
            this.local = local;
            this.network = network;
        }

        @Override
        public String getKey() {
            return service;
        }

        @Override
        public boolean isLocal() {
            return local;
        }

        @Override
        public MultiCalcNetwork getNetwork() {
            return network;
        }
    }
}
