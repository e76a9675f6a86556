/*
 * Runtime exception for an unsupported resolver, carrying the fixed Constants message; its code
 * comes from errorCode(), which defaults to -1.
 */
package org.brivobex.multicalc;

/**
 * 多方计算处理器不支持异常
 */
@SuppressWarnings({"unused"})
public class MultiCalcResolverUnsupportedException extends MultiCalcException {

    private static final long serialVersionUID = 1334278412743209541L;


    /**
     * 默认构造函数
     */
    public MultiCalcResolverUnsupportedException() {
        super(Constants.msgMultiCalcResolverUnsupported);
    }



}
