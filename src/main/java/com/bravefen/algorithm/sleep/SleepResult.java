/*
 * Pairs a timestamp with a sleep state, defaulting to the creation time and OFF through the
 * package-private constructor.
 */
package com.bravefen.algorithm.sleep;

import java.util.Date;

public class SleepResult 
{
	private Date timeStamp;
	private SleepState state;


	SleepResult()
	{	
		timeStamp = new Date();
		state=SleepState.OFF;
	}
	
	public Date getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(Date timeStamp) {
		this.timeStamp = timeStamp;
	}
	public SleepState getState() {
		return state;
	}
	public void setState(SleepState state) {
		this.state = state;
	}
}
