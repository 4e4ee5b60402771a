/*
 * Gives DomainGroup only the generic MyBatis-Plus CRUD methods of BaseMapper.
 */
package com.zennerix.kylin.core.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zennerix.kylin.core.entity.DomainGroup;

public interface DomainGroupMapper extends BaseMapper<DomainGroup> {
}
