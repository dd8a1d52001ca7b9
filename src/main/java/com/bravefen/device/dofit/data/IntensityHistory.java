/*
 * Holds one intensity history record: header fields, a start timestamp and seven per-minute
 * intensity values. The record moves through a Parcel in a fixed field order, and getIntensities
 * turns the array into timestamped pairs one minute apart.
 */
package com.bravefen.device.dofit.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import lombok.Data;

@Data
public class IntensityHistory implements Parcelable {
    private int category;
    private int totalRecordCount;
    private int sequenceNumber;
    private Date timestamp;
    /**
     * Slot i belongs to timestamp plus i minutes; getIntensities reads indexes 0 to 6.
     */
    private int[] intensity = new int[7];

    public IntensityHistory() {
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
        // A null timestamp is written as 0, so it reads back as a Date at epoch zero, not as null.
        if (timestamp == null) {
            dest.writeLong(0);
        } else {
            dest.writeLong(timestamp.getTime());
        }
        dest.writeIntArray(intensity);
    }

    public IntensityHistory(Parcel in) {
        readFromParcel(in);
    }

    public void readFromParcel(Parcel in) {
        setCategory(in.readInt());
        setTotalRecordCount(in.readInt());
        setSequenceNumber(in.readInt());
        setTimestamp(new Date(in.readLong()));
        // The length comes from what was written, so after a round trip it need not be seven.
        setIntensity(in.createIntArray());
    }

    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public IntensityHistory createFromParcel(Parcel in) {
            return new IntensityHistory(in);
        }

        public IntensityHistory[] newArray(int size) {
            return new IntensityHistory[size];
        }

    };

    /**
     * Stores the given array itself, not a copy, so later changes to it show through.
     */
    public void setIntensities(int[] intensities) {
        this.intensity = intensities;
    }

    public List<Pair<Date, Integer>> getIntensities() {
        List<Pair<Date, Integer>> results = new LinkedList<>();
        results.add(new Pair<>(this.timestamp, this.intensity[0]));
        Calendar c = Calendar.getInstance();
        c.setTime(this.timestamp);
        // A timestamp of 10:00 yields pairs stamped 10:00 through 10:06. The timestamp must be
        // non-null and the array must hold at least seven values.
        for (int i = 1; i < 7; i++) {
            c.add(Calendar.MINUTE, 1);
            Date timestamp = c.getTime();
            results.add(new Pair<>(timestamp, this.intensity[i]));
        }
        return results;
    }
}
