/*
 * Single RPC endpoint at /rpc, with or without a trailing slash. The JSON body is bound to
 * RpcInput and passed to RpcServiceInvoker.invoke, and the returned string is wrapped in an
 * ApiResult; any exception from the invoker goes to ControllerAdviceWrap.
 */
package org.brivobex.producer.server.controllers;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.brivobex.producer.server.domain.rpc.RpcServiceInvoker;
import org.brivobex.producer.server.model.ApiResult;
import org.brivobex.producer.server.model.RpcInput;

@Api(tags = "RPC 服务")
@RestController
@RequestMapping("/rpc")
public class RpcController extends BaseController {
    /**
     * Constructor-injected and final, so every request goes through the same invoker.
     */
    private final RpcServiceInvoker serviceInvoker;

    @Autowired
    public RpcController(RpcServiceInvoker serviceInvoker) {
        this.serviceInvoker = serviceInvoker;
    }

    @ApiOperation(value = "RPC 访问接口")
    @PostMapping({"/", ""})
    ApiResult<String> rpc(@RequestBody RpcInput input) {
        String data = serviceInvoker.invoke(input);
        return ApiResult.newInstance(data);
    }
}
