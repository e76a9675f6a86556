/*
 * Defines the short codes that DataContract.getType returns, from none (0) up to
 * creditAnonymousThenNormal (12).
 */
package org.brivobex.core.contract;

/**
 * 资源合约类型
 *
 */
public final class DataContractType {

    /**
     * 不支持的类型
     */
    public static final short none = 0;
    /**
     * 仅支持常规查询（包括：基本查询、简化查询）
     */
    public static final short onlyNormal = 1;
    /**
     * 仅支持匿名查询
     */
    public static final short onlyAnonymous = 2;
    /**
     * 匿名查询-存在结果，详细查询-存在结果
     */
    public static final short anonymousThenNormal = 3;
    /**
     * 信用匿名查询
     */
    public static final short onlyCreditAnonymous = 4;
    /**
     * 只存在信用常规查询
     */
    public static final short onlyCreditNormal = 8;
    /**
     * 黑名单，匿名查询存在结果，详细查询也存在结果
     */
    public static final short creditAnonymousThenNormal = 12;

    /**
     * Private, so the class only serves as a holder of constants.
     */
    private DataContractType() {
    }
}
