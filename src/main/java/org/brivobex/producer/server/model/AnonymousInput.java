/*
 * Request body carrying a table name and an array of keys, both nested under parameters, beside
 * the common fields inherited from BaseInput. The two resolve methods reach into the nested Data,
 * so callers read each value in one call.
 */
package org.brivobex.producer.server.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel
public class AnonymousInput extends BaseInput {

    @ApiModelProperty(name = "parameters", value = "查询参数")
    private Data parameters;

    public Data getParameters() {
        return parameters;
    }

    public void setParameters(Data parameters) {
        this.parameters = parameters;
    }

    /**
     * Throws NullPointerException when parameters was never set.
     */
    public String resolveAnonymousTable() {
        return parameters.getAnonymousTable();
    }

    /**
     * Hands back Data's own array rather than a copy, so changes made through it alter this
     * request.
     */
    public String[] resolveAnonymousKeys() {
        return parameters.getAnonymousKeys();
    }

    /**
     * Outside code cannot name this private type, so the resolve methods are the practical way to
     * read its fields.
     */
    @ApiModel
    private static final class Data {

        @ApiModelProperty(name = "anonymousTable", value = "匿踪查询列表名称")
        private String anonymousTable;

        /**
         * The documented name "data" does not match the field name anonymousKeys.
         */
        @ApiModelProperty(name = "data", value = "数据正文")
        private String[] anonymousKeys;

        public String[] getAnonymousKeys() {
            return anonymousKeys;
        }

        public void setAnonymousKeys(String[] anonymousKeys) {
            this.anonymousKeys = anonymousKeys;
        }

        public String getAnonymousTable() {
            return anonymousTable;
        }

        public void setAnonymousTable(String anonymousTable) {
            this.anonymousTable = anonymousTable;
        }

    }

}
