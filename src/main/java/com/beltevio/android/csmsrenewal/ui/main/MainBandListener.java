/*
 * Receives band events for MainActivity and turns them into page messages and follow-up band
 * actions. On connection it reads the user settings and, on the exercise main page, either
 * disconnects a band with no stored key or reports the connection. After service discovery it
 * checks the band address on the UI thread and may start heart-rate measuring. When device
 * information arrives it either sends the pairing request, whose reply BandPairingCommandListener
 * handles, or requests a band sync. Status and activity updates go to the page, and several events
 * are ignored.
 */
package com.beltevio.android.csmsrenewal.ui.main;

import com.beltevio.android.csmsrenewal.BaseActivity;
import com.beltevio.android.csmsrenewal.datas.InterfaceJsonVO;
import com.beltevio.android.csmsrenewal.enums.ActivityType;
import com.beltevio.android.csmsrenewal.enums.BandDataSyncType;
import com.beltevio.android.csmsrenewal.listener.BandListener;
import com.beltevio.android.csmsrenewal.utils.CommonUtils;
import com.beltevio.android.csmsrenewal.utils.ControlCommand;
import com.beltevio.android.csmsrenewal.utils.MPSLog;
import com.bravefen.device.dofit.data.ActivityInformation;
import com.bravefen.device.dofit.data.DCSResult;
import com.bravefen.device.dofit.data.DeviceInformation;
import com.bravefen.device.dofit.data.DeviceStatus;
import com.bravefen.device.dofit.data.ExerciseInfomation;
import com.bravefen.device.dofit.data.StressHistory;
import com.bravefen.device.dofit.data.StressInfomation;
import com.bravefen.device.dofit.data.UserData;

import org.json.JSONObject;

class MainBandListener extends BandListener {
   final MainActivity mainActivity;

   MainBandListener(MainActivity activity) {
      this.mainActivity = activity;
   }

   public void onBandConnected() {
      MPSLog.d(BaseActivity.BAND_CONNECT_TAG, "=============== onBandConnected() Start ===============");
      CommonUtils.externalBandLog("### DOFIT (A)", "BandListener - onBandConnected()");
      // The user settings are requested on every connection, before the page checks below.
      this.mainActivity.mBandUtils.readUserSettingInformation();
      // Pages whose URL contains the exercise interlock path skip the check. Only the exercise
      // main page gets it.
      if(!this.mainActivity.mWebView.getUrl().contains("html/exercise-interlock")) {
         if(this.mainActivity.mWebView.getUrl().contains("html/exercise-main.html")) {
            // An empty stored band key means the connection is dropped and no C035 message is
            // sent.
            if("".equalsIgnoreCase(this.mainActivity.mBandUtils.getMemberBandPk())) {
               MPSLog.d(BaseActivity.BAND_CONNECT_TAG, "onBandConnected() - disconnect call, getMemberBandPk is empty");
               this.mainActivity.mBandUtils.disconnect();
               return;
            }

            this.mainActivity.callJavascript("{\"type\":\"S\", \"code\":\"C035\", \"params\":{\"conn\":\"Y\"}, " + "\"return\":\"false\", \"desc\":\"블루투스 연결 확인 밴드 \"}");
         }
      }

      MPSLog.d(BaseActivity.BAND_CONNECT_TAG, "=============== onBandConnected() End ===============");
   }

   public void onBandDisconnected() {
      MPSLog.d(BaseActivity.BAND_CONNECT_TAG, "=============== onBandDisconnected() Start ===============");
      CommonUtils.externalBandLog("### DOFIT (A)", ":: " + this.mainActivity.callerMethodName() + " onBandDisconnected()");
      // Any running sync is interrupted before the page is told through callJavascriptC132(true).
      this.mainActivity.interruptBandSync();
      this.mainActivity.callJavascriptC132(true);
      MPSLog.d(BaseActivity.BAND_CONNECT_TAG, "=============== onBandDisconnected() End ===============");
   }

   public void onBandReceivedDeviceStatus(DeviceStatus status) {
      MPSLog.d("### DOFIT (A)", this.mainActivity.callerMethodName() + "\uD83D\uDD01 requestBandSync Battery : " + status.getBatteryLevel() + " DataSyncType : " + status.getDataSyncType() + " Memory : " + status.getMemory() + " HeartRateMeasureStatus : " + status.isHeartRateMeasureStatus() + " PpgTouch : " + status.isPpgTouch() + " RestingHeartRateUpdate : " + status.isRestingHeartRateUpdate() + " SyncStatus : " + status.isSyncStatus() + " mBandSyncStatus : " + this.mainActivity.mBandSyncStatus);
      MPSLog.d("### BAND_SYNC", "onBandReceivedDeviceStatus() :: mBandSyncStatus: " + this.mainActivity.mBandSyncStatus + ", deviceStatus.isSyncStatus(): " + status.isSyncStatus());
      // Only a change is forwarded, and it is posted to the UI thread. Example: a stored false
      // with a reported true calls onBandSyncStatusChanged(true).
      if(this.mainActivity.mBandSyncStatus != status.isSyncStatus()) {
         this.mainActivity.runOnUiThread(() -> {
            this.mainActivity.onBandSyncStatusChanged(status.isSyncStatus());
         });
      }

      // Every status report sends C132 with false; the connect, discovery and disconnect paths
      // send it with true.
      this.mainActivity.callJavascriptC132(false);
   }

   public void onBandReceivedExerciseInformation(ExerciseInfomation information) {
   }

   public void onBandReceivedStressHistory(StressHistory history) {
   }

   public void onBandReceivedStressInformation(StressInfomation information) {
   }

