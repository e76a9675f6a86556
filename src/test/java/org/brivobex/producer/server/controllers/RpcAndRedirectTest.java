/*
 * Posts /rpc requests that name a service class, a method, a return type and typed parameters, and
 * checks the ApiResult maps they return; plain GETs then check the preview pages and the API docs.
 */
package org.brivobex.producer.server.controllers;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Collections;
import java.util.Map;

import org.brivobex.producer.server.ServerTestSupport;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * /rpc over MockRpcService.sum, its refusals as ApiResult error answers, and the preview redirects.
 */
class RpcAndRedirectTest extends ServerTestSupport {
    private static final String mockService = "org.brivobex.producer.server.mock.MockRpcService";

    /**
     * Sends 40 as java.lang.Integer and 2 as primitive int, both as strings; MockRpcService.sum
     * gives 42, returned as the string "42".
     */
    private Map<String, Object> rpc(final String service, final String method) {
        return post("/rpc", Map.of("service", service, "method", method, "returnType", "int",
                "parameters", new Object[]{Map.of("valueType", "java.lang.Integer", "value", "40"),
                        Map.of("valueType", "int", "value", "2")}));
    }

    @Test
    void sumsThroughTheRegisteredService() {
        assertThat(rpc(mockService, "sum")).containsEntry("code", "0").containsEntry("data", "42");
    }

    @Test
    void unknownServiceOrMethodAnswersTheErrorCode() {
        // An unknown method and an unknown class get the same answer: code 2001000, an empty data
        // map and a message starting with the code and a comma.
        for (Map<String, Object> r : new Map[]{rpc(mockService, "mul"), rpc("x.NoService", "sum")}) {
            assertThat(r).containsEntry("code", "2001000").containsEntry("data", Collections.emptyMap());
            assertThat((String) r.get("message")).startsWith("2001000, ");
        }
    }

    @Test
    void redirectsLandOnExistingPages() {
        // Only a 200 with the page's text passes, so the route must end at an existing page.
        ResponseEntity<String> check = rest.getForEntity("http://127.0.0.1:8080/preview/check_backend_active.html", String.class);
        assertThat(check.getStatusCode()).isEqualTo(HttpStatus.OK);
        assertThat(check.getBody()).contains("backend active");
        ResponseEntity<String> ui = rest.getForEntity("http://127.0.0.1:8080/preview/swagger-ui.html", String.class);
        assertThat(ui.getStatusCode()).isEqualTo(HttpStatus.OK);
        assertThat(ui.getBody()).contains("swagger-ui");
        // The three routes must appear as quoted JSON keys in the generated docs.
        assertThat(rest.getForObject("http://127.0.0.1:8080/v2/api-docs", String.class))
                .contains("\"/rpc\"", "\"/anonymous/query\"", "\"/multi\"");
    }
}
