/*
 * Tests the login parsing rules: parseAssignments on sample login-server answers, and
 * QrcodeScannedListener's redirect call, run against a MockRestServiceServer and a Mockito
 * EventPark. A readable XML answer together with Set-Cookie headers must post one
 * LoginSuccessEvent; an answer without cookies, one cut short, or one with a non-zero ret must
 * post nothing.
 */
package com.zennerix.kylin.core.listener;

import com.zennerix.kylin.core.event.LoginSuccessEvent;
import com.zennerix.kylin.core.event.QrcodeScannedEvent;
import com.zennerix.kylin.core.service.impl.WeChatServiceImpl;
import com.zennerix.warcar.integration.eventbus.EventPark;

import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.test.web.client.MockRestServiceServer;
import org.springframework.web.client.RestTemplate;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.springframework.test.web.client.match.MockRestRequestMatchers.requestTo;
import static org.springframework.test.web.client.response.MockRestResponseCreators.withSuccess;

class WeChatLoginRulesTest {

    /**
     * Readable login answer: ret 0 together with every session value the event carries.
     */
    private static final String KEYS = "<error><ret>0</ret><skey>@crypt_s</skey><wxsid>sid</wxsid><wxuin>42</wxuin><pass_ticket>pt</pass_ticket></error>";

    private final RestTemplate restTemplate = new RestTemplate();

    /**
     * Bound to the same RestTemplate the listener uses, so the listener's requests meet these
     * expectations instead of the network.
     */
    private final MockRestServiceServer server = MockRestServiceServer.bindTo(restTemplate).build();

    private final EventPark eventPark = mock(EventPark.class);

    private final QrcodeScannedListener listener = new QrcodeScannedListener(restTemplate, eventPark);

    @Test
    void parseAssignmentsReadsTheLoginServerAnswers() {
        // Double-quoted value: the quotes are stripped and the spaces around '=' are ignored.
        assertThat(WeChatServiceImpl.parseAssignments("window.QRLogin.code = 200; window.QRLogin.uuid = \"gYmgd1grLg==\";"))
                .containsEntry("window.QRLogin.code", "200").containsEntry("window.QRLogin.uuid", "gYmgd1grLg==");
        // A single-quoted value that contains ';' stays whole.
        assertThat(WeChatServiceImpl.parseAssignments("window.code=201;window.userAvatar = 'data:img/jpg;base64,/9j/4A=';"))
                .containsEntry("window.code", "201").containsEntry("window.userAvatar", "data:img/jpg;base64,/9j/4A=");
        // A newline between assignments is skipped, and '?' and '&' inside the value are kept as
        // written.
        assertThat(WeChatServiceImpl.parseAssignments("window.code=200;\nwindow.redirect_uri=\"https://h/p?ticket=t&uuid=u\";"))
                .containsEntry("window.redirect_uri", "https://h/p?ticket=t&uuid=u");
        // A single assignment produces exactly one key.
        assertThat(WeChatServiceImpl.parseAssignments("window.code=408;")).containsOnlyKeys("window.code");
    }

    @Test
    void aReadableAnswerPostsTheLogin() {
        scanned(KEYS, "wxuin=42", "wxsid=sid");
        ArgumentCaptor<LoginSuccessEvent> event = ArgumentCaptor.forClass(LoginSuccessEvent.class);
        // verify with no count also checks that post was called exactly once.
        verify(eventPark).post(event.capture());
        assertThat(event.getValue().getCookies()).containsExactly("wxuin=42", "wxsid=sid");
        // extracting reads the getters by property name, so renaming a field of LoginSuccessEvent
        // breaks this line.
        assertThat(event.getValue()).extracting("skey", "wxsid", "wxuin", "passTicket").containsExactly("@crypt_s", "sid", "42", "pt");
    }

    @Test
    void anUnreadableAnswerEndsTheLogin() {
        // Three failing cases: a good answer without cookies, a body cut off mid-element, and ret
        // 1203 with a message.
        scanned(KEYS);
        scanned("<error><ret>1", "wxsid=sid");
        scanned("<error><ret>1203</ret><message>refused</message></error>", "wxsid=sid");
        // never() covers all three calls above at once.
        verify(eventPark, never()).post(any());
    }

    private void scanned(String body, String... cookies) {
        HttpHeaders headers = new HttpHeaders();
        for (String cookie : cookies) {
            headers.add(HttpHeaders.SET_COOKIE, cookie);
        }
        // Clearing the previous expectation lets one test call scanned several times.
        server.reset();
        // The listener must append fun, version and lang to the redirect address; any other URL
        // fails the request.
        server.expect(requestTo("https://h/p?ticket=t&fun=new&version=v2&lang=zh_CN"))
                .andRespond(withSuccess(body, MediaType.TEXT_XML).headers(headers));
        listener.consume(new QrcodeScannedEvent(this, "u", "https://h/p?ticket=t"));
    }
}
