/*
 * Marker result type for exact credit-proof queries; it adds nothing to QueryResult.
 */
package org.brivobex.producer.server.domain.query;

public interface CreditProofSimpleQueryResult extends QueryResult {

}
