/*
 * Defines a check strategy: each checker names its environment and checks a plan against a domain,
 * while the defaults make it non-global, with no feature and the Browser blacklist type.
 */
package com.zennerix.kylin.checker.checker;

import com.zennerix.kylin.core.entity.BlacklistType;
import com.zennerix.kylin.core.entity.CheckPlan;
import com.zennerix.kylin.core.entity.Domain;

import org.apache.commons.lang.StringUtils;

public interface Checker {

    CheckEnvironmentEnum getCheckEnvironment();

    Checked check(CheckPlan checkPlan, Domain domain);

    /**
     * 是否直接以Global全局模式作用于所有域名上
     */
    default boolean isGlobalBlacklist() {
        return false;
    }

    default String getBlacklistFeature() {
        return null;
    }

    default BlacklistType getBlacklistType() {
        return BlacklistType.Browser;
    }

    /**
     * Fails when both strings are empty or when body contains expectBody, e.g. body "abc" with
     * "b"; otherwise passes.
     */
    default CheckResult checkMicroMessenger(final String body, final String expectBody) {
        if (StringUtils.isEmpty(body) && StringUtils.isEmpty(expectBody)) {
            return CheckResult.NOPASS;
        }
        if (StringUtils.contains(body, expectBody)) {
            return CheckResult.NOPASS;
        }
        return CheckResult.PASSED;
    }
}
