/*
 * Check-log search filter whose fields line up with the arguments of ICheckLogService.page; Spring
 * binds both dates from ISO date request parameters.
 */
package com.zennerix.kylin.core.entity.param;

import java.time.LocalDate;

import lombok.Data;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * 检测记录检索条件，为空的条件不参与检索
 *
 */
@Data
public class CheckLogParam {

    /**
     * 环境 id
     */
    private Long environment;

    private String domain;

    /**
     * 起止日期（含），yyyy-MM-dd
     */
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE)
    private LocalDate beginDate;

    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE)
    private LocalDate endDate;

    private Long planId;
}
