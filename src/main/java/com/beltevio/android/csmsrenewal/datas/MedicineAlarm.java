/*
 * Holds one medicine alarm entry as ten String fields that are filled together by the constructor
 * and then changed one at a time by plain setters, which do no checking. toJson copies every field
 * into a JSONObject under a key spelled like the field and returns its text. If building the JSON
 * fails, it logs the error and returns an empty string. Nothing is derived or shared between
 * instances.
 */
package com.beltevio.android.csmsrenewal.datas;

import com.beltevio.android.csmsrenewal.utils.MPSLog;

import org.json.JSONObject;

public class MedicineAlarm {
    /**
     * Every field is a String, even the ones named as keys, numbers and times, so nothing here
     * parses or range-checks them; getters return exactly what was stored.
     */
    private String sortNum;
    private String medicineItemPk;
    private String medicineScheduleDowPk;
    private String medicineScheduleTimePk;
    private String medicineScheduleDowStr;
    private String medicineTypeCode;
    private String medicineName;
    private String medicineColorCode;
    private String medicineScheduleTime;
    private String recordDate;

    /**
     * All ten parameters are Strings, so the compiler cannot catch two arguments passed in swapped
     * order; match this list exactly, for example medicineScheduleDowStr comes fifth, after the
     * three Pk values.
     */
    public MedicineAlarm(String sortNum, String medicineItemPk, String medicineScheduleDowPk, String medicineScheduleTimePk, String medicineScheduleDowStr, String medicineTypeCode, String medicineName, String medicineColorCode, String medicineScheduleTime, String recordDate) {
        this.sortNum = sortNum;
        this.medicineItemPk = medicineItemPk;
        this.medicineScheduleDowPk = medicineScheduleDowPk;
        this.medicineScheduleTimePk = medicineScheduleTimePk;
        this.medicineScheduleDowStr = medicineScheduleDowStr;
        this.medicineTypeCode = medicineTypeCode;
        this.medicineName = medicineName;
        this.medicineColorCode = medicineColorCode;
        this.medicineScheduleTime = medicineScheduleTime;
        this.recordDate = recordDate;
    }

    public String getSortNum() {
        return sortNum;
    }

    public void setSortNum(String sortNum) {
        this.sortNum = sortNum;
    }

    public String getMedicineItemPk() {
        return medicineItemPk;
    }

    public void setMedicineItemPk(String medicineItemPk) {
        this.medicineItemPk = medicineItemPk;
    }

    public String getMedicineScheduleDowPk() {
        return medicineScheduleDowPk;
    }

    public void setMedicineScheduleDowPk(String medicineScheduleDowPk) {
        this.medicineScheduleDowPk = medicineScheduleDowPk;
    }

    public String getMedicineScheduleTimePk() {
        return medicineScheduleTimePk;
    }

    public void setMedicineScheduleTimePk(String medicineScheduleTimePk) {
        this.medicineScheduleTimePk = medicineScheduleTimePk;
    }

    public String getMedicineScheduleDowStr() {
        return medicineScheduleDowStr;
    }

    public void setMedicineScheduleDowStr(String medicineScheduleDowStr) {
        this.medicineScheduleDowStr = medicineScheduleDowStr;
    }

    public String getMedicineTypeCode() {
        return medicineTypeCode;
    }

    public void setMedicineTypeCode(String medicineTypeCode) {
        this.medicineTypeCode = medicineTypeCode;
    }

    public String getMedicineName() {
        return medicineName;
    }

    public void setMedicineName(String medicineName) {
        this.medicineName = medicineName;
    }

    public String getMedicineColorCode() {
        return medicineColorCode;
    }

    public void setMedicineColorCode(String medicineColorCode) {
        this.medicineColorCode = medicineColorCode;
    }

    public String getMedicineScheduleTime() {
        return medicineScheduleTime;
    }

    public void setMedicineScheduleTime(String medicineScheduleTime) {
        this.medicineScheduleTime = medicineScheduleTime;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public String toJson(){
        JSONObject tempJson = new JSONObject();
        try {
            // Keys are literals that match the field names, so renaming a field does not rename
            // its key. With Android's org.json, putting a null value removes the key, so a null
            // field is left out rather than written as null.
            tempJson.put("sortNum", this.sortNum);
            tempJson.put("medicineItemPk", this.medicineItemPk);
            tempJson.put("medicineScheduleDowPk", this.medicineScheduleDowPk);
            tempJson.put("medicineScheduleTimePk", this.medicineScheduleTimePk);
            tempJson.put("medicineScheduleDowStr", this.medicineScheduleDowStr);
            tempJson.put("medicineTypeCode", this.medicineTypeCode);
            tempJson.put("medicineName", this.medicineName);
            tempJson.put("medicineColorCode", this.medicineColorCode);
            tempJson.put("medicineScheduleTime", this.medicineScheduleTime);
            tempJson.put("recordDate", this.recordDate);
            return tempJson.toString();
        } catch (Exception e) {
            // The failure is logged through MPSLog and swallowed, and control falls through to the
            // empty-string return; a successful call never returns that, since it yields at least
            // {}.
            MPSLog.e(e.toString());
        }
        return "";
    }
}
