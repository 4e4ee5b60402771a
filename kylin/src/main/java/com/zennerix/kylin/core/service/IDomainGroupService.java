package com.zennerix.kylin.core.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zennerix.kylin.core.entity.DomainGroup;

/**
 * 域名分组 服务
 *
 */
public interface IDomainGroupService extends IService<DomainGroup> {
}
