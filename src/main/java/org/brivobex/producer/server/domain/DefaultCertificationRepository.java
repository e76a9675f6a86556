/*
 * Stores, looks up and clears certifications through a remote HTTP service whose base address
 * comes from configuration. put serializes the certification into a JSON body and POSTs it, while
 * lastToken and lastKey fill a path template and send a GET. Every response body passes through
 * doQuery, which parses it into a Result wrapper, checks its code and returns the data part, so
 * lookups yield a CertificationObject and writes yield a Boolean. Instances keep only the final
 * base address, so calls share no mutable state.
 */
package org.brivobex.producer.server.domain;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.brivobex.core.certification.Certification;
import org.brivobex.core.certification.CertificationRepository;
import org.brivobex.modelcalc.core.EdsException;
import org.brivobex.producer.server.ProducerServiceException;
import org.brivobex.producer.server.config.PropertyConfig;
import org.brivobex.producer.server.domain.exceptions.CertificationCleanException;
import org.brivobex.producer.server.domain.exceptions.CertificationPutException;
import org.brivobex.utils.JsonUtils;
import org.brivobex.utils.UrlUtils;
import org.brivobex.utils.exception.BaseException;
import org.brivobex.utils.exception.TransferException;
import org.brivobex.utils.http.HttpClient;
import org.brivobex.utils.http.HttpResponse;

/**
 * @className - DefaultCertificationRepository
 *
 * @desc: [产品接口服务] 认证仓储操作的默认适配实现。
 *
 */
@Component
final class DefaultCertificationRepository implements CertificationRepository {

    /**
     * @name - stateCreated = 0x01
     * @desc - 存储的认证状态。 Provider: {@link CertificationObject#getState()}
     */
    private final static byte stateCreated = 0x01;
    /**
     * @name - stateClean = 0x02
     * @desc - 清理的认证状态 Provider: {@link CertificationObject#getState()}
     */
    private final static byte stateClean = 0x02;
    /**
     * @name - defaultCharset = "utf-8"
     * @desc - 默认的字符集
     */
    private final static String defaultCharset = "utf-8";
    /**
     * @name - parameterQueryToken = "#{token}"
     * @desc - 查询参数模板：{token}
     */
    private final static String parameterQueryToken = "#{token}";
    /**
     * @name - parameterQueryKey = "#{key}"
     * @desc - 查询参数模板：{key}
     */
    private final static String parameterQueryKey = "#{key}";
    /**
     * @name - apiPut = "/api/cert/add"
     * @desc - 认证创建接口。
     */
    private final static String apiPut = "/api/cert/add";
    /**
     * @name - apiQueryToken = "/api/cert/token/#{token}"
     * @desc - 通过Token获取最新的认证信息。
     */
    private final static String apiQueryToken = "/api/cert/token/" + parameterQueryToken;
    /**
     * @name - apiQueryKey = "/api/cert/key/#{key}"
     * @desc - 通过Key获取最新的认证信息。
     */
    private final static String apiQueryKey = "/api/cert/key/" + parameterQueryKey;
    /**
     * @name - apiCleanToken = "/api/cert/clean/token/#{token}"
     * @desc - 清理认证
     */
    private final static String apiCleanToken = "/api/cert/clean/token/" + parameterQueryToken;
    /**
     * @name - dns
     * @desc - 认证服务地址
     */
    private final String dns;
    /**
     * @method - constructor
     * 使用指定的配置实例初始化类{@linkplain DefaultCertificationRepository}新实例。
     *
     * @param properties
     * {@link PropertyConfig}类实例。
     */
    @Autowired
    public DefaultCertificationRepository(PropertyConfig properties) {
        // Computed once in the constructor; every request URL is this value followed by one of the
        // path constants, each of which starts with a slash.
        this.dns = UrlUtils.removeLastPathSymbol(properties.getEdsApi());
    }

    /**
     * @method - put
     * 创建新的认证凭证。
     *
     * @param certification
     * 新的认证凭证。{@linkplain CertificationRepository#put(Certification)}
     */
    @Override
    public void put(Certification certification) {
        // Copies the caller's certification into a plain field object, so the JSON body carries
        // those fields plus an empty descrip.
        CertificationPO po = new CertificationPO(certification);
        String url = this.dns + apiPut;

        HttpResponse response = HttpClient.getConfig()
                .setCharset(defaultCharset)
                .post()
                .getResponse(url, getDataBuffer(po));
        // A true data flag returns normally and a false flag ends in CertificationPutException. A
        // non-ok code makes doQuery throw before this check is reached.
        if (doQuery(response, BooleanResult.class)) {
            return;
        };
        throw new CertificationPutException(null);
    }

    /**
     * Serializes any object to JSON and encodes it with the same UTF-8 charset each request sets.
     * Any failure, in serialization or in encoding, surfaces as ProducerServiceException.
     */
    private byte[] getDataBuffer(Object data) {
        try {
            String str = JsonUtils.toString(data);
            return str.getBytes(defaultCharset);
        } catch (Exception cause) {
            throw new ProducerServiceException(cause);

        }
    }

    /**
     * Reads the response body, maps it onto the given Result subclass and returns its data field.
     * A code other than "0" or "200" raises a TransferException carrying the service's code and
     * message. Inside the catch, an exception that is already a BaseException is rethrown
     * unchanged and any other is wrapped in EdsException, so callers see only those two kinds.
     */
    private <T> T doQuery(HttpResponse response, Class<? extends Result<T>> resultClass) {
        try {
            String content = response.getContent();
            Result<T> result = JsonUtils.toObject(content, resultClass);
            if (!result.isOk()) {
                throw new TransferException(result.code, result.message);
            }
            return result.data;
        } catch (Exception cause) {
            if (cause instanceof BaseException) {
                throw (BaseException) cause;
            }
            throw new EdsException(cause);
        }
    }

