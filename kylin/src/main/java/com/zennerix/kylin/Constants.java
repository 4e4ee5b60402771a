/*
 * Shared integer flags for yes and no, plus the tag strings used on queue messages.
 */
package com.zennerix.kylin;

/**
 * 常量池
 *
 */
public interface Constants {

    int YES = 1;
    int NO = 0;

    interface MessageQueue {

        interface Tag {

            String UPDATE = "update";
            String DELETE = "delete";
        }
    }
}
