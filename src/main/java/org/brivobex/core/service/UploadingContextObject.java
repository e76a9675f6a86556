/*
 * Mutable UploadingContext value. It is built empty and filled through setters, or copied from
 * another context.
 */
package org.brivobex.core.service;

public class UploadingContextObject implements UploadingContext {
    private String from;
    private long timestamp;

    public UploadingContextObject() {
    }

    /**
     * Copies both values once, so later changes to the source context are not reflected. A null
     * context throws NullPointerException.
     */
    public UploadingContextObject(UploadingContext context) {
        from = context.getFrom();
        timestamp = context.getTimestamp();
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String getFrom() {
        return from;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }
}
