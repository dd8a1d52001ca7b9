/*
 * Plugs the Nordic DFU library's update service into this app by naming the activity its progress
 * notification opens.
 */
package com.bravefen.device.dofit.dfu;

import android.app.Activity;

import no.nordicsemi.android.dfu.DfuBaseService;

public class DFDFUService extends DfuBaseService {
    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return DFDFUNotificationActivity.class;
    }
}
