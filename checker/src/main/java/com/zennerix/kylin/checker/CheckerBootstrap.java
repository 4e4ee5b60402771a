package com.zennerix.kylin.checker;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.ComponentScan;

/**
 * 检测器配置类
 */
@SpringBootApplication
@ComponentScan("com.zennerix.kylin")
@MapperScan("com.zennerix.kylin.core.mapper")
public class CheckerBootstrap {
    /**
     * Scans every component under com.zennerix.kylin, not just this package; MyBatis mappers come only
     * from core.mapper.
     */
    public static void main(final String[] args) {
        SpringApplication.run(CheckerBootstrap.class, args);
    }
}
