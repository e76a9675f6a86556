/*
 * Querying contract taking AnonymousInput and yielding AnonymousQueryResult.
 */
package org.brivobex.producer.server.domain.query;

import org.brivobex.producer.server.model.AnonymousInput;

interface AnonymousQuerying extends Querying<AnonymousInput, AnonymousQueryResult> {
}
