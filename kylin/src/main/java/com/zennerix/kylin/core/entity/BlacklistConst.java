package com.zennerix.kylin.core.entity;

/**
 * blacklist表常用配置值
 *
 */
public class BlacklistConst {

    /**
     * 作者类型：人
     */
    public static final int AUTHOR_HUMAN = 0;

    /**
     * 作者类型：系统
     */
    public static final int AUTHOR_SYSTEM = 1;
}
