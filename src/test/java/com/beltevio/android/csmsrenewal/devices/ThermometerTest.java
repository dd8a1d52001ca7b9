package com.beltevio.android.csmsrenewal.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beltevio.android.csmsrenewal.start.StartHarness;
import com.beltevio.android.csmsrenewal.utils.SharedPreferencesControl;

import java.util.Arrays;

import org.junit.Test;

import server.ApiServerStandIn;

public class ThermometerTest extends DeviceJourney {

    @Test
    public void thermometerScanRegisterMeasure() {
        StandInThermometer thermometer = new StandInThermometer("THERMOCARE", "AA:BB:CC:00:00:01", Arrays.asList(36.6f));
        // The scan request goes out before the device advertises; the check is that a C170 script
        // back to the page carries the thermometer's address.
        start.send("{\"type\":\"S\",\"code\":\"C170\",\"return\":\"true\",\"desc\":\"scan\",\"params\":{\"request\":\"Y\"}}");
        thermometer.advertise();
        start.settle();
        assertTrue(StartHarness.scripts().stream().anyMatch(s -> s.contains("\"code\":\"C170\"") && s.contains("AA:BB:CC:00:00:01")));

        start.send("{\"type\":\"S\",\"code\":\"C171\",\"return\":\"true\",\"desc\":\"register\",\"params\":{\"macAddress\":\"AA:BB:CC:00:00:01\",\"connection\":\"Y\",\"deviceName\":\"THERMOCARE\"}}");
        // Waits until the page has received a C171 reply with connection Y, then checks that the
        // server was told of the pairing.
        start.settleUntil(() -> StartHarness.pageGot("\"code\":\"C171\"", "\"connection\":\"Y\""));
        assertTrue(StartHarness.server().received().stream().anyMatch(r -> r.path.equals("/api/v1/device/pairing")
                && r.body.contains("\"deviceAddress\":\"AA:BB:CC:00:00:01\"")));
        assertTrue(StartHarness.scripts().stream().anyMatch(s -> s.contains("\"code\":\"C171\"") && s.contains("\"connection\":\"Y\"")));

        start.send("{\"type\":\"S\",\"code\":\"C173\",\"return\":\"true\",\"desc\":\"measure\",\"params\":{\"request\":\"Y\"}}");
        // Waits for the page's jsCallApp reply to C173, then settles once more so work still
        // queued after that reply has run before the requests are read.
        start.settleUntil(() -> StartHarness.pageGot("jsCallApp(", "C173"));
        start.settle();

        // findFirst().get() throws, failing the test, when no bulk insert was sent.
        ApiServerStandIn.Received bulk = StartHarness.server().received().stream()
                .filter(r -> r.path.equals("/api/v1/temperature/insert/bulk")).findFirst().get();
        // The reading 36.6f goes out as 366 tenths and must reach the server as the string 36.6.
        assertTrue(bulk.body, bulk.body.contains("\"recordValue\":\"36.6\""));
        assertTrue(StartHarness.scripts().stream().anyMatch(s -> s.startsWith("jsCallApp(") && s.contains("C173") && s.contains("success")));
        assertEquals("5001", SharedPreferencesControl.shared().getPreferences("SPC_TEMPERATURE_PAIRING_PK"));

        start.send("{\"type\":\"S\",\"code\":\"C175\",\"return\":\"true\",\"desc\":\"registered?\",\"params\":{}}");
        // No settle comes first, so the C175 reply must already be the last script when send
        // returns.
        java.util.List<String> scripts = StartHarness.scripts();
        String check = scripts.get(scripts.size() - 1);
        assertTrue(check, check.contains("\"code\":\"C175\"") && check.contains("\"conn\":\"Y\""));
    }
}
