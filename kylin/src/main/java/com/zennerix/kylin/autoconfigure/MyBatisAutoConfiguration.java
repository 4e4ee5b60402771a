/*
 * Sets up MyBatis for the application: it enables transaction management, scans the
 * com.zennerix.kylin.core.mapper package for mapper interfaces and binds the sentinel.core
 * properties. It then exposes the MyBatis-Plus pagination interceptor and three custom
 * interceptors as Spring beans. Only the queue interceptor depends on configuration, taking its
 * entity types from CoreProperties.
 */
package com.zennerix.kylin.autoconfigure;

import com.baomidou.mybatisplus.extension.plugins.PaginationInterceptor;
import com.zennerix.kylin.CoreProperties;
import com.zennerix.kylin.core.interceptor.InjectDomainGroupPropertyInterceptor;
import com.zennerix.kylin.core.interceptor.InjectModifyTimeValueInterceptor;
import com.zennerix.kylin.core.interceptor.QueueMessengerInterceptor;
import com.zennerix.warcar.mq.Producer;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * mybatis配置类
 *
 */
@Configuration
@EnableTransactionManagement
@MapperScan(value = "com.zennerix.kylin.core.mapper")
@EnableConfigurationProperties(CoreProperties.class)
public class MyBatisAutoConfiguration {

    /**
     * Holds the sentinel.core properties that supply the entity types passed to the queue
     * interceptor.
     */
    private final CoreProperties coreProperties;

    /**
     * CoreProperties arrives through the constructor, so the include set is already bound when
     * queueMessengerInterceptor runs.
     */
    public MyBatisAutoConfiguration(CoreProperties coreProperties) {
        this.coreProperties = coreProperties;
    }

    /**
     * The pagination, modify-time and domain-group interceptors take no arguments and need no
     * configuration.
     */
    @Bean
    public PaginationInterceptor paginationInterceptor() {
        return new PaginationInterceptor();
    }

    @Bean
    public InjectModifyTimeValueInterceptor injectModifyTimeValueInterceptor() {
        return new InjectModifyTimeValueInterceptor();
    }

    @Bean
    public InjectDomainGroupPropertyInterceptor injectDomainGroupPropertyInterceptor() {
        return new InjectDomainGroupPropertyInterceptor();
    }

    /**
     * Only entities whose mapper's type is listed in
     * sentinel.core.sendingQueueMessengerIncludeClazz are published. By default these are Domain,
     * Blacklist and CheckPlan.
     */
    @Bean
    public QueueMessengerInterceptor queueMessengerInterceptor(ApplicationContext applicationContext, Producer producer) {
        // The ApplicationContext and Producer are injected as method arguments, so a Producer bean
        // must exist for this interceptor to be created.
        return new QueueMessengerInterceptor(applicationContext, producer, coreProperties.getSendingQueueMessengerIncludeClazz());
    }
}
