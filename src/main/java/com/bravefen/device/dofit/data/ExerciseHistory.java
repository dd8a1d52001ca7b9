/*
 * One exercise record, passed between Android components as a Parcelable. It holds a category,
 * sequence number and total record count, start and end dates, an event code, a duration and
 * calories. Lombok generates getters and setters for every field except order. writeToParcel and
 * readFromParcel share a fixed field order that both must keep.
 */
package com.bravefen.device.dofit.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ExerciseHistory implements Parcelable {

    /**
     * Public field with accessors turned off, so it is read and written directly. It starts at 1
     * and is not written to the parcel, so a record rebuilt from a parcel has order 1 again.
     */
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    public int order = 1;
    
    private int category;
    private int totalRecordCount;
    private int sequenceNumber;
    private Date startDate;
    private Date endDate;
    private int eventCode;
    private int duration;
    private int calories;

    public ExerciseHistory() {
    }

    /**
     * Dates arrive as epoch milliseconds and are wrapped in Date objects; for example, startDate 0
     * becomes the epoch.
     */
    public ExerciseHistory(int category, int totalRecordCount, int sequenceNumber, long startDate, long endDate, int eventCode, int duration, int calories) {
        this.setCategory(category);
        this.setTotalRecordCount(totalRecordCount);
        this.setSequenceNumber(sequenceNumber);
        this.setStartDate(new Date(startDate));
        this.setEndDate(new Date(endDate));
        this.setEventCode(eventCode);
        this.setDuration(duration);
        this.setCalories(calories);
    }

    public ExerciseHistory(Parcel parcel) {
        super();
        readFromParcel(parcel);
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
        // Both dates must be non-null; the no-arg constructor leaves them null, and getTime would
        // throw.
        dest.writeLong(startDate.getTime());
        dest.writeLong(endDate.getTime());
        dest.writeInt(eventCode);
        dest.writeInt(duration);
        dest.writeInt(calories);
    }

    /**
     * Reads in the same order as writeToParcel: category, count, sequence, start millis, end
     * millis, event code, duration, then calories.
     */
    public void readFromParcel(Parcel in) {
        this.setCategory(in.readInt());
        this.setTotalRecordCount(in.readInt());
        this.setSequenceNumber(in.readInt());
        this.setStartDate(new Date(in.readLong()));
        this.setEndDate(new Date(in.readLong()));
        this.setEventCode(in.readInt());
        this.setDuration(in.readInt());
        this.setCalories(in.readInt());
    }

    /**
     * Android finds this static CREATOR by name when unparcelling; createFromParcel delegates to
     * the Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public ExerciseHistory createFromParcel(Parcel in) {
            return new ExerciseHistory(in);
        }

        public ExerciseHistory[] newArray(int size) {
            return new ExerciseHistory[size];
        }
    };
}
