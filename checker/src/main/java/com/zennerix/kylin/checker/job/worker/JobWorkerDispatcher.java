/*
 * Quartz job that runs one check. It takes the MyJob stored under the job key, then loads the
 * job's domain and environment by id through beans from the job's own Spring context. It runs the
 * job's checker against that domain and stores the outcome in two places: the CheckResult goes
 * into the data map under the result key, and the full Checked goes on the job. A listener such as
 * AbstractTrigger reads that result key after execution.
 */
package com.zennerix.kylin.checker.job.worker;

import com.zennerix.kylin.checker.checker.Checked;
import com.zennerix.kylin.checker.checker.Checker;
import com.zennerix.kylin.checker.job.JobConstant.JobDataMapField;
import com.zennerix.kylin.checker.job.MyJob;
import com.zennerix.kylin.core.entity.Domain;
import com.zennerix.kylin.core.service.ICheckEnvironmentService;
import com.zennerix.kylin.core.service.IDomainService;

import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;

public class JobWorkerDispatcher implements Job {

    private static final Logger log = LoggerFactory.getLogger(JobWorkerDispatcher.class);

    @Override
    public void execute(final JobExecutionContext jobExecutionContext) throws JobExecutionException {
        JobDetail jobDetail = jobExecutionContext.getJobDetail();
        JobDataMap jobDataMap = jobDetail.getJobDataMap();

        Object jobValue = jobDataMap.get(JobDataMapField.JOB);
        // A missing value or one of another type ends the run with only a warning, so no result
        // key is written.
        if (!(jobValue instanceof MyJob)) {
            if (log.isWarnEnabled()) {
                log.warn("Could not found value at jobDataMap [{}]", JobDataMapField.JOB);
            }
            return;
        }
        MyJob job = (MyJob) jobValue;
        fillEntity(job);

        Checker checker = job.getChecker();
        Domain domain = job.getDomain();
        // The checker is never set here, so it must already be on the job; a domain lookup that
        // yields null also ends the run.
        if (null == checker || null == domain) {
            log.warn("Illegal job: {}", job);
            return;
        }
        Checked result = checker.check(job, domain);
        // Only the CheckResult goes into the map, so listeners that read the map never see the
        // rest of Checked.
        jobDataMap.put(JobDataMapField.RESULT, result.getCheckResult());
        job.setChecked(result);
    }

    private void fillEntity(final MyJob job) {
        ApplicationContext applicationContext = job.getApplicationContext();

        IDomainService domainService = applicationContext.getBean(IDomainService.class);
        ICheckEnvironmentService checkEnvironmentService = applicationContext.getBean(ICheckEnvironmentService.class);

        job.setDomain(domainService.getById(job.getDomainId()));
        job.setCheckEnvironment(checkEnvironmentService.getById(job.getEnvironmentId()));
    }
}
