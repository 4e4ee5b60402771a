package com.zennerix.kylin._super.sdk.webhook;

/**
 * 事件
 *
 */
public interface Event {

    /**
     * 计划发生变化
     */
    String CHECKPLAN_CHANGED = "checkPlan.changed";

}
