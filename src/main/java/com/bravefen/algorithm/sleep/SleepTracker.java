/*
 * Builds a per-sample sleep labelling from movement and heart rate and records it in the history
 * map twice. First, SleepDetector labels each sample, short OFF gaps inside sleep are filled, and
 * longer OFF runs with heart activity are filled; those depths go to firstSleepState. Each SLEEP
 * run of at least 30 samples is then passed with its heart-rate slice to SleepAnalyzer, and the
 * refined depths go to secondSleepState. heartRateInterval converts movement indices to heart-rate
 * indices by integer division.
 */
package com.bravefen.algorithm.sleep;

import java.util.Arrays;
import java.util.Map;

public class SleepTracker {
	
	private int heartRateInterval = 1;
	
	/**
	 * Returns the first SLEEP index at or after startIx, or -1.
	 */
	private int indexOfNextSleep(SleepState[] sleepStates, int startIx){
		for(int i=startIx;i<sleepStates.length;i++){
			if(sleepStates[i]==SleepState.SLEEP){
				return i;
			}
		}
		return -1;
	}
	/**
	 * Returns the last index of the run, or -1 when the run reaches the end of the array; the
	 * caller then uses the final index.
	 */
	private int endOfSleepRun(SleepState[] sleepStates, int startIx){
		for(int i=startIx;i<sleepStates.length;i++){
			if(sleepStates[i]!=SleepState.SLEEP){
				return i-1;
			}
		}
		return -1;
	}
	/**
	 * The search stops window samples before the end, so callers can look window samples past a
	 * run without going out of bounds.
	 */
	private int indexOfNextOff(SleepState[] sleepStates, int startIx, int window){
		for(int i=startIx;i<sleepStates.length-window;i++){
			if(sleepStates[i]==SleepState.OFF){
				return i;
			}
		}
		return -1;
	}
	private int endOfOffRun(SleepState[] sleepStates, int startIx, int window){
		for(int i=startIx;i<sleepStates.length-window;i++){
			if(sleepStates[i]!=SleepState.OFF){
				return i-1;
			}
		}
		return -1;
	}
	private boolean hasActiveInRange(int[] data, int startIx, int endIx){
		for(int i=startIx;i<endIx;i++){
			if(data[i]>20){
				return true;
			}
		}
		return false;
	}

	/**
	 * An OFF run counts as short when endIx-startIx is at most 60. It becomes SLEEP only when the
	 * 59 samples before and the 59 after are all SLEEP. Starting at 60 keeps the backward check in
	 * bounds. Checks read the original array, so a fill does not enable later fills.
	 */
	private SleepState[] fillShortSleepGaps(SleepState[] sleepStates){
		SleepState[] newStates = Arrays.copyOf(sleepStates, sleepStates.length);
		int startIx = 60;
		
		while(true){
			startIx = indexOfNextOff(sleepStates, startIx, 60);
			if(startIx<0){
				break;
			}
			int endIx = endOfOffRun(sleepStates,startIx+1, 60);
			if(endIx<0){
				break;
			}
			else if(endIx-startIx>60){
				startIx = endIx+1;
				continue;
			}
			
			boolean sleepBefore = true;
			for(int i=startIx-1;i>startIx-60;i--){
				if(sleepStates[i]!=SleepState.SLEEP){
					sleepBefore = false;
					break;
				}
			}
			boolean sleepAfter = true;
			for(int i=endIx+1;i<endIx+60;i++){
				if(sleepStates[i]!=SleepState.SLEEP){
					sleepAfter = false;
					break;
				}
			}
			if(sleepBefore && sleepAfter){
				for(int i=startIx;i<endIx+1;i++){
					newStates[i] = SleepState.SLEEP;
				}
			}
			
			startIx = endIx+1;
		}
		return newStates;
	}
	
