/*
 * Check-environment service that adds nothing of its own; its CRUD methods all come from
 * ServiceImpl working over CheckEnvironmentMapper.
 */
package com.zennerix.kylin.core.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zennerix.kylin.core.entity.CheckEnvironment;
import com.zennerix.kylin.core.mapper.CheckEnvironmentMapper;
import com.zennerix.kylin.core.service.ICheckEnvironmentService;

import org.springframework.stereotype.Service;

@Service
public class CheckEnvironmentServiceImpl extends ServiceImpl<CheckEnvironmentMapper, CheckEnvironment> implements ICheckEnvironmentService {
}
