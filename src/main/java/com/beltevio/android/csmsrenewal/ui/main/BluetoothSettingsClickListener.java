/*
 * Dismisses the custom popup and opens the system Bluetooth settings screen on the owning
 * activity.
 */
package com.beltevio.android.csmsrenewal.ui.main;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class BluetoothSettingsClickListener implements View.OnClickListener {
    final DeviceScannerCallbacks outer;

    BluetoothSettingsClickListener(DeviceScannerCallbacks outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        outer.mainActivity.mCustomPopup.dismiss();
        final Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
        // These three flags keep the settings screen out of the back stack and the recent-apps
        // list once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        outer.mainActivity.startActivity(intent);
    }
}
