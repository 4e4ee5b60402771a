/*
 * Serves blacklist records under /blacklist. It keeps the endpoints inherited from BaseController
 * by handing that base class the blacklist service through getService. It also adds a paged query
 * that filters by request parameters and returns view objects instead of raw entities.
 */
package com.zennerix.kylin.api.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.metadata.OrderItem;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.zennerix.kylin.core.BaseController;
import com.zennerix.kylin.core.entity.Blacklist;
import com.zennerix.kylin.core.entity.param.BlacklistParam;
import com.zennerix.kylin.core.entity.vo.BlacklistVO;
import com.zennerix.kylin.core.service.IBlacklistService;

import java.util.Arrays;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 黑名单信息 前端控制器
 * </p>
 */
@RestController
@RequestMapping("/blacklist")
public class BlacklistController extends BaseController<Blacklist> {

    private final IBlacklistService blacklistService;

    public BlacklistController(IBlacklistService blacklistService) {
        this.blacklistService = blacklistService;
    }

    /**
     * Gives the inherited BaseController handlers the service for blacklist records.
     */
    @Override
    protected IService<Blacklist> getService() {
        return blacklistService;
    }

    @GetMapping("/page-query")
    public ResponseEntity<IPage<BlacklistVO>> page(Page page, BlacklistParam param) {
        // The page and the filter are bound from query parameters. Any sort order the client sent
        // is replaced, so the highest id comes first.
        page.setOrders(Arrays.asList(OrderItem.desc("id")));
        // pageVO fills the page with BlacklistVO rows that match the fields set on param.
        return ResponseEntity.ok(blacklistService.pageVO(page, param));
    }
}
