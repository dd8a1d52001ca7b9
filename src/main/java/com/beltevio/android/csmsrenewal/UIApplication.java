/*
 * Sets up process-wide services when the Android application starts. onCreate logs the internal
 * files tree, then configures the Realm database and the file downloader. It then subscribes to
 * local events, binds the notification monitor service, initializes the band helper and starts its
 * monitor service, registers a screen on/off receiver, and finally clears alarms whose type is not
 * zero. createNotificationChannel and the event receiver both read the static context stored in
 * onCreate, so they depend on onCreate having run first. Head-up notification events arrive
 * through the local event bus and are reposted through a Handler.
 */
package com.beltevio.android.csmsrenewal;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.google.firebase.FirebaseApp;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.beltevio.android.csmsrenewal.events.CommonEvent;
import com.beltevio.android.csmsrenewal.events.LocalEventBus;
import com.beltevio.android.csmsrenewal.events.LocalReceiver;
import com.beltevio.android.csmsrenewal.receiver.ScreenOnOffReceiver;
import com.beltevio.android.csmsrenewal.services.BandMonitorService;
import com.beltevio.android.csmsrenewal.services.NotificationCollectorMonitorService;
import com.beltevio.android.csmsrenewal.utils.BandUtils;
import com.beltevio.android.csmsrenewal.utils.MPSLog;
import com.beltevio.android.csmsrenewal.utils.alarms.Alarm;
import com.beltevio.android.csmsrenewal.utils.alarms.AlarmIntentService;
import com.beltevio.android.csmsrenewal.utils.alarms.AlarmStorage;
import com.beltevio.android.csmsrenewal.utils.alarms.AlarmUtil;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.net.Proxy;
import java.security.SecureRandom;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import net.danlew.android.joda.JodaTimeAndroid;

public class UIApplication extends BaseApplication {

    /**
     * Set at the start of onCreate to the application itself and null before that, so the static
     * helpers that read it must not run any earlier.
     */
    private static Context applicationContext;

    private static String notificationChannelId = "Notification_com.beltevio.android.csmsrenewal.mygenomestory";
    /**
     * Becomes true only after a channel is actually created on API 26 or newer; on older versions
     * every call checks again and just returns the id.
     */
    private static boolean notificationChannelCreated = false;
    /**
     * Kept in a field so onTerminate can unsubscribe the same instance that onCreate subscribed.
     */
    private ApplicationEventReceiver applicationEventReceiver;

    private NotificationMonitorServiceConnection notificationMonitorServiceConnection;
    public BandUtils mBandUtils = null;
    private BroadcastReceiver mScreenOnOffReceiver;

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before any other setup so that code triggered further down can already use
        // applicationContext().
        applicationContext = this;

        //Firebase 초기화;
        FirebaseApp.initializeApp(this);

        //joda(Time library) 플랫폼 별 초기화
        JodaTimeAndroid.init(this);

        // Walks the files directory for logging only; nothing is changed on disk.
        listingFiles();

        byte[] key = new byte[64];
        SecureRandom secureRandom = new SecureRandom();
        secureRandom.nextBytes(key);

        // If Realm setup throws, only the message is logged and startup continues without a
        // default configuration.
        try {
            Realm.init(this);
            // With deleteRealmIfMigrationNeeded, a schema mismatch against version 3 wipes the
            // local database instead of migrating it.
            RealmConfiguration config = new RealmConfiguration.Builder()
                    .name("beltevio-kr.realm")
                    .schemaVersion(3)
                    .deleteRealmIfMigrationNeeded()
                    .compactOnLaunch((long totalBytes, long usedBytes) -> {
                        // Despite the MB names, both values are in KiB. For example, 30,720,000
                        // total bytes give 30,000 and 15,360,000 used bytes give 15,000. The
                        // difference of 15,000 exceeds 10 * 1024 = 10,240, so compaction runs.
                        long KIB = 1024;
                        long totalUsedMB = (totalBytes / KIB);
                        long usedBytesMB = (usedBytes / KIB);
                        // Compact when more than 10 MiB of the file is unused
                        MPSLog.i(String.format(Locale.getDefault(), "Realm Database using total : %d KiB, use : %d Kib", totalUsedMB, usedBytesMB));

                        return totalUsedMB - usedBytesMB > 10 * KIB;
                    })
                    .build();

            Realm.setDefaultConfiguration(config);
        } catch (Exception e) {
            MPSLog.e(e.getMessage());
        }

