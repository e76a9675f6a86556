/*
 * Resolver for the broadcast data protocol. It runs the parent's handling of an incoming data
 * context, then replaces the reply's data with the fixed text SUCCESS while keeping the parent
 * reply's token.
 */
package org.brivobex.multicalc.service.net;

final class MultiCalcDataBroadcastResolver extends MultiCalcDataPatternResolver {
	private static final String resultContent = "SUCCESS";

	@Override
	MultiCalcDataReply resolveDataContext(MultiCalcDataContext context) {
		final MultiCalcDataReply r = super.resolveDataContext(context);
		// The parent reply supplies only the token; its data is dropped.
		return new BroadcastReply(r, resultContent);
	}

	@Override
	public MultiCalcDataProtocol supportProtocol() {
		return MultiCalcDataProtocol.broadcast;
	}

	private final class BroadcastReply implements MultiCalcDataReply {
		private final MultiCalcDataReply reply;
		private final Object data;

		BroadcastReply(MultiCalcDataReply reply, Object data) {
			this.reply = reply;
			this.data = data;
		}

		@Override
		public MultiCalcDataToken getToken() {
			return this.reply.getToken();
		}

		@Override
		public Object getData() {
			return this.data;
		}

		@Override
		public Object getData(int timeoutMilliSeconds) {
			// The timeout is ignored because the data is fixed and already present.
			return this.getData();
		}

	}
}
