package com.beltevio.yakkook.sdk;

import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.os.ParcelUuid;

import com.beltevio.yakkook.sdk.utils.MPSLog;

import java.util.ArrayList;
import java.util.List;

/**
 * CheckerBleScanner for android 5.0 or above
 */
public abstract class CheckerBleScanner {

    private static final String TAG = "### CHECKER - CheckerBleScanner";

    /**
     * Whether a scan is in progress
     */
    protected boolean mScanning;

    /**
     * Scanning time
     */
    protected int scanPeriod;

    /**
     * Specifies the filter
     */
    protected List<ScanFilter> scanFilters;

    /**
     * Specifies the scan settings
     */
    protected ScanSettings scanSettings;

    /**
     * Receives only auto-connect results whose address equals the saved device address; those
     * results are never passed to the scan callback.
     */
    protected FakeScanCallback mFakeScanCallback;

    /**
     * Constructor
     *
     * @param builder
     */
    protected CheckerBleScanner(Builder builder) {
        // The filter list is shared with the builder, not copied, so filters added to the builder
        // after build() also change this scanner's filters.
        this.scanPeriod = builder.scanPeriod;
        this.scanFilters = builder.scanFilters;
        this.scanSettings = builder.scanSettings;

        initResources();
    }

    /**
     * Initialize the resource
     */
    private void initResources() {
        this.mScanning = false;
    }

    /**
     * Reset scan settings
     */
    public void resetSettings() {
        // The period here is 1000 ms, not the builder's default of 10000 ms. Filters become null;
        // settings return to the builder's defaults.
        this.scanPeriod = 1000;
        this.scanFilters = null;
        this.scanSettings = new Builder().scanSettings;
    }

    /**
     * Is scan started
     *
     * @return boolean type result of scan started
     */
    public boolean isScanStarted() {
        return this.mScanning;
    }

    /**
     * Start scan devices
     *
     * @param callback      Scan result
     * @param autoConnectRepeat Reconnect Repeat Count
     */
    public abstract void startScan(CheckerScanCallback callback, int autoConnectRepeat);

    /**
     * Stop scan
     */
    public abstract void stopScan();

    /**
     * Builder Setting info for BLE scan.
     */
    public static class Builder {
        private ScanSettings scanSettings;
        private List<ScanFilter> scanFilters;
        private int scanPeriod;

        /**
         * Constructor
         */
        public Builder() {
            MPSLog.d(TAG, "CheckerBleScanner Builder() start");
            // Milliseconds, because the implementation passes this value straight to
            // Handler.postDelayed. The default is a 10 s scan window.
            this.scanPeriod = 10000;
            this.scanFilters = new ArrayList<>();
            ScanSettings.Builder settingsBuilder = new ScanSettings.Builder();
            settingsBuilder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
            // A report delay of 0 delivers each advertisement through onScanResult instead of
            // batching results.
            settingsBuilder.setReportDelay(0);
            // Match mode and number of matches exist only from API 23; older versions keep the
            // platform defaults.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                settingsBuilder.setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE);
                settingsBuilder.setNumOfMatches(ScanSettings.MATCH_NUM_ONE_ADVERTISEMENT);
            }
            this.scanSettings = settingsBuilder.build();
        }

        /**
         * Set Scan period time
         *
         * @param scanPeriod scanPeriod type result of scan period
         * @return this
         */
        public Builder addScanPeriod(int scanPeriod) {
            this.scanPeriod = scanPeriod;
            return this;
        }

        /**
         * Filter with bluetooth MAC address
         *
         * @param address address type result of MAC address
         * @return this
         */
        public Builder addFilterAddress(String... address) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                throw new UnsupportedOperationException();
            }
            for (int i = 0; i < address.length; i++) {
                // Each address becomes its own filter. Android reports a result if any one filter
                // matches, so more filters widen the scan.
                this.scanFilters.add(new ScanFilter.Builder().setDeviceAddress(address[i]).build());
            }
            return this;
        }

        /**
         * Filter with bluetooth private service uuid
         *
         * @param serviceUuid uuid type result of private service uuid
         * @return this
         */
        public Builder addFilterServiceUuid(String... serviceUuid) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                throw new UnsupportedOperationException();
            }
            for (int i = 0; i < serviceUuid.length; i++) {
                // ParcelUuid.fromString throws IllegalArgumentException on a malformed UUID
                // string. Filters added before the bad entry stay in the list.
                this.scanFilters.add(new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString(serviceUuid[i])).build());
            }
            return this;
        }

        /**
         * Filter with bluetooth device name
         *
         * @param name name type result of Bluetooth Name
         * @return this
         */
        public Builder addFilterName(String... name) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                throw new UnsupportedOperationException();
            }
            for (int i = 0; i < name.length; i++) {
                this.scanFilters.add(new ScanFilter.Builder().setDeviceName(name[i]).build());
            }
            return this;
        }

        /**
         * Set Scan settings
         *
         * @param settings scanSettings type result of scan settings
         * @return this
         */
        public Builder addSettingsScan(ScanSettings settings) {
            // This replaces the default settings completely, including low latency and the API 23
            // match options.
            this.scanSettings = settings;
            return this;
        }

        /**
         * Build CheckerBleScanner instance
         *
         * @return CheckerBleScanner
         */
        public CheckerBleScanner build() {
            // Check if version code is valid
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                throw new UnsupportedOperationException();
            } else {
                // Only the Lollipop implementation is ever returned.
                return new CheckerBleScannerLollipopImpl(this);
            }

        }
    }

    public void setFakeScanCallback(FakeScanCallback callback){
        mFakeScanCallback = callback;
    }
}
