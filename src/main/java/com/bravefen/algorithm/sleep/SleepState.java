package com.bravefen.algorithm.sleep;

public enum SleepState 
{

	/**  
	 * Wrist is off.
	 */
	OFF(0),
	
	/**
	 * Deep sleep
	 */
	DEEP(1),
	
	/**
	 * Light sleep
	 */
	LIGHT(2),
	
	/**
	 * REM sleep
	 */
	REM(3),
	
	/**
	 * Wake
	 */
	WAKE(4),
	
	/**
	 * The wrist is on and the sleep algorithm does not know what the sleep state is yet. This must be determined by the
	 * heart rate.
	 */
	SLEEP(100);
	
	/**
	 * The constructor always overwrites this default.
	 */
	private int depth=1;

	private SleepState(int depth)
	{
		this.depth=depth;
	}
	
	public int getDepth() 
	{
		return this.depth;
	}

	/**
	 * Maps SleepDetector classes: 1 to OFF, 2 to SLEEP, 3 to WAKE; any other value gives OFF.
	 */
	public static SleepState fromIntensitySleepInt(int currentInt) {
		switch(currentInt){
			case 1:
				return OFF; 

			case 2:
				return SLEEP;
			case 3:
				return WAKE;

		}
		return OFF; 
	}

	/**
	 * Reverse of getDepth for 0 to 4; 100 and unknown values give OFF.
	 */
	public static SleepState fromInt(int currentInt){
		switch(currentInt){
		case 0:
			return OFF; 
		case 1:
			return DEEP;
		case 2:
			return LIGHT;
		case 3:
			return REM;
		case 4:
			return WAKE;
		}
		return OFF;
	}
	
}
