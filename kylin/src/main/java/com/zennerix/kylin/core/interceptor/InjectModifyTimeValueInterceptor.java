/*
 * A MyBatis plugin on Executor.update that stamps the current time onto objects being updated. For
 * UPDATE statements it calls setModifyTime by reflection on the single parameter, or on every
 * value of a mapper parameter map, and then runs the statement. Inserts and deletes pass through
 * untouched.
 */
package com.zennerix.kylin.core.interceptor;

import java.time.LocalDateTime;

import org.apache.commons.beanutils.MethodUtils;
import org.apache.ibatis.binding.MapperMethod;
import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.SqlCommandType;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Plugin;
import org.apache.ibatis.plugin.Signature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 更新时间注入拦截器
 *
 */
@Intercepts(@Signature(type = Executor.class, method = "update", args = {MappedStatement.class, Object.class}))
public class InjectModifyTimeValueInterceptor implements Interceptor {

    private static final Logger log = LoggerFactory.getLogger(InjectModifyTimeValueInterceptor.class);

    @Override
    public Object intercept(Invocation invocation) throws Throwable {
        Object[] args = invocation.getArgs();
        MappedStatement ms = (MappedStatement) args[0];
        // 仅拦截update操作
        if (ms.getSqlCommandType() == SqlCommandType.UPDATE) {
            Object o = args[1];
            if (o instanceof MapperMethod.ParamMap) {
                @SuppressWarnings("unchecked")
                MapperMethod.ParamMap<Object> paramMap = (MapperMethod.ParamMap) args[1];
                // Each map value gets the call, including plain values that have no such setter;
                // those only produce a warning.
                for (Object value : paramMap.values()) {
                    setModifyTime(value);
                }
            } else {
                setModifyTime(o);
            }
        }
        // The timestamp is set before the statement runs, so the stored row carries the new time.
        return invocation.proceed();
    }

    private void setModifyTime(Object o) {
        try {
            // LocalDateTime.now() is read for each object, so two values in one statement can get
            // slightly different times.
            MethodUtils.invokeMethod(o, "setModifyTime", LocalDateTime.now());
        } catch (Exception e) {
            log.warn("invokeMethod: ", e);
        }
    }

    @Override
    public Object plugin(Object target) {
        return Plugin.wrap(target, this);
    }
}
