/*
 * Describes one scheduled HTTP check of a path on a domain, with its expected status code and body
 * regex and the result of its last run.
 */
package com.zennerix.kylin._super.sdk.modal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Objects;
import java.util.Optional;

/**
 * 检测计划
 *
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class CheckPlan {

    /**
     * Values for status, following its field comment: 1 enables the plan, 0 disables it.
     */
    public static final int ENABLE = 1;
    public static final int DISABLE = 0;

    private Long id;
    /**
     * 环境 id
     */
    private Long environmentId;
    /**
     * 域名 id
     */
    private Long domainId;
    /**
     * 检测的相对路径地址
     */
    private String checkPath;
    /**
     * 预期的响应状态码
     */
    private Integer expectStatusCode;
    /**
     * 正则式 验证 body
     */
    private String expectBodyRegex;
    /**
     * cron 表达式
     */
    private String cronExpression;
    /**
     * 任务状态，是否启用任务
     */
    private Integer status;
    /**
     * 最后一次检测结果
     */
    private Integer lastCheckResult;
    private String webhook;
    private Long times;
    private String remark;

    /**
     * Only an exact 1 counts as available; null, 0 or any other value returns false.
     */
    public boolean isAvailable() {
        return Objects.equals(lastCheckResult, 1);
    }

    /**
     * A null times counts as 0, so a plan with no recorded count is new; for example, times = 3
     * returns false.
     */
    public boolean isNewPlan() {
        return Optional.ofNullable(times).orElse(0L) == 0;
    }

}
