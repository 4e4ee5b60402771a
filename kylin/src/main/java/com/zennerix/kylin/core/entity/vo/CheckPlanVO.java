package com.zennerix.kylin.core.entity.vo;

import com.zennerix.kylin.core.entity.CheckPlan;

import lombok.Data;

/**
 * 检测计划视图对象
 *
 */
@Data
public class CheckPlanVO extends CheckPlan {

    /**
     * 环境名称
     */
    private String environmentName;

    /**
     * 域名
     */
    private String domainName;
}
