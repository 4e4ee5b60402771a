/*
 * Wraps RestTemplate GET calls that return the body as a String; the two-argument form sends no
 * extra headers.
 */
package com.zennerix.kylin.utils;

import java.net.URI;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

public class RestUtils {

    public static ResponseEntity<String> get(RestTemplate restTemplate, String url) {
        return get(restTemplate, url, null);
    }

    /**
     * GET 请求，地址原样使用，不作模板展开
     *
     * @param headers 请求头，可为 null
     */
    public static ResponseEntity<String> get(RestTemplate restTemplate, String url, HttpHeaders headers) {
        // URI.create throws IllegalArgumentException on a malformed string, such as one containing
        // a space, before any request is sent; with the default error handler, a 4xx or 5xx answer
        // throws.
        return restTemplate.exchange(URI.create(url), HttpMethod.GET, new HttpEntity<>(headers), String.class);
    }
}
