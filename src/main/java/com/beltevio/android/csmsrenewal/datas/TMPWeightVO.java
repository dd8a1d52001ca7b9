/*
 * Serializable pair of an int value named temp and its Date timestamp.
 */
package com.beltevio.android.csmsrenewal.datas;

import java.io.Serializable;
import java.util.Date;

public class TMPWeightVO implements Serializable {
	public int temp;
	public Date timestamp;
}
