/*
 * Receives the server's reply to the band pairing request sent from
 * MainBandListener.onBandReceivedDeviceInformation. On success it stores the band key and
 * credentials from the reply body, sends the page the band's user settings as C130, and then
 * forwards the raw reply. On failure it shows the message, disconnects and clears the stored band
 * address. onFinish requests a band sync, forced when isRequestBandSync is set.
 */
package com.beltevio.android.csmsrenewal.ui.main;

import com.beltevio.android.csmsrenewal.BaseActivity;
import com.beltevio.android.csmsrenewal.datas.InterfaceJsonVO;
import com.beltevio.android.csmsrenewal.listener.CommandListener;
import com.beltevio.android.csmsrenewal.utils.CommonUtils;
import com.beltevio.android.csmsrenewal.utils.MPSLog;
import com.beltevio.android.csmsrenewal.utils.SharedPreferencesControl;
import com.bravefen.device.dofit.data.UserData;

import org.json.JSONObject;

class BandPairingCommandListener implements CommandListener {
   final MainBandListener owner;

   BandPairingCommandListener(MainBandListener listener) {
      this.owner = listener;
   }

   /**
    * Shows the progress dialog that onSuccess and onFail hide.
    */
   public void onStart() {
      this.owner.mainActivity.showDialog();
   }

   public void onSuccess(String type, String code, String desc, String result) {
      // This message goes to the page before the reply is parsed, whatever the reply contains.
      this.owner.mainActivity.callJavascript("{\"type\":\"S\", \"code\":\"C039\", \"params\":{\"success\":\"Y\"}, " + "\"return\":\"false\", \"desc\":\"\uBC34\uB4DC \uC5F0\uACB0 \uC2E4\uD328\"}");
      this.owner.mainActivity.hiddenDialog();
      MPSLog.d("### DOFIT (A)", ":: " + this.owner.mainActivity.callerMethodName() + " \uB4F1\uB85D onSuccess -> result: " + result);
      CommonUtils.externalBandLog("### DOFIT (A)", "17-1 onSuccess() => result: " + result);

      try {
         // The reply must hold a body object with pairingDevicePk, dhcDeviceId and dhcDevicePw. A
         // missing key throws and skips the rest of this block, but the raw reply below is still
         // sent.
         JSONObject body = (new JSONObject(result)).getJSONObject("body");
         String pairingDevicePk = body.getString("pairingDevicePk");
         String dhcDeviceId = body.getString("dhcDeviceId");
         String dhcDevicePassword = body.getString("dhcDevicePw");
         SharedPreferencesControl mShared = SharedPreferencesControl.shared();
         // init runs with the application context before any preference is saved.
         mShared.init(owner.mainActivity.getApplicationContext());
         this.owner.mainActivity.mBandUtils.setMemberBandPk(pairingDevicePk);
         mShared.savePreferences("SPC_DHC_DEVICE_ID", dhcDeviceId);
         mShared.savePreferences("SPC_DHC_DEVICE_PASSWORD", dhcDevicePassword);
         UserData userData = this.owner.mainActivity.mBandUtils.getBandUserSettings();
         JSONObject jsonData = new JSONObject();
         jsonData.put("stepTarget", userData.getStepTarget());
         jsonData.put("caloriesTarget", userData.getCaloriesTarget());
         // A notification toggle of 1 becomes "Y"; any other value becomes "N".
         jsonData.put("call", userData.getAncsPhone() == 1?"Y":"N");
         jsonData.put("sms", userData.getAncsSms() == 1?"Y":"N");
         jsonData.put("kakao", userData.getAncsKakao() == 1?"Y":"N");
         jsonData.put("secondwind", userData.getAncsSecondWind() == 1?"Y":"N");
         InterfaceJsonVO data = InterfaceJsonVO.Builder().setType("S").setCode("C130").setParams(jsonData).setReturn(false).setDesc(desc).build();
         this.owner.mainActivity.callJavascript(data);
      } catch (Exception e) {
         e.printStackTrace();
      }

      // This is sent in every success case and carries the caller's type, code and description
      // with the raw result string as params.
      InterfaceJsonVO data = InterfaceJsonVO.Builder().setType(type).setCode(code).setParams(result).setReturn(false).setDesc(desc).build();
      this.owner.mainActivity.callJavascript(data);
   }

   public void onFail(String type, String code, String httpCode, String msg) {
      this.owner.mainActivity.hiddenDialog();
      MPSLog.d("### DOFIT (A)", ":: " + this.owner.mainActivity.callerMethodName() + " 등록 onFail -> httpCode: " + httpCode);
      CommonUtils.externalBandLog("### DOFIT (A)", "17-1 onFail() => httpCode: " + httpCode);
      // Only an empty message suppresses the popup; a null msg still opens one.
      if(!"".equals(msg)) {
         this.owner.mainActivity.openPopup("", msg, null);
      }

      MPSLog.d(BaseActivity.BAND_CONNECT_TAG, "onBandReceivedDeviceInformation() => disconnect call, 17-1 fail");
      // Clearing the address undoes the one saved just before the pairing request, so a failed
      // band is not kept as the member's band.
      this.owner.mainActivity.mBandUtils.disconnect();
      this.owner.mainActivity.mBandUtils.setMemberBandAddress("");
   }

   /**
    * The flag is passed as it stands at this moment and is not reset here.
    */
   public void onFinish() {
      MPSLog.d("### BAND_SYNC", "requestBandSync() :: onFinish Call");
      // The sync flag may have been set in BandAddressCheckRunnable when a different band connected.
      this.owner.mainActivity.requestBandSync(this.owner.mainActivity.isRequestBandSync);
   }
}
