/*
 * Handles the QR web-login handshake. jslogin fetches the login script, pulls the uuid out of its
 * "window.x = value;" assignments with parseAssignments, stores a fresh ticket in Redis and posts
 * UuidReceivedEvent. The ticket is kept as JSON under a single cache key: getTicket reads it,
 * updateTicket overwrites it and deleteTicket removes it. isLoginSuccess becomes true once the
 * stored ticket has cookies.
 */
package com.zennerix.kylin.core.service.impl;

import com.alibaba.fastjson.JSON;
import com.zennerix.kylin.CoreProperties;
import com.zennerix.kylin.cache.CacheKey;
import com.zennerix.kylin.core.ServiceException;
import com.zennerix.kylin.core.WeChatTicket;
import com.zennerix.kylin.core.event.UuidReceivedEvent;
import com.zennerix.kylin.core.service.WeChatService;
import com.zennerix.kylin.utils.RestUtils;
import com.zennerix.warcar.integration.eventbus.EventPark;
import com.zennerix.warcar.utils.JsonHelper;

import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

@Service
public class WeChatServiceImpl implements WeChatService {

    /**
     * window.x = value; where a value in quotes may hold ';'
     */
    private static final Pattern ASSIGNMENT = Pattern.compile("(window\\.[\\w.]+)\\s*=\\s*('[^']*'|\"[^\"]*\"|[^;]*);");

    private final RestTemplate restTemplate;
    private final StringRedisTemplate redisTemplate;
    private final EventPark eventPark;
    private final CoreProperties coreProperties;

    public WeChatServiceImpl(RestTemplate restTemplate, StringRedisTemplate redisTemplate, EventPark eventPark, CoreProperties coreProperties) {
        this.restTemplate = restTemplate;
        this.redisTemplate = redisTemplate;
        this.eventPark = eventPark;
        this.coreProperties = coreProperties;
    }

    @Override
    public String jslogin() {
        String host = coreProperties.getWechatLoginHost();
        // The trailing timestamp makes the URL differ on every call.
        String body = RestUtils.get(restTemplate, host + "/jslogin?appid=wx782c26e4c19acffb&fun=new&lang=zh_CN&_="
                + System.currentTimeMillis()).getBody();
        // defaultString turns a null body into an empty string, so an empty answer yields no uuid
        // instead of a NullPointerException.
        String uuid = parseAssignments(StringUtils.defaultString(body)).getProperty("window.QRLogin.uuid");
        if (StringUtils.isBlank(uuid)) {
            // When there was no body at all, the message shows "null".
            throw new ServiceException("无法取得二维码 uuid：" + body);
        }
        // A new ticket replaces any stored one, so cookies and an avatar left from an earlier
        // login are dropped.
        WeChatTicket ticket = new WeChatTicket();
        ticket.setUuid(uuid);
        updateTicket(ticket);
        // Because the event is posted after the save, a listener that reads the ticket already
        // sees the new uuid.
        eventPark.post(new UuidReceivedEvent(this, uuid));
        return host + "/qrcode/" + uuid;
    }

    @Override
    public boolean isLoginSuccess() {
        // A null cookie list and an empty one both count as not logged in.
        return CollectionUtils.isNotEmpty(getTicket().getCookies());
    }

    @Override
    public WeChatTicket getTicket() {
        String json = redisTemplate.opsForValue().get(CacheKey.MicroMessenger.ticket().generateKey());
        // An absent key gives an empty ticket rather than null.
        return null == json ? new WeChatTicket() : JSON.parseObject(json, WeChatTicket.class);
    }

    @Override
    public void updateTicket(WeChatTicket ticket) {
        // The whole object is written, so to change one field, read the ticket with getTicket
        // first and write back the full ticket, or the other fields are lost.
        redisTemplate.opsForValue().set(CacheKey.MicroMessenger.ticket().generateKey(), JsonHelper.convert(ticket));
    }

    @Override
    public void deleteTicket() {
        redisTemplate.delete(CacheKey.MicroMessenger.ticket().generateKey());
    }

    /**
     * 读取登录服务器 "window.x = value;" 形式的应答，值两端的引号去掉。
     * 例如 window.code=201;window.userAvatar = 'data:img/jpg;base64,...'; 得到 window.code 和 window.userAvatar。
     */
    public static Properties parseAssignments(String body) {
        Properties properties = new Properties();
        Matcher matcher = ASSIGNMENT.matcher(body);
        // If a name repeats, the last value wins, because setProperty overwrites.
        while (matcher.find()) {
            String value = matcher.group(2).trim();
            // For 'data:img/jpg;base64,/9j/4A=' the quoted alternative runs to the closing quote,
            // so the inner ';' does not end the value; substring then drops the quote at each end.
            if (value.startsWith("'") || value.startsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            properties.setProperty(matcher.group(1), value);
        }
        return properties;
    }
}
