/*
 * Drives one Bluetooth LE health device from a single screen. A scanner singleton finds a device
 * of the chosen type, and a device manager singleton connects to it and reports readings through
 * callbacks. Control runs from service bind to scan, then found device, then connect, and the scan
 * stops once connected. A disconnect reconnects to the last found address, and a scan that ends
 * without a connection starts again. For glucose meters, the callbacks chain three steps: a stored
 * record count request, a request for the stored records, and a delete once that many records have
 * arrived. A permission check runs one second after creation.
 */
package com.beltevio.android.csmsrenewal.bluetooth;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Handler;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.beltevio.android.csmsrenewal.BaseActivity;
import com.beltevio.android.csmsrenewal.R;
import com.beltevio.android.csmsrenewal.bluetooth.core.MPSBleCharacteristics;
import com.beltevio.android.csmsrenewal.bluetooth.core.MPSBluetoothDevice;
import com.beltevio.android.csmsrenewal.bluetooth.enums.TemperatureTypes;
import com.beltevio.android.csmsrenewal.bluetooth.vo.BloodPressureMeasurementVO;
import com.beltevio.android.csmsrenewal.bluetooth.vo.GlucoseMeasurementVO;
import com.beltevio.android.csmsrenewal.bluetooth.vo.RecordAccessControlPointVO;
import com.beltevio.android.csmsrenewal.bluetooth.vo.TemperatureMeasurementVO;
import com.beltevio.android.csmsrenewal.bluetooth.vo.WeightMeasurementVO;
import com.beltevio.android.csmsrenewal.callbacks.MPSBleDeviceManagerCallbacks;
import com.beltevio.android.csmsrenewal.callbacks.MPSDeviceScannerCallbacks;
import com.beltevio.android.csmsrenewal.enums.BluetoothDeviceTypes;
import com.beltevio.android.csmsrenewal.utils.MPSLog;

import java.util.ArrayList;

public class TestBluetoothActivity extends BaseActivity {
    private ArrayList<MPSBluetoothDevice> deviceList = new ArrayList<>();
    private MPSDeviceScanner mpsDeviceScanner;
    private MPSBleDeviceManager deviceManager;
    /**
     * Passed to every scan and connect call here, so changing this one value retargets both.
     */
    private BluetoothDeviceTypes deviceTypes = BluetoothDeviceTypes.HEALTH_THERMOMETER;

    /**
     * Stored glucose record count reported by the meter; set from the count reply and compared
     * against glucoseRecordCount to decide when every record has arrived.
     */
    private int glucoseRecordTotalCount = 0;
    /**
     * Glucose records received since the last reset; goes back to 0 once it reaches the total.
     */
    private int glucoseRecordCount = 0;

    /**
     * Address from the most recent scan result; while still null, a disconnect triggers no
     * reconnect.
     */
    private String deviceAddress = null;

