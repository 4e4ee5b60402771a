package com.zennerix.kylin._super.sdk.webhook;

import com.alibaba.fastjson.JSONObject;

/**
 * Kylin Webhook
 *
 */
public interface KylinWebhookHandler {

    /**
     * @see Event
     * @return 处理事件
     */
    String event();

    /**
     * 处理事件
     *
     * @param data 消息携带的数据
     */
    void handle(JSONObject data);

}
