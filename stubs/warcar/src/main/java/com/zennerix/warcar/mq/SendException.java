/*
 * Stand-in for the maker's library com.zennerix.warcar (not available here): only the members the
 * project calls, written from their callers.
 */
package com.zennerix.warcar.mq;

public class SendException extends Exception {

    public SendException(String message, Throwable cause) {
        super(message, cause);
    }
}
