/*
 * Forces a sync of a registered band that has a night of sleep added. It waits for the heartbeat
 * and stress uploads, then checks that step, calorie, intensity and sleep uploads also reached the
 * server and that the page got C133 with a timestamp.
 */
package com.beltevio.android.csmsrenewal.devices;

import static org.junit.Assert.assertTrue;

import com.beltevio.android.csmsrenewal.start.StartHarness;

import org.junit.Test;

import server.ApiServerStandIn;

/** The band's history downloaded, kept in Realm, uploaded as IoT data, and last night's sleep. */
public class BandSyncTest extends DeviceJourney {

    /**
     * Matches the exact path of any request the server has received so far.
     */
    static boolean uploaded(String path) {
        return StartHarness.server().received().stream().anyMatch(r -> r.path.equals(path));
    }

    @Test
    public void theHistoryIsDownloadedKeptAndUploadedWithTheNightsSleep() {
        StandInBand band = new StandInBand("DoFit", "AA:BB:CC:00:00:07");
        BandTest.register(start, band);
        band.addLastNight();

        start.send("{\"type\":\"S\",\"code\":\"C036\",\"return\":\"true\",\"desc\":\"sync\",\"params\":{\"force\":\"Y\"}}");
        start.settleUntil(() -> uploaded("/api/v1/iotData/heartbeat/insert") && uploaded("/api/v1/iotData/stress/insert"));

        // findFirst().get() throws if no step upload arrived. The body must contain the step count
        // 3200.
        ApiServerStandIn.Received steps = StartHarness.server().received().stream()
                .filter(r -> r.path.equals("/api/v1/iotData/step/insert")).findFirst().get();
        assertTrue(steps.body, steps.body.contains("3200"));
        assertTrue(uploaded("/api/v1/iotData/calorie/insert"));
        assertTrue(uploaded("/api/v1/iotData/intensity/insert"));
        assertTrue("last night's sleep", uploaded("/api/v1/sleep/insert"));
        assertTrue(StartHarness.pageGot("\"code\":\"C133\"", "timestamp"));
    }
}
