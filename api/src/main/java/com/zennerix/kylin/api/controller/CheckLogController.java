/*
 * Serves check logs under /check-log. It keeps BaseController's endpoints but overrides list and
 * delete so that both always throw. That leaves the paged, filtered query as the way to read logs.
 * GlobalExceptionHandler turns the thrown exceptions into HTTP replies.
 */
package com.zennerix.kylin.api.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.metadata.OrderItem;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.zennerix.kylin.core.BaseController;
import com.zennerix.kylin.core.entity.CheckLog;
import com.zennerix.kylin.core.entity.param.CheckLogParam;
import com.zennerix.kylin.core.entity.vo.CheckLogVO;
import com.zennerix.kylin.core.service.ICheckLogService;

import java.util.Arrays;
import java.util.List;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 检测记录 前端控制器
 * </p>
 */
@RestController
@RequestMapping("/check-log")
public class CheckLogController extends BaseController<CheckLog> {

    private final ICheckLogService checkLogService;

    public CheckLogController(ICheckLogService checkLogService) {
        this.checkLogService = checkLogService;
    }

    @Override
    protected IService<CheckLog> getService() {
        return checkLogService;
    }

    @Override
    @GetMapping("/list")
    public ResponseEntity<List<CheckLog>> list() {
        // Listing every log is refused, and the thrown exception is answered with 404 Not Found.
        throw new UnsupportedOperationException();
    }

    @DeleteMapping("/delete/{id}")
    public ResponseEntity<Boolean> delete(@PathVariable("id") Long id) {
        // Deleting a log is refused whatever the id. The IllegalArgumentException comes back as
        // 400 with a fixed text body.
        throw new IllegalArgumentException();
    }

    @GetMapping("/page-query")
    public ResponseEntity<IPage<CheckLogVO>> page(Page<CheckLog> page, CheckLogParam param) {
        // Newest logs come first, because the client's sort order is replaced by descending id.
        page.setOrders(Arrays.asList(OrderItem.desc("id")));
        // The param object is unpacked into separate filters for the service query: environment,
        // domain, begin and end dates, and plan id.
        return ResponseEntity.ok(checkLogService.page(page, param.getEnvironment(), param.getDomain(), param.getBeginDate(), param.getEndDate(), param.getPlanId()));
    }
}
