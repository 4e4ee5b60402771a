package com.zennerix.kylin.core.service;

import com.zennerix.kylin.core.WeChatTicket;

/**
 * 微信网页登录
 *
 */
public interface WeChatService {

    /**
     * 向登录服务器取得 uuid，保存新的票据，发出 UuidReceivedEvent
     *
     * @return 二维码地址
     */
    String jslogin();

    /**
     * 票据上已有登录后的 Cookie
     */
    boolean isLoginSuccess();

    /**
     * 当前票据，没有时返回空票据
     */
    WeChatTicket getTicket();

    void updateTicket(WeChatTicket ticket);

    void deleteTicket();
}
