package com.beltevio.android.csmsrenewal.devices;

import static org.junit.Assert.assertTrue;

import com.beltevio.android.csmsrenewal.start.StartHarness;

import org.junit.Test;

public class PillCheckerTest extends DeviceJourney {

    @Test
    public void checkerScanConnectRegisterCheck() {
        StandInPillChecker checker = new StandInPillChecker("YAKOOK", "AA:BB:CC:00:00:06", 87);
        start.send("{\"type\":\"S\",\"code\":\"C160\",\"return\":\"true\",\"desc\":\"scan\",\"params\":{\"request\":\"Y\",\"connection\":\"Y\",\"deviceName\":\"YAKOOK\",\"macAddress\":\"\"}}");
        checker.advertise();
        start.settle();
        assertTrue(StartHarness.scripts().stream().anyMatch(s -> s.contains("\"code\":\"C160\"") && s.contains("AA:BB:CC:00:00:06")));

        start.send("{\"type\":\"S\",\"code\":\"C161\",\"return\":\"true\",\"desc\":\"register\",\"params\":{\"macAddress\":\"AA:BB:CC:00:00:06\",\"connection\":\"Y\",\"deviceName\":\"YAKOOK\"}}");
        start.settleUntil(() -> StartHarness.pageGot("\"code\":\"C161\"", "\"connection\":\"Y\""));
        assertTrue(StartHarness.server().received().stream().anyMatch(r -> r.path.equals("/api/v1/device/pairing")
                && r.body.contains("\"deviceCateCode\":\"8005\"") && r.body.contains("AA:BB:CC:00:00:06")));
        assertTrue(StartHarness.scripts().stream().anyMatch(s -> s.contains("\"code\":\"C161\"") && s.contains("\"connection\":\"Y\"")));

        start.send("{\"type\":\"S\",\"code\":\"C165\",\"return\":\"true\",\"desc\":\"check\",\"params\":{}}");
        start.settleUntil(() -> StartHarness.pageGot("\"code\":\"C165\"", "\"batteryLevel\""));
        assertTrue(StartHarness.scripts().stream().anyMatch(s -> s.contains("\"code\":\"C165\"")
                && s.contains("\"connection\":\"Y\"") && s.contains("\"batteryLevel\":\"87\"")));
    }
}
