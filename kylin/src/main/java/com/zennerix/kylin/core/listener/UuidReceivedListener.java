/*
 * First step of the login chain. On a UuidReceivedEvent it starts a background task that keeps
 * polling the WeChat login endpoint with the ticket's uuid. Each response is parsed as
 * script-style assignments: an avatar value is saved on the ticket, and a redirect URI posts a
 * QrcodeScannedEvent and ends the task. The task works on the ticket object that was fetched
 * before it started.
 */
package com.zennerix.kylin.core.listener;

import com.zennerix.kylin.CoreProperties;
import com.zennerix.kylin.core.WeChatTicket;
import com.zennerix.kylin.core.event.QrcodeScannedEvent;
import com.zennerix.kylin.core.event.UuidReceivedEvent;
import com.zennerix.kylin.core.service.WeChatService;
import com.zennerix.kylin.core.service.impl.WeChatServiceImpl;
import com.zennerix.kylin.utils.RestUtils;
import com.zennerix.warcar.integration.eventbus.EventListener;
import com.zennerix.warcar.integration.eventbus.EventPark;
import com.zennerix.warcar.integration.eventbus.core.Subscribe;
import com.zennerix.warcar.utils.NamedThreadFactory;

import java.util.Properties;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.RandomUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

@Configuration
public class UuidReceivedListener implements EventListener<UuidReceivedEvent> {
    private static final Logger log = LoggerFactory.getLogger(UuidReceivedListener.class);

    //查询二维码扫描信息的线程
    private final ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1,
            0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new NamedThreadFactory("login-monitor"));

    private final WeChatService weChatService;
    private final EventPark eventPark;

    private final RestTemplate restTemplate;

    private final CoreProperties coreProperties;

    public UuidReceivedListener(WeChatService weChatService, EventPark eventPark, RestTemplate restTemplate, CoreProperties coreProperties) {
        this.weChatService = weChatService;
        this.eventPark = eventPark;
        this.restTemplate = restTemplate;
        this.coreProperties = coreProperties;
    }

    @Override
    @Subscribe
    public void consume(UuidReceivedEvent event) {
        if(log.isDebugEnabled()) {
            log.debug("UuidReceivedEvent in");
        }

        // The ticket is fetched once, on the event thread; the task reads its uuid and writes its
        // avatar through this same object.
        WeChatTicket ticket = weChatService.getTicket();
        // The pool has one worker and an unbounded queue, so tasks from repeated events run one
        // after another; a later task starts only once the earlier loop has broken out.
        pool.execute(() -> {
            while (true) {
                // The r and _ parameters take a fresh random double and the current time in
                // milliseconds, so each request URL differs from the last.
                String url = new StringBuilder().append(coreProperties.getWechatLoginHost()).append("/cgi-bin/mmwebwx-bin/login?loginicon=true&uuid=")
                        .append(ticket.getUuid())
                        .append("&tip=0")
                        .append("&r=").append(RandomUtils.nextDouble())
                        .append("&_=").append(System.currentTimeMillis()).toString();

                ResponseEntity<String> responseEntity = RestUtils.get(restTemplate, url, null);
                String body = responseEntity.getBody();
                if(StringUtils.isBlank(body)){
                    if(log.isDebugEnabled()) {
                        log.debug("body isBlank");
                    }
                    // A blank body restarts the loop at once, with no pause between requests.
                    continue;
                }

                if(log.isDebugEnabled()) {
                    log.debug("body {}", body);
                }

                // Values are looked up by their full assignment names, such as
                // window.redirect_uri, and are null when the response lacks that name.
                Properties properties = WeChatServiceImpl.parseAssignments(body);
                Object redirect = properties.get("window.redirect_uri");
                Object userAvatar = properties.get("window.userAvatar");
                if(userAvatar != null){
                    if(log.isDebugEnabled()) {
                        log.debug("setUserAvatar {}", userAvatar);
                    }

                    //'userAvatar': 'data:img/jpg;base64,/9j/4...................
                    // The whole data URI is kept, 'data:img/jpg;base64,...' included.
                    ticket.setUserAvatar(String.valueOf(userAvatar));
                    // The avatar may arrive on several polls before the redirect, and each time it
                    // is stored again.
                    weChatService.updateTicket(ticket);
                }
                if (null != redirect) {
                    String redirectUri = redirect.toString();
                    eventPark.post(new QrcodeScannedEvent(this, ticket.getUuid(), redirectUri));
                    if(log.isDebugEnabled()) {
                        log.debug("post QrcodeScannedEvent redirectUri={}", redirectUri);
                    }
                    // Breaking out is the only normal exit from the loop; an exception from the
                    // request or parsing ends the task instead, and then no event is posted.
                    break;
                }
            }
        });
    }
}
