/*
 * Describes a data structure that is itself a schema and also points to a dataset schema, whose
 * names the default methods read.
 */
package org.brivobex.core.contract;

import java.util.Objects;

/**
 * 数据集标识
 */
public interface DataStructure extends DataSchema {

    /**
     * 获取信息项目数据集
     */
    DataSchema getSchema();

    /**
     * 获取数据集的英文名
     */
    default String getSchemaName() {
        DataSchema sch = getSchema();
        // A missing schema yields null rather than throwing.
        if (Objects.isNull(sch)) return null;
        return sch.getName();
    }

    /**
     * 获取数据集的中文名
     */
    default String getSchemaCnName() {
        DataSchema sch = getSchema();
        if (Objects.isNull(sch)) return null;
        return sch.getCnName();
    }
}
