/*
 * Runs the checker against a real Quartz scheduler and database. A local HTTP server serves the
 * checked page, plans are saved through ICheckPlanService, and the tests watch the scheduler and
 * check_log for the effects. Plan changes reach the scheduler only through CheckPlanSubscriber's
 * messages, so each step awaits a condition rather than asserting it at once. The status field
 * lets a test switch the page between answering 200 and answering 500.
 */
package com.zennerix.kylin.checker;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.sun.net.httpserver.HttpServer;
import com.zennerix.kylin.core.entity.CheckLog;
import com.zennerix.kylin.core.entity.CheckPlan;
import com.zennerix.kylin.core.entity.CheckPlanConst;
import com.zennerix.kylin.core.entity.Domain;
import com.zennerix.kylin.core.service.ICheckLogService;
import com.zennerix.kylin.core.service.ICheckPlanService;
import com.zennerix.kylin.core.service.IDomainService;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.quartz.CronTrigger;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.TriggerKey;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

import static org.assertj.core.api.Assertions.assertThat;

@SpringBootTest
class CheckerBootstrapTest {

    private static HttpServer page;

    /**
     * volatile because the server's handler thread reads the field while the test thread changes
     * it.
     */
    private static volatile int status = 200;

    @Autowired
    private IDomainService domainService;

    @Autowired
    private ICheckPlanService checkPlanService;

    @Autowired
    private ICheckLogService checkLogService;

    @Autowired
    private Scheduler scheduler;

    @BeforeAll
    static void servePage() throws IOException {
        page = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        page.createContext("/page", exchange -> {
            byte[] body = "sentinel ok".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        page.start();
    }

    @AfterAll
    static void stopPage() {
        page.stop(0);
    }

    @Test
    void anEnabledPlanIsCheckedOnItsCronAndRecorded() {
        long start = System.currentTimeMillis();
        // This cron fires every second, so the first passing log should appear well within the 15
        // s await.
        CheckPlan plan = addPlan("* * * * * ?");
        await(() -> logs(plan, 1) > 0);
        // With 500, the plan's expected status code of 200 no longer holds, so the following runs
        // are logged with result 0.
        status = 500;
        await(() -> logs(plan, 0) > 0);
        status = 200;
        plan.setStatus(CheckPlanConst.STATUS_DISABLED);
        checkPlanService.updateById(plan);
        await(() -> !exists(plan));
        // Waits for the last run's record step to catch up, so that the stored count equals the
        // logs of both results.
        await(() -> checkPlanService.getById(plan.getId()).getTimes() == logs(plan, 0) + logs(plan, 1));
        // Allows at most one run per elapsed second, plus two. For example, after 6 s no more than
        // 8 logs may exist.
        assertThat(logs(plan, 0) + logs(plan, 1)).as("once a second, its own updates rescheduling it")
                .isLessThanOrEqualTo((System.currentTimeMillis() - start) / 1000 + 2);
        checkPlanService.removeById(plan.getId());
    }

    @Test
    void planChangesAreFollowed() throws SchedulerException {
        // An hourly cron keeps the job from firing during the test, so only the scheduling itself
        // is observed.
        CheckPlan plan = addPlan("0 0 * * * ?");
        await(() -> exists(plan));
        plan.setCronExpression("0 30 * * * ?");
        checkPlanService.updateById(plan);
        await(() -> cron(plan).equals("0 30 * * * ?"));

        plan.setStatus(CheckPlanConst.STATUS_DISABLED);
        checkPlanService.updateById(plan);
        await(() -> !exists(plan));
        plan.setStatus(CheckPlanConst.STATUS_ENABLED);
        checkPlanService.updateById(plan);
        await(() -> exists(plan));
        checkPlanService.removeById(plan.getId());
        // Deleting the plan removes its job as well.
        await(() -> !exists(plan));
    }

    private CheckPlan addPlan(String cron) {
        String name = "localhost:" + page.getAddress().getPort();
        // Both tests use the same domain name, so a row left by an earlier test or run is removed
        // first.
        domainService.remove(Wrappers.<Domain>query().eq("domain", name));
        Domain domain = new Domain();
        domain.setDomain(name);
        domain.setUri("/page");
        domainService.save(domain);
        CheckPlan plan = new CheckPlan();
        plan.setEnvironmentId(1L);
        plan.setDomainId(domain.getId());
        plan.setExpectStatusCode(200);
        // Matches the end of the page body "sentinel ok".
        plan.setExpectBodyRegex("ok$");
        plan.setCronExpression(cron);
        plan.setStatus(CheckPlanConst.STATUS_ENABLED);
        checkPlanService.save(plan);
        return plan;
    }

    private long logs(CheckPlan plan, int result) {
        return checkLogService.count(Wrappers.<CheckLog>query().eq("plan_id", plan.getId()).eq("result", result));
    }

    private boolean exists(CheckPlan plan) {
        try {
            // The key is built as MyJob names its jobs: JOB- plus the plan id, in the DEFAULT
            // group.
            return scheduler.checkExists(JobKey.jobKey("JOB-" + plan.getId(), "DEFAULT"));
        } catch (SchedulerException e) {
            throw new IllegalStateException(e);
        }
    }

    private String cron(CheckPlan plan) {
        try {
            return String.valueOf(((CronTrigger) scheduler.getTrigger(TriggerKey.triggerKey("JOB-" + plan.getId(), "DEFAULT"))).getCronExpression());
        } catch (SchedulerException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Polls every 100 ms and fails once 15 s have passed without the condition holding.
     */
    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000L;
        while (!condition.getAsBoolean()) {
            assertThat(System.currentTimeMillis()).as("waited 15 s").isLessThan(end);
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
