/*
 * Declares a class that cannot be instantiated, because its only constructor is private.
 */
package com.zennerix.kylin.checker.job;

public final class JobHelper {

    private JobHelper() {
    }
}
