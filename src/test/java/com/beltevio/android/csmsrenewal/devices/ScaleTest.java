/*
 * Drives a scale through a scan (C050), a register (C051, answered with C056), two measurements
 * (C053) and a registered check (C055). The first weight, 72.4, must be posted to a weight path on
 * the server and reported as a success. The second weight, changed to 300, must show the main
 * activity's popup without sending any new weight request.
 */
package com.beltevio.android.csmsrenewal.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beltevio.android.csmsrenewal.start.StartHarness;
import com.beltevio.android.csmsrenewal.ui.main.MainActivity;

import java.util.Arrays;

import org.junit.Test;

public class ScaleTest extends DeviceJourney {

    @Test
    public void scaleScanRegisterMeasure() {
        StandInScale scale = new StandInScale("MI SCALE2", "AA:BB:CC:00:00:02", new java.util.ArrayList<>(Arrays.asList(72.4f)));
        start.send("{\"type\":\"S\",\"code\":\"C050\",\"return\":\"true\",\"desc\":\"scan\",\"params\":{\"request\":\"Y\",\"fail\":\"\"}}");
        scale.advertise();
        start.settle();
        assertTrue(StartHarness.scripts().stream().anyMatch(s -> s.contains("\"code\":\"C050\"") && s.contains("AA:BB:CC:00:00:02")));

        start.send("{\"type\":\"S\",\"code\":\"C051\",\"return\":\"false\",\"desc\":\"register\",\"params\":{\"address\":\"AA:BB:CC:00:00:02\",\"conn\":\"Y\"}}");
        start.settleUntil(() -> StartHarness.pageGot("\"code\":\"C056\""));
        assertTrue(StartHarness.server().received().stream().anyMatch(r -> r.path.equals("/api/v1/device/pairing")
                && r.body.contains("AA:BB:CC:00:00:02")));
        start.send("{\"type\":\"S\",\"code\":\"C053\",\"return\":\"true\",\"desc\":\"measure\",\"params\":{}}");
        start.settleUntil(() -> StartHarness.pageGot("\"code\":\"C053\"", "\"success\":\"Y\""));
        start.settle();

        assertTrue(StartHarness.server().received().stream().anyMatch(r -> r.method.equals("POST")
                && r.path.startsWith("/api/v1/weight/") && r.body.contains("72.4")));
        assertTrue(StartHarness.scripts().stream().anyMatch(s -> s.contains("\"code\":\"C053\"") && s.contains("\"success\":\"Y\"")));

        // Replacing the only queued weight makes the next measurement 300.0, which the test
        // expects to be treated as out of range.
        scale.kilograms.set(0, 300.0f);
        // Weight requests are counted before the second measurement, so any new request would
        // change this total.
        long inserts = StartHarness.server().received().stream().filter(r -> r.path.startsWith("/api/v1/weight/")).count();
        start.send("{\"type\":\"S\",\"code\":\"C053\",\"return\":\"true\",\"desc\":\"measure again\",\"params\":{}}");
        // This measurement is awaited by the popup showing, not by a C053 reply.
        start.settleUntil(() -> ((MainActivity) start.activity()).mCustomPopup != null && ((MainActivity) start.activity()).mCustomPopup.isShowing());
        assertEquals("a weight out of range is not sent", inserts,
                StartHarness.server().received().stream().filter(r -> r.path.startsWith("/api/v1/weight/")).count());
        assertTrue(((MainActivity) start.activity()).mCustomPopup.isShowing());

        start.send("{\"type\":\"S\",\"code\":\"C055\",\"return\":\"true\",\"desc\":\"registered?\",\"params\":{}}");
        java.util.List<String> scripts = StartHarness.scripts();
        // This is read right after the send with no settle, so the C055 reply must already be the
        // newest script.
        String check = scripts.get(scripts.size() - 1);
        assertTrue(check, check.contains("\"code\":\"C055\"") && check.contains("\"conn\":\"Y\""));
    }
}
