/*
 * Marks the Querying variant that takes a SimpleInput and yields a MultipartyQueryResult.
 */
package org.brivobex.producer.server.domain.query;

import org.brivobex.producer.server.model.SimpleInput;

interface MultipartyQuerying extends Querying<SimpleInput, MultipartyQueryResult> {
}
