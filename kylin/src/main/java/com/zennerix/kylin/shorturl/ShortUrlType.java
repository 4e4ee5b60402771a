/*
 * Identifies which provider a ShortUrlService implementation uses.
 */
package com.zennerix.kylin.shorturl;

public enum ShortUrlType {

    Tencent, Baidu, Weibo;

}
