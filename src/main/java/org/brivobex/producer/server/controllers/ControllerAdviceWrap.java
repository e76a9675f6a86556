/*
 * Catches any exception thrown by a controller handler, logs it and returns
 * ApiResult.newInstance(cause) as the response body, so clients get a result object rather than
 * the container's error page.
 */
package org.brivobex.producer.server.controllers;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.brivobex.producer.server.model.ApiResult;
import org.brivobex.utils.log.Logger;

@ControllerAdvice
public class ControllerAdviceWrap {
    @Autowired
    private Logger logger;

    @ResponseBody
    @ExceptionHandler(Exception.class)
    ApiResult resolveException(Exception cause) {
        logger.error(cause);
        return ApiResult.newInstance(cause);
    }
}
