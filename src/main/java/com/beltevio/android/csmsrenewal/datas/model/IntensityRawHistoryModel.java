/*
 * Holds a raw intensity reading as a Realm row, keyed by millisecond timestamp, stamped with the
 * stored member id and marked unsent, with a JSON form of timestamp and intensity.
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
public class IntensityRawHistoryModel extends RealmObject {
    @PrimaryKey
    private long timestamp;
    private String intensity;
    private String userId;
    /**
     * Not set by either constructor nor written by toString, so both states stay 0 unless
     * assigned.
     */
    int firstState;
    int secondState;
    private boolean sync;

    public IntensityRawHistoryModel() {
        this.userId = SharedPreferencesControl.shared().getPreferences("SPC_MEMBER_ID");
        this.sync = false;
    }

    /**
     * Converts the Date to epoch milliseconds for the key, so the Date must not be null.
     */
    public IntensityRawHistoryModel(Date date, int intensity) {
        this.userId = SharedPreferencesControl.shared().getPreferences("SPC_MEMBER_ID");
        this.sync = false;
        this.timestamp = date.getTime();
        this.intensity = String.valueOf(intensity);
    }

    @Override
    public String toString() {
        String result = "";

        try {
            JSONObject object = new JSONObject();
            object.put("timestamp", new Date(this.timestamp));
            object.put("intensity", this.intensity);
            // On JSONException the error message is logged and "" is returned.
            result = object.toString();
        } catch (JSONException e) {
            MPSLog.e(e.getMessage());
        }

        return result;
    }
}
