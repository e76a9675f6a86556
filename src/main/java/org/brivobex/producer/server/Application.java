/*
 * Starts the Spring Boot application from this package with Swagger 2 documentation turned on. It
 * also publishes one Logger bean, built by Logger.defaultLogger, for the other beans to inject.
 */
package org.brivobex.producer.server;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.brivobex.utils.log.Logger;

import springfox.documentation.swagger2.annotations.EnableSwagger2;

@SpringBootApplication
@EnableSwagger2
public class Application {
    public static void main(String[] args) {
        // @SpringBootApplication scans this class's package and its subpackages for components and
        // configuration.
        SpringApplication.run(Application.class, args);
    }

    /**
     * The logger that the controllers, repositories and configs inject.
     */
    @Bean
    public Logger logger() {
        return Logger.defaultLogger();
    }
}
