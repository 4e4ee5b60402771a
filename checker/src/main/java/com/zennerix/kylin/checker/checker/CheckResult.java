package com.zennerix.kylin.checker.checker;

/**
 * 检测结果
 *
 */
public enum CheckResult {

    /**
     * 通过
     */
    PASSED,

    /**
     * 未通过
     */
    NOPASS
}
