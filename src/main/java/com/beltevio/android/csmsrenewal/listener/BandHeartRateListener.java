/*
 * Single-callback contract for receiving a heart-rate value from the band.
 */
package com.beltevio.android.csmsrenewal.listener;

public interface BandHeartRateListener {
    void onBandReceivedHeartRate(int postion);
}
