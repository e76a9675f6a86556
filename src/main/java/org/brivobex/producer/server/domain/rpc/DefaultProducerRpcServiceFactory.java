/*
 * Creates HTTP-backed RPC client proxies for service interfaces. Each proxy is built with the
 * configured service URL, an RSA signature handler made from the configured private key and its
 * derived public key, and a token builder. init must run through PostConstruct before newInstance,
 * because newInstance passes the token builder and signature handler that init sets. Each
 * newInstance call builds a new invoke handler and service factory, but they all share one lazily
 * created RequestToken.
 */
package org.brivobex.producer.server.domain.rpc;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.brivobex.core.rpc.HttpRpcServiceInvokeHandler;
import org.brivobex.core.token.RequestToken;
import org.brivobex.eos.crypto.KeyFormatTransformer;
import org.brivobex.eos.utils.SignatureUtil;
import org.brivobex.producer.server.config.PropertyConfig;
import org.brivobex.producer.server.domain.rpc.parser.TransactionParser;
import org.brivobex.utils.StringUtils;
import org.brivobex.utils.UrlUtils;
import org.brivobex.utils.rpc.DefaultRpcServiceFactory;
import org.brivobex.utils.rpc.RpcException;
import org.brivobex.utils.rpc.RpcServiceFactory;
import org.brivobex.utils.rpc.RpcServiceInvokeHandler;
import org.brivobex.utils.rpc.RpcServiceTokenBuilder;
import org.brivobex.utils.rpc.RsaRpcServiceSignatureHandler;
import org.brivobex.utils.rpc.parser.RpcParser;

@Component
public final class DefaultProducerRpcServiceFactory implements ProducerRpcServiceFactory {
	@Autowired
	private PropertyConfig config;

	private RsaRpcServiceSignatureHandler signatureHandler;
	private RpcServiceTokenBuilder tokenBuilder;
	/**
	 * Volatile so that the double-checked creation in ensureToken publishes a fully constructed
	 * token to other threads.
	 */
	private volatile RequestToken token;

	@PostConstruct
	private void init() {
		this.tokenBuilder = new ProducerTokenBuilder();
		// The public key is derived from the same private key with
		// KeyFormatTransformer.fromWifToEosKey, so only the private key needs configuring.
		this.signatureHandler = new RsaRpcServiceSignatureHandler(
				config.getPrivateKey(),
				ensurePublicKey(config.getPrivateKey())
		);
	}

	@Override
	public <T> T newInstance(Class<? extends T> serviceInterface) {
		RpcServiceInvokeHandler handler = new HttpRpcServiceInvokeHandler(
				ensureUrl(config.getRpcServiceUrl()),
				tokenBuilder,
				signatureHandler,
				new RpcParser[]{new TransactionParser()}
		);

		RpcServiceFactory factory = new DefaultRpcServiceFactory(handler);
		return factory.newInstance(serviceInterface);
	}

	/**
	 * Falls back to the configured URL when the argument is empty, trims the trailing path symbol,
	 * and throws RpcException if nothing is left.
	 */
	private String ensureUrl(String url) {
		if (StringUtils.isNullOrEmpty(url)) {
			url = config.getRpcServiceUrl();
		}

		url = UrlUtils.removeLastPathSymbol(url);
		if (StringUtils.isNullOrEmpty(url)) {
			throw new RpcException(" RPC 服务地址不存在!");
		}

		return url;
	}

	private String ensurePublicKey(String privateKey) {
		return new KeyFormatTransformer().fromWifToEosKey(privateKey);
	}

	private final class ProducerTokenBuilder implements RpcServiceTokenBuilder {
		@Override
		public String buildToken() {
			// Every token request goes through ensureToken, so all proxies share one RequestToken
			// and read its current token string.
			return ensureToken(this).getToken();
		}
	}

	private RequestToken ensureToken(ProducerTokenBuilder tokenBuilder) {
		// The first check avoids locking once the token exists; the second, inside the lock, stops
		// two threads from both creating one.
		if (token == null) {
			synchronized(this) {
				if (token == null) {
					token = new RequestToken(
							config.getAccount(),
							this::sign,
							config.getTokenServiceHost()
					);
				}
			}
		}

		return token;
	}

	/**
	 * Signs the text with the configured private key; checked exceptions are wrapped in
	 * RuntimeException so this method fits the function-style reference given to RequestToken.
	 */
	private String sign(String plaintext) {
		try {
			return SignatureUtil.sign(
					config.getPrivateKey(),
					new String[]{plaintext}
			);
		} catch (Exception cause) {
			throw new RuntimeException(cause);
		}
	}
}
