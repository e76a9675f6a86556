/*
 * Query result with String array data plus a getRandom string.
 */
package org.brivobex.producer.server.domain.query;

public interface AnonymousQueryResult extends QueryResult<String[]> {
  String getRandom();
}
