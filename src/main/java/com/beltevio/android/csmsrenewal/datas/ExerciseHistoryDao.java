/*
 * Serializable record of one exercise session, whose timestamp string starts empty rather than
 * null.
 */
package com.beltevio.android.csmsrenewal.datas;

import java.io.Serializable;
import java.util.Date;

public class ExerciseHistoryDao implements Serializable {

    public int calories;
    public int duration;
    public int eventCode;
    public int category;
    public Date startDate;
    public Date endDate;
    public String timeStamp = "";
}
