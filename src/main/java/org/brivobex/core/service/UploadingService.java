/*
 * Upload contract whose context type is chosen by the implementer.
 */
package org.brivobex.core.service;

public interface UploadingService<DataContext> {
    void upload(final DataContext context);
}
