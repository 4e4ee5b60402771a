/*
 * Stand-in for the maker's library com.zennerix.warcar (not available here): only the members the
 * project calls, written from their callers.
 */
package com.zennerix.warcar.integration.eventbus;

public interface EventListener<T> {

    void consume(T event);
}
