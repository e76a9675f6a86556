package org.brivobex.producer.server.domain.query;

import org.brivobex.modelcalc.CalcResult;

/**
 * A query result pairs the model calculation result with the queried data of type Data.
 */
public interface QueryResult<Data> {
	/**
	 * 返回计算结果。
	 * @return 计算结果。
	 */
	CalcResult getCalculationResult();

	/**
	 * 返回查询内容。
	 * @return 查询内容。
	 */
	Data getData();
}
