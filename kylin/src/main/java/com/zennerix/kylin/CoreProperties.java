package com.zennerix.kylin;

import com.zennerix.kylin.core.entity.Blacklist;
import com.zennerix.kylin.core.entity.CheckPlan;
import com.zennerix.kylin.core.entity.Domain;
import com.google.common.collect.Sets;

import java.util.Set;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

/**
 * 核心自定义配置
 *
 */
@Configuration
@ConfigurationProperties(prefix = "sentinel.core")
@Data
public class CoreProperties {

    /**
     * 适用QueueMessengerInterceptor的映射Entity类型，这些类型变更后将消息存入消息队列
     */
    private Set<Class<?>> sendingQueueMessengerIncludeClazz = Sets.newHashSet(Domain.class, Blacklist.class, CheckPlan.class);

    /**
     * 微信网页登录服务器地址
     */
    private String wechatLoginHost = "https://login.wx.qq.com";
}
