/*
 * Raw incoming text, and whether a resolver's format accepts it.
 */
package org.brivobex.multicalc.net;

interface MultiCalcDataVerification {

    String getContent();

    boolean isValid();

}
