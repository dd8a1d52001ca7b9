/*
 * Holds one weight reading (units code, timestamp, user id, weight, height, BMI and two state
 * flags) so Android can pass it between components as a Parcelable. writeToParcel flattens the
 * fields in a fixed order, and the Parcel constructor reads them back in that same order through
 * readFromParcel. CREATOR is what the framework calls to rebuild single instances or arrays.
 */
package com.beltevio.android.csmsrenewal.bluetooth.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * Wrapper class that will contain the weight measurement data along with other details
 * like timestamp, user id and measurement units.
 */

public class WeightMeasurementVO implements Parcelable {
    private int measurementUnits;
    private Date timestamp;
    private String userId;
    private float weight;
    private float height;
    private float bmi;
    private boolean isStabilized;
    private boolean isWeightRemoved;

    /**
     * A new object starts with zeroes, a null timestamp and user id, and both flags false.
     */
    public WeightMeasurementVO() {
        initData();
    }

    private void initData() {
        this.measurementUnits = 0;
        this.timestamp = null;
        this.userId = null;
        this.weight = 0;
        this.bmi = 0;
        this.height = 0;
        this.isStabilized = false;
        this.isWeightRemoved = false;
    }

    public WeightMeasurementVO(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as units, timestamp, user id, weight, BMI, height and then the two
        // flags, and readFromParcel must read them in exactly this order, so BMI comes before
        // height in both methods.
        dest.writeInt(getMeasurementUnits());
        // A null timestamp is written as 0, so readFromParcel gives back a Date at epoch zero
        // rather than null.
        dest.writeLong(getTimestamp() != null ? getTimestamp().getTime() : 0L);
        dest.writeString(getUserId());
        dest.writeFloat(getWeight());
        dest.writeFloat(getBmi());
        dest.writeFloat(getHeight());
        // Booleans are sent as ints, 1 for true and 0 for false, and are read back by comparing
        // with 1.
        dest.writeInt(isStabilized() ? 1 : 0);
        dest.writeInt(isWeightRemoved() ? 1 : 0);
    }

    public void readFromParcel(Parcel in) {
        setMeasurementUnits(in.readInt());
        setTimestamp(new Date(in.readLong()));
        setUserId(in.readString());
        setWeight(in.readFloat());
        setBmi(in.readFloat());
        setHeight(in.readFloat());
        setStabilized(in.readInt() == 1);
        setWeightRemoved(in.readInt() == 1);
    }

    public int getMeasurementUnits() {
        return measurementUnits;
    }

    public void setMeasurementUnits(int measurementUnits) {
        this.measurementUnits = measurementUnits;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight =  weight;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height =  height;
    }

    public float getBmi() {
        return bmi;
    }

    public void setBmi(float bmi) {
        this.bmi =  bmi;
    }

    public boolean isStabilized() {
        return isStabilized;
    }

    public void setStabilized(boolean stabilized) {
        isStabilized = stabilized;
    }

    public boolean isWeightRemoved() {
        return isWeightRemoved;
    }

    public void setWeightRemoved(boolean weightRemoved) {
        isWeightRemoved = weightRemoved;
    }

    @Override
    public int describeContents() {
        // Zero means the flattened data holds no file descriptors.
        return 0;
    }

    /**
     * The framework looks this up when unparcelling: createFromParcel goes through the Parcel
     * constructor, and newArray only allocates empty slots.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public WeightMeasurementVO createFromParcel(Parcel source) {
            return new WeightMeasurementVO(source);
        }

        @Override
        public WeightMeasurementVO[] newArray(int size) {
            return new WeightMeasurementVO[size];
        }
    };
}
