package com.zennerix.kylin.core.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.zennerix.kylin.core.entity.Blacklist;
import com.zennerix.kylin.core.entity.param.BlacklistParam;
import com.zennerix.kylin.core.entity.vo.BlacklistVO;

/**
 * 黑名单 服务
 *
 */
public interface IBlacklistService extends IService<Blacklist> {

    /**
     * 分页查询展示信息
     */
    IPage<BlacklistVO> pageVO(Page page, BlacklistParam param);
}
