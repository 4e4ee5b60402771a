/*
 * Stand-in for the maker's library com.zennerix.warcar (not available here): only the members the
 * project calls, written from their callers.
 */
package com.zennerix.warcar.utils;

import java.util.UUID;

public final class UUIDHelper {

    private UUIDHelper() {
    }

    /**
     * A random UUID without its dashes.
     */
    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
