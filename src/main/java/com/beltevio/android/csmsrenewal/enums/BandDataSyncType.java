/*
 * Pairs each kind of synced band data with a one-byte type code, turns a received code back into a
 * constant, and gives the localized display name for a kind.
 */
package com.beltevio.android.csmsrenewal.enums;

import android.content.Context;

import com.beltevio.android.csmsrenewal.R;

public enum BandDataSyncType {

    Steps(0x01),
    Calories(0x02),
    HeartRates(0x03),
    Stresses(0x04),
    Intensities(0x05),
    Sleeps(0x06),
    /**
     * Returned by get for any code that matches no other constant, as well as for 0xff itself.
     */
    Undefined(0xff),
    ;

    private final int code;

    BandDataSyncType(int code) { this.code = code; }

    public int code() {
        return code;
    }

    public static BandDataSyncType get(int code) {
        for(BandDataSyncType type: values()) {
            if(code == type.code()) return type;
        }

        return Undefined;
    }

    /**
     * Picks the string resource by identity comparison; Undefined matches no branch and gets an
     * empty string rather than null, so callers can show the result directly.
     */
    public String getDataName(Context context) {
        if (this == BandDataSyncType.Steps) {
            return context.getString(R.string.text_bt_common_data_type_steps);
        } else if (this == BandDataSyncType.Calories) {
            return context.getString(R.string.text_bt_common_data_type_calories);
        } else if (this == BandDataSyncType.HeartRates) {
            return context.getString(R.string.text_bt_common_data_type_heartrate);
        } else if (this == BandDataSyncType.Stresses) {
            return context.getString(R.string.text_bt_common_data_type_stress);
        } else if (this == BandDataSyncType.Intensities) {
            return context.getString(R.string.text_bt_common_data_type_intensities);
        } else if (this == BandDataSyncType.Sleeps) {
            return context.getString(R.string.text_bt_common_data_type_intensities);
        }

        return "";
    }
}
