/*
 * Holds one untyped statistics value, set through the constructor or the setter, with no limit on
 * what object it carries.
 */
package com.zennerix.kylin.checker.job;

public class JobResult {

    private Object statistics;

    public JobResult() {
    }

    public JobResult(final Object statistics) {
        this.statistics = statistics;
    }

    public Object getStatistics() {
        return statistics;
    }

    public void setStatistics(final Object statistics) {
        this.statistics = statistics;
    }
}
