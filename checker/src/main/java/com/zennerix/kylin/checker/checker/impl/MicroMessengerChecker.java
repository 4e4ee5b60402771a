/*
 * Requests the domain with the User-Agent of WeChat's in-app browser and hands the body and the
 * plan's expectBodyRegex to checkMicroMessenger. As the rules test shows, that call fails the
 * check when the text is found, which is the reverse of HttpChecker. The plan's expected status
 * code plays no part here.
 */
package com.zennerix.kylin.checker.checker.impl;

import com.zennerix.kylin.checker.checker.CheckEnvironmentEnum;
import com.zennerix.kylin.checker.checker.CheckResult;
import com.zennerix.kylin.checker.checker.Checked;
import com.zennerix.kylin.core.entity.CheckPlan;
import com.zennerix.kylin.core.entity.Domain;

import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;

/**
 * 微信内置浏览器检测：以微信的 User-Agent 请求，由 checkMicroMessenger 判断响应内容
 *
 */
@Component
public class MicroMessengerChecker extends AbstractChecker {

    /**
     * The MicroMessenger token in this agent string is what the rules test server looks for to
     * tell this browser apart from others.
     */
    static final String USER_AGENT = "Mozilla/5.0 (Linux; Android 10; MI 8 Build/QKQ1.190828.002; wv) AppleWebKit/537.36 "
            + "(KHTML, like Gecko) Version/4.0 Chrome/78.0.3904.62 Mobile Safari/537.36 MicroMessenger/8.0.2.1860(0x2800023B) "
            + "Process/tools WeChat/arm64 NetType/WIFI Language/zh_CN ABI/arm64";

    @Override
    public CheckEnvironmentEnum getCheckEnvironment() {
        return CheckEnvironmentEnum.MICRO_MESSENGER;
    }

    @Override
    public Checked check(CheckPlan checkPlan, Domain domain) {
        HttpHeaders headers = new HttpHeaders();
        headers.set(HttpHeaders.USER_AGENT, USER_AGENT);
        ResponseEntity<String> response = request(domain, headers);
        // No response, as for an unreachable host, fails the check outright.
        if (null == response) {
            return new Checked(CheckResult.NOPASS);
        }
        return new Checked(checkMicroMessenger(response.getBody(), checkPlan.getExpectBodyRegex()));
    }
}
