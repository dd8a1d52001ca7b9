/*
 * Attaches a DoFItBandClient, built from the application context, to the DFManager singleton when
 * the service is created. Both public methods detach the current client by passing null and then
 * attach the same client again. The service is not restarted after it is killed.
 */
package com.beltevio.android.csmsrenewal.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.beltevio.android.csmsrenewal.bluetooth.DoFItBandClient;
import com.bravefen.device.dofit.core.DFManager;

/**
 * BandService
 * @dependencies
 *      DFManager
 *      Android
 */

public class BandService extends Service {
    private DFManager mBandManager;
    private DoFItBandClient mDoFItBandClient;

    @Override
    public void onCreate() {
        super.onCreate();


        mBandManager        = DFManager.getInstance();
        mDoFItBandClient    = new DoFItBandClient(getApplicationContext());

        initBandManager();
    }

    /**
     * The client is cleared before the same instance is set again. The null guard covers a manager
     * that getInstance failed to supply.
     */
    public void initBandManager(){
        if(mBandManager != null) {
            mBandManager.setClient(null);
            mBandManager.setClient(mDoFItBandClient);
        }
    }

    /**
     * Does the same work as initBandManager, and can be called again later to reattach the client.
     */
    public void reConnectClient(){
        if(mBandManager != null) {
            mBandManager.setClient(null);
            mBandManager.setClient(mDoFItBandClient);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        stopSelf();
    }
}
