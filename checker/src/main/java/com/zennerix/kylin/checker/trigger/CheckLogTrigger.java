/*
 * Acts on each finished check job as a Quartz job listener. handle writes one check_log row for
 * the run. doPassed or doNoPass then add one to the plan's run count and store its latest result.
 * The row takes its plan id, environment and domain from MyJob, and the verdict maps to
 * Constants.YES when passed and Constants.NO otherwise.
 */
package com.zennerix.kylin.checker.trigger;

import com.zennerix.kylin.Constants;
import com.zennerix.kylin.checker.checker.CheckResult;
import com.zennerix.kylin.checker.job.MyJob;
import com.zennerix.kylin.core.entity.CheckLog;
import com.zennerix.kylin.core.entity.CheckPlan;
import com.zennerix.kylin.core.entity.vo.CheckPlanDetailVO;
import com.zennerix.kylin.core.service.ICheckLogService;
import com.zennerix.kylin.core.service.ICheckPlanService;

import org.springframework.stereotype.Component;

/**
 * 记录每次有结果的检测：写入 check_log，并更新计划的检测次数与最后一次检测结果
 *
 */
@Component
public class CheckLogTrigger extends AbstractTrigger {

    private final ICheckLogService checkLogService;

    private final ICheckPlanService checkPlanService;

    public CheckLogTrigger(ICheckLogService checkLogService, ICheckPlanService checkPlanService) {
        this.checkLogService = checkLogService;
        this.checkPlanService = checkPlanService;
    }

    /**
     * A run without a result, such as one whose domain is gone, leaves no row.
     */
    @Override
    protected void handle(MyJob job, CheckResult result) {
        if (null == job || null == result) {
            return;
        }
        CheckLog checkLog = new CheckLog();
        checkLog.setPlanId(job.getId());
        checkLog.setEnvironmentId(job.getEnvironmentId());
        checkLog.setDomain(job.getDomain().getDomain());
        checkLog.setResult(result == CheckResult.PASSED ? Constants.YES : Constants.NO);
        checkLogService.save(checkLog);
    }

    @Override
    protected void doPassed(MyJob job) {
        record(job, Constants.YES);
    }

    @Override
    protected void doNoPass(MyJob job) {
        record(job, Constants.NO);
    }

    /**
     * Only the count and the result are written, so a change made to the plan meanwhile stays.
     */
    private void record(MyJob job, int result) {
        // A plan deleted since the run has nothing left to count, so the run is not recorded on
        // it.
        CheckPlanDetailVO stored = checkPlanService.getById(job.getId());
        if (null == stored) {
            return;
        }
        CheckPlan plan = new CheckPlan();
        plan.setId(job.getId());
        // Each recorded run adds one to the stored count. Once runs stop, a plan's times therefore
        // equals its number of log rows, which is what the bootstrap test waits for.
        plan.setTimes(stored.getTimes() + 1);
        plan.setLastCheckResult(result);
        checkPlanService.updateById(plan);
    }
}
