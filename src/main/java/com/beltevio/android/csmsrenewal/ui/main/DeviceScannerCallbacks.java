/*
 * Handles the results of a Bluetooth scan started from MainActivity. Each newly found device is
 * added to the activity's list and reported to the page as a JSON message whose code depends on
 * the scan target. For an already bonded activity tracker, the user also gets a popup pointing to
 * Bluetooth settings. If the scan stops with nothing found, or the scan fails, the user is sent to
 * the Bluetooth failure page.
 */
package com.beltevio.android.csmsrenewal.ui.main;

import android.bluetooth.BluetoothDevice;

import com.beltevio.android.csmsrenewal.R;
import com.beltevio.android.csmsrenewal.callbacks.MPSDeviceScannerCallbacks;
import com.beltevio.android.csmsrenewal.enums.BluetoothDeviceTypes;
import com.beltevio.android.csmsrenewal.utils.MPSLog;

import org.json.JSONObject;

class DeviceScannerCallbacks extends MPSDeviceScannerCallbacks {
   final MainActivity mainActivity;

   DeviceScannerCallbacks(MainActivity activity) {
      this.mainActivity = activity;
   }

   public void onFoundDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
      // A null device is logged and ignored.
      if(device == null) {
         MPSLog.d("onFoundDevice() :: parameter 'device' is null");
      } else {
         String deviceName = device.getName();
         String deviceAddr = device.getAddress();
         MPSLog.d("onFoundDevice() :: Scan Device Name: " + deviceName + ", Scan Device Address: " + deviceAddr);
         // Devices already in the list are skipped, so each name and address pair is handled once
         // per list.
         if(this.mainActivity.commonUtils.duplicateSearchDevice(this.mainActivity.mBluetoothDevice, deviceName, deviceAddr)) {
            return;
         } else {
            if(this.mainActivity.mMPSDeviceScanner.getScanTarget() == BluetoothDeviceTypes.ACTIVITY_TRACKER) {
               MPSLog.d("onFoundDevice() :: Call isBondedDevice() Method");
               // The popup is posted to the UI thread. The bonded tracker is still added to the
               // list and reported below.
               if(this.mainActivity.isBondedDevice(deviceAddr)) {
                  this.mainActivity.runOnUiThread(() -> {
                     this.mainActivity.openPopup("", this.mainActivity.getString(R.string.text_bt_common_delete_dofit_message), new BluetoothSettingsClickListener(this));
                  });
               }
            }

            // The device is added before the target switch. A device found for an unlisted target
            // is therefore still counted, which stops onScanStop from opening the failure page.
            this.mainActivity.mBluetoothDevice.add(device);
            StringBuilder log = new StringBuilder();
            log.append("{\"name\":");
            // JSONObject.quote escapes and wraps each value, and String.valueOf turns a null name
            // into "null". For example, name Band1 and address AA:BB give
            // {"name":"Band1","address":"AA:BB"}.
            log.append(JSONObject.quote(String.valueOf(deviceName)));
            log.append(",");
            log.append("\"address\":");
            log.append(JSONObject.quote(String.valueOf(deviceAddr)));
            log.append("}");
            String scanDeviceJson = log.toString();
            // Each target wraps the device object in a one-element params array under its own
            // code: C010, C020, C030, C050 or C170.
            switch(this.mainActivity.mMPSDeviceScanner.getScanTarget()) {
            case BLOOD_PRESSURE_MONITOR:
               scanDeviceJson = "{\"type\":\"S\", \"code\":\"C010\", \"params\":[" + scanDeviceJson + "]" + ", " + "\"return\":\"false\", \"desc\":\"\uD608\uC555\uACC4 \uAC80\uC0C9\"}";
               break;
            case GLUCOSE_METER:
               scanDeviceJson = "{\"type\":\"S\", \"code\":\"C020\", \"params\":[" + scanDeviceJson + "]" + ", " + "\"return\":\"false\", \"desc\":\"\uD608\uB2F9\uACC4 \uAC80\uC0C9\"}";
               break;
            case ACTIVITY_TRACKER:
               scanDeviceJson = "{\"type\":\"S\", \"code\":\"C030\", \"params\":[" + scanDeviceJson + "]" + ", " + "\"return\":\"false\", \"desc\":\"\uBC34\uB4DC\uAC80\uC0C9\"}";
               break;
            case WEIGHT_SCALE:
               scanDeviceJson = "{\"type\":\"S\", \"code\":\"C050\", \"params\":[" + scanDeviceJson + "]" + ", " + "\"return\":\"false\", \"desc\":\"\uCCB4\uC911\uACC4 \uAC80\uC0C9\"}";
               break;
            case HEALTH_THERMOMETER:
               scanDeviceJson = "{\"type\":\"S\", \"code\":\"C170\", \"params\":[" + scanDeviceJson + "]" + ", " + "\"return\":\"false\", \"desc\":\"\uCCB4\uC628\uACC4 \uAC80\uC0C9\"}";
               break;
            default:
               // Any other target returns here, with no log and no JavaScript call.
               return;
            }

            MPSLog.d(scanDeviceJson);
            this.mainActivity.callJavascript(scanDeviceJson);
         }
      }
   }

   public void onScanStop() {
      this.mainActivity.runOnUiThread(() -> {
         this.mainActivity.hiddenDialog();
         // The failure page opens only when the list is empty when the scan stops; mRequestType is
         // passed through to it.
         if(this.mainActivity.mBluetoothDevice.size() < 1) {
            this.mainActivity.goToBluetoothFailPage(this.mainActivity.mRequestType);
         }

      });
   }

   public void onScanFailed(int errorCode) {
      super.onScanFailed(errorCode);
      MPSLog.d("MainAct.deviceScannerCallbacks - onScanFailed() => errorCode: " + errorCode);
      // Scanning stops and this callback is detached before the failure page is shown.
      this.mainActivity.mMPSDeviceScanner.stopScan();
      this.mainActivity.mMPSDeviceScanner.setMPSDeviceScannerCallbacks(null);
      this.mainActivity.runOnUiThread(() -> {
         this.mainActivity.hiddenDialog();
         this.mainActivity.goToBluetoothFailPage(this.mainActivity.mRequestType);
      });
   }

   /**
    * Bluetooth errors and Bluetooth state changes are ignored here.
    */
   public void onBluetoothError(int errorCode) {
   }

   public void onChangedBluetoothState(boolean enabled) {
   }
}
