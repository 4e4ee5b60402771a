/*
 * MyBatis-Plus mapper for Blacklist rows. BaseMapper supplies the generic CRUD methods, and pageVO
 * adds a paged query that returns BlacklistVO rows, with the search conditions bound under the
 * name p in the statement.
 */
package com.zennerix.kylin.core.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.zennerix.kylin.core.entity.Blacklist;
import com.zennerix.kylin.core.entity.param.BlacklistParam;
import com.zennerix.kylin.core.entity.vo.BlacklistVO;

import org.apache.ibatis.annotations.Param;

public interface BlacklistMapper extends BaseMapper<Blacklist> {

    /**
     * 分页查询展示信息
     *
     * @param page 页码信息
     * @param blacklistParam 搜索条件
     * @return 分页信息
     */
    IPage<BlacklistVO> pageVO(Page page, @Param("p") BlacklistParam blacklistParam);
}
