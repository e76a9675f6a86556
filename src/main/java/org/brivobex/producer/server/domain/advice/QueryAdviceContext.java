/*
 * Gives advice the query input, data contract and configuration, and lets the advice run the query
 * itself.
 */
package org.brivobex.producer.server.domain.advice;

import org.brivobex.core.contract.DataContract;
import org.brivobex.producer.server.config.PropertyConfig;

public interface QueryAdviceContext<Input> {
    Input getInput();

    DataContract getContract();

    PropertyConfig getProperties();

    /**
     * 执行查询，返回是否成功。
     */
    boolean invoke();
}
