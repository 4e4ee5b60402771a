/*
 * Unchecked business exception carrying a message and, optionally, its underlying cause.
 */
package com.zennerix.kylin.core;

/**
 * 业务异常
 *
 */
public class ServiceException extends RuntimeException {

    public ServiceException(String message) {
        super(message);
    }

    public ServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
