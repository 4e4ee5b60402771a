/*
 * Blacklist service built on MyBatis-Plus ServiceImpl, which supplies the standard CRUD methods
 * and exposes BlacklistMapper as baseMapper. pageVO adds nothing of its own: it hands the page and
 * the filter straight to the mapper's pageVO query and returns the filled page of view objects.
 */
package com.zennerix.kylin.core.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zennerix.kylin.core.entity.Blacklist;
import com.zennerix.kylin.core.entity.param.BlacklistParam;
import com.zennerix.kylin.core.entity.vo.BlacklistVO;
import com.zennerix.kylin.core.mapper.BlacklistMapper;
import com.zennerix.kylin.core.service.IBlacklistService;

import org.springframework.stereotype.Service;

@Service
public class BlacklistServiceImpl extends ServiceImpl<BlacklistMapper, Blacklist> implements IBlacklistService {

    @Override
    public IPage<BlacklistVO> pageVO(Page page, BlacklistParam param) {
        return baseMapper.pageVO(page, param);
    }
}
