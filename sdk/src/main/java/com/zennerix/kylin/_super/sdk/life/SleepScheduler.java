/*
 * On each cron firing, tries a Redis lock and, only if it gets it, calls kylin.sleep for every id
 * key of the check-plan map, then releases the lock. A single scheduler thread runs this job from
 * doInit until doDestroy shuts it down.
 */
package com.zennerix.kylin._super.sdk.life;

import com.zennerix.kylin._super.sdk.CacheKey;
import com.zennerix.kylin._super.sdk.Kylin;
import com.zennerix.warcar.cache.RedisLock;
import com.zennerix.warcar.utils.LifeCycle;
import com.zennerix.warcar.utils.UUIDHelper;

import java.time.Duration;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.springframework.scheduling.support.CronTrigger;

/**
 * 休眠策略定时器
 *
 */
public class SleepScheduler extends LifeCycle {

    private static final Logger log = LoggerFactory.getLogger(SleepScheduler.class);

    private final Kylin kylin;
    private final ThreadPoolTaskScheduler scheduler;
    private final String expression;
    private final RedisLock redisLock;

    public SleepScheduler(Kylin kylin, String expression, RedisLock redisLock) {
        this.kylin = kylin;
        this.expression = expression;
        this.redisLock = redisLock;
        this.scheduler = new ThreadPoolTaskScheduler();
    }

    @Override
    protected void doInit() {
        // One thread serves the job, so runs in this instance never overlap.
        scheduler.setPoolSize(1);
        scheduler.initialize();
        scheduler.schedule(() -> {
            CacheKey cacheKey = kylin.getCacheKey();
            // Without a cache key no lock name can be built, so this run is skipped.
            if (Objects.isNull(cacheKey)) {
                log.error("No cacheKey!");
                return;
            }
            String key = cacheKey.stringSleepSchedulerLock().generateKey();
            // The random rid ties the lock to this run, so unlock releases only the lock this run
            // took.
            String rid = UUIDHelper.generate();
            boolean acquiredLock = false;
            try {
                // The lock expires after 3600 seconds; when tryLock returns false, this run does
                // nothing.
                acquiredLock = redisLock.tryLock(key, rid, (int) Duration.ofHours(1).getSeconds());
                if (acquiredLock) {
                    Map<String, String> checkPlanMap = kylin.getAllCheckPlan();
                    // Only keys are used; an exception from any sleep stops the loop, leaving
                    // later ids until the next run.
                    for (Map.Entry<String, String> entry : checkPlanMap.entrySet()) {
                        String id = entry.getKey();
                        kylin.sleep(id);
                    }
                }
            } catch (Exception e) {
                log.error("execute: ", e);
            } finally {
                if (acquiredLock) {
                    try {
                        redisLock.unLock(key, rid);
                    } catch (Exception e) {
                        log.error("unLock: ", e);
                    }
                }
            }
        }, triggerContext -> {
            // The trigger builds a new CronTrigger on every call, so an invalid expression fails
            // here rather than in the constructor.
            CronTrigger cronTrigger = new CronTrigger(expression);
            return cronTrigger.nextExecutionTime(triggerContext);
        });
    }

    @Override
    protected void doDestroy() {
        scheduler.shutdown();
    }

}
