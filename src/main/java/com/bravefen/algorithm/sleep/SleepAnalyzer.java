/*
 * Reclassifies one stretch of samples into DEEP or REM using heart rate, with movement feeding an
 * extra mask. getSleepData returns all OFF unless some heart-rate value exceeds 30. Otherwise
 * heart rate is stretched to one value per movement sample, averaged, scaled to a percent of the
 * baseline, and held steady through small changes. Each sample is then compared with the latest
 * preceding trough, and the results are turned into 0/1 masks cleaned by opening and closing.
 * windowSize and heartRateInterval are read on each call, so the setters must run before
 * getSleepData.
 */
package com.bravefen.algorithm.sleep;

import java.util.Arrays;

final class SleepAnalyzer {

    /**
     * Window length handed to both moving-average filters in getSleepData.
     */
    private int windowSize = 30;
    /**
     * Movement samples per heart-rate sample, used as the expansion factor in expandByFactor.
     */
    private int heartRateInterval = 10;
    
    
    /**
     * Expresses each value as a percent of baseline, e.g. 66 with baseline 60 gives 110; a zero
     * baseline gives Infinity or NaN under double division.
     */
    private double[] scaleToPercent(double[] data, int baseline)
    {
        int length=data.length;
        double[] result=new double[length];
        for (int i=0;i<length;i++) 
        {
            result[i]=(data[i]/baseline)*100;
        }
        return result;
    }
    
    /**
     * Keeps the last accepted value until a sample differs from it by more than threshold, e.g.
     * threshold 1 turns 100, 100.5, 101.5 into 100, 100, 101.5; an empty array throws at data[0].
     */
    private double[] holdWithThreshold(double[] data, int threshold)
    {
        double[] result=new double[data.length];
        double lastVal = data[0];
        for(int i=0;i<data.length;i++)
        {
            if(Math.abs(data[i]-lastVal)>threshold)
                lastVal=data[i];
            
                result[i]=lastVal;
        }
        return result;
    }

    /**
     * Strict comparison: a value equal to cutoff maps to 0, unlike thresholdAtLeast.
     */
    private int[] thresholdAbove(double[] data, int cutoff)
    {
        int[] result=new int[data.length];
        for(int i=0;i<data.length;i++)
            result[i]=data[i]>cutoff?1:0;
        return result;
    }
    
    /**
     * Erosion first removes runs of ones no longer than size-1 that are followed by a zero, e.g.
     * size 3 turns 0,1,1,0 into all zeros; dilation then regrows the surviving runs.
     */
    private int[] openMask(int[] data, int size)
    {
        return dilate(erode(data,size),size);
    }
   
    /**
     * Fills short zero gaps, e.g. size 3 turns 0,1,0,0,1,0,0,0 into 0,1,1,1,1,0,0,0; the gap at
     * 2..3 is bridged and the trailing growth is eroded back.
     */
    private int[] closeMask(int[] data, int size)
    {
        return erode(dilate(data,size),size);
    }

    /**
     * Each one at index i sets out[i..i+size-1]; start indices stop at length-size, so ones in the
     * last size-1 positions are not copied.
     */
    private int[] dilate(int[] data, int size)
    {
        int[] out = new int[data.length]; 
        Arrays.fill(out,0);
        for(int i=0;i<data.length-size+1;i++)
        {
            if(data[i]==1)
                    for(int n=i;n<i+size;n++)
                        out[n]=1;
        }
        return out;
    }
    
    /**
     * Each zero at index i (from size-1 on) clears the size-1 positions before it, so a run of
     * ones loses its last size-1 entries when a zero follows it.
     */
    private int[] erode(int[] data, int size)
    {
        int[] temp2 = data.clone();
        
        // modify a copy of the data, not dependable on the data itself
        for(int i=size-1;i<temp2.length;i++)
        {
            if(data[i]==0)
                for(int n=i-size+1;n<i;n++)
                    temp2[n]=0; 
        }
        return temp2;
    }

    /**
     * Marks a local minimum where a fall is followed by a rise, storing its value and leaving 0
     * elsewhere; e.g. 5,3,4 gives 0,3,0. The backward pass copies a trough leftward across equal
     * values, but it never writes index 0. A trough whose value is 0 looks the same as no trough.
     */
    private double[] extractTroughs(double[] values)
    {
        int length=values.length;
        double[] trough_mask = new double[length];
        boolean increasing=true;
        
        for(int i=1;i<length;i++)
        {
            if((values[i-1]<values[i])&&(!increasing)){
                trough_mask[i-1]=values[i-1];
                increasing=true;
            }
            if((values[i-1]>values[i])&&(increasing)){
                increasing=false;
            }
        }
        double[] min=trough_mask.clone();
        for(int i=length-1;i>1;i--) {
            if(min[i]!=0)
            {
                if(values[i-1]==values[i])
                    min[i-1]=min[i];
            } 
        }
        return min;
    }

