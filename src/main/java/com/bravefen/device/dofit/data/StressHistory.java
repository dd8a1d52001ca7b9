/*
 * Carries one stress history record, with its category, total record count, sequence number,
 * timestamp, SDNN and heart rate, and passes it through an Android Parcel. Lombok's @Data supplies
 * the setters that readFromParcel calls.
 */
package com.bravefen.device.dofit.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import lombok.Data;

@Data
public class StressHistory implements Parcelable {
    private int category;
    private int totalRecordCount;
    private int sequenceNumber;
    private Date timestamp;
    private int sdnn;
    private int heartRate;

    public StressHistory() {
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
        dest.writeInt(sdnn);
        dest.writeInt(heartRate);
    }

    public StressHistory(Parcel in) {
        readFromParcel(in);
    }

    public void readFromParcel(Parcel in) {
        setCategory(in.readInt());
        setTotalRecordCount(in.readInt());
        setSequenceNumber(in.readInt());
        // The timestamp is rebuilt as a new Date from its epoch milliseconds.
        setTimestamp(new Date(in.readLong()));
        setSdnn(in.readInt());
        setHeartRate(in.readInt());
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public StressHistory createFromParcel(Parcel in) {
            return new StressHistory(in);
        }

        public StressHistory[] newArray(int size) {
            return new StressHistory[size];
        }

    };
}
