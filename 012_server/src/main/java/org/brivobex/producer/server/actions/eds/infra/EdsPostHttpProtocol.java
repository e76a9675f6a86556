package org.brivobex.producer.server.actions.eds.infra;

import org.brivobex.core.api.ApiResult;
import org.brivobex.utils.JsonUtils;

/**
 * POST protocol whose replies are parsed as JSON into an ApiResult.
 */
public  class EdsPostHttpProtocol<Data> extends PostHttpProtocol<Data, ApiResult> {

    public EdsPostHttpProtocol(HttpOptions options) {
        super(options);
    }

    @Override
    protected final ApiResult doHandleResult(String response) throws Exception {
        // The JSON is parsed as HttpResult and then cast, so HttpResult must be assignable to
        // ApiResult or a ClassCastException occurs, which doTransfer wraps as EdsException.
        ApiResult httpResult = (ApiResult) JsonUtils.toObject(response, HttpResult.class);
        return httpResult;
    }
}
