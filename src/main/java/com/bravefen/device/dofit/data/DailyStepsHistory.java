/*
 * One daily steps record, passed between Android components as a Parcelable. It holds a category,
 * sequence number and total record count, a timestamp, and steps and calories split into normal,
 * brisk and run. Lombok @Data supplies the accessors, equals and hashCode.
 */
package com.bravefen.device.dofit.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import lombok.Data;

@Data
public class DailyStepsHistory implements Parcelable {

    private int category;
    private int totalRecordCount;
    private int sequenceNumber;
    private Date timestamp;
    private int normalSteps;
    private int normalCalories;
    private int briskSteps;
    private int briskCalories;
    private int runSteps;
    private int runCalories;

    public DailyStepsHistory() {
    }

    /**
     * Used by CREATOR to rebuild a record from a parcel written by writeToParcel.
     */
    public DailyStepsHistory(Parcel parcel) {
        super();
        readFromParcel(parcel);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is category, count, sequence, timestamp millis, then the normal, brisk
        // and run step and calorie pairs. readFromParcel must match it exactly, or values shift
        // into the wrong fields.
        dest.writeInt(category);
        dest.writeInt(totalRecordCount);
        dest.writeInt(sequenceNumber);
        // Throws on a null timestamp, which is what the no-arg constructor leaves.
        dest.writeLong(timestamp.getTime());
        dest.writeInt(normalSteps);
        dest.writeInt(normalCalories);
        dest.writeInt(briskSteps);
        dest.writeInt(briskCalories);
        dest.writeInt(runSteps);
        dest.writeInt(runCalories);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void readFromParcel(Parcel in) {
        this.setCategory(in.readInt());
        this.setTotalRecordCount(in.readInt());
        this.setSequenceNumber(in.readInt());
        this.setTimestamp(new Date(in.readLong()));
        this.setNormalSteps(in.readInt());
        this.setNormalCalories(in.readInt());
        this.setBriskSteps(in.readInt());
        this.setBriskCalories(in.readInt());
        this.setRunSteps(in.readInt());
        this.setRunCalories(in.readInt());
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public DailyStepsHistory createFromParcel(Parcel in) {
            return new DailyStepsHistory(in);
        }

        public DailyStepsHistory[] newArray(int size) {
            return new DailyStepsHistory[size];
        }
    };
}
