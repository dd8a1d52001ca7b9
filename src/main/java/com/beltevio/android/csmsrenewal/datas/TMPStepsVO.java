/*
 * Serializable record of steps, calories, a Date timestamp and a stepForm string.
 */
package com.beltevio.android.csmsrenewal.datas;

import java.io.Serializable;
import java.util.Date;

public class TMPStepsVO implements Serializable {

	public int steps;
	public int calories;
	public Date timestamp;
	public String stepForm;

}