    /**
     * @method - lastToken
     * 通过令牌获取指定的最新认证凭证。
     *
     * @param token
     * 通信凭证。{@link Certification#getToken()}
     *
     * @return
     * 认证凭证{@link Certification}
     */
    @Override
    public Certification lastToken(String token) {
        // String.replace substitutes every occurrence of the template with the token as given; for
        // token "abc" the path becomes "/api/cert/token/abc".
        String url = this.dns + apiQueryToken.replace(parameterQueryToken, token);
        return this.getCertification(url);
    }

    /**
     * Shared by both lookups: performs a GET and returns the parsed CertificationObject, so the
     * returned Certification is whatever the service placed in the data field.
     */
    private Certification getCertification(String url) {
        HttpResponse response = HttpClient.getConfig()
                .setCharset(defaultCharset)
                .get()
                .getResponse(url);
        return doQuery(response, CertificationResult.class);
    }

    /**
     * @method - lastKey
     * 通过指纹获取指定的最新认证凭证。
     *
     * @param key
     * 指纹。{@link Certification#getKey()}
     *
     * @return
     * 认证凭证{@link Certification}
     */
    @Override
    public Certification lastKey(String key) {
        // Same path filling as lastToken, e.g. key "k1" gives "/api/cert/key/k1".
        String url = this.dns + apiQueryKey.replace(parameterQueryKey, key);
        return this.getCertification(url);
    }

    /**
     * @method - remove
     * 通过令牌编号清理指定认证。
     *
     * @param certification
     * 需要清理的认证。{@link Certification}
     */
    @Override
    public void remove(Certification certification) {
        // Clearing is addressed by the token alone and sent as a GET. The token is also passed to
        // CertificationCleanException when the service answers false.
        String url = this.dns + apiCleanToken.replace(parameterQueryToken, certification.getToken());
        HttpResponse response = HttpClient.getConfig()
                .setCharset(defaultCharset)
                .get()
                .getResponse(url);
        if (doQuery(response, BooleanResult.class)) {
            return;
        }
        throw new CertificationCleanException(certification.getToken());
    }

    /**
     * Field-backed Certification used as the data type of lookup replies and as the base of the
     * put request body. Each getter returns its public field.
     */
    private static class CertificationObject implements Certification {

        public String key;
        public String token;
        public String scope;
        public String account;
        public long factor;
        public long timestamp;
        public String[] parameters;
        public String sign;
        public int sta;

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public String getToken() {
            return token;
        }

        @Override
        public String getScope() {
            return scope;
        }

        @Override
        public String getAccount() {
            return account;
        }

        @Override
        public long getFactor() {
            return factor;
        }

        @Override
        public long getTimestamp() {
            return timestamp;
        }

        @Override
        public String[] getParameters() {
            return parameters;
        }

        @Override
        public String getSign() {
            return sign;
        }

        @Override
        public byte getState() {
            // The state is held as an int and narrowed to a byte, which keeps only the low eight
            // bits, so sta 258 reads as 2.
            return (byte) sta;
        }
    }

    /**
     * Request body for put: it inherits the fields, adds descrip, and exposes getSta and
     * getDescrip beside the Certification getters.
     */
    private final static class CertificationPO extends CertificationObject implements Certification {

        public String descrip;

        /**
         * Leaves every inherited field at its default and sets descrip to an empty string.
         */
        public CertificationPO() {
            this.descrip = "";
        }

        /**
         * Calls this() first so descrip is "" before the fields are copied. The state byte widens
         * into the int sta and keeps its sign, so a state of -1 is stored as -1.
         */
        CertificationPO(Certification certification){
            this();
            this.account = certification.getAccount();
            this.factor = certification.getFactor();
            this.key = certification.getKey();
            this.parameters = certification.getParameters();
            this.scope = certification.getScope();
            this.sign = certification.getSign();
            this.timestamp = certification.getTimestamp();
            this.token = certification.getToken();
            this.sta = certification.getState();
        }

        @Override
        public String getKey() {
            return super.getKey();
        }

        @Override
        public String getToken() {
            return super.getToken();
        }

        @Override
        public String getScope() {
            return super.getScope();
        }

        @Override
        public String getAccount() {
            return super.getAccount();
        }

        @Override
        public long getFactor() {
            return super.getFactor();
        }

        @Override
        public long getTimestamp() {
            return super.getTimestamp();
        }

        @Override
        public String[] getParameters() {
            return super.getParameters();
        }

        @Override
        public String getSign() {
            return super.getSign();
        }

        @Override
        public byte getState() {
            return super.getState();
        }

        /**
         * Returns the state as an int after the byte narrowing in getState.
         */
        public int getSta() {
            return super.getState();
        }

        public String getDescrip() {
            return descrip;
        }
    }

    /**
     * Envelope for every service reply: a string code, a message and a typed data payload.
     */
    private static abstract class Result<T> {
        public String code;
        public String message;
        public T data;

        boolean isOk() {
            // Only "0" and "200" count as success. A missing code is null and fails, because
            // equals is called on the literals.
            return "0".equals(code) || "200".equals(code);
        }
    }


    /**
     * Concrete subclasses fix the data type, so doQuery can be given one class for each reply
     * shape.
     */
    private static final class BooleanResult extends Result<Boolean> {}


    private static final class CertificationResult extends Result<CertificationObject> {}
}
