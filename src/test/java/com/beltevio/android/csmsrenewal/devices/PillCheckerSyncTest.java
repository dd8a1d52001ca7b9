/*
 * Registers the pill checker, then checks the schedules written to it. It also checks that intake
 * history added on the checker is sent to the server, deleted from the checker and counted to the
 * page.
 */
package com.beltevio.android.csmsrenewal.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beltevio.android.csmsrenewal.start.StartHarness;

import org.junit.Test;

import static com.beltevio.android.csmsrenewal.devices.PillCheckerTest.*;

/** The pill checker's schedules and intake history, after it is registered. */
public class PillCheckerSyncTest extends DeviceJourney {

    @Test
    public void theLocalAlarmsBecomeSchedulesAndTheIntakeHistoryGoesToTheServer() {
        StandInPillChecker checker = register(start);
        // No C163 is sent here; registration alone is expected to lead to a C163 reply with sync Y
        // before the schedules are checked.
        start.settleUntil(() -> StartHarness.pageGot("\"code\":\"C163\"", "\"sync\":\"Y\""));
        assertEquals("the server's three medicines at 8:00 and 21:00", 3, checker.schedules.size());
        assertEquals(2, checker.schedules.stream().filter(s -> s[9] == 8 && s[8] == 0).count());
        assertEquals(1, checker.schedules.stream().filter(s -> s[9] == 21).count());

        // Each entry is year, month, day, hour, minute and second, and the server body is expected
        // to carry each entry as one run of digits, as the two checks below show.
        checker.history.add(new int[]{2026, 12, 11, 8, 5, 30});
        checker.history.add(new int[]{2026, 12, 11, 21, 2, 0});
        syncHistory(start, checker);

        StartHarness.server().received().stream().filter(r -> r.path.equals(HISTORY)).findFirst().ifPresentOrElse(r -> {
            assertTrue(r.body.contains("20261211080530"));
            assertTrue(r.body.contains("20261211210200"));
        }, () -> { throw new AssertionError("no history sent"); });
        assertTrue("the synced history is deleted on the checker", checker.history.isEmpty());
        assertTrue(StartHarness.pageGot("\"code\":\"C163\"", "\"syncCount\":2"));
        assertEquals("the schedules are written again after the sync", 3, checker.schedules.size());
    }
}
