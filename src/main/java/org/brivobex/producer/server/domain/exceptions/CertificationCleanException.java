/*
 * Domain exception raised when cleaning a certificate fails, carrying the failToCleanCertification
 * code and the path.
 */
package org.brivobex.producer.server.domain.exceptions;

import org.brivobex.producer.server.BizStatusCode;
import org.brivobex.producer.server.ProducerServiceException;

/**
 * 业务领域异常:清理证书出错
 */
public class CertificationCleanException extends ProducerServiceException {
    public CertificationCleanException(String path) {
        super(BizStatusCode.failToCleanCertification, path);
    }
}
