/*
 * Mapper for CheckPlan. BaseMapper gives generic CRUD, selectPageVO returns one page of
 * CheckPlanVO rows filtered by a wrapper bound as ew, and getByIdVO loads a single
 * CheckPlanDetailVO for the id bound under the name id.
 */
package com.zennerix.kylin.core.mapper;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.zennerix.kylin.core.entity.CheckPlan;
import com.zennerix.kylin.core.entity.vo.CheckPlanDetailVO;
import com.zennerix.kylin.core.entity.vo.CheckPlanVO;

import org.apache.ibatis.annotations.Param;

public interface CheckPlanMapper extends BaseMapper<CheckPlan> {

    /**
     * 根据条件检索轮询信息
     *
     * @param page    页码
     * @param ew wrapper信息
     * @return result
     */
    IPage<CheckPlanVO> selectPageVO(Page page, @Param("ew") Wrapper<CheckPlan> ew);

    /**
     * 根据id查询信息
     *
     * @param id id信息
     * @return 查询结果
     */
    CheckPlanDetailVO getByIdVO(@Param("id") Long id);

}
