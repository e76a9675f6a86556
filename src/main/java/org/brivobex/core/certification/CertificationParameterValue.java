package org.brivobex.core.certification;

/**
 * Values are turned to text with String.valueOf when building keys, so toString decides the key.
 */
public interface CertificationParameterValue<T> {

    /**
     * 获取参数的名称，建议为api-name + '_' + 内部定义的参数名称；
     *
     * @return 返回认证参数名称；
     */
    String getName();

    /**
     * 获取参数的值；
     *
     * @return 返回认证参数值；
     */
    T getValue();

}
