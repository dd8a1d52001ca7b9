/*
 * Checks that after logging out and in again, the app learns of the pill checker paired earlier
 * and reconnects to it. The checker is registered through PillCheckerTest.register and the link
 * ends with the logout. The test then waits for the 17-3 message and advertises until the app
 * connects.
 */
package com.beltevio.android.csmsrenewal.devices;

import static org.junit.Assert.assertTrue;

import com.beltevio.android.csmsrenewal.start.StartHarness;

import org.junit.Test;

/** The server keeps the devices paired: logged in again, the app reads them back and looks for the registered checker. */
public class PairedDevicesTest extends DeviceJourney {

    @Test
    public void aRegisteredCheckerIsToldToThePageAndScannedForAfterLoggingInAgain() {
        StandInPillChecker checker = PillCheckerTest.register(start);
        start.send("{\"type\":\"S\",\"code\":\"C004\",\"return\":\"false\",\"desc\":\"logout\",\"params\":{}}");
        start.settleUntil(() -> !StandInDevice.isConnected(checker.device.getAddress()));
        // Replies from before logging in are skipped, because each search below starts at this
        // index.
        int before = StartHarness.scripts().size();

        start.logIn();
        start.settleUntil(() -> StartHarness.scripts().subList(before, StartHarness.scripts().size()).stream()
                .anyMatch(s -> s.contains("\"code\":\"17-3\"")));
        assertTrue(StartHarness.scripts().subList(before, StartHarness.scripts().size()).stream().anyMatch(s ->
                s.contains("\"code\":\"17-3\"") && s.contains("\"deviceCateCode\":\"8005\"") && s.contains("\"devicePk\":\"5001\"")));

        // Advertising is repeated for at most ten rounds, so a scan the app starts in any of those
        // rounds still sees the checker; the loop stops as soon as the address is connected.
        for (int i = 0; i < 10 && !StandInDevice.isConnected(checker.device.getAddress()); i++) {
            checker.advertise();
            start.settle();
        }
        assertTrue("the app scanned for the checker and connected it", StandInDevice.isConnected(checker.device.getAddress()));
    }
}
