/*
 * Lombok bean that pairs anonymous query data with a signature, two md5 codes and the requested
 * factor.
 */
package org.brivobex.core.credit;

import lombok.Data;

@Data
public class CreditAnonymousSignedQueryData {

    private CreditAnonymousQueryData creditProof;

    private String signature;

    private String verifyMd5Code;

    private String md5Code;

    private Long requestedFactor;


}
