/*
 * Fixed Chinese message texts for multi-party calculation errors; the resolver-unsupported one is
 * the message of MultiCalcResolverUnsupportedException.
 */
package org.brivobex.multicalc;

public final class Constants {

    private Constants(){}

    public static final String msgMultiCalcNetworkLocalUnavailable = "多方计算本地服务不可用";

    public static final String msgMultiCalcNetworkServicesUnavailable = "多方计算网络服务不可用";

    public static final String msgMultiCalcResolverUnsupported = "多方计算处理器不支持";


}
