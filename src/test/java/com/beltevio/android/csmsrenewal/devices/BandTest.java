/*
 * Registers a band, then unregisters it, checking both the server calls and the band key and
 * address the app keeps. register() is shared with the other band tests: it scans with C030,
 * expects the band's address in a C030 page script, asks to connect with C031, and polls until the
 * server has seen the pairing request.
 */
package com.beltevio.android.csmsrenewal.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beltevio.android.csmsrenewal.start.StartHarness;
import com.beltevio.android.csmsrenewal.utils.BandUtils;

import org.junit.Test;

public class BandTest extends DeviceJourney {

    @Test
    public void bandScanRegisterAndUnregister() {
        register(start, new StandInBand("DoFit", "AA:BB:CC:00:00:07"));
        // The page gets 17-1 carrying the server's pairing key 5001, and BandUtils stores that key
        // with the address.
        assertTrue(StartHarness.scripts().stream().anyMatch(s -> s.contains("\"code\":\"17-1\"") && s.contains("\"pairingDevicePk\":\"5001\"")));
        assertEquals("5001", BandUtils.shared().getMemberBandPk());
        assertEquals("AA:BB:CC:00:00:07", BandUtils.shared().getMemberBandAddress());

        // The same C031 code with conn N unregisters. The app then calls depairing with key 5001
        // and clears both stored values to empty strings.
        start.send("{\"type\":\"S\",\"code\":\"C031\",\"return\":\"false\",\"desc\":\"unregister\",\"params\":{\"address\":\"AA:BB:CC:00:00:07\",\"conn\":\"N\"}}");
        start.settleUntil(() -> StartHarness.pageGot("\"code\":\"17-2\""));
        assertTrue(StartHarness.server().received().stream().anyMatch(r -> r.path.equals("/api/v1/device/depairing") && r.body.contains("5001")));
        assertEquals("", BandUtils.shared().getMemberBandPk());
        assertEquals("", BandUtils.shared().getMemberBandAddress());
    }

    /** Scan (C030) and register (C031): the band is paired with the server (17-1). */
    static void register(StartHarness start, StandInBand band) {
        start.send("{\"type\":\"S\",\"code\":\"C030\",\"return\":\"true\",\"desc\":\"scan\",\"params\":{\"request\":\"Y\",\"fail\":\"\"}}");
        band.advertise();
        start.settle();
        assertTrue(StartHarness.scripts().stream().anyMatch(s -> s.contains("\"code\":\"C030\"") && s.contains("AA:BB:CC:00:00:07")));
        start.send("{\"type\":\"S\",\"code\":\"C031\",\"return\":\"false\",\"desc\":\"register\",\"params\":{\"address\":\"AA:BB:CC:00:00:07\",\"conn\":\"Y\"}}");
        // the band SDK paces its steps with timers of its own, in real time
        for (int i = 0; i < 15 && !paired(); i++) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            start.settle();
        }

        assertTrue(paired());
    }

    /**
     * Pairing counts only once a request carries both the band's serial DF0000001 and its address.
     */
    private static boolean paired() {
        return StartHarness.server().received().stream().anyMatch(r -> r.path.equals("/api/v1/device/pairing")
                && r.body.contains("\"deviceSerialNo\":\"DF0000001\"") && r.body.contains("AA:BB:CC:00:00:07"));
    }
}
