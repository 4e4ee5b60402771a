/*
 * Stand-in for the maker's library com.zennerix.warcar (not available here): only the members the
 * project calls, written from their callers.
 */
package com.zennerix.warcar.integration.eventbus;

import com.zennerix.warcar.integration.eventbus.core.Subscribe;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.util.ClassUtils;

/**
 * Hands a posted event, on the posting thread, to every EventListener bean's @Subscribe method
 * whose parameter accepts it. A listener that fails is logged; the others still get the event.
 */
public class EventPark {

    private static final Logger log = LoggerFactory.getLogger(EventPark.class);

    private final ApplicationContext applicationContext;

    public EventPark(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    public void post(Object event) {
        for (EventListener<?> listener : applicationContext.getBeansOfType(EventListener.class).values()) {
            for (Method method : ClassUtils.getUserClass(listener).getMethods()) {
                if (method.isBridge() || !method.isAnnotationPresent(Subscribe.class) || method.getParameterCount() != 1
                        || !method.getParameterTypes()[0].isInstance(event)) {
                    continue;
                }
                try {
                    method.invoke(listener, event);
                } catch (InvocationTargetException e) {
                    log.error("{} failed on {}", listener, event, e.getCause());
                } catch (IllegalAccessException e) {
                    log.error("{} not accessible", method, e);
                }
            }
        }
    }
}
