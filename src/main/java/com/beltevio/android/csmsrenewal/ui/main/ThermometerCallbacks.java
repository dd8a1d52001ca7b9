/*
 * Receives Bluetooth events for the thermometer connection that the connect task starts, and turns
 * received readings into an upload. Readings are appended to the activity's shared
 * temperatureList. Single measurements are sent at once, while real-time ones are batched by a
 * 15-second timer on mSendTemperatureHandler. sendTemperature disconnects the device with
 * isForceDisconnect set, builds the C173 JSON from the list, and then either reports an unchanged
 * payload to the page or uploads it through ControlCommand, whose listener reports back. In
 * onDisconnect, isForceDisconnect decides whether to reconnect with a repeating 3-second reminder
 * or to stop and detach these callbacks.
 */
package com.beltevio.android.csmsrenewal.ui.main;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.beltevio.android.csmsrenewal.R;
import com.beltevio.android.csmsrenewal.bluetooth.core.MPSBleCharacteristics;
import com.beltevio.android.csmsrenewal.bluetooth.core.MPSBluetoothDevice;
import com.beltevio.android.csmsrenewal.bluetooth.enums.TemperatureTypes;
import com.beltevio.android.csmsrenewal.bluetooth.enums.TemperatureUnits;
import com.beltevio.android.csmsrenewal.bluetooth.vo.TemperatureMeasurementVO;
import com.beltevio.android.csmsrenewal.callbacks.MPSBleDeviceManagerCallbacks;
import com.beltevio.android.csmsrenewal.enums.BluetoothDeviceTypes;
import com.beltevio.android.csmsrenewal.utils.ControlCommand;
import com.beltevio.android.csmsrenewal.utils.DataShareUtils;
import com.beltevio.android.csmsrenewal.utils.MPSLog;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

class ThermometerCallbacks extends MPSBleDeviceManagerCallbacks {
    /**
     * Gives access to the activity, whose dialogs, WebView, device manager, temperature list and
     * isForceDisconnect flag all these handlers share.
     */
    final ThermometerConnectTask connectTask;

    ThermometerCallbacks(ThermometerConnectTask connectTask) {
        this.connectTask = connectTask;
    }

    @Override
    public void onChangedBluetoothState(boolean bluetoothState) {
        // Turning Bluetooth on is ignored here. Turning it off hides the dialog and shows a popup
        // naming the thermometer.
        if (!bluetoothState) {
            connectTask.activity.hiddenDialog();
            final String msg = String.format(connectTask.activity.getString(R.string
                    .text_bt_common_disconnected), connectTask.activity.getDeviceName
                    (BluetoothDeviceTypes.HEALTH_THERMOMETER));
            connectTask.activity.openPopup("", msg, null);
        }
    }

    @Override
    public void onBluetoothError(int state) {
        MPSLog.d("MainAct - func_s_true_c173().mMPSBleDeviceManager - onBluetoothError() => state: " + state + ", 체온계");
        // runOnUiThread runs the toast and dialog work at once when already on the UI thread, and
        // posts it otherwise.
        connectTask.activity.runOnUiThread(() -> {
            final String msg = String.format(connectTask.activity.getString(R.string.text_bt_common_connect_failed), connectTask.activity.getDeviceName(BluetoothDeviceTypes.HEALTH_THERMOMETER));
            Toast.makeText(connectTask.activity, msg, Toast.LENGTH_SHORT).show();
            connectTask.activity.hiddenDialog();
        });
    }

    @Override
    public void onConnect(MPSBluetoothDevice device) {
        MPSLog.d("==========> 체온계 연결 성공");
        MPSLog.d("MainAct - func_s_true_c173().mMPSBleDeviceManager - onConnect() => device name: "
                + connectTask.activity.mMPSBleDeviceManager.getConnectedBluetoothDevice().bluetoothDeviceTypes.toString() + "temperatureList size: " + connectTask.activity.temperatureList.size() + ", 체온계");
        connectTask.activity.showDialog();
        // The connection timeout started before connecting is cancelled on the UI thread. Readings
        // left over from an earlier session are then dropped from the list.
        connectTask.activity.runOnUiThread(() -> connectTask.activity.connectTimeout.cancel());
        connectTask.activity.temperatureList.clear();
    }

