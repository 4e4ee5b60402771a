/*
 * Stand-in for the maker's library com.zennerix.warcar (not available here): only the members the
 * project calls, written from their callers.
 */
package com.zennerix.warcar.integration.eventbus.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the method of an EventListener that EventPark hands events to.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
}
