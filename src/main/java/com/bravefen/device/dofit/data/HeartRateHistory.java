/*
 * Carries one heart-rate history record, with its category, total record count, sequence number
 * and timestamp, and passes it through an Android Parcel. Lombok's @Data supplies the setters that
 * readFromParcel calls.
 */
package com.bravefen.device.dofit.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import lombok.Data;

@Data
public class HeartRateHistory implements Parcelable {
    private int category;
    private int totalRecordCount;
    private int sequenceNumber;
    private Date timestamp;
    private int heartRate;

    public HeartRateHistory() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(category);
        dest.writeInt(totalRecordCount);
        dest.writeInt(sequenceNumber);
        dest.writeLong(timestamp.getTime());
        dest.writeInt(heartRate);
    }

    public HeartRateHistory(Parcel in) {
        readFromParcel(in);
    }

    public void readFromParcel(Parcel in) {
        setCategory(in.readInt());
        setTotalRecordCount(in.readInt());
        setSequenceNumber(in.readInt());
        setTimestamp(new Date(in.readLong()));
        setHeartRate(in.readInt());
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public HeartRateHistory createFromParcel(Parcel in) {
            return new HeartRateHistory(in);
        }

        public HeartRateHistory[] newArray(int size) {
            return new HeartRateHistory[size];
        }

    };
}
