/*
 * Mutable bean that Jackson fills from the data service's JSON reply through its setters; other
 * code reads it through the ApiResult getters.
 */
package org.brivobex.producer.server.actions.eds.infra;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.brivobex.core.api.ApiResult;

/**
 * JSON reply of the data service: code ("0" is success), message and data.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HttpResult implements ApiResult<Object> {

    private String code;
    private String message;
    /**
     * Typed as Object, so Jackson puts in whatever the JSON holds (map, list, string, number or
     * boolean) rather than a typed model.
     */
    private Object data;

    @Override
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
