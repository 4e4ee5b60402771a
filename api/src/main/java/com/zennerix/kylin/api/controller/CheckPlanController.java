/*
 * Serves check plans under /check-plan. Besides BaseController's endpoints, it switches a plan
 * between enabled and disabled, pages plans as view objects, and returns one plan's detail view.
 * The switch reads the detail view through getById, flips its status, stamps the modify time and
 * writes the plan back with saveOrUpdate.
 */
package com.zennerix.kylin.api.controller;

import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.metadata.OrderItem;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.zennerix.kylin.core.BaseController;
import com.zennerix.kylin.core.entity.CheckPlan;
import com.zennerix.kylin.core.entity.CheckPlanConst;
import com.zennerix.kylin.core.entity.vo.CheckPlanDetailVO;
import com.zennerix.kylin.core.entity.vo.CheckPlanVO;
import com.zennerix.kylin.core.service.ICheckPlanService;

import java.time.LocalDateTime;
import java.util.Arrays;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 检测计划表 前端控制器
 * </p>
 */
@RestController
@RequestMapping("/check-plan")
public class CheckPlanController extends BaseController<CheckPlan> {

    private final ICheckPlanService checkPlanService;

    public CheckPlanController(ICheckPlanService checkPlanService) {
        this.checkPlanService = checkPlanService;
    }

    @Override
    protected IService<CheckPlan> getService() {
        return checkPlanService;
    }

    @PutMapping(value = "/switch_status/{id}")
    public ResponseEntity<Boolean> switchStatus(@PathVariable("id") Long id) {
        CheckPlanDetailVO plan = checkPlanService.getById(id);
        if (null == plan) {
            // An unknown id gets 400 with no body rather than an exception.
            return ResponseEntity.badRequest().build();
        }
        // Only the disabled status switches to enabled. Any other status, enabled or unexpected,
        // becomes disabled.
        if (CheckPlanConst.STATUS_DISABLED == plan.getStatus()) {
            plan.setStatus(CheckPlanConst.STATUS_ENABLED);
        } else {
            plan.setStatus(CheckPlanConst.STATUS_DISABLED);
        }
        plan.setModifyTime(LocalDateTime.now());
        // The response body is the boolean that saveOrUpdate returns for the modified detail
        // object.
        return ResponseEntity.ok(checkPlanService.saveOrUpdate(plan));
    }

    @GetMapping("/page-query")
    public ResponseEntity<IPage<CheckPlanVO>> page(Page<CheckPlan> page, CheckPlan plan) {
        // Plans come newest id first, and the CheckPlan bound from query parameters is the filter
        // passed to pageVO.
        page.setOrders(Arrays.asList(OrderItem.desc("id")));
        return ResponseEntity.ok(checkPlanService.pageVO(page, plan));
    }

    @GetMapping("/get/detail/{id}")
    public ResponseEntity<CheckPlanDetailVO> getByIdVO(@PathVariable("id") Long id) {
        // Unlike switchStatus, this does not check for a missing plan, so an unknown id still gets
        // 200 with whatever getById returns.
        return ResponseEntity.ok(checkPlanService.getById(id));
    }

}
