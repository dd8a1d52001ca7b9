/*
 * Realm-stored stress sample with a Date timestamp, sdnn, average, maximum and minimum heartbeat,
 * and an int category.
 */
package com.beltevio.android.csmsrenewal.datas;

import io.realm.RealmObject;

import java.util.Date;

public class StessModelHistory extends RealmObject {
    public Date timeStamp;
    public int sdnn;
    public int heartbeatAvg;
    public int heartbeatMax;
    public int heartbeatMin;
    public int category;
}
