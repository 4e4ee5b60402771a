package com.zennerix.kylin.core.service;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.zennerix.kylin.core.entity.CheckPlan;
import com.zennerix.kylin.core.entity.vo.CheckPlanDetailVO;
import com.zennerix.kylin.core.entity.vo.CheckPlanVO;

/**
 * 检测计划 服务
 *
 */
public interface ICheckPlanService extends IService<CheckPlan> {

    /**
     * 分页查询展示信息，按给出的字段检索
     */
    IPage<CheckPlanVO> pageVO(Page<CheckPlan> page, CheckPlan plan);

    /**
     * 查询详情，不存在时返回 null
     */
    CheckPlanDetailVO getById(Long id);
}
