/*
 * An exception for producer-side business failures that carries a BizStatus and reports
 * BizType.typeProducer as its type. Constructors called without a status default to
 * BizStatusCode.innerError, whose code is 1000.
 */
package org.brivobex.producer.server;

import org.brivobex.core.BizException;
import org.brivobex.core.BizStatus;
import org.brivobex.core.BizType;

public class ProducerServiceException extends BizException {
    private static final long serialVersionUID = 413804716341339245L;

    public ProducerServiceException(final BizStatus status, final String message) {
        super(status, message);
    }

    public ProducerServiceException(final BizStatus status, final Throwable cause) {
        super(status, cause);
    }

    public ProducerServiceException(final String message) {
        super(BizStatusCode.innerError, message);
    }

    public ProducerServiceException(final Throwable cause) {
        super(BizStatusCode.innerError, cause);
    }

    protected final String supportBizType() {
        return BizType.typeProducer;
    }

    @Override
    public String getMessage() {
        // Puts the code first, so a status with code 1000 and the message x reads "1000, "
        // followed by the inherited message.
        return getCode() + ", " + super.getMessage();
    }
}
