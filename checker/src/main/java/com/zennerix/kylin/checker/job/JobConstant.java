/*
 * JobDataMap keys for the stored job and its check result.
 */
package com.zennerix.kylin.checker.job;

public interface JobConstant {

    interface JobDataMapField {
        String JOB = "job";
        String RESULT = "result";
    }
}
