/*
 * Maps the numeric blacklist type codes 1 to 6 to display text, with UNKNOW as the fallback for
 * any other code.
 */
package com.zennerix.kylin.core.constant;

import java.util.Arrays;

/**
 * 黑名单类型枚举
 *
 */
public enum BlacklistTypeEnum {

    /**
     * 黑名单类型枚举
     */
    BRAND(1, "品牌机型"),

    BROWSER(2, "浏览器"),

    IP(3, "IP地址"),

    PROVINCE(4, "省份"),

    CITY(5, "城市"),

    UA(6, "UA表达式"),

    UNKNOW(-1, "");

    private int type;

    private String typeStr;

    BlacklistTypeEnum(int type, String typeStr) {
        this.type = type;
        this.typeStr = typeStr;
    }

    /**
     * Returns the first constant with this code, or UNKNOW's empty text when none matches; for
     * example, 3 gives "IP地址" and 7 gives "".
     */
    public static String getStrByType(int type) {
        return Arrays.stream(values()).filter(blacklistTypeEnum -> blacklistTypeEnum.type == type)
                .findFirst().orElse(UNKNOW).typeStr;
    }
}
