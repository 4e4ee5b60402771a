/*
 * Mapper for CheckLog with BaseMapper's CRUD, plus pageVO, a paged query of CheckLogVO rows; the
 * wrapper is bound as ew, the name MyBatis-Plus statements use to embed its generated conditions.
 */
package com.zennerix.kylin.core.mapper;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.zennerix.kylin.core.entity.CheckLog;
import com.zennerix.kylin.core.entity.vo.CheckLogVO;

import org.apache.ibatis.annotations.Param;

public interface CheckLogMapper extends BaseMapper<CheckLog> {
    /**
     * 分页查询展示信息
     *
     * @param page 页码信息
     * @param ew 搜索条件
     * @return 分页信息
     */
    IPage<CheckLogVO> pageVO(IPage<CheckLog> page, @Param("ew") Wrapper ew);
}
