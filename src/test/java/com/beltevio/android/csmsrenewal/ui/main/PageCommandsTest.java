/*
 * Exercises the page's commands once the start is past the agreement. Each test sends JSON
 * messages through StartHarness, then reads back what the harness server received and what script
 * the app ran on the page. N-type commands are relayed to the server and their answers come back
 * to the page wrapped in call(...). S-type commands act on the device side: preferences, toasts,
 * links, page loads and popups. The last test replaces the harness server with its own on the same
 * port to drive error statuses, an unauthorized answer and a server that is down.
 */
package com.beltevio.android.csmsrenewal.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.beltevio.android.csmsrenewal.start.StartHarness;
import com.beltevio.android.csmsrenewal.utils.SharedPreferencesControl;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ApiServerStandIn;

/** The page's commands through the start: the page sends, the app relays to the server and answers the page. */
@RunWith(RobolectricTestRunner.class)
public class PageCommandsTest {

    private StartHarness start;
    /**
     * A server the error test starts itself. close stops it only while it is set, and the test
     * clears it after stopping it by hand so close skips it.
     */
    private HttpServer ownServer;

    /**
     * Every test starts past the agreement, so page commands reach MainActivity.
     */
    @Before
    public void agree() {
        start = StartHarness.launchAndAgree();
    }

    @After
    public void close() {
        // Closes the start and stops the test's own server if one is running. It then points the
        // harness back at the default data, which the login test replaces with a temporary
        // directory.
        start.close();
        if (ownServer != null) ownServer.stop(0);
        StartHarness.useData(Paths.get("stubs/server/data"));
    }

    /**
     * Reads the newest script the app ran on the page and unwraps it. call( is five characters and
     * ); is two, so substring(5, length - 2) is the JSON reply. Fails when the newest script has
     * another shape.
     */
    private static JSONObject lastReply() throws Exception {
        List<String> scripts = StartHarness.scripts();
        String script = scripts.get(scripts.size() - 1);
        assertTrue(script, script.startsWith("call(") && script.endsWith(");"));
        return new JSONObject(script.substring(5, script.length() - 2));
    }

    /**
     * Returns the newest request the harness server received, and throws when it received none.
     */
    private static ApiServerStandIn.Received lastRequest() {
        List<ApiServerStandIn.Received> received = StartHarness.server().received();
        return received.get(received.size() - 1);
    }

    private static String pref(String key) {
        return SharedPreferencesControl.shared().getPreferences(key);
    }

    @Test
    public void anNCommandGoesToTheServerAndTheReplyToThePage() throws Exception {
        start.send("{\"type\":\"N\",\"code\":\"0-2\",\"return\":\"true\",\"desc\":\"codes\",\"params\":{\"codeGroup\":\"51\"}}");

        // The 0-2 command becomes a GET on the code list, with codeGroup passed as a query
        // parameter.
        ApiServerStandIn.Received request = lastRequest();
        assertEquals("GET", request.method);
        assertEquals("/api/v1/code/list", request.path);
        assertEquals("51", request.query.get("codeGroup"));
        JSONObject reply = lastReply();
        assertEquals("0-2", reply.getString("code"));
        JSONObject message = reply.getJSONObject("params");
        assertEquals("200", message.getString("status"));
        // The reply quotes the server's answer under params. Its requestId matches the requestid
        // header the app sent, which ties the reply to its request.
        assertEquals(request.headers.get("requestid"), message.getString("requestId"));
        assertEquals("51", message.getJSONObject("body").getString("codeGroup"));
    }

