package org.brivobex.producer.server.domain.query;

import org.brivobex.core.contract.DataContract;
import org.brivobex.producer.server.config.PropertyConfig;
import org.brivobex.producer.server.model.BaseInput;

/**
 * 查询接口。
 * @param <Input> 输入参数。
 * @param <Output> 输出结果。
 */
public interface Querying<Input extends BaseInput, Output extends QueryResult> {
	/**
	 * 执行查询。
	 * @param input 输入参数。
	 * @param contract 数据集合约定。
	 * @param properties 配置接口。
	 * @return 返回结果。
	 */
	Output query(Input input, DataContract contract, PropertyConfig properties);
}
