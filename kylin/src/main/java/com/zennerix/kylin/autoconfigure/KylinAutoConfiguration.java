/*
 * Registers three shared Spring beans: a Redis-backed message queue built from the application's
 * RedisConnectionFactory, an event bus wrapping the ApplicationContext, and a plain RestTemplate.
 * Each factory method only constructs its object, and Spring supplies the parameters and keeps one
 * instance of each.
 */
package com.zennerix.kylin.autoconfigure;

import com.zennerix.warcar.integration.eventbus.EventPark;
import com.zennerix.warcar.mq.RedisMessageQueue;

import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.web.client.RestTemplate;

/**
 * 消息队列、事件总线与 RestTemplate
 *
 */
@Configuration
public class KylinAutoConfiguration {

    /**
     * 消息队列（Producer），由 Redis 发布订阅承载
     */
    @Bean
    public RedisMessageQueue messageQueue(RedisConnectionFactory redisConnectionFactory) {
        return new RedisMessageQueue(redisConnectionFactory);
    }

    @Bean
    public EventPark eventPark(ApplicationContext applicationContext) {
        return new EventPark(applicationContext);
    }

    /**
     * Built with default settings, with no custom error handler, interceptors or request factory.
     */
    @Bean
    public RestTemplate restTemplate() {
        return new RestTemplate();
    }
}
