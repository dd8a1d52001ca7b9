/*
 * Labels each movement sample as off-wrist, sleep or wake. First, each sample is given an
 * intensity code from a 30-sample moving average. Next, the codes are smoothed by grouping equal
 * runs and absorbing short groups into neighbouring long ones, repeating each smoothing rule until
 * a pass changes nothing. Finally, the codes are mapped through SleepState.fromIntensitySleepInt.
 * Samples of 254 are zeroed before filtering, pairs of them force code 1, and triples force OFF.
 * SleepDuration carries per-sample run lengths from computeDurations to buildStateSequence, which
 * turns them into StateSequence groups for the smoothing passes.
 */
package com.bravefen.algorithm.sleep;

import java.util.Arrays;

class SleepDetector
{

	/**
	 * Averages of at most 1.5 give 1, below 10 give 2, and 10 or more give 3; e.g. 1.5→1, 9.9→2,
	 * 10→3.
	 */
	private int[] classifyIntensity(double[] intensityArray)
	{
		int [] cbt_states = new int[intensityArray.length]; 
		int i=0;
		for (double data : intensityArray){
			int value= data<=1.5?1:data<10?2:3;
				cbt_states[i++]=value;
		}
		return cbt_states;
	}
	
	/**
	 * For each code, a counter counts consecutive samples of that code, capped at 30, and resets
	 * to 0 on any other code. For example, 1,1,2 gives deep 1,2,0 and light 0,0,1. With codes
	 * 1..3, exactly one array is nonzero at each index.
	 */
	private SleepDuration computeDurations(int[] cbt){
		int length=cbt.length;
		int deep_count=0,light_count=0,rem_count=0;
		int[] deepOutALength = new int[length];
		int[] deo1OutLength = new int[length];
		int[] remOutLength = new int[length];
		SleepDuration sleepDuration = new SleepDuration(length);

		
		for (int i=0;i<length;i++) 
		{
			if(cbt[i]==1)
			{
				if(deep_count<30)
					deep_count++;
			}
			else
				deep_count=0;
			deepOutALength[i]=deep_count;
			
			if(cbt[i]==2)
			{
				if(light_count<30)
					light_count++;
			}
			else
				light_count=0;
			deo1OutLength[i]=light_count;
			
			if(cbt[i]==3)
			{
				if(rem_count<30)
					rem_count++;
			}
			else
				rem_count=0;
			remOutLength[i]=rem_count;
				
		}
		sleepDuration.deepRunLengths=deepOutALength;
		sleepDuration.lightRunLengths=deo1OutLength;
		sleepDuration.remRunLengths=remOutLength;
		return sleepDuration;
	}

	/**
	 * The three run lengths summing to exactly 1 marks the first sample of a run, because the cap
	 * at 30 means counters never fall back to 1 inside a run. Each earlier group is closed at i-1
	 * and given the code found at its start; a code outside 1..3 leaves state 0.
	 */
	private StateSequence buildStateSequence(SleepDuration sleepDuration)
	{
		int length=sleepDuration.deepRunLengths.length;
		StateSequence groupedStates = new StateSequence(length);
		// Empty input yields zero-length group arrays; without this return, the final-group code
		// below would index position 0.
		if(length<1)return groupedStates;
		
		int[] deepA = sleepDuration.deepRunLengths;
		int[] light = sleepDuration.lightRunLengths;
		
		int[] rem = sleepDuration.remRunLengths;
		int[] unionDlR = new int[rem.length];
		for(int i=0;i<rem.length;i++){
			unionDlR[i]=deepA[i] + light[i] + rem[i];
		}
		int pntr=0,start_pntr=0;
			

		for(int i=0;i<length;i++)
		{
			if(unionDlR[i]==1)
			{
				
				if(start_pntr<=i-1)
				{
					
					groupedStates.seqs[pntr]=pntr;
					groupedStates.starts[pntr]=start_pntr;
					groupedStates.finishes[pntr]=i-1;
					groupedStates.durations[pntr]=groupedStates.finishes[pntr]-groupedStates.starts[pntr]+1;
					if(deepA[start_pntr]==1)
						groupedStates.states[pntr]=1;
					else if(light[start_pntr]==1)
						groupedStates.states[pntr]=2;
					else
						if(rem[start_pntr]==1)
							groupedStates.states[pntr]=3;
					pntr++;
				}
				start_pntr=i;
			}			
		}
		// The last open group always runs to the end of the series.
		groupedStates.seqs[pntr]=pntr;
		groupedStates.starts[pntr]=start_pntr;
		groupedStates.finishes[pntr]=length-1;
		groupedStates.durations[pntr]=groupedStates.finishes[pntr]-groupedStates.starts[pntr]+1;
		if(deepA[start_pntr]==1)
			groupedStates.states[pntr]=1;
		else if(light[start_pntr]==1)
			groupedStates.states[pntr]=2;
		else
			if(rem[start_pntr]==1)
					groupedStates.states[pntr]=3;
				
		groupedStates.shrink(pntr+1);
		return groupedStates;
		
	}
	
