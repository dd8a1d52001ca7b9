/*
 * A read-only pair of a record time string and an integer heart rate, exposed through getters.
 */
package com.beltevio.android.csmsrenewal.datas.model;

import lombok.Getter;

public class HeartRateModel {

    @Getter private String recordTime;
    @Getter private int heartRate;

    public HeartRateModel(String recordTime, int heartRate) {
        this.recordTime = recordTime;
        this.heartRate = heartRate;
    }
}
