/*
 * Carries one record of eight integers read from the device: a total count, a sequence number, and
 * a date and time down to the second. It writes these to a Parcel and reads them back in one fixed
 * order.
 */
package com.beltevio.yakkook.sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 단말기에서 읽어온 복약 이력 한 건의 정보를 저장 하는 class
 *
 */
public class ScheduleReadInformation implements Parcelable {

    public int totalCount;
    public int sequenceNumber;
    public int year;
    /** 1-based, as the device sends it. */
    public int month;
    public int day;
    public int hours;
    public int minutes;
    public int seconds;

    public ScheduleReadInformation() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so reordering only one side would shift every value into the wrong field.
     */
    protected ScheduleReadInformation(Parcel in) {
        totalCount = in.readInt();
        sequenceNumber = in.readInt();
        year = in.readInt();
        month = in.readInt();
        day = in.readInt();
        hours = in.readInt();
        minutes = in.readInt();
        seconds = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(totalCount);
        dest.writeInt(sequenceNumber);
        dest.writeInt(year);
        dest.writeInt(month);
        dest.writeInt(day);
        dest.writeInt(hours);
        dest.writeInt(minutes);
        dest.writeInt(seconds);
    }

    @Override
    public int describeContents() {
        // Zero, because the record holds only ints and no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static field to rebuild instances from a Parcel. createFromParcel
     * hands the work to the protected constructor, and newArray gives a typed array of nulls.
     */
    public static final Creator<ScheduleReadInformation> CREATOR = new Creator<ScheduleReadInformation>() {
        @Override
        public ScheduleReadInformation createFromParcel(Parcel in) {
            return new ScheduleReadInformation(in);
        }

        @Override
        public ScheduleReadInformation[] newArray(int size) {
            return new ScheduleReadInformation[size];
        }
    };
}
