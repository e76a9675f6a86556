/*
 * Data resolver for the broadcast protocol. The parent pattern resolver handles the incoming
 * context first, and its reply is then wrapped so that the token is kept but the data is always
 * the fixed text SUCCESS, whatever the parent produced.
 */
package org.brivobex.multicalc.net;

/**
 * {@link MultiCalcDataResolver} 的数据广播协议处理器
 */
final class MultiCalcDataBroadcastResolver extends MultiCalcDataPatternResolver {

    private static final String resultContent = "SUCCESS";


    @Override
    MultiCalcDataReply resolveDataContext(MultiCalcDataContext context) {
        MultiCalcDataReply r = super.resolveDataContext(context);
        return new BroadcastReply(r, resultContent);
    }

    @Override
    public MultiCalcDataProtocol supportProtocol() {
        return MultiCalcDataProtocol.broadcast;
    }



    private final class BroadcastReply implements MultiCalcDataReply{

        /**
         * 数据回复对象
         */
        private final MultiCalcDataReply reply;

        /**
         * 多方计算数据包
         */
        private final Object data;

        BroadcastReply(MultiCalcDataReply reply, Object data){
            this.reply = reply;
            this.data = data;
        }

        @Override
        public MultiCalcDataToken getToken() {
            return reply.getToken();
        }

        @Override
        public Object getData() {
            return data;
        }

        @Override
        public Object getData(int timeoutMilliSeconds) {
            // The timeout is ignored and the call returns at once, because the data is fixed and
            // never awaited.
            return data;
        }
    }
}
