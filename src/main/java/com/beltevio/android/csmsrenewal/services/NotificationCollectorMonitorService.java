/*
 * Checks, only when the service is created, whether the app's notification listener service is
 * running in this process. If it is not, the listener component is disabled and then re-enabled so
 * the system binds it again. Binding returns a plain Binder with no methods of its own.
 */
package com.beltevio.android.csmsrenewal.services;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;

import com.beltevio.android.csmsrenewal.utils.MPSLog;

import java.util.List;

/**
 * Keeps the app's notification listener (DoFitNotificationService) running: when it is not, its
 * component is switched off and on so the system binds it again.
 */
public class NotificationCollectorMonitorService extends Service {

    private final IBinder binder = new Binder();

    @Override
    public void onCreate() {
        super.onCreate();
        ensureCollectorRunning();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private void ensureCollectorRunning() {
        ComponentName collector = new ComponentName(this, DoFitNotificationService.class);
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // On recent Android versions this call reports only the caller's own services;
        // Integer.MAX_VALUE asks for as many as it will return.
        List<ActivityManager.RunningServiceInfo> running = manager.getRunningServices(Integer.MAX_VALUE);
        if (running != null) {
            for (ActivityManager.RunningServiceInfo service : running) {
                // The listener counts as running only when both the component and the pid match
                // this process.
                if (collector.equals(service.service) && service.pid == android.os.Process.myPid()) {
                    MPSLog.d("NotificationCollectorMonitorService - collector is running");
                    return;
                }
            }
        }
        MPSLog.d("NotificationCollectorMonitorService - collector is not running, rebinding");
        PackageManager pm = getPackageManager();
        // The disable must come before the enable for the toggle to take effect. DONT_KILL_APP
        // keeps the app process running through both changes.
        pm.setComponentEnabledSetting(collector, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(collector, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }
}
