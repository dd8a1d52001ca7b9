/*
 * When the band is connected, a DeviceStatus instance exists and the phone has internet, records
 * the current time in the first stored AppBaseModel and then asks DFManager to sync all data from
 * the device. If any of these checks fails, onReceive returns without doing anything.
 */
package com.beltevio.android.csmsrenewal.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beltevio.android.csmsrenewal.datas.AppBaseModel;
import com.beltevio.android.csmsrenewal.utils.ConnectionDetector;
import com.beltevio.android.csmsrenewal.utils.MPSLog;
import com.bravefen.device.dofit.core.DFManager;
import com.bravefen.device.dofit.data.DeviceStatus;

import io.realm.Realm;

public class AlarmReceiver extends BroadcastReceiver {

    public static final String RECEIVER_FILTER = "com.beltevio.android.csmsrenewal.alarm.receiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            DFManager doFitManager = DFManager.getInstance();
            if (!doFitManager.isConnected())
                return;

            if (DeviceStatus.getInstance() == null)
                return;

            ConnectionDetector connectionDetector = new ConnectionDetector(context);
            if(!connectionDetector.isConnectingToInternet())
                return;

            // Try-with-resources closes the Realm instance. A failure in this block, such as
            // having no AppBaseModel row, is only logged, and the sync below still runs.
            try (Realm realm = Realm.getDefaultInstance()) {
                realm.beginTransaction();
                AppBaseModel model = realm.where(AppBaseModel.class).findFirst();
                // Stored as the decimal string of epoch milliseconds.
                model.setLastParingTime(System.currentTimeMillis() +"");
                realm.commitTransaction();
            } catch (Exception e) {
                MPSLog.e("AlarmReceiver::onReceive" + e.getMessage());
            }

            doFitManager.startAllDataSync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
