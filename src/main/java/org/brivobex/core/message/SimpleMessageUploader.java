/*
 * Posts messages as a JSON array over HTTP to one endpoint, through a process-wide singleton.
 * initializeDefault must create it before defaultUploader or the static uploadAsync helpers are
 * used. Sending goes through a MessageProcessor whose repository is the inner Repository class:
 * synchronous uploads commit on the caller's thread, and asynchronous ones are batched by the
 * processor's worker. Each commit serializes the messages once, attaches the request token as a
 * header and tries the post up to three times, logging the outcome instead of throwing.
 */
package org.brivobex.core.message;

import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.stream.Stream;

import org.brivobex.core.token.RequestToken;
import org.brivobex.utils.JsonUtils;
import org.brivobex.utils.http.HttpClient;
import org.brivobex.utils.http.HttpPost;
import org.brivobex.utils.log.Logger;

public final class SimpleMessageUploader implements MessageUploader {
    private static final String defaultCharset = "utf-8";
    private static final int defaultMaxRetries = 3;
    private static final String api = "/api/up/array";
    private static final String propertyHeaderToken = "user-token";

    private final class Repository implements MessageRepository {

        @Override
        public void store(Message message) {
            if (Objects.isNull(message))
                return;
            // A single message is still wrapped in an array, so the endpoint always receives a
            // JSON array.
            commit(new Message[]{message});
        }

        @Override
        public void store(Message[] messages) {
            if (Objects.isNull(messages))
                return;
            commitStream(Arrays.stream(messages));
        }

        @Override
        public void store(Collection<Message> messages) {
            if (Objects.isNull(messages)) return;
            commitStream(messages.stream());
        }

        private void commitStream(Stream<Message> stream) {
            Message[] arr = stream.filter(Objects::nonNull).toArray(Message[]::new);
            // Empty input, including the empty batch left by a processor shutdown marker, sends no
            // request.
            if (0 == arr.length) return;
            commit(arr);
        }
    }

    private static final class Result {
        public int code;
        public String message;
        private String data;

        boolean isOk() {
            return (0 == code || 200 == code);
        }
    }

    private void commit(Object message) {
        String msg = null;
        byte[] buff;
        HttpPost post;
        try {
            // Serialization, encoding, token lookup and header setup happen once per commit. If
            // any of them fails, the error is logged along with the JSON when it exists, and the
            // messages are dropped without a post.
            msg = JsonUtils.toString(message);
            buff = msg.getBytes(charset);

            post = HttpClient.getConfig()
                    .setProperty(propertyHeaderToken, new String[]{token.getToken()})
                    .post();
        } catch (Exception cause) {
            logger.error(cause);

            if (Objects.nonNull(msg))
                logger.info("[message] [failure]    --> " + msg);
            return;
        }

        // Makes up to maxRetries attempts back to back with no delay, reusing the same body and
        // HttpPost. With the default of 3, a reply that is never ok is logged as a failure after
        // the third try.
        for (int i = 0; maxRetries > i; i++) {
            if (tryCommit(upUrl, buff, post)) {
                logger.info("[message] [ok]    --> " + msg);
                return;
            }
        }

        logger.info("[message] [failure]    --> " + msg);
    }

    private boolean tryCommit(String url, byte[] message, HttpPost post) {
        try {
            // Any exception, whether from the post or from parsing the reply, counts as one failed
            // attempt rather than ending commit.
            String c = post.getResponse(url, message).getContent();
            Result r = JsonUtils.toObject(c, Result.class);
            if (r.isOk()) return true;

            logger.error("(" + r.code + ") " + r.message);
            return false;
        } catch (Exception cause) {
            logger.error(cause);
            return false;
        }
    }

    private final String charset;
    private final String upUrl;
    private final RequestToken token;
    private final Logger logger;
    private final int maxRetries;
    private final MessageProcessor processor;

    private SimpleMessageUploader(String upUrl, RequestToken token, Logger logger) {
        this.upUrl = ensureUrl(upUrl);
        this.token = token;
        this.logger = logger;
        this.maxRetries = defaultMaxRetries;

        // Repository is an inner class, so the processor's repository calls back into this
        // uploader's commit, URL and token.
        this.processor = resolveProcessor();
        this.charset = defaultCharset;
    }

    private String ensureUrl(String url) {
        // Example: "base" becomes "base/api/up/array", while a URL already ending in the API path
        // is left as it is. upUrl must not be null.
        if (url.endsWith(api)) return url;

        return url + api;
    }

    private MessageProcessor resolveProcessor() {
        return MessageProcessor.defaultServer(new Repository());
    }

    @Override
    public void upload(Message message) {
        // Runs commit, with its retries, on the calling thread.
        processor.upload(message);
    }

    @Override
    public void uploadAsync(Message message) {
        processor.uploadAsync(message);
    }

    private static SimpleMessageUploader instance;

    /**
     * The first call wins. Later calls return the existing instance and ignore their arguments.
     */
    public static SimpleMessageUploader initializeDefault(String upUrl, RequestToken token, Logger logger) {
        if (Objects.isNull(instance)) {
            synchronized (SimpleMessageUploader.class) {
                if (Objects.isNull(instance))
                    instance = new SimpleMessageUploader(upUrl, token, logger);
            }
        }
        return instance;
    }

    public static SimpleMessageUploader defaultUploader() {
        if (Objects.isNull(instance))
            throw new MessageUploadException("message uploader is undefined !");
        return instance;
    }

    public static void uploadAsync(MessageData data, String topicType, String to,
                                   MessageType messageType, int timeoutMillis) {
        SimpleMessageUploader p = defaultUploader();
        // The sender is the token's account. The message keeps the caller's to, which may be null
        // rather than "none".
        String acc = p.token.getAccount();
        Message msg = Message.newInstance(data, topicType,
                acc, to, messageType, timeoutMillis);
        p.uploadAsync(msg);
    }

    public static void uploadAsync(MessageData data, String topicType, MessageType messageType, int timeoutMillis) {
        uploadAsync(data, topicType, null, messageType, timeoutMillis);
    }

    public static void uploadAsync(TransactionActionMessageData data, int timeoutMillis) {
        uploadAsync(data, MessageTopicType.bizTransaction, MessageType.biz, timeoutMillis);
    }

    public static void uploadAsync(TransactionActionMessageData data) {
        // Example: transaction data goes out with topic "transaction", type biz and a 24-hour
        // expiry.
        uploadAsync(data, Message.defaultTimeoutMilli);
    }
}
