/*
 * Realm-persisted intensity entry whose data string the constructor sets to empty rather than
 * null.
 */
package com.beltevio.android.csmsrenewal.datas;

import io.realm.RealmObject;

public class IntensityModelHistory extends RealmObject {
    public String data;
    public long timeStamp;

    public IntensityModelHistory() {
        data = "";
    }
}
