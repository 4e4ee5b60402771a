/*
 * Contract for shortening URLs, singly or in batches, tagged with a provider type.
 */
package com.zennerix.kylin.shorturl;

import java.util.Map;

public interface ShortUrlService {

    String create(String beforeUrl) throws ShortUrlException;

    Map<String, String> create(String[] beforeUrls) throws ShortUrlException;

    ShortUrlType getType();
}
