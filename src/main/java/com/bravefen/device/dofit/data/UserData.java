/*
 * Holds one shared user profile: names, birth date, body measurements, heart-rate limits, daily
 * targets, language and four notification flags. Callers reach it through getInstance() and fill
 * it with either the grouped setters below or the per-field setters that Lombok's @Data generates.
 * The grouped setters only forward to those generated setters, so each group is stored field by
 * field with no checks.
 */
package com.bravefen.device.dofit.data;

import lombok.Data;

@Data
public class UserData {
    private String firstName;       // UIS.FIRST_NAME
    private String lastName;        // UIS.LAST_NAME
    private String userID;          // UIS.USER_ID
    private int yearOfBirth;        // UIS.YEAR_OF_BIRTH
    private int monthOfBirth;       // UIS.MONTH_OF_BIRTH
    private int dayOfBirth;         // UIS.DAY_OF_BIRTH
    private int gender;             // UIS.BODY_INFORMATION.GENDER
    private float weight;           // UIS.BODY_INFORMATION.WEIGHT
    private float height;           // UIS.BODY_INFORMATION.HEIGHT
    private int heartRateMax;              // UIS.HEART_RATE_INFORMATION.HEART_RATE_MAX
    private int heartRateRest;              // UIS.HEART_RATE_INFORMATION.HEART_RATE_REST
    private int heartRateTarget;           // UIS.HEART_RATE_INFORMATION.HEART_RATE_TARGET
    private int heartRateFatBurnMax;  // UIS.HEART_RATE_INFORMATION.HEART_RATE_FAT_BURN_MAX
    private int heartRateFatBurnMin;  // UIS.HEART_RATE_INFORMATION.HEART_RATE_FAT_BURN_MIN
    private int stepTarget;        //UIS.USER_SETTING_INFORMATION.STEP_TARGET
    private int caloriesTarget;   // UIS.USER_SETTING_INFORMATION.CALORIES_TARGET
    private String language;       // UIS.USER_SETTING_INFORMATION.LANGUAGE
    private int ancsPhone  = 0;     // ANS
    private int ancsSms   = 0;     // ANS
    private int ancsKakao = 0;     // ANS
    private int ancsSecondWind = 0; // ANS

    /**
     * The private constructor leaves getInstance() as the only way to get an instance.
     */
    private UserData(){}



    /**
     * Every call returns the same object, so a write made through one reference is seen through
     * every other.
     */
    public static UserData getInstance() {
        return Singleton.instance;
    }

    /**
     * The JVM initializes this holder class once, on the first getInstance() call, so the profile
     * is created lazily and exactly once.
     */
    private static class Singleton {
        private final static UserData instance = new UserData();
    }

    /**
     * Weight and height arrive as int and are widened into the float fields, so values passed here
     * never have a fractional part.
     */
    public void setBodyInformation(
            int yearOfBirth,
                                   int monthOfBirth,
                                   int dayOfBirth,
                                   int gender,
                                   int weight,
                                   int height) {
        this.setYearOfBirth(yearOfBirth);
        this.setMonthOfBirth(monthOfBirth);
        this.setDayOfBirth(dayOfBirth);
        this.setGender(gender);
        this.setWeight(weight);
        this.setHeight(height);
    }

    /**
     * The fat-burn bounds come min first, then max, which is the reverse of the field order above,
     * so callers must pass them in this parameter order.
     */
    public void setHeartRateInformation(
            int heartRateMax,
            int heartRateRest,
                                   int heartRateTarget,
                                   int heartRateFatBurnMin,
                                   int heartRateFatBurnMax) {
        this.setHeartRateMax(heartRateMax);
        this.setHeartRateRest(heartRateRest);
        this.setHeartRateTarget(heartRateTarget);
        this.setHeartRateFatBurnMin(heartRateFatBurnMin);
        this.setHeartRateFatBurnMax(heartRateFatBurnMax);
    }

    public void setUserSettings(
            int stepTarget,
            int caloriesTarget,
                                String language) {
        this.setStepTarget(stepTarget);
        this.setCaloriesTarget(caloriesTarget);
        this.setLanguage(language);
    }

}
