/*
 * Starts the Spring Boot application, scanning all components under com.zennerix.kylin and
 * registering the MyBatis mappers in the core mapper package, and opens CORS on every path.
 */
package com.zennerix.kylin.api;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.web.servlet.config.annotation.CorsRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * API 启动类
 */
@SpringBootApplication
@ComponentScan("com.zennerix.kylin")
@MapperScan("com.zennerix.kylin.core.mapper")
public class ApiBootstrap implements WebMvcConfigurer {

    public static void main(String[] args) {
        SpringApplication.run(ApiBootstrap.class, args);
    }

    @Override
    public void addCorsMappings(CorsRegistry registry) {
        // Any origin and any header may call the five listed methods, credentials stay off, and
        // browsers may cache the preflight answer for 3600 seconds.
        registry.addMapping("/**")
                .allowedHeaders("*")
                .allowedMethods("DELETE", "GET", "POST", "PUT", "PATCH")
                .allowedOrigins("*")
                .allowCredentials(false)
                .maxAge(3600);
    }
}
