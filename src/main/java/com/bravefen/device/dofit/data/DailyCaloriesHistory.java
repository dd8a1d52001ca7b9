/*
 * One daily calories record with its sequence number and total record count, a timestamp, calories
 * and activities, passed between Android components as a Parcelable. writeToParcel and
 * readFromParcel must keep the same field order, because the parcel stores values without names.
 */
package com.bravefen.device.dofit.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import lombok.Data;

@Data
public class DailyCaloriesHistory implements Parcelable {

    private int totalRecordCount;
    private int sequenceNumber;
    private Date timestamp;
    private int calories;
    private int activities;


    public DailyCaloriesHistory() {
    }

    public DailyCaloriesHistory(Parcel parcel) {
        super();
        readFromParcel(parcel);
    }

    /**
     * Takes the timestamp as epoch milliseconds and wraps it in a Date; the argument order differs
     * from the field order, with sequenceNumber last.
     */
    public DailyCaloriesHistory(int totalRecordCount, long timestamp, int calories, int activities, int sequenceNumber) {
        this.setTotalRecordCount(totalRecordCount);
        this.setTimestamp(new Date(timestamp));
        this.setCalories(calories);
        this.setActivities(activities);
        this.setSequenceNumber(sequenceNumber);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(totalRecordCount);
        // A default-constructed record has a null timestamp, so getTime would throw here.
        dest.writeLong(timestamp.getTime());
        dest.writeInt(calories);
        dest.writeInt(activities);
        dest.writeInt(sequenceNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in the order written: total count, timestamp millis, calories, activities, then
     * sequence number.
     */
    public void readFromParcel(Parcel in) {
        this.setTotalRecordCount(in.readInt());
        this.setTimestamp(new Date(in.readLong()));
        this.setCalories(in.readInt());
        this.setActivities(in.readInt());
        this.setSequenceNumber(in.readInt());
    }

    /**
     * Android looks up this static field by name to rebuild records from a parcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public DailyCaloriesHistory createFromParcel(Parcel in) {
            return new DailyCaloriesHistory(in);
        }

        public DailyCaloriesHistory[] newArray(int size) {
            return new DailyCaloriesHistory[size];
        }
    };
}