        // The downloader connects with a 15-second timeout and bypasses any proxy.
        initDownloader();

        applicationEventReceiver = new ApplicationEventReceiver();
        // Only CommonEvent instances reach the receiver, which acts on a single data value.
        LocalEventBus.getInstance(getApplicationContext()).subscribe(CommonEvent.class, applicationEventReceiver);

        notificationMonitorServiceConnection = new NotificationMonitorServiceConnection();
        Intent notificationMonitorIntent = new Intent(getApplicationContext(), NotificationCollectorMonitorService.class);
        // BIND_AUTO_CREATE creates the service if it is not already running; the connection
        // callbacks do nothing with the binder.
        getApplicationContext().bindService(notificationMonitorIntent, notificationMonitorServiceConnection, Context.BIND_AUTO_CREATE);

        //Init band
        mBandUtils = BandUtils.shared();
        // Skips init when the shared helper has already been initialized elsewhere.
        if (!mBandUtils.isIsInitialized()) {
            mBandUtils.init(this, getApplicationContext());
        }
        // The check avoids starting a second copy. If startService throws, for example under
        // background start limits on newer Android, the exception is logged and startup continues.
        if (!isServiceRunning(BandMonitorService.class)) {
            try {
                startService(new Intent(getApplicationContext(), BandMonitorService.class));
            } catch(Exception e) {
                MPSLog.e(e.toString());
            }
        }
        mScreenOnOffReceiver = new ScreenOnOffReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Screen on/off broadcasts are delivered only to receivers registered at runtime, which is
        // why this receiver is registered in code.
        registerReceiver(mScreenOnOffReceiver, filter);
        // Runs after the band setup so that mBandUtils is set when heart rate measuring is
        // stopped.
        cancelExerciseAlarm();
    }

    /**
     * Matches by fully qualified class name against the services reported by ActivityManager.
     */
    private boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Cancels and deletes every stored alarm with a non-zero type and keeps type 0 alarms. Heart
     * rate measuring is stopped once for each alarm removed. The month field is zero-based, so
     * month 0, date 5, 7:03 is logged as "1-5 07:03".
     */
    private void cancelExerciseAlarm() {
        AlarmStorage alarmStorage = new AlarmStorage(this);
        AlarmUtil alarmUtil = new AlarmUtil(this);
        for (Alarm alarm : alarmStorage.getAlarms()) {
            if (alarm.type != 0) {
                alarmUtil.cancelAlarm(alarm);
                alarmStorage.deleteAlarm(alarm);
                if(mBandUtils != null) {
                    mBandUtils.stopMeasuringHeartRate();
                }
                MPSLog.i(String.format(Locale.getDefault(), "Clear exercise alarms %d-%d %02d:%02d", alarm.month + 1, alarm.date, alarm.hour, alarm.minute));
            }
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        LocalEventBus.getInstance(getApplicationContext()).unsubscribe(applicationEventReceiver);
    }

    private void listingFiles() {
        File filesDir = new File(getFilesDir().getAbsolutePath());
        listingFiles(filesDir, 0);
    }

    /**
     * Recurses into subdirectories and indents four spaces per level, so depth 2 gets 8 spaces.
     * Sizes are integer-divided down to MiB, so any file under 1 MiB shows as 0. Exceptions are
     * printed rather than thrown.
     */
    private void listingFiles(File rootDir, int depth) {
        File targetDir = new File(rootDir.getAbsolutePath());
        File[] fileList = targetDir.listFiles();

        try {
            String prefixSpace = "";
            for (int i = 0; i < depth; i++) {
                prefixSpace += "    ";
            }
            MPSLog.i("\n");
            MPSLog.i(prefixSpace + targetDir.getAbsolutePath());
            for (File file : fileList) {
                MPSLog.i(prefixSpace
                        + " - "
                        + String.format(Locale.getDefault(), "[listingFiles] name: %s, size: %d MiB", file.getName(), file.length() / 1024 / 1024));
                if (file.isDirectory())
                    listingFiles(file, depth + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initDownloader() {
        FileDownloader.setupOnApplicationOnCreate(this)
                .connectionCreator(new FileDownloadUrlConnection
                        .Creator(new FileDownloadUrlConnection.Configuration()
                        .connectTimeout(15000) // set connection timeout.
                        .proxy(Proxy.NO_PROXY) // set proxy
                ));
    }

    public static Context applicationContext() {
        return applicationContext;
    }

    /**
     * Returns the same channel id on every call, so callers can pass it even below API 26, where
     * channels do not exist.
     */
    public static String createNotificationChannel() {
        if (notificationChannelCreated) {
            return notificationChannelId;
        }

        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = applicationContext().getString(R.string.text_notification_channel_1);
            String description = applicationContext().getString(R.string.text_notification_channel_2);
            // High importance allows heads-up display. In the vibration pattern, the first 1000 ms
            // is the delay before vibrating and the second 1000 ms is the vibration itself. Public
            // lock screen visibility shows the full content.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(notificationChannelId, name, importance);
            channel.setDescription(description);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{1000, 1000});
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            NotificationManager notificationManager = applicationContext().getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
            notificationChannelCreated = true;
        }

        return notificationChannelId;
    }

    /**
     * Acts only on events whose data is EVENT_HEADUP_NOTIFICATION and ignores all others.
     */
    public class ApplicationEventReceiver extends LocalReceiver {

        @Override
        public void onEvent(final CommonEvent event) {

            String receivedClassName = event.getClassType().toString();
            MPSLog.d("==================================================");
            MPSLog.d(receivedClassName + ": " + event.getData());
            MPSLog.d("==================================================");

            final String data = event.getData();
            // Data must be non-null, because a switch on a null String throws
            // NullPointerException.
            switch (data) {
                case "EVENT_HEADUP_NOTIFICATION":
                    // The payload must carry notificationId, title, body, alarm, icon and intent.
                    // Both icon and notificationId are unboxed to int, so a missing value throws.
                    Map<String, Object> payload = event.getPayload();
                    Integer notificationId = (Integer) payload.get("notificationId");
                    String title = (String) payload.get("title");
                    String text = (String) payload.get("body");
                    Alarm alarm = (Alarm) payload.get("alarm");
                    int id = (int) payload.get("icon");
                    Intent intent = (Intent) payload.get("intent");
                    int delay = 0;
                    // Below API 26 the repost waits 3000 ms; on 26 and above it runs with no
                    // delay.
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        delay = 3000;
                    }

                    // A Handler created without a Looper binds to the current thread's looper, so
                    // this event must be delivered on a looper thread.
                    new Handler().postDelayed(() -> {
                        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        // The original notification is cancelled, and then the content is shown
                        // again under a new id.
                        notificationManager.cancel(notificationId);

                        // The new id is the current Unix seconds modulo Integer.MAX_VALUE; for
                        // example, 2,147,483,650 seconds gives 3. Two calls within the same second
                        // get the same id.
                        int notifyID = (int) ((new Date().getTime() / 1000L) % Integer.MAX_VALUE);
                        AlarmIntentService.showNotificationNew(applicationContext(), title, text, id, alarm, notifyID, intent);
                    }, delay);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Both callbacks are empty; the class exists only to supply bindService with a connection
     * object.
     */
    private class NotificationMonitorServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }
}
