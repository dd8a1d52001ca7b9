/*
 * Stores one intensity reading as a Realm row, keyed by its millisecond timestamp and tagged with
 * the member id from shared preferences and an unsent flag, and renders the timestamp and
 * intensity as JSON text.
 */
package com.beltevio.android.csmsrenewal.datas.model;

import com.beltevio.android.csmsrenewal.utils.MPSLog;
import com.beltevio.android.csmsrenewal.utils.SharedPreferencesControl;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

import lombok.Data;

import org.json.JSONException;
import org.json.JSONObject;

@Data
public class IntensityHistoryModel extends RealmObject {
    @PrimaryKey
    private long timestamp;
    private String intensity;
    private String userId;
    int firstState;
    int secondState;
    private boolean sync;

    /**
     * Realm needs this no-argument form; timestamp stays 0 and intensity null until set.
     */
    public IntensityHistoryModel() {
        this.userId = SharedPreferencesControl.shared().getPreferences("SPC_MEMBER_ID");
        this.sync = false;
    }

    public IntensityHistoryModel(Date date, int intensity) {
        this.userId = SharedPreferencesControl.shared().getPreferences("SPC_MEMBER_ID");
        this.sync = false;
        this.timestamp = date.getTime();
        // Kept as decimal text, so 7 becomes "7".
        this.intensity = String.valueOf(intensity);
    }

    @Override
    public String toString() {
        // Returned unchanged if building the JSON throws, so callers get "" instead of an
        // exception.
        String result = "";

        try {
            JSONObject object = new JSONObject();
            object.put("timestamp", new Date(this.timestamp));
            object.put("intensity", this.intensity);
            result = object.toString();
        } catch (JSONException e) {
            MPSLog.e(e.getMessage());
        }

        return result;
    }
}
