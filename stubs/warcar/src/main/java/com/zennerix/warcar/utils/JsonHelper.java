/*
 * Stand-in for the maker's library com.zennerix.warcar (not available here): only the members the
 * project calls, written from their callers.
 */
package com.zennerix.warcar.utils;

import com.alibaba.fastjson.JSON;

public final class JsonHelper {

    private JsonHelper() {
    }

    public static String convert(Object object) {
        return JSON.toJSONString(object);
    }

    public static byte[] convert2bytes(Object object) {
        return JSON.toJSONBytes(object);
    }
}
