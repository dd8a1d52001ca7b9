/*
 * Handles a fired alarm intent. Under a wake lock that turns the screen on, it reads the alarm
 * from the intent extras, cancels and deletes it, and for a non-snooze medicine alarm (type 0)
 * schedules the same hour and minute again one day later. If an activity is in the foreground, a
 * medicine alarm is only posted on the local event bus and nothing more is shown. Otherwise a
 * notification with a custom layout is shown and an EVENT_HEADUP_NOTIFICATION event is sent. Types
 * 1 to 4 give exercise notifications. onHandleIntent sets the static name and time fields, and
 * getIntent reads them, so they must be set before any medicine notification is built.
 */
package com.beltevio.android.csmsrenewal.utils.alarms;

import android.app.ActivityManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.beltevio.android.csmsrenewal.BaseActivity;
import com.beltevio.android.csmsrenewal.R;
import com.beltevio.android.csmsrenewal.UIApplication;
import com.beltevio.android.csmsrenewal.datas.MedicineAlarm;
import com.beltevio.android.csmsrenewal.events.CommonEvent;
import com.beltevio.android.csmsrenewal.events.LocalEventBus;
import com.beltevio.android.csmsrenewal.receiver.FirebaseMessageClickReceiver;
import com.beltevio.android.csmsrenewal.ui.main.ExerciseFreeMainActivity;
import com.beltevio.android.csmsrenewal.ui.main.MainActivity;
import com.beltevio.android.csmsrenewal.utils.CommonUtils;
import com.beltevio.android.csmsrenewal.utils.DataShareUtils;
import com.beltevio.android.csmsrenewal.utils.MPSLog;
import com.beltevio.android.csmsrenewal.utils.SharedPreferencesControl;
import com.bravefen.device.dofit.core.DFManager;
import com.bravefen.device.dofit.enums.ANSCategoryCode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * IntentService delivers each intent to onHandleIntent on a single worker thread, one at a time,
 * so two alarms firing together are handled in sequence rather than in parallel.
 */
public class AlarmIntentService extends IntentService {

    public static final String ALARM_WENT_OFF_ACTION = AlarmIntentService.class.getName() + ".ALARM_WENT_OFF";

    /**
     * These are the Bundle keys under which an alarm's fields travel in intent extras.
     */
    public static final String KEY_ALARM_DATE    = "alarm_date";
    public static final String KEY_ALARM_MONTH   = "alarm_month";
    public static final String KEY_ALARM_HOUR    = "alarm_hour";
    public static final String KEY_ALARM_MINUTE  = "alarm_minute";
    public static final String KEY_ALARM_TYPE    = "alarm_type";
    public static final String KEY_SNOOZE        = "alarm_snooze";
    public static final String KEY_ALARM_NAME    = "alarm_name";
    public static final String KEY_ALARM_TIME    = "alarm_time";
    public static final String KEY_ALARM_ID      = "alarm_id";
    public static final String KEY_ALARM_USER_ID = "alarm_user_id";
    public static final String KEY_ALARM_MEDICINE_LIST = "alarm_medicine_list";

    /**
     * The last handled alarm's name and its HHmm time are kept in static fields so the static
     * getIntent can put them into the medicine PendingIntent; each new alarm overwrites them.
     */
    private static String name = "";
    private static String time = "";


