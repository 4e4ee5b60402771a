/*
 * Immutable event holding the QR uuid, posted by WeChatServiceImpl.jslogin after the new ticket is
 * saved.
 */
package com.zennerix.kylin.core.event;

import java.util.EventObject;

import lombok.Getter;

/**
 * 已取得二维码 uuid
 *
 */
@Getter
public class UuidReceivedEvent extends EventObject {

    private final String uuid;

    public UuidReceivedEvent(Object source, String uuid) {
        super(source);
        this.uuid = uuid;
    }
}
