/*
 * Named subtype of the EOS action context contract that adds no methods.
 */
package org.brivobex.producer.server.actions.eos;

public interface ProvReportAcContextAction extends EosActionContextAction {

}
