/*
 * Pattern resolver for the swaps protocol, one of the two in MultiCalcDataResolver's table.
 */
package org.brivobex.multicalc.service.net;

/**
 *	                    数据交换协议解析器
 * 
 * 
 *
 */
final class MultiCalcDataSwapResolver extends MultiCalcDataPatternResolver {

	@Override
	public MultiCalcDataProtocol supportProtocol() {
		return MultiCalcDataProtocol.swaps;
	}

}
