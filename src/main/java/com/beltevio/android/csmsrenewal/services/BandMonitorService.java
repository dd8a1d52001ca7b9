/*
 * A background service that, three seconds after it is created, tries to reconnect the member's
 * band, but only when no activity is running. The delayed task sets up the shared BandUtils if
 * needed, then reads the auto-login flag and the stored band address. It connects only if the band
 * is not already connected. If any check fails, the task returns without connecting, and the
 * service stays alive because onStartCommand asks to be restarted.
 */
package com.beltevio.android.csmsrenewal.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.beltevio.android.csmsrenewal.BaseActivity;
import com.beltevio.android.csmsrenewal.utils.BandUtils;
import com.beltevio.android.csmsrenewal.utils.MPSLog;
import com.beltevio.android.csmsrenewal.utils.SharedPreferencesControl;

/**
 * 모니터링을 위한 밴드 서비스
 */

public class BandMonitorService extends Service
{
    public static final String TAG = BandMonitorService.class.getSimpleName();

    public static final String 	BAND_CONNECT_TAG = ">> BAND - CONNECT " + TAG;

    private BandUtils mBandUtils;

    @Override
    public void onCreate()
    {
        super.onCreate();

        MPSLog.i("BandMonitorService Running");

        // The Handler is built in onCreate, so the task runs once per service creation, 3000 ms
        // later, on the main thread's looper.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                MPSLog.d(BAND_CONNECT_TAG, "=============== onCreate() Start : 밴드 모니터 서비스 등록 ===============");

                // When an activity is running, the whole block is skipped and the service does
                // nothing further.
                if(!BaseActivity.isActivityRun())
                {
                    MPSLog.d(BAND_CONNECT_TAG, ">>> BaseActivity.isActivityRun(): " + BaseActivity.isActivityRun());

                    mBandUtils = BandUtils.shared();

                    // BandUtils is a shared instance, so init runs only the first time, and its
                    // state carries over to later service creations.
                    if(!mBandUtils.isIsInitialized()) {
                        MPSLog.d(BAND_CONNECT_TAG, ">>> mBandUtils not initialized");

                        mBandUtils.init(getApplicationContext(), getApplicationContext());
                    }

                    MPSLog.w ("No Activities Running");

                    SharedPreferencesControl sharedPreferencesControl = SharedPreferencesControl.shared();
                    // The preferences object is initialized with the context before it is read.
                    sharedPreferencesControl.init(getApplicationContext());

                    boolean autoLogin = sharedPreferencesControl.getPreferences("SPC_MEMBER_AUTOLOGIN",false);

                    //NOTE: 자동 로그인 상태가 아니면 밴드 모니터 서비스 등록 하지 않습니다.
                    if(!autoLogin) {
                        MPSLog.d(BAND_CONNECT_TAG, ">>> No autologin");
                        return;
                    }

                    String macAddress = mBandUtils.getMemberBandAddress();
                    MPSLog.d("mac address : " + macAddress);

                    MPSLog.d(BAND_CONNECT_TAG, ">>> macAddress: " + macAddress);

                    // A missing or empty stored address ends the task without a connection
                    // attempt.
                    if( macAddress == null ) {
                      return;
                    }

                    if(macAddress.isEmpty()){
                        return;
                    }

                    // This check keeps a second connect from being issued to an already connected
                    // band.
                    if(!mBandUtils.isBandConnection())
                    {
                        MPSLog.i("Connect to DoFit Band");

                        mBandUtils.connect(macAddress, true);
                    }

                    MPSLog.d(BAND_CONNECT_TAG, "=============== onCreate() End : 밴드 모니터 서비스 등록 ===============");
                }
            }
        }, 3000);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY makes the system recreate the service after it is killed, which runs
        // onCreate and the delayed check again.
        return START_STICKY;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service.
        return null;
    }
}
