/*
 * Publishes a queue message for each insert, update or delete whose entity type is in the
 * configured include set. intercept decides when the statement runs, then hands the parameter, or
 * the "et" entry of a parameter map, to sendMessage. sendMessage finds the mapper bean from the
 * statement id, resolves the entity type from the mapper's generic interface, reloads the row by
 * id and passes it to send. send picks a tag from the command type and publishes the row as JSON,
 * with the entity class name as topic. Inserts and updates run before the reload, so the message
 * has the saved row; deletes read the row before it is removed.
 */
package com.zennerix.kylin.core.interceptor;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.zennerix.kylin.Constants;
import com.zennerix.kylin.core.BaseEntity;
import com.zennerix.kylin.core.ServiceException;
import com.zennerix.warcar.mq.Message;
import com.zennerix.warcar.mq.Producer;
import com.zennerix.warcar.mq.SendException;
import com.zennerix.warcar.utils.JsonHelper;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;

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
import org.springframework.context.ApplicationContext;
import org.springframework.util.ClassUtils;

/**
 * 实体变更后将变更的实体发送到消息队列的拦截器
 *
 */
@Intercepts(@Signature(type = Executor.class, method = "update", args = {MappedStatement.class, Object.class}))
public class QueueMessengerInterceptor implements Interceptor {

    private static final Logger log = LoggerFactory.getLogger(QueueMessengerInterceptor.class);

    private final ApplicationContext applicationContext;

    private final Producer producer;

    // The entity classes that produce messages; isInclude checks against this set.
    private final Set<Class<?>> includes;

    public QueueMessengerInterceptor(ApplicationContext applicationContext, Producer producer, Set<Class<?>> includes) {
        this.applicationContext = applicationContext;
        this.producer = producer;
        this.includes = includes;
    }

    @Override
    public Object intercept(Invocation invocation) throws Throwable {
        Object[] args = invocation.getArgs();
        MappedStatement ms = (MappedStatement) args[0];
        Object o = args[1];
        boolean isUpdate = false;
        Object proceed = null;
        // For INSERT and UPDATE the statement runs here, before any message, so the reload reads
        // the stored result. Any other command, including DELETE, runs only at the final return,
        // after its row has been read.
        switch (ms.getSqlCommandType()) {
            case UPDATE:
            case INSERT:
                isUpdate = true;
                proceed = invocation.proceed();
            default:
                break;
        }

        // From a parameter map only the entry keyed "et" is messaged, and the rest are ignored. A
        // single parameter, such as an entity or a bare delete id, goes straight to sendMessage.
        if (o instanceof MapperMethod.ParamMap) {
            @SuppressWarnings("unchecked")
            MapperMethod.ParamMap<Object> paramMap = (MapperMethod.ParamMap) args[1];
            for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
                String key = entry.getKey();
                if (StringUtils.equals(key, "et")) {
                    sendMessage(ms, entry.getValue());
                }
            }
        } else {
            sendMessage(ms, o);
        }
        // Insert and update reuse the result they already obtained, so no statement is executed
        // twice.
        return isUpdate ? proceed : invocation.proceed();
    }

    private void sendMessage(MappedStatement ms, Object object) {

        try {
            // The mapper interface is the statement id up to its last dot; for example,
            // "x.DomainMapper.updateById" gives "x.DomainMapper". An unknown name ends in
            // ClassNotFoundException, which is logged, and then nothing is sent.
            Class<?> mapperClazz = Class.forName(StringUtils.substring(ms.getId(), 0, ms.getId().lastIndexOf(".")));
            Object bean = applicationContext.getBean(mapperClazz);
            Type[] genericInterfaces = mapperClazz.getGenericInterfaces();
            if (genericInterfaces.length > 1) {
                log.error("{} Unsupported multiple generic interfaces!", mapperClazz);
                return;
            }
            // The entity type is the first type argument of the mapper's generic interface; for
            // example, BaseMapper<Domain> gives Domain.
            Type[] arguments = ((ParameterizedType) genericInterfaces[0]).getActualTypeArguments();
            if (arguments.length > 1) {
                log.error("{} Unsupported multiple actual type arguments!", mapperClazz);
            }

            Class<?> entityClass = Class.forName(arguments[0].getTypeName());
            // Entities outside the include set are skipped quietly, with nothing logged.
            if (!isInclude(entityClass)) {
                return;
            }

            switch (ms.getSqlCommandType()) {
                // INSERT和UPDATE合并操作
                case INSERT:
                case UPDATE:
                    // The row is re-read by id, so the message carries the stored state, not just
                    // the fields passed in. Without an id, or if no row is found, nothing is sent.
                    if (object instanceof BaseEntity) {
                        // 所有Mapper操作都必须继承BaseMapper以保证这里能静态地强转成BaseMapper
                        Serializable id = ((BaseEntity)object).getId();
                        Object o = ((BaseMapper)bean).selectById(id);
                        if (null == o) {
                            log.info("{}#{} Does not exists!", entityClass, id);
                            break;
                        }
                        log.info("Updated: {}", o);
                        send(o, ms.getSqlCommandType());
                    }
                    break;
                case DELETE:
                    // For a delete the parameter itself is the id. The row is still present here
                    // because intercept runs the delete only after this method returns.
                    if (object instanceof Serializable) {
                        Object o = ((BaseMapper)bean).selectById((Serializable) object);
                        if (null == o) {
                            log.info("{}#{} Does not exists!", entityClass, object);
                            break;
                        }
                        log.info("Deleting: {}", o);
                        send(o, ms.getSqlCommandType());
                    }
                    break;
                default:
                    break;
            }
        } catch (ClassNotFoundException e) {
            log.warn("sendMessage: ", e);
        }
    }

    private void send(Object object, SqlCommandType sqlCommandType) {
        try {
            String tag;
            // INSERT and UPDATE share the update tag, so consumers cannot tell a new row from a
            // changed one.
            switch (sqlCommandType) {
                case INSERT:
                case UPDATE:
                    tag = Constants.MessageQueue.Tag.UPDATE;
                    break;
                case DELETE:
                    tag = Constants.MessageQueue.Tag.DELETE;
                    break;
                default:
                    tag = null;
            }
            if (StringUtils.isBlank(tag)) {
                log.warn("Unsupported SqlCommandType: {}", sqlCommandType);
                return;
            }
            // getUserClass strips a CGLIB subclass, so the topic is the entity's own fully
            // qualified class name and not the proxy's name.
            String topic = ClassUtils.getUserClass(object.getClass()).getName();
            Message message = new Message(topic, tag, 0, JsonHelper.convert2bytes(object));
            producer.send(message);
        } catch (SendException e) {
            // A send failure is rethrown as ServiceException; for an insert or update the
            // statement has already executed by then.
            throw new ServiceException("send: ", e);
        }
    }

    // Returns true when clazz is the same as, or a supertype of, any configured class. With a set
    // such as {Domain, Blacklist, CheckPlan}, Domain matches and an unrelated entity does not.
    private boolean isInclude(Class<?> clazz) {
        for (Class<?> include : includes) {
            if (clazz.isAssignableFrom(include)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object plugin(Object target) {
        return Plugin.wrap(target, this);
    }
}
