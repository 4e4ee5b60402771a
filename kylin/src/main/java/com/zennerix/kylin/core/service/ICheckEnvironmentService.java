package com.zennerix.kylin.core.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zennerix.kylin.core.entity.CheckEnvironment;

/**
 * 检测环境 服务
 *
 */
public interface ICheckEnvironmentService extends IService<CheckEnvironment> {
}
