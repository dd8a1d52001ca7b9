/*
 * Holds the pill checker journey and the helpers that other tests reuse. register scans (C160) for
 * a checker and registers it (C161); syncHistory asks for a C163 sync and waits until the
 * schedules are back; historyRequests counts the history uploads the server has received. The test
 * itself goes through pairing, a check (C165) and unregistering, and asserts on page scripts,
 * server requests and the bytes written to characteristic 0xEE01.
 */
package com.beltevio.android.csmsrenewal.devices;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.beltevio.android.csmsrenewal.start.StartHarness;

import org.junit.Test;

public class PillCheckerTest extends DeviceJourney {

    static final String HISTORY = "/api/v1/medicine/yakook/history/insert";

    /** Scan (C160) and register (C161): the checker is paired with the server and the page told. */
    static StandInPillChecker register(StartHarness start) {
        // The third argument, 87, is the value the check step later expects back as batteryLevel.
        StandInPillChecker checker = new StandInPillChecker("YAKOOK", "AA:BB:CC:00:00:06", 87);
        start.send("{\"type\":\"S\",\"code\":\"C160\",\"return\":\"true\",\"desc\":\"scan\",\"params\":{\"request\":\"Y\",\"connection\":\"Y\",\"deviceName\":\"YAKOOK\",\"macAddress\":\"\"}}");
        checker.advertise();
        start.settle();
        assertTrue(StartHarness.scripts().stream().anyMatch(s -> s.contains("\"code\":\"C160\"") && s.contains("AA:BB:CC:00:00:06")));

        start.send("{\"type\":\"S\",\"code\":\"C161\",\"return\":\"true\",\"desc\":\"register\",\"params\":{\"macAddress\":\"AA:BB:CC:00:00:06\",\"connection\":\"Y\",\"deviceName\":\"YAKOOK\"}}");
        start.settleUntil(() -> StartHarness.pageGot("\"code\":\"C161\"", "\"connection\":\"Y\""));
        return checker;
    }

    /** The page asks for the history (C163); after it is synced the checker's schedules are written again. */
    static void syncHistory(StartHarness start, StandInPillChecker checker) {
        start.send("{\"type\":\"S\",\"code\":\"C163\",\"return\":\"true\",\"desc\":\"sync\",\"params\":{}}");
        start.settleUntil(() -> StartHarness.pageGot("\"code\":\"C163\"", "\"sync\":\"Y\"", "히스토리"));
        // Waiting until there are three schedules again, the number that registration produced,
        // keeps callers from checking before the rewrite that follows the sync.
        start.settleUntil(() -> checker.schedules.size() == 3);
    }

    /**
     * Counts every request to the history path so far; comparing two counts shows whether an
     * action in between sent history.
     */
    static long historyRequests() {
        return StartHarness.server().received().stream().filter(r -> r.path.equals(HISTORY)).count();
    }

    @Test
    public void checkerScanConnectRegisterCheckUnregister() {
        StandInPillChecker checker = register(start);
        assertTrue(StartHarness.server().received().stream().anyMatch(r -> r.path.equals("/api/v1/device/pairing")
                && r.body.contains("\"deviceCateCode\":\"8005\"") && r.body.contains("AA:BB:CC:00:00:06")));

        start.send("{\"type\":\"S\",\"code\":\"C165\",\"return\":\"true\",\"desc\":\"check\",\"params\":{}}");
        start.settleUntil(() -> StartHarness.pageGot("\"code\":\"C165\"", "\"batteryLevel\""));
        assertTrue(StartHarness.scripts().stream().anyMatch(s -> s.contains("\"code\":\"C165\"")
                && s.contains("\"connection\":\"Y\"") && s.contains("\"batteryLevel\":\"87\"")));
        // written keeps only the last value for each characteristic, so this must be checked
        // before unregistering writes to 0xEE01 again.
        assertArrayEquals("find device", new byte[]{50, 0}, checker.written.get(StandInDevice.uuid16(0xEE01)));

        start.send("{\"type\":\"S\",\"code\":\"C161\",\"return\":\"true\",\"desc\":\"unregister\",\"params\":{\"macAddress\":\"AA:BB:CC:00:00:06\",\"connection\":\"N\",\"deviceName\":\"YAKOOK\"}}");
        start.settleUntil(() -> StartHarness.pageGot("\"code\":\"17-2\""));
        assertTrue(StartHarness.server().received().stream().anyMatch(r -> r.path.equals("/api/v1/device/depairing")
                && r.body.contains("\"pairingDevicePk\":\"5001\"")));
        assertArrayEquals("the checker is reset", new byte[]{99, 0}, checker.written.get(StandInDevice.uuid16(0xEE01)));
        // Unregistering is expected to leave no checker address stored in preferences.
        assertTrue(com.beltevio.android.csmsrenewal.utils.SharedPreferencesControl.shared().getPreferences("SPC_CHECKER_ADDRESS").isEmpty());
    }
}
