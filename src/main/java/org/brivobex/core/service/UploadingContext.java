/*
 * Exposes the source and timestamp of an upload.
 */
package org.brivobex.core.service;

public interface UploadingContext {
    /**
     * 获取来源
     */
    String getFrom();

    /**
     * 时间戳
     */
    long getTimestamp();
}
