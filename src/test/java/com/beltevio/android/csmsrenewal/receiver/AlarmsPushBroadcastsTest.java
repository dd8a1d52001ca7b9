/*
 * Logs in through StartHarness, then delivers alarms, pushes and broadcasts by calling the service
 * or receiver Android would start, and reads the results from Robolectric's shadows of the alarm,
 * notification, location and vibrator services. An alarm is fired by taking the saved intent from
 * a scheduled PendingIntent and running AlarmIntentService on it. A push goes through
 * AppFirebaseMessagingService.onMessageReceived. A notification tap is replayed by passing the
 * content intent's saved intent to FirebaseMessageClickReceiver.
 */
package com.beltevio.android.csmsrenewal.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.beltevio.android.csmsrenewal.BaseActivity;
import com.beltevio.android.csmsrenewal.services.AppFirebaseMessagingService;
import com.beltevio.android.csmsrenewal.start.StartHarness;
import com.beltevio.android.csmsrenewal.ui.common.BluetoothDisconnectActivity;
import com.beltevio.android.csmsrenewal.ui.main.ExerciseFreeMainActivity;
import com.beltevio.android.csmsrenewal.utils.alarms.Alarm;
import com.beltevio.android.csmsrenewal.utils.alarms.AlarmIntentService;
import com.beltevio.android.csmsrenewal.utils.alarms.AlarmStorage;
import com.beltevio.android.csmsrenewal.utils.alarms.AlarmUtil;
import com.google.firebase.messaging.RemoteMessage;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Alarms, pushes and system broadcasts, started the way Android starts them. */
@RunWith(RobolectricTestRunner.class)
public class AlarmsPushBroadcastsTest {

    /**
     * The logged-in app; tests send it page messages, wait with settle and read its current
     * activity.
     */
    private StartHarness start;
    private Application app;

    @Before
    public void logIn() {
        app = RuntimeEnvironment.getApplication();
        // The first test relies on the alarms that this log-in stores and schedules.
        start = StartHarness.launchAndAgree().logIn();
    }

    @After
    public void close() {
        start.close();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf(app.getSystemService(AlarmManager.class));
    }

    /** The alarm manager fires the next alarm: its intent goes to the service it names. */
    private void fireNextAlarm() {
        // getNextScheduledAlarm is the earliest alarm; its operation is a PendingIntent whose
        // saved intent carries the alarm id and type extras.
        fire(shadowOf(alarms().getNextScheduledAlarm().operation).getSavedIntent());
    }

    /** The service handles the alarm on its own worker thread and stops itself when done. */
    private void fire(Intent fired) {
        AlarmIntentService service = Robolectric.buildIntentService(AlarmIntentService.class, fired).create().get();
        // Building the service does not start it, so onStartCommand is called by hand with start
        // id 1.
        service.onStartCommand(fired, 0, 1);
        // The work runs on the service's worker thread, so the test waits until the service stops
        // itself, then settles once more for what it posted to the screen.
        start.settleUntil(() -> shadowOf(service).isStoppedBySelf());
        start.settle();
    }

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        // getDeclaredField sees only fields declared on the class given, so callers pass the
        // declaring class, such as BaseActivity for the current activity.
        Field field = type.getDeclaredField(name);
        // Needed to read a non-public field.
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void theMedicineListBecomesAlarmsThatShowThePopupComeBackTomorrowAndTakingIsSent() throws Exception {
        Set<Alarm> stored = new AlarmStorage(app).getAlarms();
        // Log-in turned the medicine list into two stored alarms: one at 08:00 with two medicines
        // and one at 21 o'clock with one medicine.
        assertEquals(2, stored.size());
        assertTrue(stored.stream().anyMatch(a -> a.hour == 8 && a.minute == 0 && a.mMedicineAlarms.size() == 2));
        assertTrue(stored.stream().anyMatch(a -> a.hour == 21 && a.mMedicineAlarms.size() == 1));
        // Each stored alarm is also scheduled with the alarm manager.
        assertEquals(2, alarms().getScheduledAlarms().size());

        Intent fired = shadowOf(alarms().getNextScheduledAlarm().operation).getSavedIntent();
        // The id is read before firing; -1 would mean the extra is missing.
        int firedId = fired.getIntExtra(AlarmIntentService.KEY_ALARM_ID, -1);
        fireNextAlarm();

        // The medicine popup is a field of BaseActivity, read by reflection.
        Object popup = field(start.activity(), BaseActivity.class, "mMedicinePopup");
        assertNotNull(popup);
        assertTrue(((android.app.Dialog) popup).isShowing());
        // The fired alarm stays stored with isSnooze N instead of being removed, so it fires again
        // the next day.
        assertTrue("the fired alarm is kept for its next time",
                new AlarmStorage(app).getAlarms().stream().anyMatch(a -> a.id == firedId && "N".equals(a.isSnooze)));

        ((android.app.Dialog) popup).findViewById(com.beltevio.android.csmsrenewal.R.id.btn_finish).performClick();
        // Tapping btn_finish sends the taking in the background, so the test waits for that
        // request before checking its body.
        start.settleUntil(() -> StartHarness.server().received().stream().anyMatch(r -> r.path.equals("/api/v1/medicine/take/history/insert")));
        assertTrue("taking the medicines is sent", StartHarness.server().received().stream()
                .anyMatch(r -> r.path.equals("/api/v1/medicine/take/history/insert") && r.body.contains("\"takeMedicineYn\":\"Y\"")));
    }

