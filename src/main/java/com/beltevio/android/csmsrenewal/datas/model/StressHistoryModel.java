/*
 * Turns a device StressHistory sample into a Realm row holding SDNN and heart rate as text, keyed
 * by the sample's millisecond timestamp and tagged with the member id and an unsent flag; toString
 * renders the three values as JSON.
 */
package com.beltevio.android.csmsrenewal.datas.model;

import com.beltevio.android.csmsrenewal.utils.MPSLog;
import com.beltevio.android.csmsrenewal.utils.SharedPreferencesControl;
import com.bravefen.device.dofit.data.StressHistory;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

import lombok.Data;

import org.json.JSONException;
import org.json.JSONObject;

@Data
public class StressHistoryModel extends RealmObject {
    @PrimaryKey
    private long timestamp;
    private String sdnn;
    private String heartRate;
    private String userId;
    /**
     * Starts false in both constructors.
     */
    private boolean sync;

    public StressHistoryModel() {
        this.userId = SharedPreferencesControl.shared().getPreferences("SPC_MEMBER_ID");
        this.sync = false;
    }

    /**
     * Requires a non-null history with a non-null timestamp, since both are dereferenced here.
     */
    public StressHistoryModel(StressHistory history) {
        this.userId = SharedPreferencesControl.shared().getPreferences("SPC_MEMBER_ID");
        this.sync = false;
        this.timestamp = history.getTimestamp().getTime();
        // Numbers become decimal strings, e.g. an SDNN of 42 is stored as "42".
        this.sdnn = String.valueOf(history.getSdnn());
        this.heartRate = String.valueOf(history.getHeartRate());
    }

    @Override
    public String toString() {
        // Stays "" when JSONObject.put throws, after the error is logged.
        String result = "";

        try {
            JSONObject object = new JSONObject();
            object.put("timestamp", new Date(this.timestamp));
            object.put("sdnn", this.sdnn);
            object.put("heartRate", this.heartRate);
            result = object.toString();
        } catch (JSONException e) {
            MPSLog.e(e.getMessage());
        }

        return result;
    }
}
