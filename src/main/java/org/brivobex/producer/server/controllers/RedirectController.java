/*
 * Sends requests for the check_backend_active.html page or the Swagger UI under the preview prefix
 * on to the same pages at the root path, using a redirect view rather than serving them a second
 * time.
 */
package org.brivobex.producer.server.controllers;

import io.swagger.annotations.Api;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.servlet.view.RedirectView;

@Api(tags = "跳转服务")
@RestController
public class RedirectController {
    @GetMapping("/preview/check_backend_active.html")
    RedirectView redirectCheck() {
        return new RedirectView("/check_backend_active.html");
    }

    @GetMapping("/preview/swagger-ui.html")
    RedirectView redirectSwagger() {
        return new RedirectView("/swagger-ui.html");
    }
}
