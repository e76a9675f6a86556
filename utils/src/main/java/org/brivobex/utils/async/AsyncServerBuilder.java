/*
 * TaskDispatcherServer.newTask calls this once for each server it starts.
 */
package org.brivobex.utils.async;

public interface AsyncServerBuilder {

    AsyncServer buildServer();
}
