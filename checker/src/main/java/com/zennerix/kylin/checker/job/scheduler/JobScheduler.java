/*
 * Schedules or removes check plans and reports success as a boolean; the MyJob variants are marked
 * deprecated.
 */
package com.zennerix.kylin.checker.job.scheduler;

import com.zennerix.kylin.checker.job.MyJob;
import com.zennerix.kylin.core.entity.CheckPlan;

public interface JobScheduler {

    boolean trigger(CheckPlan checkPlan);

    boolean remove(CheckPlan checkPlan);

    @Deprecated
    boolean triggerJob(MyJob job);

    @Deprecated
    boolean removeJob(MyJob job);
}
