package com.beltevio.android.csmsrenewal.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;

import com.annimon.stream.Optional;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.beltevio.android.csmsrenewal.R;
import com.beltevio.android.csmsrenewal.UIApplication;
import com.beltevio.android.csmsrenewal.constants.BaseConstants;
import com.beltevio.android.csmsrenewal.events.CommonEvent;
import com.beltevio.android.csmsrenewal.events.LocalEventBus;
import com.beltevio.android.csmsrenewal.https.Http;
import com.beltevio.android.csmsrenewal.https.HttpBaseService;
import com.beltevio.android.csmsrenewal.receiver.FirebaseMessageClickReceiver;
import com.beltevio.android.csmsrenewal.utils.DataShareUtils;
import com.beltevio.android.csmsrenewal.utils.MPSLog;
import com.beltevio.android.csmsrenewal.utils.SharedPreferencesControl;
import com.beltevio.android.csmsrenewal.utils.alarms.Alarm;
import com.bravefen.device.dofit.core.DFManager;
import com.bravefen.device.dofit.enums.ANSCategoryCode;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.LocalDateTime;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * AppFirebaseMessagingService
 * FCM서버에서 푸시를 받는 클래스
 * @method
 *      onMessageReceived
 *      sendNotification
 */

public class AppFirebaseMessagingService extends FirebaseMessagingService
{
    PowerManager.WakeLock wakeLock;

    @Override
    public void onMessageReceived(RemoteMessage message)
    {
        // Pushes without a data payload are ignored, so notification-only messages never show
        // anything here.
        if (message.getData().size() < 1)
        {
            return;
        }

        /*	From.	*/
        String from = message.getFrom();

        /*	Data.	*/
        MPSLog.d("message data payload: " + message.getData());

        try
        {
            Map map = message.getData();

            /**
             * [sample]
             * count=2
             * title=커완
             * menu_code=1000
             * message=1000
             * pushPk=100000005
             * 모든값이 String
             * 필요값만 얻어오자
             */
            Optional.ofNullable(map.get("pushPk")).ifPresent(o ->
            {
                // Stays 0 when menu_code is missing or not a number, which later skips the band
                // alert.
                Integer menuCode = 0;

                try
                {
                    // Every payload value arrives as a String, so menu_code must be parsed before
                    // it can be compared with 0.
                    menuCode = Integer.parseInt((String) map.get("menu_code"));
                }
                catch (Exception e)
                {
                    MPSLog.d("onMessageReceived : " + "None of menu code");
                }

                String title = (String) map.get("title");
                String msg = (String) map.get("message");
                String pushPk = (String) map.get("pushPk");

                /*푸시 메세지 보여주기*/
                sendNotification(title, msg, menuCode, pushPk);

                /*메시지 수신된거 서버 전송하기 */
                confirmPushReceive(pushPk);

                /*메뉴 코드가 있으면 밴드에 알림 전송 */
                if ( menuCode > 0 )
                    alertBandNotification(String.valueOf(menuCode));
            });

        }
        catch (Exception ex)
        {
            MPSLog.e(ex.toString());
        }
    }

