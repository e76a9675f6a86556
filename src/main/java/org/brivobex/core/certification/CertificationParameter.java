package org.brivobex.core.certification;

/**
 * 认证中使用的参数对象，封装对应参数的名称及参数类型；
 *
 */
public interface CertificationParameter {

    /**
     * 获取参数名称，为了保证进行认证时接口对应的参数唯一，建议取值为参数所属的api名称 + '_' + 参数名称；
     *
     * @return 获取认证参数名称；
     */
    String getName();

    /**
     * 获取参数类型；
     *
     * @return 返回参数类型；
     */
    String getValueType();
}
