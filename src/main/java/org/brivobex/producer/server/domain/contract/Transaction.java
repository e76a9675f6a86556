package org.brivobex.producer.server.domain.contract;

import org.brivobex.modelcalc.CalcSchemaOptions;
import org.brivobex.utils.DateUtils;

/**
 * 业务事务
 * <p>值对象</p>
 */
public interface Transaction {
    /**
     * 按时间戳事务类型
     */
    byte byTimestamp = 0x00;
    /**
     * 按次计数事务类型
     */
    byte byTicks = 0x01;

    /**
     * @return 事务 id
     */
    String getTransactionId();

    /**
     * @return 事务创建者
     */
    TransactionCreator getCreator();

    /**
     * @return 创建时间戳，单位：秒
     */
    long getCreateTime();

    /**
     * <p>默认：不限制
     *
     * @return 过期时间戳
     */
    default long getExpiredTime() {
        // -1 means no expiry; isValid treats it as always valid in timestamp mode.
        return -1;
    }

    /**
     * @return 可用次数，{@code 0} - 不可用
     * <p>默认：1 次
     */
    default int getTicks() {
        // Only consulted in tick mode, where it must exceed getUsedTicks for the transaction to be
        // valid.
        return 1;
    }

    /**
     * @return 已使用次数
     * <p>默认：0 次
     */
    default int getUsedTicks() {
        return 0;
    }

    /**
     * 使用事务
     * <p>默认操作为空</p>
     */
    default void use() {
    }

    /**
     * 获取事务模式
     * <p>默认：按时间戳</p>
     *
     * @return 若按时间戳返回 {@link #byTimestamp}；{@link #byTicks}
     */
    default byte getTransactionMode() {
        // The default mode is timestamp, so expiry rather than ticks decides validity unless
        // overridden.
        return byTimestamp;
    }

    /**
     * 事务是否合法
     *
     * @return 合法返回 {@code true}；否则 {@code false}
     */
    default boolean isValid() {
        byte m = this.getTransactionMode();
        int ticks = this.getTicks();

        // Tick mode: valid while usage is below the limit. Example: ticks 3, used 2 is valid; used
        // 3 is not.
        if (byTicks == m) {
            return ticks > this.getUsedTicks();
        } else if (byTimestamp == m) {
            long expired = this.getExpiredTime();

            if (-1 == expired) return true;

            // The check is inclusive, so a transaction whose expiry equals the current second is
            // still valid. Both values are Unix seconds.
            return expired >= DateUtils.unixSec();
        } else {
            // A mode other than the two constants is accepted as valid.
            return true;
        }
    }

    /**
     * @return 关联合约
     */
    DataContract getContract();

    /**
     * 提交事务
     *
     * @param result  保存的结果
     * @param options 保存的配置
     */
    default void commit(Object result, CalcSchemaOptions options) {
        // Commits through the linked contract, which delegates to its repository.
        this.getContract().commitTransaction(result, this, options);
    }
}
