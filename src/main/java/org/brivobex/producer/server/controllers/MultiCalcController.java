/*
 * REST endpoints for multi-party calculation. /multi takes the formulas in a MultiInput and builds
 * one protocol from its contract, transaction, local service and endpoints, plus timeouts from
 * PropertyConfig. It then evaluates each formula and collects the results by argument name.
 * /multi/swaps takes a raw swap body, hands it to MultiCalcDataResolver and writes back the
 * resolved data as text. Any exception, from a bad timeout setting to a failed calculation, goes
 * to ControllerAdviceWrap.
 */
package org.brivobex.producer.server.controllers;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;
import org.brivobex.multicalc.service.MultiCalcClient;
import org.brivobex.multicalc.service.MultiCalcProtocol;
import org.brivobex.multicalc.service.MultiCalcServiceException;
import org.brivobex.multicalc.service.net.MultiCalcDataResolver;
import org.brivobex.producer.server.config.PropertyConfig;
import org.brivobex.producer.server.model.ApiResult;
import org.brivobex.producer.server.model.FormulaArgument;
import org.brivobex.producer.server.model.MultiInput;
import org.brivobex.utils.JsonUtils;
import org.brivobex.utils.log.Logger;

@Api(tags = "多方计算服务")
@RestController
public class MultiCalcController extends BaseController {
    /**
     * Reply body when the resolver yields no data.
     */
    private static final String swapsEmpty = "";
    private static final String swapsRouter = "/multi/swaps";

    private final PropertyConfig properties;
    private final Logger logger;

    @Autowired
    public MultiCalcController(Logger logger, PropertyConfig properties) {
        this.logger = logger;
        this.properties = properties;
    }

    @ApiOperation(value = "多方计算数据交换接口", hidden = true)
    @PostMapping(swapsRouter)
    String resolveDataTransfer(HttpServletRequest request) throws Exception {
        byte[] buf = resolveRequestContent(request);
        // Decoded with the charset the request itself declares.
        String content = new String(buf, request.getCharacterEncoding());
        logger.info("[swaps.transfer]    --> " + content);
        Object data = MultiCalcDataResolver.resolveData(content).getData();
        String result = resolveTransferResult(data);
        logger.info("[swaps.result]    --> " + result);
        return result;
    }

    /**
     * Null becomes an empty reply, a String goes back unchanged, and anything else is serialised
     * with JsonUtils.
     */
    private String resolveTransferResult(Object result) throws Exception {
        if (Objects.isNull(result)) {
            return swapsEmpty;
        }
        if (result instanceof String) {
            return (String) result;
        }
        return JsonUtils.toString(result);
    }

    @ApiOperation(value = "多方计算入口")
    @PostMapping("/multi")
    ApiResult<Map> resolveMulti(@RequestBody MultiInput input) throws Exception {
        // A missing args array rejects the whole request; null entries inside it are only skipped.
        FormulaArgument[] args = input.getArgs();
        if (Objects.isNull(args)) {
            throw new MultiCalcServiceException("multi calc formula is unavailable .");
        }
        // Keyed by argument name, so a repeated name keeps only the last result.
        Map<String, Object> results = new HashMap<>();
        // One protocol serves every argument and only its transaction id changes per argument:
        // transaction "t1" with argument "sum" runs as "t1sum".
        MultiCalcProtocol protocol = resolveProtocol(input);
        for (FormulaArgument argument : args) {
            if (Objects.isNull(argument)) {
                continue;
            }
            logger.info("[multi]    --> " + argument.getValue());
            // a network of its own per argument, so a peer already on the next argument swaps no
            // share into this one
            protocol.setTransactionId(input.getTransactionId() + argument.getName());
            results.put(argument.getName(), resolveCalc(protocol, argument));
        }
        return ApiResult.newInstance(results);
    }

    /**
     * The timeouts are parsed with Integer.parseInt on each request, so a non-numeric setting
     * throws NumberFormatException before any calculation starts; the transaction id set here is
     * replaced for each argument in resolveMulti.
     */
    private MultiCalcProtocol resolveProtocol(MultiInput input) {
        return MultiCalcClient.newProtocol()
                .setContractId(input.getContractId())
                .setTransactionId(input.getTransactionId())
                .setLocalService(input.getLocal())
                .putMultiServices(input.getEndpoints())
                .setLogger(logger)
                .setConnectTimeoutMilliSeconds(Integer.parseInt(properties.getTimeoutConnectNetwork()))
                .setReadTimeoutMilliSeconds(Integer.parseInt(properties.getTimeoutReadNetwork()))
                .setAcceptTimeoutMilliSeconds(Integer.parseInt(properties.getTimeoutReply()));
    }

    /**
     * Runs one formula through the shared protocol; whatever calc returns is stored under the
     * argument's name.
     */
    private Object resolveCalc(MultiCalcProtocol protocol, FormulaArgument argument) {
        logger.info("[calc]    --> " + argument.getValue());
        return protocol.calc(argument.getValue());
    }
}
