/*
 * Lombok-generated bean pairing an order id with a wrapped credit proof.
 */
package org.brivobex.producer.server.actions.model;

import lombok.Data;
import org.brivobex.core.credit.CreditProofWrap;

@Data
public class EdsCreditAnonymousPushDataContext {

    private long orderId;

    private CreditProofWrap creditProof;

}
