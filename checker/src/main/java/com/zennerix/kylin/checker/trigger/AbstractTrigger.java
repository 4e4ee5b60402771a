/*
 * Base Quartz job listener. After each job runs, it reads the MyJob and CheckResult from the job
 * data map. It then calls the subclass's handle, followed by doPassed or doNoPass according to the
 * result. The listener name is the concrete subclass's simple name.
 */
package com.zennerix.kylin.checker.trigger;

import com.zennerix.kylin.checker.checker.CheckResult;
import com.zennerix.kylin.checker.job.JobConstant.JobDataMapField;
import com.zennerix.kylin.checker.job.MyJob;

import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.JobListener;

public abstract class AbstractTrigger implements JobListener, Trigger {

    @Override
    public String getName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void jobToBeExecuted(final JobExecutionContext jobExecutionContext) {
        // Do nothing;
    }

    @Override
    public void jobExecutionVetoed(final JobExecutionContext jobExecutionContext) {
        // Do nothing;
    }

    @Override
    public void jobWasExecuted(final JobExecutionContext jobExecutionContext, final JobExecutionException e) {
        JobDetail jobDetail = jobExecutionContext.getJobDetail();
        JobDataMap jobDataMap = jobDetail.getJobDataMap();

        MyJob myJob = (MyJob) jobDataMap.get(JobDataMapField.JOB);
        // A run that stored no result gives null here, so only handle is called, and it receives
        // null; the execution exception passed in is never examined.
        CheckResult result = (CheckResult) jobDataMap.get(JobDataMapField.RESULT);

        handle(myJob, result);
        if (result == CheckResult.PASSED) {
            doPassed(myJob);
        }
        if (result == CheckResult.NOPASS) {
            doNoPass(myJob);
        }
    }

    protected abstract void handle(final MyJob job, CheckResult result);

    protected abstract void doPassed(final MyJob job);

    protected abstract void doNoPass(final MyJob job);
}
