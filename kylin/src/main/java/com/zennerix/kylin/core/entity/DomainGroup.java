/*
 * Named group of domains with its own secret key; Domain.groupId points at its id.
 */
package com.zennerix.kylin.core.entity;

import com.zennerix.kylin.core.BaseEntity;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * 域名分组
 *
 */
@Data
public class DomainGroup extends BaseEntity {

    private Long id;

    private String name;

    /**
     * 分组密钥，新增时为空则自动生成
     */
    private String secretKey;

    private LocalDateTime modifyTime;
}
