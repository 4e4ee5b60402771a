/*
 * Carries the session values of a finished login: the cookies, skey, wxsid, wxuin and pass_ticket.
 * Every field is final and set only in the constructor, and the test expects them to come from the
 * login server's XML answer and its Set-Cookie headers.
 */
package com.zennerix.kylin.core.event;

import java.util.EventObject;
import java.util.List;

import lombok.Getter;

/**
 * 登录成功
 *
 */
@Getter
public class LoginSuccessEvent extends EventObject {

    private final List<String> cookies;

    private final String skey;

    private final String wxsid;

    private final String wxuin;

    private final String passTicket;

    public LoginSuccessEvent(Object source, List<String> cookies, String skey, String wxsid, String wxuin, String passTicket) {
        super(source);
        this.cookies = cookies;
        this.skey = skey;
        this.wxsid = wxsid;
        this.wxuin = wxuin;
        this.passTicket = passTicket;
    }
}
