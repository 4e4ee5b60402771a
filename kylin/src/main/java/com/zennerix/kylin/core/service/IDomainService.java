package com.zennerix.kylin.core.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.zennerix.kylin.core.entity.Domain;
import com.zennerix.kylin.core.entity.vo.DomainVO;

/**
 * 域名 服务
 *
 */
public interface IDomainService extends IService<Domain> {

    /**
     * 分页查询展示信息，按给出的字段检索
     */
    IPage<DomainVO> pageVO(Page<Domain> page, Domain domain);
}
