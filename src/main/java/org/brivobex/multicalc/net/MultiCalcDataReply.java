/*
 * Resolved incoming data with its token; one getter also takes a millisecond timeout.
 */
package org.brivobex.multicalc.net;

public interface MultiCalcDataReply {

    MultiCalcDataToken getToken();

    Object getData();

    Object getData(int timeoutMilliSeconds);

}
