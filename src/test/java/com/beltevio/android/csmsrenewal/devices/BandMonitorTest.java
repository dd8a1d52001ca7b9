package com.beltevio.android.csmsrenewal.devices;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beltevio.android.csmsrenewal.services.BandMonitorService;
import com.beltevio.android.csmsrenewal.utils.BandUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/** With no screen open, the monitor service connects the stored band again. */
public class BandMonitorTest extends DeviceJourney {

    @Test
    public void theMonitorReconnectsTheStoredBandWhenNoScreenIsOpen() {
        StandInBand band = new StandInBand("DoFit", "AA:BB:CC:00:00:07");
        BandTest.register(start, band);
        start.send("{\"type\":\"S\",\"code\":\"C005\",\"return\":\"false\",\"desc\":\"auto login\",\"params\":{\"autoLogin\":\"Y\"}}");
        band.away = true;
        band.dropLink();
        start.close();
        start.settleUntil(() -> !BandUtils.shared().isBandConnection());
        assertFalse(BandUtils.shared().isBandConnection());

        band.away = false;
        Robolectric.buildService(BandMonitorService.class).create();
        for (int i = 0; i < 10 && !BandUtils.shared().isBandConnection(); i++) {
            start.settle();
            band.advertise();
        }
        assertTrue(BandUtils.shared().isBandConnection());
    }
}
