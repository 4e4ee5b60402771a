/*
 * Domain-group service whose CRUD methods all come from ServiceImpl working over
 * DomainGroupMapper.
 */
package com.zennerix.kylin.core.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zennerix.kylin.core.entity.DomainGroup;
import com.zennerix.kylin.core.mapper.DomainGroupMapper;
import com.zennerix.kylin.core.service.IDomainGroupService;

import org.springframework.stereotype.Service;

@Service
public class DomainGroupServiceImpl extends ServiceImpl<DomainGroupMapper, DomainGroup> implements IDomainGroupService {
}
