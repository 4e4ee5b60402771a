/*
 * Blacklist view that adds a readable type name, looked up from the type code through
 * BlacklistTypeEnum on every getTypeStr call.
 */
package com.zennerix.kylin.core.entity.vo;

import com.zennerix.kylin.core.constant.BlacklistTypeEnum;
import com.zennerix.kylin.core.entity.Blacklist;

/**
 * 黑名单视图对象
 *
 */
public class BlacklistVO extends Blacklist {

    /**
     * 类型名称
     */
    public String getTypeStr() {
        return BlacklistTypeEnum.getStrByType(getType());
    }
}
