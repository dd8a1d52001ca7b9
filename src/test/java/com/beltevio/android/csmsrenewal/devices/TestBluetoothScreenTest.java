package com.beltevio.android.csmsrenewal.devices;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.beltevio.android.csmsrenewal.bluetooth.TestBluetoothActivity;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The developer's Bluetooth screen: it scans for a thermometer and connects the first one it finds. */
public class TestBluetoothScreenTest extends DeviceJourney {

    @Test
    public void theDeveloperScreenConnectsTheFirstThermometerItFinds() {
        StandInThermometer thermometer = new StandInThermometer("THERMOCARE", "AA:BB:CC:00:00:11", Collections.singletonList(36.5f));
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
        // context, not from an activity.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TestBluetoothActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        RuntimeEnvironment.getApplication().startActivity(open);
        start.settle();
        assertTrue(start.activity() instanceof TestBluetoothActivity);

        thermometer.advertise();
        // Settling stops as soon as the address connects, so the next assertion fails only if
        // settling ended without a connection.
        start.settleUntil(() -> StandInDevice.isConnected("AA:BB:CC:00:00:11"));
        assertTrue(StandInDevice.isConnected("AA:BB:CC:00:00:11"));
    }
}
