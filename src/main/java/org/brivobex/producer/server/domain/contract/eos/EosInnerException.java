/*
 * Wraps an underlying cause in the producer service's own exception type for EOS-side failures.
 */
package org.brivobex.producer.server.domain.contract.eos;

import org.brivobex.producer.server.ProducerServiceException;

public class EosInnerException extends ProducerServiceException {

	private static final long serialVersionUID = -6833370016767422501L;

	public EosInnerException(Throwable cause) {
        super(cause);
    }
}
