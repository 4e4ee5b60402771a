package com.zennerix.kylin.core.entity.vo;

import lombok.Data;

/**
 * 检测计划详情视图对象
 *
 */
@Data
public class CheckPlanDetailVO extends CheckPlanVO {

    /**
     * 域名所在分组名称
     */
    private String groupName;
}
