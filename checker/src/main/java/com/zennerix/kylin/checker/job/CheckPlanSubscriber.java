/*
 * Keeps Quartz jobs in step with check plans. At startup every enabled plan is scheduled, and
 * after that each CheckPlan message either schedules its plan or removes the plan's job. The
 * message body is the plan as JSON, and only the message tag and the plan's status decide which
 * happens.
 */
package com.zennerix.kylin.checker.job;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.zennerix.kylin.Constants;
import com.zennerix.kylin.checker.job.scheduler.JobScheduler;
import com.zennerix.kylin.core.entity.CheckPlan;
import com.zennerix.kylin.core.entity.CheckPlanConst;
import com.zennerix.kylin.core.service.ICheckPlanService;
import com.zennerix.warcar.mq.Message;
import com.zennerix.warcar.mq.RedisMessageQueue;

import java.util.Objects;

import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.stereotype.Component;

/**
 * 启动时调度所有启用的计划，之后跟随 CheckPlan 主题的消息：启用的计划被更新时（重新）调度，
 * 停用或删除的计划移除
 *
 */
@Component
public class CheckPlanSubscriber implements ApplicationRunner {

    private final ICheckPlanService checkPlanService;

    private final JobScheduler jobScheduler;

    private final RedisMessageQueue messageQueue;

    public CheckPlanSubscriber(ICheckPlanService checkPlanService, JobScheduler jobScheduler, RedisMessageQueue messageQueue) {
        this.checkPlanService = checkPlanService;
        this.jobScheduler = jobScheduler;
        this.messageQueue = messageQueue;
    }

    @Override
    public void run(ApplicationArguments args) {
        // Subscribing before the initial load means that a plan changed while the enabled list is
        // read is still followed. Scheduling such a plan twice does no harm, because triggerJob
        // replaces a job of the same name.
        messageQueue.subscribe(CheckPlan.class.getName(), this::consume);
        checkPlanService.list(Wrappers.<CheckPlan>query().eq("status", CheckPlanConst.STATUS_ENABLED)).forEach(jobScheduler::trigger);
    }

    void consume(Message message) {
        CheckPlan plan = JSON.parseObject(message.getBody(), CheckPlan.class);
        // Any other tag, or an update whose status is not enabled, removes the job. Removing a
        // plan that has no job just answers false.
        if (Constants.MessageQueue.Tag.UPDATE.equals(message.getTag()) && Objects.equals(plan.getStatus(), CheckPlanConst.STATUS_ENABLED)) {
            jobScheduler.trigger(plan);
        } else {
            jobScheduler.remove(plan);
        }
    }
}
