/*
 * Serves domain records under /domain and reuses BaseController's endpoints through getService. It
 * adds a paged query whose filter is a Domain bound from request parameters and whose rows come
 * back as DomainVO.
 */
package com.zennerix.kylin.api.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.metadata.OrderItem;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.zennerix.kylin.core.BaseController;
import com.zennerix.kylin.core.entity.Domain;
import com.zennerix.kylin.core.entity.vo.DomainVO;
import com.zennerix.kylin.core.service.IDomainService;

import java.util.Arrays;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 域名表 前端控制器
 * </p>
 */
@RestController
@RequestMapping("/domain")
public class DomainController extends BaseController<Domain> {

    private final IDomainService domainService;

    public DomainController(IDomainService domainService) {
        this.domainService = domainService;
    }

    /**
     * Gives the inherited handlers the domain service.
     */
    @Override
    protected IService<Domain> getService() {
        return domainService;
    }

    @GetMapping("/page-query")
    public ResponseEntity<IPage<DomainVO>> page(Page<Domain> page, Domain domain) {
        // Replaces any client sort with descending id, so the latest domains come first; pageVO
        // then applies the Domain filter.
        page.setOrders(Arrays.asList(OrderItem.desc("id")));
        return ResponseEntity.ok(domainService.pageVO(page, domain));
    }

}
