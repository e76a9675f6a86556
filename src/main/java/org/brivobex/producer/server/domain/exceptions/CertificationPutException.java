/*
 * Domain exception raised when storing a certificate file fails, carrying the
 * failToPutCertification code and the path.
 */
package org.brivobex.producer.server.domain.exceptions;

import org.brivobex.producer.server.BizStatusCode;
import org.brivobex.producer.server.ProducerServiceException;

/**
 * 业务领域异常:存放证书文件出错
 */
public class CertificationPutException extends ProducerServiceException {
    public CertificationPutException(String path) {
        super(BizStatusCode.failToPutCertification, path);
    }
}
