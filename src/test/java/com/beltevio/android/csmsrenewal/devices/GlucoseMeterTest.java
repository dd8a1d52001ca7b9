/*
 * Drives a glucose meter through the page's bridge messages: a scan (C020), a register (C021,
 * answered with C026), two record fetches (C023) and a registered check (C025). Each step sends a
 * JSON message through start, waits until the expected reply script appears, and asserts on the
 * collected scripts or on the saved last sequence. The meter's records list is grown between steps
 * so that each fetch has something new to report.
 */
package com.beltevio.android.csmsrenewal.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beltevio.android.csmsrenewal.start.StartHarness;
import com.beltevio.android.csmsrenewal.utils.DataShareUtils;

import java.util.Arrays;

import org.junit.Test;

public class GlucoseMeterTest extends DeviceJourney {

    @Test
    public void glucoseScanRegisterReadRecords() {
        // The meter already holds one reading, 97, before it is registered, and the first fetch
        // must not return it.
        StandInGlucoseMeter meter = new StandInGlucoseMeter("CareSens N Premier", "AA:BB:CC:00:00:04", new java.util.ArrayList<>(Arrays.asList(97)));
        start.send("{\"type\":\"S\",\"code\":\"C020\",\"return\":\"true\",\"desc\":\"scan\",\"params\":{\"request\":\"Y\",\"fail\":\"\"}}");
        meter.advertise();
        start.settle();
        assertTrue(StartHarness.scripts().stream().anyMatch(s -> s.contains("\"code\":\"C020\"") && s.contains("AA:BB:CC:00:00:04")));

        start.send("{\"type\":\"S\",\"code\":\"C021\",\"return\":\"false\",\"desc\":\"register\",\"params\":{\"address\":\"AA:BB:CC:00:00:04\",\"conn\":\"Y\"}}");
        start.settleUntil(() -> StartHarness.pageGot("\"code\":\"C026\""));
        assertTrue(StartHarness.scripts().stream().anyMatch(s -> s.contains("\"code\":\"C026\"")));
        // These two are added after pairing, so they are the ones the first fetch must report.
        meter.records.addAll(Arrays.asList(105, 142));

        start.send("{\"type\":\"S\",\"code\":\"C023\",\"return\":\"true\",\"desc\":\"records\",\"params\":{}}");
        start.settleUntil(() -> StartHarness.pageGot("\"code\":\"C023\"", "\"recordValue\":142"));
        start.settle();

        assertTrue("the record stored before registration was deleted as it paired", StartHarness.scripts().stream()
                .anyMatch(s -> s.contains("\"code\":\"C023\"") && s.contains("\"recordValue\":105")
                        && s.contains("\"recordValue\":142") && !s.contains("\"recordValue\":97")));

        // By now the meter has held three records (97, 105, 142), and the value stored under the
        // prefix joined with the address is expected to be 3.
        assertEquals("the last sequence is kept", 3,
                DataShareUtils.getSpcMemberUniqueIntValue("SPC_DHC_GLUCOSE_DEVICE_LAST_SEQ" + "AA:BB:CC:00:00:04", 0));
        meter.records.add(188);
        // Only scripts after this count are searched, so the earlier C023 reply, which holds 105,
        // cannot satisfy the check.
        int replies = StartHarness.scripts().size();
        start.send("{\"type\":\"S\",\"code\":\"C023\",\"return\":\"true\",\"desc\":\"records again\",\"params\":{}}");
        start.settleUntil(() -> StartHarness.pageGot("\"recordValue\":188"));
        String newer = StartHarness.scripts().subList(replies, StartHarness.scripts().size()).stream()
                .filter(s -> s.contains("\"code\":\"C023\"")).findFirst().get();
        assertTrue(newer, newer.contains("\"recordValue\":188") && !newer.contains("\"recordValue\":105"));

        start.send("{\"type\":\"S\",\"code\":\"C025\",\"return\":\"true\",\"desc\":\"registered?\",\"params\":{}}");
        java.util.List<String> scripts = StartHarness.scripts();
        // No settle comes between the send and this read, so the C025 reply must already be the
        // newest script.
        String check = scripts.get(scripts.size() - 1);
        assertTrue(check, check.contains("\"code\":\"C025\"") && check.contains("\"conn\":\"Y\""));
    }
}
