/*
 * Serves check-environment records under /check-environment and adds no endpoints of its own. Its
 * only job is to hand BaseController the matching service.
 */
package com.zennerix.kylin.api.controller;

import com.baomidou.mybatisplus.extension.service.IService;
import com.zennerix.kylin.core.BaseController;
import com.zennerix.kylin.core.entity.CheckEnvironment;
import com.zennerix.kylin.core.service.ICheckEnvironmentService;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 检测环境表 前端控制器
 * </p>
 */
@RestController
@RequestMapping("/check-environment")
public class CheckEnvironmentController extends BaseController<CheckEnvironment> {

    private final ICheckEnvironmentService checkEnvironmentService;

    public CheckEnvironmentController(ICheckEnvironmentService checkEnvironmentService) {
        this.checkEnvironmentService = checkEnvironmentService;
    }

    /**
     * Returns the injected service, so the inherited endpoints act on check-environment records.
     */
    @Override
    protected IService<CheckEnvironment> getService() {
        return checkEnvironmentService;
    }
}
