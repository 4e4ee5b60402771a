package com.zennerix.kylin.core.entity;

/**
 * check_plan表常用配置值
 *
 */
public class CheckPlanConst {

    /**
     * 状态：禁用
     */
    public static final int STATUS_DISABLED = 0;

    /**
     * 状态：启用
     */
    public static final int STATUS_ENABLED = 1;
}
