/*
 * Abstract adapter that gives BandBaseListener's heart-rate callback an empty default body.
 */
package com.beltevio.android.csmsrenewal.listener;

public abstract class HeartRateListener implements BandHeartRateListener {
    @Override
    public void onBandReceivedHeartRate(int position) {

    }
}
