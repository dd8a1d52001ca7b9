/*
 * Carries one schedule entry plus its place in a batch (total count and sequence number) as public
 * fields. It can be passed between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must keep the same order, seven ints then the day string, because a Parcel is
 * read back by position.
 */
package com.beltevio.yakkook.sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 사용자 Schedule 과 동기화에 필요한 관련 정보를 저장 하는 class
 *
 */
public class ScheduleWriteInformation implements Parcelable {

    public int totalCount;
    public int sequenceNumber;
    public int scheduleId;
    public int scheduleMinute;
    public int scheduleHour;
    public String scheduleDay;
    public int scheduleMonth;
    public int scheduleDate;

    public ScheduleWriteInformation() {
    }

    protected ScheduleWriteInformation(Parcel in) {
        totalCount = in.readInt();
        sequenceNumber = in.readInt();
        scheduleId = in.readInt();
        scheduleMinute = in.readInt();
        scheduleHour = in.readInt();
        // Date is read before month to match writeToParcel. Swapping the order on only one side
        // would exchange the two values.
        scheduleDate = in.readInt();
        scheduleMonth = in.readInt();
        scheduleDay = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(totalCount);
        dest.writeInt(sequenceNumber);
        dest.writeInt(scheduleId);
        dest.writeInt(scheduleMinute);
        dest.writeInt(scheduleHour);
        dest.writeInt(scheduleDate);
        dest.writeInt(scheduleMonth);
        dest.writeString(scheduleDay);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no fields are file descriptors or other special objects.
        return 0;
    }

    /**
     * Android looks up this static field to rebuild instances; newArray supplies typed arrays of
     * the requested size.
     */
    public static final Creator<ScheduleWriteInformation> CREATOR = new Creator<ScheduleWriteInformation>() {
        @Override
        public ScheduleWriteInformation createFromParcel(Parcel in) {
            return new ScheduleWriteInformation(in);
        }

        @Override
        public ScheduleWriteInformation[] newArray(int size) {
            return new ScheduleWriteInformation[size];
        }
    };
}
