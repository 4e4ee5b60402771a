/*
 * A MyBatis plugin on Executor.update that fills in a secret key on DomainGroup objects being
 * inserted. intercept checks the command type, unwraps a mapper parameter map into its values, and
 * passes each value, or the single parameter, to inject before the statement runs. Because the key
 * is set on the parameter object first, the generated value is written in the same insert. Updates
 * and deletes pass through unchanged.
 */
package com.zennerix.kylin.core.interceptor;

import com.zennerix.kylin.core.entity.DomainGroup;
import com.zennerix.warcar.utils.UUIDHelper;

import org.apache.commons.lang.StringUtils;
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
 * domain_group表属性注入拦截器
 *
 */
@Intercepts(@Signature(type = Executor.class, method = "update", args = {MappedStatement.class, Object.class}))
public class InjectDomainGroupPropertyInterceptor implements Interceptor {

    private static final Logger log = LoggerFactory.getLogger(InjectDomainGroupPropertyInterceptor.class);

    @Override
    public Object intercept(Invocation invocation) throws Throwable {
        Object[] args = invocation.getArgs();
        MappedStatement ms = (MappedStatement) args[0];
        // 仅拦截insert操作
        if (ms.getSqlCommandType() == SqlCommandType.INSERT) {
            Object o = args[1];
            if (o instanceof MapperMethod.ParamMap) {
                @SuppressWarnings("unchecked")
                MapperMethod.ParamMap<Object> paramMap = (MapperMethod.ParamMap) args[1];
                // Every value in the map is checked, so a DomainGroup passed under any parameter
                // name still gets a key.
                for (Object value : paramMap.values()) {
                    inject(value);
                }
            } else {
                inject(o);
            }
        }
        // The statement runs only after injection, so the insert sees the new key.
        return invocation.proceed();
    }

    private void inject(Object object) {
        // Objects of any other type are left as they are.
        if (object instanceof DomainGroup) {
            DomainGroup domainGroup = (DomainGroup) object;
            // A key that is null, empty or whitespace is replaced, while a key supplied by the
            // caller is kept.
            if (StringUtils.isBlank(domainGroup.getSecretKey())) {
                domainGroup.setSecretKey(UUIDHelper.generate());
            }
        }
    }

    @Override
    public Object plugin(Object target) {
        return Plugin.wrap(target, this);
    }
}
