/*
 * Holds a control point op code and its value as a Parcelable; both start at 0.
 */
package com.beltevio.android.csmsrenewal.bluetooth.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * class for a Mi scale Control Point VO
 */
public class MiScaleControlPointVO implements Parcelable {
    private int opCode;
    private int opCodeValue;

    public MiScaleControlPointVO() {
        initData();
    }

    public MiScaleControlPointVO(Parcel in) {

        readFromParcel(in);
    }

    /**
     * Builds instances through the Parcel constructor, which hands the Parcel to readFromParcel.
     */
    public static final Creator CREATOR = new Creator() {
        public MiScaleControlPointVO createFromParcel(Parcel source) {
            return new MiScaleControlPointVO(source);
        }

        public MiScaleControlPointVO[] newArray(int size) {
            return new MiScaleControlPointVO[size];
        }
    };


    /**
     * Sets both fields to 0 through their setters; the default constructor calls it.
     */
    public void initData() {
        setOpCode(0);
        setOpCodeValue(0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public void readFromParcel(Parcel in) {

    }

    public int getOpCode() {
        return opCode;
    }

    public void setOpCode(int opCode) {
        this.opCode = opCode;
    }

    public int getOpCodeValue() {
        return opCodeValue;
    }

    public void setOpCodeValue(int opCodeValue) {
        this.opCodeValue = opCodeValue;
    }

}
