/*
 * Serializable pair of an int heart rate and its Date timestamp.
 */
package com.beltevio.android.csmsrenewal.datas;

import java.io.Serializable;
import java.util.Date;

public class TMPHeartRateVO implements Serializable {
	public int heartRate;
	public Date timestamp;
}