   public void onBandReceivedUserHeartRateInformation(UserData data) {
   }

   public void onBandResponseDeviceControl(DCSResult result) {
      MPSLog.showOPRawDataLog(result, MainActivity.TAG + ":: onBandResponseDeviceControl");
   }

   /**
    * Each history chunk updates the progress bar with current and total as received, for example 3
    * of 10.
    */
   public void onReceivedBandSyncHistoryData(BandDataSyncType syncType, int current, int total) {
      this.mainActivity.drawBandDataSyncProgressbar(true, syncType, current, total);
   }

   public void onBandDiscoveredService() {
      MPSLog.d(BaseActivity.BAND_CONNECT_TAG, "=============== onBandDiscoveredService() Start ===============");
      MPSLog.d("### DOFIT (A)", ":: " + this.mainActivity.callerMethodName() + " onBandDiscoverdService");
      CommonUtils.externalBandLog("### DOFIT (A)", "BandListener - onBandDiscoveredService() => mDeviceType: " + this.mainActivity.mDeviceType + ", DeviceInformation.getInstance().getDeivceAddress(): " + DeviceInformation.getInstance().getDeviceAddress());
      MPSLog.d(BaseActivity.BAND_CONNECT_TAG, "========>>> mDeviceType: " + this.mainActivity.mDeviceType + ", isRequestBandSync: " + this.mainActivity.isRequestBandSync);
      // This is posted, so it may change isRequestBandSync after this method has already logged
      // the flag.
      this.mainActivity.runOnUiThread(new BandAddressCheckRunnable(this));
      // Heart-rate measuring starts when the device type equals C032, ignoring case, or when the
      // free-exercise screen is on top.
      if("C032".equalsIgnoreCase(this.mainActivity.mDeviceType) || this.mainActivity.getTopActivity(this.mainActivity.getApplicationContext()) == ActivityType.EXERCISE_FREE_MAIN_ACTIVITY) {
         this.mainActivity.mBandUtils.startMeasuringHeartRate();
      }

      this.mainActivity.callJavascriptC132(true);
      MPSLog.d(BaseActivity.BAND_CONNECT_TAG, "=============== onBandDiscoveredService() End ===============");
   }

   public void onBandReceivedDeviceInformation(DeviceInformation information) {
      MPSLog.d("### DOFIT (A)", ":: " + this.mainActivity.callerMethodName() + " onBandReceivedDeviceInformation() -> mDeviceType: " + this.mainActivity.mDeviceType);
      // This notification is sent before the pairing check, on every device-information event.
      this.mainActivity.alertBandNotification("Hello", false);
      // Pairing and syncing run on the UI thread, so the End log below can print before they run.
      this.mainActivity.runOnUiThread(() -> {
         // The test uses contains, so any type string that includes C030 triggers pairing.
         // Clearing the type first means a repeated event falls through to the sync branch
         // instead.
         if(this.mainActivity.mDeviceType.contains("C030")) {
            this.mainActivity.mDeviceType = "";
            // The reply listener is given this MainBandListener so its callbacks reach the same
            // activity.
            ControlCommand control = new ControlCommand(this.mainActivity, new BandPairingCommandListener(this));

            try {
               MPSLog.d("### DOFIT (A)", ":: " + this.mainActivity.callerMethodName() + " 등록 요청");
               JSONObject request = new JSONObject();
               request.put("type", "N");
               request.put("code", "17-1");
               request.put("return","true");
               request.put("desc", "페어링 - 밴드");
               JSONObject param = new JSONObject();
               param.put("deviceCateCode", "8004");
               param.put("deviceMakerCode", "8104");
               param.put("deviceModelCode", "8204");
               param.put("deviceSerialNo", information.getSerialNumber());
               param.put("deviceAddress", information.getDeviceAddress());
               // The address is stored before the server replies; onFail in BandPairingCommandListener
               // clears it again when registration fails.
               this.mainActivity.mBandUtils.setMemberBandAddress(information.getDeviceAddress());
               request.put("params", param);
               MPSLog.d(">>>", request.toString());
               control.requestDevicePairing("N", "17-1", "페어링 - 밴드", param);
            } catch (Exception e) {
               e.printStackTrace();
            }
         } else {
            // With no pairing pending, the page is told the band state and a sync is requested
            // with false.
            this.mainActivity.callJavascriptC132(true);
            this.mainActivity.requestBandSync(false);
         }

      });
      MPSLog.d(BaseActivity.BAND_CONNECT_TAG, "=============== onBandReceivedDeviceInformation() End ===============");
   }

   public void onBandReceivedHeartRate(int heartRate) {
      // The heart rate is passed unchanged to the base class.
      super.onBandReceivedHeartRate(heartRate);
   }

   /**
    * Sends calories and steps to the page as C036, for example {"kcal":120,"steps":3000}; failures
    * are logged by message only.
    */
   public void onBandReceivedActivityInformation(ActivityInformation infomation) {
      try {
         int calories = infomation.getCalories();
         int steps = infomation.getSteps();
         MPSLog.d("### BAND_SYNC", "onBandReceivedActivityInformation() :: calories: " + calories + ", steps: " + steps);
         JSONObject dataParam = new JSONObject();
         dataParam.put("kcal", calories);
         dataParam.put("steps", steps);
         InterfaceJsonVO data = InterfaceJsonVO.Builder().setType("S").setCode("C036").setParams(dataParam).setReturn(false).setDesc("칼로리/걸음수").build();
         this.mainActivity.callJavascript(data);
      } catch (Exception e) {
    	  MPSLog.e(e.getMessage());
      }

   }
}
