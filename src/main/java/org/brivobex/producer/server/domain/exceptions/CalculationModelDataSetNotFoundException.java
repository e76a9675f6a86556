/*
 * Domain exception for a missing calculation model data set, carrying the
 * notFoundCalculationModelDataSet code and the data set id.
 */
package org.brivobex.producer.server.domain.exceptions;

import org.brivobex.producer.server.BizStatusCode;
import org.brivobex.producer.server.ProducerServiceException;

/**
 * 业务领域异常:没有找到指定的计算模型数据集
 */
public class CalculationModelDataSetNotFoundException extends ProducerServiceException {
    public CalculationModelDataSetNotFoundException(String dataSetId) {
        super(BizStatusCode.notFoundCalculationModelDataSet, dataSetId);
    }
}
