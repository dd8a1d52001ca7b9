/*
 * Realm-stored record of steps and calories split into normal, brisk and run counts, with
 * exerciseStatus and a long timestamp.
 */
package com.beltevio.android.csmsrenewal.datas;

import io.realm.RealmObject;

public class StepsModelHistory extends RealmObject {
    public int normalSteps;
    public int briskSteps;
    public int runSteps;
    public int normalCalories;
    public int briskCalories;
    public int runCalories;
    public int exerciseStatus;
    public long timeStamp;
}
