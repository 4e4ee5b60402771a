package com.zennerix.kylin.core.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zennerix.kylin.core.entity.CheckEnvironment;

/**
 * 检测环境 Mapper
 *
 */
public interface CheckEnvironmentMapper extends BaseMapper<CheckEnvironment> {
}
