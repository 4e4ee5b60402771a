package com.zennerix.kylin.checker.checker.impl;

import com.zennerix.kylin.checker.checker.Checker;
import com.zennerix.kylin.core.service.IDomainService;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Subclasses get domainService only when Spring creates them as beans.
 */
public abstract class AbstractChecker implements Checker {
    @Autowired
    protected IDomainService domainService;
}
