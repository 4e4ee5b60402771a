package com.zennerix.kylin.core.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.zennerix.kylin.core.entity.CheckLog;
import com.zennerix.kylin.core.entity.vo.CheckLogVO;

import java.time.LocalDate;

/**
 * 检测记录 服务
 *
 */
public interface ICheckLogService extends IService<CheckLog> {

    /**
     * 分页查询展示信息，为空的条件不参与检索；日期含首尾两天
     */
    IPage<CheckLogVO> page(Page<CheckLog> page, Long environment, String domain, LocalDate beginDate, LocalDate endDate, Long planId);
}