    @Override
    public void onDisconnect(MPSBluetoothDevice mpsBluetoothDevice) {
        MPSLog.d("MainAct - func_s_true_c173().mMPSBleDeviceManager - onDisconnect() => 체온계");
        String macAddress;
        // The address comes from the device when it has one. Otherwise it comes from preferences
        // stored under the member nickname plus the thermometer address key, defaulting to an
        // empty string.
        if (mpsBluetoothDevice == null) {
            MPSLog.d("MainAct - func_s_true_c173().mMPSBleDeviceManager - onDisconnect() => device is null");
            macAddress = MainActivity.mShared.getPreferences(
                    MainActivity.mShared.getPreferences("SPC_MEMBER_NICKNAME") + DataShareUtils.SPC_TEMPERATURE_ADDRESS, "");
        } else {
            if (mpsBluetoothDevice.bluetoothDevice != null) {
                macAddress = mpsBluetoothDevice.bluetoothDevice.getAddress();
            } else {
                macAddress = MainActivity.mShared.getPreferences(
                        MainActivity.mShared.getPreferences("SPC_MEMBER_NICKNAME") + DataShareUtils.SPC_TEMPERATURE_ADDRESS, "");
            }
            MPSLog.d("MainAct - func_s_true_c173().mMPSBleDeviceManager - onDisconnect() => macAddress: " + macAddress);
        }
        connectTask.activity.hiddenDialog();
        // isForceDisconnect is true when the app closed the link itself, as sendTemperature does
        // before uploading. In that case no reconnect is tried.
        if (connectTask.activity.isForceDisconnect) {
            if (mToastHandler != null)
                mToastHandler.removeCallbacks(null);
            // The callbacks are detached so this session ends here; a later ThermometerConnectTask
            // run installs a fresh instance.
            connectTask.activity.mMPSBleDeviceManager.setMpsBleDeviceManagerCallbacks(null);
            // When the device is null, the message falls back to the thermometer type.
            BluetoothDeviceTypes deviceTypes = mpsBluetoothDevice != null
                    ? mpsBluetoothDevice.bluetoothDeviceTypes : BluetoothDeviceTypes.HEALTH_THERMOMETER;
            String msg = String.format(connectTask.activity.getString(R.string.text_bt_common_disconnected),
                    connectTask.activity.getDeviceName(deviceTypes));
            connectTask.activity.runOnUiThread(() -> Toast.makeText(connectTask.activity, msg, Toast.LENGTH_SHORT).show());
        } else {
            // Whether to reconnect depends on the pairing key in preferences, but the connect call
            // below uses the address worked out above.
            final String finalMacAddress = MainActivity.mShared.getPreferences("SPC_TEMPERATURE_PAIRING_PK");
            MPSLog.d("=== local storage", "SPC_TEMPERATURE_PAIRING_PK :: " + finalMacAddress);
            // Reconnect only when a thermometer has been paired
            if (!"".equals(finalMacAddress)) {
                final String msg = String.format(connectTask.activity.getString(R.string.text_bt_common_request_connect), connectTask.activity.getDeviceName(BluetoothDeviceTypes.HEALTH_THERMOMETER));
                connectTask.activity.runOnUiThread(() -> {
                    connectTask.activity.showDialog();
                    Toast.makeText(connectTask.activity, msg, Toast.LENGTH_LONG).show();
                });
                // A reminder toast repeats every 3 seconds through ToastRunnable until the device
                // is connected again or a forced disconnect is flagged.
                mToastHandler = new Handler(connectTask.activity.getMainLooper());
                mToastHandler.postDelayed(mToastRunnable, 3000);
                connectTask.activity.mMPSBleDeviceManager.connect(BluetoothDeviceTypes.HEALTH_THERMOMETER, macAddress);
            }
        }
        // The history window is always cancelled on disconnect, and a pending batch upload is
        // sent at once on an unexpected drop so the collected readings are not lost.
        if (mSendTemperatureHandler != null) {
            mSendTemperatureHandler.removeCallbacksAndMessages(null);
            mSendTemperatureHandler = null;
            if (!connectTask.activity.isForceDisconnect) {
                sendTemperature();
            }
        }
        if (temperatureHistoryHandler != null) {
            temperatureHistoryHandler.removeCallbacksAndMessages(null);
            temperatureHistoryHandler = null;
        }
    }

