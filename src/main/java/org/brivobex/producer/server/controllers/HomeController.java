package org.brivobex.producer.server.controllers;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.brivobex.producer.server.domain.service.AnonymousDataResolver;
import org.brivobex.producer.server.domain.service.SimpleDataResolver;
import org.brivobex.producer.server.model.AnonymousInput;
import org.brivobex.producer.server.model.ApiResult;
import org.brivobex.producer.server.model.SimpleInput;

/**
 * 控制器默认映射到 API. Not a registered controller: QueryController serves the same routes,
 * and two handlers of one route stop the application context from starting.
 */
@Api(tags = "服务控制器")
public class HomeController extends BaseController {

    /**
     * 识别匿名数据查询
     *
     * @param input 接口输入
     * @return output data
     */
    @ApiOperation("匿踪查询")
    @PostMapping(value = "/anonymous/query")
    ApiResult<String[]> resolveAnonymous(@RequestBody AnonymousInput input) throws Exception {
        // A new resolver is created per request, so no resolver state is shared between calls.
        AnonymousDataResolver r = new AnonymousDataResolver();
        String[] result = r.calc(input);
        // Whatever calc returns, including null, is wrapped as the payload of the response.
        return ApiResult.newInstance(result);
    }

    /**
     * 识别简单数据查询
     *
     * @param input 接口输入
     * @return output data
     */
    @ApiOperation("简单数据查询")
    @PostMapping(value = "/query")
    ApiResult<String> resolveSimple(@RequestBody SimpleInput input) throws Exception {
        // Same pattern as the anonymous endpoint: one resolver per request.
        SimpleDataResolver r = new SimpleDataResolver();
        // Exceptions from calc propagate out of the handler unchanged.
        String result = r.calc(input);
        return ApiResult.newInstance(result);
    }
}
