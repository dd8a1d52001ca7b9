/*
 * Carries one temperature reading (unit and type as enums, a float value and a time) and passes it
 * between Android components as a Parcelable. The enums cross the Parcel as int codes and are
 * looked up again on the way back, which is why unit and type each have an int overload of their
 * setter.
 */
package com.beltevio.android.csmsrenewal.bluetooth.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.beltevio.android.csmsrenewal.bluetooth.enums.TemperatureTypes;
import com.beltevio.android.csmsrenewal.bluetooth.enums.TemperatureUnits;

import java.util.Date;

/**
 * class for Temperature Measurement data
 */
public class TemperatureMeasurementVO implements Parcelable {
    private TemperatureUnits temperatureUnit;
    private Date measurementDate;
    private float measurementValue;
    private TemperatureTypes temperatureType;

    public TemperatureMeasurementVO() {
        initData();
    }

    /**
     * Defaults: unit Unknown, type None, value 0 and no date.
     */
    public void initData() {
        this.temperatureUnit = TemperatureUnits.Unknown;
        this.measurementDate = null;
        this.measurementValue = 0;
        this.temperatureType = TemperatureTypes.None;
    }

    @Override
    public String toString() {
        // measurementDate may be null, which is the state after initData().
        return String.format("TemperatureMeasurementVO: \ttemperatureUnit:%s\tmeasurementDate:%s\tmeasurementValue:%.3f\ttemperatureType:%s", temperatureUnit.name(), String.valueOf(measurementDate), measurementValue, temperatureType.name());
    }

    public TemperatureMeasurementVO(Parcel in) {

        readFromParcel(in);
    }

    /**
     * Restores instances through the Parcel constructor.
     */
    public static final Creator CREATOR = new Creator() {
        public TemperatureMeasurementVO createFromParcel(Parcel source) {
            return new TemperatureMeasurementVO(source);
        }

        public TemperatureMeasurementVO[] newArray(int size) {
            return new TemperatureMeasurementVO[size];
        }


    };

    /**
     * 0: the Parcel carries no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // The order is unit code, date, value, type code; readFromParcel reads in the same order.
        dest.writeInt(temperatureUnit.code());
        // A null date goes out as 0 and comes back as the epoch Date, not null.
        dest.writeLong(this.measurementDate != null ? this.measurementDate.getTime() : 0);
        dest.writeFloat(this.measurementValue);
        dest.writeInt(temperatureType.code());
    }

    public void readFromParcel(Parcel in) {
        // The int overloads are picked here, turning each code back into its enum through get.
        setTemperatureUnit(in.readInt());
        setMeasurementDate(new Date(in.readLong()));
        setMeasurementValue(in.readFloat());
        setTemperatureType(in.readInt());
    }

    public TemperatureUnits getTemperatureUnit() {
        return temperatureUnit;
    }

    public void setTemperatureUnit(TemperatureUnits temperatureUnit) {
        this.temperatureUnit = temperatureUnit;
    }

    /**
     * Looks the code up with TemperatureUnits.get; writeToParcel produces these codes with code().
     */
    public void setTemperatureUnit(int code) {
        this.temperatureUnit = TemperatureUnits.get(code);
    }

    public Date getMeasurementDate() {
        return measurementDate;
    }

    public void setMeasurementDate(Date measurementDate) {
        this.measurementDate = measurementDate;
    }

    public float getMeasurementValue() {
        return measurementValue;
    }

    public void setMeasurementValue(float measurementValue) {
        this.measurementValue = measurementValue;
    }

    public TemperatureTypes getTemperatureType() {
        return temperatureType;
    }

    public void setTemperatureType(TemperatureTypes temperatureType) {
        this.temperatureType = temperatureType;
    }

    /**
     * The same lookup for the type, through TemperatureTypes.get.
     */
    public void setTemperatureType(int code) {
        this.temperatureType = TemperatureTypes.get(code);
    }
}
