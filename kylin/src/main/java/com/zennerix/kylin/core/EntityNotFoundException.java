package com.zennerix.kylin.core;

/**
 * 记录不存在
 *
 */
public class EntityNotFoundException extends RuntimeException {
}
