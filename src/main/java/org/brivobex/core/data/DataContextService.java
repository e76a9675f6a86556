/*
 * Registers listeners, binds dependent readers, then runs a traversal from a root reader.
 */
package org.brivobex.core.data;

public interface DataContextService<In, Out> {

    void register(DataContextListener... listeners);

    void bind(DataContextReader... readers);

    void exec(In in, DataContextReader<In, Out> rootReader);
}