	/**
	 * For each code-2 group of at least 30 samples, adjacent groups shorter than 30 become 2.
	 * Decisions read the unmodified dls, so changes made in one pass do not cascade until
	 * stabilizeLight runs the pass again. For example, groups [3 ×10][2 ×40][1 ×50] become
	 * [2][2][1].
	 */
	private int[] smoothLightStates(SleepDuration sleepDuration)
	{
		int length=sleepDuration.deepRunLengths.length;
		StateSequence groupedStates= buildStateSequence(sleepDuration);
		int[] dls = groupedStates.states;
		int[] dlDurs = groupedStates.durations;
		
		int[] dloL2=(int[])dls.clone();
		int[] dloL3=(int[])dloL2.clone();
		
		int i=0;
		int groupCount= groupedStates.seqs.length;
		for(i=0;i<groupCount;i++)
		{
			if((dls[i]!=2)||(dlDurs[i]<30 ))
				continue; //only long state-2 groups

			
			if((i!=0)&&(dlDurs[i-1]<30))
					dloL3[i-1]=dls[i];
			// short neighbouring groups take this group's state
			if((i!=groupCount-1)&&(dlDurs[i+1]<30))
				dloL3[i+1]=dls[i];
		}
		
		int[] groupMask = new int[length];
		Arrays.fill(groupMask, 0);
		
		int[] groupStarts=(int[])groupedStates.starts.clone();
		int[] groupFinishes=(int[])groupedStates.finishes.clone();
		
		// Expands the group codes back to one code per sample; groups cover every index, so no
		// sample keeps the zero fill.
		for(i=0;i<groupCount;i++)
		{
			if(groupStarts[i]==groupFinishes[i])
				groupMask[groupStarts[i]]=dloL3[i];
			else			
				for(int m=groupStarts[i];m<groupFinishes[i]+1;m++)
					groupMask[m]=dloL3[i];
		}
		return groupMask;
	
	}
	
	
	/**
	 * Any group shorter than 30 directly before a code-1 group becomes 1, whatever the length of
	 * the code-1 group; the loop starts at 1 because the first group has no predecessor.
	 */
	private int[] smoothDeepStates(SleepDuration sleepDuration)
	{
		int length=sleepDuration.deepRunLengths.length;
		StateSequence groupedStates= buildStateSequence(sleepDuration);
		int[] dlDs = groupedStates.states;
		int [] durs= groupedStates.durations;
		
		int[] deepL2=(int[])dlDs.clone();
		int[] deepL3=(int[])deepL2.clone();
		
		int i=0;
		int groupCount= groupedStates.seqs.length;
		for(i=1;i<groupCount;i++)
		{
			if((dlDs[i]!=1))
				continue; //state isn't 1
			
			// a short preceding group becomes state 1
			if(durs[i-1]<30)
				deepL3[i-1]=1;
		}
		
		int[] groupMask = new int[length];
		Arrays.fill(groupMask, 0);
		
		int[] groupStarts=groupedStates.starts;
		int[] groupFinishes=groupedStates.finishes;
		for(i=0;i<groupCount;i++)
		{
			for(int pnt=groupStarts[i];pnt<groupFinishes[i]+1;pnt++)
				groupMask[pnt]=deepL3[i];
		}
		return groupMask;
	}
	/**
	 * Unlike the light pass, only code-2 neighbours are converted, and only next to code-3 groups
	 * of at least 30 samples.
	 */
	private int[] promoteRemNeighbors(SleepDuration sleepDuration)
	{
		int length=sleepDuration.deepRunLengths.length;
		StateSequence groupedStates= buildStateSequence(sleepDuration);
		
		int[] dlDs = groupedStates.states;

		int[] dloL2=(int[])dlDs.clone();
		int[] dloL3=(int[])dloL2.clone();
		
		int i=0;
		int groupCount= groupedStates.seqs.length;
		int[] grpDurs = groupedStates.durations;
		for(i=0;i<groupCount;i++) {
			if((dlDs[i]!=3)||(grpDurs[i]<30))
				continue; //only long state-3 groups
			
			// short neighbouring state-2 groups become state 3
			if((i!=0)&&(dlDs[i-1]==2)&&(grpDurs[i-1]<30))
				dloL3[i-1]=3;
			if((i<groupCount-1)&&(dlDs[i+1]==2)&&(grpDurs[i+1]<30)){
				dloL3[i+1]=3;
			}
		}

		
		int[] groupMask = new int[length];
		Arrays.fill(groupMask, 0);
		
		int[] groupStarts=groupedStates.starts;
		int[] groupFinishes=groupedStates.finishes;
		
		for(i=0;i<groupCount;i++)
		{
			for(int pnt=groupStarts[i];pnt<groupFinishes[i]+1;pnt++)
				groupMask[pnt]=dloL3[i];
		}
		return groupMask;
	}
	/**
	 * Repeats grouping and light smoothing on its own output until a full pass alters no sample,
	 * then returns that fixed point.
	 */
	private int[] stabilizeLight(int[] input){
		int[] sl_out = (int[])input.clone();
		int change=0;
		SleepDuration sleepDuration = computeDurations(sl_out);
		
		int[]sl_l3=smoothLightStates(sleepDuration);
		int sl_length=input.length;
		change=0;
		for(int b=0;b<sl_length;b++)
			if(sl_out[b]!=sl_l3[b])
				change++;
		
		while(change!=0){
			int[] sl_temp=sl_l3.clone();
			sleepDuration = computeDurations(sl_l3);
			sl_l3=smoothLightStates(sleepDuration);
			change=0;
			for(int b=0;b<input.length;b++)
				if(sl_temp[b]!=sl_l3[b])
					change++;
		}
		return sl_l3;
	}
	/**
	 * Same fixed-point loop as stabilizeLight, using the deep rule.
	 */
	private int[] stabilizeDeep(int[] input)
	{
		int[] dloL3 =(int[]) input.clone();
		int change=0;
		SleepDuration sleepDuration = computeDurations(dloL3);
		
		int[] deepGroupSmooth= smoothDeepStates(sleepDuration);
		int length=dloL3.length;
		change=0;
		for(int b=0;b<length;b++)
			change+=dloL3[b]==deepGroupSmooth[b]?0:1;
		
		while(change!=0){
			int[] temp=deepGroupSmooth.clone();
			sleepDuration = computeDurations(deepGroupSmooth);
			deepGroupSmooth=smoothDeepStates(sleepDuration);
			change=0;
			for(int b=0;b<input.length;b++)
				change+=temp[b]==deepGroupSmooth[b]?0:1;
		}
		return deepGroupSmooth;
	}
		
