package org.brivobex.producer.server.domain.contract.eos;

import java.util.Map;
import java.util.Objects;

import org.brivobex.producer.server.ProducerServiceException;
import org.brivobex.producer.server.util.BooleanUtil;
import org.brivobex.utils.JsonUtils;

/**
 * eos 合约 info（合约基本信息）
 * <p>值对象</p>
 */
final class EosContractInfo {
    private final static String fieldAnonymousRequired = "hidden";
    private final static String fieldApi = "api";
    private final static String fieldAnonymousParameter = "conceal_query_request_params";

    private final Map map;
    private final boolean anonymousStatus;
    private final Parameter parameter;

    EosContractInfo(Map map) {
        this.map = map;
        // This must run after anonymousStatus is set, because the parameter parse is skipped
        // unless that flag is true.
        this.anonymousStatus = ensureAnonymousStatus(map);
        this.parameter = ensureAnonymousParameter(map, anonymousStatus);
    }

    private boolean ensureAnonymousStatus(Map map) {
        Object o = map.get(fieldAnonymousRequired);
        return BooleanUtil.toBoolean(o);
    }

    private Parameter ensureAnonymousParameter(Map map, boolean isRequired) {
        if (isRequired) {
            Map api = ensureApiMap(map);

            if (Objects.isNull(api)) return null;

            Object o = api.get(fieldAnonymousParameter);
            if (Objects.isNull(o)) return null;

            // A malformed parameter string is rethrown wrapped in ProducerServiceException, so
            // constructing the info, and with it the contract, fails.
            try {
                return JsonUtils.toObject(String.valueOf(o), Parameter.class);
            } catch (Exception e) {
                throw new ProducerServiceException(e);
            }
        } else {
            return null;
        }
    }

    private Map ensureApiMap(Map map) {
        Object o = map.get(fieldApi);

        // The instanceof test already rejects null; an api value that is not a map is treated as
        // absent.
        if (Objects.nonNull(o) && o instanceof Map) {
            return (Map) o;
        } else {
            return null;
        }
    }

    /**
     * 获取匿名查询状态
     *
     * @return 匿名查询状态
     */
    final boolean isRequiredAnonymous() {
        return this.anonymousStatus;
    }

    /**
     * 获取匿名查询字段名称
     *
     * @return 匿名查询字段名称
     */
    final String getAnonymousField() {
        if (Objects.isNull(parameter)) return null;

        return parameter.anonymousField;
    }

    /**
     * 获取最小混淆数
     *
     * @return 最小混淆数
     */
    final int getObfuscateSize() {
        if (Objects.isNull(parameter)) return 0;

        return parameter.maxRequestKeys;
    }

    /**
     * 获取合约数据
     *
     * @return 合约数据
     */
    Map getDataContext() {
        return this.map;
    }

    /**
     * Target type for JsonUtils.toObject; its public fields take their values from the matching
     * keys in the parameter JSON.
     */
    private final static class Parameter {
        public int maskBytes;
        public int maxRequestKeys;
        public String anonymousField;
    }
}
