/*
 * Tests the check rules without Spring. One local HTTP server answers by path and User-Agent, and
 * the checkers are built by hand with a plain RestTemplate. AbstractTrigger is driven through a
 * mocked Quartz context. The expected outcomes trace each rule: HttpChecker's status and body
 * tests, MicroMessengerChecker's reversed text test, and the order in which a trigger handles a
 * result.
 */
package com.zennerix.kylin.checker.checker.impl;

import com.sun.net.httpserver.HttpServer;
import com.zennerix.kylin.checker.checker.CheckResult;
import com.zennerix.kylin.checker.job.JobConstant.JobDataMapField;
import com.zennerix.kylin.checker.job.MyJob;
import com.zennerix.kylin.checker.trigger.AbstractTrigger;
import com.zennerix.kylin.core.entity.CheckPlan;
import com.zennerix.kylin.core.entity.Domain;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.Job;
import org.springframework.web.client.RestTemplate;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

class CheckerRulesTest {

    private static HttpServer server;

    /**
     * /ok answers 200, /error 500; /wechat answers "blocked" to WeChat's browser and "fine" to others.
     */
    @BeforeAll
    static void serve() throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String agent = String.valueOf(exchange.getRequestHeaders().getFirst("User-Agent"));
            // Every path except /wechat answers "sentinel ok". /wechat picks its body by whether
            // the agent contains MicroMessenger, and a missing header becomes the text "null".
            byte[] body = (path.equals("/wechat") ? agent.contains("MicroMessenger") ? "blocked" : "fine" : "sentinel ok")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(path.equals("/error") ? 500 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    private static Domain domain(String uri) {
        Domain domain = new Domain();
        domain.setProtocol(1);
        domain.setDomain("localhost:" + server.getAddress().getPort());
        domain.setUri(uri);
        return domain;
    }

    private static CheckPlan plan(Integer expectStatusCode, String expectBodyRegex) {
        CheckPlan plan = new CheckPlan();
        plan.setExpectStatusCode(expectStatusCode);
        plan.setExpectBodyRegex(expectBodyRegex);
        return plan;
    }

    private static CheckResult http(CheckPlan plan, Domain domain) {
        HttpChecker checker = new HttpChecker();
        // Without Spring, the restTemplate field is set by hand, since the checker's request goes
        // through it.
        checker.restTemplate = new RestTemplate();
        return checker.check(plan, domain).getCheckResult();
    }

    @Test
    void httpCheckerJudgesStatusAndBody() {
        assertThat(http(plan(200, "ok$"), domain("/ok"))).isEqualTo(CheckResult.PASSED);
        // With no expectations set, even a 500 reply passes, since only a missing response fails.
        assertThat(http(plan(null, null), domain("/error"))).isEqualTo(CheckResult.PASSED);
        assertThat(http(plan(500, "sentinel"), domain("/error"))).isEqualTo(CheckResult.PASSED);
        assertThat(http(plan(200, null), domain("/error"))).isEqualTo(CheckResult.NOPASS);
        // "^ok" fails because the body starts with "sentinel".
        assertThat(http(plan(200, "^ok"), domain("/ok"))).isEqualTo(CheckResult.NOPASS);
        Domain unreachable = domain("/ok");
        // Port 1 accepts no connection, so no response arrives and the check fails.
        unreachable.setDomain("localhost:1");
        assertThat(http(plan(null, null), unreachable)).isEqualTo(CheckResult.NOPASS);
    }

    @Test
    void weChatCheckerAsksAsWeChatsBrowser() {
        MicroMessengerChecker checker = new MicroMessengerChecker();
        checker.restTemplate = new RestTemplate();
        // The WeChat agent makes /wechat answer "blocked", which is found and fails the check. /ok
        // answers "sentinel ok", which lacks that text, so the check passes.
        assertThat(checker.check(plan(null, "blocked"), domain("/wechat")).getCheckResult()).isEqualTo(CheckResult.NOPASS);
        assertThat(checker.check(plan(null, "blocked"), domain("/ok")).getCheckResult()).isEqualTo(CheckResult.PASSED);
    }

    @Test
    void checkMicroMessengerFailsWhenTheTextIsFound() {
        HttpChecker checker = new HttpChecker();
        assertThat(checker.checkMicroMessenger("page blocked", "blocked")).isEqualTo(CheckResult.NOPASS);
        assertThat(checker.checkMicroMessenger("page", "blocked")).isEqualTo(CheckResult.PASSED);
        assertThat(checker.checkMicroMessenger("page", null)).isEqualTo(CheckResult.PASSED);
        // An empty text gives NOPASS, and so does an empty body with no text.
        assertThat(checker.checkMicroMessenger("page", "")).isEqualTo(CheckResult.NOPASS);
        assertThat(checker.checkMicroMessenger("", null)).isEqualTo(CheckResult.NOPASS);
    }

    @Test
    void triggerDispatchesOnTheResult() {
        assertThat(dispatch(CheckResult.PASSED)).containsExactly("handle PASSED", "passed");
        assertThat(dispatch(CheckResult.NOPASS)).containsExactly("handle NOPASS", "nopass");
        // With no result, the trigger calls only handle, and neither outcome method runs.
        assertThat(dispatch(null)).containsExactly("handle null");
    }

    private static List<String> dispatch(CheckResult result) {
        List<String> calls = new ArrayList<>();
        AbstractTrigger trigger = new AbstractTrigger() {
            @Override
            protected void handle(MyJob job, CheckResult checkResult) {
                calls.add("handle " + checkResult);
            }

            @Override
            protected void doPassed(MyJob job) {
                calls.add("passed");
            }

            @Override
            protected void doNoPass(MyJob job) {
                calls.add("nopass");
            }
        };
        // Job.class only serves to build the detail, since the trigger reads just its data map.
        JobDetail jobDetail = JobBuilder.newJob(Job.class).withIdentity("JOB-1").build();
        // A MyJob of an empty plan with no application context is enough, since these overrides
        // never use it.
        jobDetail.getJobDataMap().put(JobDataMapField.JOB, new MyJob(new CheckPlan(), null));
        jobDetail.getJobDataMap().put(JobDataMapField.RESULT, result);
        JobExecutionContext context = mock(JobExecutionContext.class);
        when(context.getJobDetail()).thenReturn(jobDetail);
        // The exception argument is null, as for a run that ended normally.
        trigger.jobWasExecuted(context, null);
        return calls;
    }
}
