/*
 * Mapper for Domain with generic CRUD from BaseMapper, plus pageVO, which fills one page of
 * DomainVO rows using conditions from a Domain wrapper bound as ew.
 */
package com.zennerix.kylin.core.mapper;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.zennerix.kylin.core.entity.Domain;
import com.zennerix.kylin.core.entity.vo.DomainVO;

import org.apache.ibatis.annotations.Param;

public interface DomainMapper extends BaseMapper<Domain> {

    /**
     * 分页查询展示信息
     *
     * @param page 页码信息
     * @param ew   搜索条件
     * @return 分页信息
     */
    IPage<DomainVO> pageVO(IPage<Domain> page, @Param("ew") Wrapper<Domain> ew);
}
