/*
 * Adds to BaseInput a signature that each credit-proof request subclass must supply.
 */
package org.brivobex.producer.server.model;

public abstract class BaseCreditProofQueryInput extends BaseInput {

    public abstract String getSignature();

}
