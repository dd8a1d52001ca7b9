/*
 * Sends one device pairing request through ControlCommand to an HTTP server this test binds on the
 * API port. It records what the server got and the order of the listener's callbacks. The handler
 * stores the verb, path, body and three headers and answers with a fixed pairing body under a
 * status the test chooses. That lets the same request end in success, a server error or an
 * unauthorized answer. Local bus events and stored preferences then show how the app reacted.
 */
package com.beltevio.android.csmsrenewal.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.beltevio.android.csmsrenewal.events.CommonEvent;
import com.beltevio.android.csmsrenewal.events.LocalEventBus;
import com.beltevio.android.csmsrenewal.events.LocalReceiver;
import com.beltevio.android.csmsrenewal.listener.CommandListener;
import com.beltevio.android.csmsrenewal.start.StartHarness;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A request through ControlCommand and the app's Http stack against a server this test runs on the API port. */
@RunWith(RobolectricTestRunner.class)
public class ControlCommandTest {

    private HttpServer server;
    /**
     * Written on the HTTP server's threads and read by the test, hence a concurrent map.
     */
    private final Map<String, String> received = new ConcurrentHashMap<>();
    /**
     * Volatile so the handler thread sees the status a test sets between requests.
     */
    private volatile int answerStatus = 200;
    /**
     * Listener callbacks in arrival order; pair() waits until finish appears here.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * CommonEvents from the local bus, collected by the subscriber that serve registers.
     */
    private final List<CommonEvent> events = new ArrayList<>();
    private Application app;

    @Before
    public void serve() throws Exception {
        // The harness server is stopped so this server can bind the same port, taken from
        // csms.api.host.
        StartHarness.stopServer();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                URI.create(System.getProperty("csms.api.host")).getPort()), 0);
        server.createContext("/", exchange -> {
            received.put("verb", exchange.getRequestMethod());
            received.put("path", exchange.getRequestURI().getPath());
            received.put("body", new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // Only headers that arrived are stored, so a missing header reads as null in the
            // assertions.
            for (String header : new String[]{"svcInfo", "requestId", "authToken"}) {
                String value = exchange.getRequestHeaders().getFirst(header);
                if (value != null) received.put(header, value);
            }
            // The body always reports status 200 and echoes the requestId header; the HTTP status
            // comes from answerStatus.
            byte[] answer = ("{\"status\":\"200\",\"msg\":\"OK\",\"requestId\":\"" + received.get("requestId")
                    + "\",\"body\":{\"pairingDevicePk\":\"5001\"}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(answerStatus, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();

        app = RuntimeEnvironment.getApplication();
        // Preferences are initialised on the test application and given a member id and a token.
        // The request sends the token as authToken, and a 401 clears both values.
        SharedPreferencesControl.shared().init(app);
        SharedPreferencesControl.shared().savePreferences("SPC_MEMBER_ID", "gildong");
        SharedPreferencesControl.shared().savePreferences("SPC_MEMBER_AUTHTOKEN", "token-1");
        LocalEventBus.getInstance(app).subscribe(CommonEvent.class, new LocalReceiver() {
            @Override
            public void onEvent(CommonEvent event) {
                events.add(event);
            }
        });
    }

    @After
    public void stop() {
        server.stop(0);
        StartHarness.server();
    }

    /**
     * Starts a pairing request with category 8004 and a device address, then polls until finish is
     * recorded or 10 seconds pass. Each round idles the main looper for 20 ms of its clock and
     * sleeps 20 ms of real time so the server thread can answer. A final idle runs whatever was
     * posted last. A timeout does not fail here; the assertions that follow do.
     */
    private void pair() throws Exception {
        JSONObject params = new JSONObject().put("deviceCateCode", "8004").put("deviceAddress", "AA:BB:CC:DD:EE:FF");
        new ControlCommand(app, new CommandListener() {
            @Override public void onStart() { calls.add("start"); }
            @Override public void onSuccess(String type, String code, String desc, String message) { calls.add("success " + code + " " + message); }
            @Override public void onFail(String type, String code, String desc, String message) { calls.add("fail"); }
            @Override public void onFinish() { calls.add("finish"); }
        }).requestDevicePairing("N", "17-1", "pairing", params);
        long deadline = System.currentTimeMillis() + 10_000;
        while (!calls.contains("finish") && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRequestReachesTheServerAndItsAnswerTheListener() throws Exception {
        pair();

        assertEquals("POST", received.get("verb"));
        assertEquals("/api/v1/device/pairing", received.get("path"));
        JSONObject body = new JSONObject(received.get("body"));
        assertEquals("8004", body.getString("deviceCateCode"));
        assertEquals("AA:BB:CC:DD:EE:FF", body.getString("deviceAddress"));
        assertEquals("token-1", received.get("authToken"));
        assertNotNull(received.get("svcInfo"));
        // requestId must parse as a positive long.
        assertTrue(Long.parseLong(received.get("requestId")) > 0);

        // The callbacks come as start, then one success carrying the command's code and the
        // server's JSON message, then finish.
        assertEquals("start", calls.get(0));
        assertTrue(calls.get(1), calls.get(1).startsWith("success 17-1 {"));
        JSONObject message = new JSONObject(calls.get(1).substring("success 17-1 ".length()));
        assertEquals("5001", message.getJSONObject("body").getString("pairingDevicePk"));
        assertEquals("finish", calls.get(2));
    }

    @Test
    public void aServerErrorIsReportedAndAnUnauthorizedAnswerClearsTheLogin() throws Exception {
        // A 500 gives no success, publishes EVENT_HTTP_RESPONSE_FAIL with the status as the first
        // event, and keeps the login.
        answerStatus = 500;
        pair();
        assertFalse(calls.toString(), calls.stream().anyMatch(call -> call.startsWith("success")));
        assertEquals("EVENT_HTTP_RESPONSE_FAIL", events.get(0).getData());
        assertEquals("500", events.get(0).getPayload().get("status"));
        assertEquals("gildong", SharedPreferencesControl.shared().getPreferences("SPC_MEMBER_ID"));

        // A 401 publishes EVENT_UNAUTHORIZED as the newest event and clears the stored member id
        // and token. calls is cleared first so pair() waits for this request's finish and not the
        // previous one.
        answerStatus = 401;
        calls.clear();
        pair();
        assertEquals("EVENT_UNAUTHORIZED", events.get(events.size() - 1).getData());
        assertEquals("", SharedPreferencesControl.shared().getPreferences("SPC_MEMBER_ID"));
        assertEquals("", SharedPreferencesControl.shared().getPreferences("SPC_MEMBER_AUTHTOKEN"));
    }
}
