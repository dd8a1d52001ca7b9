/*
 * Runs one logged-in session through three band failures in turn: a newly paired band with no
 * history, a band that stops answering during a forced sync, and Bluetooth switched off. Each step
 * first records a size or count (commands sent, enable requests, page scripts) and then inspects
 * only what came after it, because the harness keeps everything from earlier steps.
 */
package com.beltevio.android.csmsrenewal.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;

import com.beltevio.android.csmsrenewal.start.StartHarness;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** What the app checks on the band: an empty history, a band that does not answer, Bluetooth off. */
public class BandErrorsTest extends DeviceJourney {

    /**
     * Counts the recorded outgoing intents that ask the user to turn Bluetooth on. Comparing the
     * count before and after a step isolates that step's request.
     */
    private long askedToTurnOn() {
        return start.external.stream().filter(i -> BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(i.getAction())).count();
    }

    @Test
    public void anEmptyHistoryASilentBandAndBluetoothOff() {
        StandInBand band = new StandInBand("DoFit", "AA:BB:CC:00:00:07");
        BandTest.register(start, band);
        // the app syncs a band it has just paired; this one has no history yet
        start.settleUntil(() -> StartHarness.pageGot("\"code\":\"C133\"", "timestamp"));
        start.settle();
        // An empty history must not lead to any request under /api/v1/iotData/.
        assertFalse("nothing to upload", StartHarness.server().received().stream().anyMatch(r -> r.path.startsWith("/api/v1/iotData/")));

        band.answering = false;
        start.settle();
        // Only commands sent after this index are examined, so the sync command 1 found below
        // belongs to the forced sync and not to the sync done after pairing.
        int before = band.commands.size();
        start.send("{\"type\":\"S\",\"code\":\"C036\",\"return\":\"true\",\"desc\":\"sync\",\"params\":{\"force\":\"Y\"}}");
        assertTrue(band.commands.subList(before, band.commands.size()).contains(1));
        // The web view is hidden while the sync runs.
        assertFalse(start.webView().getVisibility() == View.VISIBLE);
        // the app gives the band thirty seconds, then ends the sync (DATA_SYNC_END) and shows the page again
        for (int halfMinute = 0; halfMinute < 2; halfMinute++) start.settleUntil(() -> band.commands.subList(before, band.commands.size()).contains(0));
        start.settleUntil(() -> start.webView().getVisibility() == View.VISIBLE);
        assertTrue(band.commands.subList(before, band.commands.size()).contains(0));
        assertEquals(View.VISIBLE, start.webView().getVisibility());

        long asked = askedToTurnOn();
        int scripts = StartHarness.scripts().size();
        // The adapter is disabled and the STATE_OFF broadcast is sent, so the app sees both.
        // Exactly one new enable request and a C132 script to the page are expected.
        shadowOf(StandInDevice.adapter()).setEnabled(false);
        Intent off = new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
        RuntimeEnvironment.getApplication().sendBroadcast(off);
        start.settle();
        assertEquals(asked + 1, askedToTurnOn());
        assertTrue(StartHarness.scripts().subList(scripts, StartHarness.scripts().size()).stream()
                .anyMatch(s -> s.contains("\"code\":\"C132\"")));
    }
}
