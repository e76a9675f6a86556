/*
 * Names a schema by numeric id, English name and Chinese name.
 */
package org.brivobex.core.contract;

public interface DataSchema {

    int getId();

    /**
     * 英文名
     */
    String getName();

    /**
     * 中文名
     */
    String getCnName();
}
