/*
 * Stand-in for the maker's library com.zennerix.warcar (not available here): only the members the
 * project calls, written from their callers.
 */
package com.zennerix.warcar.mq;

public interface Producer {

    void send(Message message) throws SendException;
}
