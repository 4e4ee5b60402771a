/*
 * Turns check plans into Quartz jobs. trigger wraps a plan in a MyJob along with the checker for
 * its environment. triggerJob then stores that MyJob in the data map of a JobWorkerDispatcher job,
 * keyed by the job's name and group. Every AbstractTrigger bean is registered as a job listener,
 * so after each run the triggers see the job and its result. remove builds a MyJob only to get the
 * same key and delete that job.
 */
package com.zennerix.kylin.checker.job.scheduler;

import com.zennerix.kylin.checker.checker.Checker;
import com.zennerix.kylin.checker.job.JobConstant.JobDataMapField;
import com.zennerix.kylin.checker.job.MyJob;
import com.zennerix.kylin.checker.job.worker.JobWorkerDispatcher;
import com.zennerix.kylin.checker.trigger.AbstractTrigger;
import com.zennerix.kylin.core.entity.CheckPlan;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.quartz.CronScheduleBuilder;
import org.quartz.DateBuilder;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.TriggerBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

/**
 * 以 Quartz 按计划的 cron 调度 JobWorkerDispatcher，每个计划一个任务
 *
 */
@Component
public class QuartzJobScheduler implements JobScheduler {

    private static final Logger log = LoggerFactory.getLogger(QuartzJobScheduler.class);

    private final Scheduler scheduler;

    /**
     * All Checker beans; each is matched to plans by its environment id.
     */
    private final List<Checker> checkers;

    private final ApplicationContext applicationContext;

    public QuartzJobScheduler(Scheduler scheduler, List<Checker> checkers, List<AbstractTrigger> triggers,
                              ApplicationContext applicationContext) throws SchedulerException {
        this.scheduler = scheduler;
        this.checkers = checkers;
        this.applicationContext = applicationContext;
        // A listener added without matchers hears every job of this scheduler, not only the jobs
        // scheduled through this class.
        for (AbstractTrigger trigger : triggers) {
            scheduler.getListenerManager().addJobListener(trigger);
        }
    }

    /**
     * The job gets the checker of the plan's environment, or none when no checker has it.
     */
    @Override
    public boolean trigger(CheckPlan checkPlan) {
        MyJob job = new MyJob(checkPlan, applicationContext);
        for (Checker checker : checkers) {
            // If two checkers share an environment id, the later one in the list is kept.
            if (Objects.equals(checker.getCheckEnvironment().getId(), checkPlan.getEnvironmentId())) {
                job.setChecker(checker);
            }
        }
        return triggerJob(job);
    }

    @Override
    public boolean remove(CheckPlan checkPlan) {
        return removeJob(new MyJob(checkPlan, applicationContext));
    }

    /**
     * Schedules the job on its cron, replacing a job of the same name. The new trigger starts at
     * the next whole second, so a replacement never fires the second that has just run again.
     */
    @Deprecated
    @Override
    public boolean triggerJob(MyJob job) {
        JobDetail jobDetail = JobBuilder.newJob(JobWorkerDispatcher.class).withIdentity(job.getJobName(), job.getJobGroup()).build();
        // The job object travels in the data map, and triggers read it back under this same field,
        // as the rules test's dispatch shows.
        jobDetail.getJobDataMap().put(JobDataMapField.JOB, job);
        try {
            org.quartz.Trigger trigger = TriggerBuilder.newTrigger().withIdentity(job.getJobName(), job.getJobGroup())
                    .startAt(DateBuilder.evenSecondDateAfterNow()).withSchedule(CronScheduleBuilder.cronSchedule(job.getCronExpress())).build();
            // With replace set to true, rescheduling a plan that already has a job overwrites that
            // job and its trigger instead of failing on the existing key.
            scheduler.scheduleJob(jobDetail, Collections.singleton(trigger), true);
            return true;
        } catch (SchedulerException | RuntimeException e) {
            log.error("triggerJob {}: ", job.getJobName(), e);
            return false;
        }
    }

    @Deprecated
    @Override
    public boolean removeJob(MyJob job) {
        try {
            // deleteJob answers false when no job has this key, as for a plan that was never
            // scheduled.
            return scheduler.deleteJob(JobKey.jobKey(job.getJobName(), job.getJobGroup()));
        } catch (SchedulerException e) {
            log.error("removeJob {}: ", job.getJobName(), e);
            return false;
        }
    }
}
