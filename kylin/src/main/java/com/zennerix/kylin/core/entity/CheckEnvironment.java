/*
 * Named check environment that CheckPlan and CheckLog refer to through environmentId.
 */
package com.zennerix.kylin.core.entity;

import com.zennerix.kylin.core.BaseEntity;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * 检测环境
 *
 */
@Data
public class CheckEnvironment extends BaseEntity {

    private Long id;

    private String name;

    private LocalDateTime modifyTime;
}
