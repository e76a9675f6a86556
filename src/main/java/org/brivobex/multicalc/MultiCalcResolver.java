package org.brivobex.multicalc;

import org.brivobex.multicalc.net.MultiCalcNetwork;
import org.brivobex.multicalc.simple.SimpleDataMultiCalcResolver;

/**
 * 数据多方计算处理器
 */
@SuppressWarnings({"unused"})
public abstract class MultiCalcResolver {


    /**
     * 获取数据多方计算处理器
     *
     * @param protocol 数据多方计算协议
     * @return MultiCalcResolver
     */
    static MultiCalcResolver getCalculator(MultiCalcProtocol protocol){
        return defaultCalculator();
    }


    /**
     * 获取默认数据多方计算处理器
     *
     * @return 默认数据多方计算处理器
     */
    static MultiCalcResolver defaultCalculator(){
        return new SimpleDataMultiCalcResolver();
    }



    /**
     * 执行数据多方计算
     *
     * @param dataValue 数据明文
     * @param protocol  多方计算协议
     * @return 计算结果
     */
    final Object calc(Object dataValue, MultiCalcProtocol protocol){

        // 构建多方计算服务网络
        MultiCalcNetwork net = buildNetwork(protocol);

        // 执行多方计算
        return doCalc(dataValue, net);
    }

    /**
     * 构建多方计算服务网络
     *
     * @param protocol 多方计算协议
     * @return 多方计算服务网络
     */
    private MultiCalcNetwork buildNetwork(MultiCalcProtocol protocol){
        // The builder chooses the network type; the default builder is an anonymous subclass with
        // no overrides.
        return protocol.getNetworkBuilder().build(protocol);
    }


    /**
     * 数据多方计算
     * <pre>
     *     执行数据多方计算
     * </pre>
     *
     * @param dataValue 数据明文
     * @param net 多方计算服务网络
     * @return  计算结果
     */
    protected abstract Object doCalc(Object dataValue, MultiCalcNetwork net);

}
