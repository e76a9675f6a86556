/*
 * Fetches and caches an access token from a login-signature HTTP endpoint. Each fetch signs a
 * nanosecond-time random value with the caller's signFunc and sends account, random value and
 * signature as GET query parameters. A response code of 200 yields the token from the data field.
 * The token is kept until creation time plus timeout milliseconds, and getToken reuses it until
 * then. After that, the next call fetches a new one.
 */
package org.brivobex.core.token;

import java.util.Objects;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.brivobex.utils.DateUtils;
import org.brivobex.utils.JsonUtils;
import org.brivobex.utils.http.HttpClient;

public final class RequestToken {
    private static final Logger log = LoggerFactory.getLogger(RequestToken.class);

    /**
     * Two hours in milliseconds: 1000 * 60 * 60 * 2 = 7,200,000.
     */
    private static final int defaultTimeout = 1000 * 60 * 60 * 2;
    private static final int okCode = 200;

    private static final String api = "/account/login_signature";

    private static final String propertyAccount = "account";
    private static final String propertyRandom = "random_msg";
    private static final String propertySign = "signed_msg";

    private final String account;
    private final Function<String, String> signFunc;
    private final String url;
    private final int timeout;

    /**
     * Null until the first getToken call, then replaced whenever it has expired.
     */
    private Token token;


    /**
     * Pairs a token value with an absolute expiry time in epoch milliseconds, fixed when the token
     * is created.
     */
    private final class Token {
        private final String token;
        private final long expired;

        Token(String tokenValue, int timeout) {
            token = tokenValue;
            // The int timeout is widened to long before the addition. With the default timeout, a
            // token made at time T expires at T + 7,200,000.
            expired = DateUtils.unixMill() + timeout;
        }

        String getToken() {
            return token;
        }

        boolean isExpired() {
            // Reaching the expiry instant already counts as expired, because the check uses <=.
            return expired <= DateUtils.unixMill();
        }
    }

    /**
     * Shape of the login response. Only code 200 counts as success, and data holds the token.
     */
    private static final class Rep {
        public int code;
        public String data;
        public String summary;

        boolean isOk() {
            return code == okCode;
        }
    }

    public RequestToken(
            final String account,
            final Function<String, String> signFunc,
            final String url,
            final int timeout) {
        this.account = account;
        this.signFunc = signFunc;
        this.url = ensureUrl(url);
        this.timeout = timeout;
    }

    private String ensureUrl(final String url) {
        if (url.endsWith(api)) {
            return url;
        }
        return url + api;
    }

    public RequestToken(
            final String account,
            final Function<String, String> signFunc,
            final String url) {
        this(account, signFunc, url, defaultTimeout);
    }

    /**
     * A new token is fetched when none is cached yet or the cached one has expired. Otherwise the
     * cached instance is returned.
     */
    private Token ensureToken(final String account, final Function<String, String> signFunc) {
        if (Objects.isNull(token)) {
            return token = newToken(account, signFunc);
        }
        if (token.isExpired()) {
            return token = newToken(account, signFunc);
        }
        return token;
    }

    private Token newToken(final String account, final Function<String, String> signFunc) {
        try {
            // The random value is the current nanosecond time, and signFunc signs exactly this
            // string. The server receives both, plus the account.
            String rand = String.valueOf(DateUtils.unixNano());
            String sign = signFunc.apply(rand);
            String[] params = new String[]{
                    propertyAccount + '=' + account,
                    propertyRandom + '=' + rand,
                    propertySign + '=' + sign
            };
            String query = String.join("&", params);
            String content = HttpClient
                    .getConfig()
                    .get()
                    .getResponse(url + '?' + query)
                    .getContent();
            // the signature is left out of the logged url
            String loggedUrl = this.url + '?' + propertyAccount + '=' + account + '&' + propertyRandom + '=' + rand;
            log.info("Token query url:" + loggedUrl);
            Rep rep = JsonUtils.toObject(content, Rep.class);
            // A non-200 code throws here, but the catch below wraps this exception as the cause of
            // a second RequestTokenException.
            if (!rep.isOk()) {
                throw new RequestTokenException("(" + rep.code + ") " + rep.summary);
            }
            return new Token(rep.data, timeout);
        } catch (Exception cause) {
            throw new RequestTokenException(cause);
        }
    }

    /**
     * May perform a network request when no valid token is cached, and propagates
     * RequestTokenException on failure.
     */
    public String getToken() {
        return ensureToken(account, signFunc).getToken();
    }

    public String getAccount() {
        return account;
    }
}
