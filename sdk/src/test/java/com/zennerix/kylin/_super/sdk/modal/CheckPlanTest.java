/*
 * Checks, on plans parsed with fastjson, that CheckPlan reports availability from lastCheckResult
 * and newness from times.
 */
package com.zennerix.kylin._super.sdk.modal;

import com.alibaba.fastjson.JSON;

import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;

class CheckPlanTest {

    /**
     * A plan as GET /check-plan/get/{id} answers it.
     */
    private static CheckPlan read(String lastCheckResult, String times) {
        // Both arguments are spliced in unquoted, so passing "null" makes the field a JSON null
        // rather than a string.
        return JSON.parseObject("{\"id\":7,\"environmentId\":1,\"domainId\":3,\"expectStatusCode\":200,\"expectBodyRegex\":null,"
                + "\"cronExpression\":\"*/5 * * * * ?\",\"status\":1,\"lastCheckResult\":" + lastCheckResult + ",\"times\":" + times
                + ",\"createTime\":\"2026-12-17T20:44:36\",\"modifyTime\":null}", CheckPlan.class);
    }

    @Test
    void onlyAPassedLastCheckIsAvailable() {
        assertThat(read("1", "4").isAvailable()).isTrue();
        assertThat(read("0", "4").isAvailable()).isFalse();
        // A null result is not available either, so a plan that was never checked counts as
        // unavailable.
        assertThat(read("null", "0").isAvailable()).isFalse();
    }

    @Test
    void aPlanWithoutRecordedChecksIsNew() {
        assertThat(read("null", "0").isNewPlan()).isTrue();
        // A null times counts as no recorded checks, the same as 0.
        assertThat(read("null", "null").isNewPlan()).isTrue();
        assertThat(read("1", "4").isNewPlan()).isFalse();
    }
}
