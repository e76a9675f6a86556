package org.brivobex.core.data;

/**
 * Pull-style source of single records or record batches.
 */
public interface DataReader<Data> {
    /**
     * 获取下一条数据
     */
    Data nextOne();

    /**
     * 按默认单次读取量 获取下一组数据
     */
    Data[] nextSet();

    /**
     * 按指定读取单次量 获取下一组数据
     */
    Data[] nextSet(int maxReadRows);
}
