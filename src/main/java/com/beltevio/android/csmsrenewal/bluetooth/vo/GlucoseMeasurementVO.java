/*
 * Carries one glucose reading (sequence number, time, time offset, concentration and its unit,
 * sample type and location, sensor status and an information-follows flag) and passes it between
 * Android components as a Parcelable. The default constructor fills defaults through initData; the
 * Parcel constructor used by CREATOR fills the fields through readFromParcel, which must read in
 * the order writeToParcel writes. convertMeasurementToMgpdl rescales the stored concentration in
 * place.
 */
package com.beltevio.android.csmsrenewal.bluetooth.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * class for Glucose Measurement
 */
public class GlucoseMeasurementVO implements Parcelable {
    public GlucoseMeasurementVO() {
        initData();
    }

    /**
     * Defaults: time offset -128 and concentration unit 1, which is the unit
     * convertMeasurementToMgpdl scales; everything else is 0, false or null.
     */
    public void initData() {
        this.sequenceNumber = 0;
        this.measurementDate = null;
        this.timeOffset = -128;
        this.concentrationUnit = 1;
        this.glucoseMeasurement = 0;
        this.sampleType = 0;
        this.sampleLocation = 0;
        this.sensorStatus = 0;
        this.informationFollows = false;
    }

    // Fields
    private int sequenceNumber;
    private Date measurementDate;
    private int timeOffset;
    private int concentrationUnit;
    private int glucoseMeasurement;
    private int sampleType;
    private int sampleLocation;
    private int sensorStatus;
    private boolean informationFollows;

    public GlucoseMeasurementVO(Parcel in) {

        readFromParcel(in);
    }

    @Override
    public String toString() {
        return String.format("GlucoseMeasurementVO:\n  sequenceNumber:%d\n  measurementDate:%s\n  " +
                        "timeOffset:%d\n  concentrationUnit:%d\n  glucoseMeasurement:%d\n  " +
                        "sampleType:%d\n sampleLocation:%d\n  sensorStatus:%d\n  " +
                        "informationFollows:%b\n", sequenceNumber, measurementDate.toString(),
                timeOffset, concentrationUnit, glucoseMeasurement, sampleType,
                sampleLocation, sensorStatus, informationFollows);
    }

    /**
     * Restores each instance through the Parcel constructor.
     */
    public static final Creator CREATOR = new Creator() {
        public GlucoseMeasurementVO createFromParcel(Parcel source) {
            return new GlucoseMeasurementVO(source);
        }

        public GlucoseMeasurementVO[] newArray(int size) {
            return new GlucoseMeasurementVO[size];
        }
    };

    /**
     * 0: the Parcel carries no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nine values in this order: sequence number, date, offset, unit, concentration, sample
        // type, sample location, sensor status, flag; readFromParcel reads the same sequence.
        dest.writeInt(sequenceNumber);
        // A null date goes out as 0 and comes back as the epoch Date, not null.
        dest.writeLong(this.measurementDate != null ? this.measurementDate.getTime() : 0);
        dest.writeInt(timeOffset);
        dest.writeInt(concentrationUnit);
        dest.writeInt(glucoseMeasurement);
        dest.writeInt(sampleType);
        dest.writeInt(sampleLocation);
        dest.writeInt(sensorStatus);
        // The flag travels as an int, 1 or 0; readFromParcel treats any nonzero value as true.
        dest.writeInt(informationFollows ? 1 : 0);
    }

    public void readFromParcel(Parcel in) {
        setSequenceNumber(in.readInt());
        // Always sets a Date, so after unparcelling measurementDate is never null.
        setMeasurementDate(new Date(in.readLong()));
        setTimeOffset(in.readInt());
        setConcentrationUnit(in.readInt());
        setGlucoseMeasurement(in.readInt());
        setSampleType(in.readInt());
        setSampleLocation(in.readInt());
        setSensorStatus(in.readInt());
        setInformationFollows(in.readInt() != 0);
    }

    // Getters/Setters

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public Date getMeasurementDate() {
        return measurementDate;
    }

    public void setMeasurementDate(Date measurementDate) {
        this.measurementDate = measurementDate;
    }

    public int getTimeOffset() {
        return timeOffset;
    }

    public void setTimeOffset(int timeOffset) {
        this.timeOffset = timeOffset;
    }

    public int getConcentrationUnit() {
        return concentrationUnit;
    }

    public void setConcentrationUnit(int concentrationUnit) {
        this.concentrationUnit = concentrationUnit;
    }

    public int getGlucoseMeasurement() {
        return glucoseMeasurement;
    }

    public void setGlucoseMeasurement(int glucoseMeasurement) {
        this.glucoseMeasurement = glucoseMeasurement;
    }

    public int getSampleType() {
        return sampleType;
    }

    public void setSampleType(int sampleType) {
        this.sampleType = sampleType;
    }

    public int getSampleLocation() {
        return sampleLocation;
    }

    public void setSampleLocation(int sampleLocation) {
        this.sampleLocation = sampleLocation;
    }

    public int getSensorStatus() {
        return sensorStatus;
    }

    public void setSensorStatus(int sensorStatus) {
        this.sensorStatus = sensorStatus;
    }

    public boolean isInformationFollows() {
        return informationFollows;
    }

    public void setInformationFollows(boolean informationFollows) {
        this.informationFollows = informationFollows;
    }

    /**
     * Multiplies by 18 only when concentrationUnit is 1, so 5 becomes 90; any other unit leaves
     * the value as is. The unit field is not changed, and the result stays an int.
     */
    public void convertMeasurementToMgpdl() {
        this.glucoseMeasurement = this.concentrationUnit == 1 ? this.glucoseMeasurement * 18 : this.glucoseMeasurement;
    }

}
