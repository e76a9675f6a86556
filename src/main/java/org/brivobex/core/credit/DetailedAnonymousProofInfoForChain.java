/*
 * Lombok @Data bean holding a proof's md5, idno proof, factor and upload timestamp.
 */
package org.brivobex.core.credit;

import lombok.Data;

@Data
public final class DetailedAnonymousProofInfoForChain {
    private String md5;
    private String idnoProof;
    private long idnoFactor;
    private long uploadedTimestamp;
}
