/*
 * Boots the whole API on a random port and drives each controller over HTTP with TestRestTemplate.
 * It checks paging filters, duplicate handling, the answers to update and delete, and which
 * entities publish change messages to the Redis queue. Before the context starts, a separate
 * WeChat login server process is launched on a free port and the API is pointed at it. Most tests
 * follow one pattern: add posts a row and finds it again in /list by a unique field, and
 * updateThenDelete then walks that row through update and delete. Every name and key carries RUN.
 */
package com.zennerix.kylin.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennerix.kylin.core.entity.CheckLog;
import com.zennerix.kylin.core.entity.Domain;
import com.zennerix.kylin.core.entity.DomainGroup;
import com.zennerix.kylin.core.service.ICheckLogService;
import com.zennerix.warcar.mq.Message;
import com.zennerix.warcar.mq.RedisMessageQueue;
import com.zennerix.warcar.utils.UUIDHelper;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpHeaders;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.LocalDate;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.web.client.RestTemplate;

import static org.assertj.core.api.Assertions.assertThat;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ApiBootstrapTest {

    /**
     * Eight characters of a fresh id, appended to names, domains and keys so that unique columns
     * accept each run's rows alongside rows left by earlier runs.
     */
    private static final String RUN = UUIDHelper.generate().substring(0, 8);

    /**
     * Kept so that stopLoginServer can end the child process once all tests are done.
     */
    private static Process loginServer;

    private static String loginHost;

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private RedisMessageQueue messageQueue;

    @Autowired
    private ICheckLogService checkLogService;

    /**
     * Starts the WeChat login stand-in as the README does and points the API at it.
     */
    @DynamicPropertySource
    static void startLoginServer(DynamicPropertyRegistry registry) throws IOException, InterruptedException {
        // Binding port 0 lets the OS pick a free port, and the socket is closed again so the child
        // process can bind that port itself.
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // The login server is a single Java source file run by this JVM's own java launcher, with
        // a path relative to the module directory. Its output and errors both go to
        // target/login-server.log.
        loginServer = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "../stubs/wechat/LoginServer.java",
                String.valueOf(port)).redirectOutput(new File("target/login-server.log")).redirectErrorStream(true).start();
        // Waits up to 300 × 100 ms = 30 s for the port to accept a connection. If it never does,
        // the loop still ends and the tests start anyway.
        for (int i = 0; i < 300; i++) {
            try (Socket ignored = new Socket("localhost", port)) {
                break;
            } catch (IOException e) {
                Thread.sleep(100L);
            }
        }
        loginHost = "http://localhost:" + port;
        // The supplier is read when the context is built, which is after loginHost has been set
        // above.
        registry.add("sentinel.core.wechat-login-host", () -> loginHost);
    }

    @AfterAll
    static void stopLoginServer() {
        loginServer.destroy();
    }

    @Test
    void weChatLoginThroughTheStandIn() {
        // The QR code is a URL on the login server, and the last segment of its path is the login
        // uuid.
        String qrcode = rest.getForObject("/wechat/qrcode", String.class);
        assertThat(qrcode).startsWith(loginHost + "/qrcode/");
        // With immediately=true the API answers at once, so before any scan the answer is false.
        assertThat(rest.getForObject("/wechat/check-scan?immediately=true", String.class)).isEqualTo("false");
        // Scans the code by calling the login server directly, outside the API, with the uuid cut
        // from the QR URL.
        new RestTemplate().getForObject(URI.create(loginHost + "/scan?uuid=" + qrcode.substring(qrcode.lastIndexOf('/') + 1)), String.class);
        assertThat(rest.getForObject("/wechat/check-scan", String.class)).isEqualTo("true");
        // After a scan, the avatar comes back as a data URL with exactly 64 base64 characters.
        assertThat(rest.getForObject("/wechat/user-avatar", String.class)).matches("data:img/jpg;base64,[A-Za-z0-9+/]{64}");

        // After clean the scan is forgotten, yet the avatar endpoint still answers 200.
        rest.delete("/wechat/clean");
        assertThat(rest.getForObject("/wechat/check-scan?immediately=true", String.class)).isEqualTo("false");
        assertThat(rest.getForEntity("/wechat/user-avatar", String.class).getStatusCodeValue()).isEqualTo(200);
    }

    @Test
    void welcome() throws IOException, InterruptedException {
        assertThat(rest.getForObject("/", String.class)).startsWith("Hello, Welcome to use Domain Sentinel System.");
        // Another site's page may call the API, but its cookies are not let through.
        HttpHeaders crossOrigin = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(rest.getRootUri() + "/"))
                .header("Origin", "http://other.test").build(), HttpResponse.BodyHandlers.discarding()).headers();
        // The JDK client sends the Origin header as given. The reply allows any origin, and the
        // credentials header is absent rather than false.
        assertThat(crossOrigin.firstValue("Access-Control-Allow-Origin")).hasValue("*");
        assertThat(crossOrigin.firstValue("Access-Control-Allow-Credentials")).isEmpty();
    }

    @Test
    void domainGroupsGetASecretKeyUnlessGiven() throws InterruptedException {
        // Subscribing before anything is added catches any message that the group calls below
        // could publish.
        BlockingQueue<Message> messages = subscribe(DomainGroup.class);
        JSONObject generated = add("/domain-group", "name", "name", "g" + RUN);
        JSONObject given = add("/domain-group", "name", "name", "k" + RUN, "secretKey", "given" + RUN);
        // A group added without a secretKey gets a generated one of 32 characters.
        assertThat(generated.getString("secretKey")).hasSize(32);
        // A given key is stored as sent and can be searched for through page-query.
        assertThat(records("/domain-group/page-query?secretKey=given" + RUN)).hasSize(1).first()
                .extracting(it -> ((JSONObject) it).getString("name")).isEqualTo("k" + RUN);
        updateThenDelete("/domain-group", generated, "name", "renamed" + RUN);
        // Half a second passes with no message on the DomainGroup topic after the add, update and
        // delete calls.
        assertThat(messages.poll(500, TimeUnit.MILLISECONDS)).as("groups are not published").isNull();
    }

    @Test
    void domainsArePagedWithTheirGroupAndPublished() throws InterruptedException {
        // The group is created before subscribing to the Domain topic, so only domain messages
        // land in the queue.
        long groupId = add("/domain-group", "name", "name", "d" + RUN).getLongValue("id");
        BlockingQueue<Message> messages = subscribe(Domain.class);
        // Each added domain publishes an update message whose body carries the new row's id.
        JSONObject first = add("/domain", "domain", "groupId", groupId, "domain", "a-" + RUN + ".test", "uri", "/");
        assertMessage(messages, "update", first.getLongValue("id"));
        add("/domain", "domain", "groupId", groupId, "domain", "b-" + RUN + ".test");
        // Consumes the second domain's message so that the next assertMessage sees the first
        // domain's message.
        messages.take();
        // The same domain name is refused with 400 and the duplicate-record message even without a
        // groupId, so the duplicate check rests on the domain name alone.
        assertThat(rest.postForEntity("/domain/add", row("domain", "b-" + RUN + ".test"), String.class))
                .extracting(ResponseEntity::getStatusCodeValue, ResponseEntity::getBody).containsExactly(400, "该记录已存在");

        JSONArray page = records("/domain/page-query?groupId=" + groupId);
        // Rows come newest first: b, added after a, is listed first, and each row carries its
        // group's name.
        assertThat(page).extracting(it -> ((JSONObject) it).getString("domain")).containsExactly("b-" + RUN + ".test", "a-" + RUN + ".test");
        assertThat(page.getJSONObject(0).getString("groupName")).isEqualTo("d" + RUN);
        assertThat(records("/domain/page-query?groupId=" + groupId + "&uri=/")).hasSize(1);
        assertThat(records("/domain/page-query?id=" + first.get("id"))).hasSize(1);

        update("/domain", row("id", first.get("id"), "uri", "/page"));
        assertMessage(messages, "update", first.getLongValue("id"));
        // Delete answers true while the row exists and publishes a delete message. A second
        // delete, and an update of the row that is gone, both answer false.
        assertThat(delete("/domain", first.getLongValue("id")).getBody()).isEqualTo("true");
        assertMessage(messages, "delete", first.getLongValue("id"));
        assertThat(delete("/domain", first.getLongValue("id")).getBody()).isEqualTo("false");
        assertThat(rest.exchange("/domain/update", HttpMethod.PUT, new HttpEntity<>(row("id", first.get("id"), "uri", "/")), String.class).getBody()).isEqualTo("false");
        assertThat(messages.poll(500, TimeUnit.MILLISECONDS)).as("a row already gone is not published").isNull();
    }

    @Test
    void blacklistIsSearchedWithTheTypeLabel() {
        // Type 2 is the type whose typeStr label is asserted below.
        JSONObject entry = add("/blacklist", "content", "type", 2, "content", "UA-" + RUN);
        // Adding the same type and content again gives the duplicate-record message.
        assertThat(rest.postForEntity("/blacklist/add", row("type", 2, "content", "UA-" + RUN), String.class).getBody()).isEqualTo("该记录已存在");
        // A search for RUN finds UA-RUN, so content is matched as a substring.
        JSONArray page = records("/blacklist/page-query?type=2&content=" + RUN);
        assertThat(page).hasSize(1);
        assertThat(page.getJSONObject(0).getString("typeStr")).isEqualTo("浏览器");
        // The same content searched under another type is not found.
        assertThat(records("/blacklist/page-query?type=3&content=" + RUN)).isEmpty();
        updateThenDelete("/blacklist", entry, "content", "UA2-" + RUN);
    }

    @Test
    void checkEnvironments() {
        updateThenDelete("/check-environment", add("/check-environment", "name", "name", "e" + RUN), "name", "e2" + RUN);
    }

    @Test
    void checkPlansArePagedSwitchedAndDetailed() {
        // A domain without a group is enough for a plan.
        long domainId = add("/domain", "domain", "domain", "p-" + RUN + ".test").getLongValue("id");
        // Environment 1 shows up in the page row with the name HTTP.
        JSONObject plan = add("/check-plan", "expectBodyRegex", "environmentId", 1, "domainId", domainId,
                "expectBodyRegex", "ok" + RUN, "cronExpression", "0 0 * * * ?", "status", 0);
        long id = plan.getLongValue("id");
        JSONArray page = records("/check-plan/page-query?status=0&domainId=" + domainId);
        assertThat(page).hasSize(1);
        assertThat(page.getJSONObject(0)).containsEntry("environmentName", "HTTP").containsEntry("domainName", "p-" + RUN + ".test");
        assertThat(records("/check-plan/page-query?status=1&domainId=" + domainId)).isEmpty();

        // switch_status flips status between 0 and 1 and answers true. The unknown id 0 gives 400.
        assertThat(rest.exchange("/check-plan/switch_status/" + id, HttpMethod.PUT, null, Boolean.class).getBody()).isTrue();
        assertThat(get("/check-plan", id).getIntValue("status")).isEqualTo(1);
        rest.exchange("/check-plan/switch_status/" + id, HttpMethod.PUT, null, Boolean.class);
        assertThat(get("/check-plan", id).getIntValue("status")).isEqualTo(0);
        assertThat(rest.exchange("/check-plan/switch_status/0", HttpMethod.PUT, null, String.class).getStatusCodeValue()).isEqualTo(400);

        // The detail view carries the same domain and environment names as the page query.
        assertThat(JSON.parseObject(rest.getForObject("/check-plan/get/detail/" + id, String.class)))
                .containsEntry("domainName", "p-" + RUN + ".test").containsEntry("environmentName", "HTTP");
        updateThenDelete("/check-plan", plan, "cronExpression", "0 30 * * * ?");
    }

    @Test
    void checkLogsAreOnlySearched() {
        // nanoTime gives a plan id that no real plan is likely to have, so only the two logs saved
        // here match it.
        long planId = System.nanoTime();
        for (long environment = 1; environment <= 2; environment++) {
            CheckLog checkLog = new CheckLog();
            checkLog.setPlanId(planId);
            checkLog.setEnvironmentId(environment);
            checkLog.setDomain("l-" + RUN + ".test");
            checkLog.setResult(1);
            checkLogService.save(checkLog);
        }
        String today = LocalDate.now().toString();
        // Today as both beginDate and endDate includes a row saved today. environment=1 keeps one
        // of the two rows.
        JSONArray page = records("/check-log/page-query?environment=1&planId=" + planId + "&domain=l-" + RUN + ".test&beginDate=" + today + "&endDate=" + today);
        assertThat(page).hasSize(1);
        assertThat(page.getJSONObject(0).getString("environmentName")).isEqualTo("HTTP");
        assertThat(records("/check-log/page-query?planId=" + planId)).hasSize(2);
        // An end date before today, or a begin date after today, excludes both rows.
        assertThat(records("/check-log/page-query?planId=" + planId + "&endDate=" + LocalDate.now().minusDays(1))).isEmpty();
        assertThat(records("/check-log/page-query?planId=" + planId + "&beginDate=" + LocalDate.now().plusDays(1))).isEmpty();

        // Check logs have no list endpoint and refuse deletion with 400. They are written by the
        // checker's trigger and can only be searched here.
        assertThat(rest.getForEntity("/check-log/list", String.class).getStatusCodeValue()).isEqualTo(404);
        assertThat(delete("/check-log", page.getJSONObject(0).getLongValue("id")).getStatusCodeValue()).isEqualTo(400);
    }

    private static JSONObject row(Object... keyValues) {
        // true makes the object keep insertion order, so request bodies list their keys in the
        // order given.
        JSONObject row = new JSONObject(true);
        // Arguments alternate key and value, and each key must be a String. An odd count fails on
        // the missing last value.
        for (int i = 0; i < keyValues.length; i += 2) {
            row.put((String) keyValues[i], keyValues[i + 1]);
        }
        return row;
    }

    /**
     * Adds the row and finds it again in the list by its unique key.
     */
    private JSONObject add(String path, String key, Object... keyValues) {
        JSONObject row = row(keyValues);
        assertThat(rest.postForObject(path + "/add", row, Boolean.class)).isTrue();
        // add answers only a boolean, so the new row is found in the full list by the unique field
        // instead. That field must be among keyValues, and if no row matches, an AssertionError is
        // raised.
        return JSON.parseArray(rest.getForObject(path + "/list", String.class)).stream().map(JSONObject.class::cast)
                .filter(it -> row.get(key).equals(it.get(key))).findFirst().orElseThrow(AssertionError::new);
    }

    private JSONObject get(String path, long id) {
        return JSON.parseObject(rest.getForObject(path + "/get/" + id, String.class));
    }

    private void update(String path, JSONObject row) {
        assertThat(rest.exchange(path + "/update", HttpMethod.PUT, new HttpEntity<>(row), Boolean.class).getBody()).isTrue();
    }

    /**
     * Returns the raw response so that callers can check either a "true" or "false" body or a 400
     * status.
     */
    private ResponseEntity<String> delete(String path, long id) {
        return rest.exchange(path + "/delete/" + id, HttpMethod.DELETE, null, String.class);
    }

    private JSONArray records(String url) {
        // Page queries answer a page object, and its rows are under records.
        return JSON.parseObject(rest.getForObject(url, String.class)).getJSONArray("records");
    }

    /**
     * The update changes the field and sets modify_time; after the delete, get answers 400.
     */
    private void updateThenDelete(String path, JSONObject stored, String field, Object value) {
        long id = stored.getLongValue("id");
        // A freshly added row has no modifyTime yet.
        assertThat(stored.get("modifyTime")).isNull();
        update(path, row("id", id, field, value));
        assertThat(get(path, id)).containsEntry(field, value).extracting(it -> it.get("modifyTime")).isNotNull();
        assertThat(delete(path, id).getBody()).isEqualTo("true");
        assertThat(rest.getForEntity(path + "/get/" + id, String.class).getStatusCodeValue()).isEqualTo(400);
    }

    private BlockingQueue<Message> subscribe(Class<?> entity) {
        BlockingQueue<Message> messages = new LinkedBlockingQueue<>();
        // The topic is the entity's full class name. The queue is filled on the subscriber's
        // thread, so callers block on it or poll it with a timeout.
        messageQueue.subscribe(entity.getName(), messages::add);
        return messages;
    }

    private static void assertMessage(BlockingQueue<Message> messages, String tag, long id) throws InterruptedException {
        // Waits up to 5 s. A null result means no message arrived, and the next assertion fails.
        Message message = messages.poll(5, TimeUnit.SECONDS);
        assertThat(message).isNotNull();
        assertThat(message.getTag()).isEqualTo(tag);
        assertThat(JSON.<JSONObject>parseObject(message.getBody(), JSONObject.class).getLongValue("id")).isEqualTo(id);
    }
}
