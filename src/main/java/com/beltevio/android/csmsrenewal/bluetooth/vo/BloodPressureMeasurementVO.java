/*
 * Carries one blood pressure reading (systolic, diastolic, mean arterial pressure, pulse, unit,
 * user id, sensor status and time) and passes it between Android components as a Parcelable.
 * writeToParcel and readFromParcel must list the fields in the same order, and the Parcel
 * constructor used by CREATOR calls readFromParcel. The time can also be set from a compact text
 * stamp.
 */
package com.beltevio.android.csmsrenewal.bluetooth.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.beltevio.android.csmsrenewal.utils.MPSLog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * class for a Blood Pressure Measurement VO
 */
public class BloodPressureMeasurementVO implements Parcelable {
    private int systolic;
    private int diastolic;
    private int meanArterialPressure;
    private Date measurementDate;
    private int pulse;
    private int sensorStatus;
    private int unit;
    private int userId;

    public BloodPressureMeasurementVO() {
        initData();
    }

    /**
     * Puts every int field back to 0 and the date to null; the default constructor relies on it.
     */
    public void initData() {
        systolic = 0;
        diastolic = 0;
        unit = 0;
        meanArterialPressure = 0;
        measurementDate = null;
        pulse = 0;
        userId = 0;
        sensorStatus = 0;
    }

    @Override
    public String toString() {
        return String.format("BloodPressureMeasurementVO:\n  systolic:%d\n  diastolic:%d\n  unit:%d\n  meanArterialPressure:%d\n  measurementDate:%s\n  pulse:%d\n userId:%d\n  sensorStatus:%d\n", systolic, diastolic, unit, meanArterialPressure, measurementDate.toString(), pulse, userId, sensorStatus);

    }

    public BloodPressureMeasurementVO(Parcel in) {

        readFromParcel(in);
    }

    /**
     * Rebuilds instances through the Parcel constructor.
     */
    public static final Creator CREATOR = new Creator() {
        public BloodPressureMeasurementVO createFromParcel(Parcel source) {
            return new BloodPressureMeasurementVO(source);
        }

        public BloodPressureMeasurementVO[] newArray(int size) {
            return new BloodPressureMeasurementVO[size];
        }
    };

    /**
     * 0: the Parcel carries no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // The order here is systolic, diastolic, unit, mean arterial pressure, date, pulse, user
        // id, sensor status, which is not the field declaration order; any change must be mirrored
        // in readFromParcel.
        dest.writeInt(systolic);
        dest.writeInt(diastolic);
        dest.writeInt(unit);
        dest.writeInt(meanArterialPressure);
        // A null date is written as 0, so it reads back as the epoch Date rather than null.
        dest.writeLong(this.measurementDate != null ? this.measurementDate.getTime() : 0);
        dest.writeInt(pulse);
        dest.writeInt(userId);
        dest.writeInt(sensorStatus);
    }

    public void readFromParcel(Parcel in) {
        setSystolic(in.readInt());
        setDiastolic(in.readInt());
        setUnit(in.readInt());
        setMeanArterialPressure(in.readInt());
        // Each value read goes through its setter; the Date overload of setMeasurementDate is
        // chosen because a Date is passed.
        setMeasurementDate(new Date(in.readLong()));
        setPulse(in.readInt());
        setUserId(in.readInt());
        setSensorStatus(in.readInt());
    }

    public int getSystolic() {
        return systolic;
    }

    public void setSystolic(int systolic) {
        this.systolic = systolic;
    }

    public int getDiastolic() {
        return diastolic;
    }

    public void setDiastolic(int diastolic) {
        this.diastolic = diastolic;
    }

    public int getMeanArterialPressure() {
        return meanArterialPressure;
    }

    public void setMeanArterialPressure(int meanArterialPressure) {
        this.meanArterialPressure = meanArterialPressure;
    }

    public Date getMeasurementDate() {
        return measurementDate;
    }

    public void setMeasurementDate(Date measurementDate) {

        this.measurementDate = measurementDate;
    }

    /**
     * Parses a 14-digit year, month, day, hour, minute, second stamp in the device's default time
     * zone. On a parse failure both the text and the exception are logged and the previous date is
     * kept.
     */
    public void setMeasurementDate(String message) {
        try {
            this.measurementDate = new SimpleDateFormat("yyyyMMddHHmmss").parse(message);
        } catch (Exception e) {
            MPSLog.e("BloodPressureMeasurementVO", "setMeasurementDate formattedStringToDate " + message);
            MPSLog.e("BloodPressureMeasurementVO", "setMeasurementDate " + e.toString());
        }
    }

    public int getPulse() {
        return pulse;
    }

    public void setPulse(int pulse) {
        this.pulse = pulse;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getSensorStatus() {
        return sensorStatus;
    }

    public void setSensorStatus(int sensorStatus) {
        this.sensorStatus = sensorStatus;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

}
