/*
 * Serves domain groups under /domain-group. On top of BaseController's endpoints, it offers a
 * paged query that returns plain DomainGroup entities rather than view objects.
 */
package com.zennerix.kylin.api.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.metadata.OrderItem;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.zennerix.kylin.core.BaseController;
import com.zennerix.kylin.core.entity.DomainGroup;
import com.zennerix.kylin.core.service.IDomainGroupService;

import java.util.Arrays;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 域名分组表 前端控制器
 * </p>
 */
@RestController
@RequestMapping("/domain-group")
public class DomainGroupController extends BaseController<DomainGroup> {

    private final IDomainGroupService domainGroupService;

    public DomainGroupController(IDomainGroupService domainGroupService) {
        this.domainGroupService = domainGroupService;
    }

    @Override
    protected IService<DomainGroup> getService() {
        return domainGroupService;
    }

    @GetMapping("/page-query")
    public ResponseEntity<IPage<DomainGroup>> pageVO(Page<DomainGroup> page, DomainGroup domainGroup) {
        // The method is named pageVO but maps to /page-query like the other controllers, with the
        // newest id first.
        page.setOrders(Arrays.asList(OrderItem.desc("id")));
        // Wrappers.query(domainGroup) builds an entity-based query. By default, the non-null
        // fields of the bound DomainGroup become conditions, so a request with no parameters
        // matches every group.
        return ResponseEntity.ok(domainGroupService.page(page, Wrappers.query(domainGroup)));
    }
}
