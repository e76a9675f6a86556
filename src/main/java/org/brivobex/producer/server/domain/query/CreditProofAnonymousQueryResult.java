/*
 * Query result whose data is a CreditProofWrap.
 */
package org.brivobex.producer.server.domain.query;

import org.brivobex.core.credit.CreditProofWrap;

public interface CreditProofAnonymousQueryResult extends QueryResult<CreditProofWrap> {
}
