/*
 * Querying contract mapping SimpleInput to CalculationQueryResult, run by
 * CalculationQueryingAdvice.
 */
package org.brivobex.producer.server.domain.query;

import org.brivobex.producer.server.model.SimpleInput;

interface CalculationQuerying extends Querying<SimpleInput, CalculationQueryResult> {
}
