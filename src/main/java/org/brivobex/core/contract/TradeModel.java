/*
 * Pairs a trade type code with a quantity for metering.
 */
package org.brivobex.core.contract;

/**
 * 计量模型
 *
 */
public interface TradeModel {

    byte getTradeType();

    int getQuantity();
}
