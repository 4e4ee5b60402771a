/*
 * Search filter passed to IBlacklistService.pageVO.
 */
package com.zennerix.kylin.core.entity.param;

import lombok.Data;

/**
 * 黑名单检索条件，为空的条件不参与检索
 *
 */
@Data
public class BlacklistParam {

    private Integer type;

    /**
     * 模糊匹配
     */
    private String content;

    private Integer author;
}
