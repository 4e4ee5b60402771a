/*
 * Judges one plain HTTP request to the domain against the plan's expected status code and body
 * pattern. It serves the HTTP environment, by which the scheduler matches it to plans.
 */
package com.zennerix.kylin.checker.checker.impl;

import com.zennerix.kylin.checker.checker.CheckEnvironmentEnum;
import com.zennerix.kylin.checker.checker.CheckResult;
import com.zennerix.kylin.checker.checker.Checked;
import com.zennerix.kylin.core.entity.CheckPlan;
import com.zennerix.kylin.core.entity.Domain;

import java.util.Objects;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;

/**
 * 普通 HTTP 检测：状态码等于预期、响应内容含有预期正则式的匹配时通过，未设置的预期不参与判断
 *
 */
@Component
public class HttpChecker extends AbstractChecker {

    @Override
    public CheckEnvironmentEnum getCheckEnvironment() {
        return CheckEnvironmentEnum.HTTP;
    }

    @Override
    public Checked check(CheckPlan checkPlan, Domain domain) {
        // request answers null when no response came back, as for an unreachable host, so there is
        // nothing to judge and the run fails.
        ResponseEntity<String> response = request(domain, null);
        if (null == response) {
            return new Checked(CheckResult.NOPASS);
        }
        boolean statusPassed = null == checkPlan.getExpectStatusCode()
                || Objects.equals(checkPlan.getExpectStatusCode(), response.getStatusCodeValue());
        // find() accepts a match anywhere in the body. With the body "sentinel ok", the pattern
        // "ok$" passes and "^ok" fails. A null body is matched as empty text.
        boolean bodyPassed = StringUtils.isEmpty(checkPlan.getExpectBodyRegex())
                || Pattern.compile(checkPlan.getExpectBodyRegex()).matcher(StringUtils.defaultString(response.getBody())).find();
        return new Checked(statusPassed && bodyPassed ? CheckResult.PASSED : CheckResult.NOPASS);
    }
}
