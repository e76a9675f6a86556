/*
 * Reports only whether evidence storage is enabled for a resource.
 */
package org.brivobex.core.contract;

public interface StorageModel {

    /**
     * 存证是否启用
     */
    boolean isEnable();
}