    @Test
    public void withNoScreenOpenAnAlarmNotifiesAndItsTapOpensTheApp() {
        // Closing the harness first leaves no screen open, so the fired alarm must notify instead
        // of showing the popup.
        start.close();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        fireNextAlarm();

        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        // Exactly one notification, for the single alarm fired.
        assertEquals(1, shown.size());
        // The tap is replayed by passing the saved intent of the notification's content
        // PendingIntent to FirebaseMessageClickReceiver.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        new FirebaseMessageClickReceiver().onReceive(app, tap);
        Intent opened = shadowOf(app).getNextStartedActivity();
        // ispush and pushtype medicine mark the opened activity as started from the alarm.
        assertTrue(opened.getBooleanExtra("ispush", false));
        assertEquals("medicine", opened.getStringExtra("pushtype"));
    }

    @Test
    public void afterABootTodaysRemainingAlarmsAreScheduledAgain() {
        AlarmUtil util = new AlarmUtil(app);
        // Every stored alarm is cancelled first, so only what the boot receiver schedules is
        // counted.
        for (Alarm alarm : new AlarmStorage(app).getAlarms()) util.cancelAlarm(alarm);
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        AlarmStorage storage = new AlarmStorage(app);
        Calendar now = Calendar.getInstance();
        // Two alarms for today: 901 at 23:59, still ahead, and 902 at 00:00, already past.
        storage.saveAlarm("gildong", "later", 901, now.get(Calendar.MONTH), now.get(Calendar.DATE), 23, 59, 0);
        storage.saveAlarm("gildong", "gone", 902, now.get(Calendar.MONTH), now.get(Calendar.DATE), 0, 0, 0);

        // The receiver is called directly with the boot broadcast.
        new MedicineBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarms().getNextScheduledAlarm().triggerAtTime);
        // The count is only bounded from below; the checks that matter are that the next alarm
        // falls later today and that 902 is absent.
        assertTrue(scheduled.size() >= 1);
        assertTrue(at.after(now));
        assertEquals(now.get(Calendar.DATE), at.get(Calendar.DATE));
        // Each scheduled PendingIntent is opened so its alarm id can be compared with 902.
        assertFalse("an alarm already past today is not scheduled", scheduled.stream()
                .anyMatch(a -> shadowOf(a.operation).getSavedIntent().getIntExtra(AlarmIntentService.KEY_ALARM_ID, -1) == 902));
    }

    @Test
    public void withoutNotificationAccessTheAppAsksForItOnEachReturn() {
        // Pausing and resuming the current activity stands for leaving the app and coming back to
        // it.
        start.current().pause().resume();
        start.settle();
        // The current activity's custom popup must show the alarm access warning.
        android.widget.TextView message = ((BaseActivity) start.activity()).mCustomPopup.findViewById(com.beltevio.android.csmsrenewal.R.id.tv_message);
        assertEquals(app.getString(com.beltevio.android.csmsrenewal.R.string.text_permission_alarm_access_warning), message.getText().toString());
    }

    @Test
    public void aPushNotifiesConfirmsAndItsTapOpensThePage() {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        AppFirebaseMessagingService service = Robolectric.buildService(AppFirebaseMessagingService.class).create().get();
        Map<String, String> data = new HashMap<>();
        data.put("title", "새 소식");
        data.put("message", "건강 리포트가 도착했습니다");
        data.put("menu_code", "0");
        service.onMessageReceived(new RemoteMessage("sender", data));
        // A push without pushPk is dropped before any notification is shown.
        assertTrue("a push without pushPk shows nothing", shadowOf(notifications).getAllNotifications().isEmpty());

        // The same map is reused, so the second push carries the title, message and menu_code plus
        // pushPk.
        data.put("pushPk", "100000005");
        service.onMessageReceived(new RemoteMessage("sender", data));
        start.settle();

        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("새 소식", shown.extras.getString(Notification.EXTRA_TITLE));
        // The push is confirmed to the server with a PUT whose body carries its pushPk.
        assertTrue(StartHarness.server().received().stream()
                .anyMatch(r -> r.method.equals("PUT") && r.body.contains("100000005")));
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        new FirebaseMessageClickReceiver().onReceive(app, tap);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertTrue(opened.getBooleanExtra("ispush", false));
        // The push's menu_code reaches the opened activity as the menucode extra.
        assertEquals("0", opened.getStringExtra("menucode"));
    }

    @Test
    public void broadcastsReachTheirEffect() {
        // Only requests made after this index are searched, so a pairing-list request from log-in
        // does not count.
        int requests = StartHarness.server().received().size();
        new ScreenOnOffReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        start.settle();
        assertTrue(StartHarness.server().received().subList(requests, StartHarness.server().received().size()).stream()
                .anyMatch(r -> r.path.equals("/api/v1/device/pairing/list")));

        // A disconnect broadcast opens BluetoothDisconnectActivity, and not marked as a push.
        new BluetoothDisconnectReceiver().onReceive(app, new Intent(BluetoothDisconnectReceiver.RECEIVER_FILTER));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(BluetoothDisconnectActivity.class.getName(), opened.getComponent().getClassName());
        assertFalse(opened.hasExtra("ispush"));

        // Android hands a receiver the activity that registered it; Robolectric hands its base context, so the
        // location broadcast is delivered here as Android delivers it.
        android.content.BroadcastReceiver gps = shadowOf(app).getRegisteredReceivers().stream()
                .map(w -> w.broadcastReceiver).filter(r -> r instanceof GpsOnOffReceiver).findFirst().get();
        // The receiver is unregistered while it is called by hand and registered again afterwards,
        // so the app keeps it as it was.
        app.unregisterReceiver(gps);
        android.location.LocationManager location = app.getSystemService(android.location.LocationManager.class);
        // With both providers off, the activity is expected to open the location source settings
        // for a result.
        shadowOf(location).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, false);
        gps.onReceive(start.activity(), new Intent(android.location.LocationManager.PROVIDERS_CHANGED_ACTION));
        app.registerReceiver(gps, new android.content.IntentFilter(android.location.LocationManager.PROVIDERS_CHANGED_ACTION));
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(start.activity()).getNextStartedActivityForResult().intent.getAction());

        // Delivery through sendBroadcast is queued, so the main looper is idled before checking
        // the 2000 ms vibration and the started MedicineAlarmService.
        app.sendBroadcast(new Intent(MedicineAlarmReceiver.RECEIVER_FILTER));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2000, shadowOf(app.getSystemService(android.os.Vibrator.class)).getMilliseconds());
        assertEquals(com.beltevio.android.csmsrenewal.services.MedicineAlarmService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void anExerciseAlarmOfTheFreeExerciseScreenNotifiesAndItsTapOpensIt() {
        // C093 with status start opens the free exercise screen; tapping btn_exercise there
        // schedules its exercise alarm.
        start.send("{\"type\":\"S\",\"code\":\"C093\",\"return\":\"true\",\"desc\":\"free\",\"params\":{\"status\":\"start\"}}");
        start.activity().findViewById(com.beltevio.android.csmsrenewal.R.id.btn_exercise).performClick();
        start.settle();
        // The exercise alarm is the scheduled one whose alarm type extra is above 0.
        Intent fired = alarms().getScheduledAlarms().stream().map(a -> shadowOf(a.operation).getSavedIntent())
                .filter(i -> i.getIntExtra(AlarmIntentService.KEY_ALARM_TYPE, 0) > 0).findFirst().get();
        // Pausing and stopping the screen puts the app in the background before the alarm fires,
        // so the alarm is expected to notify.
        start.current().pause().stop();

        fire(fired);
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals(com.beltevio.android.csmsrenewal.R.mipmap.ic_launcher_noti, shown.getSmallIcon().getResId());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("exercise", tap.getStringExtra("pushtype"));

        // A fake app task with ExerciseFreeMainActivity on top, set on the ActivityManager, lets
        // the click receiver find that screen in the app's task; the tap must then open that
        // screen.
        android.app.ActivityManager.AppTask task = org.robolectric.shadows.ShadowAppTask.newInstance();
        android.app.ActivityManager.RecentTaskInfo top = new android.app.ActivityManager.RecentTaskInfo();
        top.topActivity = new android.content.ComponentName(app, ExerciseFreeMainActivity.class);
        shadowOf(task).setTaskInfo(top);
        shadowOf(app.getSystemService(android.app.ActivityManager.class)).setAppTasks(List.of(task));
        new FirebaseMessageClickReceiver().onReceive(app, tap);
        assertEquals(ExerciseFreeMainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
