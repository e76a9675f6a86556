/*
 * Query endpoints that each pass their JSON body to the injected QueryingFactory and wrap the
 * answer in ApiResult. Each operation is mapped both at its plain path and under a preview prefix,
 * and both paths share one handler. The two anonymous queries return the factory's whole result
 * object, while the simple, certification and credit-proof detail queries return only its data.
 */
package org.brivobex.producer.server.controllers;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;
import org.brivobex.producer.server.domain.query.AnonymousQueryResult;
import org.brivobex.producer.server.domain.query.CreditProofAnonymousQueryResult;
import org.brivobex.producer.server.domain.query.QueryResult;
import org.brivobex.producer.server.domain.query.QueryingFactory;
import org.brivobex.producer.server.model.AnonymousInput;
import org.brivobex.producer.server.model.ApiResult;
import org.brivobex.producer.server.model.CreditProofAnonymousInput;
import org.brivobex.producer.server.model.CreditProofSimpleInput;
import org.brivobex.producer.server.model.SimpleInput;

@Api(tags = "数据查询服务")
@RestController
public class QueryController extends BaseController {

    /**
     * Field-injected, so it is set only after Spring has built the controller.
     */
    @Autowired
    private QueryingFactory factory;

    @ApiOperation(value = "匿踪查询")
    @PostMapping({"/anonymous/query", "/preview/anonymous/query"})
    ApiResult<AnonymousQueryResult> resolveAnonymous(@RequestBody AnonymousInput input) {
        AnonymousQueryResult r = factory.anonymousQuery(input);
        return ApiResult.newInstance(r);
    }

    @ApiOperation(value = "简单数据查询")
    @PostMapping({"/query", "/preview/query"})
    ApiResult<Object> resolveSimple(@RequestBody SimpleInput input) {
        QueryResult qr = factory.simpleQuery(input);
        // Only the data part of the QueryResult reaches the client.
        return ApiResult.newInstance(qr.getData());
    }

    @ApiOperation(value = "存证数据查询")
    @PostMapping({"/certification/query", "/preview/certification/query"})
    ApiResult<Object> resolveCertificate(@RequestBody SimpleInput input) {
        // Takes the same SimpleInput as resolveSimple and differs from it only in calling
        // certificateQuery.
        QueryResult qr = factory.certificateQuery(input);
        return ApiResult.newInstance(qr.getData());
    }

    @ApiOperation(value = "黑名单信用凭证匿综查询")
    @PostMapping({"/creditproof/anonymous/query", "/preview/creditproof/anonymous/query"})
    ApiResult<CreditProofAnonymousQueryResult> resolveCreditProofAnonymousQuery(@RequestBody CreditProofAnonymousInput input) {
        // The whole result object is returned, as in resolveAnonymous.
        CreditProofAnonymousQueryResult qr = factory.creditProofAnonymousQuery(input);
        return ApiResult.newInstance(qr);
    }

    @ApiOperation(value = "黑名单信用凭证精确查询")
    @PostMapping({"/creditproof/query", "preview/creditproof/query"})
    ApiResult<Object> resolveCreditProofDetailQuery(@RequestBody CreditProofSimpleInput input) {
        QueryResult qr = factory.creditProofSimpleQuery(input);
        return ApiResult.newInstance(qr.getData());
    }
}
