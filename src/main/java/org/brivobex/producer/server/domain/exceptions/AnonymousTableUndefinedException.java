/*
 * Domain exception for an undefined anonymous table. It passes only the anonymous digest to the
 * base class, with no status code.
 */
package org.brivobex.producer.server.domain.exceptions;

import org.brivobex.producer.server.ProducerServiceException;

/**
 * 业务领域异常:没有找到匿名表
 */
public class AnonymousTableUndefinedException extends ProducerServiceException {
    private static final long serialVersionUID = -3539713877859931386L;

    public AnonymousTableUndefinedException(String anonymousDigest) {
        super(anonymousDigest);
    }
}
