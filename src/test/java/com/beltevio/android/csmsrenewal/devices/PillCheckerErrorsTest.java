/*
 * Drives pill checker error cases through the page bridge and Robolectric's Bluetooth shadows,
 * with the register, sync and history-request helpers imported from PillCheckerTest. The first
 * test's steps depend on their order: each one reads the script log, the stored last sync time or
 * the external intents as the step before left them.
 */
package com.beltevio.android.csmsrenewal.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.beltevio.android.csmsrenewal.start.StartHarness;
import com.beltevio.android.csmsrenewal.utils.SharedPreferencesControl;

import org.junit.Test;

import static com.beltevio.android.csmsrenewal.devices.PillCheckerTest.*;

/** What the app checks on the pill checker: an empty history, a refused command, Bluetooth off, a later init's callbacks. */
public class PillCheckerErrorsTest extends DeviceJourney {

    @Test
    public void anEmptyHistoryARefusedCommandAndBluetoothOff() {
        StandInPillChecker checker = register(start);
        syncHistory(start, checker);
        assertEquals("an empty history sends nothing", 0, historyRequests());

        // Sets a refusal on the checker and gives it one record, so the next sync has history to
        // fetch but cannot finish.
        checker.refused.put(0, 50);
        checker.history.add(new int[]{2026, 12, 12, 8, 1, 0});
        // Taken before the sync, so the assertions below can show that the refused sync left the
        // stored time unchanged and sent no sync reply to the page.
        String lastSync = SharedPreferencesControl.shared().getPreferences("SPC_CHECKER_LAST_SYNC_TIME");
        int scripts = StartHarness.scripts().size();
        start.send("{\"type\":\"S\",\"code\":\"C163\",\"return\":\"true\",\"desc\":\"sync\",\"params\":{}}");
        // Waits for the one history request, then settles, so any reply the refusal would cause is
        // already in the log.
        start.settleUntil(() -> historyRequests() == 1);
        start.settle();
        assertEquals("a refused stop keeps the history on the checker", 1, checker.history.size());
        assertFalse(StartHarness.scripts().subList(scripts, StartHarness.scripts().size()).stream()
                .anyMatch(s -> s.contains("\"code\":\"C163\"") && s.contains("\"sync\":\"Y\"")));
        assertEquals(lastSync, SharedPreferencesControl.shared().getPreferences("SPC_CHECKER_LAST_SYNC_TIME"));

        long askedToTurnOn = start.external.stream().filter(i -> android.bluetooth.BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(i.getAction())).count();
        // The shadow only changes the adapter state; the STATE_OFF broadcast is sent by hand so
        // that the app hears of it.
        shadowOf(StandInDevice.adapter()).setEnabled(false);
        android.content.Intent off = new android.content.Intent(android.bluetooth.BluetoothAdapter.ACTION_STATE_CHANGED);
        off.putExtra(android.bluetooth.BluetoothAdapter.EXTRA_STATE, android.bluetooth.BluetoothAdapter.STATE_OFF);
        org.robolectric.RuntimeEnvironment.getApplication().sendBroadcast(off);
        start.settle();
        assertTrue(StartHarness.pageGot("\"code\":\"C161\"", "\"connection\":\"N\""));
        // The switch-off leads to exactly one new request to enable Bluetooth.
        assertEquals(askedToTurnOn + 1, start.external.stream().filter(i -> android.bluetooth.BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(i.getAction())).count());
    }

    @Test
    public void aLaterInitHandsTheCheckerEventsToItsOwnCallbacks() {
        java.util.List<String> heard = new java.util.ArrayList<>();
        // A proxy records the name of each callback method invoked on it and returns null.
        com.beltevio.yakkook.sdk.CheckerScanCallback later = (com.beltevio.yakkook.sdk.CheckerScanCallback) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{com.beltevio.yakkook.sdk.CheckerScanCallback.class}, (proxy, method, args) -> {
                    heard.add(method.getName());
                    return null;
                });
        com.beltevio.android.csmsrenewal.utils.CheckerUtils.shared().init(start.activity().getApplicationContext(), later, null, 0);
        com.beltevio.android.csmsrenewal.utils.CheckerUtils.shared().onConnected();
        // A one-element list shows that onConnected reached the later callback once and that
        // nothing else was called on it.
        assertEquals(java.util.Collections.singletonList("onConnected"), heard);
    }
}
