/*
 * Maps the integer protocol codes stored on Domain to scheme names; for example, of(1) gives HTTP,
 * whose name is "http".
 */
package com.zennerix.kylin.core.entity;

/**
 * domain表的协议
 *
 */
public enum Protocol {

    HTTP(1, "http"),

    HTTPS(2, "https");

    private final int value;

    private final String name;

    Protocol(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns null for an unknown code, as BlacklistType.of does.
     */
    public static Protocol of(int value) {
        // Linear scan over both constants; any other code, such as 0, falls through.
        for (Protocol it : Protocol.values()) {
            if (it.value == value) {
                return it;
            }
        }
        return null;
    }
}
