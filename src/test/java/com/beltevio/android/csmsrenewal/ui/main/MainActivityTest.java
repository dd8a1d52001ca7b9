/*
 * Checks how MainActivity handles messages from the page. A well-formed C999 request with return
 * true produces exactly one script back to the page, carrying device and API information. A
 * message with no code is still accepted by onRequest, but it leaves no script and sends nothing
 * to the server.
 */
package com.beltevio.android.csmsrenewal.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beltevio.android.csmsrenewal.start.StartHarness;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private StartHarness start;

    @After
    public void close() {
        start.close();
    }

    @Test
    public void aPageMessageIsHandledAndAnsweredAndAMalformedOneRunsNoHandler() throws Exception {
        start = StartHarness.launch();
        // Counting scripts before sending lets the test find its own reply at index before,
        // whatever the start already ran.
        int before = StartHarness.scripts().size();

        start.send("{\"type\":\"S\",\"code\":\"C999\",\"return\":\"true\",\"desc\":\"info\",\"params\":{\"category\":\"info\"}}");

        List<String> scripts = StartHarness.scripts();
        assertEquals(before + 1, scripts.size());
        String script = scripts.get(before);
        // Replies are wrapped as call(...). substring(5, length - 2) drops the five characters of
        // call( and the two of ); and leaves the JSON object.
        assertTrue(script, script.startsWith("call(") && script.endsWith(");"));
        JSONObject reply = new JSONObject(script.substring(5, script.length() - 2));
        assertEquals("C999", reply.getString("code"));
        JSONObject info = reply.getJSONObject("params");
        assertEquals("info", info.getString("category"));
        // The info reply reports the running API level, 35 here, and the API host the build was
        // given through the csms.api.host property.
        assertEquals(35, info.getInt("OSAPILevel"));
        assertEquals(System.getProperty("csms.api.host"), info.getString("API"));

        int requests = StartHarness.server().received().size();
        // onRequest returns true even for the codeless message. settle() lets any posted work run
        // before the counts are compared, so unchanged script and request counts show that no
        // handler ran.
        assertTrue(((MainActivity) start.activity()).onRequest("{\"type\":\"S\",\"return\":\"false\",\"desc\":\"no code\",\"params\":{}}"));
        start.settle();
        assertEquals(before + 1, StartHarness.scripts().size());
        assertEquals(requests, StartHarness.server().received().size());
    }
}
