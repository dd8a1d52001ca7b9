/*
 * Starts a thermometer connection for the activity. If Bluetooth is off, it requests that
 * Bluetooth be turned on and stops. Otherwise it shows a loading dialog and a connect toast, reads
 * the member's stored thermometer address, closes any existing link and calls connect. When
 * connect returns true, a new ThermometerCallbacks is installed to receive the device events; a
 * false return hides the dialog and shows the same message as a popup.
 */
package com.beltevio.android.csmsrenewal.ui.main;

import android.widget.Toast;

import com.beltevio.android.csmsrenewal.R;
import com.beltevio.android.csmsrenewal.enums.BluetoothDeviceTypes;
import com.beltevio.android.csmsrenewal.utils.DataShareUtils;
import com.beltevio.android.csmsrenewal.utils.MPSLog;

class ThermometerConnectTask implements Runnable {
    final MainActivity activity;

    ThermometerConnectTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.commonUtils.isBluetoothEnable()) {
            MPSLog.d("C173 - 블루투스연결 - 체온계 연결 - 블루투스 연결이 필요합니다.");
            activity.commonUtils.requestBluetoothTurnOn(activity.getApplicationContext());
            return;
        }
        activity.showDialog();
        final String msg = String.format(activity.getString(R.string.text_bt_common_request_connect), activity.getDeviceName(BluetoothDeviceTypes.HEALTH_THERMOMETER));
        activity.runOnUiThread(() -> Toast.makeText(activity, msg, Toast.LENGTH_LONG).show());
        // The key is the member nickname followed by the thermometer address key, so each member
        // keeps a separate device address.
        final String macAddress = MainActivity.mShared.getPreferences(
                MainActivity.mShared.getPreferences("SPC_MEMBER_NICKNAME")
                        + DataShareUtils.SPC_TEMPERATURE_ADDRESS);
        MPSLog.d("체온계 MAC: " + macAddress);

        if (activity.mMPSBleDeviceManager.isConnected())
            activity.mMPSBleDeviceManager.disconnect();

        // With no stored address nothing is connected and the loading dialog opened above is
        // hidden.
        if (!"".equals(macAddress)) {
            if (!activity.mMPSBleDeviceManager.connect(BluetoothDeviceTypes.HEALTH_THERMOMETER, macAddress)) {
                activity.hiddenDialog();
                activity.openPopup("", msg, null);
                return;
            }
            activity.mMPSBleDeviceManager.setMpsBleDeviceManagerCallbacks(new ThermometerCallbacks(ThermometerConnectTask.this));
        } else {
            activity.hiddenDialog();
        }
    }
}
