/*
 * Pairs a protocol's options with one call that maps input data to a result.
 */
package org.brivobex.producer.server.actions.eds.infra;

/**
 * 数据传输协议
 *
 */
public interface EdsDataTransferProtocol<Data, Result, Opt extends BaseOptions> {

    Opt getOptions();

    Result doTransfer(Data params);

}
