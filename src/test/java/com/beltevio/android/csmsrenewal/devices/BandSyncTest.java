package com.beltevio.android.csmsrenewal.devices;

import static org.junit.Assert.assertTrue;

import com.beltevio.android.csmsrenewal.start.StartHarness;

import java.util.Calendar;

import org.junit.Test;

import server.ApiServerStandIn;

/** The band's history downloaded, kept in Realm, uploaded as IoT data, and last night's sleep. */
public class BandSyncTest extends DeviceJourney {

    /** Last night from 22:00: an hour up, seven hours still, an hour up; a sample a minute. */
    static void lastNight(StandInBand band) {
        Calendar at = Calendar.getInstance();
        at.add(Calendar.DATE, -1);
        at.set(Calendar.HOUR_OF_DAY, 22);
        at.set(Calendar.MINUTE, 0);
        at.set(Calendar.SECOND, 0);
        band.addSteps((Calendar) at.clone(), 3200, 800, 150, 210);
        band.addCalories((Calendar) at.clone(), 1850, 35);
        band.addStress((Calendar) at.clone(), 42, 71);
        for (int minute = 0; minute < 539; minute += 7) {
            int[] intensities = new int[7];
            for (int i = 0; i < 7; i++) {
                int m = minute + i;
                boolean still = m >= 60 && m < 480;
                intensities[i] = still ? 0 : 40 + m % 7;
                band.addHeartRate((Calendar) at.clone(), still ? 52 + m % 3 : 95 + m % 5);
                at.add(Calendar.MINUTE, 1);
            }
            Calendar first = (Calendar) at.clone();
            first.add(Calendar.MINUTE, -7);
            band.addIntensities(first, intensities);
        }
    }

    static boolean uploaded(String path) {
        return StartHarness.server().received().stream().anyMatch(r -> r.path.equals(path));
    }

    @Test
    public void theHistoryIsDownloadedKeptAndUploadedWithTheNightsSleep() {
        StandInBand band = new StandInBand("DoFit", "AA:BB:CC:00:00:07");
        BandTest.register(start, band);
        lastNight(band);

        start.send("{\"type\":\"S\",\"code\":\"C036\",\"return\":\"true\",\"desc\":\"sync\",\"params\":{\"force\":\"Y\"}}");
        start.settleUntil(() -> uploaded("/api/v1/iotData/heartbeat/insert") && uploaded("/api/v1/iotData/stress/insert"));

        ApiServerStandIn.Received steps = StartHarness.server().received().stream()
                .filter(r -> r.path.equals("/api/v1/iotData/step/insert")).findFirst().get();
        assertTrue(steps.body, steps.body.contains("3200"));
        assertTrue(uploaded("/api/v1/iotData/calorie/insert"));
        assertTrue(uploaded("/api/v1/iotData/intensity/insert"));
        assertTrue("last night's sleep", uploaded("/api/v1/sleep/insert"));
        assertTrue(StartHarness.pageGot("\"code\":\"C133\"", "timestamp"));
    }
}
