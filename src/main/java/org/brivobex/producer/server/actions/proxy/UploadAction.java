/*
 * Single operation that builds and sends one report; both upload actions implement it.
 */
package org.brivobex.producer.server.actions.proxy;

public interface UploadAction {

    void upload();

}
