/*
 * Realm-persisted temporary intensity entry with a data string, set to empty rather than null, and
 * a long timestamp.
 */
package com.beltevio.android.csmsrenewal.datas;

import io.realm.RealmObject;

public class IntensityTempModelHistory extends RealmObject {
    public String data;
    public long timeStamp;

    public IntensityTempModelHistory() {
        data = "";
    }
}
