/*
 * Stores one heart rate reading as a Realm record keyed by its millisecond timestamp, in its own
 * table apart from the otherwise identical HeartRateHistoryModel. Records start with the member id
 * from shared preferences and unsynced. Lombok's @Data supplies the accessors, equals, hashCode
 * and toString.
 */
package com.beltevio.android.csmsrenewal.datas.model;

import com.beltevio.android.csmsrenewal.utils.SharedPreferencesControl;
import com.bravefen.device.dofit.data.HeartRateHistory;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import lombok.Data;

@Data
public class HeartRateForSleepHistoryModel extends RealmObject {

    @PrimaryKey
    private long timestamp;
    private String heartRate;
    private String userId;
    private boolean sync;

    public HeartRateForSleepHistoryModel() {
        userId = SharedPreferencesControl.shared().getPreferences("SPC_MEMBER_ID");
        sync = false;
    }

    public HeartRateForSleepHistoryModel(HeartRateHistory heartRateHistory) {
        userId = SharedPreferencesControl.shared().getPreferences("SPC_MEMBER_ID");
        sync = false;
        timestamp = heartRateHistory.getTimestamp().getTime();
        heartRate = String.valueOf(heartRateHistory.getHeartRate());
    }
}
