/*
 * Realm-persisted heart-rate sample with a long timestamp and an exercise status code.
 */
package com.beltevio.android.csmsrenewal.datas;

import io.realm.RealmObject;

public class HeartRateModelHistory extends RealmObject {
    public long timeStamp;
    public int heartRate;
    public int exerciseStatus;
}
