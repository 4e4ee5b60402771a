package com.zennerix.kylin.core.entity.vo;

import com.zennerix.kylin.core.entity.CheckLog;

import lombok.Data;

/**
 * 记录校验请求日志视图对象
 *
 */
@Data
public class CheckLogVO extends CheckLog {

    /**
     * 环境名称
     */
    private String environmentName;
}