	/**
	 * Same fixed-point loop, using the code-3 neighbour rule.
	 */
	private int[] stabilizeRem(int[] input)
	{
		int change=0;
		int[] dloL3 =(int[])input.clone();
		SleepDuration sleepDuration = computeDurations(dloL3);
		int[] remSmooth=promoteRemNeighbors(sleepDuration);
		change=0;
		for(int b=0;b<dloL3.length;b++)
			change+=dloL3[b]==remSmooth[b]?0:1;
		
		while(change!=0){
			int[] temp=remSmooth.clone();
			sleepDuration = computeDurations(remSmooth);
			remSmooth=promoteRemNeighbors(sleepDuration);
			change=0;
			for(int b=0;b<input.length;b++)
				change+=temp[b]==remSmooth[b]?0:1;
		}
		
		return remSmooth;
	}
	
	public SleepState[] detect(int[] epAccels)
	{
		Filters filters = new Filters();

		int[] clean = new int[epAccels.length];
		for(int i=0;i<clean.length;i++){
			if(epAccels[i]>253) //values above 253 are treated as zero
				clean[i]=0;
			else
				clean[i]=epAccels[i];
		}

		
		// Zeroing values above 253 first keeps those samples from raising the average.
		double[] epAccelsFiltered=filters.movingAverageFilter_f(clean,30);
		int[] cbt_states = classifyIntensity(epAccelsFiltered); 

		// Overrides the classified code after filtering but before smoothing, so these samples
		// take part in grouping as code 1.
		for(int i=1;i<epAccels.length;i++){
			if(epAccels[i-1]==254 && epAccels[i]==254){
				cbt_states[i]=1;
			}
		}

		// Order matters: each stage groups the previous stage's output, so the light, deep and rem
		// rules see the earlier rewrites.
		cbt_states=stabilizeLight(cbt_states);
		cbt_states=stabilizeDeep(cbt_states);
		cbt_states=stabilizeRem(cbt_states);

		SleepState[] cbtStates = new SleepState[epAccels.length];
		for(int i=0;i<cbtStates.length;i++){
			// Codes 1→OFF, 2→SLEEP, 3→WAKE; anything else maps to OFF.
			cbtStates[i] = SleepState.fromIntensitySleepInt(cbt_states[i]);
		}

		 
		
		// Three consecutive 254 values are set OFF after mapping, so smoothing cannot override
		// them; i stops below length-2.
		for(int i=1;i<epAccels.length-2;i++){
			if(epAccels[i-1]==254 && epAccels[i]==254){
				if(epAccels[i+1]==254){
					cbtStates[i-1] = SleepState.OFF;
					cbtStates[i] = SleepState.OFF;
					cbtStates[i+1] = SleepState.OFF;
				}
			}
		}
		return cbtStates;
	}
	
	/**
	 * Parallel arrays indexed by group number; each array is sized to the sample count, the worst
	 * case of one group per sample, until shrink trims them.
	 */
	private class StateSequence
	{
		public int[] seqs;
	    public int[] starts;
	    public int[] finishes;
	    public int[] durations;
	    public int[] states;
	    
	    public StateSequence(int length){
	    	seqs=new int[length];
	        starts=new int[length];
	        finishes=new int[length];
	        durations=new int[length];
	        states=new int[length];	
	    	
	    }
	    public void shrink(int seqLength) {
	        int length=seqLength;
	        seqs=Arrays.copyOf(seqs,length);
	        starts=Arrays.copyOf(starts,length);
	        finishes=Arrays.copyOf(finishes,length);
	        durations=Arrays.copyOf(durations,length);
	        states=Arrays.copyOf(states,length);	
	    }
	}
	/**
	 * Per-sample capped run lengths, one array per intensity code, filled by computeDurations.
	 */
	private class SleepDuration
	{
		private int[] deepRunLengths;
		private int[] lightRunLengths;
		private int[] remRunLengths;
		
		
		public SleepDuration(int length) {
			deepRunLengths = new int[length];
			lightRunLengths = new int[length];
			remRunLengths = new int[length];
		}
	}
}
