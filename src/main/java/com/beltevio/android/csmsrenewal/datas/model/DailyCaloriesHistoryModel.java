/*
 * Stores one daily calories reading as a Realm record keyed by its millisecond timestamp. Each
 * record is tagged with the member id read from shared preferences and starts unsynced. The
 * converting constructor copies a device-side history entry and keeps its counts as strings, and
 * toString renders the record as JSON.
 */
package com.beltevio.android.csmsrenewal.datas.model;

import com.beltevio.android.csmsrenewal.utils.MPSLog;
import com.beltevio.android.csmsrenewal.utils.SharedPreferencesControl;
import com.bravefen.device.dofit.data.DailyCaloriesHistory;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

import org.json.JSONException;
import org.json.JSONObject;

@Getter
@Setter
@EqualsAndHashCode
public class DailyCaloriesHistoryModel extends RealmObject {

    /**
     * Primary key, so two readings with the same millisecond timestamp map to a single record.
     */
    @PrimaryKey
    private long timestamp;
    private String calories;
    private String activities;
    private String userId;
    private boolean sync;

    public DailyCaloriesHistoryModel() {
        userId = SharedPreferencesControl.shared().getPreferences("SPC_MEMBER_ID");
        sync = false;
    }

    public DailyCaloriesHistoryModel(DailyCaloriesHistory dailyCaloriesHistory) {
        userId = SharedPreferencesControl.shared().getPreferences("SPC_MEMBER_ID");
        sync = false;
        // The source entry must carry a non-null timestamp; getTime() turns it into epoch
        // milliseconds.
        timestamp = dailyCaloriesHistory.getTimestamp().getTime();
        calories = String.valueOf(dailyCaloriesHistory.getCalories());
        activities = String.valueOf(dailyCaloriesHistory.getActivities());
    }

    @Override
    public String toString() {
        String jsonStr = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("timestamp", new Date(timestamp));
            jsonObject.put("calories", calories);
            jsonObject.put("activities", activities);
            jsonStr = jsonObject.toString();
        } catch (JSONException e) {
            MPSLog.e(e.getMessage());
        }
        // The result is an empty string when building the JSON failed and the error was only
        // logged.
        return jsonStr;
    }
}
