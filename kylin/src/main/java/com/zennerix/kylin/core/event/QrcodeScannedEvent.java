/*
 * Carries a scanned QR code's uuid and the redirect address to request next; the listener under
 * test calls that address with extra login parameters.
 */
package com.zennerix.kylin.core.event;

import java.util.EventObject;

import lombok.Getter;

/**
 * 二维码已扫描并确认，携带登录跳转地址
 *
 */
@Getter
public class QrcodeScannedEvent extends EventObject {

    private final String uuid;

    private final String redirectUri;

    public QrcodeScannedEvent(Object source, String uuid, String redirectUri) {
        super(source);
        this.uuid = uuid;
        this.redirectUri = redirectUri;
    }
}
