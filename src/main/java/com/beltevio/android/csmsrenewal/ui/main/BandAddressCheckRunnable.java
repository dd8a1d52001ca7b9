/*
 * Runs on the UI thread after the band's services are discovered. With no stored auth token it
 * disconnects the band. Otherwise it saves the connected band's address, flags a sync when that
 * address differs from the saved one, and sends the band a notification.
 */
package com.beltevio.android.csmsrenewal.ui.main;

import com.beltevio.android.csmsrenewal.utils.MPSLog;
import com.bravefen.device.dofit.data.DeviceInformation;

class BandAddressCheckRunnable implements Runnable {
   final MainBandListener owner;

   BandAddressCheckRunnable(MainBandListener listener) {
      this.owner = listener;
   }

   public void run() {
      if("".equals(MainActivity.mShared.getPreferences("SPC_MEMBER_AUTHTOKEN"))) {
         this.owner.mainActivity.mBandUtils.disconnect();
      } else {
         // This is read before the setter below overwrites it, so the comparison sees the previous
         // address.
         String savedBand = this.owner.mainActivity.mBandUtils.getMemberBandAddress();
         String newBand = DeviceInformation.getInstance().getDeviceAddress();
         this.owner.mainActivity.mBandUtils.setMemberBandAddress(newBand);
         MPSLog.d("### DOFIT (A)", "saved band : " + savedBand + " / new Band : " + newBand);
         // The comparison ignores case, so "aa:bb" equals "AA:BB". For a different band the
         // last-sync value is cleared and isRequestBandSync is set, which onFinish in
         // BandPairingCommandListener passes to requestBandSync.
         if(!savedBand.equalsIgnoreCase(newBand)) {
            this.owner.mainActivity.mBandUtils.setMemberBandLastSync("");
            this.owner.mainActivity.isRequestBandSync = true;
         }

         this.owner.mainActivity.alertBandNotification("Aloha", false);
      }
   }
}
