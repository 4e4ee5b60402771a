/*
 * Record of one check run, tying a plan and an environment to the checked domain, with a 1/0
 * result and a creation time.
 */
package com.zennerix.kylin.core.entity;

import com.zennerix.kylin.core.BaseEntity;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * 检测记录
 *
 */
@Data
public class CheckLog extends BaseEntity {

    private Long id;

    private Long planId;

    private Long environmentId;

    private String domain;

    /**
     * 检测结果：1 通过，0 未通过
     */
    private Integer result;

    private LocalDateTime createTime;
}
