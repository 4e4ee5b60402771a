/*
 * Holds settings bound from configuration under the "kylin" prefix, each falling back to its field
 * default when no value is configured.
 */
package com.zennerix.kylin._super.sdk;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

@Data
@ConfigurationProperties(prefix = "kylin")
public class KylinProperties {

    /**
     * api 服务地址
     */
    private String apiHost = "http://api-host.example";
    /**
     * 重定向程序 http 服务地址
     */
    private String redirectHost = "http://redirect-host.example";
    /**
     * 监控服务回调接口
     */
    private String webhook = "http://203.0.113.10:19911/webhook";

    private String dingTalkWebhookUrl = "https://oapi.dingtalk.com/robot/send?access_token=YOUR_ACCESS_TOKEN";

    /**
     * 开启通知
     */
    private boolean noticeIfNecessary = false;

}
