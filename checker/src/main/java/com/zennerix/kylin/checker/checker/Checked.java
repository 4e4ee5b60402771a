/*
 * Carries one check's verdict, PASSED or NOPASS, back from a checker.
 */
package com.zennerix.kylin.checker.checker;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 一次检测的结果
 *
 */
@Data
@AllArgsConstructor
public class Checked {

    private CheckResult checkResult;
}
