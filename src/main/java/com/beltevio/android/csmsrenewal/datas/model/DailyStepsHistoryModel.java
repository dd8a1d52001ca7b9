/*
 * Stores one daily steps reading as a Realm record keyed by its millisecond timestamp. It holds
 * normal, brisk and run step counts, with the calories for each, all as strings. Records start
 * tagged with the member id from shared preferences and unsynced. getTotalSteps and
 * getTotalCalories parse those strings back into numbers and add them, and toString renders the
 * fields as JSON.
 */
package com.beltevio.android.csmsrenewal.datas.model;

import com.beltevio.android.csmsrenewal.utils.MPSLog;
import com.beltevio.android.csmsrenewal.utils.SharedPreferencesControl;
import com.bravefen.device.dofit.data.DailyStepsHistory;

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
public class DailyStepsHistoryModel extends RealmObject {

    @PrimaryKey
    private long timestamp;
    private String normalSteps;
    private String normalCalories;
    private String briskSteps;
    private  String briskCalories;
    private String runSteps;
    private String runCalories;
    private String userId;
    private boolean sync;

    /**
     * The no-argument constructor leaves every count null, so the totals below cannot be read
     * until all six strings are set.
     */
    public DailyStepsHistoryModel() {
        userId = SharedPreferencesControl.shared().getPreferences("SPC_MEMBER_ID");
        sync = false;
    }

    public DailyStepsHistoryModel(DailyStepsHistory dailyStepsHistory) {
        userId = SharedPreferencesControl.shared().getPreferences("SPC_MEMBER_ID");
        sync = false;
        timestamp = dailyStepsHistory.getTimestamp().getTime();
        normalSteps = String.valueOf(dailyStepsHistory.getNormalSteps());
        briskSteps = String.valueOf(dailyStepsHistory.getBriskSteps());
        runSteps = String.valueOf(dailyStepsHistory.getRunSteps());

        normalCalories = String.valueOf(dailyStepsHistory.getNormalCalories());
        briskCalories = String.valueOf(dailyStepsHistory.getBriskCalories());
        runCalories = String.valueOf(dailyStepsHistory.getRunCalories());
    }

    @Override
    public String toString() {
        String jsonStr = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("timestamp", new Date(timestamp));
            jsonObject.put("normalSteps", normalSteps);
            jsonObject.put("normalCalories", normalCalories);
            jsonObject.put("briskSteps", briskSteps);
            jsonObject.put("briskCalories", briskCalories);
            jsonObject.put("runSteps", runSteps);
            jsonObject.put("runCalories", runCalories);
            jsonStr = jsonObject.toString();
        } catch (JSONException e) {
            MPSLog.e(e.getMessage());
        }
        // The result is an empty string when the JSON could not be built.
        return jsonStr;
    }

    /**
     * Adds the three step counts; for example, "120" + "30" + "50" gives 200. A null or
     * non-numeric field makes parseLong throw NumberFormatException.
     */
    public long getTotalSteps() {
        return Long.parseLong(normalSteps) + Long.parseLong(briskSteps) + Long.parseLong(runSteps);
    }

    public long getTotalCalories() {
        // Adds the three calorie strings, with the same parsing rule as getTotalSteps.
        return Long.parseLong(normalCalories) + Long.parseLong(briskCalories) + Long.parseLong(runCalories);
    }
}
