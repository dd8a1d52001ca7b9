/*
 * Checks three writes to a registered band: page goals land in characteristic 0xEF26, the
 * heart-rate request shows up as command 52, and a ringing call reaches characteristic 0xEF31
 * through DoFitCallReceiver.
 */
package com.beltevio.android.csmsrenewal.devices;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.telephony.TelephonyManager;

import com.beltevio.android.csmsrenewal.receiver.DoFitCallReceiver;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** What the page and the phone write to a registered band: goals, heart-rate measuring, alerts. */
public class BandSettingsTest extends DeviceJourney {

    @Test
    public void goalsMeasuringAndAnIncomingCallReachTheBand() {
        StandInBand band = new StandInBand("DoFit", "AA:BB:CC:00:00:07");
        BandTest.register(start, band);

        start.send("{\"type\":\"S\",\"code\":\"C134\",\"return\":\"true\",\"desc\":\"goals\",\"params\":{\"stepTarget\":\"9000\",\"caloriesTarget\":\"350\"}}");
        byte[] settings = band.written.get(StandInDevice.uuid16(0xEF26));
        // The step target goes out little-endian: 0x28, 0x23 is 0x2328 = 9000.
        assertArrayEquals("9000 steps", new byte[]{0x28, 0x23}, Arrays.copyOf(settings, 2));

        start.send("{\"type\":\"S\",\"code\":\"C032\",\"return\":\"false\",\"desc\":\"heart rate\",\"params\":{\"play\":\"start\"}}");
        assertTrue("START_MEASURE_HEART_RATE_CONTINUOUS", band.commands.contains(52));

        Intent ringing = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra("state", TelephonyManager.EXTRA_STATE_RINGING).putExtra("incoming_number", "+821012345678");
        // The receiver is invoked directly with a RINGING phone-state intent rather than through
        // the system.
        new DoFitCallReceiver().onReceive(RuntimeEnvironment.getApplication(), ringing);
        start.settleUntil(() -> band.written.containsKey(StandInDevice.uuid16(0xEF31)));
        byte[] alert = band.written.get(StandInDevice.uuid16(0xEF31));
        assertEquals("PHONE_RINGING", 0, alert[0]);
        // The number is sent as +821012345678, but bytes 1 to 12 read 821012345678, so the plus
        // sign is dropped and the twelve digits follow the alert type byte 0.
        assertEquals("821012345678", new String(alert, 1, 12, StandardCharsets.UTF_8));
    }
}
