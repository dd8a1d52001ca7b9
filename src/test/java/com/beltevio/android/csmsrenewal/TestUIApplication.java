package com.beltevio.android.csmsrenewal;

import com.beltevio.android.csmsrenewal.start.StartHarness;

/**
 * Robolectric runs this in place of UIApplication (its "Test" naming rule): the same application, with
 * the device services it binds while it starts created first, as the system does for a bind.
 */
public class TestUIApplication extends UIApplication {

    @Override
    public void onCreate() {
        // The services must exist before super.onCreate binds to them.
        StartHarness.bindableServices(this);
        super.onCreate();
    }
}
