/*
 * Marker type that bounds the options carried by a data transfer protocol.
 */
package org.brivobex.producer.server.actions.eds.infra;

public interface BaseOptions {
}
