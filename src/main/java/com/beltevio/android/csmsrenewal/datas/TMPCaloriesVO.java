/*
 * Serializable record of calories, which start at 0, plus activities and a Date timestamp.
 */
package com.beltevio.android.csmsrenewal.datas;

import java.io.Serializable;
import java.util.Date;

public class TMPCaloriesVO implements Serializable{

	public int calories = 0;
	public int activities;
	public Date timestamp;
	
}
