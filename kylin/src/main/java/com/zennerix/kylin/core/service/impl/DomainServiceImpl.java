/*
 * Domain service that pages domains as view objects; every non-null field of the given Domain
 * becomes an equality condition before the mapper's pageVO runs.
 */
package com.zennerix.kylin.core.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zennerix.kylin.core.entity.Domain;
import com.zennerix.kylin.core.entity.vo.DomainVO;
import com.zennerix.kylin.core.mapper.DomainMapper;
import com.zennerix.kylin.core.service.IDomainService;
import com.zennerix.kylin.utils.QueryUtils;

import org.springframework.stereotype.Service;

@Service
public class DomainServiceImpl extends ServiceImpl<DomainMapper, Domain> implements IDomainService {

    @Override
    public IPage<DomainVO> pageVO(Page<Domain> page, Domain domain) {
        // A Domain with only status set filters on status alone; an all-null Domain lists every
        // row.
        return baseMapper.pageVO(page, QueryUtils.eqNonNull(domain));
    }
}
