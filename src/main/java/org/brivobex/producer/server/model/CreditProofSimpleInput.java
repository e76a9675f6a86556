package org.brivobex.producer.server.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * Request body for the exact credit-proof query: the tokens handed out by the anonymous query,
 * signed by the caller.
 */
@ApiModel
@Data
public class CreditProofSimpleInput extends BaseCreditProofQueryInput {

    @ApiModelProperty(name = "parameters", value = "调用参数")
    private Payload parameters;

    /**
     * Throws NullPointerException when the outer or inner payload is missing.
     */
    public String[] resolveTokens() {
        return parameters.getParameters().getTokens();
    }

    /**
     * The signature is read from the nested payload; a missing payload throws
     * NullPointerException.
     */
    @Override
    public String getSignature() {
        return parameters.getSignature();
    }

    @Data
    public static class InnerPayload {

        @ApiModelProperty(name = "tokens", value = "匿综查询返回的凭证令牌")
        private String[] tokens;

    }

    @Data
    @ApiModel
    public static class Payload {

        /**
         * Same name as the outer field: in the JSON, parameters sits inside parameters.
         */
        private InnerPayload parameters;

        private String signature;

    }

}
