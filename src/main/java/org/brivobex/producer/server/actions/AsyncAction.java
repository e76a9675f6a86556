/*
 * A contract for actions that run asynchronously, returning a Future and exposing their executor.
 */
package org.brivobex.producer.server.actions;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public interface AsyncAction<Input, Output> {
    Future<Output> invokeAsync(final Input input);

    ExecutorService getExecutorService();
}
