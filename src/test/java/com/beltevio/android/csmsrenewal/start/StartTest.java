/*
 * Drives the app's start through StartHarness under Robolectric and checks three things: which
 * activity is in front, what the web view loaded and what the harness server received. One test
 * follows the happy path from the version check to the agreement page and on to the index page.
 * The other two make the version check go wrong, once with a newer server version and once with no
 * server, and expect the splash to stay with its popup showing.
 */
package com.beltevio.android.csmsrenewal.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.beltevio.android.csmsrenewal.SplashActivity;
import com.beltevio.android.csmsrenewal.dialogs.CustomPopup;
import com.beltevio.android.csmsrenewal.ui.main.MainActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private StartHarness start;

    /**
     * Closes the launched start, then points the harness server back at the default data
     * directory, because one test swaps in a temporary directory and later tests expect the
     * default answers.
     */
    @After
    public void close() {
        start.close();
        StartHarness.useData(Paths.get("stubs/server/data"));
    }

    @Test
    public void fromTheLauncherThroughTheVersionCheckToTheAgreementThenTheIndexPage() {
        start = StartHarness.launch();

        // Index 0 is asserted, so the version check must reach the server before any other
        // request.
        assertEquals("/api/v1/app/version/last", StartHarness.server().received().get(0).path);
        assertTrue(start.activity() instanceof MainActivity);
        assertTrue(StartHarness.loads().get(0).startsWith("file:///android_asset/html/access-and.html"));

        // Agreeing through the page's C099 message with agree Y moves the web view off the bundled
        // agreement page. Only the newest load is checked, because earlier loads stay in the list.
        start.send("{\"type\":\"S\",\"code\":\"C099\",\"return\":\"false\",\"desc\":\"agree\",\"params\":{\"agree\":\"Y\"}}");

        String last = StartHarness.loads().get(StartHarness.loads().size() - 1);
        assertTrue(last, last.startsWith("https://app.mobilehealth.example/svc27/android/v10500/index.html"));
    }

    @Test
    public void aServerVersionAheadByAMinorStepShowsTheUpdatePopup() throws Exception {
        // A version file written to a temporary directory replaces the server's answer. Its minor
        // version 06 is ahead of the app by one step, which keeps the start on the splash with the
        // update popup.
        Path data = Files.createTempDirectory("server-data");
        Files.write(data.resolve("app_version_last.json"),
                "{\"verMajor\":\"1\",\"verMinor\":\"06\",\"verPatch\":\"00\",\"appUpdateComment\":\"new\"}".getBytes(StandardCharsets.UTF_8));
        StartHarness.useData(data);

        start = StartHarness.launch();

        assertTrue(start.activity() instanceof SplashActivity);
        CustomPopup popup = ((SplashActivity) start.activity()).mCustomPopup;
        assertNotNull(popup);
        assertTrue(popup.isShowing());
    }

    @Test
    public void withNoServerAnsweringTheSplashShowsTheNetworkErrorPopup() {
        // The server is stopped first and this launch leaves it stopped, so the version check gets
        // no answer and the splash shows its network error popup.
        StartHarness.stopServer();

        start = StartHarness.launchWithServerAsItStands();

        assertTrue(start.activity() instanceof SplashActivity);
        CustomPopup popup = ((SplashActivity) start.activity()).mCustomPopup;
        assertNotNull(popup);
        assertTrue(popup.isShowing());
    }
}
