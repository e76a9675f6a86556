/*
 * Entry point for a calculation: newProtocol creates a private client and a protocol bound to it.
 * When the protocol's calc is called it comes back to doCalc, which passes the data and that same
 * protocol to a new default resolver on each call.
 */
package org.brivobex.multicalc;

/**
 * 数据多方计算客户端
 */
@SuppressWarnings({"unused"})
public final class MultiCalcClient {


    private MultiCalcClient(){}

    private MultiCalcProtocol protocol;

    private MultiCalcProtocol instanceProtocol(){
        // The protocol is stored so that doCalc can hand it to the resolver, which means each
        // client owns exactly one protocol.
        protocol = new MultiCalcProtocol(this);
        return protocol;
    }

    Object doCalc(Object dataValue){
        return MultiCalcResolver.defaultCalculator()
                .calc(dataValue, protocol);
    }


    /**
     * 多方计算协议构建
     *
     * @return MultiCalcProtocol
     */
    public static MultiCalcProtocol newProtocol(){
        MultiCalcClient client = new MultiCalcClient();
        return client.instanceProtocol();
    }

}