    @Override
    public void onDiscoverCharacteristic(MPSBleCharacteristics mpsBleCharacteristics, MPSBluetoothDevice device) {
        MPSLog.d("MainAct - func_s_true_c173().mMPSBleDeviceManager - onDiscoverCharacteristic() => mpsBleCharacteristic: " + mpsBleCharacteristics + ", 체온계");
    }

    /**
     * Holds the pending reconnect reminder; ToastRunnable replaces it each time it reschedules
     * itself.
     */
    Handler mToastHandler = null;
    Runnable mToastRunnable = new ToastRunnable(this);

    /**
     * Non-null only during the 5-second window after notifications are enabled for the named
     * device. While it is set, onReceivedTemperatureMeasurement drops incoming readings.
     */
    Handler temperatureHistoryHandler = null;
    private Runnable temperatureHistoryRunnable = new HistoryTimeoutRunnable(this);

    @Override
    public void onChangedNotificationState(MPSBleCharacteristics mpsBleCharacteristics, boolean enable) {
        super.onChangedNotificationState(mpsBleCharacteristics, enable);
        MPSLog.d("MainAct - func_s_true_c173().mMPSBleDeviceManager - onChangeNotificationState() => mpsBleCharacteristics: " + mpsBleCharacteristics + ", enable: " + enable + ", 체온계");
        final String deviceName = connectTask.activity.getDeviceName(BluetoothDeviceTypes.HEALTH_THERMOMETER);
        // Any notification change, on any characteristic, clears isForceDisconnect, so a later
        // unexpected drop triggers a reconnect.
        connectTask.activity.isForceDisconnect = false;
        if (mpsBleCharacteristics == MPSBleCharacteristics.TEMPERATURE_MEASUREMENT) {
            if (enable) {
                // The stored device name, read from the member-specific key, chooses between the
                // history-skip path and the ready-to-measure path.
                String name = MainActivity.mShared.getPreferences(
                        MainActivity.mShared.getPreferences("SPC_MEMBER_NICKNAME") + DataShareUtils.SPC_TEMPERATURE_NAME, "");
                MPSLog.d("MainAct - func_s_true_c173().mMPSBleDeviceManager - onChangeNotificationState() => deviceName: " + name);
                if ("THERMOCARE".equals(name)) {
                    // Stored records arriving during the next 5 s are ignored as old history
                    connectTask.activity.runOnUiThread(() -> {
                        final String msg2 = String.format(connectTask.activity.getString(R.string.text_sync_common_data_deleted), deviceName);
                        Toast.makeText(connectTask.activity, msg2, Toast.LENGTH_SHORT).show();
                        connectTask.activity.showDialog();
                    });
                    // After 5000 ms the handler runs HistoryTimeoutRunnable, which hides the
                    // dialog and nulls this handler to end the window.
                    temperatureHistoryHandler = new Handler(connectTask.activity.getMainLooper());
                    temperatureHistoryHandler.postDelayed(temperatureHistoryRunnable, 5000);
                } else {
                    // For any other name the dialog is hidden and two toasts follow: one saying
                    // the device is connected, then one asking the user to measure.
                    connectTask.activity.runOnUiThread(() -> {
                        final String msg = String.format(connectTask.activity.getString(R.string.text_bt_common_connected), deviceName);
                        Toast.makeText(connectTask.activity, msg, Toast.LENGTH_SHORT).show();
                        connectTask.activity.hiddenDialog();
                    });
                    connectTask.activity.runOnUiThread(() -> {
                        Toast.makeText(connectTask.activity, connectTask.activity.getString(R.string.text_temperature_request_measure), Toast.LENGTH_SHORT).show();
                        connectTask.activity.hiddenDialog("C173 체온 측정");
                    });
                }
            }
        }
    }

