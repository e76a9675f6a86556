package org.brivobex.core.contract;

/**
 * 匿名查询模型
 *
 */
public interface AnonymousModel {

    /**
     * 获取表名
     */
    String getTable();

    /**
     * 获取字段名
     */
    String getField();

    /**
     * 获取原值和混淆值混淆后的字节数
     *
     * <pre>
     * 设以原值xxxx表达数据取值，以混淆值为yyyy表达混淆数据定义
     * 当xxxx=yyyy（混淆字节数为4）时，混淆后的值: xx**xx**（黄体现混淆部分。）
     * 当xxxx&lt;yyyy（混淆字节数大于4）时，混淆后的值:xx******(yyyy被视为6个字节，值为****）
     * 当xxxx&gt;yyyy（混淆字节数小于4）时，混淆后的值:xx**(yyyy被视为2个字节，值为**）
     * </pre>
     *
     * @return 返回混淆字节数。字节数为0时，原数据明文展现
     */
    int getObfuscateSize();

    /**
     * 获取支持匿名查询的最大次数
     *
     * @return 返回支持匿名查询的最大次数
     */
    int getObfuscateCount();

    /**
     * 获取匿名查询展现的原数据字节数
     */
    int getConcealShowBytes();

}
