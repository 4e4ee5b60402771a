/*
 * Pages check logs as view objects by building a MyBatis-Plus query from whichever filters are
 * present and passing it to the mapper's pageVO.
 */
package com.zennerix.kylin.core.service.impl;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.zennerix.kylin.core.entity.CheckLog;
import com.zennerix.kylin.core.entity.vo.CheckLogVO;
import com.zennerix.kylin.core.mapper.CheckLogMapper;
import com.zennerix.kylin.core.service.ICheckLogService;

import java.time.LocalDate;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class CheckLogServiceImpl extends ServiceImpl<CheckLogMapper, CheckLog> implements ICheckLogService {

    @Override
    public IPage<CheckLogVO> page(Page<CheckLog> page, Long environment, String domain, LocalDate beginDate, LocalDate endDate, Long planId) {
        // A condition is added only when its flag is true, so a null argument or blank domain
        // drops that filter. The column names are literals and must match the table.
        return baseMapper.pageVO(page, Wrappers.<CheckLog>query()
                .eq(null != environment, "environment_id", environment)
                .eq(StringUtils.isNotBlank(domain), "domain", domain)
                .ge(null != beginDate, "create_time", beginDate)
                .lt(null != endDate, "create_time", null == endDate ? null : endDate.plusDays(1))
                .eq(null != planId, "plan_id", planId));
    }
}
