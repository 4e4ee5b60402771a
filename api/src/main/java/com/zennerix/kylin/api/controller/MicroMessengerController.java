/*
 * Exposes the steps of a WeChat QR-code login under /wechat: fetch a code, wait for the scan, read
 * the scanned user's avatar, and clear the login ticket. Each endpoint only delegates to
 * WeChatService, which holds the login state.
 */
package com.zennerix.kylin.api.controller;

import com.zennerix.kylin.core.service.WeChatService;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class MicroMessengerController {

    @Resource
    private WeChatService weChatService;

    @RequestMapping("/wechat/qrcode")
    public String qrcode() {
        return weChatService.jslogin();
    }


    @RequestMapping("/wechat/check-scan")
    public String checkScan(boolean immediately) {
        // When immediately is true the call answers at once; otherwise the request can block for
        // about ten seconds (20 × 500 ms).
        if(immediately) {
            return String.valueOf(weChatService.isLoginSuccess());
        }
        // poll up to 20 times, 500 ms apart, until the login succeeds or the thread is interrupted
        for(int times = 1; times <= 20; times ++) {
            try {
                Thread.sleep(500L);
            }catch (InterruptedException e){
                // Restores the interrupt flag and stops waiting; the current login status is still
                // returned.
                Thread.currentThread().interrupt();
                break;
            }
            if(weChatService.isLoginSuccess()) {
                break;
            }
        }
        // The status is checked once more, so the reply reflects the current state whether the
        // loop succeeded, timed out or was interrupted.
        return String.valueOf(weChatService.isLoginSuccess());
    }

    @RequestMapping("/wechat/user-avatar")
    public String userAvatar() {
        // Reads the avatar from the ticket that the service currently holds.
        return weChatService.getTicket().getUserAvatar();
    }

    @DeleteMapping("/wechat/clean")
    public void clean() {
        // Only this endpoint is bound to DELETE; the others here use plain @RequestMapping and so
        // accept any HTTP method.
        weChatService.deleteTicket();
    }

}
