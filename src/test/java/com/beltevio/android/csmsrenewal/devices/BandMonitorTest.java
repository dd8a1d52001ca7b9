/*
 * Shows that the band comes back with no screen open. After registration and auto login, the band
 * drops its link while away and the app closes. BandMonitorService is then created on its own and
 * keeps settling while the band advertises until the link returns. A broadcast sent straight to
 * AlarmReceiver must then start a sync, seen as command 1 in the band's log.
 */
package com.beltevio.android.csmsrenewal.devices;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.beltevio.android.csmsrenewal.receiver.AlarmReceiver;
import com.beltevio.android.csmsrenewal.services.BandMonitorService;
import com.beltevio.android.csmsrenewal.utils.BandUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** With no screen open, the monitor service connects the stored band again; the periodic broadcast syncs it. */
public class BandMonitorTest extends DeviceJourney {

    @Test
    public void theMonitorReconnectsTheStoredBandWhenNoScreenIsOpenAndThePeriodicBroadcastSyncsIt() {
        StandInBand band = new StandInBand("DoFit", "AA:BB:CC:00:00:07");
        BandTest.register(start, band);
        start.send("{\"type\":\"S\",\"code\":\"C005\",\"return\":\"false\",\"desc\":\"auto login\",\"params\":{\"autoLogin\":\"Y\"}}");
        // The band is marked away before its link drops, and only marked back once the app has
        // seen the disconnection.
        band.away = true;
        band.dropLink();
        start.close();
        start.settleUntil(() -> !BandUtils.shared().isBandConnection());
        assertFalse(BandUtils.shared().isBandConnection());

        band.away = false;
        Robolectric.buildService(BandMonitorService.class).create();
        // Up to ten rounds, each settling the looper and advertising again, stopping as soon as
        // the band counts as connected.
        for (int i = 0; i < 10 && !BandUtils.shared().isBandConnection(); i++) {
            start.settle();
            band.advertise();
        }
        assertTrue(BandUtils.shared().isBandConnection());

        // the periodic sync broadcast, when it arrives, starts a sync of the connected band
        int before = band.commands.size();
        // setClass makes the broadcast explicit, so it reaches AlarmReceiver directly.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AlarmReceiver.RECEIVER_FILTER)
                .setClass(RuntimeEnvironment.getApplication(), AlarmReceiver.class));
        start.settleUntil(() -> band.commands.subList(before, band.commands.size()).contains(1));
        assertTrue(band.commands.subList(before, band.commands.size()).contains(1));
    }
}
