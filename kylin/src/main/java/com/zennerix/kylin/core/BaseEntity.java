package com.zennerix.kylin.core;

import java.io.Serializable;

/**
 * 任何Entity类需继承自此基础类
 *
 */
public abstract class BaseEntity {

    /**
     * 主键
     *
     * @return id（ID）
     */
    public abstract Serializable getId();
}
