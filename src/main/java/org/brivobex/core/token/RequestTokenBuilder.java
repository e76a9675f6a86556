/*
 * Creates configured RequestToken instances on demand.
 */
package org.brivobex.core.token;

public interface RequestTokenBuilder {
    RequestToken build();
}
