package com.zennerix.kylin.core.entity;

/**
 * domain表常用配置值
 *
 */
public class DomainConst {

    /**
     * 状态：禁用
     */
    public static final int STATUS_DISABLED = 0;
    /**
     * 状态：启用未用
     */
    public static final int STATUS_ENABLED = 1;
    /**
     * 状态：已用
     */
    public static final int STATUS_USING = 2;
}