    /**
     * The name passed to IntentService is used to name its worker thread.
     */
    public AlarmIntentService(){
        super(AlarmIntentService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Context context  = getApplicationContext();

        ActivityManager activityManager = (ActivityManager)getSystemService(context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfos = activityManager.getRunningTasks(Integer.MAX_VALUE);
        List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();

        final PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is taken. ON_AFTER_RELEASE keeps
        // it lit briefly after release. The finally block releases the lock on every path,
        // including the early returns and caught exceptions.
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "SecondWind:WakeLock");
        wakeLock.acquire();
        try {
            Alarm alarm = AlarmUtil.readAlarm(intent.getExtras());
            MPSLog.d("--------------------> ALARM SERVICE type:" + alarm.type);

            MPSLog.d("--------------------> alarm data:" + alarm.date + ", alarm hours: " + alarm.hour + ", alarm.minute: " + alarm.minute);
            name  = alarm.name;
            // The time is zero-padded to four digits. For example, hour 7 and minute 5 give
            // "0705", which is later turned into display text and put into intent maps.
            time  = String.format("%02d%02d", alarm.hour, alarm.minute);
            AlarmUtil alarmUtil       = new AlarmUtil(context);
            AlarmStorage alarmStorage = new AlarmStorage(context);

            // 알람 취소..
            alarmUtil.cancelAlarm(alarm);
            // The fired alarm is cancelled in the scheduler and removed from storage before
            // anything else. A daily medicine alarm is then created again below as a new entry.
            alarmStorage.deleteAlarm(alarm);

            MPSLog.d("AlarmIntentService", "BaseActivity.isActivityExist(): " + BaseActivity.isActivityExist() + ", BaseActivity.isActivityRun(): " + BaseActivity.isActivityRun());
            MPSLog.d("============== topActivity name :" + CommonUtils.getTopActivityClassName(context));

            // Type 0 is the medicine alarm, which repeats unless its snooze flag is something
            // other than "N". Other types are not rescheduled here.
            if(alarm.type == 0) {
                if ("N".equals(alarm.isSnooze)) {
                    // Worked example: an alarm at 08:30 firing on the 14th sets today's hour and
                    // minute, then adds one day, giving the 15th at 08:30. The seconds and
                    // milliseconds stay as they were at the current moment.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.HOUR_OF_DAY, alarm.hour);
                    calendar.set(Calendar.MINUTE, alarm.minute);
                    calendar.add(Calendar.DATE, 1);

                    String mine_id = SharedPreferencesControl.shared().getPreferences("SPC_MEMBER_ID");
                    MPSLog.d("재등록 알림 alarm date: " + calendar.get(Calendar.DAY_OF_MONTH) + ", alarm.hours: " + calendar.get(Calendar.HOUR_OF_DAY) + ", alarm.minute: " + calendar.get(Calendar.MINUTE));

                    // Calendar.MONTH is zero-based and is passed on as is. The argument 0 after
                    // the minute keeps the new alarm at type 0.
                    Alarm newAlarm = alarmStorage.saveAlarm(mine_id, alarm.id, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), 0, alarm.isSnooze, alarm.mMedicineAlarms);
                    // Copying the id and name makes the scheduled alarm carry the same identity
                    // and label as the one that just fired.
                    newAlarm.id = alarm.id;
                    newAlarm.name = alarm.name;
                    alarmUtil.scheduleAlarm(newAlarm);

                    // 오늘의 복약알람 리스트
                    List<MedicineAlarm> todayMedicineAlarmList = CommonUtils.todayMedicineAlarmList(CommonUtils.toMedicineAlarmList(alarm.mMedicineAlarms));
                    // When no medicine in the list applies today, the method returns here. No band
                    // alert, event or notification is produced, but the next day's alarm is
                    // already scheduled above.
                    if(todayMedicineAlarmList.size() == 0){
                        return ;
                    }
                    // Preferences are initialised with a context before the member-specific flag
                    // is read. If the flag is unset, it defaults to true, so the band alert is
                    // sent.
                    SharedPreferencesControl.shared().init(getApplicationContext());
                    boolean SPC_BAND_SECOND_WIND = DataShareUtils.getSpcMemberUniqueBoolValue("SPC_BAND_SECOND_WIND", true);
                    if (SPC_BAND_SECOND_WIND) {
                        // 밴드로 복약 알림 전달
                        DFManager.getInstance().writeAlertNotification(ANSCategoryCode.MEDICINE, "");
                    }
                }
            } else if(alarm.type == 1){
                // An exercise alarm of type 1 is dropped entirely when no activity exists.
                if (!BaseActivity.isActivityExist()) {
                    return;
                }
            }

            // 액티비티 상태부터 파악해야 함..
            if (BaseActivity.isActivityRun()) {
                if(alarm.type == 0){
                    // 약복용 알리미 처리..
                    // 실행중인 화면에 알려주고 인터페이스를 실행시켜 줘야 한다.
                    Map<String, Object> medicineInfoMap = new HashMap<>();
                    // The payload has the same four keys as the map built for the notification
                    // click intent below, so both paths hand the receiver the same data.
                    medicineInfoMap.put("id", alarm.userId);
                    medicineInfoMap.put("medicine_name", name);
                    medicineInfoMap.put("medicine_time", time);
                    medicineInfoMap.put("medicineList", alarm.mMedicineAlarms);
                    CommonEvent event = new CommonEvent();
                    event.setData("EVENT_MEDICINE_ALARM");
                    event.setPayload(medicineInfoMap);
                    LocalEventBus.getInstance(null).send(event);
                }
                return;
            }

            if(alarm.type == 0){
                // 복약 알람 처리.
                String msg = CommonUtils.HHmmTo12hourClock(getApplicationContext(), time);

                // notification custom layout 생성
                RemoteViews contentView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.notification_custom_content);
                contentView.setTextViewText(R.id.tv_time, msg);
                contentView.setTextViewText(R.id.tv_message, alarm.name);
                // The top activity class is passed on to showNotification, which forwards it to
                // getIntent.
                Class topActivityClass = CommonUtils.getTopActivityClass(context);

                showNotification(context, alarm, alarm.id, R.mipmap.ic_launcher_noti, contentView, topActivityClass);

                ArrayList<String> mAlarmMedicineDrugShapeList  = alarm.mMedicineAlarms;
                // Only the first entry supplies the medicine name. An empty list makes get(0)
                // throw, and the catch below logs the exception. By then the notification has
                // already been shown.
                MedicineAlarm firstMedicine              = CommonUtils.stringToMedicineAlarm(mAlarmMedicineDrugShapeList.get(0));
                int mAlarmMedicineDrugShapeCount         = mAlarmMedicineDrugShapeList.size();

                String alarmTitle   = context.getString(R.string.text_medication_alarm);
                String alarmName    = firstMedicine.getMedicineName();
                // This is the count of medicines besides the first one. For example, three entries
                // give "2".
                String alarmCount   = String.valueOf(mAlarmMedicineDrugShapeCount - 1);

                String title = alarmName;
                String body1 = String.format(getString(R.string.text_medication_alarm_3), title);
                String body2 = String.format(getString(R.string.text_medication_alarm_2), title, alarmCount);

                // A single medicine uses body1. Two or more use body2, which also receives the
                // remaining count.
                String body = (mAlarmMedicineDrugShapeList.size() > 1) ? body2 : body1;

                MPSLog.d("alarm body: " + alarmName);
                Intent intent1 = new Intent(context, FirebaseMessageClickReceiver.class);
                intent1.putExtra("ispush", true);
                intent1.putExtra("pushtype", "medicine");
                Map medicineInfoMap = new HashMap<>();
                medicineInfoMap.put("id", alarm.userId);
                medicineInfoMap.put("medicine_name", name);
                medicineInfoMap.put("medicine_time", time);
                medicineInfoMap.put("medicineList", alarm.mMedicineAlarms);
                // The map is cast to HashMap so putExtra takes it as a Serializable extra.
                intent1.putExtra("medicine_info_map", (HashMap)medicineInfoMap);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The click intent goes inside the event payload, not into a PendingIntent, so
                // whoever handles the event decides how to use it.
                sendEvent(alarm, alarmTitle, body, R.mipmap.ic_launcher_noti, intent1);
                MPSLog.e("==============:" + alarm.userId);
            } else {
                // Each exercise type picks its own message string. Type 1 also formats alarm.time
                // into its message. A type outside 0 to 4 shows nothing.
                if(alarm.type == 1){
                    showExerciseNotification(context, alarm, String.format(getResources().getString(R.string.text_exercise_notification_message_rest_start), Integer.toString(alarm.time)));
                } else if(alarm.type == 2){
                    showExerciseNotification(context, alarm, getString(R.string.text_exercise_notification_message_rest_end));
                } else if (alarm.type == 4) {
                    showExerciseNotification(context, alarm, getString(R.string.text_exercise_notification_message_time_acheived));
                } else if (alarm.type == 3) {
                    showExerciseNotification(context, alarm, context.getString(R.string.text_exercise_notification_message_time_exceed));
                }
            }
        } catch(Exception e){
            MPSLog.e(e.toString());
        } finally {
            wakeLock.release();
        }
    }

    private void showExerciseNotification(Context context, Alarm alarm, String message) {
        // The time shown is the moment of handling, formatted as 24-hour HH:mm in the default
        // locale, not the alarm's stored time.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String timeStr = sdf.format(new Date());

        String title = context.getString(R.string.text_common_notice_label_2);

        // This uses the same layout as the medicine notification but also fills tv_title.
        RemoteViews contentView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.notification_custom_content);
        contentView.setTextViewText(R.id.tv_title, title);
        contentView.setTextViewText(R.id.tv_time, timeStr);
        contentView.setTextViewText(R.id.tv_message, message);
        showNotification(context, alarm, alarm.id, R.mipmap.ic_launcher_noti, contentView, FirebaseMessageClickReceiver.class);

        Intent intent = new Intent(context, FirebaseMessageClickReceiver.class);
        intent.putExtra("ispush", true);
        intent.putExtra("pushtype", "exercise");

        // Exercise events carry pushtype "exercise" and no medicine map.
        sendEvent(alarm, title, message, R.mipmap.ic_launcher_noti, intent);
    }

    /**
     * The alarm id is used as the notification id, so a later notification for the same alarm
     * replaces the earlier one.
     */
    private static int showNotification(Context context, Alarm alarm, int notificationId, int smallIcon, RemoteViews contentView, Class activityClass) {
        int priority = 0;
        int visibility = NotificationCompat.VISIBILITY_PUBLIC;

        MPSLog.d("Notification : " + Build.VERSION.SDK_INT);

        // The builder is tied to the channel id from UIApplication. The O+ branch below also
        // registers that id.
        String channelId = UIApplication.createNotificationChannel();
        NotificationCompat.Builder notificationCompat = new NotificationCompat.Builder(context, channelId)
                .setWhen(System.currentTimeMillis())
                .setVisibility(visibility)
                .setSmallIcon(smallIcon)
                .setPriority(Notification.PRIORITY_MAX)
                .setCategory(Notification.CATEGORY_MESSAGE)
                .setFullScreenIntent(getIntent(context, activityClass, alarm),true)
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE)
                .setVibrate(new long[] { 1000, 1000 })
                .setContentIntent(getIntent(context, activityClass, alarm));

        // From Android O, the channel is created with high importance before notifying. Creating a
        // channel with an existing id does not reset settings the user changed. This branch also
        // attaches contentView.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            notificationCompat.setCustomContentView(contentView);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel(channelId,
                    "Notifications",
                    NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            notificationManager.notify(notificationId, notificationCompat.build());
        } else  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On N to N_MR1, no channel is needed, so the builder's result is posted directly with
            // the custom view.
            notificationCompat.setCustomContentView(contentView);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(notificationId, notificationCompat.build());
        } else {
            Notification notification;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                notification = notificationCompat.build();
                // Below N, the content intent is set again on the built Notification object
                // itself.
                notification.contentIntent = getIntent(context, activityClass, alarm);
            } else {
                notification = new Notification(smallIcon, context.getString(R.string.app_name), System.currentTimeMillis());
                notification.contentIntent = getIntent(context, activityClass, alarm);
            }
            // For exercise types 1 and 2, the content intent is cleared, so tapping the
            // notification on these older versions opens nothing.
            if (alarm.type == 1 || alarm.type == 2)
                notification.contentIntent = null;
            // Below N, the custom layout is attached through the Notification's contentView field
            // instead of setCustomContentView.
            notification.contentView = contentView;
            NotificationManagerCompat.from(context).notify(notificationId, notification);
        }

        return priority;
    }

    /**
     * This publishes the notification data on the local event bus as EVENT_HEADUP_NOTIFICATION, so
     * subscribers get the alarm, id, texts, icon and click intent in one map.
     */
    private static void sendEvent(Alarm alarm, String title, String body, int smallIcon, Intent intent) {
        Map<String, Object> payload = new HashMap<>();
        payload.put("alarm", alarm);
        payload.put("notificationId", alarm.id);
        payload.put("title", title);
        payload.put("body", body);
        payload.put("icon", smallIcon);
        payload.put("intent", intent);
        CommonEvent event = new CommonEvent();
        event.setData("EVENT_HEADUP_NOTIFICATION");
        event.setPayload(payload);
        LocalEventBus.getInstance(null).send(event);
    }

    /**
     * This builder has no channel id and uses plain title and text instead of a custom layout.
     */
    private static int showNotification(Context context, Alarm alarm, int notificationId, int smallIcon, String title, String text, Class activityClass) {
        int priority = 0;
        int visibility = NotificationCompat.VISIBILITY_PUBLIC;

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setWhen(System.currentTimeMillis())
                .setVisibility(visibility)
                .setSmallIcon(smallIcon)
                .setPriority(Notification.PRIORITY_MAX)
                .setCategory(Notification.CATEGORY_MESSAGE)
                .setFullScreenIntent(getIntent(context, activityClass, alarm),true)
                .setAutoCancel(true)
                .setVibrate(new long[] { 1000, 1000 })
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(getIntent(context, activityClass, alarm));

        // For types 1 and 2, the phone vibrates once for 500 ms, and the shared
        // EXERCISE_SKIP_SOUND flag is set to true before notifying.
        if(alarm.type == 1 || alarm.type == 2){
            Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrate for 500 milliseconds
            vibrator.vibrate(500);
            DataShareUtils.EXERCISE_SKIP_SOUND = true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(notificationId, notificationBuilder.build());
        } else {
            Notification notification;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                notification = notificationBuilder.build();
                notification.contentIntent = getIntent(context, activityClass, alarm);
            } else {
                notification = new Notification(smallIcon, context.getString(R.string.app_name), System.currentTimeMillis());
                notification.contentIntent = getIntent(context, activityClass, alarm);
            }
            if (alarm.type == 1 || alarm.type == 2)
                notification.contentIntent = null;
            NotificationManagerCompat.from(context).notify(notificationId, notification);
        }

        return priority;
    }

    /**
     * Fills tv_time and tv_message of the given layout; tv_title is left as the layout defines it.
     */
    private RemoteViews createRemoteViews(Context context, int layoutResourceId, String time, String message) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layoutResourceId);
        remoteViews.setTextViewText(R.id.tv_time, time);
        remoteViews.setTextViewText(R.id.tv_message, message);
        return remoteViews;
    }

    /**
     * Medicine alarms get a broadcast to FirebaseMessageClickReceiver carrying the medicine map,
     * built from the static name and time fields. Every other type gets an activity PendingIntent
     * that opens ExerciseFreeMainActivity.
     */
    private static PendingIntent getIntent(Context context, Class activityClass, Alarm alarm) {
        PendingIntent pendingIntent = null;
        if (alarm.type == 0) {
            Intent intent = new Intent(context, FirebaseMessageClickReceiver.class);
            intent.putExtra("ispush", true);
            intent.putExtra("pushtype", "medicine");
            Map medicineInfoMap = new HashMap<>();
            medicineInfoMap.put("id", alarm.userId);
            medicineInfoMap.put("medicine_name", name);
            medicineInfoMap.put("medicine_time", time);
            medicineInfoMap.put("medicineList", alarm.mMedicineAlarms);
            // In this intent, the map travels under the extra key "medicine_name".
            // onHandleIntent's event intent uses "medicine_info_map" for the same data.
            intent.putExtra("medicine_name", (HashMap)medicineInfoMap);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 with FLAG_CANCEL_CURRENT means each call cancels any earlier
            // PendingIntent that matches this intent and replaces it. The extras are not part of
            // that match.
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        } else {
            Intent intent = new Intent(context, ExerciseFreeMainActivity.class);
            // FLAG_UPDATE_CURRENT keeps one shared PendingIntent for request code 0 and only
            // refreshes its extras.
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return pendingIntent;
    }

    /**
     * This builds a simple title-and-text notification. A null intent falls back to getIntent's
     * PendingIntent for the alarm. Otherwise the given intent is sent as a broadcast when the
     * notification is tapped.
     */
    public static void showNotificationNew(Context context, String title, String text, int icon, Alarm alarm, int notificationId, Intent intent) {
        PendingIntent pendingIntent = null;
        if (intent == null) {
            pendingIntent = AlarmIntentService.getIntent(context, MainActivity.class, alarm);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Using notificationId as the request code gives each notification its own
            // PendingIntent, so one notification's tap target does not cancel another's.
            pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
        String channelId = UIApplication.createNotificationChannel();
        NotificationCompat.Builder notificationCompat = new NotificationCompat.Builder(context.getApplicationContext(), channelId)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(text)
                .setVibrate(new long[0])
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(notificationId, notificationCompat.build());
    }

}
