package com.beltevio.android.csmsrenewal.devices;

import static org.robolectric.Shadows.shadowOf;

import com.beltevio.android.csmsrenewal.start.StartHarness;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A device job through the start: the app launched, the terms agreed and the stand-in member logged in. */
@RunWith(RobolectricTestRunner.class)
public abstract class DeviceJourney {

    protected StartHarness start;

    @Before
    public void logIn() {
        // Bluetooth is on before the launch; tests turn it off themselves where needed.
        shadowOf(StandInDevice.adapter()).setEnabled(true);
        start = StartHarness.launchAndAgree().logIn();
    }

    @After
    public void close() {
        // Closes the harness after every test, so the next one starts a fresh launch.
        start.close();
    }
}