    @Override
    public void onBindService() {
        MPSLog.d("MainAct - func_s_true_c173().mMPSBleDeviceManager- onBindService() => 체온계");
    }

    @Override
    public void onPairingResult(boolean pairingResult) {
        MPSLog.d("MainAct - func_s_true_c173().mMPSBleDeviceManager- onPairingResult() => result: " + pairingResult + ", 체온계");
        // Any pairing result, success or failure, stops the connection timeout.
        connectTask.activity.connectTimeout.cancel();
    }

    @Override
    public void onReceivedTemperatureMeasurement(final com.beltevio.android.csmsrenewal
                                                         .bluetooth.vo.TemperatureMeasurementVO
                                                         temperatureMeasurementVO) {
        super.onReceivedTemperatureMeasurement(temperatureMeasurementVO);
        final String deviceName = MainActivity.mShared.getPreferences(
                MainActivity.mShared.getPreferences("SPC_MEMBER_NICKNAME") + DataShareUtils.SPC_TEMPERATURE_NAME, "");
        MPSLog.d("MainAct ===> deviceName: " + deviceName);
        // For the named device, readings are dropped while the history window is open. Otherwise
        // both branches stamp the reading, add it to the list and upload at once.
        if ("THERMOCARE".equals(deviceName)) {
            if (temperatureHistoryHandler != null) {
                return;
            }
            // Any date carried in the reading is overwritten with the phone's current time before
            // it is stored.
            temperatureMeasurementVO.setMeasurementDate(new Date());
            connectTask.activity.temperatureList.add(temperatureMeasurementVO);
            // Each single reading triggers an immediate sendTemperature, which also disconnects
            // the device.
            sendTemperature();
        } else {
            temperatureMeasurementVO.setMeasurementDate(new Date());
            connectTask.activity.temperatureList.add(temperatureMeasurementVO);
            sendTemperature();
        }
        MPSLog.d("MainAct - func_s_true_c173().mMPSBleDeviceManager - onReceivedTemperatureMeasurement() => getMeasurementDate: "
                + temperatureMeasurementVO.getMeasurementDate() + ", getMeasurementValue: " + temperatureMeasurementVO.getMeasurementValue() + ", getTemperatureType: " + temperatureMeasurementVO.getTemperatureType() + ", getTemperatureUnit: " + temperatureMeasurementVO.getTemperatureUnit());
    }

    @Override
    public void onReceivedTemperatureRealTimeMeasurement(TemperatureMeasurementVO temperatureMeasurementVO) {
        super.onReceivedTemperatureRealTimeMeasurement(temperatureMeasurementVO);
        temperatureMeasurementVO.setMeasurementDate(new Date());
        MPSLog.d("MainAct - func_s_true_c173().mMPSBleDeviceManager - onReceivedTemperatureMeasurement() => getMeasurementDate: "
                + temperatureMeasurementVO.getMeasurementDate() + ", getMeasurementValue: " + temperatureMeasurementVO.getMeasurementValue() + ", getTemperatureType: " + temperatureMeasurementVO.getTemperatureType() + ", getTemperatureUnit: " + temperatureMeasurementVO.getTemperatureUnit());

        // The list is shared with sendTemperature, which uploads and then clears it.
        connectTask.activity.temperatureList.add(temperatureMeasurementVO);
        connectTask.activity.runOnUiThread(() -> connectTask.activity.customToastShow(connectTask.activity, connectTask.activity.getString(R.string.text_bt_common_measure_message), Gravity.CENTER));
        // Real-time readings are collected and sent together 15 s after the first one
        if (mSendTemperatureHandler == null) {
            // Later readings in the window only join the list, and the timer started by the first
            // reading runs SendTemperatureRunnable once. Example: readings at 0 s, 4 s and 9 s are
            // all sent together at 15 s.
            mSendTemperatureHandler = new Handler(Looper.getMainLooper());
            mSendTemperatureHandler.postDelayed(sendTemperatureRunnable, 15000);
        }
    }

    /**
     * Non-null while a batch window is pending; SendTemperatureRunnable and onDisconnect both
     * clear it.
     */
    Handler mSendTemperatureHandler = null;
    Runnable sendTemperatureRunnable = new SendTemperatureRunnable(this);

