/*
 * Spring component that holds settings injected from placeholders such as provider.account and
 * eds.api, and exposes each one through a getter that hands a short key, a supplier of the
 * injected field and a flag to the inherited resolveProperty. Most getters return that result as
 * is. The two EDS timeout getters turn a blank result into "0", and getMultiServiceApi falls back
 * to this server's own URL built from the request. That URL is built once, from whichever request
 * is current on the first call, and is cached in local for every later call.
 */
package org.brivobex.producer.server.config;

import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.brivobex.utils.StringUtils;
import org.brivobex.utils.config.AbstractPropertyWrap;
import org.brivobex.utils.log.Logger;

@Component
public class PropertyConfig extends AbstractPropertyWrap {
    private static final String propertyAccountName = "account";
    private static final String propertyPasswordName = "password";
    private static final String propertyPrivateKeyName = "privateKey";
    private static final String propertyContractApiName = "contractApi";
    private static final String propertyContractExtraApiName = "contractExtraApi";
    private static final String propertyEdsApiName = "edsApi";
    private static final String propertyEdsTimeoutRead = "edsTimeoutRead";
    private static final String propertyEdsTimeoutConnect = "edsTimeoutConnect";
    private static final String propertyCreditProofTimeout = "creditProofTimeout";
    private static final String propertyMultiApiName = "multiServiceApi";
    private static final String propertyTimeoutRead = "timeoutRead";
    private static final String propertyTimeoutConnect = "timeoutConnect";
    private static final String propertyTimeoutReply = "timeoutReply";
    private static final String propertyModelDataRepository = "modelDataRepository";
    private static final String propertyTokenServiceDns = "tokenApi";
    private static final String propertyMessageServiceDns = "messageApi";
    private static final String propertyProxyServiceDns = "proxyApi";
    private static final String propertyRpcServiceUrl = "rpcServiceUrl";

    /**
     * Spring sets these fields after the constructor runs; the suppliers handed to resolveProperty
     * read them at call time, so they see the injected values.
     */
    @Value("${provider.account}")
    private String account;
    @Value("${provider.password}")
    private String password;
    @Value("${provider.key}")
    private String privateKey;
    @Value("${contract.api}")
    private String contractApi;
    @Value("${eds.api}")
    private String edsApi;
    @Value("${creditproof.timeout}")
    private String creditProofTimeout;
    @Value("${multi.service.api}")
    private String multiServiceApi;
    @Value("${multi.network.timeout.connect}")
    private String timeoutConnectNetwork;
    @Value("${multi.network.timeout.read}")
    private String timeoutReadNetwork;
    @Value("${eds.query.timeout.connect}")
    private String edsTimeoutConnectNetwork;
    @Value("${eds.query.timeout.read}")
    private String edsTimeoutReadNetwork;
    @Value("${multi.network.timeout.reply}")
    private String timeoutReply;
    @Value("${model.data.repository}")
    private String modelDataRepository;
    @Value("${message.service.host}")
    private String messageServiceHost;
    @Value("${token.service.host}")
    private String tokenServiceHost;
    @Value("${rpc.service.url}")
    private String rpcServiceUrl;
    @Value("${contract.extra.api}")
    private String contractExtraHost;
    @Value("${proxy.service.host}")
    private String proxyServiceHost;

    /**
     * In a singleton component Spring injects a proxy bound to the current thread's request, so it
     * can be read only while a request is being handled.
     */
    private final HttpServletRequest request;

    /**
     * Null until the first resolveLocalUrl call, then kept for the component's lifetime.
     */
    private String local;

    @Autowired
    public PropertyConfig(Logger logger, HttpServletRequest request) {
        // Only the logger goes to AbstractPropertyWrap; the @Value fields are still unset at this
        // point.
        super(logger);
        this.request = request;
    }

    private String resolveLocalUrl(HttpServletRequest request) {
        if (Objects.nonNull(local)) {
            return local;
        }
        return local = request.getScheme() + "://" + request.getLocalName() + ":" + request.getLocalPort();
    }

    public String getAccount() {
        // Every getter but getLocalUrl goes through resolveProperty; the flag is false only for
        // the two EDS timeouts, the multi-service API and the model data repository.
        return resolveProperty(propertyAccountName, () -> account, true);
    }

    public String getPassword() {
        return resolveProperty(propertyPasswordName, () -> password, true);
    }

    public String getPrivateKey() {
        return resolveProperty(propertyPrivateKeyName, () -> privateKey, true);
    }

    public String getContractApi() {
        return resolveProperty(propertyContractApiName, () -> contractApi, true);
    }

    public String getEdsApi() {
        return resolveProperty(propertyEdsApiName, () -> edsApi, true);
    }

    public String getEdsTimeoutConnectNetwork() {
        String value = resolveProperty(propertyEdsTimeoutConnect, () -> edsTimeoutConnectNetwork, false);
        // Null, empty or whitespace-only results all fall back to "0", so the caller always gets a
        // non-blank string.
        if (StringUtils.isNullOrEmpty(value)) {
            return "0";
        }
        if (StringUtils.isNullOrWhitespace(value)) {
            return "0";
        }
        return value;
    }

    public String getEdsTimeoutReadNetwork() {
        // Same "0" fallback as the EDS connect timeout.
        String value = resolveProperty(propertyEdsTimeoutRead, () -> edsTimeoutReadNetwork, false);
        if (StringUtils.isNullOrEmpty(value)) {
            return "0";
        }
        if (StringUtils.isNullOrWhitespace(value)) {
            return "0";
        }
        return value;
    }

    public String getCreditProofTimeout() {
        return resolveProperty(propertyCreditProofTimeout, () -> creditProofTimeout, true);
    }

    public String getMultiServiceApi() {
        String value = resolveProperty(propertyMultiApiName, () -> multiServiceApi, false);
        // A null or empty result makes this server's own URL the multi-service endpoint, using the
        // same cache as getLocalUrl.
        if (StringUtils.isNullOrEmpty(value)) {
            return resolveLocalUrl(request);
        }
        return value;
    }

    /**
     * The first call must happen during a request so the proxied request can be read; later calls
     * reuse the cached value.
     */
    public String getLocalUrl() {
        return resolveLocalUrl(request);
    }

    public String getTimeoutConnectNetwork() {
        return resolveProperty(propertyTimeoutConnect, () -> timeoutConnectNetwork, true);
    }

    public String getTimeoutReadNetwork() {
        return resolveProperty(propertyTimeoutRead, () -> timeoutReadNetwork, true);
    }

    public String getTimeoutReply() {
        return resolveProperty(propertyTimeoutReply, () -> timeoutReply, true);
    }

    public String getModelDataRepository() {
        return resolveProperty(propertyModelDataRepository, () -> modelDataRepository, false);
    }

    public String getMessageServiceHost() {
        return resolveProperty(propertyMessageServiceDns, () -> messageServiceHost, true);
    }

    public String getRpcServiceUrl() {
        return resolveProperty(propertyRpcServiceUrl, () -> rpcServiceUrl, true);
    }

    public String getTokenServiceHost() {
        return resolveProperty(propertyTokenServiceDns, () -> tokenServiceHost, true);
    }

    public String getContractExtraHost() {
        return resolveProperty(propertyContractExtraApiName, () -> contractExtraHost, true);
    }

    public String getProxyServiceHost() {
        return resolveProperty(propertyProxyServiceDns, () -> proxyServiceHost, true);
    }
}
