/*
 * Stand-in for the maker's library com.zennerix.warcar (not available here): only the members the
 * project calls, written from their callers.
 */
package com.zennerix.warcar.utils;

public final class KeyBuilder {

    private KeyBuilder() {
    }

    /**
     * Joins the parts with ':', e.g. build("a", "b") gives "a:b".
     */
    public static String build(String... parts) {
        return String.join(":", parts);
    }
}
