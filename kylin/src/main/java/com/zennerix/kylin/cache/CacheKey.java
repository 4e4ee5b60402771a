/*
 * Builds cache keys from fixed segments followed by an optional caller value. Trigger and
 * MicroMessenger return a KeyGenerator lambda, so their key is built only when the generator is
 * called. Basic and Blacklist build and return the key string at once. Each key is scoped by its
 * leading segments ("trigger", "micromessenger", "basic", "blacklist"), so keys from different
 * groups do not share a prefix.
 */
package com.zennerix.kylin.cache;

import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.utils.KeyBuilder;

/**
 * 缓存所有key常量在这里声明
 *
 */
public final class CacheKey {

    public static final class Trigger {

        public static KeyGenerator warning() {
            return () -> KeyBuilder.build("trigger", "warning");
        }
    }


    public static final class MicroMessenger {

        public static KeyGenerator ticket() {
            return () -> KeyBuilder.build("micromessenger", "ticket");
        }
    }

    public static final class Basic {

        /**
         * UserAgent黑名单配置的缓存key
         */
        public static String userAgentRegexBlackListConfig() {
            return KeyBuilder.build("basic", "useragent", "blacklist", "config");
        }

        /**
         * 指定分组的域名安全状态缓存key
         */
        public static String domainSafety(String groupId) {
            // The group id is the last segment, so each group gets its own safety key, and
            // likewise its own available-domain key below.
            return KeyBuilder.build("basic", "domain", "safety", groupId);
        }

        /**
         * 指定分组的可用域名缓存key
         */
        public static String domainAvailable(String groupId) {
            return KeyBuilder.build("basic", "domain", "available", groupId);
        }
    }

    public static final class Blacklist {


        /**
         * Every blacklist key puts the kind before the value, so the same text under two kinds,
         * such as a province and a city, gives two keys.
         */
        public static String brand(String brand) {
            return KeyBuilder.build("blacklist", "brand", brand);
        }

        public static String browser(String browser) {
            return KeyBuilder.build("blacklist", "browser", browser);
        }

        public static String ip(String ip) {
            return KeyBuilder.build("blacklist", "ip", ip);
        }

        public static String province(String province) {
            return KeyBuilder.build("blacklist", "province", province);
        }

        public static String city(String city) {
            return KeyBuilder.build("blacklist", "city", city);
        }

        public static String uaRegex(String regex) {
            return KeyBuilder.build("blacklist", "uaregex", regex);
        }
    }
}
