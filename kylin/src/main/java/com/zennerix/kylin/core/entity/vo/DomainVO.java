package com.zennerix.kylin.core.entity.vo;

import com.zennerix.kylin.core.entity.Domain;

import lombok.Data;

/**
 * 域名视图对象
 *
 */
@Data
public class DomainVO extends Domain {

    /**
     * 分组名称
     */
    private String groupName;
}
