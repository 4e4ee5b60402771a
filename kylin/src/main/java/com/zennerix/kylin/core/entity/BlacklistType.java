/*
 * Blacklist kinds with the same numeric codes 1 to 6 as BlacklistTypeEnum, looked up by linear
 * scan in of.
 */
package com.zennerix.kylin.core.entity;

/**
 * 黑名单类型枚举，Java端专用
 *
 */
public enum BlacklistType {

    /**
     * 品牌机型
     */
    Brand(1),
    /**
     * 浏览器
     */
    Browser(2),
    /**
     * IP地址
     */
    Ip(3),
    /**
     * 省份
     */
    Province(4),
    /**
     * 城市
     */
    City(5),
    /**
     * UserAgent正则表达式
     */
    UserAgentRegex(6);

    private final int value;

    BlacklistType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * Returns null rather than a fallback for an unknown code such as 0 or 7, so callers must
     * check the result before use.
     */
    public static BlacklistType of(int value) {
        for(BlacklistType it : BlacklistType.values()) {
            if (it.value() == value) {
                return it;
            }
        }
        return null;
    }
}