    /**
     * 수신 결과 보내기
     * @param pushPk 수신 받은 push의 pk
     */
    private void confirmPushReceive(String pushPk)
    {
        // Runs on its own thread because execute() is a blocking network call and must stay off
        // the main thread.
        new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    /*	syncTime	*/
                    LocalDateTime syncTime = new LocalDateTime();

                    String pushToken = SharedPreferencesControl.shared().getPreferences("SPC_MEMBER_PUSHTOKEN");

                    /*	Create JSON	*/
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("pushPk", pushPk);
                    jsonObject.put("pushToken", pushToken);
                    // Uses device local time with no zone, e.g. 2:05:09 PM on the 3rd of a month
                    // becomes yyyyMMdd140509.
                    jsonObject.put("receiveDate", syncTime.toString("yyyyMMddHHmmss"));


                    long now = System.currentTimeMillis();

                    /*시스템 키 관련 데이타 구간*/
                    Response response = Http.pushConfirmation(HttpBaseService.TYPE.PUT)
                            .confirmPushReceive(Http.headers(getApplicationContext(), now, true, Http.getHeader(getApplicationContext(), BaseConstants.APP_PARTNER_CODE, "3801",BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST, jsonObject.toString())
                            .execute();

                    // Any status other than 200 is only logged; the receipt is not retried.
                    if (response.code() != 200 )
                    {
                        MPSLog.e("[confirmPushReceive] push confirm error : " + String.valueOf(response.code()));
                    }

                }
                catch (Exception e)
                {
                    MPSLog.e("[confirmPushReceive] : " + e.toString());
                }
            }
        }).start();
    }

    /**
     * 노티피케이션
     *
     * @param title
     * @param messageBody
     */
    private void sendNotification(String title, String messageBody, Integer pushCode, String pushPk)
    {
        // The lock is released right after it is taken, so it only lights the screen briefly; a
        // failure here is logged and the notification still posts.
        try
        {
            //wake up the screen
            acquireWakeLock(getApplicationContext());
            /* Release the Wake Lock	*/
            releaseWakeLock();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        /**
         * Android Notification Channel
         */
        String channelId = UIApplication.createNotificationChannel();
        Intent intent = new Intent(this, FirebaseMessageClickReceiver.class);
        intent.putExtra("ispush", true);
        intent.putExtra("pushtype", "normal");
        // A missing menu code is sent as "0".
        intent.putExtra("menucode", String.valueOf(pushCode));
        intent.putExtra("pushpk", pushPk);
        intent.putExtra("title", title );
        intent.putExtra("message", messageBody);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Notification id from whole seconds, e.g. 1700000000123 ms gives 1700000000; two pushes
        // within the same second share an id and the later one replaces the earlier.
        int uniqueCode = (int) (new Date().getTime()/ 1000L % Integer.MAX_VALUE);
        // The request code is the notification id, so each notification gets its own
        // PendingIntent carrying its own extras; FLAG_ONE_SHOT lets it fire only once.
        PendingIntent intentCancel = PendingIntent.getBroadcast(this, uniqueCode,intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Uri notificationSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                .setWhen(System.currentTimeMillis())
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

                /* 기본 설정임 */
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)

                .setSmallIcon(R.mipmap.ic_launcher_noti)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setVibrate(new long[]{1000, 1000})
                .setSound(notificationSoundUri)
                .setContentIntent(intentCancel)
                .setFullScreenIntent(intentCancel, true);

        NotificationManager notification = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notification.notify(uniqueCode, builder.build());

        // Also posts the same id and text on the local bus so open screens can show their own
        // heads-up view; that intent carries only the menu code, not pushPk, title or message.
        sendEvent(uniqueCode,title, messageBody, R.mipmap.ic_launcher_noti, getConsultationIntent(pushCode));
    }

    /**
     * 진료 상세내역
     * @return
     */
    private Intent getConsultationIntent(Integer menuCode)
    {
        Intent intent = new Intent(this, FirebaseMessageClickReceiver.class);
        intent.putExtra("ispush", true);
        intent.putExtra("pushtype", "normal");
        intent.putExtra("menucode", String.valueOf(menuCode));
        return intent;
    }

    /**
     * Task(Trigger) to alert a heads-up notification to the **native** app so it can display heads-up notification on screen.
     *
     * @param notificationId the attribute that holds the field of notification identifier.
     * @param title          the attribute that holds the field of header text of notification.
     * @param body           the attribute that holds the field of body text of notification.
     * @param icon           the attribute that holds the field of small icon resource in the native project.
     * @param intent         the attribute that holds the field of intent of button of notification.
     */
    private static void sendEvent(int 		notificationId,
                                  String 	title, 	String 	body,
                                  int 		icon, 	Intent 	intent)
    {
        /* Construct data	*/
        Map<String, Object> data = new HashMap<>();
        data.put("alarm"			    , new Alarm());
        data.put("notificationId"	, notificationId);
        data.put("title"			    , title);
        data.put("body"			    , body);
        data.put("icon"			    , icon);
        data.put("intent"			    , intent);

        CommonEvent commonEvent = new CommonEvent();
        commonEvent.setData("EVENT_HEADUP_NOTIFICATION");
        commonEvent.setPayload(data);

        // Delivered on the app's own local bus only.
        LocalEventBus.getInstance(null).send(commonEvent);
    }

    //NOTE: Processing to send notification from FCM to DoFit Band.
    private void alertBandNotification(String category)
    {
        // Preferences must be initialised before the band setting is read, because this can run
        // with no activity open.
        SharedPreferencesControl.shared().init(getApplicationContext());
        // Band alerts are on unless the user has turned SPC_BAND_SECOND_WIND off.
        if(! DataShareUtils.getSpcMemberUniqueBoolValue("SPC_BAND_SECOND_WIND",true)) {
            return;
        }
        // Codes not listed here send no band alert; 4510 and 4518 both map to NOTE.
        if ("4501".equals(category))		//전문가 상담
        {
            MPSLog.i("전문가 상담이 도착 했습니다.");
            DFManager.getInstance().writeAlertNotification(ANSCategoryCode.MASTER_REPLY, "");
        }
        else if ("4520".equals(category))	//복약알림
        {
            MPSLog.d("-----> 복약알림 푸시");
            DFManager.getInstance().writeAlertNotification(ANSCategoryCode.MEDICINE, "");
        }
        else if ("4507".equals(category))	//금연
        {
            MPSLog.d("-----> 금연알림 푸시");
            DFManager.getInstance().writeAlertNotification(ANSCategoryCode.NO_SMOKE, "");
        }
        else if ("4510".equals(category))	//쪽지, 공지사항
        {
            MPSLog.d("-----> 쪽지,공지사항 알림");
            DFManager.getInstance().writeAlertNotification(ANSCategoryCode.NOTE, "");
        }
        else if ("4518".equals(category))	//세닥쪽지
        {
            MPSLog.d("-----> 세닥쪽지 알림");
            DFManager.getInstance().writeAlertNotification(ANSCategoryCode.NOTE, "");
        }
    }

    /**
     * wake up the screen
     *
     * @param context the context of application using the Wake Lock
     */
    private void acquireWakeLock(Context context) {

        // Get an instance of the PowerManager.
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        // ACQUIRE_CAUSES_WAKEUP is what turns the screen on; the other flags keep it bright while
        // held.
        int level = PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP;

        String tag = context.getClass().getName();

        wakeLock = powerManager.newWakeLock(level, tag);

        if (wakeLock != null) wakeLock.acquire();
    }

    /**
     * Release the Wake Lock.
     */
    private void releaseWakeLock()
    {
        // Cleared after release so a second call does not release the same lock twice.
        if (wakeLock != null)
        {
            wakeLock.release();
            wakeLock = null;
        }
    }
}
