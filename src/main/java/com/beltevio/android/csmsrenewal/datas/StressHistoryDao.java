/*
 * Serializable holder for one stress reading: timestamp, sdnn, average, minimum and maximum heart
 * rate, and category.
 */
package com.beltevio.android.csmsrenewal.datas;

import java.io.Serializable;
import java.util.Date;

public class StressHistoryDao implements Serializable{

    public Date timestamp;
    public int sdnn;
    public int heartRateAvreg;
    public int heartRateMin;
    public int heartRateMax;
    public int category;

}