    /**
     * Main-looper handler holding the delayed permission check, kept as a field so onStop can
     * cancel it.
     */
    private Handler permissionCheckHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_bluetooth);

        MPSLog.d(">>> ", "TestBluetoothActivity onCreate");

        // These scanner callbacks are registered before deviceManager is assigned further down;
        // the field is read when a callback runs, not when it is registered.
        mpsDeviceScanner = MPSDeviceScanner.getInstance();
        mpsDeviceScanner.init(getApplicationContext(), new MPSDeviceScannerCallbacks() {
            @Override
            public void onFoundDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
                MPSLog.d(">>>", "found device " + device.getAddress());
                // Remembered so onDisconnect can reconnect to this same device later; a later scan
                // result overwrites it and triggers a new connect.
                deviceAddress = device.getAddress();

                deviceManager.connect(deviceTypes, deviceAddress);
            }

            @Override
            public void onScanning(boolean isScanning) {
                super.onScanning(isScanning);
                MPSLog.d(">>> ", "TestBluetoothActivity onScanning == " + isScanning);
                // Restarts scanning whenever a scan ends without a connection, so the search keeps
                // cycling until a device is connected.
                if (!isScanning && !deviceManager.isConnected()) {
                    mpsDeviceScanner.scan(deviceTypes);
                }
            }

            @Override
            public void onBluetoothError(int errorCode) {

            }

            @Override
            public void onChangedBluetoothState(boolean isTurnOn) {

            }
        });

        deviceManager = MPSBleDeviceManager.getInstance();
        deviceManager.init(getApplicationContext(), new MPSBleDeviceManagerCallbacks() {
            @Override
            public void onBindService() {
                MPSLog.d("MPS", "onBind, Start Scan");
                // Scanning first starts once the manager reports its service bound; onResume also
                // starts a scan on its own.
                mpsDeviceScanner.scan(deviceTypes);
            }

            @Override
            public void onDisconnect(MPSBluetoothDevice mpsBluetoothDevice) {
                MPSLog.d("MPS", "device " + mpsBluetoothDevice.deviceAddress + " disconnected");

                // Reconnects to the last found address; with no address yet, nothing happens.
                if (deviceAddress != null) {
                    deviceManager.connect(deviceTypes, deviceAddress);
                }
            }

            @Override
            public void onConnect(MPSBluetoothDevice mpsBluetoothDevice) {
                // Scanning is no longer needed once a device is connected.
                mpsDeviceScanner.stopScan();

                MPSLog.d("MPS", "device " + mpsBluetoothDevice.deviceAddress + " disconnected");
            }

            @Override
            public void onDiscoverCharacteristic(MPSBleCharacteristics bleCharacteristics, MPSBluetoothDevice mpsBluetoothDevice) {
                MPSLog.d("MPS", "MPSBleCharacteristics discovered " + bleCharacteristics.name() + " device " + mpsBluetoothDevice.deviceAddress);
            }

            @Override
            public void onReceivedWeightMeasurement(WeightMeasurementVO weightMeasurementVO) {
                super.onReceivedWeightMeasurement(weightMeasurementVO);

            }

            @Override
            public void onChangedNotificationState(MPSBleCharacteristics characteristics, boolean isEnabled) {
                super.onChangedNotificationState(characteristics, isEnabled);
                // The record exchange only begins after notifications on the glucose record access
                // control point are enabled; only then is the stored record count requested.
                if (characteristics == MPSBleCharacteristics.GLUCOSE_RECORD_ACCESS_CONTROL_POINT && isEnabled) {
                    deviceManager.requestGlucoseStoredRecordsCount();
                }
            }

            @Override
            public void onReceivedGlucoseRecordAccessPointControl(RecordAccessControlPointVO racpVO) {
                super.onReceivedGlucoseRecordAccessPointControl(racpVO);
                // A reply with op code 5, a positive value and data length 4 sets the total and
                // then requests the stored records. Example: value 3 sets the total to 3 and
                // starts the transfer. A zero value skips this branch and leaves the old total.
                if (racpVO.getOpCode() == 5 && racpVO.getOpCodeValue() > 0 && racpVO.getRacpDataLength() == 4) {
                    // 저장 되어있는 레코드의 개수
                    glucoseRecordTotalCount = racpVO.getOpCodeValue();
                    deviceManager.requestGlucoseStoredRecords();

                } else if (racpVO.getOpCode() == 6
                        && racpVO.getOperator() == 0
                        && racpVO.getTargetOPCode() == 1
                        && racpVO.getOpCodeStatus() == 6) {
                    // A reply with op code 6, operator 0, target op code 1 and status 6 is only
                    // logged; no further request is sent.
                    MPSLog.d(TAG, "혈당 저장 정보 전송 완료");
                }
            }

            @Override
            public void onReceivedGlucoseMeasurement(GlucoseMeasurementVO glucoseMeasurementVO) {
                super.onReceivedGlucoseMeasurement(glucoseMeasurementVO);
                // Example: with a total of 3, the third record makes the count 3, so the counter
                // resets to 0 and the delete request goes out. A total of 0 never matches, because
                // the count is at least 1 here.
                glucoseRecordCount++;
                if (glucoseRecordCount == glucoseRecordTotalCount) {
                    glucoseRecordCount = 0;
                    deviceManager.deleteGlucoseStoredRecords();
                }
            }

            @Override
            public void onReceivedBloodPressureMeasurement(BloodPressureMeasurementVO bloodPressureMeasurementVO) {
                super.onReceivedBloodPressureMeasurement(bloodPressureMeasurementVO);
            }

            @Override
            public void onReceivedTemperatureMeasurement(TemperatureMeasurementVO temperatureMeasurementVO) {
                super.onReceivedTemperatureMeasurement(temperatureMeasurementVO);
            }

            @Override
            public void onReceivedTemperatureType(TemperatureTypes temperatureType) {
                super.onReceivedTemperatureType(temperatureType);
            }

            @Override
            public void onReceivedTemperatureMeasurementInterval(int interval) {
                super.onReceivedTemperatureMeasurementInterval(interval);
            }

            @Override
            public void onChangedBluetoothState(boolean isTurnOn) {

            }

            @Override
            public void onPairingResult(boolean isResult) {

            }

            @Override
            public void onBluetoothError(int errorCode) {

            }
        });

        try {
            // The try covers only creating the handler and posting; anything thrown inside the
            // delayed lambda runs a second later, outside this try.
            permissionCheckHandler = new Handler(getMainLooper());
            // After 1000 ms, asks for storage, location and Bluetooth permissions; onStop removes
            // this if the activity stops first.
            permissionCheckHandler.postDelayed(() -> {
                TedPermission.with(getApplicationContext())
                        .setPermissionListener(allPermissionListener)
                        .setDeniedMessage(R.string.text_permission_denied)
                        .setPermissions(
                                Manifest.permission.READ_EXTERNAL_STORAGE
                                , Manifest.permission.WRITE_EXTERNAL_STORAGE
                                , Manifest.permission.ACCESS_COARSE_LOCATION
                                , Manifest.permission.ACCESS_FINE_LOCATION
                                , Manifest.permission.BLUETOOTH
                                , Manifest.permission.BLUETOOTH_ADMIN
                        ).check();
            }, 1000);
        } catch (Exception e) {
            MPSLog.e("check permission");
            MPSLog.e(e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MPSLog.d(">>> ", "TestBluetoothActivity onResume");

        // Starts a scan on every resume, separately from the scan started in onBindService.
        mpsDeviceScanner.scan(deviceTypes);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops the pending permission check, along with any other message on this handler, if the
        // activity stops within the delay.
        permissionCheckHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops scanning and finishes the device manager when the activity goes away.
        mpsDeviceScanner.stopScan();
        deviceManager.finish();
    }

    /**
     * Initialized with the activity instance, before onCreate runs, so it is already set when the
     * delayed check reads it. A grant does nothing; a denial logs the list when it is not null.
     */
    PermissionListener allPermissionListener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
        }

        @Override
        public void onPermissionDenied(ArrayList<String> permittedList) {
            if (permittedList != null)
                MPSLog.d("Permission Denied\n" + permittedList.toString());
        }
    };

}
