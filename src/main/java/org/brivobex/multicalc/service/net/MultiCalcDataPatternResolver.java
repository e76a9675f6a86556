/*
 * Parses and builds messages of the form netId/sender/protocol/data for a resolver subclass that
 * names its protocol through supportProtocol(). Incoming text goes into a PatternVerification,
 * which matches it once and caches the parts. resolveContext then turns a valid match into a
 * PatternContext, but only when its protocol name equals the subclass's, ignoring case. wrapData
 * runs the other way, printing a PatternContext in the same slash-joined form.
 */
package org.brivobex.multicalc.service.net;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.brivobex.utils.StringUtils;

/**
 *	                    协议模式解析器
 * 
 * 
 *
 */
abstract class MultiCalcDataPatternResolver extends MultiCalcDataResolver {
	/**
	 * Group names shared by protocolPattern and PatternVerification.isValid.
	 */
	private static final String protocolPatternName = "p";
	private static final String protocolPatternNetName = "n";
	private static final String protocolPatternSenderName = "s";
	private static final String protocolPatternDataName = "d";
	private static final String protocolPatternGroupSplit = "/";
	/**
	 * Matches the whole string netId/sender/protocol/data; \w excludes '/', so only the data group
	 * may hold slashes, e.g. "n1/2/swaps/a/b" gives n1, 2, swaps and a/b.
	 */
	private static final Pattern protocolPattern = Pattern.compile(String.join(protocolPatternGroupSplit,
			"^(?<" + protocolPatternNetName + ">\\w+)", "(?<" + protocolPatternSenderName + ">\\d+)",
			"(?<" + protocolPatternName + ">\\w+)", "(?<" + protocolPatternDataName + ">\\S+)$"));

	@Override
	MultiCalcDataVerification getDataVerification(String dataContent) {
		return new PatternVerification(dataContent);
	}

	@Override
	MultiCalcDataContext resolveContext(MultiCalcDataVerification verificationContext) {
		if (!(verificationContext instanceof PatternVerification))
			throw new MultiCalcDataVerificationUnsupportedException(verificationContext);

		PatternVerification v = (PatternVerification) verificationContext;
		// A null return tells MultiCalcDataResolver.tryResolveData that this resolver does not
		// handle the message, so resolveData moves on to the next resolver.
		if (checkProtocol(v))
			return new PatternContext(v.getNetworkId(), v.getSender(), v.getData());

		return null;
	}

	private boolean checkProtocol(PatternVerification verification) {
		// Case-insensitive, so "SWAPS" in a message still selects the swaps resolver.
		return verification.getProtocol().toUpperCase().equals(supportProtocol().getName().toUpperCase());
	}

	@Override
	public String wrapData(Object data, MultiCalcNetworkEndpoint endpoint) {
		// The output parses back through protocolPattern only when the network id is word
		// characters and String.valueOf(data) is non-empty with no whitespace.
		return (new PatternContext(endpoint.getNetwork().getNetworkId(), endpoint.getIndex(), data)).toString();
	}

	/**
	 * 数据协议上下文
	 * 
	 *
	 */
	private final class PatternContext implements MultiCalcDataContext {
		private final String netId;
		private final int endpointId;
		private final MultiCalcDataToken token;
		private final Object data;

		PatternContext(String netId, int endpointId, Object data) {
			this.netId = netId;
			this.endpointId = endpointId;
			this.data = data;
			// Uses the enclosing resolver's protocol; the token order is protocol/netId/endpoint,
			// e.g. "swaps/n1/2".
			this.token = MultiCalcDataToken.createToken(netId, endpointId, supportProtocol());
		}

		@Override
		public MultiCalcDataToken getTokenObj() {
			return this.token;
		}

		@Override
		public Object getData() {
			return this.data;
		}

		@Override
		public int getSender() {
			return this.endpointId;
		}

		@Override
		public String getNetwork() {
			return this.netId;
		}

		@Override
		public String toString() {
			return String.join(protocolPatternGroupSplit, this.netId, String.valueOf(this.endpointId),
					supportProtocol().getName(), String.valueOf(this.data));
		}

	}

	/**
	 * 数据协议验证器
	 * 
	 *
	 */
	private final class PatternVerification implements MultiCalcDataVerification {
		private final String content;
		/**
		 * Non-null once parsing has run, which makes the cached valid flag and parts final.
		 */
		private Matcher matcher;
		private boolean valid;
		private String networkId;
		private int sender;
		private String protocol;
		private String data;

		PatternVerification(String content) {
			this.content = content;
		}

		@Override
		public String getContent() {
			return this.content;
		}

		@Override
		public boolean isValid() {
			if (Objects.nonNull(this.matcher))
				return this.valid;

			// Null or empty content leaves matcher unset, so this check runs again on each call.
			if (StringUtils.isNullOrEmpty(this.content))
				return (this.valid = false);

			this.matcher = protocolPattern.matcher(this.content);
			this.valid = this.matcher.find();
			if (this.valid) {
				this.networkId = this.matcher.group(protocolPatternNetName);
				// Sender is only digits here; a value too large for an int makes the content
				// invalid.
				try {
					this.sender = Integer.parseInt(this.matcher.group(protocolPatternSenderName));
				} catch (NumberFormatException cause) {
					return (this.valid = false);
				}
				this.protocol = this.matcher.group(protocolPatternName);
				this.data = this.matcher.group(protocolPatternDataName);
			}
			return this.valid;
		}

		/**
		 * Each getter parses on first use; on invalid content it gives null or 0, except
		 * networkId, which an out-of-range sender leaves set.
		 */
		String getNetworkId() {
			isValid();
			return this.networkId;
		}

		int getSender() {
			isValid();
			return this.sender;
		}

		String getProtocol() {
			isValid();
			return this.protocol;
		}

		String getData() {
			isValid();
			return this.data;
		}

	}

}
