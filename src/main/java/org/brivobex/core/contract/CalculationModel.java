package org.brivobex.core.contract;

/**
 * 计算模型
 *
 */
public interface CalculationModel {

    /**
     * 标识该资源是否启用了计算模型
     */
    boolean isEnable();

    /**
     * 获取计算类型
     * <pre>
     * 1:mpc
     * 2:tpm
     * </pre>
     */
    short getCalcType();

    /**
     * 获取计算模型资源sha1
     */
    String getResourceSha1();

    /**
     * 获取计算模型资源路径
     */
    String getResourceUrl();

    /**
     * 获取支持计算分析涉及的数据集ID的数组
     */
    int[] getDataSets();
}
