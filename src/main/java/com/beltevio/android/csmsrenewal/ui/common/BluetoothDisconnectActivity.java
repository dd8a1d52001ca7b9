/*
 * Shows an empty screen when the Bluetooth link drops, and publishes a disconnect flag and a
 * reference to itself through static fields in DataShareUtils so other code can see them. If a
 * firmware-update window is open, it clears both fields, reports "- FAIL -" to the firmware
 * listener and closes. Otherwise it shows a popup whose button asks the band manager to switch
 * Bluetooth back on and then finishes.
 */
package com.beltevio.android.csmsrenewal.ui.common;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.beltevio.android.csmsrenewal.BaseActivity;
import com.beltevio.android.csmsrenewal.R;
import com.beltevio.android.csmsrenewal.utils.BandUtils;
import com.beltevio.android.csmsrenewal.utils.DataShareUtils;

public class BluetoothDisconnectActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_common_empty);

        // These are set before the firmware check. The firmware branch clears both of them, while
        // the popup button clears only the activity reference and leaves the flag true.
        DataShareUtils.COMMOM_DISCONNECT_BLUETOOTH = true;
        DataShareUtils.COMMON_DISCONNECT_ACTIVTY = this;

        if(DataShareUtils.FIRMWARE_UPDATE_WINDOW){
            DataShareUtils.COMMOM_DISCONNECT_BLUETOOTH = false;
            DataShareUtils.COMMON_DISCONNECT_ACTIVTY = null;
            DataShareUtils.FIRMWARE_LISTENER.onChangeFragment("- FAIL -");
            closeWindow();
        }else{
            // Dismiss any popup still showing before opening this one.
            if(mCustomPopup != null)
                mCustomPopup.dismiss();
            openPopup("", getString(R.string.text_bt_common_turn_on_restart),new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Posting runs the turn-on call on a later pass of the main looper, after this
                    // click handler and finish() have returned. Any exception from the band
                    // manager is printed and swallowed.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                BandUtils.shared().getManger().turnOnBluetooth();
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                    });

                    DataShareUtils.COMMOM_DISCONNECT_BLUETOOTH = true;
                    DataShareUtils.COMMON_DISCONNECT_ACTIVTY = null;
                    mCustomPopup.dismiss();
                    finish();
                }
            });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Dismisses the popup if there is one, then finishes; the firmware branch of onCreate uses it.
     */
    public void closeWindow(){
        if(mCustomPopup != null)
            mCustomPopup.dismiss();
        finish();
    }
}
