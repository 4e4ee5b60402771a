/*
 * Check-plan service that pages plans as view objects and loads the detail view of one plan, both
 * through CheckPlanMapper queries. pageVO turns each non-null field of the given plan into an
 * equality condition.
 */
package com.zennerix.kylin.core.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zennerix.kylin.core.entity.CheckPlan;
import com.zennerix.kylin.core.entity.vo.CheckPlanDetailVO;
import com.zennerix.kylin.core.entity.vo.CheckPlanVO;
import com.zennerix.kylin.core.mapper.CheckPlanMapper;
import com.zennerix.kylin.core.service.ICheckPlanService;
import com.zennerix.kylin.utils.QueryUtils;

import org.springframework.stereotype.Service;

@Service
public class CheckPlanServiceImpl extends ServiceImpl<CheckPlanMapper, CheckPlan> implements ICheckPlanService {

    @Override
    public IPage<CheckPlanVO> pageVO(Page<CheckPlan> page, CheckPlan plan) {
        return baseMapper.selectPageVO(page, QueryUtils.eqNonNull(plan));
    }

    @Override
    public CheckPlanDetailVO getById(Long id) {
        return baseMapper.getByIdVO(id);
    }
}
