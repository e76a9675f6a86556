/*
 * Raw-typed query result that CertificationQuerying returns through QueryingResult.
 */
package org.brivobex.producer.server.domain.query;

interface CertificationQueryingResult extends QueryResult {
}