    @Test
    public void loginStoresTheTokenAndMemberAsksForTheMemberViewAndAnAbnormalMemberGetsC201() throws Exception {
        // A login with autoLogin Y stores the token, name and nickname from the server's answer
        // and is followed by a request for the member view. The reply to the page carries the
        // token.
        start.send("{\"type\":\"N\",\"code\":\"1-1\",\"return\":\"true\",\"desc\":\"login\",\"params\":{\"memberId\":\"gildong\",\"memberPw\":\"pw\",\"autoLogin\":\"Y\"}}");

        assertEquals("standin-token-1001", pref("SPC_MEMBER_AUTHTOKEN"));
        assertEquals("홍길동", pref("SPC_MEMBER_NAME"));
        assertEquals("길동", pref("SPC_MEMBER_NICKNAME"));
        assertTrue(StartHarness.server().received().stream().anyMatch(r -> r.path.equals("/api/v1/member/info/view")));
        assertTrue(StartHarness.scripts().stream().anyMatch(s -> s.contains("\"code\":\"1-1\"") && s.contains("standin-token-1001")));

        // Replacing the login answer with one whose memberStatus is 1301 changes the second login.
        // The page then gets C201 instead of 1-1, with memberStatus and alertComment passed on.
        Path data = Files.createTempDirectory("server-data");
        Files.write(data.resolve("auth_login.json"),
                "{\"memberStatus\":\"1301\",\"alertComment\":\"dormant\",\"memberPk\":\"7\"}".getBytes(StandardCharsets.UTF_8));
        StartHarness.useData(data);
        start.send("{\"type\":\"N\",\"code\":\"1-1\",\"return\":\"true\",\"desc\":\"login again\",\"params\":{\"memberId\":\"sleepy\",\"memberPw\":\"pw\",\"autoLogin\":\"Y\"}}");

        JSONObject notice = lastReply();
        assertEquals("C201", notice.getString("code"));
        assertEquals("1301", notice.getJSONObject("params").getString("memberStatus"));
        assertEquals("dormant", notice.getJSONObject("params").getString("alertComment"));
    }

    @Test
    public void theGenericFormCarriesItsVerbPathAndRequestId() throws Exception {
        // The 99-1 form names its own verb, path and requestId, and its params become the JSON
        // request body.
        start.send("{\"type\":\"N\",\"code\":\"99-1\",\"return\":\"true\",\"desc\":\"generic\",\"requestId\":\"77\","
                + "\"method\":\"POST\",\"path\":\"/api/v1/notice/read\",\"params\":{\"noticePk\":\"3\"}}");

        ApiServerStandIn.Received request = lastRequest();
        assertEquals("POST", request.method);
        assertEquals("/api/v1/notice/read", request.path);
        assertEquals("3", new JSONObject(request.body).getString("noticePk"));
        // The requestId 77 from the page goes out as the requestid header and comes back at the
        // top of the reply. The server's body comes back under params.
        assertEquals("77", request.headers.get("requestid"));
        JSONObject reply = lastReply();
        assertEquals("77", reply.getString("requestId"));
        assertEquals("3", reply.getJSONObject("params").getJSONObject("body").getString("noticePk"));
    }

    @Test
    public void pageCommandsThatNeedNoDevice() throws Exception {
        // C801 stores the band log flag and C800 reads it back, so the second reply shows Y.
        start.send("{\"type\":\"S\",\"code\":\"C801\",\"return\":\"false\",\"desc\":\"log\",\"params\":{\"bandLogYn\":\"Y\"}}");
        start.send("{\"type\":\"S\",\"code\":\"C800\",\"return\":\"true\",\"desc\":\"log\",\"params\":{}}");
        assertEquals("Y", lastReply().getJSONObject("params").getString("bandLogYn"));

        // C084 shows a toast; only its presence is checked.
        start.send("{\"type\":\"S\",\"code\":\"C084\",\"return\":\"false\",\"desc\":\"toast\",\"params\":{\"message\":\"saved\",\"position\":\"top\"}}");
        assertTrue(ShadowToast.getLatestToast() != null);

        // C300 turns the url into an ACTION_VIEW intent, which the harness records in external.
        start.send("{\"type\":\"S\",\"code\":\"C300\",\"return\":\"false\",\"desc\":\"link\",\"params\":{\"url\":\"https://www.example.org/help\"}}");
        Intent link = start.external.get(start.external.size() - 1);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.example.org/help", link.getDataString());

        // C141 ends the survey by loading main.html in the web view.
        start.send("{\"type\":\"S\",\"code\":\"C141\",\"return\":\"false\",\"desc\":\"survey done\",\"params\":{}}");
        List<String> loads = StartHarness.loads();
        assertTrue(loads.get(loads.size() - 1).contains("/html/main.html"));

        // C140 sends a survey request to the server; only the path prefix is checked.
        start.send("{\"type\":\"S\",\"code\":\"C140\",\"return\":\"false\",\"desc\":\"survey\",\"params\":{}}");
        assertTrue(lastRequest().path.startsWith("/api/v1/macrogen/"));

        // C085 with return true shows the custom popup on MainActivity.
        start.send("{\"type\":\"S\",\"code\":\"C085\",\"return\":\"true\",\"desc\":\"popup\",\"params\":{\"title\":\"\",\"code\":\"4702\",\"msg\":\"10\",\"type\":\"point\"}}");
        assertTrue(((MainActivity) start.activity()).mCustomPopup.isShowing());
    }

