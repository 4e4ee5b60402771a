/*
 * Monitored domain linked to a DomainGroup through groupId, with the path to check and a status
 * code; the integer protocol maps through Protocol.of, so 2 reads as https.
 */
package com.zennerix.kylin.core.entity;

import com.zennerix.kylin.core.BaseEntity;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * 域名
 *
 */
@Data
public class Domain extends BaseEntity {

    private Long id;

    private Long groupId;

    /**
     * 协议，见 Protocol
     */
    private Integer protocol;

    private String domain;

    /**
     * 检测的路径，以 / 开头
     */
    private String uri;

    /**
     * 状态，见 DomainConst
     */
    private Integer status;

    private LocalDateTime modifyTime;
}
