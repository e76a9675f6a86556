/*
 * Request body for a credit-proof query. Its parameters field holds a Payload, which holds an
 * InnerPayload with the query keys, a requested proof and that proof's timestamp, plus a
 * signature. Lombok's @Data generates the accessors. The resolve methods walk two levels down, and
 * getSignature reads the payload's signature rather than the inherited s field.
 */
package org.brivobex.producer.server.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@ApiModel
@Data
public class CreditProofAnonymousInput extends BaseCreditProofQueryInput {

    @ApiModelProperty(name = "parameters", value = "调用参数")
    private Payload parameters;

    /**
     * Follows parameters, then its parameters, then the key array; a null at either object level
     * throws NullPointerException.
     */
    public String[] resolveQueryKeys() {
        return parameters.getParameters().getParameters();
    }

    public String resolveRequestedProof() {
        return parameters.getParameters().getRequestedProof();
    }

    /**
     * Reads 0 when requestedFactor was absent, since it is a primitive long.
     */
    public long resolveRequestProofFactor() {
        return parameters.getParameters().getRequestedFactor();
    }

    @Override
    public String getSignature() {
        return parameters.getSignature();
    }

    @Data
    public static class InnerPayload {

        @ApiModelProperty(name = "parameters", value = "要查询的md5码")
        private String[] parameters;

        @ApiModelProperty(name = "requestedProof", value = "请求凭证")
        private String requestedProof;

        @ApiModelProperty(name = "requestedFactor", value = "请求凭证时间戳")
        private long requestedFactor;

    }

    @Data
    @ApiModel
    public static class Payload {

        private InnerPayload parameters;

        private String signature;

    }

}
