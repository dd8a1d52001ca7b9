package com.beltevio.android.csmsrenewal.ui.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Settings;
import android.speech.RecognitionListener;
import android.view.View;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.beltevio.android.csmsrenewal.BaseActivity;
import com.beltevio.android.csmsrenewal.R;
import com.beltevio.android.csmsrenewal.bluetooth.MPSBleDeviceManager;
import com.beltevio.android.csmsrenewal.bluetooth.MPSDeviceScanner;
import com.beltevio.android.csmsrenewal.constants.BaseConstants;
import com.beltevio.android.csmsrenewal.enums.PermissionType;
import com.beltevio.android.csmsrenewal.events.CommonEvent;
import com.beltevio.android.csmsrenewal.events.LocalEventBus;
import com.beltevio.android.csmsrenewal.inapp.BillManager;
import com.beltevio.android.csmsrenewal.listener.BillUpdatesListener;
import com.beltevio.android.csmsrenewal.receiver.GpsOnOffReceiver;
import com.beltevio.android.csmsrenewal.utils.DataShareUtils;
import com.beltevio.android.csmsrenewal.utils.MPSLog;
import com.beltevio.android.csmsrenewal.utils.PermissionLookup;
import com.beltevio.android.csmsrenewal.utils.SharedPreferencesControl;
import com.beltevio.android.csmsrenewal.views.AdvancedWebView;
import com.bravefen.device.dofit.enums.ANSCategoryCode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Hosts the app's web UI in an AdvancedWebView and handles the native work the pages need:
 * location permissions, notifications that arrive as push intents, replaying voice-consultation
 * results, billing queries, band sync, and teardown of the BLE scanners and receivers.
 */
public class MainActivity extends BaseActivity implements AdvancedWebView.Listener {

    BillManager mBillingManager;

    private MainEventReceiver mMainEventReceiver;

    AdvancedWebView mWebView;

    private String pushtype = "";

    private String menucode = "";

    private boolean ispush = false;

    private String medicine_name = "";

    private String medicine_time = "";

    private String medicine_user_id = "";

    private BroadcastReceiver mMedicineAlarmReceiver;

    HashMap<String, Object> medicineInfoMap = new HashMap<>();

    MPSBleDeviceManager mMPSBleDeviceManager;

    MPSDeviceScanner mMPSDeviceScanner;

    private boolean isPause = false;

    private boolean finishByUser;

    private RecognitionListener listener;

    private boolean requestBandSync;

    private GpsOnOffReceiver mGpsOnOffReceiver;

    private final BroadcastReceiver bluetoothAdapterReceiver;

    int mRequestType;

    BillUpdatesListener mBillUpdateListener;

