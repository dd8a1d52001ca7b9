package com.beltevio.android.csmsrenewal.ui.main;

import com.beltevio.android.csmsrenewal.utils.MPSLog;

class SyncDataCompletionRunnable implements Runnable {
   final MainActivity mainActivity;

   SyncDataCompletionRunnable(MainActivity activity) {
      this.mainActivity = activity;
   }

   public void run() {
      this.mainActivity.changeMessageView(this.mainActivity.mWebView);

      try {
         String url = this.mainActivity.mWebView.getUrl();
         // Only the listed main pages are reloaded, and only after IoT data has been sent
         // successfully.
         if((url.contains("html/sleeps-main") || url.contains("html/activities-main") || url.contains("html/stresses-main") || url.contains("html/main.html")) && this.mainActivity.isSuccessSendIotData) {
        	 this.mainActivity.mWebView.reload();
        	 MPSLog.d(" --------->>>> done 8 mWebView reload ");
         }

      } catch (Exception e) {
    	  MPSLog.e(e.getMessage());
      }
   }
}
