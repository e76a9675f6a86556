/*
 * Hook that runs around a query, given its context.
 */
package org.brivobex.producer.server.domain.advice;

public interface QueryAdvice<Input> {
    void invoke(QueryAdviceContext<Input> context);
}
