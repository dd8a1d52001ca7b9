/*
 * Scans, registers and measures with a blood pressure monitor. Registration with C011 must reach
 * the server's pairing call and end in C016. Two queued readings must each reach the page in C013
 * scripts. The app must have written the current year to the monitor's clock, a second measurement
 * must not resend old readings, and C015 must report the monitor as connected.
 */
package com.beltevio.android.csmsrenewal.devices;

import static org.junit.Assert.assertTrue;

import com.beltevio.android.csmsrenewal.start.StartHarness;

import java.util.Arrays;

import org.junit.Test;

public class BloodPressureMonitorTest extends DeviceJourney {

    @Test
    public void bloodPressureScanRegisterMeasure() {
        StandInBloodPressureMonitor monitor = new StandInBloodPressureMonitor("HEM-7600T", "AA:BB:CC:00:00:03", new java.util.ArrayList<>());
        start.send("{\"type\":\"S\",\"code\":\"C010\",\"return\":\"true\",\"desc\":\"scan\",\"params\":{\"request\":\"Y\",\"fail\":\"\"}}");
        monitor.advertise();
        start.settle();
        assertTrue(StartHarness.scripts().stream().anyMatch(s -> s.contains("\"code\":\"C010\"") && s.contains("AA:BB:CC:00:00:03")));

        start.send("{\"type\":\"S\",\"code\":\"C011\",\"return\":\"false\",\"desc\":\"register\",\"params\":{\"address\":\"AA:BB:CC:00:00:03\",\"conn\":\"Y\"}}");
        start.settleUntil(() -> StartHarness.pageGot("\"code\":\"C016\""));
        assertTrue(StartHarness.server().received().stream().anyMatch(r -> r.path.equals("/api/v1/device/pairing")
                && r.body.contains("AA:BB:CC:00:00:03")));
        assertTrue(StartHarness.scripts().stream().anyMatch(s -> s.contains("\"code\":\"C016\"")));

        // Each triple is systolic, diastolic, pulse, matched below as contraction, relaxation and
        // pulse values.
        monitor.readings.addAll(Arrays.asList(new int[]{128, 84, 71}, new int[]{121, 79, 68}));
        start.send("{\"type\":\"S\",\"code\":\"C013\",\"return\":\"true\",\"desc\":\"measure\",\"params\":{}}");
        // Waits for the second reading, 121, then settles once more so everything after it is
        // processed.
        start.settleUntil(() -> StartHarness.pageGot("\"recordContractionValue\":121"));
        start.settle();

        assertTrue(StartHarness.scripts().stream().anyMatch(s -> s.contains("\"code\":\"C013\"")
                && s.contains("\"recordContractionValue\":128") && s.contains("\"recordRelaxationValue\":84")
                && s.contains("\"recordPulseValue\":71")));
        assertTrue(StartHarness.scripts().stream().anyMatch(s -> s.contains("\"code\":\"C013\"")
                && s.contains("\"recordContractionValue\":121")));

        byte[] date = monitor.written.get(StandInDevice.uuid16(0x2A08));
        // Characteristic 0x2A08 holds a date whose first two bytes are the year, little-endian.
        // For example 0xEA, 0x07 gives 0x07EA = 2026.
        assertTrue("the app set the monitor's clock", date != null
                && ((date[0] & 0xFF) | (date[1] & 0xFF) << 8) == java.util.Calendar.getInstance().get(java.util.Calendar.YEAR));

        // Only scripts after this index are checked, so the earlier C013 replies don't count.
        int replies = StartHarness.scripts().size();
        start.send("{\"type\":\"S\",\"code\":\"C013\",\"return\":\"true\",\"desc\":\"measure again\",\"params\":{}}");
        start.settle();
        assertTrue("readings already sent are not sent again", StartHarness.scripts().subList(replies, StartHarness.scripts().size())
                .stream().noneMatch(s -> s.contains("\"recordContractionValue\":128")));

        start.send("{\"type\":\"S\",\"code\":\"C015\",\"return\":\"true\",\"desc\":\"registered?\",\"params\":{}}");
        java.util.List<String> scripts = StartHarness.scripts();
        // The C015 reply is expected to be the very last script right after the send, without
        // settling.
        String check = scripts.get(scripts.size() - 1);
        assertTrue(check, check.contains("\"code\":\"C015\"") && check.contains("\"conn\":\"Y\""));
    }
}
