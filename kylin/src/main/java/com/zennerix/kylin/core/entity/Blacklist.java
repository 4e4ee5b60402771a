/*
 * Blacklist row holding a type code, the listed content, an author code and a modification time;
 * BlacklistVO adds a readable type name.
 */
package com.zennerix.kylin.core.entity;

import com.zennerix.kylin.core.BaseEntity;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * 黑名单
 *
 */
@Data
public class Blacklist extends BaseEntity {

    private Long id;

    /**
     * 类型，见 BlacklistType
     */
    private Integer type;

    private String content;

    /**
     * 作者，见 BlacklistConst
     */
    private Integer author;

    private LocalDateTime modifyTime;
}
