/*
 * Second step of the login chain. On a QrcodeScannedEvent it requests the redirect URI found by
 * the polling step, keeps the Set-Cookie values of that response and reads four login values from
 * its XML body. When the cookies, the body and all four values are present, it posts a
 * LoginSuccessEvent carrying them. Any other outcome is only logged, and the chain stops there.
 */
package com.zennerix.kylin.core.listener;

import com.zennerix.kylin.core.event.LoginSuccessEvent;
import com.zennerix.kylin.core.event.QrcodeScannedEvent;
import com.zennerix.kylin.utils.RestUtils;
import com.zennerix.warcar.integration.eventbus.EventListener;
import com.zennerix.warcar.integration.eventbus.EventPark;
import com.zennerix.warcar.integration.eventbus.core.Subscribe;

import java.io.StringReader;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;
import org.xml.sax.SAXException;

/**
 * 扫码监听器
 */
@Configuration
public class QrcodeScannedListener implements EventListener<QrcodeScannedEvent> {
    private static final Logger log = LoggerFactory.getLogger(QrcodeScannedListener.class);
    private final RestTemplate restTemplate;
    private final EventPark eventPark;

    public QrcodeScannedListener(RestTemplate restTemplate, EventPark eventPark) {
        this.restTemplate = restTemplate;
        this.eventPark = eventPark;
    }

    @Override
    @Subscribe
    public void consume(QrcodeScannedEvent event) {
        if(log.isDebugEnabled()){
            log.debug("QrcodeScannedEvent in");
        }

        String redirectUri = event.getRedirectUri();
        if (log.isInfoEnabled()) {
            log.info(redirectUri);
        }

        // The extra parameters are joined with '&', so the redirect URI must already have a query
        // string; a URI ending in '?ticket=abc' becomes
        // '?ticket=abc&fun=new&version=v2&lang=zh_CN'.
        ResponseEntity<String> response = RestUtils.get(restTemplate, redirectUri + "&fun=new&version=v2&lang=zh_CN");
        HttpHeaders responseHeaders = response.getHeaders();
        // get returns every Set-Cookie value, or null when the header is absent, and isEmpty
        // covers both cases; cookies are checked before the body, so a good body without cookies
        // still ends here.
        List<String> cookies = responseHeaders.get(HttpHeaders.SET_COOKIE);
        if (CollectionUtils.isEmpty(cookies)) {
            log.warn("没有返回任何 Cookie 信息。{}", redirectUri);
            return;
        }

        String ticketSrc = response.getBody();
        // isBlank treats null, empty and whitespace-only bodies alike.
        if (StringUtils.isBlank(ticketSrc)) {
            log.warn("没有返回任何接口票据信息。{}", redirectUri);
            return;
        }

        if (log.isInfoEnabled()) {
            log.info("Ticket received");
        }

        SAXReader reader = new SAXReader();
        try {
            // 禁止 DOCTYPE，防止外部实体注入
            reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            // Each of the four elements must be present under the /error root. An answer without
            // them, such as an error with only ret and message, is logged and the login stops here.
            Document document = reader.read(new StringReader(ticketSrc));
            Element root = document.getRootElement();
            // These are absolute XPath expressions from the document root, so the root element
            // must be named error; selectSingleNode yields null when a path has no match.
            Node skey = root.selectSingleNode("/error/skey");
            Node wxsid = root.selectSingleNode("/error/wxsid");
            Node wxuin = root.selectSingleNode("/error/wxuin");
            Node passTicket = root.selectSingleNode("/error/pass_ticket");
            if (null == skey || null == wxsid || null == wxuin || null == passTicket) {
                log.error("返回的信息无法解析。" + ticketSrc);
                return;
            }
            // The raw Set-Cookie strings are passed on unchanged, together with the text of each
            // element.
            eventPark.post(new LoginSuccessEvent(this, cookies, skey.getText(), wxsid.getText(), wxuin.getText(), passTicket.getText()));
            if(log.isDebugEnabled()){
                log.debug("post LoginSuccessEvent");
            }
        } catch (DocumentException | SAXException e) {
            log.error("返回的信息无法解析。" + ticketSrc, e);
        }
    }
}