	/**
	 * Handles OFF runs with endIx-startIx of at least 30, split into 30-sample segments. A segment
	 * becomes SLEEP when any heart value in it exceeds 20. The leftover tail follows the last
	 * segment's outcome. For example, a run 100..175 gives segments 100..129 and 130..159, and
	 * 160..175 follows the second; with interval 10, the first segment reads heart indices 10..12.
	 */
	private SleepState[] fillSleepByHeartRate(SleepState[] sleepStates, int[] heartRate){
		SleepState[] newStates = Arrays.copyOf(sleepStates, sleepStates.length);
		int startIx=30;
		
		while(true){
			startIx = indexOfNextOff(sleepStates,startIx, 30);
			
			if(startIx<0){
				break;
			}
				
			int endIx = endOfOffRun(sleepStates, startIx+1, 30);

			
			if(endIx<0){
				break;
			}
			else if(endIx-startIx>29){
				// Scans every sample from startIx-1 back to index 0, not a fixed window.
				boolean sleepBefore = true;
				for(int i=startIx-1;i>-1;i--){
					if(sleepStates[i]!=SleepState.SLEEP){
						sleepBefore = false;
						break;
					}
				}
				// only filled when a non-sleep state precedes the off run
				if(!sleepBefore){
					int n = (endIx-startIx)/30;
					boolean fill = false;
					for(int i=0;i<n;i++){
						int segStart = i*30+startIx;
						int segEnd = segStart+30;
						if(hasActiveInRange(heartRate, segStart/heartRateInterval, ((segEnd-1)/heartRateInterval)+1)){
							for(int j=segStart;j<segEnd;j++){

								newStates[j] = SleepState.SLEEP;
							}
							fill = true;
						}else{
							fill = false;
						}
					}
					if(fill){
						int segStart = startIx+(n*30);
						for(int j=segStart;j<=endIx;j++){
							newStates[j] = SleepState.SLEEP;
						}
					}
				}
			}
		
			startIx=endIx+1;
		}

		return newStates;
		
	}
	
	public void setHeartRateInterval(int x){
		this.heartRateInterval = x;
	}
	
	public Map<String,SleepAnalysisRunner.HistoryData> analyzeSleep(Map<String,SleepAnalysisRunner.HistoryData> historyData, int []accel,int []hr,int rhr){
		// Fewer than 30 samples return null before detection.
		if(accel.length<30) return null;
		SleepDetector sleepDetector = new SleepDetector();
		SleepState[] state = sleepDetector.detect(accel);
		state = fillShortSleepGaps(state);
		state = fillSleepByHeartRate(state, hr);
		// Reapplied because the two fill passes can turn these forced OFF samples into SLEEP.
		for(int i=1;i<accel.length-2;i++){
			if(accel[i-1]==254 && accel[i]==254){
				if(accel[i+1]==254){
					state[i-1] = SleepState.OFF;
					state[i] = SleepState.OFF;
					state[i+1] = SleepState.OFF;
				}
			}
		}
		int i=0;
		// The i-th key in the map's iteration order takes state i, so the map must not hold more
		// entries than there are samples.
		for(String key:historyData.keySet()){
			SleepAnalysisRunner.HistoryData td = historyData.get(key);
			td.firstSleepState = state[i++].getDepth();
		}
		int startIx = 0;
		SleepAnalyzer saInternal = new SleepAnalyzer();
		saInternal.setHearatRateInterval(heartRateInterval);
		while(true){
			startIx = indexOfNextSleep(state, startIx);
			if(startIx<0){
				break;
			}
			
			int endIx = endOfSleepRun(state,startIx);
			if(endIx<0){
				endIx = accel.length-1;
			}			
			// Runs shorter than 30 samples stay labelled SLEEP.
			if(endIx-startIx+1<30){
				startIx = endIx+1;
				continue;
			}
			
			int[] sleepAccel = Arrays.copyOfRange(accel, startIx, endIx+1);
			// Heart slice bounds use the same integer division as fillSleepByHeartRate; the end is
			// made exclusive by adding 1.
			int[] sleepHr = Arrays.copyOfRange(hr, startIx/heartRateInterval, (endIx/heartRateInterval)+1);
			SleepState[] newState=saInternal.getSleepData(sleepAccel, sleepHr, rhr);
			i=0;
			// Overwrites the run in place with SleepAnalyzer's labels; newState must hold at least
			// as many entries as the run.
			for(int j=startIx;j<startIx+(endIx-startIx+1);j++){
				state[j]=newState[i++];
			}
			startIx = endIx+1;
			
			if(startIx>=accel.length){
				break;
			}
		}

		i=0;
		for(String key:historyData.keySet()){
			SleepAnalysisRunner.HistoryData td = historyData.get(key);
			td.secondSleepState = state[i++].getDepth();
		}
		return historyData;
	}
}
