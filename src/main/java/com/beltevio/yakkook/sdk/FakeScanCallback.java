/*
 * Receives scan results for the saved device address during auto-connect scans.
 */
package com.beltevio.yakkook.sdk;

import android.bluetooth.le.ScanResult;

public interface FakeScanCallback {
    void onScanResult(ScanResult result);
}
