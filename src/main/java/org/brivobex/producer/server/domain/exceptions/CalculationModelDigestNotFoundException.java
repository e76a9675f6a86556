/*
 * Domain exception for a missing calculation model digest, carrying the
 * notFoundCalculationModelDigest code and the digest id.
 */
package org.brivobex.producer.server.domain.exceptions;

import org.brivobex.producer.server.BizStatusCode;
import org.brivobex.producer.server.ProducerServiceException;

/**
 * 业务领域异常:没有找到指定的计算模型摘要
 */
public class CalculationModelDigestNotFoundException extends ProducerServiceException {
    public CalculationModelDigestNotFoundException(String digestId) {
        super(BizStatusCode.notFoundCalculationModelDigest, digestId);
    }
}
