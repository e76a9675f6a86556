/*
 * Business exception for message upload failures, such as using the default uploader before it is
 * initialized. It reports BizType.typeNone as its business type.
 */
package org.brivobex.core.message;

import org.brivobex.core.BizException;
import org.brivobex.core.BizType;

public class MessageUploadException extends BizException {
    public MessageUploadException(String message) {
        super(message);
    }

    public MessageUploadException(Throwable cause) {
        super(cause);
    }

    @Override
    protected String supportBizType() {
        return BizType.typeNone;
    }
}
