/*
 * Same code-to-kind mapping as BandDataSyncType but without Sleeps, so it covers five data kinds
 * with codes 0x01 to 0x05 plus 0xff for Undefined.
 */
package com.beltevio.android.csmsrenewal.enums;

import android.content.Context;

import com.beltevio.android.csmsrenewal.R;

public enum DoFitBandDataSyncType {

    Steps(0x01),
    Calories(0x02),
    HeartRates(0x03),
    Stresses(0x04),
    Intensities(0x05),
    Undefined(0xff),
    ;

    private final int code;

    DoFitBandDataSyncType(int code) { this.code = code; }

    public int code() {
        return code;
    }

    /**
     * Linear scan over values(); any code outside 0x01 to 0x05, such as 0x06, comes back as
     * Undefined.
     */
    public static DoFitBandDataSyncType get(int code) {
        for(DoFitBandDataSyncType type: values()) {
            if(code == type.code()) {
                return type;
            }
        }

        return Undefined;
    }

    /**
     * Each kind maps to a shared data-type string resource; Undefined falls through to an empty
     * string, never null.
     */
    public String getDataName(Context context) {
        if (this == DoFitBandDataSyncType.Steps) {
            return context.getString(R.string.text_bt_common_data_type_steps);
        } else if (this == DoFitBandDataSyncType.Calories) {
            return context.getString(R.string.text_bt_common_data_type_calories);
        } else if (this == DoFitBandDataSyncType.HeartRates) {
            return context.getString(R.string.text_bt_common_data_type_heartrate);
        } else if (this == DoFitBandDataSyncType.Stresses) {
            return context.getString(R.string.text_bt_common_data_type_stress);
        } else if (this == DoFitBandDataSyncType.Intensities) {
            return context.getString(R.string.text_bt_common_data_type_intensities);
        }

        return "";
    }
}
