/*
 * Holds the fields of one record access control point exchange as plain ints (op code and its
 * value, operator, filter and two operator values, target op code, op code status and a data
 * length) and passes them between Android components as a Parcelable. All nine fields start at 0,
 * and the parcel form writes and reads them in declaration order.
 */
package com.beltevio.android.csmsrenewal.bluetooth.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * class for a Record Access Control Point VO
 */
public class RecordAccessControlPointVO implements Parcelable {
    private int opCode;
    private int operator;

    private int opCodeValue;
    private int targetOPCode;
    private int opCodeStatus;
    private int operatorFilter;
    private int operatorValue1;
    private int operatorValue2;
    /**
     * Like the other fields, a plain int with no range check; the setters store any value.
     */
    private int racpDataLength;

    public RecordAccessControlPointVO() {
        initData();
    }

    /**
     * Zeros all nine fields through their setters, so any logic added to a setter also runs here.
     */
    public void initData() {
        setOpCode(0);
        setOperator(0);
        setOpCodeValue(0);
        setTargetOPCode(0);
        setOpCodeStatus(0);
        setOperatorFilter(0);
        setOperatorValue1(0);
        setOperatorValue2(0);
        setRacpDataLength(0);
    }

    /**
     * Used by CREATOR; the fields are not zeroed first because readFromParcel sets every one of
     * them.
     */
    public RecordAccessControlPointVO(Parcel in) {

        readFromParcel(in);
    }

    /**
     * Restores instances through the Parcel constructor, which delegates to readFromParcel.
     */
    public static final Creator CREATOR = new Creator() {
        public RecordAccessControlPointVO createFromParcel(Parcel source) {
            return new RecordAccessControlPointVO(source);
        }

        public RecordAccessControlPointVO[] newArray(int size) {
            return new RecordAccessControlPointVO[size];
        }
    };


    /**
     * 0: the Parcel holds only ints, no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nine ints via the getters in declaration order, opCode first and racpDataLength last;
     * readFromParcel must read the same order, or every later field shifts by one.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getOpCode());
        dest.writeInt(getOperator());
        dest.writeInt(getOpCodeValue());
        dest.writeInt(getTargetOPCode());
        dest.writeInt(getOpCodeStatus());
        dest.writeInt(getOperatorFilter());
        dest.writeInt(getOperatorValue1());
        dest.writeInt(getOperatorValue2());
        dest.writeInt(getRacpDataLength());

    }

    /**
     * Reads the nine ints back through the setters in the order writeToParcel wrote them.
     */
    public void readFromParcel(Parcel in) {
        setOpCode(in.readInt());
        setOperator(in.readInt());
        setOpCodeValue(in.readInt());
        setTargetOPCode(in.readInt());
        setOpCodeStatus(in.readInt());
        setOperatorFilter(in.readInt());
        setOperatorValue1(in.readInt());
        setOperatorValue2(in.readInt());
        setRacpDataLength(in.readInt());

    }

    public int getOpCode() {
        return opCode;
    }

    public void setOpCode(int opCode) {
        this.opCode = opCode;
    }

    public int getOperator() {
        return operator;
    }

    public void setOperator(int operator) {
        this.operator = operator;
    }

    public int getOpCodeValue() {
        return opCodeValue;
    }

    public void setOpCodeValue(int opCodeValue) {
        this.opCodeValue = opCodeValue;
    }


    public int getTargetOPCode() {
        return targetOPCode;
    }

    public void setTargetOPCode(int targetOPCode) {
        this.targetOPCode = targetOPCode;
    }

    public int getOpCodeStatus() {
        return opCodeStatus;
    }

    public void setOpCodeStatus(int opCodeStatus) {
        this.opCodeStatus = opCodeStatus;
    }

    public int getOperatorFilter() {
        return operatorFilter;
    }

    public void setOperatorFilter(int operatorFilter) {
        this.operatorFilter = operatorFilter;
    }

    public int getOperatorValue1() {
        return operatorValue1;
    }

    public void setOperatorValue1(int operatorValue1) {
        this.operatorValue1 = operatorValue1;
    }

    public int getOperatorValue2() {
        return operatorValue2;
    }

    public void setOperatorValue2(int operatorValue2) {
        this.operatorValue2 = operatorValue2;
    }

    public int getRacpDataLength() {
        return racpDataLength;
    }

    public void setRacpDataLength(int racpDataLength) {
        this.racpDataLength = racpDataLength;
    }

    @Override
    public String toString() {
        // One-line dump of all nine fields as decimal ints, in declaration order, for logging.
        return String.format("RecordAccessControlPointVO opCode:%d operator:%d opCodeValue:%d targetOPCode:%d opCodeStatus:%d operatorFilter:%d operatorValue1:%d operatorValue2:%d racpDataLength:%d", opCode, operator, opCodeValue, targetOPCode, opCodeStatus, operatorFilter, operatorValue1, operatorValue2, racpDataLength);
    }

}
