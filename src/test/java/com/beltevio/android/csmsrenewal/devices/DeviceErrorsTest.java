/*
 * Checks two failures on the weight scale. With Bluetooth off, a measure request (C053) for a
 * stored scale must not open any GATT link. With Bluetooth on, a scan that finds nothing within
 * the timeout must send the page to weight-interlock5.html.
 */
package com.beltevio.android.csmsrenewal.devices;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.beltevio.android.csmsrenewal.start.StartHarness;
import com.beltevio.android.csmsrenewal.utils.SharedPreferencesControl;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class DeviceErrorsTest extends DeviceJourney {

    @Test
    public void bluetoothOffAndNoDeviceBeforeTheTimeout() {
        StandInScale scale = new StandInScale("MI SCALE2", "AA:BB:CC:00:00:05", Arrays.asList(70.0f));
        SharedPreferencesControl prefs = SharedPreferencesControl.shared();
        // The scale address is stored under a key made of the member nickname plus a fixed suffix,
        // so the measure request has a device to reach.
        prefs.savePreferences(prefs.getPreferences("SPC_MEMBER_NICKNAME") + "SPC_WEIGHT_SCALE_DEVICE_ADDRESS", "AA:BB:CC:00:00:05");

        shadowOf(StandInDevice.adapter()).setEnabled(false);
        start.send("{\"type\":\"S\",\"code\":\"C053\",\"return\":\"true\",\"desc\":\"measure\",\"params\":{}}");
        assertTrue("no link is tried while Bluetooth is off", shadowOf(scale.device).getBluetoothGatts().isEmpty());

        shadowOf(StandInDevice.adapter()).setEnabled(true);
        start.send("{\"type\":\"S\",\"code\":\"C050\",\"return\":\"true\",\"desc\":\"scan\",\"params\":{\"request\":\"Y\",\"fail\":\"\"}}");
        // Runs the main looper 95 seconds ahead without the scale advertising, so the scan's
        // timeout passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(95));
        start.settle();
        List<String> loads = StartHarness.loads();
        assertTrue(loads.get(loads.size() - 1), loads.get(loads.size() - 1).contains("/html/weight-interlock5.html"));
    }
}
