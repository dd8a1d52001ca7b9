/*
 * Holds one timed reading with its activity intensity and two sleep-state values; Lombok adds
 * accessors, equality and both constructors.
 */
package com.bravefen.algorithm.sleep;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class RawSleepData {
	private Date timestamp;
	private int intensityValue; //활동강도
	private int firstSleepState; //1차 수면상태
	private int secondSleepState; //2차 수면상태


}