    @Test
    public void offlineServerErrorsUnauthorizedAndAServerThatIsDown() throws Exception {
        // With no active network the app sends nothing, so the request count stays the same. The
        // saved network info is put back so the later steps go out.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        int requests = StartHarness.server().received().size();
        start.send("{\"type\":\"N\",\"code\":\"0-2\",\"return\":\"true\",\"desc\":\"codes\",\"params\":{\"codeGroup\":\"51\"}}");
        assertEquals(requests, StartHarness.server().received().size());
        shadowOf(connectivity).setActiveNetworkInfo(network);

        // A logged-in member is stored so the 401 step has a login to clear. The harness server is
        // stopped to free its port.
        SharedPreferencesControl.shared().savePreferences("SPC_MEMBER_ID", "gildong");
        SharedPreferencesControl.shared().savePreferences("SPC_MEMBER_AUTHTOKEN", "token-1");
        StartHarness.stopServer();
        // A one-element array lets the handler lambda, which needs an effectively final variable,
        // see each new status the test sets.
        int[] status = {500};
        // Bound on the loopback address at the port of csms.api.host, so the app's requests reach
        // this server.
        ownServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                URI.create(System.getProperty("csms.api.host")).getPort()), 0);
        ownServer.createContext("/", exchange -> {
            // The body always says status 400; only the HTTP status varies between steps.
            byte[] answer = "{\"status\":\"400\",\"msg\":\"bad\",\"requestId\":\"1\",\"body\":{}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status[0], answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        ownServer.start();

        int scripts = StartHarness.scripts().size();
        // HTTP 200 with a body status of 400 produces no reply script at all.
        status[0] = 200;
        start.send("{\"type\":\"N\",\"code\":\"0-2\",\"return\":\"true\",\"desc\":\"codes\",\"params\":{\"codeGroup\":\"51\"}}");
        assertEquals("a status that is not 200 gets no reply", scripts, StartHarness.scripts().size());

        // HTTP 500 answers the page with a type E reply carrying the status and the command's
        // code.
        status[0] = 500;
        start.send("{\"type\":\"N\",\"code\":\"0-2\",\"return\":\"true\",\"desc\":\"codes\",\"params\":{\"codeGroup\":\"51\"}}");
        JSONObject error = lastReply();
        assertEquals("E", error.getString("type"));
        assertEquals("500", error.getString("status"));
        assertEquals("0-2", error.getString("code"));

        // HTTP 401 clears the stored token and member id and shows a popup.
        status[0] = 401;
        start.send("{\"type\":\"N\",\"code\":\"0-2\",\"return\":\"true\",\"desc\":\"codes\",\"params\":{\"codeGroup\":\"51\"}}");
        assertEquals("", pref("SPC_MEMBER_AUTHTOKEN"));
        assertEquals("", pref("SPC_MEMBER_ID"));
        MainActivity main = (MainActivity) start.activity();
        assertTrue(main.mCustomPopup.isShowing());
        // Confirming the popup and settling leaves index.html as the latest load.
        main.mCustomPopup.findViewById(com.beltevio.android.csmsrenewal.R.id.btn_comfirm).performClick();
        start.settle();
        List<String> loads = StartHarness.loads();
        assertTrue(loads.get(loads.size() - 1).contains("/index.html"));

        // With this server stopped the request cannot connect, and the page gets a type E reply
        // whose status is 0.
        ownServer.stop(0);
        ownServer = null;
        start.send("{\"type\":\"N\",\"code\":\"0-2\",\"return\":\"true\",\"desc\":\"codes\",\"params\":{\"codeGroup\":\"51\"}}");
        JSONObject down = lastReply();
        assertEquals("E", down.getString("type"));
        assertEquals("0", down.getString("status"));
        assertFalse(StartHarness.scripts().isEmpty());
    }
}
