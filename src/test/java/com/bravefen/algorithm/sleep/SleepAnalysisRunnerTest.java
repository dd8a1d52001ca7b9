/*
 * Runs SleepAnalysisRunner over synthetic minute-by-minute nights. A long still stretch must yield
 * a graded sleep segment within the night, an all-active night no segment, and too few samples no
 * analysis. Two samples in one minute must count once. Heart rates go in a map keyed by minute,
 * filled by the same helper that builds the samples.
 */
package com.bravefen.algorithm.sleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDateTime;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SleepAnalysisRunnerTest {

    /** One sample a minute from 22:00: an active evening, a still night, an active morning. */
    private static List<RawSleepData> night(int activeMinutes, int stillMinutes, Map<String, Integer> heartRates, int stillIntensity) {
        Calendar start = Calendar.getInstance();
        start.set(2026, Calendar.DECEMBER, 1, 22, 0, 0);
        List<RawSleepData> samples = new ArrayList<>();
        int total = activeMinutes + stillMinutes + activeMinutes;
        for (int minute = 0; minute < total; minute++) {
            boolean still = minute >= activeMinutes && minute < activeMinutes + stillMinutes;
            RawSleepData sample = new RawSleepData();
            sample.setTimestamp(new java.util.Date(start.getTimeInMillis() + minute * 60_000L));
            sample.setIntensityValue(still ? stillIntensity : 40 + minute % 7);
            samples.add(sample);
            // Keys use yyyy-MM-dd HH:mm, so samples in the same minute share one heart rate.
            heartRates.put(new LocalDateTime(sample.getTimestamp()).toString("yyyy-MM-dd HH:mm"), still ? 52 + minute % 3 : 95 + minute % 5);
        }
        return samples;
    }

    @Test
    public void aStillNightGivesAGradedSleepSegment() throws Exception {
        Map<String, Integer> heartRates = new HashMap<>();
        List<RawSleepData> samples = night(60, 420, heartRates, 0);

        List<RawSleepData> analysed = new SleepAnalysisRunner(60).startSleepAnalysis(samples, heartRates);
        JSONObject sleep = SleepAnalysisRunner.extractSleepSegment(analysed, 40);

        assertNotNull(sleep);
        JSONArray segments = sleep.getJSONArray("list");
        assertTrue(segments.length() >= 1);
        JSONObject segment = segments.getJSONObject(0);
        String startAt = segment.getString("sleepStartDateTime");
        String endAt = segment.getString("sleepEndDateTime");
        // The timestamps are fixed-width yyyyMMddHHmmss strings, so string comparison follows
        // time. The start must lie between 23:00 and 02:00, and the end after 05:00 and no later
        // than 07:01.
        assertTrue(startAt + " is in the night", startAt.compareTo("20261201230000") >= 0 && startAt.compareTo("20261202020000") < 0);
        assertTrue(endAt + " ends by the morning", endAt.compareTo("20261202050000") > 0 && endAt.compareTo("20261202070100") <= 0);
        int grade = Integer.parseInt(segment.getString("sleepEvalGrade"));
        assertTrue(grade >= 1 && grade <= 3);
        assertTrue(segment.getJSONArray("listSleepDetail").length() >= 1);
    }

    @Test
    public void aNightOfMovementGivesNoSleepAndTooFewSamplesNoAnalysis() throws Exception {
        Map<String, Integer> heartRates = new HashMap<>();
        // night(240, 0) is 480 active samples with no still stretch, so no segment is found.
        List<RawSleepData> samples = night(240, 0, heartRates, 0);
        List<RawSleepData> analysed = new SleepAnalysisRunner(60).startSleepAnalysis(samples, heartRates);
        assertNull(SleepAnalysisRunner.extractSleepSegment(analysed, 40));

        Map<String, Integer> fewRates = new HashMap<>();
        // night(20, 10) gives only 50 samples, and startSleepAnalysis returns null instead of a
        // list.
        assertNull(new SleepAnalysisRunner(60).startSleepAnalysis(night(20, 10, fewRates, 0), fewRates));
    }

    @Test
    public void samplesInTheSameMinuteCountOnce() {
        Map<String, Integer> heartRates = new HashMap<>();
        List<RawSleepData> samples = night(40, 40, heartRates, 0);
        // A second sample 10 seconds after the sixth falls in the same minute and is inserted
        // beside it. The analysed list must have one entry fewer than the input.
        RawSleepData copy = new RawSleepData(new java.util.Date(samples.get(5).getTimestamp().getTime() + 10_000L), 3, 0, 0);
        samples.add(6, copy);
        int before = samples.size();
        List<RawSleepData> analysed = new SleepAnalysisRunner(60).startSleepAnalysis(samples, heartRates);
        assertEquals(before - 1, analysed.size());
    }
}
