package com.zennerix.kylin.checker.checker.impl;

import com.zennerix.kylin.checker.checker.Checker;
import com.zennerix.kylin.core.entity.Domain;
import com.zennerix.kylin.core.service.IDomainService;
import com.zennerix.kylin.utils.DomainUtils;
import com.zennerix.kylin.utils.RestUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

/**
 * Subclasses get domainService and restTemplate only when Spring creates them as beans.
 */
public abstract class AbstractChecker implements Checker {
    private static final Logger log = LoggerFactory.getLogger(AbstractChecker.class);

    @Autowired
    protected IDomainService domainService;

    @Autowired
    protected RestTemplate restTemplate;

    /**
     * Requests the domain's whole url. An error status still gives its response; a domain that
     * cannot be reached gives null.
     */
    protected ResponseEntity<String> request(Domain domain, HttpHeaders headers) {
        String url = DomainUtils.getWholeUrl(domain);
        try {
            return RestUtils.get(restTemplate, url, headers);
        } catch (HttpStatusCodeException e) {
            return ResponseEntity.status(e.getRawStatusCode()).body(e.getResponseBodyAsString());
        } catch (RestClientException e) {
            log.warn("{}: {}", url, e.getMessage());
            return null;
        }
    }
}