    /**
     * Divides each sample by the latest nonzero trough at or before it, e.g. 99 after a trough of
     * 90 gives 110; before the first trough the result is 100. reference must be at least as long
     * as sleepHeart.
     */
    private double[] normalizeByReference(double[] sleepHeart, double[] reference)
    {
        double[] result = new double[sleepHeart.length];
        double lastVal =0;
        for (int i=0;i<result.length;i++) {
            if(reference [i]!=0)
                lastVal=reference[i];
            
            if(lastVal!=0)
                result[i]  = sleepHeart[i]/lastVal*100;
            else
                result[i]=100;
        }
        return result;
    }
    private int[] thresholdAtLeast(double[] data, int cutoff)
    {
        int  [] result = new int[data.length];
        for(int i=0;i<result.length;i++)
            result[i]=data[i] >=cutoff ? 1:0;
        return result;
    }
    /**
     * A sample is 1 only when data is below cutoff and hr is below max; hr must have at least
     * data.length entries.
     */
    private int[] combineMasks(double[] data, int cutoff, int[] hr, int max)
    {
        int[] temp1 = new int[data.length];

        for(int i=0;i<data.length;i++)
            temp1[i]=data[i]<cutoff?1:0;

        int[] temp2 = new int[hr.length];
        for(int i=0;i<hr.length;i++)
            temp2[i]=hr[i]<max?1:0;

        int length = temp1.length;
        int[] temp = new int[length];
        for(int i=0;i<length;i++)
        {
            temp[i]=temp1[i]*temp2[i];
        }
        
        return temp;
    }
    
    /**
     * Output length follows data; REM wherever aboveMask is 1, DEEP everywhere else.
     */
    private SleepState[] toSleepStates(int[] data,int[] aboveMask,int[] lowMask)
    {
        int length=data.length;
        SleepState[] result = new SleepState[length];
        for(int i=0;i<length;i++)
        {
            if(aboveMask[i]==1)
                result[i]=SleepState.REM;
            else result[i]=SleepState.DEEP;
        }
        return result;
    }
    
    public void setWindowSize(int windowSize) 
    {
        this.windowSize=windowSize;
    }

    public void setHearatRateInterval(int heartRateInterval) 
    {
            this.heartRateInterval=heartRateInterval;
    }
    
    /**
     * Output is factor times longer, and zeros are replaced by the last nonzero value. Each input
     * is shifted one slot: with factor 2, [3,5] becomes 5,3,3,5, because the first factor-1 slots
     * take the last nonzero value of the whole array.
     */
    private int[] expandByFactor(int[] data, int factor)
    {
    	// expand the data by a factor
        int[] result=new int[data.length*factor];
        Arrays.fill(result,0);
        
        int val = 0;
        for (int x : data)
        {
        	if(x!=0) val=x;
        }
        for(int i=0;i<factor;i++){
        	result[i] = val;
        }
        for(int i=factor;i<result.length+1;i++){
        	if(data[(int)(i/factor)-1]!=0) val = data[(int)(i/factor)-1];
        	result[i-1]=val;
        }
        return result;
    }
    
    /**
     * Strict: a maximum of exactly 30 counts as no signal.
     */
    private boolean hasHighValue(int[] data){
    	for(int i:data){
    		if(i>30)
    			return true;
    	}
    	return false;
    }

    public SleepState[] getSleepData(int[] accels, int[] heartRate, int baseIO) {
    	Filters filters = new Filters();
    	// With no heart-rate value above 30, every movement sample is OFF.
    	if(!hasHighValue(heartRate)){
    		SleepState[] cbtStates = new SleepState[accels.length];
    		for(int i=0;i<cbtStates.length;i++){
    			cbtStates[i] = SleepState.OFF;
    		}
    		return cbtStates;
    	}
    	
    	int[] accelFiltered = filters.movingAverageFilter(accels, windowSize);

        // The stretched series has heartRate.length*heartRateInterval entries, one per movement
        // sample when the caller's slices line up.
        int[] heartExpanded = expandByFactor(heartRate, heartRateInterval);
        double[] heartAvg = filters.movingAverageFilter_f(heartExpanded, windowSize);
        double[] heartPerc = scaleToPercent(heartAvg, (baseIO));
        double[] heartAdj = holdWithThreshold(heartPerc,1);;

        // 1 where heart rate is above 95% of baseline, with zero gaps shorter than 30 closed.
        int[] heartLow = closeMask(thresholdAbove(heartAdj, 95), 30);
        double[] hrMin = extractTroughs(heartAdj);
        
        double[] heartNormAll=normalizeByReference(heartAdj, hrMin);            
        // 1 where heart rate is at least 5% above the last trough; opening drops brief spikes and
        // closing joins nearby runs.
        int[] heartAboveAmp2 = closeMask(openMask(thresholdAtLeast(heartNormAll,(int)(100+5)),10),10);
        // 1 where heart rate is below 95% of the last trough and filtered movement is below 3,
        // with isolated short runs removed.
        int[] maskLight = openMask(combineMasks(heartNormAll, (int)(100-5), accelFiltered, 3),5);
        
        SleepState[] cbtStates = toSleepStates(maskLight,heartAboveAmp2,heartLow);
        return cbtStates;

    }

}