    @Override
    public void requestGpsPermission() {

        PermissionLookup permissionLookup = new PermissionLookup(getApplicationContext());
        if (permissionLookup.hasPermission(PermissionType.FOREGROUND_LOCATION)) {
            if (!permissionLookup.hasPermission(PermissionType.BACKGROUND_LOCATION)) {
                String[] PERMISSIONS_BACKGROUND_LOCATION = PermissionLookup.getAppPermission(PermissionType.BACKGROUND_LOCATION);
                String title = getString(R.string.text_permission_background_gps_access_title);
                String msg;
                View.OnClickListener listener;

                // If a rationale can still be shown, the system dialog is requested directly with
                // request code 19. Otherwise the system will no longer show the dialog, so the
                // user is sent to the app details settings screen instead.
                if (shouldShowRequestPermissionRationale("android.permission.ACCESS_BACKGROUND_LOCATION")) {
                    msg = getString(R.string.text_permission_background_gps_access_msg_1);
                    listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCustomPopup.dismiss();
                            requestPermissions(PERMISSIONS_BACKGROUND_LOCATION, 19);
                        }
                    };
                } else {
                    msg = getString(R.string.text_permission_background_gps_access_msg_2);
                    listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCustomPopup.dismiss();
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    };
                }
                openPopup(title, msg, listener);
                // The popup is made non-cancelable in two ways, through the field and through the
                // dialog call. The user has to press the button, which then either requests the
                // permission or opens settings.
                mCustomPopup.mCancelable = false;
                mCustomPopup.setCancelable(false);
            }
        } else {

            final String[] PERMISSIONS_FOREGROUND_LOCATION = PermissionLookup.getAppPermission(PermissionType.FOREGROUND_LOCATION);

            // Request code 18 is used for the foreground request. Denial through TedPermission
            // moves to the Bluetooth fail page only when the current page is an interlock page.
            if (shouldShowRequestPermissionRationale("android.permission.ACCESS_FINE_LOCATION") ||
                    shouldShowRequestPermissionRationale("android.permission.ACCESS_COARSE_LOCATION")) {
                requestPermissions(PERMISSIONS_FOREGROUND_LOCATION, 18);
            } else {
                PermissionListener permissionListener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        requestGpsPermission();
                    }
                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                        // getUrl() may be null if nothing has loaded yet, and this contains() call
                        // does not guard against it.
                        if (mWebView.getUrl().contains("interlock")) {
                            goToBluetoothFailPage(mRequestType);
                        }
                    }
                };

                TedPermission.with(getApplicationContext())
                        .setPermissionListener(permissionListener)
                        .setDeniedMessage(R.string.text_permission_denied)
                        .setPermissions(PERMISSIONS_FOREGROUND_LOCATION)
                        .check();
            }
        }
    }

    private String getNewPointMessage(String resultCode, String earnPoint) {
        MPSLog.d("MainAct - getNewPointMessage => code: " + resultCode + ", point: " + earnPoint);

        StringBuffer sb = new StringBuffer();
        String infoTitle = getString(R.string.text_member_point_earn_message);
        String info = "";
        // The earn message is always formatted with earnPoint here, even when one of the later
        // cases replaces infoTitle.
        String message = String.format(infoTitle, earnPoint);
        switch (resultCode) {
            case "4701" : info = getString(R.string.text_member_point_earn_info_4701);
                break;
            case "4702" : info = getString(R.string.text_member_point_earn_info_4702);
                break;
            case "4703" : info = getString(R.string.text_member_point_earn_info_4703);
                break;
            case "4704" : info = getString(R.string.text_member_point_earn_info_4704);
                break;
            case "4705" : info = getString(R.string.text_member_point_earn_info_4705);
                break;
            case "4706" : info = getString(R.string.text_member_point_earn_info_4706);
                break;
            case "4707" : info = getString(R.string.text_member_point_earn_info_4707);
                break;
            case "4708" : info = getString(R.string.text_member_point_earn_info_4708);
                break;
            case "4709" : info = getString(R.string.text_member_point_earn_info_4709);
                break;
            case "4710" : info = getString(R.string.text_member_point_earn_info_4710);
                break;
            case "4711" : info = getString(R.string.text_member_point_earn_info_4711);
                break;
            case "4712" : info = getString(R.string.text_member_point_earn_info_4712);
                break;
            case "4713" : info = getString(R.string.text_member_point_earn_info_4713);
                break;
            case "4714" : info = getString(R.string.text_member_point_earn_info_4714);
                break;
            case "4715" : info = getString(R.string.text_member_point_earn_info_4715);
                break;
            case "4716" : info = getString(R.string.text_member_point_earn_info_4716);
                break;
            case "4717" : info = getString(R.string.text_member_point_earn_info_4717);
                break;
            case "4718" : info = getString(R.string.text_member_point_earn_info_4718);
                break;
            case "4719" : info = getString(R.string.text_member_point_earn_info_4719);
                break;
            case "4720" : info = getString(R.string.text_member_point_earn_info_4720);
                break;
            case "4721" : info = getString(R.string.text_member_point_earn_info_4721);
                break;
            case "4722" : info = getString(R.string.text_member_point_earn_info_4722);
                break;
            case "4723" : info = getString(R.string.text_member_point_earn_info_4723);
                break;
            case "4770" : info = getString(R.string.text_member_point_earn_info_4770);
                break;
            case "4771" :
                infoTitle = getString(R.string.text_member_point_earn_info_4771);
                info = String.format(infoTitle, earnPoint);
                break;
            case "4772" :
                infoTitle = getString(R.string.text_member_point_earn_info_4772);
                info = String.format(infoTitle, earnPoint);
                break;
            case "4774" :
                infoTitle = getString(R.string.text_member_point_earn_info_4774);
                info = String.format(infoTitle, earnPoint);
                break;
        }

        // An unknown resultCode leaves info empty, so the formatted earn message is used on its
        // own. The known codes put their info text first.
        if("".equals(info)) {
            sb.append(message);
        } else {
            sb.append(info);
        }

        // Codes 4771, 4772 and 4774 already put the point amount into info, so the generic earn
        // message is appended only for the other codes. For example, code 4701 with earnPoint
        // "100" gives the 4701 info text, a newline, then the earn message formatted with "100".
        if(!("4771".equals(resultCode) || "4772".equals(resultCode) || "4774".equals(resultCode))) {
            sb.append("\n");
            sb.append(message);
        }

        return sb.toString();
    }

    /**
     * 로그인 회원의 알람이면 복약 화면으로 이동 후 복약알람을 띄운다
     */
    private void resumePendedAlarm(Map<String, Object> pushInfo) {
        
        MPSLog.d("MainAct - resumePendedAlarm");
        
        // A missing "id" is treated as the empty string. The alarm is shown when it belongs to the
        // stored member, or when no member id is stored at all.
        String useId = pushInfo.get("id") != null ? (String)pushInfo.get("id") : "";
        String prefemberId = mShared.getPreferences("SPC_MEMBER_ID");
        if (prefemberId.equals(useId) || "".equals(prefemberId)) {
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(1000);
            // The medicine page is loaded before medicinePushAlarm so the alarm is shown on the
            // medicine screen, and the band gets a MEDICINE alert at the same time.
            mWebView.loadUrl(BaseConstants.APP_URL + "/html/yakook-medicine-main.html");
            medicinePushAlarm(pushInfo);

            // 밴드에 복약 알림 전송
            mBandUtils.getManger().writeAlertNotification(ANSCategoryCode.MEDICINE, "");
        }
    }

    private void onNewIspPushIntent(Intent intent) {
        // ispush is set here and cleared only once a valid auth token exists. Without a token, the
        // flag stays true and the push is left pending.
        ispush = true;
        pushtype = intent.getStringExtra("pushtype");
        menucode = intent.getStringExtra("menucode");

        MPSLog.d("==================================================");
        MPSLog.d(pushtype);
        MPSLog.d(menucode);
        MPSLog.d("==================================================");

        try {
            // On the index page, the page is reloaded instead of handling the push type. The
            // reload forces a fetch from the server.
            boolean isMain = mWebView.getUrl().contains("index.");

            if (isMain) {
                // 메인 화면이면 화면을 갱신한다.
                callJavascriptExtra("window.location.reload(true);");
            } else if (ispush) {
                
                if (DataShareUtils.shared().HAS_VALID_AUTH_TOKEN) {

                    MPSLog.d("-----> 복약알람 ~");

                    ispush = false;

                    if ("medicine".equals(pushtype)) {

                        MPSLog.d("-----> 복약알람 푸시");

                        // The map is read twice from the intent. The field copy supplies the name
                        // and the 12-hour time, and the second read is passed to
                        // resumePendedAlarm.
                        medicineInfoMap = (HashMap<String, Object>) intent.getSerializableExtra("medicine_info_map");

                        medicine_name = (String) medicineInfoMap.get("medicine_name");

                        String time = (String) medicineInfoMap.get("medicine_time");

                        medicine_time = commonUtils.HHmmTo12hourClock(getApplicationContext(), time);

                        medicine_user_id = intent.getStringExtra("medicine_user_id");

                        Map<String, Object> pushInfo = (HashMap<String, Object>) intent.getSerializableExtra("medicine_info_map");
                        resumePendedAlarm(pushInfo);


                    } else if ("normal".equals(pushtype)) {
                        MPSLog.d("-----> 일반알람 푸시");

                        SharedPreferencesControl.shared().init(getApplicationContext());

                        String push_title = "";

                        // A menucode not listed here leaves push_title empty. C080 is still sent
                        // with an empty desc.
                        switch (menucode) {
                            case "4501":
                                push_title = "전문가 상담";
                                break;
                            case "4502":
                                push_title = "건강 상담 답변";
                                break;
                            case "4517":
                            case "4518":
                                push_title = "마이지놈유전자분석리포트 알림";
                                break;
                            case "4509":
                                push_title = "맞춤건강정보";
                                break;
                            case "4510":
                                push_title = "쪽지,공지사항 알림";
                                break;
                            case "4520":
                                push_title = "복약알림";
                                break;
                            case "4507":
                                push_title = "금연알림";
                                break;

                        }

                        MPSLog.d("-----> " + push_title + " 푸시");

                        // The JSON is built by string concatenation, so a menucode containing
                        // quotes would break its structure.
                        callJavascript("{\"type\":\"S\", \"code\":\"C080\", "
                                + "\"params\":{\"menuCode\":\"" + menucode + "\"}, \"return\":\"false\", "
                                + "\"desc\":\"" + push_title + "\"} ");

                    }
                }
            }

        } catch ( Exception e ) {
            MPSLog.e(e.toString());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MPSLog.d("====================> onNewIntent: " + intent.hasExtra("ispush"));
        // Only intents carrying the "ispush" extra are handled; any other new intent is ignored
        // here.
        if (intent.hasExtra("ispush")) {
            // Handling is posted to the WebView's queue so that it runs after the new intent is
            // delivered, and against the current page URL.
            mWebView.post(() -> onNewIspPushIntent(intent));
        }
    }

    /**
     * 알림 접근 권한 허용 여부 확인
     */
    private boolean isNotiPermissionAllowed() {
        // Returns true only when this package is among the enabled notification listeners. Null
        // entries in the set are skipped.
        Set<String> notiListenerSet = NotificationManagerCompat.getEnabledListenerPackages(this);
        String myPackageName = getPackageName();

        for (String packageName : notiListenerSet) {
            if (packageName == null) continue;
            if (packageName.equals(myPackageName)) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        sendFailedPurchasedInfo();

        String authToken = SharedPreferencesControl.shared().getPreferences("SPC_MEMBER_AUTHTOKEN");

        // Billing is skipped for service code "18" and when the user is not logged in. The
        // existing connection is reused when it is up; otherwise a new BillManager is created.
        if (!BaseConstants.APP_SERVICE_CODE.equals("18") && !"".equals(authToken)) {
            if (mBillingServiceConnected) {
                mBillingManager.queryPurchases();
            } else {
                mBillingManager = new BillManager(this, mBillUpdateListener);
            }
        }

        // This check runs on every resume, so the popup comes back until notification access is
        // granted.
        if (!isNotiPermissionAllowed()) {
            String msg = getString(R.string.text_permission_alarm_access_warning);
            notiSettingsOpenPopup(msg);
        }

        mWebView.onResume();
        mWebView.clearEmptyClhildren();

        isPause = false;

        // A recording finished elsewhere is handed to the page once. The shared path and time are
        // cleared inside the posted runnable, just before the JSON is sent, so a later resume does
        // not send it again.
        if (!"".equals(DataShareUtils.RECORD_FILE_PATH)) {
            final String json = "{\"type\":\"S\", \"code\":\"C008\", "
                + "\"params\":{\"inquiryVoiceFile\":\"" +
                DataShareUtils.RECORD_FILE_PATH +
                "\", \"recordTime\":\"" +
                DataShareUtils.RECORD_FILE_TIME + "\"}" +
                ", \"return\":\"false\", "
                + "\"desc\":\"음성상담 결과\"}";
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    DataShareUtils.RECORD_FILE_PATH = "";
                    DataShareUtils.RECORD_FILE_TIME = "";
                    callJavascript(json);
                }
            });
        }

        PermissionLookup permissionLookup = new PermissionLookup(getApplicationContext());
        // Only the background step is retried on resume. A missing foreground permission is not
        // requested here.
        if (permissionLookup.hasPermission(PermissionType.FOREGROUND_LOCATION)) {
            if (!permissionLookup.hasPermission(PermissionType.BACKGROUND_LOCATION)) {
                requestGpsPermission();
            }
        }

        // The event subscription is paired with the unsubscribe in onPause, so events are received
        // only while the activity is in the foreground.
        LocalEventBus.getInstance(getApplicationContext()).subscribe(CommonEvent.class, mMainEventReceiver);

        // Band sync is requested only when a login token exists.
        if ("".equalsIgnoreCase(authToken) == false) {
            MPSLog.d("### BAND_SYNC", "requestBandSync() :: onResume Call");
            requestBandSync(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        isPause = true;

        if ( mWebView != null ) {
            mWebView.onPause();
        }
        LocalEventBus.getInstance(getApplicationContext()).unsubscribe(mMainEventReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The scanner is stopped before it is finished, then the reference is cleared so it is not
        // used again.
        if( mCheckerUtils != null) {
            mCheckerUtils.stopScan();
            mCheckerUtils.finish();
            mCheckerUtils = null;
        }

        stopScanForConnectYakook();
        // These managers are dereferenced without a null check, so they must have been created
        // before the activity is destroyed.
        mMPSBleDeviceManager.finish();
        mMPSDeviceScanner.finish();
        mBandUtils.mBandListener = null;

        if ( mWebView != null ) {
            mWebView.onDestroy();
        }

        // Each receiver is unregistered only if it was created, because unregistering a receiver
        // that was never registered throws.
        if (mMedicineAlarmReceiver != null) {
            unregisterReceiver(mMedicineAlarmReceiver);
        }

        if (mGpsOnOffReceiver != null) {
            unregisterReceiver(mGpsOnOffReceiver);
        }

        if (bluetoothAdapterReceiver != null) {
            unregisterReceiver(bluetoothAdapterReceiver);
        }

        CommonEvent event = new CommonEvent();
        // The destroy event tells listeners whether the user closed the app or the system did. The
        // band is disconnected only when the user closed it and auto-login is off.
        if (finishByUser) {
            event.setData("EVENT_DESTROY_BY_USER");
            boolean autoLogin = mShared.getPreferences("SPC_MEMBER_AUTOLOGIN", false);
            if (!autoLogin) {
                // 사용자의 의도로 종료되고 로그인 상태가 자동로그인이 아닐때 밴드 연결 해제
                MPSLog.d(BAND_CONNECT_TAG, "onDestroy() => disconnect call, autoLogin: " + autoLogin);
                mBandUtils.disconnect();
            }
        } else {
            event.setData("EVENT_DESTROY_BY_SYSTEM");
        }

        // The instance obtained with a null context here relies on the bus having already been
        // created by the getInstance calls above.
        LocalEventBus.getInstance(null).send(event);

        uncheckInternetConnection();
        cancelExerciseAlarm();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape changes are ignored. Any other orientation stops Bluetooth and reloads the
        // page.
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return;
        }

        runOnUiThread(() -> {
            requestBluetoothStop();
            if (this.mWebView != null) {
                MPSLog.d("onConfigurationChanged() :: mWebView reload");
                Toast.makeText(this, this.getString(R.string.text_message_try_again), Toast.LENGTH_LONG).show();
                String url = this.mWebView.getUrl();
                if (url != null && !url.isEmpty()) {
                    // 연동 2단계 화면이면 연동 첫 화면으로 되돌린다
                    if (url.contains("exercise-interlock2")) {
                        mWebView.loadUrl(BaseConstants.APP_URL + "/html/exercise-interlock.html");
                    } else if (url.contains("weight-interlock2")) {
                        mWebView.loadUrl(BaseConstants.APP_URL + "/html/weight-interlock.html");
                    } else if (url.contains("blood-sugar-interlock2")) {
                        mWebView.loadUrl(BaseConstants.APP_URL + "/html/blood-sugar-interlock.html");
                    } else if (url.contains("blood-pressure-interlock2")) {
                        mWebView.loadUrl(BaseConstants.APP_URL + "/html/blood-pressure-interlock.html");
                    } else {
                        this.mWebView.reload();
                    }

                } else {
                    this.mWebView.reload();
                }
            }
        } );

    }
}
