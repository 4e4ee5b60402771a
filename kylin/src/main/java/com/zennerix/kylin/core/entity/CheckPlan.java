/*
 * Scheduled check of one domain in one environment: a cron expression, the expected status code
 * and body regex, a status code, and the latest result together with a running count of checks.
 */
package com.zennerix.kylin.core.entity;

import com.zennerix.kylin.core.BaseEntity;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * 检测计划
 *
 */
@Data
public class CheckPlan extends BaseEntity {

    private Long id;

    private Long environmentId;

    private Long domainId;

    private Integer expectStatusCode;

    private String expectBodyRegex;

    private String cronExpression;

    /**
     * 状态，见 CheckPlanConst
     */
    private Integer status;

    /**
     * 最后一次检测结果：1 通过，0 未通过
     */
    private Integer lastCheckResult;

    /**
     * 已记录的检测次数
     */
    private Long times;

    private LocalDateTime createTime;

    private LocalDateTime modifyTime;
}
