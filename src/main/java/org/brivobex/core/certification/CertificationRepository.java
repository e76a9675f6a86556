package org.brivobex.core.certification;

import java.util.Objects;

/**
 * 认证仓储库；
 *
 */
public interface CertificationRepository {

    /**
     * 存储认证内容；
     *
     * @param certification 认证的内容；
     */
    void put(Certification certification);

    /**
     * 获取最后一次认证内容；
     *
     * @param token 认证标识；
     * @return 返回占位标识的认证实体；
     */
    Certification lastToken(String token);


    /**
     * 获取最后一次认证内容；
     *
     * @param key 认证键值内容；
     * @return 返回占位标识的认证实体；
     */
    Certification lastKey(String key);

    /**
     * 移除认证内容；
     *
     * @param token 认证标识；
     */
    default Certification remove(String token) {
        // Looks up by token first and removes only if found; returns null when nothing matched.
        Certification certification = this.lastToken(token);
        if (Objects.nonNull(certification)) {
            this.remove(certification);
        }
        return certification;
    }

    /**
     * 移除认证内容；
     *
     * @param certification 认证的内容；
     */
    void remove(Certification certification);
}
