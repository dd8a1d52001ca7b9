/*
 * Stores one heart rate reading as a Realm record keyed by its millisecond timestamp, tagged with
 * the member id from shared preferences and unsynced. Lombok's @Data supplies getters, setters,
 * equals and hashCode. The hand-written toString replaces the generated one and outputs JSON.
 */
package com.beltevio.android.csmsrenewal.datas.model;

import com.beltevio.android.csmsrenewal.utils.MPSLog;
import com.beltevio.android.csmsrenewal.utils.SharedPreferencesControl;
import com.bravefen.device.dofit.data.HeartRateHistory;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

import org.json.JSONException;
import org.json.JSONObject;

@Data
@EqualsAndHashCode
public class HeartRateHistoryModel extends RealmObject {

    @PrimaryKey
    private long timestamp;
    private String heartRate;
    private String userId;
    private boolean sync;

    public HeartRateHistoryModel() {
        userId = SharedPreferencesControl.shared().getPreferences("SPC_MEMBER_ID");
        sync = false;
    }

    /**
     * Converts a device entry, whose timestamp must be non-null; the rate is kept as a string.
     */
    public HeartRateHistoryModel(HeartRateHistory heartRateHistory) {
        userId = SharedPreferencesControl.shared().getPreferences("SPC_MEMBER_ID");
        sync = false;
        timestamp = heartRateHistory.getTimestamp().getTime();
        heartRate = String.valueOf(heartRateHistory.getHeartRate());
    }

    @Override
    public String toString() {
        String jsonStr = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("timestamp", new Date(timestamp));
            jsonObject.put("heartRate", heartRate);
            jsonStr = jsonObject.toString();
        } catch (JSONException e) {
            MPSLog.e(e.getMessage());
        }
        // The result is empty when JSON building failed.
        return jsonStr;
    }
}