    /**
     * Builds and sends the upload on the UI thread, so the list is read and cleared there. It
     * disconnects the device as a forced disconnect and turns each reading with a known unit into
     * a JSON record. It then compares the whole payload with the last saved one, and either
     * reports success N to the page or saves the payload and requests the bulk insert.
     */
    final void sendTemperature() {
        connectTask.activity.runOnUiThread(() -> {
            // The flag is set before disconnecting so that onDisconnect neither reconnects nor
            // sends a second upload.
            if (connectTask.activity.mMPSBleDeviceManager.isConnected()) {
                connectTask.activity.isForceDisconnect = true;
                connectTask.activity.mMPSBleDeviceManager.disconnect();
            }
            // Each upload gets its own listener bound to this callbacks object, so the result
            // reaches this activity's WebView.
            ControlCommand command = new ControlCommand(connectTask.activity,
                    new TemperatureCommandListener(ThermometerCallbacks.this));
            try {
                JSONObject rootJson = new JSONObject();
                rootJson.put("type", "S");
                rootJson.put("code", "C173");
                rootJson.put("return", "true");
                rootJson.put("desc", "블루투스 체온목록");

                JSONObject params = new JSONObject();
                JSONArray listTempHistory = new JSONArray();

                // Readings with an Unknown unit are skipped. If every reading is skipped, the
                // empty array is still compared and sent.
                for (TemperatureMeasurementVO temp : connectTask.activity.temperatureList) {
                    if (temp.getTemperatureUnit() == com.beltevio.android.csmsrenewal
                            .bluetooth.enums.TemperatureUnits.Unknown) {
                        continue;
                    }
                    // The pattern yyyyMMddHHmmss gives a 14-digit local-time string on a 24-hour
                    // clock.
                    String date = new SimpleDateFormat("yyyyMMddHHmmss").format(
                            temp.getMeasurementDate());
                    MPSLog.d("MainAct - MPSBleDeviceManagerCallbacks.sendTemperature() -> date: "
                            + date);
                    JSONObject data = new JSONObject();
                    data.put("recordDateTime", date);
                    data.put("recordDateTime", date);
                    // The value is written with one decimal place; for example, 37 becomes 37.0.
                    data.put("recordValue", String.format("%.1f", temp.getMeasurementValue()));
                    // Celsius readings are coded A801 and every other known unit A802.
                    data.put("recordTypeCode", temp.getTemperatureUnit() ==
                            TemperatureUnits.Celsius ? "A801" : "A802");
                    listTempHistory.put(data);
                }
                params.put("listTempHistory", listTempHistory);
                rootJson.put("params", params);
                MPSLog.d(">>>", rootJson.toString());

                // The same history as last sent is not uploaded again
                if (rootJson.toString().equals(MainActivity.mShared.getPreferences("TEMPERATURE_HISTORY"))) {
                    connectTask.activity.mWebView.loadUrl(
                            "javascript:jsCallApp('{\"type\":\"S\", \"code\":\"C173\", \"params\":{\"success\":\"N\"}, \"return\":\"false\", \"desc\":\"체온측정 완료 \"}')");
                } else {
                    // The payload is saved before the request is made, so the next identical
                    // payload takes the branch above whatever this request's outcome.
                    MainActivity.mShared.savePreferences("TEMPERATURE_HISTORY", rootJson.toString());
                    // Only the params object, which holds listTempHistory, is passed to the bulk
                    // insert; the root fields take part only in the comparison with the saved
                    // copy.
                    command.requestTemperatureInsertBulk("N", "28-3", "", rootJson.getJSONObject("params"));
                }
                // The list is emptied after either branch; if building the JSON throws, the list
                // is left as is.
                connectTask.activity.temperatureList.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onReceivedTemperatureType(TemperatureTypes types) {
        super.onReceivedTemperatureType(types);
    }

    @Override
    public void onReceivedTemperatureMeasurementInterval(int interval) {
        super.onReceivedTemperatureMeasurementInterval(interval);
    }


}
