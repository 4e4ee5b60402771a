/*
 * Stand-in for the WeChat web login server (a sign-in service, not rebuilt here). Run it with
 *   java stubs/wechat/LoginServer.java [port]        (default port 8090)
 * and point sentinel.core.wechat-login-host at http://localhost:<port>. It answers:
 *   /jslogin                              a new uuid
 *   /cgi-bin/mmwebwx-bin/login?uuid=      held about a second: "waiting" (408) until the uuid is
 *                                         scanned, then the avatar (201), then a redirect_uri (200)
 *   /cgi-bin/mmwebwx-bin/webwxnewloginpage  Set-Cookie headers and the <error> XML with the keys
 *   /scan?uuid=                           the phone scanning the QR code and confirming
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class LoginServer {

    private static final SecureRandom RANDOM = new SecureRandom();

    /** uuid -> 408 waiting, 201 scanned (avatar not yet reported), 200 confirmed */
    private static final Map<String, Integer> STATES = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/jslogin", exchange -> {
            String uuid = token(9) + "==";
            // Nothing ever removes an entry, so a uuid in this stub stays valid until the process
            // ends, while the real service's QR codes expire.
            STATES.put(uuid, 408);
            answer(exchange, 200, "window.QRLogin.code = 200; window.QRLogin.uuid = \"" + uuid + "\";");
        });
        server.createContext("/scan", exchange -> {
            String uuid = query(exchange).get("uuid");
            boolean known = uuid != null && STATES.replace(uuid, 408, 201);
            answer(exchange, known ? 200 : 404, known ? "scanned " + uuid : "unknown uuid");
        });
        server.createContext("/cgi-bin/mmwebwx-bin/login", exchange -> {
            String uuid = query(exchange).get("uuid");
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            Integer state = uuid == null ? null : STATES.get(uuid);
            if (state == null) {
                answer(exchange, 200, "window.code=400;");
            } else if (state == 408) {
                answer(exchange, 200, "window.code=408;");
            } else if (state == 201) {
                // Here the state moves to confirmed by itself, so the next poll gets the redirect;
                // the real service sends that only after the user confirms on the phone.
                STATES.put(uuid, 200);
                answer(exchange, 200, "window.code=201;window.userAvatar = 'data:img/jpg;base64,"
                        + Base64.getEncoder().encodeToString(bytes(48)) + "';");
            } else {
                String host = exchange.getRequestHeaders().getFirst("Host");
                answer(exchange, 200, "window.code=200;\nwindow.redirect_uri=\"http://" + host
                        + "/cgi-bin/mmwebwx-bin/webwxnewloginpage?ticket=" + token(16) + "&uuid=" + uuid
                        + "&lang=zh_CN&scan=" + System.currentTimeMillis() / 1000 + "\";");
            }
        });
        server.createContext("/cgi-bin/mmwebwx-bin/webwxnewloginpage", exchange -> {
            String wxuin = String.valueOf(1_000_000_000L + RANDOM.nextInt(1_000_000_000));
            String wxsid = token(12);
            exchange.getResponseHeaders().add("Set-Cookie", "wxuin=" + wxuin + "; Path=/");
            exchange.getResponseHeaders().add("Set-Cookie", "wxsid=" + wxsid + "; Path=/");
            exchange.getResponseHeaders().add("Set-Cookie", "webwx_data_ticket=" + token(24) + "; Path=/");
            answer(exchange, 200, "<error><ret>0</ret><message></message><skey>@crypt_" + token(12) + "</skey><wxsid>"
                    + wxsid + "</wxsid><wxuin>" + wxuin + "</wxuin><pass_ticket>" + token(32)
                    + "</pass_ticket><isgrayscale>1</isgrayscale></error>");
        });
        server.start();
        System.out.println("WeChat login stand-in on http://localhost:" + server.getAddress().getPort());
    }

    private static byte[] bytes(int length) {
        byte[] bytes = new byte[length];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    private static String token(int length) {
        StringBuilder token = new StringBuilder();
        while (token.length() < length) {
            token.append(Integer.toHexString(RANDOM.nextInt(16)));
        }
        return token.toString();
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
