/*
 * Login ticket that WeChatServiceImpl stores as JSON; a non-empty cookie list marks a completed
 * login.
 */
package com.zennerix.kylin.core;

import java.util.List;

import lombok.Data;

/**
 * 微信网页登录票据，保存在缓存中
 *
 */
@Data
public class WeChatTicket {

    private String uuid;

    /**
     * 扫码后的头像，data URI
     */
    private String userAvatar;

    /**
     * 登录成功后的 Cookie
     */
    private List<String> cookies;
}
