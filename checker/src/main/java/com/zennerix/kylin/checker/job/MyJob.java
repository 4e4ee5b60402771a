/*
 * Turns a CheckPlan into a schedulable job. The constructor copies the plan's fields and keeps the
 * Spring context. The checker, environment, domain and check result are set on the job later, and
 * the domain and environment are set when it runs. Lombok generates chained setters, and equality
 * also compares the inherited plan fields.
 */
package com.zennerix.kylin.checker.job;

import com.zennerix.kylin.checker.checker.Checked;
import com.zennerix.kylin.checker.checker.Checker;
import com.zennerix.kylin.core.entity.CheckEnvironment;
import com.zennerix.kylin.core.entity.CheckPlan;
import com.zennerix.kylin.core.entity.Domain;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;
import org.springframework.context.ApplicationContext;

@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public class MyJob extends CheckPlan {

    private ApplicationContext applicationContext;

    private Checker checker;

    private CheckEnvironment checkEnvironment;

    private Domain domain;

    private Checked checked; // 检测结果

    /**
     * Copies nine plan fields one at a time, so a field that CheckPlan gains must also be copied
     * here.
     */
    public MyJob(final CheckPlan checkPlan, final ApplicationContext applicationContext) {

        super.setId(checkPlan.getId());
        super.setCreateTime(checkPlan.getCreateTime());
        super.setCronExpression(checkPlan.getCronExpression());
        super.setDomainId(checkPlan.getDomainId());
        super.setEnvironmentId(checkPlan.getEnvironmentId());
        super.setExpectBodyRegex(checkPlan.getExpectBodyRegex());
        super.setExpectStatusCode(checkPlan.getExpectStatusCode());
        super.setModifyTime(checkPlan.getModifyTime());
        super.setStatus(checkPlan.getStatus());

        this.applicationContext = applicationContext;
    }

    /**
     * Plan 42 gives the Quartz name JOB-42, and every job shares the DEFAULT group.
     */
    public String getJobName() {
        return "JOB-" + super.getId();
    }

    public String getJobGroup() {
        return "DEFAULT";
    }

    public String getCronExpress() {
        return super.getCronExpression();
    }

    @SuppressWarnings("unused")
    private MyJob() {
    }
}
