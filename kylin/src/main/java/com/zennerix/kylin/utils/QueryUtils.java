/*
 * Builds an equality query from an entity's populated fields, for custom mapper queries that take
 * their conditions as a wrapper. It reads the table metadata MyBatis-Plus registered for the
 * entity's runtime class, so entity must not be null.
 */
package com.zennerix.kylin.utils;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.TableFieldInfo;
import com.baomidou.mybatisplus.core.metadata.TableInfo;
import com.baomidou.mybatisplus.core.metadata.TableInfoHelper;
import com.baomidou.mybatisplus.core.toolkit.ReflectionKit;

public class QueryUtils {

    /**
     * 实体中不为空的主键和字段转为等值条件。自定义 SQL 的 ${ew.customSqlSegment} 不含实体条件，所以逐个写入。
     */
    public static <T> QueryWrapper<T> eqNonNull(T entity) {
        QueryWrapper<T> wrapper = new QueryWrapper<>();
        TableInfo table = TableInfoHelper.getTableInfo(entity.getClass());
        Object id = ReflectionKit.getFieldValue(entity, table.getKeyProperty());
        wrapper.eq(null != id, table.getKeyColumn(), id);
        // Example: a CheckPlan with environmentId 3 and status 1 and every other field null gives
        // two equalities on their mapped columns; an all-null entity gives none and matches every
        // row.
        for (TableFieldInfo field : table.getFieldList()) {
            Object value = ReflectionKit.getFieldValue(entity, field.getProperty());
            wrapper.eq(null != value, field.getColumn(), value);
        }
        return wrapper;
    }
}
