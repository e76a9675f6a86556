/*
 * Calculation query result whose data type is left as Object.
 */
package org.brivobex.producer.server.domain.query;

interface CalculationQueryResult extends QueryResult<Object> {
}
