/*
 * Specializes the JSON POST protocol so each response body is parsed into HttpResult and returned
 * as the ApiResult; the method is final, so subclasses cannot change the parsing.
 */
package org.brivobex.producer.server.actions.eds.infra;

import org.brivobex.core.api.ApiResult;
import org.brivobex.utils.JsonUtils;

public  class EdsPostHttpProtocol<Data> extends PostHttpProtocol<Data, ApiResult> {

    public EdsPostHttpProtocol(HttpOptions options) {
        super(options);
    }

    @Override
    protected final ApiResult doHandleResult(String response) throws Exception {
        return JsonUtils.toObject(response, HttpResult.class);
    }
}
