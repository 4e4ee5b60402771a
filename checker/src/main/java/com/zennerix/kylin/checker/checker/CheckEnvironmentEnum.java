package com.zennerix.kylin.checker.checker;

/**
 * 检测环境，每个检测器一个，id 对应 check_environment 表中的记录
 *
 */
public enum CheckEnvironmentEnum {

    /**
     * 普通 HTTP 请求
     */
    HTTP(1L),

    /**
     * 微信内置浏览器
     */
    MICRO_MESSENGER(2L);

    private final Long id;

    CheckEnvironmentEnum(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }
}
