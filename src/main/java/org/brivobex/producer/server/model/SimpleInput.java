package org.brivobex.producer.server.model;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

/**
 * Request body for simple and certification queries; parameters are sent on to the data service
 * as JSON.
 */
@ApiModel
public class SimpleInput extends BaseInput {

    @ApiModelProperty(name = "parameters", value = "查询参数")
    private Map<String, Object> parameters;

    public Map<String, Object> getParameters() {
        // The map is returned as held, not copied, so changes through it alter this input.
        return parameters;
    }

    public void setParameters(Map<String, Object> parameters) {
        this.parameters = parameters;
    }

}
