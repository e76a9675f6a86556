package org.brivobex.producer.server.domain.query;

/**
 * 多方数据计算结果
 */
public interface MultipartyQueryResult extends QueryResult<Object> {
}
