/*
 * Screen shown after a Bluetooth failure. It raises a shared failure flag and shows a single popup
 * asking the user to turn Bluetooth on and retry. On confirmation it requests Bluetooth on, clears
 * the flag and closes.
 */
package com.beltevio.android.csmsrenewal.ui.common;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.beltevio.android.csmsrenewal.BaseActivity;
import com.beltevio.android.csmsrenewal.R;
import com.beltevio.android.csmsrenewal.utils.BandUtils;
import com.beltevio.android.csmsrenewal.utils.DataShareUtils;

/**
 * Shown when Bluetooth fails, with an empty layout so the popup is the only content: turn
 * Bluetooth on and try again.
 */
public class BluetoothFailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_common_empty);

        // Cleared only in the popup's click handler below.
        DataShareUtils.COMMOM_FAIL_BLUETOOTH = true;

        // Any popup already open is dismissed first, so only the new one is shown.
        if (mCustomPopup != null)
            mCustomPopup.dismiss();
        openPopup("", getString(R.string.text_bt_common_turn_on_restart), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting turns Bluetooth on after the click handler returns; any exception is
                // only printed.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            BandUtils.shared().getManger().turnOnBluetooth();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                DataShareUtils.COMMOM_FAIL_BLUETOOTH = false;
                mCustomPopup.dismiss();
                finish();
            }
        });
    }
}
