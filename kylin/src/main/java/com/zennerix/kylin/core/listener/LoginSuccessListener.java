/*
 * Last step of the login chain on the event bus: when a LoginSuccessEvent arrives, the cookie list
 * it carries is written onto the WeChat ticket held by WeChatService. The ticket is read from the
 * service, changed and then written back.
 */
package com.zennerix.kylin.core.listener;

import com.zennerix.kylin.core.WeChatTicket;
import com.zennerix.kylin.core.event.LoginSuccessEvent;
import com.zennerix.kylin.core.service.WeChatService;
import com.zennerix.warcar.integration.eventbus.EventListener;
import com.zennerix.warcar.integration.eventbus.core.Subscribe;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Configuration;

@Configuration
public class LoginSuccessListener implements EventListener<LoginSuccessEvent> {
    private static final Logger log = LoggerFactory.getLogger(LoginSuccessListener.class);

    private final WeChatService weChatService;

    public LoginSuccessListener(WeChatService weChatService) {
        this.weChatService = weChatService;
    }

    @Override
    @Subscribe
    public void consume(LoginSuccessEvent event) {
        if(log.isDebugEnabled()) {
            log.debug("LoginSuccessEvent in");
        }

        List<String> cookies = event.getCookies();

        WeChatTicket ticket = weChatService.getTicket();
        ticket.setCookies(cookies);
        // updateTicket runs after setCookies, so the service receives the ticket that already
        // carries the new cookies.
        weChatService.updateTicket(ticket);
    }
}
