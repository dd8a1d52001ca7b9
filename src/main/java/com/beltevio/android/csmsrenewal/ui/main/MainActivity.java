package com.beltevio.android.csmsrenewal.ui.main;
import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermissionBase;
import com.beltevio.android.csmsrenewal.BaseActivity;
import com.beltevio.android.csmsrenewal.R;
import com.beltevio.android.csmsrenewal.bluetooth.MPSDeviceScanner;
import com.beltevio.android.csmsrenewal.bluetooth.RequestScan;
import com.beltevio.android.csmsrenewal.bluetooth.vo.BloodPressureMeasurementVO;
import com.beltevio.android.csmsrenewal.bluetooth.vo.TemperatureMeasurementVO;
import com.beltevio.android.csmsrenewal.callbacks.DoFitBandSyncProgressCallbacks;
import com.beltevio.android.csmsrenewal.callbacks.MPSDeviceScannerCallbacks;
import com.beltevio.android.csmsrenewal.constants.BaseConstants;
import com.beltevio.android.csmsrenewal.datas.InterfaceJsonVO;
import com.beltevio.android.csmsrenewal.enums.DoFitBandDataSyncType;
import com.beltevio.android.csmsrenewal.enums.PermissionType;
import com.beltevio.android.csmsrenewal.listener.BandListener;
import com.beltevio.android.csmsrenewal.listener.BillUpdatesListener;
import com.beltevio.android.csmsrenewal.listener.CommandListener;
import com.beltevio.android.csmsrenewal.receiver.GpsOnOffReceiver;
import com.beltevio.android.csmsrenewal.ui.record.RecordActivity;
import com.beltevio.android.csmsrenewal.utils.CheckerUtils;
import com.beltevio.android.csmsrenewal.utils.CommonUtils;
import com.beltevio.android.csmsrenewal.utils.ControlCommand;
import com.beltevio.android.csmsrenewal.utils.DataShareUtils;
import com.beltevio.android.csmsrenewal.utils.MPSLog;
import com.beltevio.android.csmsrenewal.utils.SharedPreferencesControl;
import com.beltevio.android.csmsrenewal.utils.SoundManager;
import com.beltevio.android.csmsrenewal.views.AdvancedWebView;
import com.beltevio.yakkook.sdk.CheckerDataCallback;
import com.beltevio.yakkook.sdk.CheckerScanCallback;
import com.beltevio.yakkook.sdk.data.DCSResult;
import com.beltevio.yakkook.sdk.data.DeviceInformation;
import com.beltevio.yakkook.sdk.data.ScheduleReadInformation;
import com.beltevio.yakkook.sdk.data.ScheduleWriteInformation;
import com.beltevio.yakkook.sdk.enums.DCSOPCode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONObject;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.beltevio.android.csmsrenewal.bluetooth.MPSBleDeviceManager;
import com.beltevio.android.csmsrenewal.receiver.MedicineAlarmReceiver;
import com.beltevio.android.csmsrenewal.utils.AlarmUtils;
import com.beltevio.android.csmsrenewal.utils.alarms.AlarmStorage;
import com.beltevio.android.csmsrenewal.utils.alarms.AlarmUtil;
import java.io.BufferedInputStream;
import android.content.res.Configuration;
import android.os.Vibrator;
import android.provider.Settings;
import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import com.gun0912.tedpermission.TedPermission;
import com.beltevio.android.csmsrenewal.events.CommonEvent;
import com.beltevio.android.csmsrenewal.events.LocalEventBus;
import com.beltevio.android.csmsrenewal.inapp.BillManager;
import com.beltevio.android.csmsrenewal.utils.PermissionLookup;
import com.bravefen.device.dofit.enums.ANSCategoryCode;
import java.util.Set;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.WindowManager;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.beltevio.android.csmsrenewal.utils.alarms.Alarm;
import java.util.Locale;
import com.beltevio.android.csmsrenewal.enums.BluetoothDeviceTypes;
import com.beltevio.android.csmsrenewal.ui.common.CropImageActivity;
import com.beltevio.android.csmsrenewal.utils.GifSizeFilter;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.media.ExifInterface;
import com.theartofdev.edmodo.cropper.CropImage;
import java.io.File;
import java.io.InputStream;
import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;
import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.beltevio.android.csmsrenewal.datas.model.HeartRateForSleepHistoryModel;
import com.beltevio.android.csmsrenewal.datas.model.IntensityHistoryModel;
import com.bravefen.algorithm.sleep.RawSleepData;
import com.bravefen.algorithm.sleep.SleepAnalysisRunner;
import io.realm.Realm;
import io.realm.RealmResults;
import org.joda.time.DateTime;
import org.joda.time.LocalDateTime;
import org.joda.time.Minutes;
import com.beltevio.android.csmsrenewal.datas.model.DailyCaloriesHistoryModel;
import com.beltevio.android.csmsrenewal.datas.model.DailyStepsHistoryModel;
import com.beltevio.android.csmsrenewal.datas.model.HeartRateHistoryModel;
import com.beltevio.android.csmsrenewal.datas.model.IntensityRawHistoryModel;
import com.beltevio.android.csmsrenewal.datas.model.StressHistoryModel;
import com.beltevio.android.csmsrenewal.enums.BandDataSyncType;
import io.realm.RealmList;
import io.realm.RealmModel;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.joda.time.Years;
import com.beltevio.android.csmsrenewal.callbacks.HttpCallback;
import com.beltevio.android.csmsrenewal.datas.HttpBaseData;
import com.beltevio.android.csmsrenewal.https.Http;
import com.beltevio.android.csmsrenewal.https.HttpBaseService;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONException;
import retrofit2.Call;
import retrofit2.Response;
import com.beltevio.android.csmsrenewal.enums.ScanFailedErrorCode;
import com.beltevio.android.csmsrenewal.bluetooth.core.MPSBleCharacteristics;
import com.beltevio.android.csmsrenewal.bluetooth.core.MPSBluetoothDevice;
import com.beltevio.android.csmsrenewal.callbacks.MPSBleDeviceManagerCallbacks;
import com.beltevio.android.csmsrenewal.bluetooth.vo.GlucoseMeasurementVO;
import com.beltevio.android.csmsrenewal.bluetooth.vo.RecordAccessControlPointVO;
import java.util.Collections;
import com.beltevio.android.csmsrenewal.bluetooth.vo.WeightMeasurementVO;
import com.bravefen.device.dofit.data.ActivityInformation;
import java.text.DecimalFormat;
import com.bravefen.device.dofit.data.DeviceStatus;
import com.bravefen.device.dofit.data.UserData;
import com.google.gson.Gson;
import com.beltevio.android.csmsrenewal.utils.BandUtils;
import android.view.Gravity;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import com.beltevio.android.csmsrenewal.datas.MedicineAlarm;
import com.bravefen.device.dofit.core.DFManager;
import com.beltevio.android.csmsrenewal.datas.InterfaceErrorJsonVO;
import com.beltevio.android.csmsrenewal.events.LocalReceiver;

public class MainActivity extends BaseActivity implements AdvancedWebView.Listener {

    static final String TAG = MainActivity.class.getSimpleName();

    private String mCode;

    private int LOGIN_PROCESS_STATE = 153;
    // CUSTOM WEBVIEW START
    AdvancedWebView mWebView;

    Boolean isShownLoginSubscriptionPopup = false;   // 자동로그인 시 구독팝업 플레그

    // STT START
    private boolean mSTTSatus = false;
    // STT END

    // 반복 호출 방지 START
    private final int JAVASCRIPT_INTERVAL_TIME = 100;
    private String mBeforeReceivedJson = "";
    private long mBeforeReceivedTime = 0;
    int mRequestType = 0; // 클릭 mRequestType 저장
    MPSDeviceScanner mMPSDeviceScanner;
    private ArrayList<RequestScan> requestScans = new ArrayList<>();
    private boolean mIsMedicalCertification = false;    // 의료정보 공유 동의 여부
    private int lastGlucoseSeq = 0;
    private boolean preventBackButton = false;  // 종료 확인창 노출 - 진행 중 Alert창 노출 시 버튼 두번 눌리지 않도록
    private boolean finishByUser = false;       // 사용자의 클릭에 의한 종료 여부 체크
    private int googleSubscriptionProductCount = 0; // 구글 구독 상품 리스트 갯수
    private boolean isBandRegistered = false;
    private boolean isYakookRegistered = false;
    // 반복 호출 방지 END
    // 탭버튼 - 가족연계 녹음 파일 START
    private List<Uri> selectedUriList = new ArrayList<>();      // 선택한 전송할 음성 파일 Path List 저장
    private String inquiryCateCode = "";
    // 탭버튼 - 가족연계 녹음 파일 END
    private int attachedImageCount = 0;     // 사진첨부건 갯수
    private int scheduleTotalCount = 0;
    private int registeredDeviceCount = 0;  // 등록된 디바이스 갯수

    boolean isSubscribeUser;            // 현재 구독 회원여부  (플레이 연동)
    boolean isServiceAcceptableUser;    // 서비스 이용 가능 여부 (플레이 연동)

    // 체온계 START
    final ArrayList<TemperatureMeasurementVO> temperatureList = new ArrayList<>();
    private HashMap<String, String> temperatureScanResult = new HashMap<String, String>(); //체온계 스캔 결과
    boolean isForceDisconnect = false;

    DateTimeFormatter dtfOutTime = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");

    private int bandDataSyncProgressbarOffSet = 0;

    // Subscribe 관련 - 자동결제 알림 수신
    ControlCommand subscribeInfoInsertListener = new ControlCommand(this, new CommandListener() {

        @Override
        public void onStart() {
            commonUtils.externalSubscriptLog(">> BILLING @@ /MAIN", "70-2 구독 신규등록");
            showDialog();
        }

        @Override
        public void onSuccess(String type, String code, String desc, String params) {
            hiddenDialog();
            try {

                commonUtils.externalSubscriptLog(">> BILLING @@ /MAIN", "구독 서버 저장 완료 (200) : " + code + " desc " + desc);

                // Only NumberFormatException is caught; a missing "body" or "serviceUseYn" throws
                // something else and is not handled here.
                JsonElement bodyJson = new JsonParser().parse(params).getAsJsonObject().get("body");
                if (bodyJson.isJsonObject()) {

                    String infoComment = "";
                    String serviceUseYn;

                    if (bodyJson.getAsJsonObject().has("infoComment")) {
                        infoComment = bodyJson.getAsJsonObject().get("infoComment").getAsString();
                    }
                    serviceUseYn = bodyJson.getAsJsonObject().get("serviceUseYn").getAsString();
                    String memberSubscriptionStateCd = bodyJson.getAsJsonObject().get("memberSubscriptionStateCd").getAsString();

                    commonUtils.externalSubscriptLog(">> BILLING @@ /MAIN", "=================================== ");
                    commonUtils.externalSubscriptLog(">> BILLING @@ /MAIN", "serviceUseYn : " + serviceUseYn);
                    commonUtils.externalSubscriptLog(">> BILLING @@ /MAIN", "infoComment : " + infoComment);
                    commonUtils.externalSubscriptLog(">> BILLING @@ /MAIN", "memberSubscriptionStateCd : " + memberSubscriptionStateCd);

                    // 로컬에 사용자구독 서비스정보 갱신
                    printSubscribeServiceInfo(code, params);

                    // "N".contains(...) is also true for an empty serviceUseYn, since every string
                    // contains "".
                    if ("N".contains(serviceUseYn)) {
                        // 서비스 사용 불가 & 구독 필수인 사용자
                        openPopup("", infoComment, view -> {
                            mCustomPopup.dismiss();
                            goToSubscriptionPage();
                        });
                        // The popup cannot be dismissed, so the user has to go through the
                        // subscription page.
                        mCustomPopup.mCancelable = false;
                        mCustomPopup.setCancelable(false);
                    }
                }

            } catch (NumberFormatException ignored) {
            }
        }

        @Override
        public void onFail(String type, String code, String desc, String params) {
            hiddenDialog();
            commonUtils.externalSubscriptLog(">> BILLING @@ /MAIN", "구독 서버 저장 실패 (" + desc + ") : " + code);
            String msg;
            // desc carries the HTTP status here; 403 and 409 clear the local subscription data
            // before the login page, 500 keeps it, and any other status shows nothing.
            switch (desc) {

                // 403
                case "403":
                    msg = String.format(getString(R.string.text_subscription_message_subscribe_already_owned), getString(R.string.text_subscription_google_play));
                    openPopup("", msg, view -> {
                        mCustomPopup.dismiss();
                        // 로컬 구독정보 삭제 > 로그인
                        deleteSubscribeServiceInfo();
                        moveToLoginPage();
                    });
                    break;

                // 409
                case "409":
                    msg = getString(R.string.text_subscription_item_already_owned);
                    openPopup("", msg, view -> {
                        mCustomPopup.dismiss();
                        // 로컬 구독정보 삭제 > 로그인
                        deleteSubscribeServiceInfo();
                        moveToLoginPage();
                    });
                    break;

                // 응답 실패
                case "500":
                    msg = getString(R.string.text_subscription_network_connection_fail);
                    openPopup("", msg, view -> {
                        mCustomPopup.dismiss();
                        moveToLoginPage();
                    });
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onFinish() {
            hiddenDialog("70-2");
        }
    });

    // Subscribe 인터페이스 관련 Listener
    BillUpdatesListener mBillUpdateListener = new BillUpdatesListener() {

        @Override
        public void onBillingClientSetupFinished(BillingResult billingResult, boolean isSuccess) {
            commonUtils.externalSubscriptLog(">> BILLING @@ /MAIN", "Billing Manager connected..." + isSuccess);
            mBillingServiceConnected = isSuccess;
        }

        @Override
        public void onSkuDetailsUpdated(List<SkuDetails> skuDetailsList, int productPrice, int subscriptionItemCount) {

        }

        @Override
        public void onPurchasesUpdated(List<Purchase> purchases, int productPrice, int subscriptionItemCount) {
            // Holds how many purchases the billing client last reported.
            googleSubscriptionProductCount = purchases.size();
        }

        @Override
        public void onBillManagerStatus(int messageId, int billingResponseCode) {

        }

        @Override
        public void onPurchasedFinished() {
            commonUtils.externalSubscriptLog(TAG, "@@ Main 4 구독 완료 (onPurchasedFinished) 70-2 호출");
        }

    };

    PermissionListener allPermissionListener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            MPSLog.d("allPermissionListener - onPermissionGranted()");

        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            MPSLog.d("allPermissionListener - onPermissionDenied()");

            if (deniedPermissions != null) {
                MPSLog.d("Permission Denied\n" + deniedPermissions.toString());
            }
        }
    };

    PermissionListener recordPermissionListener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            // RecordActivity 로 이동
            try {
                Intent next = new Intent();
                next.putExtra("inquiryCateCode", inquiryCateCode);

                next.setClass(getApplicationContext(), RecordActivity.class);
                next.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(next);
            } catch (Exception e) {
                MPSLog.d(RecordActivity.class.getSimpleName() + " 을(를) 시작할 수 없습니다.");
            }
        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            // Three cases: the permission can still be asked for, so the flag is cleared; it was
            // refused for the first time, so the flag is set; or it was already flagged, and the
            // microphone message is shown only if access is still missing.
            if (TedPermissionBase.canRequestPermission(MainActivity.this, Manifest.permission.RECORD_AUDIO)) {
                mShared.savePreferences("PERMISSION_RECORD_AUDIO", false);

                permissionOpenPopup(getString(R.string.text_healthclinic_no_service_recoed_message));
            } else if (!mShared.getPreferences("PERMISSION_RECORD_AUDIO", false)) {
                mShared.savePreferences("PERMISSION_RECORD_AUDIO", true);

                permissionOpenPopup(getString(R.string.text_healthclinic_no_service_recoed_message));
            } else {
                if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    permissionOpenPopup(getString(R.string.text_permission_record_microphone));
                }
            }
        }
    };

    PermissionListener sttPermissionListener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            MPSLog.d("### STT", "음성 녹음 권한 허용 ");


            try {
                // Results are handled only while this is true; onResults and onPartialResults
                // return early otherwise.
                mSTTSatus = true;

                runOnUiThread(() -> {
                    int nullSet = 0;
                    if (mSpeechRecognizer == null) nullSet = 1;
                    MPSLog.e("### STT", " mSpeechRecognizer Status  : " + (nullSet != 0 ? "null" : "not null") + "");

                    // A new recognizer is made only when none exists, so one instance is reused
                    // between searches.
                    if (nullSet != 0)
                        mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(MainActivity.this);

                    Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                    i.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
                    i.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "ko-KR");
                    i.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
                    i.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
                    // Listening stops after 5000 ms of silence once input is complete.
                    i.putExtra("android.speech.extras.SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS", 5000);

                    mSpeechRecognizer.setRecognitionListener(listener);
                    mSpeechRecognizer.startListening(i);
                });

            } catch (Exception e) {
                String msg = getString(R.string.text_meal_error_inactive_voice_search);
                openPopup("", msg, null);
                MPSLog.e("### STT", e.toString());
                FirebaseCrashlytics.getInstance().recordException(e);

                checkAppPermission(PermissionType.VOICE);
            }
        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            if (TedPermissionBase.canRequestPermission(MainActivity.this, Manifest.permission.RECORD_AUDIO)) {
                mShared.savePreferences("PERMISSION_RECORD_AUDIO", false);

                permissionOpenPopup(getString(R.string.text_healthclinic_no_service_recoed_message));
            } else if (!mShared.getPreferences("PERMISSION_RECORD_AUDIO", false)) {
                mShared.savePreferences("PERMISSION_RECORD_AUDIO", true);

                permissionOpenPopup(getString(R.string.text_healthclinic_no_service_recoed_message));
            } else {
                if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    permissionOpenPopup(getString(R.string.text_permission_record_microphone));
                }
            }

            // Tells the page that voice input is off after a refusal.
            callJavascriptC042("N", "");
        }
    };


    private Map<String, Object> pendedAlarmObject = null;

    private String STTerrorMessage = "";
    private String STTerrorDescription = "";
    private String stt = "N";

    private RecognitionListener listener = new RecognitionListener() {
        @Override
        public void onReadyForSpeech(Bundle params) {
            MPSLog.d("### STT", "1 - onReadyForSpeech()");

            if (mWebView != null)
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        callJavascriptC042("Y", "");    // 음성인식 시작
                    }
                });

        }

        @Override
        public void onBeginningOfSpeech() {
            MPSLog.d("### STT", "2 - onBeginningOfSpeech()");
        }

        @Override
        public void onRmsChanged(float rmsdB) {
            MPSLog.d("### STT", "onRmsChanged()" + rmsdB + "db");
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
            MPSLog.d("### STT", "onBufferReceived()");
        }

        @Override
        public void onEndOfSpeech() {
            MPSLog.d("### STT", "onEndOfSpeech()");

            if (mWebView != null)
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        callJavascriptC042("N", "");   // 음성인식 종료
                    }
                });

        }

        @Override
        public void onError(int error) {
            switch (error) {
                case SpeechRecognizer.ERROR_AUDIO:
                    STTerrorMessage = "ERROR_AUDIO";
                    STTerrorDescription = "Audio recording error.";
                    break;
                case SpeechRecognizer.ERROR_CLIENT:
                    STTerrorMessage = "ERROR_CLIENT";
                    STTerrorDescription = "Other client side errors.";
                    break;
                case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                    STTerrorMessage = "ERROR_INSUFFICIENT_PERMISSIONS";
                    STTerrorDescription = "Insufficient permissions";
                    break;
                case SpeechRecognizer.ERROR_NETWORK:
                    STTerrorMessage = "ERROR_NETWORK";
                    STTerrorDescription = "Other network related errors.";
                    break;
                case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                    STTerrorMessage = "ERROR_NETWORK_TIMEOUT";
                    STTerrorDescription = "Network operation timed out.";
                    break;
                case SpeechRecognizer.ERROR_NO_MATCH:
                    STTerrorMessage = "ERROR_NO_MATCH";
                    STTerrorDescription = "No recognition result matched.";
                    break;
                case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                    STTerrorMessage = "ERROR_RECOGNIZER_BUSY";
                    STTerrorDescription = "RecognitionService busy.";
                    break;
                case SpeechRecognizer.ERROR_SERVER:
                    STTerrorMessage = "ERROR_SERVER";
                    STTerrorDescription = "Server sends error status.";
                    break;
                case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                    STTerrorMessage = "ERROR_SPEECH_TIMEOUT";
                    STTerrorDescription = "No speech input";
                    break;
            }

            MPSLog.d("### STT", "onError() :: " + error + " " + STTerrorMessage + " " + STTerrorDescription);

            // ERROR_NO_MATCH : 결과 없음을 C042로 전달, ERROR_CLIENT : 인식기 해제, 그 외 : E042로 에러 전달
            if (error == SpeechRecognizer.ERROR_NO_MATCH) {
                callJavascriptC042(stt, STTerrorMessage + "|" + STTerrorDescription);   // 음성녹음 처리 불가   (에러 전송)
            } else if (error == SpeechRecognizer.ERROR_CLIENT) {
                // The recognizer is destroyed but the field keeps its reference, so the null check
                // below always logs "not null" and the next start reuses that instance.
                mSpeechRecognizer.destroy();
                int nullSet = 0;
                if (mSpeechRecognizer == null) nullSet = 1;
                MPSLog.e("### STT", " mSpeechRecognizer Status  : " + (nullSet != 0 ? "null" : "not null") + "");
            } else {
                callJavascriptE042(stt, STTerrorMessage + "|" + STTerrorDescription);  // 인식하지 못함
            }
        }

        @Override
        public void onResults(Bundle bundle) {
            MPSLog.d("### STT", "onResults()");
            if (!mSTTSatus) return;

            // A null result list would throw on size(); an empty list returns before any request.
            ArrayList<String> mResult = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

            String[] rs = new String[mResult.size()];
            mResult.toArray(rs);

            for (String r : rs) {
                MPSLog.d(r + "");
            }

            if (rs.length == 0) return;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 마이크 녹음이 끝났다고 알리는 사운드 재생
                    SoundManager.getInstance().play(R.raw.sound_alert);

                    ControlCommand command = new ControlCommand(MainActivity.this, new CommandListener() {
                        @Override
                        public void onStart() {
                            showDialog();
                        }

                        @Override
                        public void onSuccess(String type, String code, String desc, String params) {
                            hiddenDialog();

                            String json = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";
                            callJavascript(json);
                        }

                        @Override
                        public void onFail(String type, String code, String desc, String params) {
                            if (!"".equals(params)) {
                                openPopup("", params, null);
                            }
                        }

                        @Override
                        public void onFinish() {
                            hiddenDialog();
                        }
                    });

                    try {
                        JSONObject sendJson = new JSONObject();
                        sendJson.put("type", "N");
                        sendJson.put("code", "9-4");

                        JSONObject params = new JSONObject();
                        // Only the first, most likely match is used as the food search word.
                        params.put("searchWord", rs[0]);

                        sendJson.put("params", params);

                        sendJson.put("return", "true");
                        sendJson.put("desc", "음식검색");

                        MPSLog.d(">>>", sendJson.toString());
                        command.requestMealMenuList("N", "9-4", "", sendJson.getJSONObject("params"));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        @Override
        public void onPartialResults(Bundle bundle) {
            MPSLog.d("### STT", "onPartialResults()");
            if (!mSTTSatus) return;

            final ArrayList<String> mResult = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

            if (mResult != null)
                for (String keyword : mResult) {
                    // Blank partial results are skipped; each other keyword goes to the page as
                    // C041, quoted with JSONObject.quote so quotes in speech cannot break the
                    // JSON.
                    if (!"".equals(keyword.trim())) {
                        String json = "{\"type\":\"S\", \"code\":\"C041\", \"params\":{ \"menu\":" + JSONObject.quote(keyword) + "}" + ", \"return\":\"false\", \"desc\":\"식사 메뉴 검색어\"}";
                        callJavascript(json);
                    }
                }
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
            MPSLog.d("### STT", "onEvent() :: " + eventType);
        }
    };


    private boolean screenOnMode = false;

    private MPSDeviceScannerCallbacks deviceScannerCallbacks = new DeviceScannerCallbacks(this);

    private AtomicBoolean mIotDataSending = new AtomicBoolean(false);
    boolean isSuccessSendIotData = false;
    boolean mBandSyncStatus = false;            // 밴드 싱크 여부

    public BandListener mBandListener = new MainBandListener(this);

    // 밴드 데이터 동기화 진행 상태 안내
    private DoFitBandSyncProgressCallbacks doFitBandSyncProgressCallbacks = new DoFitBandSyncProgressCallbacks() {

        @Override
        public void onProgressStart(DoFitBandDataSyncType dataType) {
            String dataName = dataType.getDataName(MainActivity.this);
            MPSLog.d("### BAND_SYNC", "onProgressStart() :: dataType: " + dataName);

            String msg = String.format(getString(R.string.text_sync_common_downloading), dataName);
            runOnUiThread(() -> customToastShow(MainActivity.this, msg));
        }

        @Override
        public void onProgressEnd(DoFitBandDataSyncType dataType) {
            String dataName = dataType.getDataName(MainActivity.this);
            MPSLog.d("### BAND_SYNC", "onProgressEnd() :: dataName: " + dataName);

            String msg = String.format(getString(R.string.text_sync_common_download_complete), dataName);
            runOnUiThread(() -> customToastShow(MainActivity.this, msg));
        }
    };

    public CheckerScanCallback mCheckerScanCallback = new CheckerScanCallback() {

        Handler scanTimeoutHandler = null;
        final Runnable scanTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        final String url = mWebView.getUrl();

                        // 기기 연결 관련 페이지가 아닐 경우 예외 처리
                        if (mBluetoothDevice != null && mBluetoothDevice.size() == 0 && url.endsWith("yakook-interlock.html")) {
                            MPSLog.d("### CHECKER/MAIN", "onScanning() => 90초 간 스캔 결과 없음");

                            if (mCheckerUtils != null)
                                mCheckerUtils.stopScan();

                            goToBluetoothFailPage(mRequestType);
                        }
                    }
                });

            }
        };

        @Override
        public void onScanResult(int callbackType, ScanResult scanResult) {
            final String deviceName = scanResult.getDevice().getName();
            final String deviceAddress = scanResult.getDevice().getAddress();
            // Scan results with no name or address are dropped, so only named devices reach the
            // name filter and the duplicate check.
            if (deviceName == null || deviceAddress == null) return;

            // yakook 장치 아닌 경우 검색하지 않도록 처리
            if (!deviceName.contains("YAKOOK")) return;

            try {
                // 1. 저장된 디바이스가 없는 경우
                String savedMacAddr = mShared.getPreferences("SPC_CHECKER_ADDRESS", "");
                MPSLog.d("### CHECKER/MAIN", "onScanResult() => Yakook Device Name: " + scanResult.getDevice().getName() + "Scanned Device Mac Address: " + deviceAddress + ", Saved Device Mac Address" + savedMacAddr);

                // With no saved address every YAKOOK device found is listed once and sent to the
                // page as C160; with a saved address only that exact address leads to a connect,
                // and the rest are ignored.
                if ("".equals(savedMacAddr)) {

                    // 중복 제거
                    if (commonUtils.duplicateSearchDevice(mBluetoothDevice, deviceName, deviceAddress))
                        return;

                    mBluetoothDevice.add(scanResult.getDevice());
                    MPSLog.d("### CHECKER/MAIN", "onScanResult() => mBluetoothDevice.size(): " + mBluetoothDevice.size());

                    String deviceInfoJson = "{\"name\":" + JSONObject.quote(deviceName) + "," + "\"address\":" + JSONObject.quote(deviceAddress) + "}";
                    String json = "{\"type\":\"S\", \"code\":\"C160\", \"params\":[" + deviceInfoJson + "], \"return\":\"false\", \"desc\":\"약꾹 검색\"}";
                    callJavascript(json);


                }
                // 2. 저장된 디바이스가 있는 경우
                else if (savedMacAddr.equals(deviceAddress)) {
                    mCheckerUtils.connect(savedMacAddr);
                }

            } catch (Exception e) {
                // Any error while handling a result resets the found-device list, so the next scan
                // starts from an empty list and the timeout check sees size 0.
                mBluetoothDevice = new ArrayList<>();
                e.printStackTrace();
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            MPSLog.d("### CHECKER/MAIN", "onBatchScanResults()");
        }

        @Override
        public void onScanFailed(int errorCode) {
            String errorMsg = "";
            switch (errorCode) {
                case ScanCallback.SCAN_FAILED_ALREADY_STARTED:
                    errorMsg = "SCAN_FAILED_ALREADY_STARTED";
                    break;
                case ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED:
                    errorMsg = "SCAN_FAILED_APPLICATION_REGISTRATION_FAILED";
                    break;
                case ScanCallback.SCAN_FAILED_FEATURE_UNSUPPORTED:
                    errorMsg = "SCAN_FAILED_FEATURE_UNSUPPORTED";
                    break;
                case ScanCallback.SCAN_FAILED_INTERNAL_ERROR:
                    errorMsg = "SCAN_FAILED_INTERNAL_ERROR";
                    break;
                case ScanCallback.SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES:
                    errorMsg = "SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES";
                    break;
                case ScanCallback.SCAN_FAILED_SCANNING_TOO_FREQUENTLY:
                    errorMsg = "SCAN_FAILED_SCANNING_TOO_FREQUENTLY";
                    break;
                default:
                    errorMsg = "NO_ERROR";
            }

            MPSLog.d("### CHECKER/MAIN", "onScanFailed() => i: " + errorCode + ", errorMessage: " + errorMsg);
            if (mCheckerUtils != null) {
                mCheckerUtils.stopScan();   // 스캔 중단
                mCheckerUtils.removeCallback(getApplicationContext());     // 콜백 초기화
            }

            if (scanTimeoutHandler != null && scanTimeoutRunnable != null)
                scanTimeoutHandler.removeCallbacks(scanTimeoutRunnable);

            runOnUiThread(() -> {
                // 기기 연결 관련 페이지가 아닐 경우 예외 처리
                if (mWebView != null && mWebView.getUrl().contains("yakook-interlock")) {
                    hiddenDialog();
                    goToBluetoothFailPage(mRequestType);
                }
            });
        }

        @Override
        public void onFinish() {
            MPSLog.d("### CHECKER/MAIN", "onFinish()");
        }

        // 연결 시 서비스 검색 완료 콜백 함수
        @Override
        public void onDiscoveredService() {
            MPSLog.d("### CHECKER/MAIN", "onDiscoveredService()");

            // 1초 후 검증 및 초기화 진행
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mCheckerUtils == null) mCheckerUtils = CheckerUtils.shared();
                    boolean connection = mCheckerUtils.connectVerification();    // 약꾹 연결 검증
                    MPSLog.d("### CHECKER/MAIN", "onDiscoveredService() => isYakookRegistered: " + isYakookRegistered);
                    MPSLog.d("-----> 약꾹 연결 검증 요청: " + connection);
                    // If the device check fails, the page gets a failed C161 and neither user
                    // registration nor pairing is started.
                    if (!connection) {
                        // 디바이스 인증 실패
                        callJavascriptC161(false, mCheckerUtils.getMacAddress(), "약꾹 디바이스 인증 실패");
                        return;
                    }

                    if (isYakookRegistered) {

                        // 마지막 동기화가 완료되지 않은 경우, 기존 스케줄을 삭제한다
                        final boolean isNeedReSync = "Y".equals(mShared.getPreferences("SPC_CHECKER_NEED_SYNC", "N"));
                        // A "Y" flag means the last history sync did not finish, so the schedules
                        // on the device are deleted before the user is registered again.
                        if (isNeedReSync)
                            mCheckerUtils.deleteSchedule();

                        callJavascriptC161(true, mCheckerUtils.getMacAddress(), "약꾹 블루투스 연결 완료");
                        String memberId = mShared.getPreferences("SPC_MEMBER_ID");
                        // APP_SERVICE_CODE must be a plain decimal number; Integer.parseInt throws
                        // on anything else.
                        mCheckerUtils.registerUser(Integer.parseInt(BaseConstants.APP_SERVICE_CODE), memberId);     // 사용자 등록
                        mCheckerUtils.readDeviceInformation();
                        mCheckerUtils.readBatteryLevel();
                        mCheckerUtils.startHistorySync();
                        runOnUiThread(() -> Toast.makeText(MainActivity.this, String.format(getString(R.string.text_bt_common_connected), getString(R.string.text_bt_common_device_yakook)), Toast.LENGTH_SHORT).show());

                    } else {
                        // 페어링 모드의 경우, 기기 등록 요청(type=N, code=17-1) 전송
                        ControlCommand command = new ControlCommand(MainActivity.this, new CommandListener() {
                            @Override
                            public void onStart() {
                                showDialog();
                            }

                            @Override
                            public void onSuccess(String type, String code, String desc, String params) {
                                hiddenDialog();
                                try {
                                    MPSLog.d("-----> 약꾹 등록(페어링) 성공: " + params);
                                    isYakookRegistered = true;
                                    CommonUtils.playSoundMediaFile(0L, R.raw.s_on, 1);

                                    // The pairing key and address are saved only after the body
                                    // yields pairingDevicePk, dhcDeviceId and dhcDevicePw; if any
                                    // key is missing getString throws and nothing is saved.
                                    JSONObject paramsJson = new JSONObject(params).getJSONObject("body");
                                    final String dhcDevicePk = paramsJson.getString("pairingDevicePk");
                                    paramsJson.getString("dhcDeviceId");
                                    paramsJson.getString("dhcDevicePw");

                                    // 디바이스 등록 성공 후 정보를 저장한다
                                    final SharedPreferencesControl shared = SharedPreferencesControl.shared();
                                    shared.init(getApplicationContext());
                                    shared.savePreferences("SPC_CHECKER_PAIRING_PK", dhcDevicePk);      // 페어링 pk
                                    // Once this address is saved, later scans connect to this
                                    // device alone and stop listing others.
                                    shared.savePreferences("SPC_CHECKER_ADDRESS", mCheckerUtils.getMacAddress());      // 디바이스 고유번호(macAddress)

                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            callJavascriptC161(true, mCheckerUtils.getMacAddress(), "약꾹 블루투스 연결 완료");
                                            String memberId = shared.getPreferences("SPC_MEMBER_ID");
                                            mCheckerUtils.registerUser(Integer.parseInt(BaseConstants.APP_SERVICE_CODE), memberId);     // 사용자 등록
                                            // After a new pairing the device schedules are always
                                            // deleted; the DELETE_SCHEDULE reply then writes the
                                            // local alarms back.
                                            mCheckerUtils.deleteSchedule();
                                            mCheckerUtils.readBatteryLevel();           // 배터리 레벨 받아오기

                                            runOnUiThread(() -> Toast.makeText(MainActivity.this, String.format(getString(R.string.text_bt_common_connected), getString(R.string.text_bt_common_device_yakook)), Toast.LENGTH_SHORT).show());
                                        }
                                    });

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFail(String type, String code, String desc, String params) {
                                hiddenDialog();
                                callJavascriptC161(false, mCheckerUtils.getMacAddress(), "약꾹 등록 실패");
                                if (!"".equals(params)) {
                                    openPopup("", params, null);
                                }
                            }

                            @Override
                            public void onFinish() {
                                hiddenDialog();
                            }
                        });

                        try {
                            // 8005, 8105, 8205 - "약꾹" 고정값 사용, deviceSerialNo - "" 고정값 사용
                            JSONObject sendJson = new JSONObject();
                            sendJson.put("type", "N");          // 진단분석형태
                            sendJson.put("code", "17-1");   // 코드
                            sendJson.put("return", "true");     // 리턴값
                            sendJson.put("desc", "페어링 - 약꾹");     // 설명

                            JSONObject params = new JSONObject();       // 디바이스 등록 바디
                            params.put("deviceCateCode", "8005");
                            params.put("deviceMakerCode", "8105");
                            params.put("deviceModelCode", "8205");
                            params.put("deviceSerialNo", "");
                            params.put("deviceAddress", mCheckerUtils.getMacAddress());

                            sendJson.put("params", params);

                            MPSLog.d(">>>", sendJson.toString());
                            command.requestDevicePairing("N", "17-1", "페어링 - 약꾹", params);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }, 1000);
        }

        @Override
        public void onConnected() {
            MPSLog.d("### CHECKER/MAIN", "Checker onConnected!!!");

            if (scanTimeoutHandler != null && scanTimeoutRunnable != null)
                scanTimeoutHandler.removeCallbacks(scanTimeoutRunnable);

            stopScanForConnectYakook();
        }

        @Override
        public void onDisconnected() {
            if (mCheckerUtils != null) {
                MPSLog.d("### CHECKER/MAIN", "onDisconnected() :: isDisconnectPermanently " + mCheckerUtils.isDisconnectPermanently());

                // 영구 연결 해제가 아닌 경우에만 재연결 스캔
                if (!mCheckerUtils.isDisconnectPermanently()) {
                    scanForConnectYakook();     // 약꾹 연결 스캔 재개

                    String macAddress = mShared.getPreferences("SPC_CHECKER_ADDRESS", "");
                    callJavascriptC161(false, macAddress, "기기 연결 - 해제");   // 블루투스 연결해제 알림
                }
            }
        }

        @Override
        public void onScanning() {
            MPSLog.d("### CHECKER/MAIN", "onScanning() Start");

            // yakook scan timeout handler 적용
            scanTimeoutHandler = new Handler();
            // This arms the 90-second scan timeout (90000 ms); onConnected and onScanFailed remove
            // it, so a connect or a failure before then stops the fail page.
            scanTimeoutHandler.postDelayed(scanTimeoutRunnable, 90000L);
        }

        @Override
        public void onConnectFail() {
            MPSLog.d("### CHECKER/MAIN", "onConnectFail()");
        }

        @Override
        public void onConnectFailWithPopup() {
            MPSLog.d("### CHECKER/MAIN", "onConnectFailWithPopup");
        }


        @Override
        public void onBluetoothTurnOn() {
            MPSLog.d("### CHECKER/MAIN", "onBluetoothTurnOn()");
            try {
                if (mCheckerUtils == null) mCheckerUtils = CheckerUtils.shared();
                String macAddress = mShared.getPreferences("SPC_CHECKER_ADDRESS");
                if (!"".equalsIgnoreCase(macAddress)) {
                    MPSLog.d("MainAct.CheckerScanCallback - onBluetoothTurnOn() => macAddress: " + macAddress + ", isYakookRegistered: " + isYakookRegistered);
                    runOnUiThread(() -> Toast.makeText(MainActivity.this, "약꾹 연결 중...", Toast.LENGTH_SHORT).show());
                    mCheckerUtils.connect(macAddress);
                }

            } catch (Exception e) {
                MPSLog.e("### CHECKER/MAIN", "onBluetoothTurnOn() => e: " + e.toString());
            }

        }

        @Override
        public void onBluetoothTurnOff() {
            MPSLog.d("### CHECKER/MAIN", "onBluetoothTurnOff()");
        }
    };

    Handler scanForConnectYakookHandler = new Handler(Looper.getMainLooper());

    public CheckerDataCallback mCheckerDataCallback = new CheckerDataCallback() {

        private JSONArray listYakookHistory = new JSONArray();

        @Override
        public void onReceivedAddress(String address) {
            MPSLog.d("### CHECKER/MAIN", "onReceivedAddress() => address: " + address);
        }

        @Override
        public void onReceivedDeviceInformation(DeviceInformation deviceInformation) {
            MPSLog.d("### CHECKER/MAIN", "onReceivedDeviceInformation()");
        }

        @Override
        public void onReceivedBatteryLevel(int yakookBatteryLevel) {
            MPSLog.d("### CHECKER/MAIN", "onReceivedBatteryLevel() => yakookBatteryLevel: " + yakookBatteryLevel + "%");

            callJavascriptC165(true, String.valueOf(yakookBatteryLevel), mShared.getPreferences("SPC_CHECKER_LAST_SYNC_TIME"),
                    mShared.getPreferences("SPC_MEDICINE_TAKE_POPUP", "N"),
                    mShared.getPreferences("SPC_SCHEDULE_HELP_VIEW", "Y"), "기기연결");

        }

        @Override
        public void onReceivedControl(DCSResult result) {
            MPSLog.d("### CHECKER/MAIN", "onReceivedControl() Start");
            // Any non-zero return code is passed to checkerResponse and stops here, so the else
            // branches below that test for a non-zero code never run.
            if (result.getDCSReturnCode().code() != 0) {
                checkerResponse(result.getDCSReturnCode().code());  // 에러 전송
                return;
            }

            if (result.getDcsOPCode() == DCSOPCode.FIND_DEVICE) {
                // FIND_DEVICE 응답은 별도 처리 없음
            } else if (result.getDcsOPCode() == DCSOPCode.START_SYNC) {
                if (result.getDCSReturnCode().code() == 0) {
                    MPSLog.d("Yakook - Start Sync Success");
                    runOnUiThread(() -> {
                        Toast.makeText(getApplicationContext(), getString(R.string.text_sync_common_data_completed), Toast.LENGTH_SHORT).show();
                    });
                } else {
                    MPSLog.d("Yakook - Start Sync Fail");
                    runOnUiThread(() -> {
                        Toast.makeText(getApplicationContext(), getString(R.string.text_sync_common_data_failed), Toast.LENGTH_SHORT).show();
                    });
                }
            } else if (result.getDcsOPCode() == DCSOPCode.DELETE_SCHEDULE) {
                if (result.getDCSReturnCode().code() == 0) {
                    MPSLog.d("Yakook - Delete Schedule Success");

                    ArrayList<ScheduleWriteInformation> selectedLocalAlarmList = commonUtils.getLocalAlarms(getApplicationContext());
                    // With no local alarms there is nothing to write after the delete, so no
                    // schedule sync is started.
                    if (selectedLocalAlarmList.size() == 0) {
                        return;
                    }

                    if (mCheckerUtils == null) mCheckerUtils = CheckerUtils.shared();
                    mCheckerUtils.startLocalAlarmScheduleSync(selectedLocalAlarmList);
                } else {
                    MPSLog.d("Yakook - Delete Schedule Fail");
                }
            } else if (result.getDcsOPCode() == DCSOPCode.STOP_SYNC) {
                final boolean isSuccess = result.getDCSReturnCode().code() == 0;
                MPSLog.d("Yakook - Stop Sync Result: " + (isSuccess ? "Success" : "Fail"));

                // Timestamp in whole seconds, e.g. 1700000000123 ms becomes 1700000000.
                final long requestTimeStamp = System.currentTimeMillis() / 1000;
                final int syncCount = scheduleTotalCount;
                if (result.getDCSReturnCode().code() == 0) {
                    // 동기화 완료 시 동기화 완료시간 SharedPreferences 저장
                    mCheckerUtils.deleteSchedule();
                    final String lastScheduleSyncTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                    mShared.savePreferences("SPC_CHECKER_LAST_SYNC_TIME", lastScheduleSyncTime);
                    mShared.savePreferences("SPC_CHECKER_NEED_SYNC", "N");
                    mWebView.post(() -> {
                        callJavascriptC163(true, requestTimeStamp, lastScheduleSyncTime, syncCount, false, "약꾹 히스토리 싱크 완료");
                    });
                } else {
                    final String lastScheduleSyncTime = mShared.getPreferences("SPC_CHECKER_LAST_SYNC_TIME");
                    // A failed stop-sync sets the flag to "Y", so the next service discovery
                    // deletes the schedules before syncing again.
                    mShared.savePreferences("SPC_CHECKER_NEED_SYNC", "Y");
                    mWebView.post(() -> {
                        callJavascriptC163(false, requestTimeStamp, lastScheduleSyncTime, 0, true, "약꾹 히스토리 싱크 종료 실패");
                    });
                }

                // The count is cleared after each stop-sync, success or not, so the next sync
                // starts from zero.
                scheduleTotalCount = 0;     // 초기화처리
            }
        }

        @Override
        public void onReceivedHistory(ScheduleReadInformation scheduleReadInformation) {
            MPSLog.d("### CHECKER/MAIN", "onReceivedHistory()");
            scheduleTotalCount = scheduleReadInformation.totalCount;

            if (mCheckerUtils == null) mCheckerUtils = CheckerUtils.shared();
            // With zero history entries the sync is completed at once and nothing is sent to the
            // server.
            if (scheduleReadInformation.totalCount == 0) {
                MPSLog.d("-----> 등록된 히스토리 0개");
                mCheckerUtils.completeHistorySync();
                return;
            }

            final Calendar calendar = Calendar.getInstance();
            // Calendar months start at 0, so the device month is reduced by 1, e.g. month 3
            // becomes 2 for March. Milliseconds are kept from the current time.
            calendar.set(scheduleReadInformation.year, scheduleReadInformation.month - 1, scheduleReadInformation.day, scheduleReadInformation.hours, scheduleReadInformation.minutes, scheduleReadInformation.seconds);

            final String formattedHistoryTime = new SimpleDateFormat("yyyyMMddHHmmss").format(calendar.getTime());
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy년 MM월dd일 HH시mm분ss초");

            MPSLog.d("----> history total count: " + scheduleReadInformation.totalCount + ", SequenceNumber: " + scheduleReadInformation.sequenceNumber + ", time: " + sdf.format(calendar.getTime()));
            try {
                JSONObject innerData = new JSONObject();
                innerData.put("buttonDateTime", formattedHistoryTime);

                listYakookHistory.put(innerData);

                // 마지막 히스토리 수신 시 동기화 완료 처리 후 서버 전송
                if (scheduleReadInformation.sequenceNumber + 1 == scheduleReadInformation.totalCount) {

                    MPSLog.d("히스토리 전송 완료(삭제 완료)");

                    mCheckerUtils.completeHistorySync();

                    JSONObject fullDataJson = new JSONObject();
                    fullDataJson.put("listYakookHistory", listYakookHistory);
                    fullDataJson.put("searchDate", new SimpleDateFormat("yyyyMMdd").format(new Date()));

                    String json = "{\"type\":\"N\", \"code\":\"27-10\", \"params\":" + fullDataJson.toString() + ", \"return\":\"true\", \"desc\":\" \"}";
                    onRequest(json);

                    // The list is emptied only after a full batch is sent; if an exception is
                    // thrown first, the entries stay and join the next batch.
                    listYakookHistory = new JSONArray();
                }
            } catch (Exception e) {
                MPSLog.e("### CHECKER/MAIN", "onReceivedHistory: " + e.toString());
            }
        }

        @Override
        public void onResponseRegisterSchedule(ScheduleWriteInformation scheduleWriteInformation) {
            MPSLog.d("CheckerDataCallback onResponseRegisterSchedule");

            MPSLog.d("schedule totalCount: " + scheduleWriteInformation.totalCount);
            MPSLog.d("schedule scheduleMonth: " + scheduleWriteInformation.scheduleMonth);
            MPSLog.d("schedule scheduleDate: " + scheduleWriteInformation.scheduleDate);
            MPSLog.d("schedule scheduleHour: " + scheduleWriteInformation.scheduleHour);
            MPSLog.d("schedule scheduleMinute: " + scheduleWriteInformation.scheduleMinute);
            MPSLog.d("schedule scheduleDay: " + scheduleWriteInformation.scheduleDay);
            MPSLog.d("schedule scheduleId: " + scheduleWriteInformation.scheduleId);
            MPSLog.d("schedule sequenceNumber: " + scheduleWriteInformation.sequenceNumber);
            MPSLog.d("==========================================================");

            // The sync is marked done only when the last schedule, with sequence number totalCount
            // - 1, is answered.
            if (scheduleWriteInformation.totalCount == scheduleWriteInformation.sequenceNumber + 1) {
                final long requestTimeStamp = System.currentTimeMillis() / 1000;
                final String lastScheduleSyncTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());

                mShared.savePreferences("SPC_CHECKER_LAST_SYNC_TIME", lastScheduleSyncTime);
                mShared.savePreferences("SPC_CHECKER_NEED_SYNC", "N");

                callJavascriptC163(true, requestTimeStamp, lastScheduleSyncTime, scheduleTotalCount, false, "약꾹 동기화 완료");
            }
        }
    };

    // 밴드 연동 START
    ControlCommand loginListener = new ControlCommand(this, new CommandListener() {

        @Override
        public void onStart() {
            showDialog();
        }

        @Override
        public void onSuccess(String type, String code, String desc, String params) {
            hiddenDialog();
            MPSLog.d(BAND_CONNECT_TAG, "=============== LoginListener  ===============");
            CommonUtils.externalBandLog("### DOFIT (A)", "1-1 onSuccess()");
            String json = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";
            try {
                SharedPreferencesControl shared = SharedPreferencesControl.shared();
                shared.init(getApplicationContext());

                JSONObject jsonObject = new JSONObject(params);
                JSONObject body = jsonObject.getJSONObject("body");

                String memberStatus = body.getString("memberStatus");

                // Any status other than "1201" clears the local member data and hands the status
                // to the page as C201; no token is saved.
                if (!"1201".equals(memberStatus)) {
                    deleteLocalUserInfo();  // 로컬에 저장된 회원정보 삭제

                    JSONObject paramJson = new JSONObject();
                    paramJson.put("memberStatus", memberStatus);          // 회원상태코드
                    paramJson.put("alertComment", body.getString("alertComment"));        // 상태설명
                    paramJson.put("memberPk", body.getString("memberPk"));        // 회원 번호
                    InterfaceJsonVO interfaceJsonVO = InterfaceJsonVO.Builder().setType("S").setCode("C201").setParams(paramJson).setReturn(true).setDesc("비정상 회원 처리 요청").build();
                    callJavascript(interfaceJsonVO);
                    return;
                }

                String authToken = body.getString("authToken");
                String memberMobile = body.getString("memberMobile");
                String memberName = body.getString("memberName");
                String joinDate = body.getString("joinDate");
                String diseaseType = body.getString("diseaseTypeCode");

                String dhcMemberId = body.getString("dhcMemberId");

                String gender = body.getString("memberSexMf");
                String birthday = body.getString("memberBirth");
                String height = body.getString("memberHeight");
                String weight = body.getString("memberWeight");
                String stableHeartRate = body.getString("stableHeartbeat");

                shared.savePreferences("SPC_MEMBER_AUTHTOKEN", authToken);
                shared.savePreferences("SPC_MEMBER_PHONE", memberMobile);
                shared.savePreferences("SPC_MEMBER_NAME", memberName);
                shared.savePreferences("SPC_MEMBER_JOINDATE", joinDate);
                shared.savePreferences("SPC_MEMBER_DISEASETYPE", diseaseType);
                shared.savePreferences("TMP_MEMBER_ID", dhcMemberId);

                shared.savePreferences("SPC_MEMBER_GENDER", gender);
                shared.savePreferences("SPC_MEMBER_BIRTHDAY", birthday);
                shared.savePreferences("SPC_MEMBER_HEIGHT", height);
                shared.savePreferences("SPC_MEMBER_WEIGHT", weight);
                shared.savePreferences("SPC_MEMBER_STABLE_HEART_RATE", stableHeartRate);

                // 로그인 여부 Y로 전환
                DataShareUtils.shared();
                DataShareUtils.HAS_VALID_AUTH_TOKEN = true;
                MPSLog.d("인증토큰 저장 완료");

                // 로그인 이후 기기등록 API를 거치기 전 기등록된 데이터가 로컬 알람에 등록되는 경우가 있어 로컬 알람을 삭제한다
                commonUtils.deleteLocalAlarm(getApplicationContext());

                callJavascript(json);

                setBandListener();

                JSONObject subscriptionInfo = body.getJSONObject("subscriptionInfo");
                String serviceUseYn = subscriptionInfo.getString("serviceUseYn");       // Y : 정상, N : 서비스 제공 불가
                String infoComment = subscriptionInfo.getString("infoComment");
                String memberSubscriptionStateCd = subscriptionInfo.getString("memberSubscriptionStateCd");

                isServiceAcceptableUser = "Y".equals(serviceUseYn);
                // Only these four state codes count as subscribed; any other or new code makes
                // isSubscribeUser false.
                List<String> list = Arrays.asList("9601", "9602", "9603", "9604");

                isSubscribeUser = list.contains(memberSubscriptionStateCd);

                LOGIN_PROCESS_STATE = 151;

                commonUtils.externalSubscriptLog(">> BILLING @@ /MAIN", "회원 구독 정보 조회 중 :: (" + serviceUseYn + " :: " + memberSubscriptionStateCd + ") " + infoComment);
                // 로컬에 사용자구독 서비스정보 갱신
                printSubscribeServiceInfo(code, params);
                if ("N".equals(serviceUseYn)) {
                    // 안내 문구가 있으면 팝업 후, 없으면 바로 구독 페이지로 이동
                    if (!"".equals(infoComment)) {
                        // 서비스 사용 불가 & 구독 필수인 사용자
                        isShownLoginSubscriptionPopup = true;

                        openPopup("", infoComment, view -> {
                            mCustomPopup.dismiss();
                            goToSubscriptionPage();
                            isShownLoginSubscriptionPopup = false;
                        });
                        mCustomPopup.mCancelable = false;
                        mCustomPopup.setCancelable(false);
                    } else {
                        goToSubscriptionPage();
                    }
                }
                commonUtils.externalSubscriptLog(">> BILLING @@ /MAIN", "정상 서비스 제공 중 ...");
                commonUtils.externalSubscriptLog(">> BILLING @@ /MAIN", "회원 정보 조회 중 .....");
                ControlCommand controlCommand = new ControlCommand(MainActivity.this, new CommandListener() {
                    @Override
                    public void onStart() {
                        showDialog();
                    }

                    @Override
                    public void onSuccess(String type, String code, String desc, String params) {
                        hiddenDialog();
                        try {
                            JSONObject messageJson = new JSONObject(params);
                            JSONObject bodyJson = messageJson.getJSONObject("body");
                            String memberNickName = bodyJson.getString("memberNickName");
                            shared.savePreferences("SPC_MEMBER_NICKNAME", memberNickName);

                            MPSLog.d(TAG, "밴드 데이터 전송 중 .....");
                            startIotDataSending();

                            MPSLog.d(TAG, "밴드 목표 설정 조회 중 .....");
                            ControlCommand goalPop = new ControlCommand(MainActivity.this, new CommandListener() {
                                @Override
                                public void onStart() {
                                    showDialog();
                                }

                                @Override
                                public void onSuccess(String type, String code, String desc, String params) {
                                    try {
                                        JSONObject messageJson = new JSONObject(params);
                                        JSONObject bodyJson = messageJson.getJSONObject("body");

                                        String goalStepCnt = bodyJson.getString("goalStepCnt");
                                        String goalCalorieValue = bodyJson.getString("goalCalorieValue");
                                        shared.savePreferences("SPC_MEMBER_WALK", goalStepCnt);
                                        shared.savePreferences("SPC_MEMBER_CALORIE", goalCalorieValue);
                                        MPSLog.d("=====");
                                    } catch (Exception e) {
                                        MPSLog.e(e.getMessage());
                                    }
                                }

                                @Override
                                public void onFail(String type, String code, String desc, String params) {
                                }

                                @Override
                                public void onFinish() {
                                    hiddenDialog();
                                }
                            });
                            goalPop.requestBandGoalList("N", "2-23", "회원 밴드 목표 설정 조회", null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String type, String code, String desc, String params) {
                        hiddenDialog();

                        if (!"".equals(params)) {
                            openPopup("", params, null);
                        }
                    }

                    @Override
                    public void onFinish() {
                        hiddenDialog();
                    }
                });
                controlCommand.requestMemberView("N", "2-12", "회원정보 요청", null);

                // 디바이스 정보 요청
                onRequest("{\"type\":\"N\", \"code\":\"27-13\", \"params\":{}, \"return\":\"true\", \"desc\":\" \"}");

                // 기기 리스트 조회
                getPairedDeviceList();

                // 밴드 블루투스 연결 확인 요청
                callJavascript("{\"type\":\"S\", \"code\":\"C035\", \"params\":{\"conn\":\"N\"}, \"return\":\"false\", \"desc\":\"블루투스 연결 확인 밴드 \"}");

                func_n_true_23_4("N", "23-4", "true", " ", new JSONObject());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(String type, String code, String desc, String params) {
            hiddenDialog();
            if (!"".equals(params)) {
                openPopup("", params, null);
            }
        }

        @Override
        public void onFinish() {
            hiddenDialog();
        }

    });
    // 밴드 연동 END

    // 구독 로그인 처리
    ControlCommand subscribeListener = new ControlCommand(this, new CommandListener() {

        @Override
        public void onStart() {
            showDialog();
        }

        @Override
        public void onSuccess(String type, String code, String desc, String params) {
            hiddenDialog();
            try {
                JsonElement bodyJson = new JsonParser().parse(params).getAsJsonObject().get("body");
                String serviceUseYn = bodyJson.getAsJsonObject().get("serviceUseYn").getAsString();
                String infoCmt = bodyJson.getAsJsonObject().get("infoComment").getAsString();
                String memberSubscriptionStateCd = bodyJson.getAsJsonObject().get("memberSubscriptionStateCd").getAsString();

                isServiceAcceptableUser = "Y".equals(serviceUseYn);
                List<String> list = Arrays.asList("9601", "9602", "9603", "9604");
                isSubscribeUser = list.contains(memberSubscriptionStateCd);

                commonUtils.externalSubscriptLog(
                        (">> BILLING @@ /MAIN"),
                        ("회원 구독 정보 조회 중 (" + serviceUseYn + " :: " + memberSubscriptionStateCd + ")")
                );

                String previousServiceUseYn = SharedPreferencesControl.shared().getPreferences(DataShareUtils.getSpcMemberUniqueKey("subscripbe_serviceUseYn"));
                commonUtils.externalSubscriptLog(
                        (">> BILLING @@ /MAIN"),
                        ("기존 구독 정보 :: " + previousServiceUseYn)
                );

                // The popup is skipped while the login popup is up. Even with an empty comment,
                // cancelable is still turned off on the current popup.
                if ("N".equals(serviceUseYn) && !isShownLoginSubscriptionPopup) {
                    commonUtils.externalSubscriptLog(
                            (">> BILLING @@ /MAIN"),
                            "기존 구독 정보와 현재 구독정보 변경"
                    );

                    commonUtils.externalSubscriptLog(
                            (">> BILLING @@ /MAIN"),
                            "구독 페이지로 이동"
                    );

                    if (!"".equals(infoCmt)) {
                        // 서비스 사용 불가 & 구독 필수인 사용자
                        openPopup("", infoCmt, view -> {
                            mCustomPopup.dismiss();
                            goToSubscriptionPage();
                        });
                    }
                    mCustomPopup.mCancelable = false;
                    mCustomPopup.setCancelable(false);
                }

                hiddenDialog();

                String json = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";
                MPSLog.d(json);
                callJavascript(json);

            } catch (Exception e) {
                commonUtils.externalSubscriptLog(
                        (">> BILLING @@ /MAIN"),
                        ("70-1 사용자 구독 상태 조회 파싱오류 : \n" + e.toString())
                );
            }
        }

        @Override
        public void onFail(String type, String code, String desc, String params) {
            showToast("사용자 구독 상태 조회 실패 : " + desc, true);
            hiddenDialog();
        }

        @Override
        public void onFinish() {
            hiddenDialog();
        }
    });

    ArrayList<BluetoothDevice> mBluetoothDevice;

    // 혈압 데이터 동기화
    private ArrayList<BloodPressureMeasurementVO> bpResult = new ArrayList<>();    // 혈압계 검색 결과
    // END

    private boolean requestBandSync = false;    // 밴드 싱크 요청 여부

    // 밴드 자가진단
    private final int EXERCISE_EMPTY = 0;    // 운동 멈춤 상태(운동 측정 전, 운동 종료 후)
    private final int EXERCISE_FIRST = 1;    // 운동 시작(시작 윈도우 표출 후)
    private final int EXERCISE_SECOND = 2;   // 운동 시작(측정 윈도우 표출 후)
    private final int EXERCISE_NORMAL = 3;   // 운동 중
    private final int EXERCISE_REST = 4;     // 운동 휴식

    private long exerNotiStartTime = 0;      // 운동 측정 시작 시간
    private long exerDuration = 0;           // 운동 측정 시간의 길이
    private int exerState = EXERCISE_EMPTY;  // 운동 상태 값

    PermissionListener bluetoothPermissionListener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            requestBluetoothScan(mCode);
        }

        @Override
        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
            MPSLog.d("onPermissionDenied mCode:" + mCode);
            permissionOpenPopup(getString(R.string.text_bt_common_permission_denied));
            switch (mCode) {
                case "C010":    // 혈압계 블루투스 권한
                    callJavascript("{\"type\":\"S\", \"code\":\"C017\", \"params\":{\"success\":\"N\"}, \"return\":\"false\", \"desc\":\"혈압계 연결 실패\"}");
                    break;

                case "C020":     // 혈당계 블루투스 권한
                    callJavascript("{\"type\":\"S\", \"code\":\"C027\", \"params\":{\"success\":\"N\"}, \"return\":\"false\", \"desc\":\"혈당계 연결 실패\"}");
                    break;

                case "C030":       // 밴드 블루투스 권한
                    callJavascript("{\"type\":\"S\", \"code\":\"C039\", \"params\":{\"success\":\"N\"}, \"return\":\"false\", \"desc\":\"밴드 연결 실패\"}");
                    break;

                case "C050":       // 체중계 권한
                    callJavascript("{\"type\":\"S\", \"code\":\"C053\", \"params\":{\"success\":\"N\"}, \"return\":\"false\", \"desc\":\"체중계 연결 실패\"}");
                    break;

            }
        }
    };

    /******************************
     * 새로운 네트워크 변화 감지 처리 *
     *******************************/
    private BroadcastReceiver mInternetConnectionBoradcastReceiver = null;

    /******************
     * GPS 상태 변화 감지 *
     ******************/
    private GpsOnOffReceiver mGpsOnOffReceiver = null;

    /**********************
     * 블루투스 상태 변화 감지 *
     **********************/
    private final BroadcastReceiver bluetoothAdapterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            String action = intent.getAction();
            // getUrl() can be null and is checked only in the STATE_ON branch.
            final String url = mWebView.getUrl();
            MPSLog.d(TAG, String.format("BluetoothAdapter Sent Action %s", action));
            MPSLog.d(BAND_CONNECT_TAG, "bluetoothAdapterReceiver action: " + action);

            // 블루투스 상태 변화
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);

                String code;
                MPSLog.d("MainAct.bluetoothAdapterReceiver - onReceive => bluetoothAdapter state: " + state);
                MPSLog.d(BAND_CONNECT_TAG, "bluetoothAdapterReceiver bluetooth state: " + state);

                switch (state) {
                    // state: 12. 블루투스 켜짐 처리
                    case BluetoothAdapter.STATE_ON:
                        if (url == null) {
                            goToBluetoothFailPage(mRequestType);
                            return;
                        }

                        if (url.contains("interlock")) {
                            switch (mRequestType) {
                                // Type 0 means no device page asked for a scan, so turning
                                // Bluetooth on does nothing here.
                                case 0:
                                    return;
                                case 10:    // 혈압계 블루투스 켜짐 처리
                                    code = "C010";
                                    break;

                                case 20:     // 혈당계
                                    code = "C020";
                                    break;

                                case 30:       // 밴드 블루투스 켜짐 처리
                                    code = "C030";
                                    break;

                                case 50:       // 체중계 블루투스 켜짐 처리
                                    code = "C050";
                                    break;

                                case 60:        // 약꾹 검색
                                    code = "C160";
                                    break;

                                case 70:
                                    code = "C170";
                                    break;

                                default:
                                    MPSLog.d("MainAct.bluetoothAdapterReceiver - onReceiver => mRequestType not match");
                                    return;
                            }

                            requestBluetoothScan(code);
                            MPSLog.d("MainAct.bluetoothAdapterReceiver - onReceiver => url: " + url + ", code: " + code + ", mRequestType: " + mRequestType);
                            return;
                        }

                        // 약꾹이 등록된 경우 재연결 시도
                        if (isYakookRegistered) {
                            scanForConnectYakook();
                        }

                        break;

                    // state: 10. 블루투스 꺼짐 처리
                    case BluetoothAdapter.STATE_OFF:
                        // When Bluetooth goes off, any scan is stopped, a connected checker is
                        // reset and dropped, and the user is asked to turn Bluetooth on again.
                        if (mMPSDeviceScanner.isScanning()) requestBluetoothStop();

                        // 약꾹 연결되어있는 경우
                        if (mCheckerUtils == null) mCheckerUtils = CheckerUtils.shared();
                        if (mCheckerUtils.isConnected()) {
                            mCheckerUtils.reset();
                            mCheckerUtils.finish();
                            mCheckerUtils = null;

                            // 블루투스 연결해제 알림
                            callJavascriptC161(false, "", "블루투스 OFF");
                        }

                        // 블루투스 켜기 요청
                        CommonUtils.requestBluetoothTurnOn(MainActivity.this, mRequestType);
                        break;
                }

            }
        }
    };

    boolean isRequestBandSync = false;

    private String preDeviceStatusJsonString = "";

	private ProgressBar downloadingProgress;
	private ProgressBar bandDataSyncProgress;
	private Button btn_retry;
	private ImageView ivDownloading;
	private ImageView ivBluetoothDataSync;
	TextView tvDownloadingComment;
	private LinearLayout syncGroup;
	private LinearLayout networkErrorGroup;
	private LinearLayout nodataErrorGroup;
	private LinearLayout downloadGroup;
	private AtomicBoolean isNetworkError;
	private String mFailedUrl;
	private Handler permissionCheckHandler;
	private WebViewClient webViewClient;
	private MainEventReceiver mMainEventReceiver;

	MPSBleDeviceManager mMPSBleDeviceManager;

	private BroadcastReceiver mMedicineAlarmReceiver;
	private String pushtype = "";
	private String menucode = "";
	private boolean ispush = false;

	private String medicine_name = "";
	private String medicine_time = "";
	private String medicine_user_id = "";
	HashMap<String, Object> medicineInfoMap = new HashMap<>();

	private AlarmUtils mAlarmUtils;
	private AlarmUtil mAlarmUtil;
	private AlarmStorage mAlarmStorage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MPSLog.d("============================ onCreate  " + getClass().getSimpleName());
		MPSLog.d(BAND_CONNECT_TAG, "=============== onCreate() Start ===============");
		// This flag is set before super.onCreate so the base activity sees it during its own
		// setup.
		START_ANIMATION = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_main);
		isNetworkError = new AtomicBoolean(false);

		View decorView = getWindow().getDecorView();
		decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

		offScreen();

		mMPSBleDeviceManager = MPSBleDeviceManager.getInstance();
		mMPSBleDeviceManager.init(getApplicationContext());
		mMPSBleDeviceManager.setContext(getApplicationContext());
		mMPSDeviceScanner = MPSDeviceScanner.getInstance();
		mMPSDeviceScanner.init(getApplicationContext());
		mMPSDeviceScanner.setContext(getApplicationContext());

		mCheckerUtils = CheckerUtils.shared();
		mCheckerUtils.init(getApplicationContext(), mCheckerScanCallback, mCheckerDataCallback, 90000);

		mAlarmUtils = AlarmUtils.shared();
		mAlarmUtils.init(this);

		mAlarmUtil = new AlarmUtil(this);
		mAlarmStorage = new AlarmStorage(this);

		SharedPreferencesControl.shared().init(this.getApplicationContext());
		checkInternetConnection();

		// The medicine alarm receiver is registered only on a fresh start, not when the activity
		// is recreated from saved state.
		if(savedInstanceState == null) {
			try {
				mMedicineAlarmReceiver = new MedicineAlarmReceiver();
				IntentFilter filter = new IntentFilter();
				filter.addAction("BELTEVIO_RECEIVER_MEDICINE_ALARM");
				registerReceiver(mMedicineAlarmReceiver, filter);
			} catch (Exception e) {
				FirebaseCrashlytics.getInstance().recordException(e);
				e.printStackTrace();
			}
		}

		IntentFilter bluetoothAdapterFilter = new IntentFilter();
		bluetoothAdapterFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		registerReceiver(bluetoothAdapterReceiver, bluetoothAdapterFilter);
		registerGpsReceiver();

		showLoadingDialog();

		syncGroup = findViewById(R.id.syncGroup);
		networkErrorGroup = findViewById(R.id.networkErrorGroup);
		nodataErrorGroup = findViewById(R.id.nodataErrorGroup);
		downloadGroup = findViewById(R.id.downloadGroup);
		downloadingProgress = findViewById(R.id.progressDownloading);
		bandDataSyncProgress = findViewById(R.id.progressBluetoothDataSync);
		btn_retry = findViewById(R.id.btn_retry);
		btn_retry.setOnClickListener(this::onRetryConnectClicked);
		ivDownloading = findViewById(R.id.ivDownloading);
		ivBluetoothDataSync = findViewById(R.id.ivBluetoothDataSync);
		tvDownloadingComment = findViewById(R.id.tvDownloadingComment);
		mWebView = findViewById(R.id.webview);
		// The cache is cleared on every creation, so each launch fetches fresh content even though
		// the cache mode below is LOAD_DEFAULT.
		mWebView.clearCache(true);
		mWebView.setListener(this, this);

		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		mWebView.getSettings().setJavaScriptEnabled(true);

		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.getSettings().setAllowFileAccess(true);

		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setUseWideViewPort(true);

		// caching
		String cacheDirPath = getApplicationContext().getCacheDir().getAbsolutePath();
		mWebView.getSettings().setAppCachePath(cacheDirPath);
		mWebView.getSettings().setAllowFileAccess(true);
		mWebView.getSettings().setAppCacheEnabled(true);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		// caching

		mWebView.getSettings().setDomStorageEnabled(true);

		// zoom
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setDisplayZoomControls(true);
		// zoom

		mWebView.getSettings().setLoadsImagesAutomatically(true);
		mWebView.getSettings().setAllowContentAccess(true);
		mWebView.getSettings().setAppCacheEnabled(true);
		mWebView.getSettings().setTextZoom(100);

		// multi windows
		mWebView.getSettings().setSupportMultipleWindows(true);
		// multi windows

		mWebView.addHttpHeader("X-Requested-With", "");
		String permittedHostname = BaseConstants.APP_HOST.substring(BaseConstants.APP_HOST.lastIndexOf("/") + 1, BaseConstants.APP_HOST.length());
		mWebView.addPermittedHostname(permittedHostname);

		boolean spcMemberAutologin = mShared.getPreferences("SPC_MEMBER_AUTOLOGIN", false);
		// The stored auth token is cleared on every launch, while the auto-login flag is kept.
		mShared.savePreferences("SPC_MEMBER_AUTHTOKEN", "");

		// With auto-login, the band listener is attached only when a band key is stored. Without
		// auto-login, any open band connection is dropped.
		if(spcMemberAutologin) {
			if(!"".equalsIgnoreCase(mBandUtils.getMemberBandPk())) setBandListener();
		} else {
			if(mBandUtils.isBandConnection()) mBandUtils.disconnect();
		}

		webViewClient = new WebViewClient(){
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {

				try  {
					MPSLog.d("### WEBVIEW", "onPageStarted() :: url: " + url);

					// This resets on every page start, so any back-button block applies only to
					// the page that set it.
					preventBackButton = false;

					// An about:blank start in a webview drops it from the child webview list.
					if (url.equals("about:blank")) {
						mWebView.removeChildWebview(view);
					} else if (url.startsWith("file:///android_asset") || url.contains("/html/main.html")) {
						MPSLog.d("onPageStarted ?????? 1");
					} else if(url.contains("index.html")) {
						String memberId = mShared.getPreferences("SPC_MEMBER_ID");
						String authToken = mShared.getPreferences("SPC_MEMBER_PASSWORD");
						boolean autoLogin = mShared.getPreferences("SPC_MEMBER_AUTOLOGIN", false);

						// The auto-login dialog appears only when a member id, a stored password
						// and the auto-login flag are all present.
						if (!"".equals(memberId) && !"".equals(authToken) && autoLogin) {

							showDialog("1-1");
							showToast(getString(R.string.text_member_auto_login_message));
						}
					} else if(url.contains("play.google.com/store/apps/details")) {
						view.stopLoading();
						// This takes the text after the first "id=". A URL without "id=" throws
						// ArrayIndexOutOfBoundsException, which the outer catch only logs.
						String packageName = url.split("id=")[1];
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("market://details?id=" + packageName));
						startActivity(intent);
					} else if(!Uri.parse(url).getHost().equals(Uri.parse(BaseConstants.APP_URL).getHost())) {
						view.stopLoading();
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);

						mWebView.removeChildWebview(view);
					} else {
						MPSLog.d("---------------------------------------->>>>> showDialog except 583 :: " + url);
						super.onPageStarted(view, url, favicon);
					}
				} catch (Exception exception) {

					MPSLog.i(exception.toString());
				}
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				MPSLog.d("### WEBVIEW", "shouldOverrideUrlLoading() :: viewUrl: " + view.getUrl() +", url: " + url);

				if (url.startsWith("file:///android_asset")) {

					MPSLog.d("android asset");

				} else if(!mConnection.isConnectingToInternet()) {
					
					// The URL is kept so the retry button can reload it. Returning true cancels
					// this navigation.
					mFailedUrl = url;
					isNetworkError.set(true);
					changeMessageView(networkErrorGroup);
					view.stopLoading();
					return true;
					
				} else if(!Uri.parse(BaseConstants.APP_URL).getHost().equals(Uri.parse(url).getHost())) {
					
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
					return true;
				}
				
				return false;
			}

			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

				try {
					runOnUiThread(() -> MPSLog.d("### WEBVIEW", "shouldInterceptRequest() :: viewUrl: " + view.getUrl() + ", requestUrl: " + request.getUrl()));
				} catch (Exception ignored) { }

				// Favicon requests for subresources are answered with the bundled launcher image
				// instead of going to the network.
				if(!request.isForMainFrame() && request.getUrl().getPath().equals("/favicon.ico")) {

					return new WebResourceResponse("image/png", null, new BufferedInputStream(view.getContext().getResources().openRawResource(R.raw.ic_launcher)));
				}

				// Null lets the WebView fetch the request itself.
				return null;
			}
		};
		mWebView.setWebViewClient(webViewClient);
		
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

				MPSLog.d(("setWebChromeClient onCreateWindow"));

				// The URL comes from the hit test, not from resultMsg. If it is null or cannot be
				// parsed, the catch below decides: a new child window is opened only when no child
				// webview exists yet.
				String url = view.getHitTestResult().getExtra();

				Context context = view.getContext();

				try {
					Uri uri = Uri.parse(url);

					if(!Uri.parse(BaseConstants.APP_URL).getHost().equals(uri.getHost())) {

						// 이미지 파일은 상위 화면으로 전달하여 처리한다.
						if(isImageFile(uri.getPath())) {
							// Returning false creates no new window and leaves the image link to
							// the enclosing page.
							return false;
						}

						context.startActivity(
								new Intent(Intent.ACTION_VIEW, Uri.parse(url))
						);
						return false;
					}
				} catch (Exception e) {
					MPSLog.d(("open uri fail"));

					if(mWebView.childrenWebviewCount() > 0) return false;
				}

				final AdvancedWebView newWebView = new AdvancedWebView(MainActivity.this);

				newWebView.setListener(MainActivity.this, MainActivity.this);
				
				newWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
				newWebView.getSettings().setJavaScriptEnabled(true);
				newWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
				newWebView.getSettings().setAllowFileAccess(true);
				newWebView.getSettings().setLoadWithOverviewMode(true);
				newWebView.getSettings().setUseWideViewPort(true);
				String cacheDirPath = getApplicationContext().getCacheDir().getAbsolutePath();

				newWebView.getSettings().setAppCachePath(cacheDirPath);
				newWebView.getSettings().setAllowFileAccess(true);
				newWebView.getSettings().setAppCacheEnabled(true);
				newWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
				newWebView.getSettings().setDomStorageEnabled(true);
				newWebView.getSettings().setSupportZoom(true);
				newWebView.getSettings().setBuiltInZoomControls(true);
				newWebView.getSettings().setDisplayZoomControls(true);
				newWebView.getSettings().setLoadsImagesAutomatically(true);
				newWebView.getSettings().setAllowContentAccess(true);
				newWebView.getSettings().setAppCacheEnabled(true);
				newWebView.getSettings().setTextZoom(100);
				newWebView.getSettings().setSupportMultipleWindows(true);

				// The child reuses this same chrome client, so windows opened from a popup follow
				// the same rules, and closing a popup goes through onCloseWindow.
				newWebView.setWebChromeClient(this);


				newWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				newWebView.setVisibility(View.VISIBLE);
				// The child shares the parent's WebViewClient, so the host and store redirects in
				// onPageStarted also apply to popups.
				newWebView.setWebViewClient(webViewClient);

				newWebView.bringToFront();
				// The child must be registered and handed to the WebViewTransport before
				// sendToTarget. The message delivers the new view back to the opener, which then
				// loads the popup into it.
				mWebView.addChildWebview(newWebView);
				((WebView.WebViewTransport) resultMsg.obj).setWebView(newWebView);
				
				resultMsg.sendToTarget();
				return true;
			}
			
			@Override
			public void onCloseWindow(WebView view) {
				MPSLog.d("onPageFinished ?????? 2 " + view.getUrl());

				closeChildWebview(view);
			}
		});

		if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			mWebView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onReceivedTitle(WebView view, String title) {
					try {

						// A title such as "404 Not Found" yields 404, which is above 399 and shows
						// the network error view. A title whose first word is not a number throws
						// NumberFormatException, which is caught and only logged.
						if (Integer.valueOf(title.split(" ")[0]) > 399) {
							mFailedUrl = mWebView.getUrl();
							mWebView.stopLoading();
							changeMessageView(networkErrorGroup);
							hiddenDialog();
						}
					} catch (Exception e) {
						MPSLog.e(e.toString());
					}
				}
			});
		}
		// The first page load happens only after both clients are set, so it passes through the
		// same URL checks.
		webviewGotoIndex(false, false);

		SoundManager.getInstance().initialize(getApplicationContext());

		mMainEventReceiver = new MainEventReceiver();
		
		MPSLog.d("==================================================");
		// Only whether these secret values are set is logged, never the values themselves.
		MPSLog.d("DEVICE-DKEY: " + (mShared.getPreferences("DEVICE_BAND_DKEY") == null || "".equals(mShared.getPreferences("DEVICE_BAND_DKEY")) ? "" : "****"));
		MPSLog.d("DEVICE-PK: " + mShared.getPreferences("SPC_BAND_PAIRING_PK"));
		MPSLog.d("DEVICE-ID: " + mShared.getPreferences("SPC_DHC_DEVICE_ID"));
		MPSLog.d("DEVICE-PASSWORD: " + (mShared.getPreferences("SPC_DHC_DEVICE_PASSWORD") == null || "".equals(mShared.getPreferences("SPC_DHC_DEVICE_PASSWORD")) ? "" : "****"));
		MPSLog.d("==================================================");

		MPSLog.d("====================> onCreate: " + getIntent().hasExtra("ispush"));

		// Push data is read only when the launch intent carries "ispush".
		if(getIntent().hasExtra("ispush")) {

			ispush = true;
			pushtype = getIntent().getStringExtra("pushtype");
			menucode = getIntent().getStringExtra("menucode");

			if(getIntent().hasExtra("medicine_info_map")) {
				// The map comes from the push intent. The stored medicine time is turned into a
				// 12-hour clock string for display.
				medicineInfoMap = (HashMap<String, Object>)getIntent().getSerializableExtra("medicine_info_map");

				medicine_name = (String) medicineInfoMap.get("medicine_name");
				medicine_time = CommonUtils.HHmmTo12hourClock(getApplicationContext(), (String) medicineInfoMap.get("medicine_time"));
				medicine_user_id = getIntent().getStringExtra("medicine_user_id");

			}
		}

		checkAppPermission(PermissionType.ALL);
	}

    /**
     * Looks up a purchase whose send to the app server failed and sends it again. Any error while
     * building or sending it is only logged.
     */
    private void sendFailedPurchasedInfo() {

        Purchase purchase = readSubscribeServiceInfo();
		commonUtils.externalSubscriptLog(">> BILLING @@ /MAIN", "sendFailedPurchasedInfo 앱내 서버 전송 실패된 구독 정보 조회 중..... : " + (purchase == null ? "없음" : "있음"));
        if (purchase != null) {
            try {
        	    JSONObject object = makeSubscriptionJsonData(purchase);
        	    subscribeInfoInsertListener.requestInsertPurchasedSubscriptions("N", "N702", "70-2 구독 정보 갱신", object);
            } catch (Exception e) {
				MPSLog.d(">> BILLING @@ /MAIN", "sendFailedPurchasedInfo error" + e.getMessage());
            }
        }
    }

	@Override
	protected void onStop() {
		super.onStop();
		// Pending permission checks are dropped when the activity stops. The handler must already
		// be assigned by this point.
		permissionCheckHandler.removeCallbacksAndMessages(null);
	}

	private String getPurchaseStateName(int state) {
		String name = "-";
		String description;
		switch (state) {
			case 0:
				name = "UNSPECIFIED_STATE";
				description = "Purchase with unknown state";
				break;
			case 1:
				name = "PURCHASED";
				description = "Purchase is completed.";
				break;
			case 2:
			// Both 2 and 4 are reported as PENDING.
			case 4:
				name = "PENDING";
				description = "Purchase is waiting for payment completion.";
				break;
			default:
				description = "-";
				break;
		}
		return name + " :: " + description;
	}

	/**
	 * The chrome client is detached before hiding and removing the child, so the closed view gets
	 * no further window callbacks.
	 */
	private void closeChildWebview(WebView childWebview) {
		childWebview.setWebChromeClient(null);
		childWebview.setVisibility(View.GONE);
		mWebView.removeChildWebview(childWebview);
	}
	
	private void webviewGotoIndex(boolean preventIndexError, boolean preventJsError) {

		// Loading is posted to the UI thread, so this method may be called from any thread.
		runOnUiThread(() -> {
			boolean agree = false;

			try {
				// Boolean.valueOf yields true only for "true" in any letter case. Null or any
				// other text counts as not agreed and shows the local agreement page.
				agree = Boolean.valueOf(mShared.getPreferences("SPC_ACCESS_AGREEMENT"));
			} catch (Exception ignored) { }

			if (agree) {
				String url = mWebView.getUrl();
				// && binds tighter than ||, so preventJsError alone forces index.html even when
				// the current URL is null or is another page.
				if (url != null && url.contains("index.html") || preventJsError) {
					mWebView.loadUrl(BaseConstants.APP_URL + "/index.html", preventIndexError);
				} else {
					boolean autoLogin = mShared.getPreferences("SPC_MEMBER_AUTOLOGIN", false);
					// Subscription users without auto-login start on the subscribe page. Everyone
					// else starts on index.html.
					if (isSubscriptionService() && !autoLogin) {
						mWebView.loadUrl(BaseConstants.APP_URL + "/subscribe.html", preventIndexError);
					} else {
						mWebView.loadUrl(BaseConstants.APP_URL + "/index.html", preventIndexError);
					}
				}
			} else {
				mWebView.loadUrl("file:///android_asset/html/access-and.html", preventIndexError);
			}
		});
	}

	private boolean isImageFile(String path) {
		// The match is on the path ending with no dot check, so "/xpng" also counts. A null path
		// throws, which the caller's try block catches.
		return path.toLowerCase().endsWith("png") || path.toLowerCase().endsWith("jpg") || path.toLowerCase().endsWith("jpeg") || path.toLowerCase().endsWith("tiff");
	}

    BillManager mBillingManager;

    private boolean isPause = false;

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

    private FileDownloader mFileDownloader;
    private BaseDownloadTask mExerciseDownloadTask;

    String mDeviceType = "";

    @Override
    public void onBackPressed() {
        MPSLog.d("----------->> main.onBackPressed " + mWebView.canGoBack());
        //일반 뒤로가기
        String url = mWebView.getUrl();

        // 다운로드 중이면 다운로드 취소
        if (null != mFileDownloader) {
            // An active download turns Back into a cancel: the downloader is paused and dropped,
            // the progress and animation reset and the web view shown again, and nothing else in
            // this method runs.
            mFileDownloader.pauseAll();
            mFileDownloader = null;
            setProgress(downloadingProgress, 0, false);
            stopRepeatAnimation(tvDownloadingComment);
            mExerciseDownloadTask = null;
            changeMessageView(mWebView);
            return;
        }
        // STT 녹음 끄기
        runOnUiThread(() -> {
            if (null != mSpeechRecognizer) {
                mSpeechRecognizer.stopListening();
            }
        });

        // Scanning is stopped according to the selected device type; codes not listed here,
        // including the empty default, stop no scanner.
        switch (mDeviceType) {
            case "C010":
            case "C020":
            case "C030":
            case "C050":
                if (mMPSDeviceScanner != null) mMPSDeviceScanner.stopScan();
                break;
            case "C160":
                if (mCheckerUtils != null) mCheckerUtils.stopScan();
                break;
        }

        // While this flag is set, Back only cancels downloads, speech input and scans and never
        // navigates.
        if (preventBackButton) return;

        // This page also ends with "-main.html", so after going back the else branch below still
        // reloads main.html with cleared history.
        if(url.endsWith("my-info-main.html")) {
            mWebView.goBack();
        }
        // Top-level pages (any "-main.html", journal list, alarm list, setting and clinic list)
        // fall through to the else branch and always return to main.html.
        if (!url.endsWith("-main.html") && !url.endsWith("journal-latest-list.html")
                && !url.endsWith("alarm-list.html") && !url.endsWith("setting.html") && !url.endsWith("healthclinic-list.html")
        ) {
            if (url.endsWith("join0.html")) {
                mWebView.loadUrl(BaseConstants.APP_URL + "/index.html");

            } else if (url.endsWith("code.html") || url.endsWith("join.html")
                    || url.endsWith("join2.html") || url.endsWith("join3.html")
                    || url.endsWith("join4.html") || url.endsWith("join5.html")
                    || url.endsWith("join4-serious-illness.html") || url.endsWith("join5.html")
                    || url.endsWith("join6.html")
            ) {
                // During sign-up the page itself handles Back through code C093; returning here
                // keeps the native side from navigating as well.
                callJavascript("{\"type\":\"S\", \"code\":\"C093\", \"params\":[], \"return\":\"false\", \"desc\":\"회원가입 취소\"}");
                return;
            } else if (url.contains("html/main.") || url.contains("index.") || url.contains("subscribe.")) {
                // The page is asked through C000 whether a dialog or menu is open, and the app is
                // finished at once unless processBackToFinishApp() consumes this press.
                callJavascript("{\"type\":\"S\", \"code\":\"C000\", \"params\":[], \"return\":\"false\", \"desc\":\"다이얼로그/메뉴 열림 확인 요청\"}");
                if (processBackToFinishApp()) return;
                finish();
                finishByUser = true;
            } else if (url.endsWith("healthclinic-view.html")) {
                mWebView.loadUrl(BaseConstants.APP_URL + "/html/healthclinic-list.html");
            } else if (url.endsWith("temperature-interlock-after.html")) {
                // Leaving this page drops the BLE link; the flag marks the disconnect as intended
                // by the app and not a lost connection.
                if (mMPSBleDeviceManager.isConnected()) {
                    isForceDisconnect = true;
                    mMPSBleDeviceManager.disconnect();
                }
                mWebView.loadUrl(BaseConstants.APP_URL + "/html/temperature-main.html");
            } else {
                // Any other page gets the same C000 request and handles Back itself.
                callJavascript("{\"type\":\"S\", \"code\":\"C000\", \"params\":[], \"return\":\"false\", \"desc\":\"다이얼로그/메뉴 열림 확인 요청\"}");
            }
        } else {
            // WebView History 삭제.
            mWebView.clearHistory();
            mWebView.loadUrl(BaseConstants.APP_URL + "/html/main.html");
        }
    }

    private void showDialog(String code) {
        String log = "SHOW :: (" + code + ") " + callerMethodName();
        CommonUtils.externalLog("DIALOG", "NewDialog", log);
        runOnUiThread(() -> {
            // The loading dialog is not shown once the activity is finishing.
            if (!isFinishing()) {
                showLoadingDialog();
            }
        });
    }

    final void hiddenDialog(String code) {
        String log = "HIDE :: (" + code + ") " + callerMethodName();
        CommonUtils.externalLog("DIALOG", "NewDialog", log);
        MPSLog.d("hiddenDialog(code) :: " + log);
        runOnUiThread(() -> {
            boolean isSkip = false;
            if (!isFinishing()) {
                if (mWebView != null) {
                    String url = mWebView.getUrl();
                    boolean SPC_MEMBER_AUTOLOGIN = mShared.getPreferences("SPC_MEMBER_AUTOLOGIN", false);
                    // On the index page with auto-login enabled, the loading dialog stays up until
                    // the main page loads.
                    if (url != null && url.contains("index.html") && SPC_MEMBER_AUTOLOGIN) {
                        isSkip = true;
                    }
                }
            }
            if (!isSkip) {
                hiddenLoadingDialog();
            }
        });
    }

    final void showDialog() {
        MPSLog.d("---------------------------------------->>>>> SHOW :: " + callerMethodName());
    }

    private void cancelExerciseAlarm() {
        for (Alarm alarm : mAlarmStorage.getAlarms()) {
            // Type 0 alarms are kept; every other type is cancelled and removed from storage.
            if (alarm.type == 0)
                continue;
            mAlarmUtil.cancelAlarm(alarm);
            mAlarmStorage.deleteAlarm(alarm);
            MPSLog.i(String.format(Locale.getDefault(), "Clear exercise alarms %d-%d %02d:%02d",
                    alarm.month + 1, alarm.date, alarm.hour, alarm.minute));
        }
    }

    @Override
    public void onPageFinished(String url) {
        MPSLog.d("### WEBVIEW", "onPageFinished() :: url: " + url);
        MPSLog.d("----------------------> onPageFinished url: " + mWebView.getUrl());
        // Releases the keep-screen-on flag after the next page load, whichever page it is.
        if (screenOnMode) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            screenOnMode = false;
        }
        // History is cleared on entry pages so Back cannot return to pages before them.
        if (url.contains("/index.")) {
            mWebView.clearHistory();
        } else if (url.contains("/html/main.")) {
            mWebView.clearHistory();
            Map<String, Object> pendedAlarmObject;
            // An alarm that arrived before main.html loaded is resumed once and then cleared, so a
            // later reload does not resume it again.
            if ((pendedAlarmObject = this.pendedAlarmObject) != null) {
                resumePendedAlarm(pendedAlarmObject);
                this.pendedAlarmObject = null;
            }
            // One second after main.html loads, the native request 27-13 is issued as if it came
            // from the page.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    String jsonString = "{\"type\":\"N\", \"code\":\"27-13\", \"params\":{}, \"return\":\"true\", \"desc\":\" \"}";
                    MainActivity.this.onRequest(jsonString);
                }
            }, 1000);
        } else if (url.endsWith("withdraw3.html")) {
            // Withdrawal removes every stored alarm, whatever its type.
            for (Alarm alarm : mAlarmStorage.getAlarms()) {
                mAlarmUtil.cancelAlarm(alarm);
                mAlarmStorage.deleteAlarm(alarm);
            }

        } else if (url.endsWith("blood-sugar-main.html")
                || url.endsWith("blood-pressure-main.html") || url.endsWith("weight-main.html")) {
            mWebView.clearHistory();

        } else if (url.endsWith("exercise-video3.html") || url.endsWith("exercise-main.html")) {
            callJavascriptC131(mBandUtils.isBandConnection());
        }

        // 숨겨진 WebView는 페이지 로딩이 끝난 뒤 페이드인으로 보이게 함
        if (8 == mWebView.getVisibility() && !mBandSyncStatus) {
            MPSLog.d("### BAND_SYNC", "onPageFinish() :: mWebview setVisible");
            mWebView.setVisibility(View.VISIBLE);
            mWebView.setAlpha(0.0f);
            mWebView.animate().setDuration(1000).alpha(1.0f).setListener(
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // The listener is removed so later animations on this view do not call
                            // it again.
                            mWebView.animate().setListener(null);
                        }
                    }
            );
        }

        MPSLog.d("------>>>> onPageFinished mWebView.childrenWebviewCount: " + mWebView.childrenWebviewCount());
        // When main.html reloads, an open popup child view is brought in front of it again.
        if (mWebView.childrenWebviewCount() > 0 && url.contains("/html/main.html")) {
            MPSLog.d("------>>>> onPageFinished 2");
            AdvancedWebView popup = mWebView.getChildWebView("popup.html");
            if (popup != null) {
                MPSLog.d("------>>>> onPageFinished found child: " + popup.getUrl());
                if (!popup.isFocused()) {
                    MPSLog.d("------>>>> onPageFinished 3");
                    popup.bringToFront();
                }
            }
        } else if (url.contains("index.html")) {
            String id = mShared.getPreferences("SPC_MEMBER_ID");
            String password = mShared.getPreferences("SPC_MEMBER_PASSWORD");
            boolean SPC_MEMBER_AUTOLOGIN = mShared.getPreferences("SPC_MEMBER_AUTOLOGIN", false);
            // 자동 로그인으로 메인 이동시에는 로딩 창 유지
            if ("".equals(id) || "".equals(password) || !SPC_MEMBER_AUTOLOGIN) {
                hiddenLoadingDialog();
            }
        } else if (url.startsWith("file:///android_asset")) {
            hiddenLoadingDialog();
        }else if (!url.contains("/html/journal") && !url.contains("yakook") && !url.contains("temperature-interlock-after")) {
            hiddenDialog();
        }
    }

    private boolean isSubscriptionService() {
        List<String> subscriptionServices = Arrays.asList("breastcancer", "prostatecancer", "stomachcancer", "colorectalcancer");
        // The lookup uses a fixed name that is not in the list, so this always returns false.
        return subscriptionServices.contains("mygenomestory".toLowerCase());
    }

    /**
     * network 상태 체크
     */
    private void onRetryConnectClicked(final View pageView) {
        if (mConnection.isConnectingToInternet()) {
            // With no recorded failing URL the app restarts from the index page; otherwise the
            // cache is cleared and the failed page is retried.
            if (mFailedUrl == null) {
                webviewGotoIndex(false, false);
            } else {
                runOnUiThread(() -> {
                    mWebView.clearCache(true);
                    mWebView.loadUrl(mFailedUrl);
                });
            }
            isNetworkError.set(false);
        }
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        MPSLog.d("onPageError(errorCode = "
                + errorCode + ",  description = "
                + description + ",  failingUrl = "
                + failingUrl + ") isNetworkError:"
                + isNetworkError.get());

        // Only the first error is recorded until a retry clears the flag, so a burst of errors
        // keeps the URL that failed first.
        if (!isNetworkError.get()) {
            mFailedUrl = failingUrl;
            hiddenLoadingDialog();
            changeMessageView(networkErrorGroup);
            isNetworkError.set(true);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        try {
            // 도메인이 다르면 무시
            if (!request.getUrl().getHost().equals(Uri.parse(BaseConstants.APP_URL).getHost())) return;
        } catch (Exception e) {
            return;
        }

        String url = request.getUrl().toString();

        // html file 아닌거는 무시
        if (!url.endsWith(".html")) return;

        mFailedUrl = url;
        changeMessageView(networkErrorGroup);
        hiddenDialog();
    }


    /**
     * Routes one request to the handler registered for its nType code and returns that handler's
     * result. The id, nType, name, desc and json arguments are passed to the handler unchanged, so
     * each handler gets the code it was chosen by. Any code with no case here is not handled, and
     * the method returns false without calling anything.
     */
    protected boolean processNtypeRequest(String id, String nType, String name, String desc, JSONObject json) {
        // This stays false unless a case matches. An unknown or unsupported code therefore reports
        // "not handled" and does not throw, so callers can fall back on their own handling.
        boolean handled = false;
        // A switch on a String compares by equals, so the match is exact and case-sensitive.
        // Surrounding spaces, other letter case or a leading zero (for example "02-1") will not
        // match any case. A null nType makes the switch throw NullPointerException before any case
        // is tested, so callers must pass a non-null code.
        switch (nType) {
            // Codes take the form "<group>-<item>". Not every pair in a group is listed: "1-3",
            // "1-6", "9-8" and "17-5", for example, fall through to false. To add a code, add a
            // case and its handler. A code missing from this switch is never dispatched, even if a
            // matching method exists.
            case "0-2": handled = this.func_n_true_0_2(id, nType, name, desc, json); break;
            case "0-3": handled = this.func_n_true_0_3(id, nType, name, desc, json); break;
            case "1-1": handled = this.func_n_true_1_1(id, nType, name, desc, json); break;
            case "1-2": handled = this.func_n_true_1_2(id, nType, name, desc, json); break;
            case "1-4": handled = this.func_n_true_1_4(id, nType, name, desc, json); break;
            case "1-5": handled = this.func_n_true_1_5(id, nType, name, desc, json); break;
            case "1-7": handled = this.func_n_true_1_7(id, nType, name, desc, json); break;
            case "1-8": handled = this.func_n_true_1_8(id, nType, name, desc, json); break;
            // "1-10" and "1-1" are separate labels. Because matching is on the whole string,
            // "1-10" never reaches the "1-1" handler. The same holds for every two-digit item
            // number below.
            case "1-10":handled = this.func_n_true_1_10(id, nType, name, desc, json); break;
            case "1-11":handled = this.func_n_true_1_11(id, nType, name, desc, json); break;
            case "2-1": handled = this.func_n_true_2_1(id, nType, name, desc, json); break;
            case "2-2": handled = this.func_n_true_2_2(id, nType, name, desc, json); break;
            case "2-3": handled = this.func_n_true_2_3(id, nType, name, desc, json); break;
            case "2-4": handled = this.func_n_true_2_4(id, nType, name, desc, json); break;
            case "2-5": handled = this.func_n_true_2_5(id, nType, name, desc, json); break;
            case "2-6": handled = this.func_n_true_2_6(id, nType, name, desc, json); break;
            case "2-7": handled = this.func_n_true_2_7(id, nType, name, desc, json); break;
            case "2-8": handled = this.func_n_true_2_8(id, nType, name, desc, json); break;
            case "2-9": handled = this.func_n_true_2_9(id, nType, name, desc, json); break;
            case "2-10":handled = this.func_n_true_2_10(id, nType, name, desc, json); break;
            case "2-11":handled = this.func_n_true_2_11(id, nType, name, desc, json); break;
            case "2-12":handled = this.func_n_true_2_12(id, nType, name, desc, json); break;
            case "2-13":handled = this.func_n_true_2_13(id, nType, name, desc, json); break;
            case "2-14":handled = this.func_n_true_2_14(id, nType, name, desc, json); break;
            case "2-15":handled = this.func_n_true_2_15(id, nType, name, desc, json); break;
            case "2-16":handled = this.func_n_true_2_16(id, nType, name, desc, json); break;
            case "2-17":handled = this.func_n_true_2_17(id, nType, name, desc, json); break;
            case "2-18":handled = this.func_n_true_2_18(id, nType, name, desc, json); break;
            case "2-19":handled = this.func_n_true_2_19(id, nType, name, desc, json); break;
            case "2-20":handled = this.func_n_true_2_20(id, nType, name, desc, json); break;
            case "2-21":handled = this.func_n_true_2_21(id, nType, name, desc, json); break;
            case "2-22":handled = this.func_n_true_2_22(id, nType, name, desc, json); break;
            case "2-23":handled = this.func_n_true_2_23(id, nType, name, desc, json); break;
            case "2-24":handled = this.func_n_true_2_24(id, nType, name, desc, json); break;
            case "2-25":handled = this.func_n_true_2_25(id, nType, name, desc, json); break;
            case "2-26":handled = this.func_n_true_2_26(id, nType, name, desc, json); break;
            case "2-27":handled = this.func_n_true_2_27(id, nType, name, desc, json); break;
            case "2-28":handled = this.func_n_true_2_28(id, nType, name, desc, json); break;
            case "2-29":handled = this.func_n_true_2_29(id, nType, name, desc, json); break;
            case "3-1": handled = this.func_n_true_3_1(id, nType, name, desc, json); break;
            case "3-2": handled = this.func_n_true_3_2(id, nType, name, desc, json); break;
            case "3-3": handled = this.func_n_true_3_3(id, nType, name, desc, json); break;
            case "3-4": handled = this.func_n_true_3_4(id, nType, name, desc, json); break;
            case "3-5": handled = this.func_n_true_3_5(id, nType, name, desc, json); break;
            case "4-1": handled = this.func_n_true_4_1(id, nType, name, desc, json); break;
            case "5-1": handled = this.func_n_true_5_1(id, nType, name, desc, json); break;
            case "5-2": handled = this.func_n_true_5_2(id, nType, name, desc, json); break;
            case "5-3": handled = this.func_n_true_5_3(id, nType, name, desc, json); break;
            case "5-4": handled = this.func_n_true_5_4(id, nType, name, desc, json); break;
            case "5-5": handled = this.func_n_true_5_5(id, nType, name, desc, json); break;
            case "6-1": handled = this.func_n_true_6_1(id, nType, name, desc, json); break;
            case "6-2": handled = this.func_n_true_6_2(id, nType, name, desc, json); break;
            case "6-3": handled = this.func_n_true_6_3(id, nType, name, desc, json); break;
            case "7-1": handled = this.func_n_true_7_1(id, nType, name, desc, json); break;
            case "7-2": handled = this.func_n_true_7_2(id, nType, name, desc, json); break;
            case "8-1": handled = this.func_n_true_8_1(id, nType, name, desc, json); break;
            case "8-2": handled = this.func_n_true_8_2(id, nType, name, desc, json); break;
            case "8-3": handled = this.func_n_true_8_3(id, nType, name, desc, json); break;
            case "8-4": handled = this.func_n_true_8_4(id, nType, name, desc, json); break;
            case "9-1": handled = this.func_n_true_9_1(id, nType, name, desc, json); break;
            case "9-2": handled = this.func_n_true_9_2(id, nType, name, desc, json); break;
            case "9-3": handled = this.func_n_true_9_3(id, nType, name, desc, json); break;
            case "9-4": handled = this.func_n_true_9_4(id, nType, name, desc, json); break;
            case "9-5": handled = this.func_n_true_9_5(id, nType, name, desc, json); break;
            case "9-6": handled = this.func_n_true_9_6(id, nType, name, desc, json); break;
            case "9-7": handled = this.func_n_true_9_7(id, nType, name, desc, json); break;
            case "9-10":handled = this.func_n_true_9_10(id, nType, name, desc, json); break;
            case "9-11":handled = this.func_n_true_9_11(id, nType, name, desc, json); break;
            case "10-1":handled = this.func_n_true_10_1(id, nType, name, desc, json); break;
            case "10-2":handled = this.func_n_true_10_2(id, nType, name, desc, json); break;
            case "10-3":handled = this.func_n_true_10_3(id, nType, name, desc, json); break;
            case "10-4":handled = this.func_n_true_10_4(id, nType, name, desc, json); break;
            case "10-5":handled = this.func_n_true_10_5(id, nType, name, desc, json); break;
            case "10-6":handled = this.func_n_true_10_6(id, nType, name, desc, json); break;
            case "11-1":handled = this.func_n_true_11_1(id, nType, name, desc, json); break;
            case "11-2":handled = this.func_n_true_11_2(id, nType, name, desc, json); break;
            case "12-1":handled = this.func_n_true_12_1(id, nType, name, desc, json); break;
            case "12-2":handled = this.func_n_true_12_2(id, nType, name, desc, json); break;
            case "12-3":handled = this.func_n_true_12_3(id, nType, name, desc, json); break;
            case "12-4":handled = this.func_n_true_12_4(id, nType, name, desc, json); break;
            case "12-5":handled = this.func_n_true_12_5(id, nType, name, desc, json); break;
            case "12-6":handled = this.func_n_true_12_6(id, nType, name, desc, json); break;
            case "12-7":handled = this.func_n_true_12_7(id, nType, name, desc, json); break;
            case "12-8":handled = this.func_n_true_12_8(id, nType, name, desc, json); break;
            case "13-1":handled = this.func_n_true_13_1(id, nType, name, desc, json); break;
            case "13-2":handled = this.func_n_true_13_2(id, nType, name, desc, json); break;
            case "13-3":handled = this.func_n_true_13_3(id, nType, name, desc, json); break;
            case "14-1":handled = this.func_n_true_14_1(id, nType, name, desc, json); break;
            case "14-2":handled = this.func_n_true_14_2(id, nType, name, desc, json); break;
            case "14-3":handled = this.func_n_true_14_3(id, nType, name, desc, json); break;
            case "14-4":handled = this.func_n_true_14_4(id, nType, name, desc, json); break;
            case "14-5":handled = this.func_n_true_14_5(id, nType, name, desc, json); break;
            case "14-6":handled = this.func_n_true_14_6(id, nType, name, desc, json); break;
            case "14-7":handled = this.func_n_true_14_7(id, nType, name, desc, json); break;
            case "15-1":handled = this.func_n_true_15_1(id, nType, name, desc, json); break;
            case "16-1":handled = this.func_n_true_16_1(id, nType, name, desc, json); break;
            case "16-2":handled = this.func_n_true_16_2(id, nType, name, desc, json); break;
            case "16-3":handled = this.func_n_true_16_3(id, nType, name, desc, json); break;
            case "16-4":handled = this.func_n_true_16_4(id, nType, name, desc, json); break;
            case "16-5":handled = this.func_n_true_16_5(id, nType, name, desc, json); break;
            case "16-6":handled = this.func_n_true_16_6(id, nType, name, desc, json); break;
            case "17-1":handled = this.func_n_true_17_1(id, nType, name, desc, json); break;
            case "17-2":handled = this.func_n_true_17_2(id, nType, name, desc, json); break;
            case "17-3":handled = this.func_n_true_17_3(id, nType, name, desc, json); break;
            case "17-4":handled = this.func_n_true_17_4(id, nType, name, desc, json); break;
            case "17-6":handled = this.func_n_true_17_6(id, nType, name, desc, json); break;
            case "17-7":handled = this.func_n_true_17_7(id, nType, name, desc, json); break;
            case "17-8":handled = this.func_n_true_17_8(id, nType, name, desc, json); break;
            case "18-1":handled = this.func_n_true_18_1(id, nType, name, desc, json); break;
            case "18-2":handled = this.func_n_true_18_2(id, nType, name, desc, json); break;
            case "19-1":handled = this.func_n_true_19_1(id, nType, name, desc, json); break;
            case "20-1":handled = this.func_n_true_20_1(id, nType, name, desc, json); break;
            case "20-3":handled = this.func_n_true_20_3(id, nType, name, desc, json); break;
            case "21-1":handled = this.func_n_true_21_1(id, nType, name, desc, json); break;
            case "21-2":handled = this.func_n_true_21_2(id, nType, name, desc, json); break;
            case "23-1":handled = this.func_n_true_23_1(id, nType, name, desc, json); break;
            case "23-2":handled = this.func_n_true_23_2(id, nType, name, desc, json); break;
            case "23-3":handled = this.func_n_true_23_3(id, nType, name, desc, json); break;
            case "23-4":handled = this.func_n_true_23_4(id, nType, name, desc, json); break;
            case "23-5":handled = this.func_n_true_23_5(id, nType, name, desc, json); break;
            case "23-6":handled = this.func_n_true_23_6(id, nType, name, desc, json); break;
            case "23-7":handled = this.func_n_true_23_7(id, nType, name, desc, json); break;
            case "24-1":handled = this.func_n_true_24_1(id, nType, name, desc, json); break;
            case "24-2":handled = this.func_n_true_24_2(id, nType, name, desc, json); break;
            case "24-3":handled = this.func_n_true_24_3(id, nType, name, desc, json); break;
            case "24-4":handled = this.func_n_true_24_4(id, nType, name, desc, json); break;
            case "24-5":handled = this.func_n_true_24_5(id, nType, name, desc, json); break;
            case "24-6":handled = this.func_n_true_24_6(id, nType, name, desc, json); break;
            case "25-1":handled = this.func_n_true_25_1(id, nType, name, desc, json); break;
            case "25-2":handled = this.func_n_true_25_2(id, nType, name, desc, json); break;
            case "25-3":handled = this.func_n_true_25_3(id, nType, name, desc, json); break;
            case "25-4":handled = this.func_n_true_25_4(id, nType, name, desc, json); break;
            case "25-5":handled = this.func_n_true_25_5(id, nType, name, desc, json); break;
            case "25-6":handled = this.func_n_true_25_6(id, nType, name, desc, json); break;
            case "25-7":handled = this.func_n_true_25_7(id, nType, name, desc, json); break;
            case "25-8":handled = this.func_n_true_25_8(id, nType, name, desc, json); break;
            case "25-9":handled = this.func_n_true_25_9(id, nType, name, desc, json); break;
            // All ten codes "26-1" to "26-10" share one handler, which receives the exact code in
            // nType. Any difference between them must be handled inside func_n_true_26. Java
            // rejects duplicate case labels at compile time, so a code cannot be routed to two
            // handlers here.
            case "26-1":case "26-2":case "26-3":case "26-4":case "26-5":case "26-6":case "26-7":case "26-8":case 
                         "26-9":case "26-10":handled = this.func_n_true_26(id, nType, name, desc, json); break;
            case "27-1":handled = this.func_n_true_27_1(id, nType, name, desc, json); break;
            case "27-2":handled = this.func_n_true_27_2(id, nType, name, desc, json); break;
            case "27-3":handled = this.func_n_true_27_3(id, nType, name, desc, json); break;
            case "27-4":handled = this.func_n_true_27_4(id, nType, name, desc, json); break;
            case "27-5":handled = this.func_n_true_27_5(id, nType, name, desc, json); break;
            case "27-6":handled = this.func_n_true_27_6(id, nType, name, desc, json); break;
            case "27-7":handled = this.func_n_true_27_7(id, nType, name, desc, json); break;
            case "27-8":handled = this.func_n_true_27_8(id, nType, name, desc, json); break;
            case "27-9":handled = this.func_n_true_27_9(id, nType, name, desc, json); break;
            case "27-10":handled = this.func_n_true_27_10(id, nType, name, desc, json); break;
            case "27-11":handled = this.func_n_true_27_11(id, nType, name, desc, json); break;
            case "27-12":handled = this.func_n_true_27_12(id, nType, name, desc, json); break;
            case "27-13":handled = this.func_n_true_27_13(id, nType, name, desc, json); break;
            case "27-14":handled = this.func_n_true_27_14(id, nType, name, desc, json); break;
            case "28-1":handled = this.func_n_true_28_1(id, nType, name, desc, json); break;
            case "28-2":handled = this.func_n_true_28_2(id, nType, name, desc, json); break;
            case "28-3":handled = this.func_n_true_28_3(id, nType, name, desc, json); break;
            case "29-1":handled = this.func_n_true_29_1(id, nType, name, desc, json); break;
            case "29-2":handled = this.func_n_true_29_2(id, nType, name, desc, json); break;
            case "29-3":handled = this.func_n_true_29_3(id, nType, name, desc, json); break;
            case "29-4":handled = this.func_n_true_29_4(id, nType, name, desc, json); break;
            case "30-1":handled = this.func_n_true_30_1(id, nType, name, desc, json); break;
            case "30-2":handled = this.func_n_true_30_2(id, nType, name, desc, json); break;
            case "70-1":handled = this.func_n_true_70_1(id, nType, name, desc, json); break;
            case "70-2":handled = this.func_n_true_70_2(id, nType, name, desc, json); break;
            // This is the only code routed to a func_n_false_ handler. All other codes go to
            // func_n_true_ handlers. The method still returns whatever that handler returns.
            case "90-1":handled = this.func_n_false_90_1(id, nType, name, desc, json); break;
        }
        // This is the selected handler's result as is, or false when no case matched. A handler
        // that returns false looks the same to the caller as an unknown code.
        return handled;
    }
    private int PICK_IMAGE_REQUEST = 256;

    @Override
    public boolean onRequest(final String rcvData) {
        MPSLog.d("request from javascript: ----------> " + rcvData);
        try {
            // 같은 요청이 100ms 안에 다시 들어오면 무시
            if (rcvData.equals(mBeforeReceivedJson)) {
                long now = System.currentTimeMillis();

                // Only an identical payload arriving within 100 ms of the previous one is dropped;
                // a different payload, or the same one after 100 ms, is processed normally.
                // Returning false here tells the web view listener the request was not handled.
                if ((now - mBeforeReceivedTime) < 100) {
                    MPSLog.d("자바스크립트 중첩 이벤트 버리기");
                    MPSLog.d("before : ----------> " + mBeforeReceivedTime);
                    MPSLog.d("now    : ----------> " + now);
                    return false;
                }
            }

            // The time and payload are recorded before parsing, so even a malformed request resets
            // the duplicate window. A retry of the same broken JSON within 100 ms is then dropped
            // silently.
            mBeforeReceivedTime = System.currentTimeMillis();
            mBeforeReceivedJson = rcvData;

            // A missing "type", "code", "return" or "desc" makes getString throw, and the outer
            // catch ends the method with true. So a malformed request counts as handled and no
            // handler runs.
            JSONObject json = new JSONObject(rcvData);
            String type = json.getString("type");
            String code = json.getString("code");
            String returnValue = json.getString("return");
            String desc = json.getString("desc");

            JSONObject params;

            // "params" is optional. When it is absent or not an object, handlers get an empty
            // JSONObject instead of null, so they can call params methods without a null check.
            try {
                params = json.getJSONObject("params");
            } catch (Exception e) {
                MPSLog.i("onRequest : " + e.getMessage());
                params = new JSONObject();
            }

            String requestId = null;

            // "requestId" is optional and stays null when absent. A non-null value sends the
            // request to the generic request/response handlers instead of the per-code switch
            // below.
            try {
                requestId = json.getString("requestId");
            } catch (Exception e) { }

            switch (type) {
                case "S": {
                    // With a requestId, the code and return flag are not checked here; everything
                    // goes to the default handler.
                    if (requestId != null)
                        return func_s_true_default(code, returnValue, desc, params, requestId);
                    else {
                        // Only the exact string "true" selects the success table. Any other value,
                        // including "false" or a different casing, uses the second table.
                        if ("true".equals(returnValue)) {
                            switch (code) {
                                case "C001":
                                    return func_s_true_c001(type, code, returnValue, desc, params);
                                case "C002":
                                    return func_s_true_c002(type, code, returnValue, desc, params);
                                case "C003":
                                    return func_s_true_c003(type, code, returnValue, desc, params);
                                case "C005":
                                    return func_s_true_c005(type, code, returnValue, desc, params);
                                case "C006":
                                    return func_s_true_c006(type, code, returnValue, desc, params);
                                case "C007":
                                    return func_s_true_c007(type, code, returnValue, desc, params);
                                case "C008":
                                    return func_s_true_c008(type, code, returnValue, desc, params);
                                case "C010":
                                    return func_s_true_c010(type, code, returnValue, desc, params);
                                case "C013":
                                    return func_s_true_c013(type, code, returnValue, desc, params);
                                case "C015":
                                    return func_s_true_c015(type, code, returnValue, desc, params);
                                case "C020":
                                    return func_s_true_c020(type, code, returnValue, desc, params);
                                case "C023":
                                    return func_s_true_c023(type, code, returnValue, desc, params);
                                case "C025":
                                    return func_s_true_c025(type, code, returnValue, desc, params);
                                case "C030":
                                    return func_s_true_c030(type, code, returnValue, desc, params);
                                case "C035":
                                    return func_s_true_c035(type, code, returnValue, desc, params);
                                case "C036":
                                    return func_s_true_c036(type, code, returnValue, desc, params);
                                case "C037":
                                    return func_s_true_c037(type, code, returnValue, desc, params);
                                case "C038":
                                    return func_s_true_c038(type, code, returnValue, desc, params);
                                case "C040":
                                    return func_s_true_c040(type, code, returnValue, desc, params);
                                case "C050":
                                    return func_s_true_c050(type, code, returnValue, desc, params);
                                case "C053":
                                    return func_s_true_c053(type, code, returnValue, desc, params);
                                case "C055":
                                    return func_s_true_c055(type, code, returnValue, desc, params);
                                case "C085":
                                    return func_s_true_c085(type, code, returnValue, desc, params);
                                case "C090":
                                    return func_s_true_c090(type, code, returnValue, desc, params);
                                case "C093":
                                    return func_s_true_c093(type, code, returnValue, desc, params);
                                case "C130":
                                    return func_s_true_c130(type, code, returnValue, desc, params);
                                case "C132":
                                    return func_s_true_c132(type, code, returnValue, desc, params);
                                case "C133":
                                    return func_s_true_c133(type, code, returnValue, desc, params);
                                case "C134":
                                    return func_s_true_c134(type, code, returnValue, desc, params);
                                case "C137":
                                    return func_s_true_c137(type, code, returnValue, desc, params);
                                case "C138":
                                    return func_s_true_c138(type, code, returnValue, desc, params);
                                case "C160":
                                    return func_s_true_c160(type, code, returnValue, desc, params);
                                case "C161":
                                    return func_s_true_c161(type, code, returnValue, desc, params);
                                case "C162":
                                    return func_s_true_c162(type, code, returnValue, desc, params);
                                case "C163":
                                    return func_s_true_c163(type, code, returnValue, desc, params);
                                case "C164":
                                    return func_s_true_c164(type, code, returnValue, desc, params);
                                case "C165":
                                    return func_s_true_c165(type, code, returnValue, desc, params);
                                case "C166":
                                    return func_s_true_c166(type, code, returnValue, desc, params);
                                case "C170":
                                    return func_s_true_c170(type, code, returnValue, desc, params);
                                case "C171":
                                    return func_s_true_c171(type, code, returnValue, desc, params);
                                case "C173":
                                    return func_s_true_c173(type, code, returnValue, desc, params);
                                case "C175":
                                    return func_s_true_c175(type, code, returnValue, desc, params);
                                case "C800":
                                    return func_s_true_c800(type, code, returnValue, desc, params);
                                case "C999":
                                    return func_s_false_c999(type, code, returnValue, desc, params);
                            }
                        } else {
                            switch (code) {
                                case "C000":
                                    return func_s_false_c000(type, code, returnValue, desc, params);
                                case "C004":
                                    return func_s_false_c004(type, code, returnValue, desc, params);
                                case "C005":
                                    return func_s_false_c005(type, code, returnValue, desc, params);
                                case "C008":
                                    return func_s_false_c008(type, code, returnValue, desc, params);
                                case "C009":
                                    return func_s_false_c009(type, code, returnValue, desc, params);
                                case "C011":
                                    return func_s_false_c011(type, code, returnValue, desc, params);
                                case "C021":
                                    return func_s_false_c021(type, code, returnValue, desc, params);
                                case "C030":
                                    return func_s_true_c030(type, code, returnValue, desc, params);
                                case "C031":
                                    return func_s_false_c031(type, code, returnValue, desc, params);
                                case "C032":
                                    return func_s_false_c032(type, code, returnValue, desc, params);
                                case "C033":
                                    return func_s_false_c033(type, code, returnValue, desc, params);
                                case "C038":
                                    return func_s_false_c038(type, code, returnValue, desc, params);
                                case "C051":
                                    return func_s_false_c051(type, code, returnValue, desc, params);
                                case "C081":
                                    return func_s_false_c081(type, code, returnValue, desc, params);
                                case "C082":
                                    return func_s_false_c082(type, code, returnValue, desc, params);
                                case "C083":
                                    return func_s_false_c083(type, code, returnValue, desc, params);
                                case "C084":
                                    return func_s_false_c084(type, code, returnValue, desc, params);
                                case "C099":
                                    return func_s_false_c099(type, code, returnValue, desc, params);
                                case "C140":
                                    return func_s_false_c140(type, code, returnValue, desc, params);
                                case "C141":
                                    return func_s_false_c141(type, code, returnValue, desc, params);
                                case "C167":
                                    return func_s_false_c167(type, code, returnValue, desc, params);
                                case "C300":
                                    return func_s_false_c300(type, code, returnValue, desc, params);
                                case "C700":
                                    return func_s_false_c700(type, code, returnValue, desc, params);
                                case "C801":
                                    return func_s_false_c801(type, code, returnValue, desc, params);
                                case "C802":
                                    return func_s_false_c802(type, code, returnValue, desc, params);
                            }
                        }
                        // A code with no matching case leaves the "S" block here, and the method
                        // returns true without calling any handler.
                        break;
                    }
                }
                case "N": {
                    if ("true".equals(returnValue)) {
                        // The connectivity check runs only for "N" requests whose return flag is
                        // "true". When offline, the failure popup is shown and false is returned,
                        // so no handler runs.
                        if (!mConnection.isConnectingToInternet()) {
                            openInternetFailedPopup(null);
                            return false;
                        }

                        if (requestId != null)
                            return func_n_true_default(json.getString("method"), json.getString("path"), code, returnValue, desc, params, requestId);
                        else
                            return processNtypeRequest(type, code, returnValue, desc, params);
                    }
                    // An "N" request whose return flag is not "true" is ignored, and the method
                    // returns true.
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for unmatched codes, ignored types and parse failures alike, so callers cannot
        // tell these cases from real handling by the return value.
        return true;
    }

    /**
     * Falls back to the generic smart device name for a null type or for any type not listed
     * below.
     */
    public String getDeviceName(BluetoothDeviceTypes type) {
        String deviceName = getString(R.string.text_bt_common_device_smartdevice);

        if (type != null) {
            switch (type) {
                case ACTIVITY_TRACKER:
                    deviceName = getString(R.string.text_bt_common_device_dofit);
                    break;

                case HEART_RATE_MONITOR:
                    deviceName = getString(R.string.text_bt_common_device_heartrate);
                    break;

                case BLOOD_PRESSURE_MONITOR: // 혈압
                    deviceName = getString(R.string.text_bt_common_device_bloodpressure);
                    break;

                case GLUCOSE_METER: // 혈당
                    deviceName = getString(R.string.text_bt_common_device_glucosemeter);
                    break;

                case WEIGHT_SCALE: // 체중
                    deviceName = getString(R.string.text_bt_common_device_weightscale);
                    break;

                case YAKOOK:
                    deviceName = getString(R.string.text_bt_common_device_yakook);
                    break;

                case HEALTH_THERMOMETER:
                    deviceName = getString(R.string.text_bt_common_device_temperature);
                    break;
            }
        }

        return deviceName;
    }

    /**
     * 다른 안내 화면과 웹뷰를 숨기고 전달된 화면만 노출
     */
    final void changeMessageView(final ViewGroup v) {
        if (v == null) return;

        // The decor view's root is compared against the target so that passing the whole window is
        // a no-op and never hides the web view.
        final View rootView = getWindow().getDecorView().getRootView();

        MPSLog.d( "-----> changeMessageView : view " + v + " rootView " + rootView);
        MPSLog.d( "### BAND_SYNC", "-----> changeMessageView() :: view " + v + ", getVisibility(): " +  v.getVisibility());

        if (v == rootView) {
            return;
        }

        // Visibility changes are posted to the UI thread, because this is reached from JavaScript
        // bridge callbacks that may run on another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MPSLog.d( "### BAND_SYNC", "-----> changeMessageView() :: runOnUiThread");

                // 스마트 밴드 동기화 화면 비노출
                syncGroup.setVisibility(View.GONE);

                // 네트워크 오류 화면 비노출
                networkErrorGroup.setVisibility(View.GONE);

                // 데이터 없음 화면 비노출
                nodataErrorGroup.setVisibility(View.GONE);

                // 다운로드 화면 비노출
                downloadGroup.setVisibility(View.GONE);

                // All overlays and the web view are hidden before the target is shown. This keeps
                // exactly one of them visible, even when the target is one of the groups just
                // hidden.
                mWebView.setVisibility(View.GONE);

                v.setVisibility(View.VISIBLE);
            }
        });
    }

    void callJavascript(final String data) {
        MPSLog.i("callJavascript: " + data);

        // Skipped once the activity is finishing, so that no script is queued on a web view being
        // torn down.
        if (this.isFinishing())
            return;

        // 18버전까지는 loadUrl 이용
        // 19버전부터는 evaluateJavascript 이용
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Posting to the web view queues the call on its UI thread, so this method can be
            // called from any thread.
            mWebView.post(()->{
                // The payload is inserted unquoted as the argument of call(...). It must therefore
                // already be a valid JavaScript expression, such as a JSON object literal.
                mWebView.evaluateJavascript("call(" + data + ");", value -> {
                    MPSLog.d("JavaScript response: " + value);
                });
            });
        }
        else {
            mWebView.post(()->{
                mWebView.loadUrl("javascript:call(" + data + ");");
            });
        }

        // The child web view is notified at once, not through post, so it may receive the data
        // before the main page does.
        mWebView.callChildWebview(data);
    }

    void callJavascript(JSONObject data) {
        callJavascript(data.toString());
    }

    /**
     * Unlike callJavascript, the string runs as-is with no call(...) wrapper, and child web views
     * are not notified.
     */
    private void callJavascriptExtra(final String data) {
        MPSLog.i("callJavascriptExtra: " + data);

        if (this.isFinishing())
            return;

        // 18버전까지는 loadUrl 이용
        // 19버전부터는 evaluateJavascript 이용
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.post(()->{
                mWebView.evaluateJavascript(data, value -> {
                    MPSLog.d("JavaScript response: " + value);
                });
            });
        }
        else {
            mWebView.post(()->{
                // On older versions the script is run through a javascript: URL, and its return
                // value is not reported back.
                mWebView.loadUrl("javascript:" + data);
            });
        }
    }

    /**
     * Request code 256 identifies the system picker result, which is separate from the Matisse
     * codes 36 and 37.
     */
    private void openGallery() {
        Intent pickIntent = new Intent();
        pickIntent.setType("image/*");
        pickIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(pickIntent,"Select Picture"), PICK_IMAGE_REQUEST);
    }

    private void setImageUri(final Uri uri) {
        MPSLog.d("CropImageActivity", uri.toString());


        try {
            // The crop screen reads the image from this shared static field rather than from the
            // intent, so it must be set before the activity starts.
            DataShareUtils.COMMON_IMAGE_URI = uri;
            Intent intent = new Intent();
            intent.putExtra("type","profile");
            intent.setClass(getApplicationContext(),CropImageActivity.class);
            // Request code 35 identifies the crop result in the result handler.
            startActivityForResult(intent,35);
        } catch (Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * Single mode uses request code 36 and allows one image. Multi mode uses request code 37 and
     * allows the remaining slots out of three. For example, with one image attached, two more can
     * be selected.
     */
    private void startImageAttached(boolean isMulti) {
        if(selectedUriList==null)
            selectedUriList= new ArrayList<>();

        int nReqCode = 36;
        int nMaxSelectable = 1;
        int nImageCount = 1;

        if(isMulti){
            nReqCode = 37;
            // attachedImageCount is expected to stay between 0 and 3; a value of 3 or more makes
            // the selection limit zero or negative.
            nMaxSelectable = 3-attachedImageCount;
            nImageCount = 3-attachedImageCount;
        }


        String.format(getString(R.string.text_healthclinic_muitl_image_info), String.valueOf(nImageCount));

        Matisse.from(this)
                .choose(MimeType.ofImage())
                .theme(R.style.Matisse_Dracula)
                .imageEngine(new GlideEngine())
                .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                .maxSelectable(nMaxSelectable)
                .countable(isMulti)
                .maxOriginalSize(10)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, getApplicationContext().getPackageName() + ".fileprovider"))
                .forResult(nReqCode);
    }

    private void onQrCodeResult(int resultCode, final Intent data) {
        try {
            MPSLog.d("onQrCodeResult");

            // The intent's extras are read directly, so a null intent throws here; the catch below
            // logs it and the method returns without any callback.
            final String content = data.getStringExtra("content");
            if (content == null)
                return;

            // Without a request id, the scan result is dropped because the page could not match it
            // to its request.
            final String requestId = data.getStringExtra("RequestId");
            if (requestId == null)
                return;

            // JSONObject.quote escapes the scanned text into a JSON string literal, so quotes or
            // backslashes in the QR content cannot break the params JSON.
            String strParam = String.format("{\"body\": {\"joinCode\":%s}}", JSONObject.quote(content));
            callJavascript(InterfaceJsonVO.Builder().setType("S")
                    .setCode("C094")
                    .setParams(strParam)
                    .setRequestId(requestId)
                    .setReturn(true)
                    .setDesc("가입코드 QR Code 인식 완료").build());
            MPSLog.d("onQrCodeResult : " + content);
        } catch (Exception e) {
            MPSLog.w("onQrCodeResult : " + e.getMessage());
        }
    }

    private Uri mCropImageUri = null;           //ble request type

    /**
     * 액티비티에 대한 콜백 이벤트. 이미지 선택, 이미지 크롭, QR스캔, 인증결과를  처리하고, 결과값을 로드되어있는 WebView로 javascript를 이용해 전달한다
     * @param requestCode 작업의 코드
     * @param resultCode 작업의 결과코드
     * @param intent 작업으로부터 받아온 데이터
     */
    @SuppressLint({"LongLogTag", "SimpleDateFormat"})
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        mWebView.onActivityResult(requestCode, resultCode, intent);
        MPSLog.i("onActivityResult == requestCode:"+requestCode+", resultCode: "+resultCode );

        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(this, intent);

            // For API >= 23 we need to check specifically that we have permissions to read external storage.
            if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                // request permissions and handle the result in onRequestPermissionsResult()
                mCropImageUri = imageUri;
                requestPermissions(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, 201);
            } else {
                // no permissions required or already granted
                setImageUri(imageUri);

            }

        }

        if(requestCode == 37 && resultCode == Activity.RESULT_OK){
            //카메라/갤러리 사진 pick
            selectedUriList = Matisse.obtainResult(intent);
            // An empty or missing selection returns from the whole method. Any later request-code
            // checks are skipped for this call.
            if(selectedUriList == null || selectedUriList.size()== 0)
                return;
            try {
                JSONObject obj = new JSONObject();
                obj.put("type", "S");
                obj.put("code", "C007");
                obj.put("return", "true");
                obj.put("desc", "카메라/갤러리 사진 다중 선택");
                JSONArray params = new JSONArray();
                obj.put("params", params);

                for(int i=0; i< selectedUriList.size(); i++){

                    MPSLog.d("-----> select image["+i+"] Uri: "+selectedUriList.get(i));

                    // Builds a new Uri from only the path part of the picked Uri, not from the
                    // picked Uri itself. The stream read below still uses the original Uri.
                    Uri mUri = Uri.parse(selectedUriList.get(i).getPath());
                    String imgPath = commonUtils.getRealPathFromURI(getApplicationContext(),mUri);
                    // Drops the last path segment's text from its first dot on, so "IMG_1.2.jpg"
                    // gives "IMG_1". The name is then used for both the "org_" and "thumb_" output
                    // files, so two picks with the same base name map to the same output names.
                    String[] imgPathSplit = imgPath.split("/");
                    String imgFileName = imgPathSplit[imgPathSplit.length-1].split("\\.")[0];
                    MPSLog.d("----> select  image file name: "+imgFileName);

                    InputStream in = getContentResolver().openInputStream(selectedUriList.get(i));

                    // The EXIF orientation is read from a stream opened on the same Uri that the
                    // resize calls below read again. It is read first so that both the original
                    // and the thumbnail get the same rotation in degrees.
                    int orientation = exifOrientationToDegrees(new ExifInterface(in).getAttributeInt("Orientation", ExifInterface.ORIENTATION_NORMAL));
                    // The original is resized with 1080 and the thumbnail below with 248, so each
                    // pick yields two JPEG files and two base64 data URLs. The same orientation is
                    // applied to both.
                    Bitmap orgBitmap = rotate(commonUtils.resizeUriToBitmap(selectedUriList.get(i), 1080),orientation);
                    String orgBitmapResultPath = commonUtils.saveCounselBitmapToJpeg(getApplicationContext(), orgBitmap, "org_"+imgFileName+".jpg");
                    String orgBitmapStr = "data:image/jpeg;base64,"+commonUtils.bitmapToBase64(orgBitmap);
                    MPSLog.d("원본 base 64: "+orgBitmap);

                    Bitmap thumbsBitmap = rotate(commonUtils.resizeUriToBitmap(selectedUriList.get(i), 248),orientation);
                    String thumbsBitmapResultPath = commonUtils.saveCounselBitmapToJpeg(getApplicationContext(), thumbsBitmap, "thumb_"+imgFileName+".jpg");
                    String thumbsBitmapStr = "data:image/jpeg;base64,"+commonUtils.bitmapToBase64(thumbsBitmap);
                    MPSLog.d("썸네일 base 64: " + thumbsBitmapStr);

                    JSONObject param = new JSONObject();

                    param.put("src" ,orgBitmapResultPath);
                    param.put("str", orgBitmapStr);
                    param.put("thumbsSrc" ,thumbsBitmapResultPath);
                    param.put("thumbsStr", thumbsBitmapStr);

                    params.put(param);
                }

                // The JSON is handed to the page through mWebView.post, so callJavascript runs
                // after the loop has finished and every picked image is already in "params".
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        callJavascript(obj);
                    }
                });

            } catch (Exception e) {
                MPSLog.e(e.toString());
            }
        }

        // The crop screen started below with request 34 sends back "cropFileName". Unlike the
        // multi-pick branch, this sends exactly one entry in "params" under the same code C007.
        if(requestCode == 34 && resultCode == Activity.RESULT_OK){  //카메라/갤러리 사진 pick 크롭
            String mFilePath = intent.getStringExtra("cropFileName");
            try {
                JSONObject obj = new JSONObject();
                obj.put("type", "S");
                obj.put("code", "C007");
                obj.put("return", "true");
                obj.put("desc", "카메라/갤러리 사진 다중 선택(크롭)");
                JSONArray params = new JSONArray();
                obj.put("params", params);

                Uri mUri = Uri.parse(mFilePath);
                String imgPath = commonUtils.getRealPathFromURI(getApplicationContext(),mUri);
                String[] imgPathSplit = imgPath.split("/");
                String imgFileName = imgPathSplit[imgPathSplit.length-1].split("\\.")[0];
                MPSLog.d("----> select image file name: "+imgFileName);


                // The EXIF orientation here is read from the file path, not from a content stream,
                // because the crop result is a file name.
                int orientation = exifOrientationToDegrees(new ExifInterface(imgPath).getAttributeInt("Orientation", ExifInterface.ORIENTATION_NORMAL));
                Bitmap orgBitmap = rotate(commonUtils.resizeFileToBitmap(new File(imgPath), 1080),orientation);
                String orgBitmapResultPath = commonUtils.saveCounselBitmapToJpeg(getApplicationContext(), orgBitmap, "org_"+imgFileName+".jpg");
                String orgBitmapStr = "data:image/jpeg;base64,"+commonUtils.bitmapToBase64(orgBitmap);
                MPSLog.d("원본 base 64: "+orgBitmap);

                Bitmap thumbsBitmap = rotate(commonUtils.resizeFileToBitmap(new File(imgPath), 248),orientation);
                String thumbsBitmapResultPath = commonUtils.saveCounselBitmapToJpeg(getApplicationContext(), thumbsBitmap, "thumb_"+imgFileName+".jpg");
                String thumbsBitmapStr = "data:image/jpeg;base64,"+commonUtils.bitmapToBase64(thumbsBitmap);
                MPSLog.d("썸네일 base 64: "+thumbsBitmapStr);

                JSONObject param = new JSONObject();

                param.put("src" ,orgBitmapResultPath);
                param.put("str", orgBitmapStr);
                param.put("thumbsSrc" ,thumbsBitmapResultPath);
                param.put("thumbsStr", thumbsBitmapStr);

                params.put(param);


                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        callJavascript(obj);
                    }
                });

            } catch (Exception e) {
                MPSLog.e(e.toString());
            }
        }

        if(requestCode == 36 && resultCode == Activity.RESULT_OK){
            //카메라/갤러리 사진 pick(회원정보 상단 프로필 이미지 변경)
            selectedUriList = Matisse.obtainResult(intent);
            if(selectedUriList == null || selectedUriList.size()== 0)
                return;

            // The first picked image is shared through a static field in DataShareUtils rather
            // than through the intent. CropImageActivity must read it from there, and it is
            // returned under request code 34.
            DataShareUtils.COMMON_IMAGE_URI = selectedUriList.get(0);
            Intent cropIntent = new Intent();
            cropIntent.putExtra("type","profile");
            cropIntent.setClass(getApplicationContext(), CropImageActivity.class);
            cropIntent.setAction("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
            startActivityForResult(cropIntent, 34);
        }

        // This branch tests only the result code, so result 35 from any request makes the page
        // refresh its profile image (C006).
        if(resultCode == 35){
            MPSLog.d(" 프로필 이미지 업로드 성공");
            //회원정보 이미지 다시 가져와서 새로고침.
            callJavascript("{\"type\":\"S\", \"code\":\"C006\", \"params\":{}, \"return\":\"false\", \"desc\":\"프로필 사진 업데이트\"}");
        }

        if(requestCode == 32){
            try {
                showDialog("C034 - 동영상 운동 종료");

                String videoResultInfo = intent.getStringExtra("VIDEO_EXERCISE_RESULT");

                MPSLog.d("  동영상 운동 종료: "+videoResultInfo);

                // videoResultInfo is inserted as-is as the JSON value of "params", so it must
                // already be a valid JSON object string. A null extra produces the text "null".
                callJavascript("{\"type\":\"S\", \"code\":\"C034\", \"params\":" + videoResultInfo + ", \"return\":\"false\", \"desc\":\"운동하기 동영상 종료\"}");
            } catch (Exception ex) {
                MPSLog.e("VideoPlayer Result", ex.toString());
            }
        }

        if(requestCode == 33){
            //Qr code
            onQrCodeResult(requestCode, intent);
        }

        // The cache is cleared and any open popup is dismissed before a result of 91, 92 or 93
        // picks the next page. Any other result leaves the current page loaded.
        if(requestCode == 90){
            mWebView.clearCache(true);
            if(mCustomPopup != null)
                mCustomPopup.dismiss();

            switch (resultCode){
                case 91:
                    mWebView.loadUrl(BaseConstants.APP_URL + "/html/main.html", true);
                    break;
                case 92:
                    mWebView.loadUrl(BaseConstants.APP_URL + "/subscribe.html", true);
                    break;
                case 93:
                    moveToLoginPage();
                    break;

            }
        }

        // These are the Bluetooth-enable request codes, and each also selects a fail page in
        // goToBluetoothFailPage. The popup only offers a route to the fail page when the current
        // page is an interlock page.
        if(requestCode == 20 || requestCode == 30 || requestCode == 50 || requestCode == 10 || requestCode == 70 || requestCode == 60) {
            if (resultCode == Activity.RESULT_OK) {
                MPSLog.d("MainAct - onActivityResult() => bluetooth adapter on");
            } else {

                String url = mWebView.getUrl();
                if (url.endsWith("interlock.html") || url.endsWith("interlock2.html")) {
                    openPopup("", getString(R.string.text_bt_common_setting_off), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goToBluetoothFailPage(requestCode);
                        }
                    });
                } else
                    openPopup("", getString(R.string.text_bt_common_setting_off), null);

                // This relies on openPopup having set mCustomPopup, so the popup cannot be
                // dismissed by cancelling it.
                mCustomPopup.mCancelable = false;
            }
        }

        if(requestCode == 40){
            if (resultCode == Activity.RESULT_OK) {
                requestBTConnect(mBandUtils.getMemberBandAddress(), true);

                // A stored SPC_CHECKER_ADDRESS means a second device is registered, so it is
                // scanned for after the band connect request. An empty value skips the scan.
                if(!"".equals(mShared.getPreferences("SPC_CHECKER_ADDRESS", "")))
                    scanForConnectYakook();
            }else if(resultCode == Activity.RESULT_CANCELED){
                openPopup("", getString(R.string.text_bt_common_setting_off), null);
                mCustomPopup.mCancelable = false;
            }
        }

        if(requestCode == 39){
            MPSLog.d(">> Location", "onActivityResult => requestCode:"+requestCode);
            String url = mWebView.getUrl();
            if(resultCode == Activity.RESULT_OK){
                MPSLog.d(">> Location", "onActivityResult => Activity.RESULT_OK");
                MPSLog.d(">> Location", "BandAddress: "+mBandUtils.getMemberBandAddress());
                MPSLog.d(">> Location", "YakookAddress: "+mShared.getPreferences("SPC_CHECKER_ADDRESS", ""));

                // With location enabled, interlock pages start a device scan for mDeviceType.
                // Other pages reconnect the band only when a valid auth token is held.
                if(url.endsWith("interlock.html") || url.endsWith("interlock2.html")){
                    requestBluetoothScan(mDeviceType);
                }else{
                    if(DataShareUtils.shared().HAS_VALID_AUTH_TOKEN){
                        requestBTConnect(mBandUtils.getMemberBandAddress(), true);
                    }
                }
            }else if(resultCode == Activity.RESULT_CANCELED){
                MPSLog.d(">> Location", "onActivityResult => Activity.RESULT_CANCELED");
                View.OnClickListener listener = null;
                if(url.endsWith("interlock.html") || url.endsWith("interlock2.html")){
                    listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // mRequestType is read when the popup is clicked, not when it is
                            // created, so a later change to it changes which fail page opens.
                            goToBluetoothFailPage(mRequestType);
                        }
                    };
                }
                openPopup("", getString(R.string.text_bt_common_gps_turn_on), listener);
            }
        }

        if(requestCode == 38){
            if(resultCode == Activity.RESULT_OK) {
                showDialog("C093 - 자유 운동 종료");
                try {
                    JSONObject ret = new JSONObject();
                    ret.put("status", intent.getStringExtra("status"));
                    ret.put("heartbeatValue", intent.getStringExtra("heartbeatValue"));
                    ret.put("heartbeatRecordTime", intent.getStringExtra("heartbeatRecordTime"));
                    ret.put("execStartTime", intent.getStringExtra("execStartTime"));
                    ret.put("execEndTime", intent.getStringExtra("execEndTime"));
                    ret.put("execRuntime", intent.getStringExtra("execRuntime"));

                    callJavascript(InterfaceJsonVO.Builder().setType("S").setCode("C093").setParams(ret).setReturn("false").setDesc("자유운동 종료").build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                // A result other than OK reloads the exercise main page without sending C093 to
                // the page.
                mWebView.loadUrl(BaseConstants.APP_URL + "/html/exercise-main.html");
            }

        }
    }

    /**
     * 요청가능한 블루투스 장치가 없을때 로딩된 WebView를 매개변수 종류에 해당하는 로드와 팝업을 보여준다
     * @param requestType 블루투스 장치 요청 코드 (10, 20, 30, 50, 60, 70)
     */
    final void goToBluetoothFailPage(int requestType){

        String currentPage = mWebView.getUrl();

        // For 60 and 70 the location stays empty, so the page is told the scan failed (C160 or
        // C170). Because every URL ends with "", no page is loaded for these two. Other unknown
        // codes likewise load nothing.
        String location = "";
        if(requestType == 30){
            location = "/html/exercise-interlock5.html";
        }else if(requestType == 50){
            location = "/html/weight-interlock5.html";
        }else if(requestType == 20){
            location = "/html/blood-sugar-interlock5.html";
        }else if(requestType == 10){
            location = "/html/blood-pressure-interlock5.html";
        }else if(requestType == 60){
            String json = "{\"type\":\"S\", \"code\":\"C160\", \"params\":{\"success\":\"N\"}, \"return\":\"false\", \"desc\":\"스캔 실패\"}";
            callJavascript(json);
        }else if(requestType == 70){
            String json = "{\"type\":\"S\", \"code\":\"C170\", \"params\":{\"success\":\"N\"}, \"return\":\"false\", \"desc\":\"스캔 실패\"}";
            callJavascript(json);
        }

        // The fail page is only loaded when the WebView is not already showing it, which avoids
        // reloading the same page.
        if(currentPage == null || !currentPage.endsWith(location))
            mWebView.loadUrl(BaseConstants.APP_URL + location);

        closeAllDialog();
    }

    /**
     * 권한 요청 결과를 처리한다, 이미지 권한, 카메라 권한, 블루투스 권한 등등 받아서 처리한다
     * @param requestCode 요청의 종류 코드
     * @param permissions 요청한 권한의 종류
     * @param grantResults 요청한 권한의 승인여부
     */
    @SuppressLint("LongLogTag")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        PermissionLookup permissionLookup = new PermissionLookup(getApplicationContext());

        // Request 20 goes straight on to the GPS permission step, whatever the grant results were.
        if (requestCode == 20){
            requestGpsPermission();
        }

        if(requestCode == 16 || requestCode == 17){
            Boolean isAllGranted = false;

            // The image-attach request proceeds only if every permission in IMAGE_ATTACHED is held
            // now, checked again rather than read from grantResults. Request 17 passes true to
            // startImageAttached.
            if (permissionLookup.hasPermission(PermissionType.IMAGE_ATTACHED)) {

                isAllGranted = true;
            }

            if (isAllGranted) {
                startImageAttached(requestCode == 17);
            } else{
                // The message names camera first, then storage. If both appear held but the group
                // is still missing, the popup text is empty.
                String deniedPermission = !permissionLookup.hasPermission(PermissionType.CAMERA) ? String.format(getString(R.string.text_common_permission_camera), getString(R.string.app_name)) : !permissionLookup.hasPermission(PermissionType.STORAGE) ? String.format(getString(R.string.text_common_permission_storage), getString(R.string.app_name)) : "";
                settingsOpenPopup("",deniedPermission);
            }
        }

        // Starting the picker also depends on the device model not being in the camera skip list.
        // On such models a grant does nothing.
        if (requestCode == 2011){
            boolean isAllGranted = false;
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                isAllGranted = true;
            }

            if (isAllGranted) {
                if(deviceEnableCamera())
                    CropImage.startPickImageActivity(MainActivity.this);
            } else{
                MPSLog.d("설정 > 애플리케이션 관리자 > "+getString(R.string.app_name)+" > 권한에서 저장공간 액세스를 허용해주세요.");
                String deniedPermission = String.format(getString(R.string.text_common_permission_camera),getString(R.string.app_name));
                settingsOpenPopup("",deniedPermission);
            }


        }

        if (requestCode == 201) {
            boolean isAllGranted = false;

            // A grant without a stored mCropImageUri is treated as a denial, because there would
            // be no image to continue with.
            if (mCropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                isAllGranted = true;
            }

            if(isAllGranted)
                setImageUri(mCropImageUri);
            else{
                MPSLog.d("설정 > 애플리케이션 관리자 > "+getString(R.string.app_name)+" > 권한에서 저장공간 액세스를 허용해주세요.");
                settingsOpenPopup("",getString(R.string.text_common_permission_storage));
            }
        }

        if (requestCode == 18){
            if (permissionLookup.hasPermission(PermissionType.FOREGROUND_LOCATION)){

                /*블투 디바이스 연결 함수 사용부분*/
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {//안드로이드 Q 버전부터는 백그라운드 위치권한 추가 권한요청 해야함
                    requestGpsPermission();
                }else{//ScanForConnect
                    requestBluetoothScan(mDeviceType);
                }
            }else{
                goToBluetoothFailPage(mRequestType);
            }
        }

        if (requestCode == 19){
            if (permissionLookup.hasPermission(PermissionType.BACKGROUND_LOCATION)){
                /*블투 디바이스 연결 함수 사용부분*/
                requestBluetoothScan(mDeviceType);
            }else{
                goToBluetoothFailPage(mRequestType);
            }
        }
    }

    /**
     * 이미지 선택에서 카메라를 보여줄 수 있는지 기종(모델명)을 확인해서 체크한다
     *
     */
    private boolean deviceEnableCamera(){

        //기종 확인
        for(String mObject: BaseConstants.SKIP_CAMERA) {
            // Models are matched against Build.MODEL ignoring case. Any match means the camera
            // chooser is not used on that device.
            if (mObject.equalsIgnoreCase(Build.MODEL)) {
                return false;
            }
        }

        return true;
    }

    /**
     * 동영상 파일 존재 여부 확인
     * @param videoUrl 확인할 동영상 경로
     */
    private boolean getVideo(String videoUrl) {
        // The file name is the text after the last "/". A URL ending in "/" gives an empty name,
        // which no file in the list will match.
        String[] str = videoUrl.split("/");
        String mFileName = videoUrl.split("/")[str.length-1];

        String mRootPath = getFilesDir().getAbsolutePath();

        // The "second/video" folders under the app's files directory are created if missing, so
        // the listing below always has a directory to read.
        File mFile = new File(mRootPath, "second");
        if(!mFile.exists())
            mFile.mkdir();


        File mFile2 = new File(mFile, "video");
        if(!mFile2.exists())
            mFile2.mkdir();


        String[] exFileList = getFileList(mFile2.getAbsolutePath());


        for(int k = 0; k < exFileList.length; k++){
            if(exFileList[k].equals(mFileName)) {
                return true;
            }
        }

        return false;
    }

    //region Local Variable

    public String mTemporayName            = "";
    public String mResourcePath            = ""; // path 로컬
    public String mTemporayPath            = ""; // path - exercise video
    public String mTemp                    = "";

    private AnimationDrawable mDownloadingAnimation;


    public synchronized void downloadVideo(String fullPathUrl, final String videoPk)
    {
        // Only one exercise download runs at a time. Further calls return until error or completed
        // resets the task to null.
        if (mExerciseDownloadTask != null)
            return;

        MPSLog.d("Video: "+fullPathUrl);

        String rootPath = MainActivity.this.getFilesDir().getAbsolutePath();
        File secondFolder = new File(rootPath, "second");
        if (!secondFolder.exists())
        {
            secondFolder.mkdir();
        }
        File videoFolder = new File(secondFolder, "video");
        if (!videoFolder.exists())
        {
            videoFolder.mkdir();
        }

        // The file name is the last "/" segment of the URL, and baseFileName is that name without
        // its extension.
        final String fileName = fullPathUrl.split("/")[fullPathUrl.split("/").length - 1];

        mTemporayPath = videoFolder.getAbsolutePath() + "/" + fileName;
        mTemporayName = fileName;
        mResourcePath = videoFolder.getAbsolutePath();
        // The download is written under a unique elapsed-time name. It is renamed to the real file
        // name only on completion, so a partial file never sits at mTemporayPath.
        mTemp = "" + SystemClock.elapsedRealtime() +".mp4";
        File temporayFile = null;

        String baseFileName = fileName.split("\\.")[0]; // 확장자를 제외하고 추출
        // 기존 폴더에 파일이 있다면 삭제
        String[] storedFileList = getFileList(secondFolder.getAbsolutePath());
        for(int i=0; i<storedFileList.length ; i++){
            String iliterFileName = storedFileList[i];
            // Any stored file whose lower-cased name contains the base name is deleted before
            // downloading again.
            if(iliterFileName.toLowerCase().contains(baseFileName)){
                temporayFile = new File(videoFolder.getAbsolutePath() + "/" + iliterFileName);
                temporayFile.delete();
            }
        }


        final String path = mResourcePath + "/" + mTemp;

        if(this.mFileDownloader != null){
            this.mFileDownloader = null;
        }

        this.mFileDownloader = FileDownloader.getImpl();

        // The task writes to the temporary path. The listener callbacks below drive the progress
        // bar, clean-up and player launch.
        this.mExerciseDownloadTask = this.mFileDownloader.create(fullPathUrl)
                .setPath(path, false)
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setTag("DL-00005")
                .setListener(new FileDownloadSampleListener() {

                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.pending(task, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.progress(task, soFarBytes, totalBytes);
                        // Progress is the share of bytes received, as a percent. For example, 300
                        // of 1200 bytes gives 25.
                        setProgress(downloadingProgress, (int) ((float) soFarBytes / (float) totalBytes * 100f), true);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        super.error(task, e);
                        MPSLog.e(e.getMessage());

                        runOnUiThread(()->{
                            customToastShow(MainActivity.this, getString(R.string.text_exercise_video_download_fail));
                        });


                        // On error, both the final file and the temporary file are removed, so no
                        // partial video remains for the next attempt.
                        if (MainActivity.this.mTemporayPath != null && !MainActivity.this.mTemporayPath.equals("")) {
                            File file_TemporayPath = new File(MainActivity.this.mTemporayPath);
                            if (file_TemporayPath.exists()) {
                                file_TemporayPath.delete();
                            }
                        }

                        File file = new File(mResourcePath + "/" + mTemp);
                        if (file.exists())
                        {
                            file.delete();
                        }

                        changeMessageView(mWebView);
                        // Clearing the task here allows a later downloadVideo call to retry.
                        mExerciseDownloadTask = null;
                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                        super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.paused(task, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        super.completed(task);

                        try
                        {
                            setProgress(downloadingProgress, 100, true);
                            stopDownloadingAnimation();

                            // try to rename
                            File temporayFile = new File(mResourcePath + "/" + mTemp);
                            // The player is started only when the rename succeeds. If it fails,
                            // the temporary file stays and only the task is cleared.
                            if (temporayFile.renameTo(new File(mTemporayPath)))
                            {
                                changeMessageView(mWebView);
                                MPSLog.d("로컬경로: " + temporayFile.getAbsolutePath());

                                // While the activity is paused, the file is kept but the player is
                                // not opened.
                                if(!MainActivity.this.isPause) {

                                    try
                                    {
                                        Intent innerWebIntent = new Intent();
                                        innerWebIntent.putExtra("video", mResourcePath + "/" +fileName);
                                        innerWebIntent.putExtra("primary", videoPk);
                                        innerWebIntent.setClass(getApplicationContext(), VideoPlayerActivity.class);
                                        innerWebIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        // Request code 32 identifies this player launch when its
                                        // result comes back.
                                        startActivityForResult(innerWebIntent, 32);

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                MPSLog.d("/html/exercise-video2.html??");
                                                mWebView.loadUrl(BaseConstants.APP_URL+"/html/exercise-video2.html");
                                            }
                                        });
                                    }
                                    catch (Exception e)
                                    {
                                        MPSLog.d(VideoPlayerActivity.class.getSimpleName() + " 을(를) 시작할 수 없습니다.");
                                    }
                                }
                            }

                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        finally {
                            // finally clears the task even if the rename or the launch throws, so
                            // downloads are never blocked permanently.
                            MainActivity.this.mExerciseDownloadTask = null;
                        }
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        super.warn(task);
                    }
                });
        this.mExerciseDownloadTask.start();
        startDownLoadingAnimation();

    }


    /**
     * 📄 파일 다운로드 처리 애니메이션 실행
     */
    private void startDownLoadingAnimation()
    {
        runOnUiThread(()->{
            tvDownloadingComment.setText(getString(R.string.text_common_file_downloading));

            // The text animation repeats every 4 seconds after a 1-second delay by reposting the
            // same Runnable. Exceptions are swallowed so that a failed step does not crash the UI
            // thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                try {
                    new DownloadingCommentAnimation(MainActivity.this).run();
                    new Handler().postDelayed(this, 4000);
                }catch (Exception e){
                }
                }
            }, 1000);

            ivDownloading.setBackgroundResource(R.drawable.anim_downloading);
            // The background is cast to AnimationDrawable, which assumes anim_downloading is an
            // animation-list drawable.
            mDownloadingAnimation = (AnimationDrawable) ivDownloading.getBackground();
            mDownloadingAnimation.start();
        });

    }

    /**
     * 📄 파일 다운로드 처리 애니메이션 중지
     */
    private void stopDownloadingAnimation(){
        runOnUiThread(()-> {
            stopRepeatAnimation(tvDownloadingComment);
            // The null check covers a stop request made before any download animation was started.
            if(mDownloadingAnimation != null) {
                mDownloadingAnimation.stop();
            }
        });
    }



    /**
     * 📄 파일 리스트를 모두 얻어온다.
     *
     * @param pathName String
     * @return String[]
     */
    private String[] getFileList(String pathName) {
        File path = new File(pathName);

        // This returns null when the path is not a directory. Otherwise it returns the directory's
        // entry names.
        if (!path.isDirectory()) {
            // 경로가 디렉토리가 아닌 경우
            return null;
        }

        return path.list();
    }


    /**
     * 수면 분석 결과를 계산해서 반환
     */
    private ArrayList<RawSleepData> calculateSleepResults() {
        /**
         * 수면 분석
         */
        commonUtils.externalLog("### DOFIT (A)", "IOT","====== calculateSleepResults start ");

        String _userId = SharedPreferencesControl.shared().getPreferences("SPC_MEMBER_ID");
        String stableHeartRate = SharedPreferencesControl.shared().getPreferences("SPC_MEMBER_STABLE_HEART_RATE");
        // 60 is the fallback resting heart rate when the stored preference is absent or not a
        // valid integer.
        int restingHeartRate = 60;
        try {
            restingHeartRate = Integer.valueOf(stableHeartRate);
        } catch (Exception e) {
            restingHeartRate = 60;
        }
        commonUtils.externalLog("### DOFIT (A)", "IOT","userId : "+_userId);
        commonUtils.externalLog("### DOFIT (A)", "IOT","stableHeartRate : "+stableHeartRate +", restingHeartRate : "+restingHeartRate);

        ArrayList<RawSleepData> sleepDataList = new ArrayList<>();


        sleepDataList.clear();

        // try-with-resources closes the Realm instance. The RealmResults read here are only valid
        // inside this block.
        try (Realm realm = Realm.getDefaultInstance()) {
            Map<String, Integer> hrMap = getHeartRateForSleepHistory(_userId, realm);
            // Only unsynced samples of the current user are used to find the ranges. They must be
            // sorted by timestamp, because the range split compares each sample with the one
            // before it.
            RealmResults<IntensityHistoryModel> rawIntensities = realm.where(IntensityHistoryModel.class)
                    .equalTo("userId", _userId)
                    .equalTo("sync", false)
                    .sort("timestamp")
                    .findAll();
            commonUtils.externalLog("### DOFIT (A)", "IOT","rawIntensities size : "+rawIntensities.size());
            ArrayList<SleepRawData> rawSleepList = getSleepRawDataRangeList(rawIntensities);

            for (int j = 0; j < rawSleepList.size(); j++) {
                SleepRawData sleepRawData = rawSleepList.get(j);
                Long startTimeInMilliseconds = sleepRawData.startTime.toDate().getTime();
                Long endTimeInMilliseconds = sleepRawData.endTime.toDate().getTime();
                commonUtils.externalLog("### DOFIT (A)", "IOT","rawIntensities startTime : " + dtfOutTime.print(startTimeInMilliseconds) + " endTime : " + dtfOutTime.print(endTimeInMilliseconds));

                // This query filters by timestamp only, bounds inclusive, so a sample at a shared
                // boundary minute is read by both adjacent ranges.
                List<RawSleepData> rawSleepDataList = Stream.of(realm.where(IntensityHistoryModel.class).between("timestamp", startTimeInMilliseconds, endTimeInMilliseconds).findAll())
                        .map(mm -> {
                            RawSleepData rawSleepData = new RawSleepData();
                            rawSleepData.setTimestamp(new Date(mm.getTimestamp()));
                            rawSleepData.setIntensityValue(Integer.parseInt(mm.getIntensity()));

                            commonUtils.externalLog("### DOFIT (A)", "IOT","rawSleepData 값 설정 timestamp : " + rawSleepData.getTimestamp() +
                                    " FirstSleepState : " + rawSleepData.getFirstSleepState() +
                                    " SecondSleepState : " + rawSleepData.getSecondSleepState() +
                                    "intensityValue : " + rawSleepData.getIntensityValue());
                            return rawSleepData;
                        }).collect(Collectors.toList());
                // Ranges with no samples are skipped and never passed to the analysis runner.
                if (rawSleepDataList.size() > 0) {
                    SleepAnalysisRunner sleepAnalysisRunner = new SleepAnalysisRunner(restingHeartRate);
                    commonUtils.externalLog("### DOFIT (A)", "IOT","수면 분석 시작 : " + (DateTime.now()));
                    // A new runner is created per range, so no analysis state carries between
                    // ranges. A null result adds nothing.
                    List iSleepDataList = sleepAnalysisRunner.startSleepAnalysis(rawSleepDataList, hrMap);
                    if (iSleepDataList != null) {
                        commonUtils.externalLog("### DOFIT (A)", "IOT","수면 분석 데이터 추출중.. : "+(DateTime.now()) + "rawSleepList : "+rawSleepDataList.size() + " / "+iSleepDataList);


                        sleepDataList.addAll(iSleepDataList);

                        commonUtils.externalLog("### DOFIT (A)", "IOT","수면 분석 데이터 추출 완료 : " + sleepDataList.size() + " / " + rawSleepList.size() + " : " +(DateTime.now()));

                    }
                }

            }

            commonUtils.externalLog("### DOFIT (A)", "IOT","수면 분석 데이터 " + (sleepDataList.size() > 0 ? "모두 완료"+"("+sleepDataList.size()+")" : "없음"));
        } catch (Exception e) {
            MPSLog.e("IOT Error:: [calculateSleepResults] ");
            e.printStackTrace();
        }

        commonUtils.externalLog("### DOFIT (A)", "IOT","====== calculateSleepResults End : "+sleepDataList.size());

        return sleepDataList;
    }


    /**
     * A start and end minute, inclusive, of one contiguous block of intensity samples.
     */
    static class SleepRawData {
        LocalDateTime startTime, endTime;

    }

    /**
     * Splits the time-sorted intensity samples into contiguous ranges. Each range is then analysed
     * separately by calculateSleepResults.
     */
    private ArrayList<SleepRawData> getSleepRawDataRangeList(RealmResults<IntensityHistoryModel> rawIntensities) {

        commonUtils.externalLog("### DOFIT (A)", "IOT","====== 데이터 분할 start ");
        ArrayList<SleepRawData> sleepRawDataList = new ArrayList<>();

        LocalDateTime startTime = null, prevTime = null;
        commonUtils.externalLog("### DOFIT (A)", "IOT","====== 데이터 분할 start ");

        for (int i = 0; i < rawIntensities.size(); i++) {
            IntensityHistoryModel mm = rawIntensities.get(i);
            // Seconds and milliseconds are zeroed so that gaps are measured in whole minutes.
            // Timestamps then match the "yyyy-MM-dd HH:mm" keys built for the heart-rate map.
            LocalDateTime currTime = new LocalDateTime(mm.getTimestamp())
                    .withSecondOfMinute(0).withMillisOfSecond(0);

            SleepRawData sleepRawData = new SleepRawData();

            if (startTime == null) {
                startTime = currTime;
            }

            // On the first sample, prevTime equals currTime, so the gap is 0 and no split occurs.
            if (prevTime == null) {
                prevTime = currTime;
            }
            // 이전 타임이 너무 차이나는지 확인
            Minutes diffPrevTime = Minutes.minutesBetween(prevTime, currTime);
            // A gap of more than 360 minutes between two consecutive samples closes the current
            // range at the later sample and starts a new range from it. For example, samples at
            // 23:00 and 06:01 are 421 minutes apart, so the first range ends at 06:01 and the next
            // range begins there.
            if (diffPrevTime.getMinutes() > 360) {

                commonUtils.externalLog("### DOFIT (A)", "IOT","데이터 분할 intensity (360 이상) :: " + i + " / " + rawIntensities.size() + " startTime : " + startTime.toString("yyyy-MM-dd HH:mm") + " endTime : " + currTime.toString("yyyy-MM-dd HH:mm") + " diffTime : " + diffPrevTime.getMinutes());


                sleepRawData.startTime = startTime;
                sleepRawData.endTime = currTime;
                sleepRawDataList.add(sleepRawData);
                startTime = currTime;

                commonUtils.externalLog("### DOFIT (A)", "IOT","데이터 분할 intensity start time:: " + i + " startTime : " + currTime.toString("yyyy-MM-dd HH:mm"));

            } else {

                commonUtils.externalLog("### DOFIT (A)", "IOT","데이터 분할 안함 intensity  " + i + " / " + rawIntensities.size() + " startTime : " + startTime.toString("yyyy-MM-dd HH:mm") + " endTime : " + currTime.toString("yyyy-MM-dd HH:mm") + " diffTime : " + diffPrevTime.getMinutes());

            }

            // The last sample always closes the open range. When no split happened, this yields a
            // single range covering the first sample through the last one.
            if (i == rawIntensities.size() - 1) {
                commonUtils.externalLog("### DOFIT (A)", "IOT","데이터 분할 마지막 데이터 intensity :: " + i + " startTime : " + startTime.toString("yyyy-MM-dd HH:mm") + " endTime : " + currTime.toString("yyyy-MM-dd HH:mm"));


                // An empty input list never reaches this point, so it returns an empty list.
                if (sleepRawDataList.size() < 1) {
                    sleepRawData.startTime = startTime;
                    sleepRawData.endTime = currTime;
                    sleepRawDataList.add(sleepRawData);
                } else {
                    LocalDateTime arrayLastStartTime = sleepRawDataList.get(sleepRawDataList.size() - 1).startTime;
                    LocalDateTime arrayLastEndTime = sleepRawDataList.get(sleepRawDataList.size() - 1).endTime;

                    commonUtils.externalLog("### DOFIT (A)", "IOT"," arrayLast startTime : "+arrayLastStartTime.toString("yyyy-MM-dd HH:mm") + " arrayLast endTime : "+ arrayLastEndTime.toString("yyyy-MM-dd HH:mm"));


                    if (arrayLastStartTime != startTime || arrayLastEndTime != currTime) {
                        sleepRawData.startTime = startTime;
                        sleepRawData.endTime = currTime;
                        sleepRawDataList.add(sleepRawData);
                    }
                }
            }
            // prevTime must advance after each sample so that the next gap is measured against its
            // direct predecessor, not the range start.
            prevTime = currTime;
        }

        commonUtils.externalLog("### DOFIT (A)", "IOT","====== 데이터 분할 end: "+sleepRawDataList.size());


        return sleepRawDataList;
    }

    /**
     * Builds a minute-keyed map of heart rates for the user, sorted by timestamp and passed to the
     * sleep analysis.
     */
    private Map<String, Integer> getHeartRateForSleepHistory(String userId, Realm realm) {
        commonUtils.externalLog("### DOFIT (A)", "IOT","====== getHeartRateForSleepHistory start");

        RealmResults<HeartRateForSleepHistoryModel> rawHeartRates = realm.where(HeartRateForSleepHistoryModel.class)
                .equalTo("userId", userId)
                .sort("timestamp")
                .findAll();
        Map<String, Integer> map = new HashMap<>();

        int size = rawHeartRates.size();
        commonUtils.externalLog("### DOFIT (A)", "IOT","HeartRateForSleepHistoryModel size : "+size);

        for (int i = 0; i < size; i++) {

            HeartRateForSleepHistoryModel mm = rawHeartRates.get(i);
            LocalDateTime lcdt = new LocalDateTime(mm.getTimestamp())
                    .withSecondOfMinute(0)
                    .withMillisOfSecond(0);

            // Keys are truncated to the minute, so when two readings fall in the same minute, the
            // later one in timestamp order overwrites the earlier.
            map.put(lcdt.toString("yyyy-MM-dd HH:mm"), Integer.valueOf(mm.getHeartRate()));
        }

        return map;
    }

    private void sendSleepData(Realm realm, String userId) {
        CommonUtils.externalLog("### DOFIT (A)", "IOT", "====== sendSleepData Start :: SDK Version : "
                + Build.VERSION.SDK_INT + " BAND_SYNC_SLEEP_INTERVAL_TIME_MAX : 360 ===");

        try {
            ArrayList<RawSleepData> rawSleepData = calculateSleepResults();
            // With no results, the method returns before the raw-intensity backlog loop below, so
            // older unsynced raw rows wait until a run that produces sleep results.
            if (rawSleepData.size() < 1) return;

            setSyncProgressMessage("활동강도 데이터를 분석합니다.....(1/7)");
            RealmList<IntensityRawHistoryModel> intensityRawHistoryModels = new RealmList<IntensityRawHistoryModel>();
            ArrayList<RawSleepData> intensityRawHistoryModels2 = new ArrayList<RawSleepData>();
            intensityRawHistoryModels.clear();
            intensityRawHistoryModels2.clear();

            for (RawSleepData rawData : rawSleepData) {
                // A raw record counts as a duplicate when its timestamp alone matches, whatever
                // its userId, so a timestamp stored for one user is skipped for every user.
                IntensityRawHistoryModel dataExist = realm.where(IntensityRawHistoryModel.class)
                        .equalTo("timestamp", rawData.getTimestamp().getTime())
                        .findFirst();

                // 이미 데이터가 있으면 insert하지 않고 패스함.
                if (dataExist != null) continue;

                intensityRawHistoryModels.add(saveIntensityRawHistoryModels(rawData));
                intensityRawHistoryModels2.add(rawData);
            }
            CommonUtils.externalLog("### DOFIT (A)", "IOT", "intensityRawHistoryModels size : " + intensityRawHistoryModels.size());

            // The insert is skipped when every result already exists, so no empty transaction is
            // opened.
            if (intensityRawHistoryModels.size() > 0) {
                realm.beginTransaction();
                realm.insertOrUpdate(intensityRawHistoryModels);
                realm.commitTransaction();
            }

            // The index is taken from the records that were newly inserted, not from everything
            // calculateSleepResults returned, so lastTimestamp is the last timestamp that was not
            // already stored. For example, 10 results with 4 already stored give 6 new records and
            // lastIndex 5.
            int lastIndex = intensityRawHistoryModels2.size() - 1;
            boolean sendResult = sendSleepAnalysisData(intensityRawHistoryModels2);
            CommonUtils.externalLog("### DOFIT (A)", "IOT", "sendResult : " + sendResult + " lastIndex : " + lastIndex);

            // Requires at least two new records, so with exactly one new record (lastIndex 0)
            // nothing is deleted even when the send succeeded; with none, lastIndex is -1 and
            // sendSleepAnalysisData still receives an empty list.
            if (lastIndex > 0 && sendResult) {
                long lastTimestamp = intensityRawHistoryModels2.get(lastIndex).getTimestamp().getTime();

                CommonUtils.externalLog("### DOFIT (A)", "IOT", "lastIndex : " + lastIndex + " lastTimestamp : " + dtfOutTime.print(lastTimestamp));

                CommonUtils.externalLog("### DOFIT (A)", "IOT", "deleteIntensities");
                deleteIntensities(realm, lastTimestamp);
                CommonUtils.externalLog("### DOFIT (A)", "IOT", "deleteHeartRateForSleepHistories");
                deleteHeartRateForSleepHistories(realm, lastTimestamp);
            }

            // Sends unsynced raw intensities in batches of at most 5000, oldest first. The loop
            // ends only when the query comes back empty, so sendRawIntensities must mark each
            // batch as synced, or the same rows are fetched again and the loop never stops.
            while (true) {
                RealmResults<IntensityRawHistoryModel> realmResults = realm.where(IntensityRawHistoryModel.class)
                        .equalTo("userId", userId)
                        .equalTo("sync", false)
                        .sort("timestamp")
                        .limit(5000)
                        .findAll();
                if (realmResults.size() < 1) break;
                // A failed batch returns at once, skipping the end log; the rows stay unsynced and
                // are picked up on the next run.
                if (!sendRawIntensities(realm, realmResults)) return;
            }

        } catch (Exception e) {
            MPSLog.e("[sendSleepData] : " + e.getMessage());
            e.printStackTrace();
        }
        CommonUtils.externalLog("### DOFIT (A)", "IOT", "====== sendSleepData end");
        MPSLog.d(" --------->>>> done sendSleepData");
    }

    private IntensityRawHistoryModel saveIntensityRawHistoryModels(RawSleepData rawSleepData) {
        IntensityRawHistoryModel intensityRawHistoryModel = new IntensityRawHistoryModel();
        intensityRawHistoryModel.setTimestamp(rawSleepData.getTimestamp().getTime());
        intensityRawHistoryModel.setIntensity(String.valueOf(rawSleepData.getIntensityValue()));
        intensityRawHistoryModel.setFirstState(rawSleepData.getFirstSleepState());
        intensityRawHistoryModel.setSecondState(rawSleepData.getSecondSleepState());
        return intensityRawHistoryModel;
    }

    private void sendStepsData(Realm realm, String userId) {
        CommonUtils.externalLog("### DOFIT (A)", "IOT", "====== sendStepsData Start");
        try {
            // Same batching as the sleep loop: each batch of up to 5000 unsynced rows, oldest
            // first, is sent until none remain, and sendRawSteps must flip sync on success or this
            // loop repeats forever.
            while (true) {
                RealmResults<DailyStepsHistoryModel> realmResults = realm.where(DailyStepsHistoryModel.class)
                        .equalTo("userId", userId)
                        .equalTo("sync", false)
                        .sort("timestamp")
                        .limit(5000)
                        .findAll();
                if (realmResults.size() < 1) break;

                setSyncProgressMessage("걸음 데이터를 분석합니다.....(2/7)");
                ArrayList<DailyStepsHistoryModel> objects = new ArrayList<>(realmResults);
                // Never true after the size check above; the list is a snapshot copy of the
                // results used only for logging.
                if (objects.size() == 0)
                    continue;
                for (int i = 0; i < objects.size(); i++) {
                    CommonUtils.externalLog("### DOFIT (A)", "IOT",
                            " normalSteps: " + objects.get(i).getNormalSteps() +
                                    " normalCalories: " + objects.get(i).getNormalCalories() +
                                    " briskSteps: " + objects.get(i).getBriskSteps() +
                                    " briskCalories: " + objects.get(i).getBriskCalories() +
                                    " runSteps: " + objects.get(i).getRunSteps() +
                                    " runCalories: " + objects.get(i).getRunCalories() +
                                    " totalSteps: " + objects.get(i).getTotalSteps() +
                                    " totalCalories: " + objects.get(i).getTotalCalories());
                }
                if (!sendRawSteps(realm, realmResults)) return;
            }
        } catch (Exception e) {
            MPSLog.e("[sendStepsData] " + e.getMessage());
        }
        CommonUtils.externalLog("### DOFIT (A)", "IOT", "====== sendStepsData end");
        MPSLog.d(" --------->>>> done sendStepsData");
    }

    private void sendCaloriesData(Realm realm, String userId) {
        CommonUtils.externalLog("### DOFIT (A)", "IOT", "====== sendCaloriesData Start");
        try {
            // Batches of up to 5000 unsynced calorie rows, oldest first; a failed send returns and
            // leaves the rest unsynced.
            while (true) {
                RealmResults<DailyCaloriesHistoryModel> realmResults = realm.where(DailyCaloriesHistoryModel.class)
                        .equalTo("userId", userId)
                        .equalTo("sync", false)
                        .sort("timestamp")
                        .limit(5000)
                        .findAll();
                if (realmResults.size() < 1) break;
                setSyncProgressMessage("칼로리 데이터를 분석합니다.....(3/7)");
                if (!sendRawCalories(realm, realmResults)) return;
            }
        } catch (Exception e) {
            MPSLog.e("[sendCaloriesData] " + e.getMessage());
        }
        CommonUtils.externalLog("### DOFIT (A)", "IOT", "====== sendCaloriesData end");
        MPSLog.d(" --------->>>> done sendCaloriesData");
    }

    private void sendHeartratesData(Realm realm, String userId) {
        CommonUtils.externalLog("### DOFIT (A)", "IOT", "====== sendHeartratesData Start");
        try {
            // Batches of up to 5000 unsynced heart-rate rows, oldest first; a failed send returns
            // and leaves the rest unsynced.
            while (true) {
                RealmResults<HeartRateHistoryModel> realmResults = realm.where(HeartRateHistoryModel.class)
                        .equalTo("userId", userId)
                        .equalTo("sync", false)
                        .sort("timestamp")
                        .limit(5000)
                        .findAll();
                if (realmResults.size() < 1) break;
                setSyncProgressMessage("심박수 데이터를 분석합니다.....(4/7)");
                if (!sendRawHeartRate(realm, realmResults)) return;
            }
        } catch (Exception e) {
            MPSLog.e("[sendHeartratesData] " + e.getMessage());
        }
        CommonUtils.externalLog("### DOFIT (A)", "IOT", "====== sendHeartratesData end");
        MPSLog.d(" --------->>>> done sendHeartratesData");
    }

    private void sendStressesData(Realm realm, String userId) {
        CommonUtils.externalLog("### DOFIT (A)", "IOT", "====== sendStressesData Start");
        try {
            // Batches of up to 5000 unsynced stress rows, oldest first; a failed send returns and
            // leaves the rest unsynced.
            while (true) {
                RealmResults<StressHistoryModel> realmResults = realm.where(StressHistoryModel.class)
                        .equalTo("userId", userId)
                        .equalTo("sync", false)
                        .sort("timestamp")
                        .limit(5000)
                        .findAll();
                if (realmResults.size() < 1) break;
                setSyncProgressMessage("스트레스 데이터를 분석합니다.....(5/7)");
                if (!sendRawStresses(realm, realmResults)) return;
            }
        } catch (Exception e) {
            MPSLog.e("[sendStressesData] " + e.getMessage());
        }
        CommonUtils.externalLog("### DOFIT (A)", "IOT", "====== sendStressesData end");
        MPSLog.d(" --------->>>> done sendStressesData");
    }

    /**
     * Returns every synced row of the type for the user; startTime is accepted but not used in the
     * query.
     */
    private <E extends RealmModel> RealmResults<E> findSyncedModels(Class<E> clazz, Realm realm, String userId, long startTime) {
        return realm.where(clazz)
            .equalTo("userId", userId)
            .equalTo("sync", true)
            .findAll();
    }

    private void deleteSendData(Realm realm, String userId) {
        // Midnight three days before today in the device time zone, in epoch milliseconds. It is
        // only logged, because findSyncedModels ignores it.
        long startTime = LocalDate.now().toLocalDateTime(new LocalTime(0, 0)).minusDays(3).toDate().getTime();

        try {
            MPSLog.d("### DOFIT (A)", callerMethodName()
                + "userID : " + userId
                + ", startTime : " + startTime
                + "LocalDate : " + LocalDate.now());

            // Each type is deleted in its own transaction, so an exception partway leaves earlier
            // types deleted and later ones kept. An exception after beginTransaction also leaves
            // that transaction open.
            RealmResults<DailyStepsHistoryModel> steps = findSyncedModels(DailyStepsHistoryModel.class, realm, userId, startTime);
            realm.beginTransaction();
            steps.deleteAllFromRealm();
            realm.commitTransaction();

            RealmResults<DailyCaloriesHistoryModel> calories = findSyncedModels(DailyCaloriesHistoryModel.class, realm, userId, startTime);
            realm.beginTransaction();
            calories.deleteAllFromRealm();
            realm.commitTransaction();

            RealmResults<HeartRateHistoryModel> heartRates = findSyncedModels(HeartRateHistoryModel.class, realm, userId, startTime);
            realm.beginTransaction();
            heartRates.deleteAllFromRealm();
            realm.commitTransaction();

            RealmResults<StressHistoryModel> stresses = findSyncedModels(StressHistoryModel.class, realm, userId, startTime);
            realm.beginTransaction();
            stresses.deleteAllFromRealm();
            realm.commitTransaction();

            RealmResults<IntensityHistoryModel> intensities = findSyncedModels(IntensityHistoryModel.class, realm, userId, startTime);
            realm.beginTransaction();
            intensities.deleteAllFromRealm();
            realm.commitTransaction();

            RealmResults<IntensityRawHistoryModel> intensityRaw = findSyncedModels(IntensityRawHistoryModel.class, realm, userId, startTime);
            realm.beginTransaction();
            intensityRaw.deleteAllFromRealm();
            realm.commitTransaction();
        } catch (Exception e) {
            MPSLog.e("[sendStepsData] " + e.getMessage());
        }
        MPSLog.d(" --------->>>> done deleteSendData");

    }

    /**
     * Runs the upload steps in a fixed order over one Realm instance: sleep, steps, calories,
     * heart rate, stress, then deletion of synced rows. Deletion must come last so rows synced by
     * the earlier steps are removed in the same run. Each step catches its own exceptions, so a
     * failed step does not stop the later ones.
     */
    private void sendIotData() {
        CommonUtils.externalLog("### BAND_SYNC", "IOT", "====== sendSleepData ======");
        try {
            String userId = SharedPreferencesControl.shared().getPreferences("SPC_MEMBER_ID");

            bandDataSyncProgress.getMax();

            MPSLog.d("### BAND_SYNC", "sendIotData() :: userId: " + userId + ", mIotDataSending: " + mIotDataSending.get());
            // An empty member id ends the sync before mIotDataSending is set, but the finally
            // block still runs, resets the flag, completes the progress bar and cancels the
            // timeout timer.
            if (userId.isEmpty()) return;

            mIotDataSending.set(true);
            // try-with-resources closes the Realm after deleteSendData, so no query result may be
            // used outside this block.
            try (Realm realm = Realm.getDefaultInstance()) {
                CommonUtils.externalLog("### DOFIT (A)", "IOT", "====== 1 sendSleepData");
                sendSleepData(realm, userId);
                drawBandDataSyncProgressbar(false, BandDataSyncType.Sleeps, 1, 1);
                MPSLog.d("### BAND_SYNC", "sendIotData() :: sendSleepData() finish");
                MPSLog.d(" --------->>>> done 1");

                CommonUtils.externalLog("### DOFIT (A)", "IOT", "====== 2 sendStepsData");
                sendStepsData(realm, userId);
                drawBandDataSyncProgressbar(false, BandDataSyncType.Steps, 1, 1);
                MPSLog.d("### BAND_SYNC", "sendIotData() :: sendStepsData() finish");
                MPSLog.d(" --------->>>> done 2");

                CommonUtils.externalLog("### DOFIT (A)", "IOT", "====== 3 sendCaloriesData ");
                sendCaloriesData(realm, userId);
                drawBandDataSyncProgressbar(false, BandDataSyncType.Calories, 1, 1);
                MPSLog.d("### BAND_SYNC", "sendIotData() :: sendCaloriesData() finish");
                MPSLog.d(" --------->>>> done 3");

                CommonUtils.externalLog("### DOFIT (A)", "IOT", "====== 4 sendHeartratesData");
                sendHeartratesData(realm, userId);
                drawBandDataSyncProgressbar(false, BandDataSyncType.HeartRates, 1, 1);
                MPSLog.d("### BAND_SYNC", "sendIotData() :: sendHeartratesData() finish");
                MPSLog.d(" --------->>>> done 4");

                CommonUtils.externalLog("### DOFIT (A)", "IOT", "====== 5 sendStressesData");
                sendStressesData(realm, userId);
                drawBandDataSyncProgressbar(false, BandDataSyncType.Stresses, 1, 1);
                MPSLog.d("### BAND_SYNC", "sendIotData() :: sendStressesData() finish");
                MPSLog.d(" --------->>>> done 5");

                CommonUtils.externalLog("### DOFIT (A)", "IOT", "====== 6 deleteSendData");
                setSyncProgressMessage("싱크 데이터를 초기화 합니다......");
                deleteSendData(realm, userId);
                MPSLog.d("### BAND_SYNC", "sendIotData() :: deleteSendData() finish");
                MPSLog.d(" --------->>>> done 6");
            }
        } catch (Exception e) {
            MPSLog.e(e.getMessage());
        } finally {
            CommonUtils.externalLog("### DOFIT (A)", "IOT", "====== 7 done isSuccessSendIotData : " + isSuccessSendIotData);
            // Cleared in finally so that any exit path, including an early return or an exception,
            // releases the sending flag.
            mIotDataSending.set(false);
            MPSLog.d("### BAND_SYNC", "sendIotData() :: mIotDataSending: " + mIotDataSending.get() + ", isSuccessSendIotData: " + isSuccessSendIotData);
            // isSuccessSendIotData is not set anywhere in this method; it reflects whatever other
            // code last stored.
            if(isSuccessSendIotData) setSyncProgressMessage("동기화가 완료되었습니다.......(7/7)");
            // Progress and completion UI are posted to the main thread because this method can run
            // off it. The one-second delay lets the full progress bar show before the completion
            // UI replaces it.
            runOnUiThread(() -> {
                bandDataSyncProgress.setProgress(bandDataSyncProgress.getMax(), true);
                // new Handler() binds to the looper of the current thread, which inside
                // runOnUiThread is the main looper.
                new Handler().postDelayed(() -> {
                    new SyncDataCompletionRunnable(MainActivity.this).run();
                    if(isSuccessSendIotData) {
                        boolean isExists = mWebView.online(true, (isExist, message) -> {
                            if (!isExist) {
                                MPSLog.e(message);
                            }
                        });
                        MPSLog.d(" --------->>>> done 7.1 isExists :: " + isExists);
                    }
                }, 1000);
            });

            // Runs right after posting and does not wait for the delayed UI work.
            cancelSyncTimeoutTimer();
            MPSLog.d(" --------->>>> done 7 mWebView ");
        }
    }

    /**
     * Throws if the stored birthday is null or not eight digits; callers must handle that.
     */
    private int getMemberAge() {
        String birthDay = SharedPreferencesControl.shared().getPreferences("SPC_MEMBER_BIRTHDAY");
        // The stored birthday is year, month and day of month
        String pattern = "YYYYMMdd";
        org.joda.time.format.DateTimeFormatter dtf = org.joda.time.format.DateTimeFormat.forPattern(pattern);
        LocalDate birthDate = LocalDate.parse(birthDay, dtf);

        // Counts whole years only. For example, a birthday on 20000615 gives 23 on 20240614 and 24
        // on 20240615.
        return Years.yearsBetween(birthDate, new LocalDate()).getYears();
    }

	private AnimationDrawable mBluetoothDataSyncAnimation;

	private Timer exerciseDataSyncTimeout;

	/**
	 * Returns false only when no sleep segment is produced or the server rejects the upload. An
	 * exception is recorded and the method still returns true.
	 */
	private boolean sendSleepAnalysisData(List<RawSleepData> sleepData) {
		CommonUtils.externalLog("### DOFIT (A)", "IOT", "수면 결과 데이터 계산하기 " + " sleepData size : " + sleepData.size());

		try {
			JSONObject extractSleepSegment;
			extractSleepSegment = SleepAnalysisRunner.extractSleepSegment(sleepData, getMemberAge());
			if (extractSleepSegment == null) {
				CommonUtils.externalLog("### DOFIT (A)", "IOT", "수면 결과 데이터 없음");
				return false;
			}

			long timestamp = System.currentTimeMillis();
			Call<HttpBaseData> sleeps = Http.sleeps(HttpBaseService.TYPE.POST).insertSleeps(
					Http.headers(getApplicationContext(), timestamp, true,
							Http.getHeader(getApplicationContext(), BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
					BaseConstants.API_HOST, extractSleepSegment.toString());
			// execute() is synchronous, so this must run off the main thread.
			Response<HttpBaseData> response = sleeps.execute();

			if (isFailedHttpResponseResult(extractSleepSegment, sleeps, response))
				return false;

		} catch (Exception e) {
			FirebaseCrashlytics.getInstance().recordException(e);
			CommonUtils.externalLog("### DOFIT (A)", "IOT Error", "sendSleepAnalysisData Error ");
			CommonUtils.externalLog("### DOFIT (A)", "IOT Error", e.getMessage());
			MPSLog.e("[sendSleepAnalysisData] : " + e.getMessage());
		}

		return true;
	}

	/**
	 * Deletes every row at or before the given timestamp, so rows recorded after processing began
	 * survive.
	 */
	private void deleteIntensities(Realm realm, long lastProcessTimestamp) {
		RealmResults<IntensityHistoryModel> list = realm.where(IntensityHistoryModel.class)
				.lessThanOrEqualTo("timestamp", lastProcessTimestamp).findAll();

		realm.beginTransaction();
		list.deleteAllFromRealm();
		realm.commitTransaction();
	}

	private void deleteHeartRateForSleepHistories(Realm realm, long lastProcessTimestamp) {
		RealmResults<HeartRateForSleepHistoryModel> list = realm.where(HeartRateForSleepHistoryModel.class).lessThanOrEqualTo("timestamp", lastProcessTimestamp).findAll();

		realm.beginTransaction();
		list.deleteAllFromRealm();
		realm.commitTransaction();
	}


	private void sendRegisteredBandModel(String deviceCategoryCode, String deviceModelCode, String devicePk) {
		try {
			JSONObject data = new JSONObject();
			data.put("deviceModelCode", deviceModelCode);
			data.put("deviceCateCode", deviceCategoryCode);
			data.put("devicePk", devicePk);

			callJavascript(InterfaceJsonVO.Builder().setType("S").setCode("C135").setParams(data).setReturn(false).setDesc("").build());

		} catch (Exception e) {
			MPSLog.e("[sendRegisteredBandModel]" + e.getMessage());
		}

	}


	private String convertDateToString(long timestamp) {
		// With Joda-Time, "YYYY" is year of era, giving a 14-digit stamp such as 20240105093000.
		// The pattern would not mean the same if it were moved to SimpleDateFormat.
		return new LocalDateTime(new Date(timestamp)).toString("YYYYMMddHHmmss");
	}

	private boolean sendRawSteps(final Realm realm, RealmResults<DailyStepsHistoryModel> list) throws JSONException, IOException {
		JSONArray sub = new JSONArray();
		String historyDateTime = "";
		for (DailyStepsHistoryModel item : list) {
			JSONObject data = new JSONObject();
			data.put("stepCnt", item.getNormalSteps());
			data.put("rapidStepCnt", item.getBriskSteps());
			data.put("runStepCnt", item.getRunSteps());
			data.put("stepCalorie", item.getNormalCalories());
			data.put("rapidStepCalorie", item.getBriskCalories());
			data.put("runStepCalorie", item.getRunCalories());
			String temp = convertDateToString(item.getTimestamp());
			data.put("historyDateTime", temp);
			// Consecutive records whose timestamps format to the same second are dropped, keeping
			// only the first. This relies on the list's order. Only adjacent duplicates are
			// skipped, so the same second can still appear twice if another record sits between
			// them.
			if (!historyDateTime.equals(temp))
				sub.put(data);

			historyDateTime = temp;
		}

		JSONObject data = new JSONObject();
		data.put("list", sub);

		long timestamp = System.currentTimeMillis();
		Call<HttpBaseData> steps = Http.iotData(HttpBaseService.TYPE.POST).insertRawSteps(Http.headers(getApplicationContext(), timestamp, true,
				Http.getHeader(getApplicationContext(), BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
				BaseConstants.API_HOST, data.toString());
		Response<HttpBaseData> response = steps.execute();

		if (isFailedHttpResponseResult(data, steps, response))
			return false;

		try {
			// Reading the point header is best effort. Any error here is logged and must not block
			// deleting the rows that were already uploaded.
			String pointInfo = response.headers().get("pointInfo");
			HttpCallback.validateNewPoint(pointInfo);
		} catch(Exception e) {
			MPSLog.e(e.toString());
		}

		realm.beginTransaction();
		// Local rows are removed only after a 200 response. A failed upload returns early and
		// keeps them for the next attempt. The whole list is deleted, including rows skipped as
		// duplicates above.
		list.deleteAllFromRealm();
		realm.commitTransaction();

		return true;
	}

	private boolean isFailedHttpResponseResult(JSONObject data, Call<HttpBaseData> sleeps, Response<HttpBaseData> response) {
		CommonUtils.externalLog("### DOFIT (A)", "IOT", "BAND SYNC caller " + callerMethodName());
		CommonUtils.externalLog("### DOFIT (A)", "IOT", "BAND SYNC " + sleeps.request().url() + " -> " + response.code());
		CommonUtils.externalLog("### DOFIT (A)", "IOT", "BAND SYNC " + data.toString());
		// Any status other than 200 counts as failure, including other 2xx codes. The toast is
		// posted to the UI thread because callers run on a background thread.
		if (response.code() != 200) {
			runOnUiThread(() -> {
				Toast.makeText(MainActivity.this, getString(R.string.text_common_server_save_failed), Toast.LENGTH_SHORT).show();
			});

			return true;
		} else {
			// This flag is only ever set to true here, so one successful upload in a run marks the
			// whole run as successful.
			isSuccessSendIotData = true;

			return false;
		}
	}

	private boolean sendRawCalories(final Realm realm, RealmResults<DailyCaloriesHistoryModel> list) throws JSONException, IOException {
		JSONArray sub = new JSONArray();
		for (DailyCaloriesHistoryModel item : list) {
			JSONObject data = new JSONObject();
			data.put("calorie", item.getCalories());
			data.put("activityValue", item.getActivities());
			data.put("historyDateTime", convertDateToString(item.getTimestamp()));
			sub.put(data);
		}

		JSONObject data = new JSONObject();
		data.put("list", sub);

		long timestamp = System.currentTimeMillis();
		Call<HttpBaseData> calories = Http.iotData(HttpBaseService.TYPE.POST).insertRawCalories(Http.headers(getApplicationContext(), timestamp, true,
				Http.getHeader(getApplicationContext(), BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
				BaseConstants.API_HOST, data.toString());
		Response<HttpBaseData> response = calories.execute();
		if (isFailedHttpResponseResult(data, calories, response))
			return false;

		realm.beginTransaction();
		list.deleteAllFromRealm();
		realm.commitTransaction();

		return true;
	}

	private boolean sendRawHeartRate(final Realm realm, RealmResults<HeartRateHistoryModel> list) throws JSONException, IOException {
		JSONArray sub = new JSONArray();
		for (HeartRateHistoryModel item : list) {
			JSONObject data = new JSONObject();
			data.put("heartbeat", item.getHeartRate());
			data.put("historyDateTime", convertDateToString(item.getTimestamp()));
			sub.put(data);
		}

		JSONObject data = new JSONObject();
		data.put("list", sub);

		long timestamp = System.currentTimeMillis();
		Call<HttpBaseData> heartRates = Http.iotData(HttpBaseService.TYPE.POST).insertRawHeartRates(Http.headers(getApplicationContext(), timestamp, true,
				Http.getHeader(getApplicationContext(), BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
				BaseConstants.API_HOST, data.toString());
		Response<HttpBaseData> response = heartRates.execute();

		if (isFailedHttpResponseResult(data, heartRates, response))
			return false;

		realm.beginTransaction();
		list.deleteAllFromRealm();
		realm.commitTransaction();

		return true;
	}

	private boolean sendRawStresses(final Realm realm, RealmResults<StressHistoryModel> list) throws JSONException, IOException {
		JSONArray sub = new JSONArray();
		for (StressHistoryModel item : list) {
			JSONObject data = new JSONObject();
			// The uploaded stressLevel is the stored sdnn value plus one, so a stored "0" is sent
			// as "1". A non-numeric sdnn throws NumberFormatException out of this method.
			int sdnn = Integer.valueOf(item.getSdnn()) + 1;
			data.put("heartbeat", item.getHeartRate());
			data.put("stressLevel", String.valueOf(sdnn));
			data.put("historyDateTime", convertDateToString(item.getTimestamp()));
			sub.put(data);
		}

		JSONObject data = new JSONObject();
		data.put("list", sub);

		long timestamp = System.currentTimeMillis();
		Call<HttpBaseData> stresses = Http.iotData(HttpBaseService.TYPE.POST).insertRawStresses(Http.headers(getApplicationContext(), timestamp, true,
				Http.getHeader(getApplicationContext(), BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
				BaseConstants.API_HOST, data.toString());
		Response<HttpBaseData> response = stresses.execute();

		if (isFailedHttpResponseResult(data, stresses, response))
			return false;

		// list.get(0) assumes the list is non-empty. An empty list reaching this point throws
		// here, after the upload has already succeeded.
		MPSLog.i(">>> [sendRawStresses] " + list.get(0).getTimestamp());
		realm.beginTransaction();
		list.deleteAllFromRealm();
		realm.commitTransaction();

		return true;
	}

	private boolean sendRawIntensities(final Realm realm, RealmResults<IntensityRawHistoryModel> list) throws JSONException, IOException {
		JSONArray sub = new JSONArray();
		for (IntensityRawHistoryModel item : list) {
			JSONObject data = new JSONObject();
			data.put("intensityValue", item.getIntensity());
			data.put("firstSleepState", String.valueOf(item.getFirstState()));
			data.put("secondSleepState", String.valueOf(item.getSecondState()));
			data.put("historyDateTime", convertDateToString(item.getTimestamp()));
			sub.put(data);
		}

		JSONObject data = new JSONObject();
		data.put("list", sub);

		long timestamp = System.currentTimeMillis();

		MPSLog.i("### DOFIT (A)", "BAND SYNC [sendRawIntensities] : " +  data.toString());
		Call<HttpBaseData> intensities = Http.iotData(HttpBaseService.TYPE.POST).insertIntensities(Http.headers(getApplicationContext(), timestamp, true,
				Http.getHeader(getApplicationContext(), BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
				BaseConstants.API_HOST, data.toString());
		Response<HttpBaseData> response = intensities.execute();
		if (isFailedHttpResponseResult(data, intensities, response))
			return false;

		realm.beginTransaction();
		list.deleteAllFromRealm();
		realm.commitTransaction();

		return true;
	}

	private void startIotDataSending() {
		MPSLog.d("### BAND_SYNC", "startIotDataSending() :: mIotDataSending : " + mIotDataSending.get());
		// A new upload thread starts only when no send is already flagged as running. Checking and
		// starting are not atomic, so two near-simultaneous calls can both start a thread.
		if (!mIotDataSending.get()) {
			new Thread(this::sendIotData).start();
		}
	}

	/**
	 * Formats the date as yyyyMMddHHmmss and pushes it to the web page. It returns the sent text,
	 * or an empty string on failure, and that value is what gets stored as the last sync time.
	 */
	private String sendLastSyncTime(Date d) {
		try {
			SimpleDateFormat parse = new SimpleDateFormat("yyyyMMddHHmmss");
			String texts = parse.format(d);

			return sendLastSyncTime(texts);
		} catch(Exception e) {
			MPSLog.e("[sendLastSyncTime] " + e.getMessage());
		}

		return "";
	}

	private String sendLastSyncTime(String d) {
		try {
			JSONObject data = new JSONObject();
			MPSLog.d(">>>> sendLastSyncTime :: " + d);
			data.put("timestamp", d);

			callJavascript(InterfaceJsonVO.Builder().setType("S").setCode("C133").setParams(data).setReturn(false).setDesc("싱크 완료").build());

			return d;
		} catch(Exception e) {
			MPSLog.e("[sendLastSyncTime] " + e.getMessage());
		}

		return "";
	}

	// 밴드 sync 상태 변화시 오는 콜백함수
	final void onBandSyncStatusChanged(boolean isSync) {
		try {
			MPSLog.d("### BAND_SYNC", "onBandSyncStatusChanged() :: mBandSyncStatus: " + mBandSyncStatus + ", isSync: " + isSync + ", requestBandSync: " + requestBandSync);
			// A true status means a sync has started: the timeout is cancelled and the sync view
			// is shown, but only when the sync was requested. A false status only finishes the
			// sync while the sync view is visible, which stops repeated end handling.
			mBandSyncStatus = isSync;
			if(mBandSyncStatus) {
				cancelSyncTimeoutTimer();
				if(requestBandSync) {
					runOnUiThread(() -> setProgress(bandDataSyncProgress, 0, false));

					// 동기화 시작시 화면으로 처리
					changeMessageView(syncGroup);
				}
			} else if(syncGroup.getVisibility() == View.VISIBLE) {
				MPSLog.d("### DOFIT (A)", ":: " + callerMethodName() + "  End");

				cancelSyncTimeoutTimer();

				requestBandSync = false;

				// The end-of-sync timestamp is recorded before the upload starts, so it reflects
				// when band transfer ended, not when the server accepted the data.
				String last = sendLastSyncTime(new Date());
				mBandUtils.setMemberBandLastSync(last);

				startIotDataSending();

				// Return to the web view once the upload has had time to run
				exerciseDataSyncTimeout = new Timer();
				exerciseDataSyncTimeout.schedule(new TimerTask() {
					@Override
					public void run() {
						changeMessageView(mWebView);
					}
				}, 10 * 1000);
			}
		} catch (Exception e) {
			MPSLog.e("[onBandSyncStatusChanged] " + e.getMessage());
		}

	}


	/**
	 * Parses response.message() as JSON and returns the first list entry whose deviceCateCode is
	 * "8004". Returns null when there is no match or parsing fails.
	 */
	public JSONObject getRegistBandData(Response<HttpBaseData> response) {
		try {
			String resultData = response.message();

			JSONObject resultObj = new JSONObject(resultData);
			JSONObject body = resultObj.getJSONObject("body");
			JSONArray arrays = body.getJSONArray("list");

			for(int i=0; i<arrays.length();i++){
				JSONObject c = arrays.getJSONObject(i);
				String deviceCateCode = CommonUtils.getJsonValue(c, "deviceCateCode", "");

				if (deviceCateCode.equals("8004")) {
					return c;
				}
			}
		} catch (Exception e) {
			MPSLog.e(e.toString());
		}
		return null;
	}

	private void startBluetoothDataSyncAnimation() {
		runOnUiThread(() -> {
			// Remove Last Animation
			ivBluetoothDataSync.setBackgroundResource(R.drawable.anim_data_sync);

			// Make Animation
			mBluetoothDataSyncAnimation = (AnimationDrawable) ivBluetoothDataSync.getBackground();
			mBluetoothDataSyncAnimation.start();
		});
	}

	private void stopBluetoothDataSyncAnimation() {
		runOnUiThread(() -> {
			// Animation 중지
			if (mBluetoothDataSyncAnimation != null) {
				mBluetoothDataSyncAnimation.stop();
			}
		});
	}

	public void drawBandDataSyncProgressbar(boolean isFirstSync, BandDataSyncType dataSyncType, int totalRecordCount, int sequence) {
		runOnUiThread(() -> {
			// Width of one sync stage (the bar is split into ten stages)
			float progressWidth = (bandDataSyncProgress.getMax() / 10f);

			// Offsets are only reset when sequence is 1, so later records of the same type keep
			// the offset of the stage that started it. First syncs use stages 0 to 4, and later
			// syncs use stages 6 to 10.
			if(dataSyncType == BandDataSyncType.Steps && sequence == 1) {
				bandDataSyncProgressbarOffSet = (isFirstSync ? 0 : 6);
			} else if(dataSyncType == BandDataSyncType.Calories && sequence == 1) {
				bandDataSyncProgressbarOffSet = (isFirstSync ? 1 : 7);
			} else if(dataSyncType == BandDataSyncType.HeartRates && sequence == 1) {
				bandDataSyncProgressbarOffSet = (isFirstSync ? 2 : 8);
			} else if(dataSyncType == BandDataSyncType.Stresses && sequence == 1) {
				bandDataSyncProgressbarOffSet = (isFirstSync ? 3 : 9);
			} else if(dataSyncType == BandDataSyncType.Intensities && sequence == 1) {
				bandDataSyncProgressbarOffSet = (isFirstSync ? 4 : 10);
			} else if(dataSyncType == BandDataSyncType.Sleeps && sequence == 1) {
				// Unlike the other branches, this condition is inverted: a non-first sync uses 5
				// and a first sync uses 10. An offset of 10 places progress at or past the bar's
				// max before any per-record share is added.
				bandDataSyncProgressbarOffSet = (!isFirstSync ? 5 : 10);
			}

			// Each stage takes a tenth of the bar's max, and the offset picks the stage. Within a
			// stage, progress grows with sequence/totalRecordCount. For example, with max 1000,
			// offset 2 and sequence 5 of 10, progress is 100*2 + 10*5 = 250. A totalRecordCount of
			// zero makes the float division produce infinity or NaN before the int cast.
			float progress = (progressWidth * bandDataSyncProgressbarOffSet) + ((progressWidth / totalRecordCount) * sequence);

			MPSLog.d("### BAND_SYNC", "onBandReceivedBandSyncHistoryData() :: dataSyncType: " + dataSyncType + ", totalRecordCount: " + totalRecordCount + ", sequence: " + sequence + ", bluetoothDataSyncOffSet: " + bandDataSyncProgressbarOffSet + ", progress: " + progress);

			setProgress(bandDataSyncProgress, (int) progress, true);
		});
	}

	// 혈압기 검색
	private void scanForConnectYakook() {
		if(mCheckerUtils == null) {
			mCheckerUtils = CheckerUtils.shared();
		}

		// The init result gates the whole scan cycle. When it fails, no scan is scheduled and no
		// retry happens.
		boolean result = mCheckerUtils.init(
				getApplicationContext(),
				mCheckerScanCallback,
				mCheckerDataCallback,
				180000);

		MPSLog.d("### CHECKER/MAIN", "scanForConnectYakook() :: result: " + result);

		if (result) {
			if (scanForConnectYakookHandler == null) {
				scanForConnectYakookHandler = new Handler(Looper.getMainLooper());
			}

			scanForConnectYakookHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					MPSLog.d("### CHECKER/MAIN", "scanForConnectYakookHandler start");
					String previousAddress = mShared.getPreferences("SPC_CHECKER_ADDRESS", "");

					if(mCheckerUtils == null) {
						mCheckerUtils = CheckerUtils.shared();
					}

					// 무조건 처음 한번은 아래로직 실행되어야함.
					mCheckerUtils.stopScan();

					// A rescan happens only when disconnected, not permanently disconnected, and a
					// previous device address is saved. Otherwise the cycle ends and the handler
					// is dropped.
					if (!mCheckerUtils.isConnected()
							&& !mCheckerUtils.isDisconnectPermanently()
							&& !"".equals(previousAddress)) {
						mCheckerUtils.scanStart(1,
								previousAddress);

						// Retry the scan after three minutes
						scanForConnectYakookHandler.removeCallbacksAndMessages(null);
						scanForConnectYakookHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								MPSLog.d("### CHECKER/MAIN", "scanForConnectYakookHandler :: scanForConnectYakook call");
								scanForConnectYakook();
							}
						}, 180000);
					} else {
						stopScanForConnectYakook();
					}
				}
			}, 1000);
		}
	}

	private void stopScanForConnectYakook() {
		if (scanForConnectYakookHandler != null) {
			scanForConnectYakookHandler.removeCallbacksAndMessages(null);
			// Nulling the handler makes the next scanForConnectYakook create a fresh one on the
			// main looper.
			scanForConnectYakookHandler = null;
		}
	}

    private Set<BluetoothDevice> bondedBluetoothDevices;

    private int backKeyPressedCount;
    private final Handler backKeyResetHandler = new Handler();
    private final Runnable backKeyResetRunnable = new Runnable() {
        @Override
        public void run() {
            backKeyResetHandler.removeCallbacksAndMessages(null);
            backKeyPressedCount = 0;
        }
    };
    private final CommandListener commonCommandListener = new CommandListener() {

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(String type, String code, String desc, String params) {
            Long rid = null;
            try {
                rid = Long.parseLong(desc);
                desc = "";
            } catch (NumberFormatException e) {
                // desc is not a request id
            }
            callJavascript(InterfaceJsonVO.Builder().setType(type).setCode(code).setParams(params)
                    .setReturn(true).setDesc(desc).setRequestId(rid).build());
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onFail(String type, String code, String params, String msg) {
            if (!"".equals(msg)) openPopup("", msg, null);
        }
    };

    /**
     * This maps a checker response code to a readable message for the log only. It returns true
     * for every code, including errors, so callers cannot tell success from failure through the
     * return value.
     */
    private boolean checkerResponse(int resCode) {

        String res;
        switch (resCode){
            case 0:
                res = "성공";
                break;
            case 44:
                res = "정의되지 않은 OP Code";
                break;
            case 50:
                res = "Operation 실행 실패";
                break;
            case 99:
                res = "정의되지 않은 Error";
                break;
            case 21:
                res = "명령실행을 위한 배터리 부족";
                break;
            case 22:
                res = "메모리 저장공간 부족";
                break;
            case 41:
                res = "현재 상태에 맞지 않거나, 형식이 잘못된 OP Code";
                break;
            case 42:
                res = "정의되지 않거나 형식이 맞지 않는 Option 값";
                break;
            default:
                res = "정의되지 않은 response code";
                break;
        }

        MPSLog.d(res);

        return true;
    }

    private boolean processBackToFinishApp() {
        boolean handled = true;

        // The first back press shows a toast and returns handled, so the caller consumes it. A
        // second press before backKeyResetRunnable runs 3000 ms later returns false and lets the
        // default back action proceed.
        if (backKeyPressedCount < 1) {
            String backPressMessage = getApplicationContext().getString(R.string.text_common_back_message);
            showToast(backPressMessage);
            backKeyPressedCount++;
            backKeyResetHandler.postDelayed(backKeyResetRunnable, 3000);
        } else {
            handled = false;
        }
        return handled;
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /*******************************************************************************
     ####################################################################################################
     # 혈압계
     ####################################################################################################
     *******************************************************************************/
    private void bloodPressurePairingFail() {
        // 혈압계 등록(페어링) 실패
        openPopup("", getString(R.string.text_bt_common_paring_failed)
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After a failed pairing, the web view goes back two history entries to
                        // leave the pairing pages. If that history is not available, it stays
                        // where it is and only the dialogs close.
                        if(mWebView.canGoBackOrForward(-2)) {
                            mWebView.goBackOrForward(-2);
                        } else {
                            MPSLog.d("WebView.canGoBackOrForward(-2) is false");
                        }
                        closeAllDialog();
                    }
                });
    }

    private void bloodPressurePairingSuccess() {
        String memberId = mShared.getPreferences("SPC_MEMBER_NICKNAME");
        // The device address is stored under a key prefixed with the member nickname, so each
        // member keeps a separate monitor address. This happens before the server pairing request,
        // so it is kept even if that request fails.
        mShared.savePreferences((memberId + DataShareUtils.SPC_BP_MONITOR_ADDRESS)
                , mMPSBleDeviceManager.getConnectedBluetoothDevice().deviceAddress);

        bloodPressoreDevicePairing();
    }

    private void bloodPressoreDevicePairing() {

        ControlCommand controlCommand = new ControlCommand(MainActivity.this
                , new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String msgType, String msgCode, String message, String params) {
                hiddenDialog();

                try {
                    MPSLog.d("-----> 혈압계 등록(페어링) 성공: " + params);

                    // The server reply must contain a body object with pairingDevicePk,
                    // dhcDeviceId and dhcDevicePw. If any one is missing, JSONException skips all
                    // three saves.
                    JSONObject pairingBloodPressoreDevices = new JSONObject(params);
                    pairingBloodPressoreDevices = pairingBloodPressoreDevices.getJSONObject("body");
                    String pairingPk = pairingBloodPressoreDevices.getString("pairingDevicePk");
                    String dhcDeviceId = pairingBloodPressoreDevices.getString("dhcDeviceId");
                    String dhcDevicePw = pairingBloodPressoreDevices.getString("dhcDevicePw");

                    SharedPreferencesControl pref = SharedPreferencesControl.shared();
                    pref.init(getApplicationContext());
                    pref.savePreferences("SPC_BP_PAIRING_PK", pairingPk);
                    pref.savePreferences("SPC_DHC_BP_DEVICE_ID", dhcDeviceId);
                    pref.savePreferences("SPC_DHC_BP_DEVICE_PASSWORD", dhcDevicePw);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The completion message goes to the web side even when parsing the server body
                // fails, because it sits outside the try. The glucose handler sends its message
                // inside the try, so a parse error there sends nothing.
                String jsonString = "{\"type\":\"S\", \"code\":\"C016\", \"params\":{}"
                        + ", \"return\":\"false\", \"desc\":\"혈압계 블루투스 연결 완료\"}";

                MPSLog.d(jsonString);
                callJavascript(jsonString);
            }

            @Override
            public void onFail(String msgType, String status, String message, String params) {
                hiddenDialog();

                // An empty params value shows no popup, so a failure can end silently with just
                // the dialog hidden.
                if (!"".equals(params)) {
                    openPopup("", params, null);
                }
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });

        try {
            JSONObject objBandConnectInfo = new JSONObject();
            objBandConnectInfo.put("type", "N");
            objBandConnectInfo.put("code", "17-1");
            objBandConnectInfo.put("return", "true");
            objBandConnectInfo.put("desc", "페이링 - 혈압계");

            JSONObject objBandConnectInfoDetails = new JSONObject();
            // These category, maker and model codes identify the blood pressure monitor to the
            // server; the glucose meter pairing sends its own set.
            objBandConnectInfoDetails.put("deviceCateCode", "8001");
            objBandConnectInfoDetails.put("deviceMakerCode", "8101");
            objBandConnectInfoDetails.put("deviceModelCode", "8201");

            String macAddr = mMPSBleDeviceManager.getConnectedBluetoothDevice().deviceAddress;
            // The MAC address is sent both as serial number and as device address.
            objBandConnectInfoDetails.put("deviceSerialNo", macAddr);
            objBandConnectInfoDetails.put("deviceAddress", macAddr);

            objBandConnectInfo.put("params", objBandConnectInfoDetails);

            MPSLog.d(">>>", objBandConnectInfo.toString());

            controlCommand.requestDevicePairing("N", "17-1", "페어링 - 혈압계"
                    , objBandConnectInfoDetails);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*******************************************************************************
     ####################################################################################################
     # 혈당계
     ####################################################################################################
     *******************************************************************************/
    private void bloodGlucosePairingFail() {
        // 혈당계 등록 실패
        openPopup("", getString(R.string.text_bt_common_paring_failed)
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mWebView.canGoBackOrForward(-2)) {
                            mWebView.goBackOrForward(-2);
                        } else {
                            MPSLog.d("WebView.canGoBackOrForward(-2) is false");
                        }
                        closeAllDialog();
                    }
                });
    }

    private void bloodGlucosePairingSuccess() {

        MPSLog.d("bloodGlucosePairingSuccess()");

        String memberId = mShared.getPreferences("SPC_MEMBER_NICKNAME");
        // The address is saved per member, the same way as for the blood pressure monitor, before
        // the server confirms the pairing.
        mShared.savePreferences((memberId + DataShareUtils.SPC_GLUCOSE_METER_DEVICE_ADDRESS)
                , mMPSBleDeviceManager.getConnectedBluetoothDevice().deviceAddress);

        bloodGlucoseDevicePairing();
    }


    private void bloodGlucoseDevicePairing() {

        ControlCommand controlCommand = new ControlCommand(MainActivity.this
                , new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String msgType, String msgCode, String message, String params) {
                hiddenDialog();

                try {
                    MPSLog.d("-----> 혈당계 등록(페어링) 성공: " + params);

                    JSONObject pairingBloodGlucoseDevices = new JSONObject(params);
                    pairingBloodGlucoseDevices = pairingBloodGlucoseDevices.getJSONObject("body");
                    String pairingPk = pairingBloodGlucoseDevices.getString("pairingDevicePk");
                    String dhcDeviceId = pairingBloodGlucoseDevices.getString("dhcDeviceId");
                    String dhcDevicePw = pairingBloodGlucoseDevices.getString("dhcDevicePw");

                    SharedPreferencesControl pref = SharedPreferencesControl.shared();
                    pref.init(getApplicationContext());
                    pref.savePreferences("SPC_GLUCOSE_PAIRING_PK", pairingPk);
                    pref.savePreferences("SPC_DHC_GLUCOSE_DEVICE_ID", dhcDeviceId);
                    pref.savePreferences("SPC_DHC_GLUCOSE_DEVICE_PASSWORD", dhcDevicePw);

                    String jsonString = "{\"type\":\"S\", \"code\":\"C026\", \"params\":{}"
                            + ", \"return\":\"false\", \"desc\":\"혈당계 블루투스 연결 완료\"}";
                    callJavascript(jsonString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String msgType, String status, String message, String params) {
                hiddenDialog();

                if (!"".equals(params)) {
                    openPopup("", params, null);
                }
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });

        try {
            JSONObject objBandConnectInfo = new JSONObject();
            objBandConnectInfo.put("type", "N");
            objBandConnectInfo.put("code", "17-1");
            objBandConnectInfo.put("return", "true");
            objBandConnectInfo.put("desc", "페어링 - 혈당계");

            JSONObject objBandConnectInfoDetails = new JSONObject();
            objBandConnectInfoDetails.put("deviceCateCode", "8002");
            objBandConnectInfoDetails.put("deviceMakerCode", "8102");
            objBandConnectInfoDetails.put("deviceModelCode", "8202");

            String macAddr = mMPSBleDeviceManager.getConnectedBluetoothDevice().deviceAddress;
            objBandConnectInfoDetails.put("deviceSerialNo", macAddr);
            objBandConnectInfoDetails.put("deviceAddress", macAddr);

            objBandConnectInfo.put("params", objBandConnectInfoDetails);

            MPSLog.d(">>>", objBandConnectInfo.toString());

            controlCommand.requestDevicePairing("N", "17-1", "페어링 - 혈당계"
                    , objBandConnectInfoDetails);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestBluetoothStop() {
        // Calling isScanning() here assumes mMPSDeviceScanner is non-null, while mCheckerUtils is
        // null-checked because it is only created on the first pharmacy scan.
        CommonUtils.externalBandLog("### DOFIT (A)", "requestBluetoothStop() => mMPSDeviceScanner: " + mMPSDeviceScanner.isScanning());
        if (mMPSDeviceScanner.isScanning()) {
            mMPSDeviceScanner.stopScan();
            mMPSDeviceScanner.setMPSDeviceScannerCallbacks(null);
        }

        if (mCheckerUtils != null && mCheckerUtils.isScanning()) {
            mCheckerUtils.stopScan();
            mCheckerUtils.removeCallback(getApplicationContext());
        }
    }

    private void requestBluetoothScan(String code) {

        MPSLog.d("MainAct - requestBluetoothScan() => code: " + code);
        CommonUtils.externalBandLog("### DOFIT (A)", "requestBluetoothScan() => code: " + code);

        BluetoothDeviceTypes bluetoothDeviceType;

        // mRequestType is reset first so an unsupported code does not leave the previous type in
        // place. mDeviceType, by contrast, is only overwritten for supported codes.
        mRequestType = 0;

        if ("C020".equals(code)) {
            bluetoothDeviceType = BluetoothDeviceTypes.GLUCOSE_METER;
            mRequestType = 20;
        } else if ("C030".equals(code)) {
            bluetoothDeviceType = BluetoothDeviceTypes.ACTIVITY_TRACKER;
            mRequestType = 30;
        } else if ("C050".equals(code)) {
            bluetoothDeviceType = BluetoothDeviceTypes.WEIGHT_SCALE;
            mRequestType = 50;
        } else if ("C010".equals(code)) {
            bluetoothDeviceType = BluetoothDeviceTypes.BLOOD_PRESSURE_MONITOR;
            mRequestType = 10;
        } else if ("C160".equals(code)) { //약국에서
            bluetoothDeviceType = BluetoothDeviceTypes.YAKOOK;
            mRequestType = 60;
        } else if ("C170".equals(code)) { //체온계
            bluetoothDeviceType = BluetoothDeviceTypes.HEALTH_THERMOMETER;
            mRequestType = 70;
        } else {
            MPSLog.d("Not support code: " + code);
            return;
        }

        mDeviceType = code;

        // mDeviceType is already updated when BLE is disabled and this returns, but no scan is
        // recorded or started.
        if (!checkBleEnable()) return;

        // 요청 시작시간 기록
        RequestScan lastScan = new RequestScan(System.currentTimeMillis(), 0);
        // 요청배열에 저장
        requestScans.add(lastScan);

        // 요청동안 스캔수 초과하면 실패 콜백 호출
        boolean scanningTooFrequently = isScanningTooFrequently();
        MPSLog.d("MPSDeviceScanner - scan() => isScanningTooFrequently: " + scanningTooFrequently);
        if (scanningTooFrequently) {
            runOnUiThread(() -> Toast.makeText(MainActivity.this
                        , getString(R.string.text_bt_max_request_scan_warning_msg), Toast.LENGTH_LONG).show());

            // Only codes served by mMPSDeviceScanner report through deviceScannerCallbacks; the
            // pharmacy checker (60) has its own callback. Any new request type must be added to
            // one branch or the failure goes unreported.
            if (mRequestType == 10
                    || mRequestType == 20
                    || mRequestType == 30
                    || mRequestType == 50
                    || mRequestType == 70  /* 체온계 */) {
                deviceScannerCallbacks.onScanFailed(ScanFailedErrorCode.SCAN_FAILED_SCANNING_TOO_FREQUENTLY.code());
            } else if (mRequestType == 60) {
                mCheckerScanCallback.onScanFailed(ScanFailedErrorCode.SCAN_FAILED_SCANNING_TOO_FREQUENTLY.code());
            }
        } else {
            // Any running scan of either scanner is stopped and its callbacks are detached before
            // the new scan starts, so results from a previous device type cannot reach the new
            // request.
            requestBluetoothStop();

            boolean isScanResult = startScan(bluetoothDeviceType, mRequestType);
            MPSLog.d("MainAct - requestBluetoothScan() => isScanResult: " + isScanResult);
        }
    }

    private boolean isScanningTooFrequently() {

        // 횟수 체크
        int tooFrequentlyReqCounts = 5;
        MPSLog.d("MainAct - isScanningTooFrequently() => lastScans.size(): " + requestScans.size());

        // 스캔 요청으로부터 30초가 지난 데이터는 삭제
        for (int index = 0; index < requestScans.size(); index++) {
            long time = System.currentTimeMillis() - requestScans.get(index).getStartTime();
            MPSLog.d("MainAct - isScanningTooFrequently() => lastScans.get(i).getStartTime(): " + requestScans.get(index).getStartTime());

            // Entries older than 30,000 ms are pruned in place; index-- re-checks the element that
            // shifted into the removed slot, so consecutive stale entries are all dropped.
            // Example: with starts at now-40s, now-35s and now-5s, the first two go and one entry
            // remains.
            if (time > 30000) {
                MPSLog.d("MainAct - isScanningTooFrequently() => index " + index + " remove");
                requestScans.remove(index);
                index--;
            }
        }
        MPSLog.d("MainAct - isScanningTooFrequently() => result lastScans.size(): " + requestScans.size());

        // The current request was already added before this check, so the fifth request inside a
        // 30-second window trips the limit; a fifth request is refused even though only four scans
        // ran. A refused request stays in the list and counts toward later checks until it ages
        // out.
        return requestScans.size() >= tooFrequentlyReqCounts;
    }

    private boolean startScan(BluetoothDeviceTypes bluetoothDeviceType, int requestType) {

        MPSLog.d("MainAct - startScan() => bluetoothDeviceType: " + bluetoothDeviceType + ", requestType: " + requestType);
        CommonUtils.externalBandLog("### DOFIT (A)", "startScan() => bluetoothDeviceType: " + bluetoothDeviceType + ", requestType: " + requestType);

        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            CommonUtils.externalBandLog("### DOFIT (A)", "startScan() => mBluetoothAdapter is null");
            return false;
        }

        // The found-device list and the bonded set are cleared before the delayed scan. Results
        // from the earlier scan are not kept.
        mBluetoothDevice = new ArrayList<>();
        bondedBluetoothDevices = null;

        // 500ms 뒤에 기기 종류에 맞는 스캔 시작
        Handler handler = new Handler();
        // The scan starts 500 ms after this call returns, so the true result only means the scan
        // was scheduled. The scanner's own result is only logged inside the posted task.
        handler.postDelayed(() -> {
            switch (bluetoothDeviceType) {
                case HEALTH_THERMOMETER: //체온계
                case ACTIVITY_TRACKER:
                case BLOOD_PRESSURE_MONITOR:
                case GLUCOSE_METER:
                case WEIGHT_SCALE:
                    boolean scanResult = mMPSDeviceScanner.scan(bluetoothDeviceType, deviceScannerCallbacks);
                    MPSLog.d("====================================  scan result " + scanResult);
                    break;
                case YAKOOK:
                    // The checker instance is created lazily and re-initialised on every pharmacy
                    // scan so it picks up the current callbacks. The last argument is a 90000 ms
                    // timeout.
                    if(mCheckerUtils==null) mCheckerUtils = CheckerUtils.shared();
                    mCheckerUtils.init(getApplicationContext(), mCheckerScanCallback, mCheckerDataCallback, 90000); // 타임아웃 설정
                    mCheckerUtils.scanStart(0);

                    break;
                default:
                    break;
            }
        }, 500);
        return true;
    }

    /**
     * 밴드 리스너 연결
     */
    private void setBandListener() {
        // Existing listeners on mBandUtils are never replaced; this only fills them when they are
        // null.
        if (mBandUtils.mBandListener == null) {
            mBandUtils.mBandListener = mBandListener;
        }

        if (mBandUtils.doFitBandSyncProgressCallbacks == null) {
            mBandUtils.doFitBandSyncProgressCallbacks = doFitBandSyncProgressCallbacks;
        }
    }

    /**
     * 알람 검증
     */
    private void validateAlarm() {
        // Stored alarms are deleted only when entries are queued in the static deleteAlarmMap.
        if (Alarm.deleteAlarmMap.size() > 0) {
            mAlarmStorage.deleteAlarm();
        }
    }

    // app to web 코드 - 단순 메세지 전송
    private boolean func_n_true_0_2(String type, String status, String code, String message
            , JSONObject params) {

        ControlCommand controlCommand = new ControlCommand(MainActivity.this, commonCommandListener);
        controlCommand.requestCode(type, status, message, params);

        return true;
    }

    // app to web 서비스 요청
    private boolean func_n_true_0_3(String type, String status, String code, String message
            , JSONObject params) {

        ControlCommand controlCommand = new ControlCommand(MainActivity.this, commonCommandListener);
        controlCommand.requestService(type, status, message, params);

        return true;
    }

    // 자동로그인 실행 코드
    private boolean func_n_true_1_1(String type, String status, String code, String desc
            , JSONObject params){
        loginListener.requestAuthLogin(type, status, desc, params);
        return true;
    }

    public void moveToPage(String params) {

        // loadUrl runs on the UI thread because this may be called from a web or callback thread.
        // The params string is appended to APP_URL as given.
        runOnUiThread(() -> mWebView.loadUrl(BaseConstants.APP_URL + params, false));
    }


    // 로그아웃 실행 코드
    private boolean func_n_true_1_2(String type, String status, String code, String desc
            , JSONObject params){
        new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String msgType, String msgCode, String message, String params) {

            }

            @Override
            public void onFail(String msgType, String status, String message, String params) {
            }

            @Override
            public void onFinish() {
                // Local device cleanup runs in onFinish, so it happens whether the server logout
                // succeeds or fails.
                hiddenLoadingDialog();
                logoutPageEvent();
            }
        }).requestAuthLogout(type, status, desc, params);

        return true;
    }


    private void moveToLoginPage() {
        showLoadingDialog();
        ControlCommand controlCommand = new ControlCommand(this, new CommandListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String msgType, String msgCode, String message, String params) {

            }

            @Override
            public void onFail(String msgType, String status, String message, String params) {
                if (!"".equals(params)) {
                    openPopup("", params, null);
                }
            }

            @Override
            public void onFinish() {
                hiddenLoadingDialog();
                logoutPageEvent();
                // The index page is loaded only after logout finishes and local Bluetooth data is
                // cleared.
                mWebView.loadUrl(BaseConstants.APP_URL + "/index.html", true);
            }
        });

        controlCommand.requestAuthLogout("N", "1-2", "구독 -> 로그아웃", new JSONObject());
    }


    private void logoutPageEvent() {
        disconnectAllBluetoothDevice();
        deleteLocalBluetoothDeviceInfo();
    }

    // OTP 발송 요청
    private boolean func_n_true_1_4(String type, String status, String code, String desc
            , JSONObject params){

        new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String msgType, String msgCode, String message, String params) {
                hiddenDialog();

                // The reply is built by string concatenation. params is inserted raw, as JSON,
                // while message is not escaped.
                String jsonString = "{\"type\":\"" + msgType + "\", \"code\":\"" + msgCode + "\""
                        + ", \"params\":" + params
                        + ", \"return\":\"" + false + "\"" + ", \"desc\":\"" + message + "\"}";
                callJavascript(jsonString);
            }

            @Override
            public void onFail(String msgType, String status, String message, String params) {
                // A 409 in the message field means the phone number is already registered and
                // shows a dedicated message. Other failures show params only when it is non-empty.
                // Unlike other failures, the dialog is left to onFinish here.
                if ("409".equals(message)) {
                    //이미 등록된 전화번호
                    openPopup("", getString(R.string.text_member_phone_number_already_used), null);
                } else if (!"".equals(params)) {
                    openPopup("", params, null);
                }
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        }).requestSendOtp(type, status, desc, params);
        return true;
    }

    /**
     * Returns true as soon as the request is issued, not when it succeeds. The time argument is
     * never used.
     */
    private boolean func_n_true_1_5(String type, String code, String time, String desc, JSONObject params) {
        ControlCommand requestOtpCommand = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String requestCode, String key, String value) {
                hiddenDialog();

                // The value is inserted without quotes, so it must already be a JSON object or
                // array. For example, a value of {"a":1} gives "params":{"a":1}. The "return"
                // field is the string "false", not a boolean.
                String log = "{\"type\":\""+type+"\", \"code\":\""+requestCode+"\", \"params\":"+value+", \"return\":\"false\", \"desc\":\""+key+"\"}";
                callJavascript(log);
            }

            @Override
            public void onFail(String type, String requestCode, String status, String msg) {
                hiddenDialog();
                // On failure this handler only shows a popup. The web page gets no reply, so the
                // page must not wait for one.
                openPopup("", getResources().getString(R.string.text_member_not_match_code), null);
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });
        requestOtpCommand.requestCheckOtp(type, code, desc, params);
        return true;
    }

    /**
     * Success and failure both reply to the web page through InterfaceJsonVO, so the page hears
     * back either way.
     */
    private boolean func_n_true_1_7(String type, String code, String time, String desc, JSONObject params) {
        ControlCommand requestOtpCommand = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String requestCode, String key, String value) {
                hiddenDialog();

                InterfaceJsonVO vo = InterfaceJsonVO.Builder()
                        .setType(type)
                        .setCode(requestCode)
                        .setParams(value)
                        .setReturn(false)
                        .setDesc(key)
                        .build();
                callJavascript(vo);
            }

            @Override
            public void onFail(String type, String requestCode, String status, String msg) {
                hiddenDialog();
                // Only the status is wrapped for the page. With status 404, params becomes
                // {"requestCode":"404"}. The msg argument is dropped.
                InterfaceJsonVO vo = InterfaceJsonVO.Builder()
                        .setType(type)
                        .setCode(requestCode)
                        .setParams("{\"requestCode\":\""+status+"\"}")
                        .setReturn(false)
                        .setDesc(desc)
                        .build();
                callJavascript(vo);
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });
        requestOtpCommand.requestCheckJoincode(type, code, desc, params);
        return true;
    }

    /**
     * Unlike func_n_true_1_5, this handler also tells the web page about a failure, as a raw JSON
     * string rather than an InterfaceJsonVO.
     */
    private boolean func_n_true_1_8(String type, String code, String time, String desc, JSONObject params) {
        ControlCommand requestOtpCommand = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String requestCode, String key, String value) {
                hiddenDialog();

                String log = "{\"type\":\""+type+"\", \"code\":\""+requestCode+"\", \"params\":"+value+", \"return\":\"false\", \"desc\":\""+key+"\"}";
                callJavascript(log);
            }

            @Override
            public void onFail(String type, String requestCode, String status, String msg) {
                hiddenDialog();
                // The status is quoted here, while the success branch inserts value without
                // quotes. The page receives requestCode as a string.
                String log = "{\"type\":\""+type+"\", \"code\":\""+requestCode+"\", \"params\":{\"requestCode\":\""+status+"\"}, \"return\":\"false\", \"desc\":\""+desc+"\"}";
                callJavascript(log);
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });
        requestOtpCommand.requestSearchJoincode(type, code, desc, params);
        return true;
    }

    /**
     * The reply always uses type "N" and return true, whatever type the request was sent with. The
     * page tells success from failure only by body.status.
     */
    private boolean func_n_true_1_10(String type, String code, String time, String desc, JSONObject params) {
        ControlCommand requestOtpCommand = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String requestCode, String key, String value) {
                hiddenDialog();

                InterfaceJsonVO vo = InterfaceJsonVO.Builder()
                        .setType("N")
                        .setCode(requestCode)
                        .setParams("{\"body\":{\"status\":\"200\"}}")
                        .setReturn(true)
                        .setDesc(key)
                        .build();
                callJavascript(vo);
            }

            @Override
            public void onFail(String type, String requestCode, String status, String msg) {
                hiddenDialog();
                // The failure status is passed through as given. A status of 403 gives
                // {"body":{"status":"403"}}.
                String json = "{\"body\":{\"status\":\""+status+"\"}}";
                InterfaceJsonVO vo = InterfaceJsonVO.Builder()
                        .setType("N")
                        .setCode(requestCode)
                        .setParams(json)
                        .setReturn(true)
                        .setDesc(desc)
                        .build();
                callJavascript(vo);
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });
        requestOtpCommand.unlockAccount(type, code, desc, params);
        return true;
    }

    /**
     * Same reply shape as func_n_true_1_10: type "N", return true, and body.status holding "200"
     * on success or the failure status.
     */
    private boolean func_n_true_1_11(String type, String code, String time, String desc, JSONObject params) {
        ControlCommand requestOtpCommand = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String requestCode, String key, String value) {
                hiddenDialog();

                InterfaceJsonVO vo = InterfaceJsonVO.Builder()
                        .setType("N")
                        .setCode(requestCode)
                        .setParams("{\"body\":{\"status\":\"200\"}}")
                        .setReturn(true)
                        .setDesc(key)
                        .build();
                callJavascript(vo);
            }

            @Override
            public void onFail(String type, String requestCode, String status, String msg) {
                hiddenDialog();
                String json = "{\"body\":{\"status\":\""+status+"\"}}";
                InterfaceJsonVO vo = InterfaceJsonVO.Builder()
                        .setType("N")
                        .setCode(requestCode)
                        .setParams(json)
                        .setReturn(true)
                        .setDesc(desc)
                        .build();
                callJavascript(vo);
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });
        requestOtpCommand.releaseRestedAccount(type, code, desc, params);
        return true;
    }

    /**
     * The 2_x handlers pass value to ControlCommand and never use key. Starting the dialog and
     * replying to the page is left to commonCommandListener.
     */
    private boolean func_n_true_2_1(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, commonCommandListener);
        requestJoinCommand.requestMemberJoin(type, code, value, params);
        return true;
    }

    private boolean func_n_true_2_2(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, commonCommandListener);
        requestJoinCommand.requestHospitalSearch(type, code, value, params);
        return true;
    }

    private boolean func_n_true_2_3(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, commonCommandListener);
        requestJoinCommand.requestDoctorSearch(type, code, value, params);
        return true;
    }


    private boolean func_n_true_2_4(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, commonCommandListener);
        requestJoinCommand.requestDiagnosisDisplay(type, code, value, params);
        return true;
    }


    private boolean func_n_true_2_5(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, commonCommandListener);
        requestJoinCommand.requestMemberIdCheck(type, code, value, params);
        return true;
    }

    private boolean func_n_true_2_6(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, commonCommandListener);
        requestJoinCommand.requestMemberNickNameCheck(type, code, value, params);
        return true;
    }

    /**
     * On failure the web page is not notified. The user sees only a popup.
     */
    private boolean func_n_true_2_7(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String requestCode, String key, String value) {
                hiddenDialog();

                String log = "{\"type\":\""+type+"\", \"code\":\""+requestCode+"\", \"params\":"+value+", \"return\":\"false\", \"desc\":\""+key+"\"}";
                callJavascript(log);
            }

            @Override
            public void onFail(String type, String requestCode, String status, String msg) {
                hiddenDialog();
                // Statuses 204, 400 and 403 all share one fixed message, so the server's msg is
                // not shown for them.
                if("204".equals(status) || "400".equals(status) || "403".equals(status)){
                    openPopup("", getString(R.string.text_member_not_correct_information), null);
                } else{
                    // Any other status shows the server message only when it is not empty. With an
                    // empty msg the user sees nothing and the page gets no reply.
                    if(!"".equals(msg)) {
                        openPopup("", msg, null);
                    }
                }
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });
        requestJoinCommand.requestMemberSearchId(type, code, value, params);
        return true;
    }

    /**
     * Failure handling matches func_n_true_2_7. Success also writes the reply to MPSLog before
     * sending it to the page.
     */
    private boolean func_n_true_2_8(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String requestCode, String key, String value) {
                hiddenDialog();

                String log = "{\"type\":\""+type+"\", \"code\":\""+requestCode+"\", \"params\":"+value+", \"return\":\"false\", \"desc\":\""+key+"\"}";
                MPSLog.d(log);
                callJavascript(log);
            }

            @Override
            public void onFail(String type, String requestCode, String status, String msg) {
                hiddenDialog();

                if("204".equals(status) || "400".equals(status) || "403".equals(status)){
                    openPopup("", getString(R.string.text_member_not_correct_information), null);
                } else{
                    if(!"".equals(msg)) {
                        openPopup("", msg, null);
                    }
                }
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });
        requestJoinCommand.requestMemberSearchPassword(type, code, value, params);
        return true;
    }

    /**
     * On failure, a popup appears only if msg is not empty. The page is never told about the
     * failure.
     */
    private boolean func_n_true_2_9(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String requestCode, String key, String value) {
                hiddenDialog();

                String log = "{\"type\":\""+type+"\", \"code\":\""+requestCode+"\", \"params\":"+value+", \"return\":\"false\", \"desc\":\""+key+"\"}";
                callJavascript(log);
            }

            @Override
            public void onFail(String type, String requestCode, String status, String msg) {
                hiddenDialog();
                if(!"".equals(msg)) {
                    openPopup("", msg, null);
                }
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });
        requestJoinCommand.requestMemberUpdatePasswordNotAuth(type, code, value, params);
        return true;
    }

    /**
     * After the password changes, the stored token, ID, password and auto-login flag are cleared
     * before the page is notified. Any page logic run on that reply therefore sees no saved
     * credentials.
     */
    private boolean func_n_true_2_10(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String requestCode, String key, String value) {
                hiddenDialog();

                // userinfo delete
                mShared.savePreferences("SPC_MEMBER_AUTHTOKEN", "");
                mShared.savePreferences("SPC_MEMBER_ID", "");
                mShared.savePreferences("SPC_MEMBER_PASSWORD", "");
                // Auto-login is stored as a boolean false, unlike the other keys, which are
                // cleared to empty strings.
                mShared.savePreferences("SPC_MEMBER_AUTOLOGIN", false);

                String log = "{\"type\":\""+type+"\", \"code\":\""+requestCode+"\", \"params\":"+value+", \"return\":\"false\", \"desc\":\""+key+"\"}";
                callJavascript(log);
            }

            @Override
            public void onFail(String type, String requestCode, String status, String msg) {
                hiddenDialog();
                if(!"".equals(msg)) {
                    openPopup("", msg, null);
                }
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });
        requestJoinCommand.requestMemberUpdatePasswordAuth(type, code, value, params);
        return true;
    }

    /**
     * This handler tears down local state only after the server confirms. A failure leaves devices
     * and user data as they were.
     */
    private boolean func_n_true_2_11(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, new CommandListener() {
        @Override
        public void onStart() {
            showDialog();
        }

        @Override
        public void onSuccess(String type, String requestCode, String key, String value) {
            hiddenDialog();

            String log = "{\"type\":\""+type+"\", \"code\":\""+requestCode+"\", \"params\":"+value+", \"return\":\"false\", \"desc\":\""+key+"\"}";

            // Devices are disconnected before their saved info is deleted, and user info is
            // deleted last. Only then is the page notified, so it reacts to an already cleared
            // local state.
            disconnectAllBluetoothDevice();
            deleteLocalBluetoothDeviceInfo();
            deleteLocalUserInfo();

            callJavascript(log);
        }

        @Override
        public void onFail(String type, String requestCode, String status, String msg) {
            hiddenDialog();
            // An empty msg gives neither a popup nor a page reply.
            if(!"".equals(msg)) {
                openPopup("", msg, null);
            }
        }

        @Override
        public void onFinish() {
            hiddenDialog();
        }
    });
        requestJoinCommand.requestMemberDropUser(type, code, value, params);
        return true;
    }

    private boolean func_n_true_2_12(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, commonCommandListener);
        requestJoinCommand.requestMemberView(type, code, value, params);
        return true;
    }

    private boolean func_n_true_2_13(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, commonCommandListener);
        requestJoinCommand.requestProfileUpdate(type, code, value, params);
        return true;
    }

    private boolean func_n_true_2_14(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, commonCommandListener);
        requestJoinCommand.requestUpdateNickname(type, code, value, params);
        return true;
    }

    private boolean func_n_true_2_15(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, commonCommandListener);
        requestJoinCommand.requestTreatmentList(type, code, value, params);
        return true;
    }

    private boolean func_n_true_2_16(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, commonCommandListener);
        requestJoinCommand.requestDiagnosisView(type, code, value, params);
        return true;
    }

    private boolean func_n_true_2_17(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, commonCommandListener);
        requestJoinCommand.requestDiagnosisUpdate(type, code, value, params);
        return true;
    }

    private boolean func_n_true_2_18(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, commonCommandListener);
        requestJoinCommand.requestGuardianView(type, code, value, params);
        return true;
    }

    private boolean func_n_true_2_19(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, commonCommandListener);
        requestJoinCommand.requestGuardianConn(type, code, value, params);
        return true;
    }

    private boolean func_n_true_2_20(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, commonCommandListener);
        requestJoinCommand.requestGuardianApprove(type, code, value, params);
        return true;
    }

    private boolean func_n_true_2_21(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, commonCommandListener);
        requestJoinCommand.requestIntakeUpdate(type, code, value, params);
        return true;
    }

    private boolean func_n_true_2_22(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, commonCommandListener);
        requestJoinCommand.requestIntakeList(type, code, value, params);
        return true;
    }

    private boolean func_n_true_2_23(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, commonCommandListener);
        requestJoinCommand.requestBandGoalList(type, code, value, params);
        return true;
    }

    private boolean func_n_true_2_24(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, commonCommandListener);
        requestJoinCommand.bandGoalInsert(type, code, value, params);
        return true;
    }

    private boolean func_n_true_2_25(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, commonCommandListener);
        requestJoinCommand.memberUnitDefaultView(type, code, value, params);
        return true;
    }

    private boolean func_n_true_2_26(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, commonCommandListener);
        requestJoinCommand.memberUnitView(type, code, value, params);
        return true;
    }

    private boolean func_n_true_2_27(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, commonCommandListener);
        requestJoinCommand.memberUnitUpdate(type, code, value, params);
        return true;
    }

    /**
     * Success uses the usual raw JSON reply. Failure is routed to onFailCommon with an empty
     * listHospital array, so the page can be given an empty list instead of nothing.
     */
    private boolean func_n_true_2_28(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String requestCode, String key, String value) {
                hiddenDialog();

                String log = "{\"type\":\""+type+"\", \"code\":\""+requestCode+"\", \"params\":"+value+", \"return\":\"false\", \"desc\":\""+key+"\"}";
                callJavascript(log);
            }

            @Override
            public void onFail(String type, String requestCode, String status, String msg) {
                hiddenDialog();

                // The fragment is passed without surrounding braces. onFailCommon decides where it
                // is placed.
                onFailCommon(status, requestCode, "\"listHospital\":[]");
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });
        requestJoinCommand.memberHospitalList(type, code, value, params);
        return true;
    }

    private boolean func_n_true_2_29(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, commonCommandListener);
        requestJoinCommand.memberHospitalInsert(type, code, value, params);
        return true;
    }

    /**
     * The time argument is unused. desc is captured for the failure reply.
     */
    private boolean func_n_true_3_1(String type, String code, String time, String desc, JSONObject params) {
        ControlCommand requestOtpCommand = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String requestCode, String key, String value) {
                hiddenDialog();

                String log = "{\"type\":\""+type+"\", \"code\":\""+requestCode+"\", \"params\":"+value+", \"return\":\"false\", \"desc\":\""+key+"\"}";
                callJavascript(log);
            }

            @Override
            public void onFail(String type, String requestCode, String status, String msg) {
                hiddenDialog();
                // Here msg is inserted without quotes as params, the same way value is on success.
                // It must therefore already be JSON text for the page to parse the reply.
                String log = "{\"type\":\""+type+"\", \"code\":\""+requestCode+"\", \"params\":"+msg+", \"return\":\"false\", \"desc\":\""+desc+"\"}";
                callJavascript(log);
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });
        requestOtpCommand.requestTermsList(type, code, desc, params);
        return true;
    }

    private boolean func_n_true_3_2(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, commonCommandListener);
        requestJoinCommand.requestTermsView(type, code, value, params);
        return true;
    }

    private boolean func_n_true_3_3(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, commonCommandListener);
        requestJoinCommand.requestTermsAgree(type, code, value, params);
        return true;
    }

    private boolean func_n_true_3_4(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, commonCommandListener);
        requestJoinCommand.requestTermsAgreeList(type, code, value, params);
        return true;
    }

    private boolean func_n_true_3_5(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, commonCommandListener);
        requestJoinCommand.requestTermsAgreeUpdate(type, code, value, params);
        return true;
    }

    //전문가 상담 받기(연속호출 막기위함)
    private String lastInquiryContents;

    /*********************************
     * 메인 대시보드
     *********************************/
    private boolean func_n_true_4_1(final String type, final String code, String params, final String callback, JSONObject param) {

        // The dashboard success handler also delivers any pending push navigation; see the ispush
        // branch below.
        ControlCommand command = new ControlCommand(this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }

            @Override
            public void onSuccess(String ntpye, String ncode,final String desc, final String params) {
                hiddenDialog();
                // The reply is built by string concatenation: params is inserted raw as JSON,
                // while desc is placed inside quotes without escaping, so a quote character in
                // desc yields invalid JSON.
                String result = "{\"type\":\"" + ntpye + "\", \"code\":\"" + ncode + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\""+desc+"\"}";
                callJavascript(result);

                // Push routing runs only once, after the first successful dashboard load; the flag
                // is cleared right away so later dashboard refreshes do not repeat the navigation.
                if(ispush) {
                   MPSLog.d("-----> 복약알람 ~");
                    ispush = false;
                    if("medicine".equals(pushtype)){
                        MPSLog.d("-----> 복약알람 푸시");
                        // Posted to the web view queue so it runs after the dashboard result above
                        // has been handed to the page.
                        mWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                MPSLog.d("-----> 복약알람 푸시 체크");
                                // The map is replaced rather than cleared after the call, together
                                // with the name and time, so a later push starts from empty
                                // values.
                                resumePendedAlarm(medicineInfoMap);
                                medicine_name = "";
                                medicine_time = "";
                                medicineInfoMap = new HashMap<String, Object>();
                            }
                        });
                    }else if("normal".equals(pushtype)){
                        MPSLog.d("-----> 일반알람 푸시");
                        // Initialises the shared preferences helper with the application context
                        // before any of the menu branches below run.
                        SharedPreferencesControl.shared().init(getApplicationContext());
                        // Each known menu code posts a C080 command with the same menuCode to the
                        // page. Any other code, or an empty one, posts nothing.
                        if("4501".equals(menucode)){
                            MPSLog.d("-----> 전문가 상담 푸시");
                            mWebView.post(new Runnable() {
                                @Override
                                public void run() {
                                    String result = "{\"type\":\"S\", \"code\":\"C080\", \"params\":{\"menuCode\":\"4501\"}, \"return\":\"false\", \"desc\":\"전문가 상담\"}";
                                    callJavascript(result);
                                }
                            });
                        }else if("4520".equals(menucode)){
                            MPSLog.d("-----> 복약알림 푸시");
                            mWebView.post(new Runnable() {
                                @Override
                                public void run() {
                                    String result = "{\"type\":\"S\", \"code\":\"C080\", \"params\":{\"menuCode\":\"4520\"}, \"return\":\"false\", \"desc\":\"복약알림\"} ";
                                    callJavascript(result);
                                }
                            });
                        }else if("4507".equals(menucode)){
                            MPSLog.d("-----> 금연알림 푸시");
                            mWebView.post(new Runnable() {
                                @Override
                                public void run() {
                                    String result = "{\"type\":\"S\", \"code\":\"C080\", \"params\":{\"menuCode\":\"4507\"}, \"return\":\"false\", \"desc\":\"금연알림\"} ";
                                    callJavascript(result);
                                }
                            });
                        }else if("4509".equals(menucode)){
                            MPSLog.d("-----> 맞춤건강정보");
                            mWebView.post(new Runnable() {
                                @Override
                                public void run() {
                                    String result = "{\"type\":\"S\", \"code\":\"C080\", \"params\":{\"menuCode\":\"4509\"}, \"return\":\"false\", \"desc\":\"맞춤건강정보\"} ";
                                    callJavascript(result);
                                }
                            });
                        }else if("4510".equals(menucode)){
                            MPSLog.d("-----> 쪽지,공지사항 알림");
                            mWebView.post(new Runnable() {
                                @Override
                                public void run() {
                                    String result = "{\"type\":\"S\", \"code\":\"C080\", \"params\":{\"menuCode\":\"4510\"}, \"return\":\"false\", \"desc\":\"쪽지,공지사항 알림\"} ";
                                    callJavascript(result);
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFail(String type, String code, String callback, String params) {
                hiddenDialog();
                // An empty params means no message to show, so the failure is silent apart from
                // hiding the dialog.
                if (!"".equals(params)) {
                    openPopup("", params, null);
                }
            }
        });
        // Returns true right away; the result reaches the page later through the listener
        // callbacks.
        command.requestMainDashboard(type, code, callback, param);
        return true;
    }

    /*
    5-1 전문가 상담 목록
   */
    private boolean func_n_true_5_1(final String type, final String code, String params, final String callback, JSONObject param) {
        // Uses the shared listener, so success and failure handling follow commonCommandListener.
        ControlCommand command = new ControlCommand(this, commonCommandListener);
        command.requestExpertList(type, code, callback, param);
        return true;
    }


    /*
    5-2 전문가 상담 보기
   */
    private boolean func_n_true_5_2(final String type, final String code, String params, final String callback, JSONObject param) {
        ControlCommand command = new ControlCommand(this, commonCommandListener);
        command.requestExpertView(type, code, callback, param);
        return true;
    }

    /*
    5-3 전문가 상담 의뢰하기 (같은 상담내용은 다시 보내지 않음)
   */
    private boolean func_n_true_5_3(final String type, final String code, String params, final String callback, JSONObject param) {
        // Each call makes its own listener so onFinish can reset the duplicate guard for this
        // request.
        ControlCommand command = new ControlCommand(this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onFinish() {
                hiddenDialog();
                // Clearing here lets an identical inquiry be resent after the request finishes.
                // Until onFinish runs, duplicates keep being blocked.
                lastInquiryContents = null;
            }

            @Override
            public void onSuccess(String type, String code,final String desc, final String params) {
                hiddenDialog();
                String result = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\""+desc+"\"}";
                callJavascript(result);
            }

            @Override
            public void onFail(String type, String code, String callback, String params) {
                hiddenDialog();
                if (!"".equals(params)) {
                    openPopup("", params, null);
                }
            }
        });

        try {
            // Throws JSONException when "inquiryContents" is absent, so the request is never sent;
            // a non-string value fails the cast with ClassCastException, which is not caught here.
            String inquiryContents = (String) param.get("inquiryContents");
            // Identical contents to the last request are dropped, so repeated taps send one
            // inquiry. The first call compares against null and is always sent.
            if (!inquiryContents.equals(lastInquiryContents)) {
                command.requestExpertInsert(type, code, callback, param);
                // Recorded only after the request is issued; onFinish clears it back to null, so
                // the same text can be sent again once the call ends.
                lastInquiryContents = inquiryContents;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    /*
    5-4 전문가 상담 평가 등록
   */
    private boolean func_n_true_5_4(final String type, final String code, String params, final String callback, JSONObject param) {
        // Success passes the server result straight to the page; a failure with a non-empty
        // message shows it in a popup.
        ControlCommand command = new ControlCommand(this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }

            @Override
            public void onSuccess(String type, String code,final String desc, final String params) {
                hiddenDialog();
                final String result = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\""+desc+"\"}";
                callJavascript(result);
            }

            @Override
            public void onFail(String type, String code, String callback, String params) {
                hiddenDialog();
                if (!"".equals(params)) {
                    openPopup("", params, null);
                }
            }
        });
        command.requestExpertEvaluate(type, code, callback, param);
        return true;
    }

    /*
    5-5 전문가 상담 카테고리
   */
    private boolean func_n_true_5_5(final String type, final String code, String params, final String callback, JSONObject param) {
        // Same handling as 5-4: hand the result to the page on success, show a popup on a
        // non-empty failure.
        ControlCommand command = new ControlCommand(this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }

            @Override
            public void onSuccess(String type, String code,final String desc, final String params) {
                hiddenDialog();
                String result = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\""+desc+"\"}";
                callJavascript(result);
            }

            @Override
            public void onFail(String type, String code, String callback, String params) {
                hiddenDialog();
                if (!"".equals(params)) {
                    openPopup("", params, null);
                }
            }
        });
        command.requestExpertCategory(type, code, callback, param);
        return true;
    }

    /*
    6-1 혈당 관리 리스트
   */
    private boolean func_n_true_6_1(final String type, final String code, String params, final String callback, JSONObject param) {

        // An open BLE device connection is dropped before the blood sugar list is requested.
        if (mMPSBleDeviceManager.isConnected()) {
            mMPSBleDeviceManager.disconnect();
        }

        ControlCommand command = new ControlCommand(this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }

            @Override
            public void onSuccess(String type, String code,final String desc, final String params) {
                hiddenDialog();
                String result = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\""+desc+"\"}";
                callJavascript(result);
            }
            @Override
            public void onFail(String type, String code, String callback, String params) {
                hiddenDialog();
                // On failure the page still gets an N/6-1 reply with empty params, so it can leave
                // its waiting state instead of showing a popup.
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        String result = "{\"type\":\"N\", \"code\":\"6-1\", \"params\":{}, \"return\":\"false\", \"desc\":\" \"}";
                        callJavascript(result);
                    }
                });
            }
        });
        command.requestBloodsugarList(type, code, callback, param);
        return true;
    }

    /*
    6-2 혈당 이상치 체크
   */
    private boolean func_n_true_6_2(final String type, final String code, String params, final String callback, JSONObject param) {
        ControlCommand command = new ControlCommand(this, commonCommandListener);
        command.requestBloodsugarCheck(type, code, callback, param);
        return true;
    }

    /*
    6-3 혈당 저장
   */
    private boolean func_n_true_6_3(final String type, final String code, String params, final String callback, JSONObject param) {
        // Unlike the list screens, a save failure is reported in a popup and no reply goes to the
        // page.
        ControlCommand command = new ControlCommand(this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }

            @Override
            public void onSuccess(String type, String code,final String desc, final String params) {
                hiddenDialog();
                String result = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\""+desc+"\"}";
                callJavascript(result);
            }

            @Override
            public void onFail(String type, String code, String callback, String params) {
                hiddenDialog();
                // Code "400" gets the local invalid-measurement text instead of the server
                // message; other codes fall back to params when it is non-empty.
                if ("400".equals(code)) {
                    openPopup("", getString(R.string.text_bs_measure_invaild), null);
                } else {
                    if (!"".equals(params)) {
                        openPopup("", params, null);
                    }
                }
            }
        });
        command.requestBloodsugarInsert(type, code, callback, param);
        return true;
    }

    /*
    7-1 혈압 리스트
   */
    private boolean func_n_true_7_1(final String type, final String code, String params, final String callback, JSONObject param) {
        ControlCommand command = new ControlCommand(this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }

            @Override
            public void onSuccess(String type, String code,final String desc, final String params) {
                hiddenDialog();
                String result = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\""+desc+"\"}";
                callJavascript(result);
            }
            @Override
            public void onFail(String type, String code, String callback, String params) {
                hiddenDialog();
                // As with 6-1, a failure sends an empty N/7-1 reply to the page rather than
                // opening a popup.
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        String result = "{\"type\":\"N\", \"code\":\"7-1\", \"params\":{}, \"return\":\"false\", \"desc\":\" \"}";
                        callJavascript(result);
                    }
                });
            }
        });
        command.requestBloodpressureList(type, code, callback, param);
        return true;
    }

    /*
    7-2 혈압 등록
   */
    private boolean func_n_true_7_2(final String type, final String code, String params, final String callback, JSONObject param) {
        // Blood pressure save uses the shared listener, so failures do not get the 400-specific
        // message used for blood sugar.
        ControlCommand command = new ControlCommand(this, commonCommandListener);
        command.requestBloodpressureInsert(type, code, callback, param);
        return true;
    }

    /*
    8-1 운동 목표 진행 상황 (밴드 연결 상태를 먼저 알림)
   */
    private boolean func_n_true_8_1(final String type, final String code, String params, final String callback, JSONObject param) {
        // The band connection state is sent to the page as C035 before the exercise request
        // starts. "Y" requires both a stored band address and a live connection; otherwise "N" is
        // sent.
        String postCommand = "";
        if (!mBandUtils.getMemberBandAddress().isEmpty() && mBandUtils.isBandConnection()) {
            postCommand = "{\"type\":\"S\", \"code\":\"C035\", \"params\":{\"conn\":\"Y\"}, \"return\":\"false\", \"desc\":\"블루투스 연결 확인 밴드 \"}";
        } else {
            postCommand = "{\"type\":\"S\", \"code\":\"C035\", \"params\":{\"conn\":\"N\"}, \"return\":\"false\", \"desc\":\"블루투스 연결 확인 밴드 \"}";
        }
        callJavascript(postCommand);

        ControlCommand command = new ControlCommand(this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }

            @Override
            public void onSuccess(String type, String code,final String desc, final String params) {
                hiddenDialog();
                String result = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\""+desc+"\"}";
                try {
                    // Any missing goal field or a non-JSON params throws and skips every save
                    // below, but the result is still passed to the page after the catch.
                    JSONObject bodyJsonObject = new JSONObject(params).getJSONObject("body");
                    long runtime        = bodyJsonObject.getLong("dailyGoalExecRuntime");
                    long beat           = bodyJsonObject.getLong("goalHeartbeatValue");
                    long avgruntime     = bodyJsonObject.getLong("firstGoalExecRuntime");
                    long rest           = bodyJsonObject.getLong("execRestRuntime");
                    long endruntime     = bodyJsonObject.getLong("secondGoalExecRuntime");

                    // The step code and name are optional; when absent, the previously saved
                    // values stay as they are.
                    if (bodyJsonObject.has("execStepCode")) {
                        String execStepCode = bodyJsonObject.getString("execStepCode");
                        mShared.savePreferences("SPC_MEMBER_EXECSTEP_CODE", execStepCode);
                    }

                    if (bodyJsonObject.has("execStepName")) {
                        String execStepName = bodyJsonObject.getString("execStepName");
                        mShared.savePreferences("SPC_MEMBER_EXECSTEP_NAME", execStepName);
                    }

                    // The long values are narrowed to int before saving, so a value above
                    // 2147483647 would wrap around.
                    mShared.savePreferences("SPC_MEMBER_HEARTBEAT", (int) beat);
                    mShared.savePreferences("SPC_MEMBER_RUNTIME", (int) runtime);
                    mShared.savePreferences("SPC_MEMBER_RUNTIME_FIRST", (int) avgruntime);
                    mShared.savePreferences("SPC_MEMBER_RESTTIME", (int) rest);
                    mShared.savePreferences("SPC_MEMBER_RUNTIME_SECOND", (int) endruntime);
                    MPSLog.d("목표심박수: " + (int) beat);
                    MPSLog.d("목표운동시간: " + (int) runtime);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                callJavascript(result);
            }

            @Override
            public void onFail(String type, String code, String callback, String params) {
                hiddenDialog();
                // A failure sends an empty N/8-1 reply to the page and no popup.
                final String result = "{\"type\":\"N\", \"code\":\"8-1\", \"params\":{}, \"return\":\"false\", \"desc\":\" \"}";
                callJavascript(result);
            }
        });
        command.requestExerciseList(type, code, callback, param);
        return true;
    }

    /*
    8-2 운동 영상 리스트
   */
    private boolean func_n_true_8_2(final String type, final String code, String params, final String callback, JSONObject param) {
        ControlCommand command = new ControlCommand(this, commonCommandListener);
        command.requestExerciseVideoList(type, code, callback, param);
        return true;
    }

    /*
    8-3 운동 등록
   */
    private boolean func_n_true_8_3(final String type, final String code, String params, final String callback, JSONObject param) {
        ControlCommand command = new ControlCommand(this, commonCommandListener);
        command.requestExerciseInsert(type, code, callback, param);
        return true;
    }

    /*
    8-4 운동 제한 가이드
   */
    private boolean func_n_true_8_4(final String type, final String code, String params, final String callback, JSONObject param) {
        // Logs each entry into this handler before the request is sent.
        MPSLog.d("8-4 입니다");
        ControlCommand command = new ControlCommand(this, commonCommandListener);
        command.requestExerciseDiseaseGuideRead(type, code, callback, param);
        return true;
    }

    /*
    9-1 식단 관리 리스트
   */
    private boolean func_n_true_9_1(final String type, final String code, String params, final String callback, JSONObject param) {
        ControlCommand command = new ControlCommand(this, commonCommandListener);
        command.requestMealList(type, code, callback, param);
        return true;
    }

    /*
    9-2 식단 자세히 보기 (실패 시 팝업을 닫으면 이전 페이지로 이동)
   */
    private boolean func_n_true_9_2(final String type, final String code, String params, final String callback, JSONObject param) {
        // A meal detail that fails to load is not left on screen; closing the failure popup
        // returns to the previous page.
        ControlCommand command = new ControlCommand(this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }

            @Override
            public void onSuccess(String type, String code,final String desc, final String params) {
                hiddenDialog();
                String result = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\""+desc+"\"}";
                callJavascript(result);
            }

            @Override
            public void onFail(String type, String code, String callback, String params) {
                hiddenDialog();
                if (!"".equals(params)) {
                    // The popup's click closes every dialog and goes back one page when history
                    // allows; with no history, the current page stays shown.
                    openPopup("", params, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            closeAllDialog();
                            if (mWebView.canGoBack()) {
                                mWebView.goBack();
                            }
                        }
                    });
                }
            }
        });
        command.requestMealView(type, code, callback, param);
        return true;
    }

    /*
    9-3 추천 식단 리스트
   */
    private boolean func_n_true_9_3(final String type, final String code, String params, final String callback, JSONObject param) {
        ControlCommand command = new ControlCommand(this, commonCommandListener);
        command.requestMealRecommendList(type, code, callback, param);
        return true;
    }

    /*
    9-4 식단 메뉴 리스트
   */
    private boolean func_n_true_9_4(final String type, final String code, String params, final String callback, JSONObject param) {
        ControlCommand command = new ControlCommand(this, commonCommandListener);
        command.requestMealMenuList(type, code, callback, param);
        return true;
    }

    /*
    9-5 나의 식단등록
   */
    private boolean func_n_true_9_5(final String type, final String code, String params, final String callback, JSONObject param) {
        ControlCommand command = new ControlCommand(this, commonCommandListener);
        command.requestMealInsert(type, code, callback, param);
        return true;
    }

    /*
    9-6 나의 식단 수정
   */
    private boolean func_n_true_9_6(final String type, final String code, String params, final String callback, JSONObject param) {
        ControlCommand command = new ControlCommand(this, commonCommandListener);
        command.requestMealUpdate(type, code, callback, param);
        return true;
    }

    /*
    9-7 나의 식단삭제
   */
    private boolean func_n_true_9_7(final String type, final String code, String params, final String callback, JSONObject param) {
        ControlCommand command = new ControlCommand(this, commonCommandListener);
        command.requestMealDelete(type, code, callback, param);
        return true;
    }

    /*
    9-10 환자군 표시
   */
    private boolean func_n_true_9_10(final String type, final String code, String params, final String callback, JSONObject param) {
        ControlCommand command = new ControlCommand(this, commonCommandListener);
        command.requestPatientgroupDisplay(type, code, callback, param);
        return true;
    }

    /*
    9-11 나의 식단기록 유무 확인
   */
    private boolean func_n_true_9_11(final String type, final String code, String params, final String callback, JSONObject param) {
        ControlCommand command = new ControlCommand(this, commonCommandListener);
        command.requestRecordCheck(type, code, callback, param);
        return true;
    }

    /**
     * Handles command 10-1, the medicine list. It forwards the server reply to the page and then
     * syncs locally stored alarms with the entries flagged alarmYn "Y": it adds missing ones and
     * deletes stale ones.
     */
    private boolean func_n_true_10_1(String type, String code, String desc, String params, JSONObject postData) {

        ControlCommand cmd = new ControlCommand(this, new CommandListener() {
            @Override
            public void onStart() {
                // onStart, onFinish and every result path call hiddenDialog, so the dialog is
                // closed whichever callbacks run.
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();

                // The page receives the raw params text unquoted, so params must itself be valid
                // JSON. type, code and desc are inserted between quotes without escaping, so a
                // quote character in any of them breaks the message.
                String json = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";
                // The response is handed back to the web page through access$4800 with "return"
                // set to "false", the same shape used by every handler in this class.
                callJavascript(json);

                try {
                    // The payload is expected as {"body":{"list":[{"listMedicine":[...]}]}}.
                    // getJSONObject and getJSONArray throw when a key is missing rather than
                    // returning null, so the null checks below never take effect and a missing key
                    // ends in the catch.
                    JSONObject jo = new JSONObject(params);
                    JSONObject body = jo.getJSONObject("body");

                    JSONArray data = body.getJSONArray("list");
                    if (data != null) {

                        ArrayList<Integer> pkList = new ArrayList<>();
                        for (int i = 0; i < data.length(); i++) {

                            JSONObject job = data.getJSONObject(i);

                            JSONArray list = job.getJSONArray("listMedicine");
                            if (list != null) {
                                for (int j = 0; j < list.length(); j++) {

                                    JSONObject jinfo = list.getJSONObject(j);

                                    String pk = jinfo.getString("controlMedicinePk");
                                    String name = jinfo.getString("medicineName");
                                    String time = jinfo.getString("controlMedicineTime");
                                    String recordPk = jinfo.getString("controlMedicineRecordPk");
                                    String takeMedicine = jinfo.getString("takeMedicineYn");
                                    String alarmYN = jinfo.getString("alarmYn");

                                    MPSLog.d("-----> PK:" + pk + ", TIME:" + time + ", Y/N:" + alarmYN);

                                    boolean isRegistered = false;

                                    // Only entries with alarmYn "Y" join pkList. An entry switched
                                    // to "N" is therefore treated as absent and its stored alarm
                                    // is deleted in the sweep below.
                                    if ("Y".equals(alarmYN)) {
                                        // pk 리스트
                                        pkList.add(Integer.parseInt(pk));
                                        // 목록에서 PK에 해당하는 알람이 저장됐는지 먼저 확인 후 없으면 저장

                                        // 등록된 알람이 있는지 확인
                                        Set<Alarm> alarmSet = mAlarmStorage.getAlarms();
                                        MPSLog.d("등록 알람 개수-----> " + alarmSet.size());

                                        for (Alarm alarm : alarmSet) {
                                            MPSLog.d("알람 ID: " + alarm.id + ", PK:" + pk);
                                            // An alarm counts as registered when its id equals the
                                            // pk. A pk already stored is never rescheduled here,
                                            // even if its controlMedicineTime has changed on the
                                            // server.
                                            if (alarm.id == Integer.parseInt(pk)) {
                                                isRegistered = true;
                                                break;
                                            }
                                        }

                                        if (!isRegistered) {

                                            // The server time is read as a four-digit "HHmm"
                                            // string: "0830" gives hour 8 and minute 30. A shorter
                                            // string throws StringIndexOutOfBoundsException, and
                                            // that lands in the catch below, which stops
                                            // processing every remaining entry.
                                            Calendar c = mAlarmUtil.getNextAlarmTime(Integer.parseInt(time.substring(0, 2)), Integer.parseInt(time.substring(2, 4)));

                                            // Month, day, hour and minute of the next trigger are
                                            // copied from the calendar; the trailing 0 is passed
                                            // as the last saveAlarm argument. The stored alarm is
                                            // then forced to carry the server pk as its id, so
                                            // later runs can match it against alarmYn entries by
                                            // id.
                                            Alarm alarm = mAlarmStorage.saveAlarm(mShared.getPreferences("SPC_MEMBER_ID"), name, Integer.parseInt(pk), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), 0);
                                            alarm.id = Integer.parseInt(pk);
                                            alarm.name = name;

                                            MPSLog.d(alarm.toJson());

                                            // Any pending alarm with the same id is cancelled
                                            // before scheduling, so re-registering a pk never
                                            // leaves two pending triggers for one medicine.
                                            mAlarmUtil.cancelAlarm(alarm);
                                            mAlarmUtil.scheduleAlarm(alarm);
                                        }
                                    }

                                }
                            }
                        }


                        //알람 변경 시 알람 삭제
                        ArrayList<Alarm> alarmList = new ArrayList<Alarm>();
                        // This is a second sweep over storage after all entries are processed. Any
                        // stored alarm whose id is not in pkList is removed. If the list holds no
                        // "Y" entries, every stored alarm is deleted.
                        Set<Alarm> alarmSet = mAlarmStorage.getAlarms();
                        for (Alarm alarm : alarmSet) {

                            boolean isExist = false;

                            for (Integer PK : pkList) {
                                if (alarm.id == PK) {
                                    isExist = true;
                                    break;
                                }
                            }

                            if (!isExist) {
                                alarmList.add(alarm);
                            }
                        }

                        // Deletion happens in a separate loop over alarmList rather than inside
                        // the loop over alarmSet, so the set returned by getAlarms is not changed
                        // while it is being iterated.
                        for (Alarm alarm : alarmList) {
                            mAlarmStorage.deleteAlarm(alarm);
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // validateAlarm runs after the sync whether or not parsing succeeded.
                validateAlarm();
            }

            @Override
            public void onFail(String type, String code, String desc, String params) {
                hiddenDialog();

                boolean isEmp = "".equals(params);
                // A "204" desc from the medicine list request means there is no list, so every
                // stored alarm is cleared. Other failures leave stored alarms untouched.
                if ("204".equals(desc)) {
                    // 알람 전체 삭제
                    Set<Alarm> alarmSet = mAlarmStorage.getAlarms();
                    for (Alarm alarm : alarmSet) {
                        mAlarmStorage.deleteAlarm(alarm);
                    }

                }
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });

        cmd.requestMedicineList(type, code, params, postData);
        return true;
    }

    /**
     * Handles command 10-2, medicine insert. On failure the user sees the generic
     * server-unavailable popup instead of a message sent to the page.
     */
    private boolean func_n_true_10_2(String type, String code, String desc, String params, JSONObject postData) {

        ControlCommand cmd = new ControlCommand(this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();

                String json = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";
                callJavascript(json);
            }

            @Override
            public void onFail(String type, String code, String desc, String params) {
                hiddenDialog();

                openPopup("", getResources().getString(R.string.text_error_server_unavailable_android), null);
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });

        cmd.requestMedicineInsert(type, code, params, postData);
        return true;
    }

    /**
     * Handles command 10-3. It uses the shared commonCommandListener, so dialog and reply handling
     * are whatever that listener does.
     */
    private boolean func_n_true_10_3(String type, String code, String desc, String params, JSONObject postData) {

        ControlCommand cmd = new ControlCommand(this, commonCommandListener);

        cmd.requestMedicineDelete(type, code, params, postData);
        return true;
    }

    private boolean func_n_true_10_4(String type, String code, String desc, String params, JSONObject postData) {

        ControlCommand cmd = new ControlCommand(this, commonCommandListener);

        cmd.requestMedicineCheck(type, code, params, postData);
        return true;
    }

    /**
     * Handles command 10-5, the smoking view. Only a "204" failure is reported to the page, with
     * "return" set to "true" and empty params; any other failure sends the page nothing.
     */
    private boolean func_n_true_10_5(String type, String code, String desc, String params, JSONObject postData) {

        ControlCommand cmd = new ControlCommand(this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();

                String json = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";
                callJavascript(json);
            }

            @Override
            public void onFail(String type, String code, String desc, String params) {
                hiddenDialog();

                if ("204".equals(desc)) {
                    // The reply is posted to the web view's own queue so the call into the page
                    // runs on the view's thread.
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            callJavascript("{\"type\":\"N\", \"code\":\"10-5\", \"params\":{}, \"return\":\"true\", \"desc\":\" \"}");
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });

        cmd.requestMedicineSmokingView(type, code, params, postData);
        return true;
    }

    private boolean func_n_true_10_6(String type, String code, String desc, String params, JSONObject postData) {

        ControlCommand cmd = new ControlCommand(this, commonCommandListener);

        cmd.requestMedicineSmokingUpdate(type, code, params, postData);
        return true;
    }

    /**
     * Handles command 11-1, the weight list. Every failure sends the page an empty 11-1 reply with
     * "return" set to "false", so the page always gets an answer.
     */
    private boolean func_n_true_11_1(String type, String code, String desc, String params, JSONObject postData) {

        ControlCommand cmd = new ControlCommand(this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();

                String json = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";
                callJavascript(json);
            }

            @Override
            public void onFail(String type, String code, String desc, String params) {
                hiddenDialog();

                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        callJavascript("{\"type\":\"N\", \"code\":\"11-1\", \"params\":{}, \"return\":\"false\", \"desc\":\" \"}");
                    }
                });
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });

        cmd.requestWeightList(type, code, params, postData);
        return true;
    }

    private boolean func_n_true_11_2(String type, String code, String desc, String params, JSONObject postData) {

        ControlCommand cmd = new ControlCommand(this, commonCommandListener);

        cmd.requestWeightInsert(type, code, params, postData);
        return true;
    }

    /**
     * Handles command 12-1. A failure only hides the dialog, so the page receives nothing back.
     */
    private boolean func_n_true_12_1(String type, String code, String desc, String params, JSONObject postData) {

        ControlCommand cmd = new ControlCommand(this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();

                String json = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";
                callJavascript(json);
            }

            @Override
            public void onFail(String type, String code, String desc, String params) {
                hiddenDialog();

                boolean isEmp = "".equals(params);
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });

        cmd.requestReportBloodsugar(type, code, params, postData);
        return true;
    }

    /**
     * Handles command 12-2. A failure only hides the dialog, so the page receives nothing back.
     */
    private boolean func_n_true_12_2(String type, String code, String desc, String params, JSONObject postData) {

        ControlCommand cmd = new ControlCommand(this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();

                String json = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";
                callJavascript(json);
            }

            @Override
            public void onFail(String type, String code, String desc, String params) {
                hiddenDialog();

                boolean isEmp = "".equals(params);
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });

        cmd.requestReportBloodpressure(type, code, params, postData);
        return true;
    }

    /**
     * Handles command 12-3. A failure only hides the dialog, so the page receives nothing back.
     */
    private boolean func_n_true_12_3(String type, String code, String desc, String params, JSONObject postData) {

        ControlCommand cmd = new ControlCommand(this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();

                String json = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";
                callJavascript(json);
            }

            @Override
            public void onFail(String type, String code, String desc, String params) {
                hiddenDialog();

                boolean isEmp = "".equals(params);
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });

        cmd.requestReportWeeklyExec(type, code, params, postData);
        return true;
    }

    /**
     * Handles command 12-4. A failure only hides the dialog, so the page receives nothing back.
     */
    private boolean func_n_true_12_4(String type, String code, String desc, String params, JSONObject postData) {

        ControlCommand cmd = new ControlCommand(this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();

                String json = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";
                callJavascript(json);
            }

            @Override
            public void onFail(String type, String code, String desc, String params) {
                hiddenDialog();

                boolean isEmp = "".equals(params);
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });

        cmd.requestReportWeeklyMeal(type, code, params, postData);
        return true;
    }

    /**
     * Handles command 12-5. On failure, non-empty params are shown to the user as the popup text;
     * empty params show nothing.
     */
    private boolean func_n_true_12_5(String type, String code, String desc, String params, JSONObject postData) {

        ControlCommand cmd = new ControlCommand(this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();

                String json = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";
                callJavascript(json);
            }

            @Override
            public void onFail(String type, String code, String desc, String params) {
                hiddenDialog();

                // An empty params string would produce a blank popup, so the popup is skipped in
                // that case.
                boolean isEmp = "".equals(params);
                if (!isEmp) {
                    openPopup("", params, null);
                }
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });

        cmd.requestReportMonthlyWeight(type, code, params, postData);
        return true;
    }

    /**
     * Handles command 12-6. On failure, non-empty params are shown in a popup; empty params show
     * nothing.
     */
    private boolean func_n_true_12_6(String type, String code, String desc, String params, JSONObject postData) {

        ControlCommand cmd = new ControlCommand(this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();

                String json = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";
                callJavascript(json);
            }

            @Override
            public void onFail(String type, String code, String desc, String params) {
                hiddenDialog();

                boolean isEmp = "".equals(params);
                if (!isEmp) {
                    openPopup("", params, null);
                }
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });

        cmd.requestReportWeeklyActivities(type, code, params, postData);
        return true;
    }

    /**
     * Handles command 12-7. On failure, non-empty params are shown in a popup; empty params show
     * nothing.
     */
    private boolean func_n_true_12_7(String type, String code, String desc, String params, JSONObject postData) {

        ControlCommand cmd = new ControlCommand(this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();

                String json = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";
                callJavascript(json);
            }

            @Override
            public void onFail(String type, String code, String desc, String params) {
                hiddenDialog();

                boolean isEmp = "".equals(params);
                if (!isEmp) {
                    openPopup("", params, null);
                }
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });

        cmd.requestReportWeeklySleeps(type, code, params, postData);
        return true;
    }

    /**
     * Handles command 12-8. On failure, non-empty params are shown in a popup; empty params show
     * nothing.
     */
    private boolean func_n_true_12_8(String type, String code, String desc, String params, JSONObject postData) {

        ControlCommand cmd = new ControlCommand(this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();

                String json = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";
                callJavascript(json);
            }

            @Override
            public void onFail(String type, String code, String desc, String params) {
                hiddenDialog();

                boolean isEmp = "".equals(params);
                if (!isEmp) {
                    openPopup("", params, null);
                }
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });

        cmd.requestReportWeeklyStresses(type, code, params, postData);
        return true;
    }

    /**
     * Commands 13-1 to 14-7 only send their request and leave all callbacks to
     * commonCommandListener. Every handler returns true once the request has been issued, not when
     * it succeeds.
     */
    private boolean func_n_true_13_1(String type, String code, String desc, String params, JSONObject postData) {

        ControlCommand cmd = new ControlCommand(this, commonCommandListener);

        cmd.requestHealthInfoList(type, code, params, postData);
        return true;
    }

    private boolean func_n_true_13_2(String type, String code, String desc, String params, JSONObject postData) {

        ControlCommand cmd = new ControlCommand(this, commonCommandListener);

        cmd.requestHealthInfoView(type, code, params, postData);
        return true;
    }

    private boolean func_n_true_13_3(String type, String code, String desc, String params, JSONObject postData) {

        ControlCommand cmd = new ControlCommand(this, commonCommandListener);

        cmd.requestHealthInfoCateList(type, code, params, postData);
        return true;
    }

    private boolean func_n_true_14_1(String type, String code, String desc, String params, JSONObject postData) {

        ControlCommand cmd = new ControlCommand(this, commonCommandListener);

        cmd.requestNoticeList(type, code, params, postData);
        return true;
    }

    private boolean func_n_true_14_2(String type, String code, String desc, String params, JSONObject postData) {

        ControlCommand cmd = new ControlCommand(this, commonCommandListener);

        cmd.requestNoticeView(type, code, params, postData);
        return true;
    }

    private boolean func_n_true_14_3(String type, String code, String desc, String params, JSONObject postData) {

        ControlCommand cmd = new ControlCommand(this, commonCommandListener);

        cmd.requestNoticeDelete(type, code, params, postData);
        return true;
    }

    private boolean func_n_true_14_4(String type, String code, String desc, String params, JSONObject postData) {

        ControlCommand cmd = new ControlCommand(this, commonCommandListener);

        cmd.requestNoticePopupList(type, code, params, postData);
        return true;
    }

    private boolean func_n_true_14_5(String type, String code, String desc, String params, JSONObject postData) {

        ControlCommand cmd = new ControlCommand(this, commonCommandListener);

        cmd.requestNoticePopupView(type, code, params, postData);
        return true;
    }

    private boolean func_n_true_14_6(String type, String code, String desc, String params, JSONObject postData) {

        ControlCommand cmd = new ControlCommand(this, commonCommandListener);

        cmd.requestNoticePopupClose(type, code, params, postData);
        return true;
    }

    private boolean func_n_true_14_7(String type, String code, String desc, String params, JSONObject postData) {

        ControlCommand cmd = new ControlCommand(this, commonCommandListener);

        cmd.requestEventSubscriptionView(type, code, params, postData);
        return true;
    }

    // 서비스 권한 체크
    private boolean func_n_true_15_1(String type, String code, String desc, String params, JSONObject postData) {

        ControlCommand cmd = new ControlCommand(this, commonCommandListener);

        cmd.requestServiceList(type, code, params, postData);
        return true;
    }

    /**
     * Handles command 16-1, the weekly ranking. A "204" failure sends the page an empty 16-1
     * reply; other failures send the page nothing.
     */
    private boolean func_n_true_16_1(String type, String code, String desc, String params, JSONObject postData) {

        ControlCommand cmd = new ControlCommand(this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();

                String json = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";
                callJavascript(json);
            }

            @Override
            public void onFail(String type, String code, String desc, String params) {
                hiddenDialog();

                if ("204".equals(desc)) {
                    // 서비스 불가 주간 랭킹 팝업
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            callJavascript("{\"type\":\"N\", \"code\":\"16-1\", \"params\":{}, \"return\":\"false\", \"desc\":\" \"}");
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });

        cmd.requestWeeklyRanking(type, code, params, postData);
        return true;
    }

    /**
     * Handles command 16-2 with requestPointView. It returns true as soon as the request is
     * issued, whatever the request's outcome turns out to be.
     */
    private boolean func_n_true_16_2(String type, String code, String desc, String params, JSONObject jsonObject) {
        ControlCommand command = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();

                // params is inserted without quotes, so it must already be valid JSON text. type,
                // code and desc are inserted inside quotes with no escaping, so a double quote or
                // backslash in them produces unparsable JSON. "return" is the string "false", not
                // a JSON boolean.
                String jsonStr = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";

                callJavascript(jsonStr);
            }

            @Override
            public void onFail(String type, String code, String httpCode, String desc) {
                hiddenDialog();

                // 204 응답이면 빈 결과를 웹에 전달
                if("204".equals(httpCode)){
                    // The reply is posted to the web view's message queue, so it runs on the
                    // thread that owns the web view.
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {

                            // The code is fixed to this handler's command, and params is an empty
                            // object. desc is a single space, not an empty string.
                            String jsonStr = "{\"type\":\"N\", \"code\":\"16-2\", \"params\":{}, \"return\":\"false\", \"desc\":\" \"}";

                            callJavascript(jsonStr);
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });
        command.requestPointView(type, code, params, jsonObject);

        return true;
    }

    /**
     * Handles command 16-3 with requestPointList. It uses the same reply rules as 16-2.
     */
    private boolean func_n_true_16_3(String type, String code, String desc, String params, JSONObject jsonObject) {
        ControlCommand command = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();

                String jsonStr = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";

                callJavascript(jsonStr);
            }

            @Override
            public void onFail(String type, String code, String httpCode, String desc) {
                hiddenDialog();

                // 204 응답이면 빈 결과를 웹에 전달
                if("204".equals(httpCode)){
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {

                            // The fixed code 16-3 must stay in step with this handler if the
                            // command number changes.
                            String jsonStr = "{\"type\":\"N\", \"code\":\"16-3\", \"params\":{}, \"return\":\"false\", \"desc\":\" \"}";

                            callJavascript(jsonStr);
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });
        command.requestPointList(type, code, params, jsonObject);

        return true;
    }

    /**
     * Handles command 16-4 with requestPointGuideList. It uses the same reply rules as 16-2.
     */
    private boolean func_n_true_16_4(String type, String code, String desc, String params, JSONObject jsonObject) {
        ControlCommand command = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();

                String jsonStr = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";

                callJavascript(jsonStr);
            }

            @Override
            public void onFail(String type, String code, String httpCode, String desc) {
                hiddenDialog();

                // 204 응답이면 빈 결과를 웹에 전달
                if("204".equals(httpCode)){
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {

                            // The fixed code 16-4 must stay in step with this handler if the
                            // command number changes.
                            String jsonStr = "{\"type\":\"N\", \"code\":\"16-4\", \"params\":{}, \"return\":\"false\", \"desc\":\" \"}";

                            callJavascript(jsonStr);
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });
        command.requestPointGuideList(type, code, params, jsonObject);

        return true;
    }

    /**
     * Handles command 16-5 with requestPointGoodsList. It uses the same reply rules as 16-2.
     */
    private boolean func_n_true_16_5(String type, String code, String desc, String params, JSONObject jsonObject) {
        ControlCommand command = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();

                String jsonStr = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";

                callJavascript(jsonStr);
            }

            @Override
            public void onFail(String type, String code, String httpCode, String desc) {
                hiddenDialog();

                // 204 응답이면 빈 결과를 웹에 전달
                if("204".equals(httpCode)){
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {

                            // The fixed code 16-5 must stay in step with this handler if the
                            // command number changes.
                            String jsonStr = "{\"type\":\"N\", \"code\":\"16-5\", \"params\":{}, \"return\":\"false\", \"desc\":\" \"}";

                            callJavascript(jsonStr);
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });
        command.requestPointGoodsList(type, code, params, jsonObject);

        return true;
    }

    /**
     * Handles command 16-6 with requestPointRanking. It matches 16-2, except that every failure is
     * also logged with its HTTP code.
     */
    private boolean func_n_true_16_6(String type, String code, String desc, String params, JSONObject jsonObject) {
        ControlCommand command = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();

                String jsonStr = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";

                callJavascript(jsonStr);
            }

            @Override
            public void onFail(String type, String code, String httpCode, String desc) {
                hiddenDialog();

                // This runs for every failure, before the 204 check, so failures with no reply
                // still leave a log line.
                MPSLog.d("type: " + type + ", httpCode: " + httpCode);

                // 204 응답이면 빈 결과를 웹에 전달
                if("204".equals(httpCode)){
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {

                            // The fixed code 16-6 must stay in step with this handler if the
                            // command number changes.
                            String jsonStr = "{\"type\":\"N\", \"code\":\"16-6\", \"params\":{}, \"return\":\"false\", \"desc\":\" \"}";

                            callJavascript(jsonStr);
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });
        command.requestPointRanking(type, code, params, jsonObject);

        return true;
    }

    /**
     * Handles command 17-1 with requestDevicePairing. Progress and replies come from
     * commonCommandListener.
     */
    private boolean func_n_true_17_1(String type, String code, String desc, String params, JSONObject jsonObject) {
        ControlCommand command = new ControlCommand(MainActivity.this, commonCommandListener);
        command.requestDevicePairing(type, code, params, jsonObject);

        return true;
    }

    /**
     * Handles command 17-2 with requestDeviceDepairing, using the shared listener.
     */
    private boolean func_n_true_17_2(String type, String code, String desc, String params, JSONObject jsonObject) {
        ControlCommand command = new ControlCommand(MainActivity.this, commonCommandListener);
        command.requestDeviceDepairing(type, code, params, jsonObject);

        return true;
    }

    /**
     * Handles command 17-3 with requestPairingList. Unlike the other handlers it shows no progress
     * dialog, and it ignores failures, so the page hears back only on success.
     */
    private boolean func_n_true_17_3(String type, String code, String desc, String params, JSONObject jsonObject) {
        ControlCommand command = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {

                // It uses the same string-built reply format as the other handlers. params must be
                // JSON text, and type, code and desc must be free of quotes.
                String jsonStr = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";

                callJavascript(jsonStr);
            }

            @Override
            public void onFail(String type, String code, String buttonExsist, String desc) {

            }

            @Override
            public void onFinish() {

            }
        });
        command.requestPairingList(type, code, params, jsonObject);

        return true;
    }

    /**
     * Handles command 17-4 with requestDeviceGuideList, using the shared listener.
     */
    private boolean func_n_true_17_4(String type, String code, String desc, String params, JSONObject jsonObject) {
        ControlCommand command = new ControlCommand(MainActivity.this, commonCommandListener);
        command.requestDeviceGuideList(type, code, params, jsonObject);

        return true;
    }

    /**
     * Handles command 17-6 with requestAlarmList, using the shared listener.
     */
    private boolean func_n_true_17_6(String type, String code, String desc, String params, JSONObject jsonObject) {
        ControlCommand command = new ControlCommand(MainActivity.this, commonCommandListener);
        command.requestAlarmList(type, code, params, jsonObject);

        return true;
    }

    /**
     * Handles command 17-7 with requestAlarmSetting, using the shared listener.
     */
    private boolean func_n_true_17_7(String type, String code, String desc, String params, JSONObject jsonObject) {
        ControlCommand command = new ControlCommand(MainActivity.this, commonCommandListener);
        command.requestAlarmSetting(type, code, params, jsonObject);

        return true;
    }

    /**
     * Handles command 17-8 with requestAppVersion. On success it adds this app's own version to
     * the server body before replying.
     */
    private boolean func_n_true_17_8(String type, String code, String desc, String params, JSONObject jsonObject) {
        ControlCommand command = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();

                try {
                    // The version name must have at least three dot-separated parts. For example,
                    // "2.5.1" gives appMajor "2", appMinor "5" and appPatch "1". With fewer parts
                    // the split index throws, the catch below swallows it, and no reply is sent.
                    String appV = commonUtils.getAppVersionName(getApplicationContext());

                    JSONObject paramsJSON = new JSONObject(params);
                    // The response params must hold a "body" object. Otherwise a JSONException is
                    // thrown, caught below, and the page gets nothing.
                    JSONObject bodyJSON = paramsJSON.getJSONObject("body");

                    bodyJSON.put("appMajor", appV.split("\\.")[0]);
                    bodyJSON.put("appMinor", appV.split("\\.")[1]);
                    bodyJSON.put("appPatch", appV.split("\\.")[2]);

                    // params is rebuilt from body alone, so any other top-level keys in the
                    // response are discarded.
                    params = "{\"body\":" + bodyJSON.toString() + "}";

                    String jsonStr = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";

                    callJavascript(jsonStr);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFail(String type, String code, String buttonExsist, String desc) {
                hiddenDialog();

                // A popup is shown only when the failure carries a non-empty message. An empty
                // desc fails silently.
                if (!"".equals(desc)) {
                    openPopup("", desc, null);
                }
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });
        command.requestAppVersion(type, code, params, jsonObject);

        return true;
    }

    /**
     * Handles command 18-1 with requestGoodsList. It uses the same reply rules as 16-2, including
     * the 204 empty reply.
     */
    private boolean func_n_true_18_1(String type, String code, String desc, String params, JSONObject jsonObject) {
        ControlCommand command = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();

                String jsonStr = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";

                callJavascript(jsonStr);
            }

            @Override
            public void onFail(String type, String code, String httpCode, String desc) {
                hiddenDialog();

                // 204 응답이면 빈 결과를 웹에 전달
                if("204".equals(httpCode)){
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {

                            // The fixed code 18-1 must stay in step with this handler if the
                            // command number changes.
                            String jsonStr = "{\"type\":\"N\", \"code\":\"18-1\", \"params\":{}, \"return\":\"false\", \"desc\":\" \"}";

                            callJavascript(jsonStr);
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });
        command.requestGoodsList(type, code, params, jsonObject);

        return true;
    }

    /**
     * Handles command 18-2 with requestGoodsBuy, using the shared listener.
     */
    private boolean func_n_true_18_2(String type, String code, String desc, String params, JSONObject jsonObject) {
        ControlCommand command = new ControlCommand(MainActivity.this, commonCommandListener);
        command.requestGoodsBuy(type, code, params, jsonObject);

        return true;
    }

    /**
     * Handles command 19-1 with getActivities. Success replies go through InterfaceJsonVO and
     * access$5300 rather than a hand-built string.
     */
    private boolean func_n_true_19_1(String type, String code, String desc, String params, JSONObject jsonObject) {
        ControlCommand command = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();

                try {
                    // Here "return" is set to true, unlike the string "false" used by the
                    // hand-built replies.
                    InterfaceJsonVO interfaceJsonVO = InterfaceJsonVO.Builder()
                            .setType(type)
                            .setCode(code)
                            .setParams(params)
                            .setReturn(true)
                            .setDesc(desc)
                            .build();

                    callJavascript(interfaceJsonVO);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Failures only close the dialog. The page gets no reply.
            @Override
            public void onFail(String type, String code, String buttonExsist, String desc) {
                hiddenDialog();
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });
        command.getActivities(type, code, params, jsonObject);
        return true;
    }

    /**
     * Handles command 20-1 with getSleepsList. It uses the same InterfaceJsonVO reply path as
     * 19-1.
     */
    private boolean func_n_true_20_1(String type, String code, String desc, String params, JSONObject jsonObject) {
        ControlCommand command = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();

                try {
                    InterfaceJsonVO interfaceJsonVO = InterfaceJsonVO.Builder()
                            .setType(type)
                            .setCode(code)
                            .setParams(params)
                            .setReturn(true)
                            .setDesc(desc)
                            .build();

                    callJavascript(interfaceJsonVO);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFail(String type, String code, String buttonExsist, String desc) {
                hiddenDialog();
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });
        command.getSleepsList(type, code, params, jsonObject);
        return true;
    }

    /**
     * Handles command 20-3 with getSleepsContents. It uses the same reply path as 19-1.
     */
    private boolean func_n_true_20_3(String type, String code, String desc, String params, JSONObject jsonObject) {
        ControlCommand command = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();

                try {
                    InterfaceJsonVO interfaceJsonVO = InterfaceJsonVO.Builder()
                            .setType(type)
                            .setCode(code)
                            .setParams(params)
                            .setReturn(true)
                            .setDesc(desc)
                            .build();

                    callJavascript(interfaceJsonVO);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFail(String type, String code, String buttonExsist, String desc) {
                hiddenDialog();
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });
        command.getSleepsContents(type, code, params, jsonObject);
        return true;
    }

    /**
     * Handles command 21-1 with getStressesList. It uses the same reply path as 19-1.
     */
    private boolean func_n_true_21_1(String type, String code, String desc, String params, JSONObject jsonObject) {
        ControlCommand command = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();

                try {
                    InterfaceJsonVO interfaceJsonVO = InterfaceJsonVO.Builder()
                            .setType(type)
                            .setCode(code)
                            .setParams(params)
                            .setReturn(true)
                            .setDesc(desc)
                            .build();

                    callJavascript(interfaceJsonVO);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFail(String type, String code, String buttonExsist, String desc) {
                hiddenDialog();
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });
        command.getStressesList(type, code, params, jsonObject);
        return true;
    }

    /**
     * Handles command 21-2 with getStressesContents. It uses the same reply path as 19-1.
     */
    private boolean func_n_true_21_2(String type, String code, String desc, String params, JSONObject jsonObject) {
        ControlCommand command = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();

                try {
                    InterfaceJsonVO interfaceJsonVO = InterfaceJsonVO.Builder()
                            .setType(type)
                            .setCode(code)
                            .setParams(params)
                            .setReturn(true)
                            .setDesc(desc)
                            .build();

                    callJavascript(interfaceJsonVO);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFail(String type, String code, String buttonExsist, String desc) {
                hiddenDialog();
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });
        command.getStressesContents(type, code, params, jsonObject);
        return true;
    }

    /**
     * Handles command 23-1 with requestMyGenomeMemberView. Unlike the handlers above, it replies
     * on every failure, not only on 204.
     */
    private boolean func_n_true_23_1(String type, String code, String desc, String params, JSONObject jsonObject) {
        ControlCommand command = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();

                String jsonStr = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";

                callJavascript(jsonStr);
            }

            @Override
            public void onFail(String type, String code, String status, String desc) {
                hiddenDialog();

                // onFail has no params argument, so params here is the enclosing method's request
                // argument. It lands quoted in the desc field. status is wrapped under
                // params.body, and "return" is "true" on this path.
                String jsonStr = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":{\"body\":{\"status\":\"" + status + "\"}}, \"return\":\"true\", \"desc\":\"" + params + "\"}";

                callJavascript(jsonStr);
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });
        command.requestMyGenomeMemberView(type, code, params, jsonObject);
        return true;
    }

    /**
     * Handles command 23-2 with requestMyGenomeResultList. It replies on both success and failure.
     */
    private boolean func_n_true_23_2(String type, String code, String desc, String params, JSONObject jsonObject) {
        ControlCommand command = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();

                String jsonStr = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";

                callJavascript(jsonStr);
            }

            @Override
            public void onFail(String type, String code, String requestCode, String desc) {
                hiddenDialog();

                // params here is the request argument of the enclosing method, placed as a string
                // in desc. The failure's requestCode value is returned under params.requestCode.
                String jsonStr = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":{\"requestCode\":\"" + requestCode + "\"}, \"return\":\"false\", \"desc\":\"" + params + "\"}";

                callJavascript(jsonStr);
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });
        command.requestMyGenomeResultList(type, code, params, jsonObject);
        return true;
    }

    /**
     * Handles command 23-3 with requestMyGenomeResultDetailView. It uses the same reply rules as
     * 23-2.
     */
    private boolean func_n_true_23_3(String type, String code, String desc, String params, JSONObject jsonObject) {
        ControlCommand command = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();

                String jsonStr = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";

                callJavascript(jsonStr);
            }

            @Override
            public void onFail(String type, String code, String requestCode, String desc) {
                hiddenDialog();

                // As in 23-2, desc carries the original request params and params carries only
                // requestCode.
                String jsonStr = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":{\"requestCode\":\"" + requestCode + "\"}, \"return\":\"false\", \"desc\":\"" + params + "\"}";

                callJavascript(jsonStr);
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });
        command.requestMyGenomeResultDetailView(type, code, params, jsonObject);
        return true;
    }

    /**
     * Handles command 23-4 with requestMyGenomeSurveyCheck. It sends no reply to the page either
     * way.
     */
    private boolean func_n_true_23_4(String type, String code, String desc, String params, JSONObject jsonObject) {
        ControlCommand command = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();

                MPSLog.d("======================>>>>>>>>> success to check survey");

                // A successful check opens the survey page instead of returning data.
                moveToPage("/html/survey.html");
            }

            @Override
            public void onFail(String type, String code, String requestCode, String desc) {
                // A failed check is the normal no-survey path here. It is only logged, and the
                // current page stays.
                hiddenDialog();

                MPSLog.d("======================>>>>>>>>> done check survey");
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });
        command.requestMyGenomeSurveyCheck(type, code, params, jsonObject);
        return true;
    }

    /**
     * Handles command 23-5 with requestMyGenomeSurveyQuestionList. It uses the same reply rules as
     * 23-2.
     */
    private boolean func_n_true_23_5(String type, String code, String desc, String params, JSONObject jsonObject) {
        ControlCommand command = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();

                String jsonStr = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";

                callJavascript(jsonStr);
            }

            @Override
            public void onFail(String type, String code, String requestCode, String desc) {
                hiddenDialog();

                // As in 23-2, desc carries the original request params and params carries only
                // requestCode.
                String jsonStr = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":{\"requestCode\":\"" + requestCode + "\"}, \"return\":\"false\", \"desc\":\"" + params + "\"}";

                callJavascript(jsonStr);
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });
        command.requestMyGenomeSurveyQuestionList(type, code, params, jsonObject);
        return true;
    }

    /**
     * Handles command 23-6 with requestMyGenomeSurveyAnswers, using the shared listener.
     */
    private boolean func_n_true_23_6(String type, String code, String desc, String params, JSONObject jsonObject) {
        ControlCommand command = new ControlCommand(MainActivity.this, commonCommandListener);
        command.requestMyGenomeSurveyAnswers(type, code, params, jsonObject);
        return true;
    }

    /**
     * Sends the genome content list request. Every outcome hides the progress dialog. Success and
     * failure both send a JSON message back to the page.
     */
    private boolean func_n_true_23_7(final String type, final String code, final String uuid, final String desc, final JSONObject params) {
        new ControlCommand(this, new CommandListener() {

            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();

                // Builds the reply as a JSON string by joining text, so desc and type are inserted
                // without escaping. A quote in either breaks the JSON. params is inserted raw and
                // must already be a JSON value.
                String json = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";
                callJavascript(json);
            }

            @Override
            public void onFail(String type, String code, String requestCode, String message) {
                hiddenDialog();

                // the caller's desc is echoed back, not the failure message
                String json = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":{\"requestCode\":\"" + requestCode + "\"}, \"return\":\"false\", \"desc\":\"" + desc + "\"}";
                callJavascript(json);
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        }).requestMyGenomeContentList(type, code, desc, params);

        // The return value never tells whether the request succeeded. Results reach the page only
        // through the listener callbacks.
        return true;
    }

    /**
     * Unlike its neighbours, onSuccess here does not hide the dialog. The dialog stays up until
     * onFinish runs.
     */
    private boolean func_n_true_24_1(final String type, final String code, final String uuid, final String desc, final JSONObject params) {
        new ControlCommand(this, new CommandListener() {

            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                String json = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";
                callJavascript(json);
            }

            @Override
            public void onFail(String type, String code, String requestCode, String message) {
                // A failure with an empty message shows nothing and sends no reply to the page.
                if (!"".equals(message)) {
                    openPopup("", message, null);
                }
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        }).requestHealthClinicList(type, code, desc, params);

        return true;
    }

    /**
     * With commonCommandListener, this request's callbacks behave the same as every other request
     * that shares that listener.
     */
    private boolean func_n_true_24_2(String type, String code, String uuid, String desc, JSONObject params) {
        new ControlCommand(this, commonCommandListener).requestHealthClinicView(type, code, desc, params);

        return true;
    }

    /**
     * Sends a clinic inquiry insert, but only when its text differs from the one still pending.
     */
    private boolean func_n_true_24_3(String type, String code, String uuid, String desc, JSONObject params) {
        ControlCommand controlCommand = new ControlCommand(this, new CommandListener() {

            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();

                String json = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";
                callJavascript(json);
            }

            @Override
            public void onFail(String type, String code, String requestCode, String message) {
                hiddenDialog();

                if (!"".equals(message)) {
                    openPopup("", message, null);
                }
            }

            @Override
            public void onFinish() {
                hiddenDialog();
                // Clearing this after the request ends lets the user resubmit the same text once
                // the earlier attempt has finished.
                lastInquiryContents = null;
            }
        });

        // skip a repeated insert of the same inquiry text while one is pending
        try {
            // If params has no "inquiryContents" key, a JSONException skips the insert. A value
            // that is not a string throws ClassCastException instead, which is not caught here.
            String inquiryContents = (String) params.get("inquiryContents");
            // The text is compared by exact string equality. Re-sending identical text while
            // lastInquiryContents is unchanged starts no second request.
            if (!inquiryContents.equals(lastInquiryContents)) {
                controlCommand.requestHealthClinicInsert(type, code, desc, params);
                // This is set only after the request has started. A failed insert keeps blocking
                // the same text until onFinish clears it.
                lastInquiryContents = inquiryContents;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return true;
    }

    private boolean func_n_true_24_4(String type, String code, String uuid, String desc, JSONObject params) {
        new ControlCommand(this, new CommandListener() {

            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();

                String json = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";
                callJavascript(json);
            }

            @Override
            public void onFail(String type, String code, String requestCode, String message) {
                hiddenDialog();

                if (!"".equals(message)) {
                    openPopup("", message, null);
                }
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        }).requestHealthClinicEvaluate(type, code, desc, params);

        return true;
    }

    private boolean func_n_true_24_5(String type, String code, String uuid, String desc, JSONObject params) {
        new ControlCommand(this, new CommandListener() {

            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();

                String json = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";
                callJavascript(json);
            }

            @Override
            public void onFail(String type, String code, String requestCode, String message) {
                hiddenDialog();

                if (!"".equals(message)) {
                    openPopup("", message, null);
                }
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        }).requestHealthClinicCategory(type, code, desc, params);

        return true;
    }

    /**
     * Clinic note requests go through the shared listener, so they behave like other shared
     * requests.
     */
    private boolean func_n_true_24_6(String type, String code, String uuid, String desc, JSONObject params) {
        new ControlCommand(this, commonCommandListener).requestHealthClinicNote(type, code, desc, params);

        return true;
    }

    /**
     * Sends the latest journal list request. A "204" status is not treated as an error. Instead, a
     * fixed reply with return "true" and empty params goes to the page.
     */
    private boolean func_n_true_25_1(String type, String code, String uuid, String desc, JSONObject params) {
        new ControlCommand(this, new CommandListener() {

            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                String json = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";
                callJavascript(json);
            }

            @Override
            public void onFail(String type, String code, String status, String message) {
                // status is compared with equals on the status string itself, so a null status
                // would throw here. Any status other than "204" sends no reply.
                if (status.equals("204")) {
                    // The reply is posted to the web view's queue and runs on the thread that owns
                    // the view, not inside the failure callback.
                    mWebView.post(new Runnable() {
                        public void run() {
                            String json = "{\"type\":\"N\", \"code\":\"25-1\", \"params\":{}, \"return\":\"true\", \"desc\":\"\uc138\ub2e5 \uc800\ub110 > \uae08\uc8fc \ud544\ub3c5 \ucee8\ud150\uce20 \ub9ac\uc2a4\ud2b8\ub85d\"}";
                            callJavascript(json);
                        }
                    });
                }
            }
        }).requestJournalLatestList(type, code, desc, params);

        return true;
    }

    /**
     * Sends the journal tag list request. It has the same "204" handling as 25-1 and no dialog
     * handling of its own.
     */
    private boolean func_n_true_25_2(String type, String code, String uuid, String desc, JSONObject params) {
        new ControlCommand(this, new CommandListener() {

            @Override
            public void onStart() {}

            @Override
            public void onFinish() {}

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                String json = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";
                callJavascript(json);
            }

            @Override
            public void onFail(String type, String code, String status, String message) {
                if (status.equals("204")) {
                    mWebView.post(new Runnable() {
                        public void run() {
                            String json = "{\"type\":\"N\", \"code\":\"25-2\", \"params\":{}, \"return\":\"true\", \"desc\":\"\uc138\ub2e5 \uc800\ub110 > \ud0dc\uadf8 \ud544\ud130 \ubaa9\ub85d\"}";
                            callJavascript(json);
                        }
                    });
                }
            }
        }).requestJournalTagList(type, code, desc, params);

        return true;
    }

    /**
     * Sends the journal list request. A "204" status gets the fixed 25-3 reply.
     */
    private boolean func_n_true_25_3(String type, String code, String uuid, String desc, JSONObject params) {
        new ControlCommand(this, new CommandListener() {

            @Override
            public void onStart() {}

            @Override
            public void onFinish() {}

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                String json = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";
                callJavascript(json);
            }

            @Override
            public void onFail(String type, String code, String status, String message) {
                if (status.equals("204")) {
                    mWebView.post(new Runnable() {
                        public void run() {
                            String json = "{\"type\":\"N\", \"code\":\"25-3\", \"params\":{}, \"return\":\"true\", \"desc\":\"\uc138\ub2e5 \uc800\ub110 > \ucee8\ud150\uce20 \ubaa9\ub85d\"}";
                            callJavascript(json);
                        }
                    });
                }
            }
        }).requestJournalList(type, code, desc, params);

        return true;
    }

    /**
     * Sends the journal tag filter detail request. A "204" status gets the fixed 25-4 reply.
     */
    private boolean func_n_true_25_4(String type, String code, String uuid, String desc, JSONObject params) {
        new ControlCommand(this, new CommandListener() {

            @Override
            public void onStart() {}

            @Override
            public void onFinish() {}

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                String json = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";
                callJavascript(json);
            }

            @Override
            public void onFail(String type, String code, String status, String message) {
                if (status.equals("204")) {
                    mWebView.post(new Runnable() {
                        public void run() {
                            String json = "{\"type\":\"N\", \"code\":\"25-4\", \"params\":{}, \"return\":\"true\", \"desc\":\"\uc138\ub2e5 \uc800\ub110 > \ud0dc\uadf8 \ud544\ud130 \uc0c1\uc138\"}";
                            callJavascript(json);
                        }
                    });
                }
            }
        }).requestJournalTagFilterView(type, code, desc, params);

        return true;
    }

    /**
     * Saving the tag filter uses the shared listener and sends no custom reply.
     */
    private boolean func_n_true_25_5(String type, String code, String uuid, String desc, JSONObject params) {
        new ControlCommand(this, commonCommandListener).requestJournalTagFilterSave(type, code, desc, params);

        return true;
    }

    private boolean func_n_true_25_6(String type, String code, String uuid, String desc, JSONObject params) {
        new ControlCommand(this, commonCommandListener).requestJournalView(type, code, desc, params);

        return true;
    }

    private boolean func_n_true_25_7(String type, String code, String uuid, String desc, JSONObject params) {
        new ControlCommand(this, commonCommandListener).requestJournalFavoriteInsert(type, code, desc, params);

        return true;
    }

    private boolean func_n_true_25_8(String type, String code, String uuid, String desc, JSONObject params) {
        new ControlCommand(this, commonCommandListener).requestJournalFavoriteDelete(type, code, desc, params);

        return true;
    }

    /**
     * Sends the favourite journal list request. A "204" status gets the fixed 25-9 reply.
     */
    private boolean func_n_true_25_9(String type, String code, String uuid, String desc, JSONObject params) {
        new ControlCommand(this, new CommandListener() {

            @Override
            public void onStart() {}

            @Override
            public void onFinish() {}

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                String json = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";
                callJavascript(json);
            }

            @Override
            public void onFail(String type, String code, String status, String message) {
                if (status.equals("204")) {
                    mWebView.post(new Runnable() {
                        public void run() {
                            String json = "{\"type\":\"N\", \"code\":\"25-9\", \"params\":{}, \"return\":\"true\", \"desc\":\"\uc138\ub2e5 \uc800\ub110 > \ucee8\ud150\uce20 \ubcf4\uad00\ud568 \ubaa9\ub85d\"}";
                            callJavascript(json);
                        }
                    });
                }
            }
        }).requestJournalFavoriteList(type, code, desc, params);

        return true;
    }

    /**
     * Chooses the statistics request from code. Codes "26-1" to "26-10" alternate between weekly
     * and monthly versions of one measure. Any other code, including an unknown one, starts no
     * request, yet the method still returns true. A null code throws NullPointerException in the
     * switch.
     */
    private boolean func_n_true_26(String type, String code, String uuid, String desc, JSONObject params) {
        ControlCommand controlCommand = new ControlCommand(this, commonCommandListener);
        switch (code) {
            case "26-1":
                controlCommand.requestStatWeeklyExec(type, code, desc, params);
                break;
            case "26-2":
                controlCommand.requestStatMonthlyExec(type, code, desc, params);
                break;
            case "26-3":
                controlCommand.requestStatWeeklyMeal(type, code, desc, params);
                break;
            case "26-4":
                controlCommand.requestStatMonthlyMeal(type, code, desc, params);
                break;
            case "26-5":
                controlCommand.requestStatWeeklyBs(type, code, desc, params);
                break;
            case "26-6":
                controlCommand.requestStatMonthlyBs(type, code, desc, params);
                break;
            case "26-7":
                controlCommand.requestStatWeeklyBp(type, code, desc, params);
                break;
            case "26-8":
                controlCommand.requestStatMonthlyBp(type, code, desc, params);
                break;
            case "26-9":
                controlCommand.requestStatWeeklyTemp(type, code, desc, params);
                break;
            case "26-10":
                controlCommand.requestStatMonthlyTemp(type, code, desc, params);
                break;
        }
        return true;
    }

    /**
     * Sends the medicine schedule list request. Success sends the server params back unchanged.
     */
    private boolean func_n_true_27_1(final String type, final String code, final String uuid, final String desc, final JSONObject params) {
        new ControlCommand(this, new CommandListener() {

            @Override
            public void onStart() {}

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();
                String json = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";
                callJavascript(json);
            }

            @Override
            public void onFail(String type, String code, String requestCode, String message) {
                hiddenDialog();
                try {
                    // an empty result is answered with an empty list
                    if ("204".equals(requestCode)) {
                        JSONArray jsonArray = new JSONArray();
                        JSONObject bodyJson = new JSONObject();
                        bodyJson.put("list", jsonArray);
                        // The empty result is built in the same body shape as a normal reply: a
                        // "list" array, a "msg" and a "status". The page can then read it like any
                        // other reply.
                        bodyJson.put("msg", "\uc131\uacf5");
                        bodyJson.put("status", "204");

                        JSONObject paramsJson = new JSONObject();
                        paramsJson.put("body", bodyJson);

                        // Here params is a JSONObject. Joining it into the string uses its
                        // toString, which produces valid JSON for the nested body.
                        String json = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + paramsJson + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";
                        callJavascript(json);
                    }
                } catch (Exception e) {
                    // A JSON build error is only logged, so the page gets no reply in that case.
                    MPSLog.e(e.toString());
                }
            }

            @Override
            public void onFinish() {}
        }).requestMedicineScheduleList(type, code, desc, params);

        return true;
    }

    /**
     * Sends the schedule info request. The reply is built with InterfaceJsonVO and return set to
     * true, unlike the string replies used elsewhere.
     */
    private boolean func_n_true_27_2(String type, String code, String uuid, String desc, JSONObject params) {
        new ControlCommand(this, new CommandListener() {

            @Override
            public void onStart() {}

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                // a numeric desc carries the request id
                Long requestId = null;
                try {
                    // For example, desc "17" becomes requestId 17L and desc "". A non-numeric or
                    // empty desc stays as it is, and requestId stays null. A number outside the
                    // long range is also left in desc.
                    requestId = Long.parseLong(desc);
                    desc = "";
                } catch (NumberFormatException e) { }

                InterfaceJsonVO jsonVO = InterfaceJsonVO.Builder()
                        .setType(type)
                        .setCode(code)
                        .setParams(params)
                        .setReturn(true)
                        .setDesc(desc)
                        .setRequestId(requestId)
                        .build();
                callJavascript(jsonVO);
            }

            @Override
            public void onFail(String type, String code, String requestCode, String message) {
                // Failure only hides the dialog and sends no reply to the page.
                hiddenDialog();
            }

            @Override
            public void onFinish() {}
        }).requestMedicineScheduleInfo(type, code, desc, params);

        return true;
    }

    /**
     * Sends the medicine colour list request. The desc-to-request-id rule is the same as in 27-2.
     */
    private boolean func_n_true_27_3(String type, String code, String uuid, String desc, JSONObject params) {
        new ControlCommand(this, new CommandListener() {

            @Override
            public void onStart() {}

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                Long requestId = null;
                try {
                    requestId = Long.parseLong(desc);
                    desc = "";
                } catch (NumberFormatException e) { }

                InterfaceJsonVO jsonVO = InterfaceJsonVO.Builder()
                        .setType(type)
                        .setCode(code)
                        .setParams(params)
                        .setReturn(true)
                        .setDesc(desc)
                        .setRequestId(requestId)
                        .build();
                callJavascript(jsonVO);
            }

            @Override
            public void onFail(String type, String code, String requestCode, String message) {
                hiddenDialog();
            }

            @Override
            public void onFinish() {}
        }).requestMedicineColorList(type, code, desc, params);

        return true;
    }

    /**
     * The medicine info list uses the shared listener.
     */
    private boolean func_n_true_27_4(String type, String code, String uuid, String desc, JSONObject params) {
        new ControlCommand(this, commonCommandListener).requestMedicineInfoList(type, code, desc, params);

        return true;
    }

    /**
     * Sends the schedule count request. The desc-to-request-id rule is the same as in 27-2.
     */
    private boolean func_n_true_27_5(String type, String code, String uuid, String desc, JSONObject params) {
        new ControlCommand(this, new CommandListener() {

            @Override
            public void onStart() {}

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                Long requestId = null;
                try {
                    requestId = Long.parseLong(desc);
                    desc = "";
                } catch (NumberFormatException e) { }

                InterfaceJsonVO jsonVO = InterfaceJsonVO.Builder()
                        .setType(type)
                        .setCode(code)
                        .setParams(params)
                        .setReturn(true)
                        .setDesc(desc)
                        .setRequestId(requestId)
                        .build();
                callJavascript(jsonVO);
            }

            @Override
            public void onFail(String type, String code, String requestCode, String message) {
                hiddenDialog();
            }

            @Override
            public void onFinish() {}
        }).requestMedicineScheduleCount(type, code, desc, params);

        return true;
    }

    private boolean func_n_true_27_6(String type, String code, String uuid, String desc, JSONObject params) {
        // When isYakookRegistered is set, the preference flag is saved before the insert starts.
        // It stays saved even if the insert then fails.
        if (isYakookRegistered) {
            mShared.savePreferences("SPC_CHECKER_NEED_SYNC", "Y");
        }

        new ControlCommand(this, new CommandListener() {

            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                MPSLog.d("27-6 \ubcf5\uc57d\uad00\ub9ac(\uc57d\uafb9) > \ubcf5\uc57d \uc2a4\ucf00\uc904 \ub4f1\ub85d onSuccess");
                hiddenDialog();

                // 27-13 is requested through onRequest before the 27-6 reply is sent. Its work
                // therefore starts before the page sees the insert result.
                MainActivity.this.onRequest("{\"type\":\"N\", \"code\":\"27-13\", \"params\":{}, \"return\":\"true\", \"desc\":\" \"}");

                String json = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";
                callJavascript(json);
            }

            @Override
            public void onFail(String type, String code, String requestCode, String message) {
                MPSLog.d("27-6 \ubcf5\uc57d\uad00\ub9ac(\uc57d\uafb9) > \ubcf5\uc57d \uc2a4\ucf00\uc904 \ub4f1\ub85d onFail");
                // Wraps the failure status as a JSON body. For example, requestCode "500" gives
                // {"body":{"status":"500"}}. requestCode is inserted without escaping.
                String params = "{\"body\":{\"status\":\"" + requestCode + "\"}}";

                InterfaceJsonVO jsonVO = InterfaceJsonVO.Builder()
                        .setType("N")
                        .setCode(code)
                        .setParams(params)
                        .setReturn(true)
                        .setDesc("")
                        .build();
                callJavascript(jsonVO);

                // The dialog is hidden only after the failure reply has been handed off.
                hiddenDialog();
            }

            @Override
            public void onFinish() {}
        }).requestMedicineScheduleInsert(type, code, desc, params);

        return true;
    }
	
    /**********************************************
     * 27. 복약관리(약꾹)
     **********************************************/
	private boolean func_n_true_27_7(final String type, final String code, String desc, String params, JSONObject json) {
		if(isYakookRegistered) mShared.savePreferences("SPC_CHECKER_NEED_SYNC", "Y");
		new ControlCommand(this, new CommandListener() {

			@Override
			public void onStart() {
				showDialog();
			}

			@Override
			public void onSuccess(String type, String code, String desc, String params) {
                MPSLog.d("27-7 복약관리(약꾹) > 복약 스케쥴 수정 onSuccess");
                hiddenDialog();
                onRequest("{\"type\":\"N\", \"code\":\"27-13\", \"params\":{}, \"return\":\"true\", \"desc\":\"복약관리(약꾹) > 복약 스케쥴 수정\"}");

				String newJson = "{\"type\":\""+ type +"\", \"code\":\""+ code +"\", \"params\":"+ params +", \"return\":\"false\", \"desc\":\""+ desc +"\"}";
				callJavascript(newJson);
				yakookRequestHistorySync();
			}

			@Override
			public void onFail(String type, String code, String desc, String params) {
                MPSLog.d("27-7 복약관리(약꾹) > 복약 스케쥴 수정 onFail");

				String bodyData = "{\"body\":{\"status\":\""+ desc +"\"}}";
				InterfaceJsonVO interfaceDataset = InterfaceJsonVO.Builder()
						.setType("N")
						.setCode(code)
						.setParams(bodyData)
						.setReturn(true)
						.setDesc("")
						.build();

				callJavascript(interfaceDataset);
				hiddenDialog();
			}

			@Override
			public void onFinish() {}
		}).requestMedicineScheduleUpdate(type, code, params, json);
		return true;
	}
	
	private boolean func_n_true_27_8(final String type, final String code, String desc, String params, JSONObject json) {
		if(isYakookRegistered) mShared.savePreferences("SPC_CHECKER_NEED_SYNC", "Y");
		new ControlCommand(this, new CommandListener() {

			@Override
			public void onStart() {
				showDialog();
			}

			@Override
			public void onSuccess(String type, String code, String desc, String params) {
                MPSLog.d("27-8 복약관리(약꾹) > 복약 스케쥴 삭제 onSuccess");
                hiddenDialog();
                onRequest("{\"type\":\"N\", \"code\":\"27-13\", \"params\":{}, \"return\":\"true\", \"desc\":\"복약관리(약꾹) > 복약 스케쥴 삭제\"}");

				String newJson = "{\"type\":\""+ type +"\", \"code\":\""+ code +"\", \"params\":"+ params +", \"return\":\"false\", \"desc\":\""+ desc +"\"}";
				callJavascript(newJson);
				yakookRequestHistorySync();
			}

			@Override
			public void onFail(String type, String code, String desc, String params) {
                MPSLog.d("27-8 복약관리(약꾹) > 복약 스케쥴 삭제 onFail");
                hiddenDialog();
			}

			@Override
			public void onFinish() {}
		}).requestMedicineScheduleDelete(type, code, params, json);
		return true;
	}
	
	private boolean func_n_true_27_9(final String type, final String code, String desc, String params, JSONObject json) {

		new ControlCommand(this, commonCommandListener).requestMedicineTakeHistoryInsert(type, code, params, json);

		return true;
	}

	private boolean func_n_true_27_10(final String type, final String code, String desc, String params, JSONObject json) {

		new ControlCommand(this, new CommandListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(String type, String code, String desc, String params) {
				hiddenDialog();
				String newJson = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";
				callJavascript(newJson);
			}

			@Override
			public void onFail(String type, String code, String desc, String params) {
			}

			@Override
			public void onFinish() {
			}
		}).requestMedicineYakookHistoryInsert(type, code, params, json);

		return true;
	}

	private boolean func_n_true_27_11(final String type, final String code, String desc, String params, JSONObject json) {
		
		new ControlCommand(this, commonCommandListener).requestMedicineIntroInfo(type, code, params, json);
		
		return true;
	}
	
	private boolean func_n_true_27_12(final String type, final String code, String desc, String params, JSONObject json) {
		
		new ControlCommand(this, commonCommandListener).requestMedicineIntroUpdate(type, code, params, json);
		
		return true;
	}
	
	private boolean func_n_true_27_13(final String type, final String code, String desc, String params, JSONObject json) {
		
		new ControlCommand(this, new CommandListener() {

			@Override
			public void onStart() {
				showDialog();
			}

			@Override
			public void onSuccess(String type, String code, String desc, String params) {
				hiddenDialog();
				saveMedicineAlarm(params, false);
			}

			@Override
			public void onFail(String type, String code, String desc, String params) {
				hiddenDialog();
				if("204".equals(code)) {
                    commonUtils.deleteLocalAlarm(getApplication());

                    String newJson = "{\"type\":\"S\", \"code\":\"C164\", \"params\":"+ (isYakookRegistered ? "{\"register\":\""+ isYakookRegistered +"\",\"registerCount\":\"0\",\"lastRegisterTime\":\""+ mShared.getPreferences("SPC_CHECKER_LAST_REGISTER_TIME") +"\"}" : "{\"register\":\""+ isYakookRegistered +"\",\"registerCount\":\"0\"}") +", \"return\":\"false\", \"desc\":\"27-13 복약관리(약꾹) > 복약 알람 스케쥴 조회 - 데이터 없음\"}";
                    MPSLog.d(newJson);
					callJavascript(newJson);
				}
			}

			@Override
			public void onFinish() {
			}
		}).requestMedicineScheduleAlarmList(type, code, params, json);
		
		return true;
	}

    private boolean func_n_true_27_14(final String type, final String code, String desc, String params, JSONObject json) {

        new ControlCommand(this, new CommandListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                String newJson = "{\"type\":\""+ type +"\", \"code\":\""+ code +"\", \"params\":"+ params +", \"return\":\"false\", \"desc\":\""+ desc +"\"}";
                callJavascript(newJson);
                onRequest("{\"type\":\"N\", \"code\":\"27-13\", \"params\":{}, \"return\":\"true\", \"desc\":\" \"}");
            }

            @Override
            public void onFail(String type, String code, String desc, String params) {
            }

            @Override
            public void onFinish() {

            }
        }).requestMedicineDataMigration(type, code, params, json);

        return true;
    }
	
	/**********************************************
	 * 28. 체온관리
	 **********************************************/
	private boolean func_n_true_28_1(final String type, final String code, String desc, String params, JSONObject json) {
		
		new ControlCommand(this, commonCommandListener).requestTemperatureList(type, code, params, json);
		
		return true;
	}
	
	private boolean func_n_true_28_2(final String type, final String code, String desc, String params, JSONObject json) {
		
		new ControlCommand(this, new CommandListener() {

			@Override
			public void onStart() {
				showDialog();
			}

			@Override
			public void onSuccess(String type, String code, String desc, String params) {
				hiddenDialog();
				String newJson = "{\"type\":\""+ type +"\", \"code\":\""+ code +"\", \"params\":"+ params +", \"return\":\"false\", \"desc\":\""+ desc +"\"}";
				callJavascript(newJson);
			}

			@Override
			public void onFail(String type, String code, String desc, String params) {
				hiddenDialog();
				if(!"".equals(params)) openPopup("", params, null);
			}

			@Override
			public void onFinish() {
				showDialog();
			}
		}).requestTemperatureInsert(type, code, params, json);
		
		return true;
	}
	
	private boolean func_n_true_28_3(final String type, final String code, String desc, String params, JSONObject json) {
		
		new ControlCommand(this, commonCommandListener).requestTemperatureInsertBulk(type, code, params, json);
		
		return true;
	}
	
	
	/**********************************************
	 * 29. 증상 설문관리
	 **********************************************/
	private boolean func_n_true_29_1(final String type, final String code, String desc, String params, JSONObject json) {
		
		new ControlCommand(this, commonCommandListener).requestSymptomList(type, code, params, json);
		
		return true;
	}
	
	private boolean func_n_true_29_2(final String type, final String code, String desc, String params, JSONObject json) {
		
		new ControlCommand(this, commonCommandListener).requestSymptomView(type, code, params, json);
		
		return true;
	}
	
	private boolean func_n_true_29_3(final String type, final String code, String desc, String params, JSONObject json) {
		
		new ControlCommand(this, commonCommandListener).requestSymptomQuestionnaire(type, code, params, json);
		
		return true;
	}
	
	private boolean func_n_true_29_4(final String type, final String code, String desc, String params, JSONObject json) {
		
		new ControlCommand(this, commonCommandListener).requestSymptomInsert(type, code, params, json);
		
		return true;
	}
	private boolean func_n_true_70_1(final String type, final String code, String desc, String params, JSONObject json) {
		subscribeListener.requestSubscribedUserInfo(type, code, params, json);
		return true;
	}
	private boolean func_n_true_70_2(final String type, final String code, String desc, String params, JSONObject json) {
		subscribeInfoInsertListener.requestInsertPurchasedSubscriptions(type, code, params, json);
		return true;
	}


	/**********************************************
	 * 90. 로그 관리
	 **********************************************/
	private boolean func_n_false_90_1(final String type, final String code, String desc, String params, JSONObject json) {
		new ControlCommand(this, new CommandListener() {

			@Override
			public void onStart() {
				showDialog();
			}

			@Override
			public void onSuccess(String type, String code, String desc, String params) {
				hiddenDialog();
				String newJson = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";
				callJavascript(newJson);
				
			}

			@Override
			public void onFail(String type, String code, String desc, String params) {
				hiddenDialog();
				if(!"".equals(params)) openPopup("", params, null);				
			}

			@Override
			public void onFinish() {
				showDialog();
			}
		}).insertMenuCodeLog(type, code, params, json);

		return true;
	}
	
	/**********************************************
	 * 기본 요청 처리
	 **********************************************/
	private boolean func_n_true_default(final String type, final String code, String desc, String params, String returnType, JSONObject json, String rUrl) {
		
		new ControlCommand(this, commonCommandListener).requestNtypeDefault(type, code, desc, returnType, json, rUrl);
		
		return true;
	}
    
    private boolean func_s_true_default(final String code, String desc, String params, JSONObject json, final String rUrl) {
    	try {
    		switch (code.toUpperCase()) {
				case "C094":
					TedPermission.with(getApplicationContext()).setPermissionListener(new PermissionListener() {
						@Override
						public void onPermissionGranted() {
							try {
								JSONObject requestJson = new JSONObject();
								requestJson.put("RequestId", rUrl);
								func_s_true_c094("S", code, desc, params, requestJson);
							} catch (Exception e) {
								MPSLog.e("func_s_true_default : " + e.getMessage());
							}
						}

						@Override
						public void onPermissionDenied(ArrayList<String> deniedPermissions) {
							permissionOpenPopup(getString(R.string.text_qr_common_permission_camera));
						}
					}).setPermissions(android.Manifest.permission.CAMERA).check();
					break;
    		}
		} catch (Exception e) {
    		MPSLog.e("func_s_true_default : " + e.getMessage());
    	}
    	return true;
    }

    /**********************************************
    * 30. 의료 데이터 관리
    **********************************************/
    private boolean func_n_true_30_1(final String type, final String code, String desc, String params, JSONObject json) {
    	
    	new ControlCommand(this, new CommandListener() {

			@Override
			public void onStart() {
				showDialog();
			}
			
			@Override
			public void onSuccess(String type, String code, String desc, String params) {
				hiddenDialog();
				String newJson = "{\"type\":\""+ type +"\", \"code\":\""+ code +"\", \"params\":"+ params +", \"return\":\"false\", \"desc\":\""+ desc +"\"}";
				callJavascript(newJson);
			}

			@Override
			public void onFail(String type, String code, String desc, String params) {
				hiddenDialog();
				if("404".equals(desc)) {
					mWebView.post(new Runnable() {
						@Override
						public void run() {
							String newJson = "{\"type\":\"N\", \"code\":\""+ code +"\", \"params\":{\"body\":{\"list\":[]}}, \"return\":\"true\", \"desc\":\" \"}";
							callJavascript(newJson);
						}
					});
				}
			}
			
			@Override
			public void onFinish() {
				showDialog();
			}
		}).requestMedicalDataList(type, code, params, json);
    	
    	return true;
    }
    
    private boolean func_n_true_30_2(final String type, final String code, String desc, String params, JSONObject json) {
    	
    	new ControlCommand(this, new CommandListener() {
			
			@Override
			public void onStart() {
				showDialog();
			}
			
			@Override
			public void onSuccess(String type, String code, String desc, String params) {
				hiddenDialog();

				String newJson = "{\"type\":\""+ type +"\", \"code\":\""+ code +"\", \"params\":"+ params +", \"return\":\"false\", \"desc\":\""+ desc +"\"}";
				callJavascript(newJson);
			}
			
			@Override
			public void onFail(String type, String code, String desc, String params) {
				hiddenDialog();
				if("404".equals(desc)) {
					mWebView.post(new Runnable() {
						@Override
						public void run() {
							String newJson = "{\"type\":\"N\", \"code\":\""+ code +"\", \"params\":{\"body\":{\"list\":[]}}, \"return\":\"true\", \"desc\":\" \"}";
							callJavascript(newJson);
						}
					});
				}
			}
			
			@Override
			public void onFinish() {
				showDialog();
			}
		}).requestMedicalDataView(type, code, params, json);
    	
    	return true;
    }
    
    
    /**********************************************
     * 204 응답 시 빈 결과 전달
     **********************************************/
    private void onFailCommon(String code, final String ecode, final String params) {
		if("204".equals(code)) {
			mWebView.post(new Runnable() {
				@Override
				public void run() {
                    String newJson = "{\"type\":\"N\", \"code\":\""+ ecode +"\", \"params\":{"+ params +"}, \"return\":\"true\", \"desc\":\" \"}";
					callJavascript(newJson);
				}
			});
		}
	}
    
    /**********************************************
     * 전체 Interface 공통 부분 S > (앱레벨 제어)
     **********************************************/
    private boolean func_s_true_c001(String type, String code, String desc, String params, JSONObject json) throws JSONException {
    	MPSLog.d("=======================================================> C001");
    	return false;
    }
    
    private boolean func_s_true_c002(String type, String code, String desc, String params, JSONObject json) throws JSONException {
    	MPSLog.d("=======================================================> C002");
    	if(mWebView.getUrl().endsWith("exercise-main.html")) {
    		runOnUiThread(() -> mWebView.loadUrl(BaseConstants.APP_URL + "/html/main.html"));
    	}
    	return false;
    }
    
    private boolean func_s_true_c003(String type, String code, String desc, String params, JSONObject json) throws JSONException {
    	MPSLog.d("=======================================================> C003");
		
    	SharedPreferencesControl mSsharedPreferences = SharedPreferencesControl.shared();
		mSsharedPreferences.init(getApplicationContext());

		if(!"".equals(mSsharedPreferences.getPreferences("SPC_MEMBER_ID")) &&
				!"".equals(mSsharedPreferences.getPreferences("SPC_MEMBER_PASSWORD")) &&
				mSsharedPreferences.getPreferences("SPC_MEMBER_AUTOLOGIN", false)) {

			String memberData = "{\"memberId\":\""+ mSsharedPreferences.getPreferences("SPC_MEMBER_ID") +"\", \"memberPw\":\""+ mSsharedPreferences.getPreferences("SPC_MEMBER_PASSWORD") +"\"}";
			loginListener.requestAuthLogin("N", "1-1", "로그인", new JSONObject(memberData));
		}
	    
	    return true;
    }
    private String mRequest;
    private String mFail;

    // endregion

    // region ##### 밴드 연결 #####
    private void getPairedDeviceList() {
        MPSLog.d(BAND_CONNECT_TAG, "=============== getPairedDeviceList() Start : 등록된 기기 조회 ===============");
        commonUtils.externalBandLog("### DOFIT (A)", "getPairedDeviceList");

        DataShareUtils.shared();
        // The pairing list is requested only when the shared flag says the auth token is valid and
        // a non-empty token is stored. Otherwise nothing is requested and no callback runs.
        if (DataShareUtils.HAS_VALID_AUTH_TOKEN && !"".equals(mShared.getPreferences("SPC_MEMBER_AUTHTOKEN"))) {
            // 등록된 기기 조회
            ControlCommand mControlCommand = new ControlCommand(this, new CommandListener() {
                @Override
                public void onStart() {
                    showDialog();
                }

                @Override
                public void onSuccess(String deviceType, String command, String params, String result) {
                    commonUtils.externalBandLog("### DOFIT (A)", "17-3 onSuccess() => result: " + result);
                    hiddenDialog();

                    try {
                        JSONObject resultObject = new JSONObject(result);
                        JSONObject body = resultObject.getJSONObject("body");
                        JSONArray deviceList = body.getJSONArray("list");
                        for (int idx = 0; idx < deviceList.length(); idx++) {
                            // This counts every entry in the list, whatever its category,
                            // including the 8001 to 8003 entries that are otherwise ignored.
                            registeredDeviceCount++;
                            JSONObject deviceInfo = deviceList.getJSONObject(idx);
                            String pairingDevicePk = CommonUtils.getJsonValue(deviceInfo, "pairingDevicePk", "");
                            String pairingDeviceAddress = CommonUtils.getJsonValue(deviceInfo, "deviceAddress", "");
                            // getString throws JSONException when a key is missing. The catch
                            // below then skips this entry and every entry after it.
                            String dhcDeviceId = deviceInfo.getString("dhcDeviceId");
                            String dhcDevicePw = deviceInfo.getString("dhcDevicePw");
                            String deviceModelCode = deviceInfo.getString("deviceModelCode");
                            String deviceCateCode = CommonUtils.getJsonValue(deviceInfo, "deviceCateCode", "");
                            MPSLog.d("MainAct.getPairedDeviceList - onSuccess()");
                            MPSLog.d("pairingDevicePk: " + pairingDevicePk );
                            MPSLog.d("pairingDeviceAddress: " + pairingDeviceAddress );
                            MPSLog.d("dhcDeviceId: " + dhcDeviceId );
                            MPSLog.d("dhcDevicePw: " + dhcDevicePw);
                            MPSLog.d("deviceModelCode: " + deviceModelCode);
                            MPSLog.d("deviceCateCode: " + deviceCateCode);

                            // 8001, 8002, 8003 등록 시 - 처리 없음
                            if ("8001".equals(deviceCateCode)
                                    || "8002".equals(deviceCateCode)
                                    || "8003".equals(deviceCateCode)) {
                            }
                            // 밴드(8004) 등록 시
                            else if ("8004".equals(deviceCateCode)) {
                                // 기기 등록 여부
                                isBandRegistered = true;

                                // 저장된 밴드 주소가 없을 때만 갱신
                                if ("".equalsIgnoreCase(mBandUtils.getMemberBandAddress()) && !"".equalsIgnoreCase(pairingDeviceAddress)) {

                                    // 밴드 정보 저장
                                    SharedPreferencesControl spc = SharedPreferencesControl.shared();
                                    // This block runs only while no band address is stored and the
                                    // server sent a non-empty address. The first band saved
                                    // therefore keeps its place until the address is cleared.
                                    spc.savePreferences("SPC_DHC_DEVICE_ID", dhcDeviceId);
                                    spc.savePreferences("SPC_DHC_DEVICE_PASSWORD", dhcDevicePw);
                                    mBandUtils.setMemberBandAddress(pairingDeviceAddress);
                                    mBandUtils.setMemberBandPk(pairingDevicePk);
                                    // The address and PK are set before this call, so the web side
                                    // is told the connection state after the new band is recorded.
                                    callJavascriptC131(mBandUtils.isBandConnection());
                                    sendRegisteredBandModel(deviceCateCode, deviceModelCode, pairingDevicePk);

                                    commonUtils.externalBandLog("### DOFIT (A)",
                                        "17-3 onSuccess() => isBandRegistered: " + isBandRegistered
                                                + ", mBandUtils.getMemeberAddress: " + mBandUtils.getMemberBandAddress()
                                                + ", mBandUtils.getMemeberPk: " + mBandUtils.getMemberBandPk()
                                                + ", mBandUtils.isBandConnection(): " + mBandUtils.isBandConnection()
                                    );

                                    MPSLog.d(BAND_CONNECT_TAG, ">>> 등록된 디바이스 정보 address: " + mBandUtils.getMemberBandAddress());
                                }
                            }
                            // 약꾹(8005) 등록 시
                            else if ("8005".equals(deviceCateCode)) {
                                // A registered pill checker overwrites its stored PK and address
                                // on every lookup, unlike the band, which is saved only once.
                                isYakookRegistered = true;
                                mShared.savePreferences("SPC_CHECKER_PAIRING_PK", pairingDevicePk);
                                mShared.savePreferences("SPC_CHECKER_ADDRESS", pairingDeviceAddress);
                                // 웹으로 정보 전달
                                String str = "{\"type\":\"N\", \"code\":\"17-3\", \"params\":{\"deviceCateCode\":\"" + deviceCateCode + "\", \"deviceModelCode\":\"" + deviceModelCode + "\", \"devicePk\":\"" + pairingDevicePk + "\"},\"return\":\"false\", \"desc\":\"등록된 약꾹 모델\"}";
                                // The 8005 device's category, model and PK are passed to the web
                                // page as a "17-3" message.
                                callJavascript(str);
                            }
                        }
                        MPSLog.d(BAND_CONNECT_TAG, "=============== getPairedDeviceList() End : 등록된 기기 조회 ===============");
                    } catch (Exception e) {
                        MPSLog.e(e.toString());
                    }
                }

                @Override
                public void onFail(String deviceType, String command, String params, String result) {
                    hiddenDialog();
                    // On failure the stored band address and PK are cleared, so the next
                    // successful lookup can save a band again.
                    mBandUtils.setMemberBandAddress("");
                    mBandUtils.setMemberBandPk("");
                }

                @Override
                public void onFinish() {
                    hiddenDialog();
                    // This runs after onSuccess or onFail. It relies on the flags set while
                    // reading the list, and does nothing unless BLE is enabled.
                    if(checkBleEnable()) {
                        // 밴드 등록되어 있는 경우 연결 시도
                        if (isBandRegistered) {
                            // The band connect uses the stored member address, which may be one
                            // saved by an earlier lookup rather than this one.
                            requestBTConnect(mBandUtils.getMemberBandAddress(), true);                 // 연결 시도인 경우 true
                        }

                        // 약꾹 기기 등록되어 있는 경우 스캔 시도
                        if (isYakookRegistered) {
                            // The pill checker is reached by scanning, not by a direct connect to
                            // a stored address.
                            scanForConnectYakook();
                        }
                    }
                }
            });

            mControlCommand.requestPairingList("N","17-3","페어링된 디바이스 정보",null);
        }
    }


    private void requestBTConnect(String address, boolean isScanForConnect) {
        boolean isBluetoothEnable = CommonUtils.isBluetoothEnable();
        boolean isGPSEnable = CommonUtils.isGpsEnable(this);
        boolean isConnected = mBandUtils.isBandConnection();

        MPSLog.d("### DOFIT (A)", callerMethodName() + " requestBTConnect : " + address
                + " isBluetoothEnable :" + isBluetoothEnable
                + " isGPSEnable :" + isGPSEnable
                + " isConnected : " + isConnected
                + ", isScanForConnect: " + isScanForConnect
        );

        // If the band is already connected this returns at once, so the Bluetooth and GPS checks
        // below run only when a connection is actually needed.
        if (isConnected) return;

        // Bluetooth is checked before GPS. Each failed check asks the user to turn that radio on
        // and returns without connecting, so the caller has to start the connection again later.
        if (!isBluetoothEnable) {
            CommonUtils.requestBluetoothTurnOn(this);
            return;
        }

        if (!isGPSEnable) {
            CommonUtils.requestGpsTurnOn(this);
            return;
        }

        // The second argument passes the caller's flag through unchanged. getPairedDeviceList
        // passes true.
        mBandUtils.connect(address, isScanForConnect);                 // 연결 시도인 경우 true
    }

    /**
     * [C005] 자동로그인 여부 저장 (값이 없으면 저장된 값을 웹으로 전달)
     */
    private boolean func_s_true_c005(String type, String code, String params, String desc, JSONObject result) throws JSONException {
        MPSLog.d("C005 자동로그인 싱태 확인" + result.toString());
        if (result.has("autoLogin")) {
            String autoLoginValue = result.getString("autoLogin");

            MPSLog.d("autoLogin: " + autoLoginValue);

             // Any value other than "Y" is stored as false.
             if ("Y".equals(autoLoginValue)) {
                 mShared.savePreferences("SPC_MEMBER_AUTOLOGIN", true);
             }else{
                 mShared.savePreferences("SPC_MEMBER_AUTOLOGIN", false);
             }
        }else{
            // With no "autoLogin" key the stored value is sent back to the page instead. Posting
            // to the web view runs the send on the UI thread. An unset preference is reported as
            // "N".
            mWebView.post((new Runnable() {
                @Override
                public void run() {
                    if(mShared.getPreferences("SPC_MEMBER_AUTOLOGIN", false)){
                    String str = "{\"type\":\"S\", \"code\":\"C005\", \"params\":{\"autoLogin\":\"Y\"}, \"return\":\"false\", \"desc\":\"\"}";
                   callJavascript(str);
                    }else{
                        String str1 = "{\"type\":\"S\", \"code\":\"C005\", \"params\":{\"autoLogin\":\"N\"}, \"return\":\"false\", \"desc\":\"\"}";
                        callJavascript(str1);
                    }
                }

            }));
        }

        return true;
    }

    /**
     * [C006] 프로필 이미지 등록/변경
     */
    private boolean func_s_true_c006(String type, String code, String params, String desc, JSONObject result) throws JSONException {
        MPSLog.d("C006 프로필 이미지 등록/변경");
        PermissionLookup lookup = new PermissionLookup(getApplicationContext());
        if (lookup.hasPermission(PermissionType.IMAGE_ATTACHED)) {
            startImageAttached(false);
        }else{
            // Request code 16 marks a profile-image permission request. C007 uses 17, so each
            // result can resume the right flow.
            requestPermissions(PermissionLookup.getAppPermission(PermissionType.IMAGE_ATTACHED), 16);
        }
        return true;
    }

    /**
     * [C007] 건강상담(카메라/갤러리 사진 다중 선택, 이미지 자르기)
     */
    private boolean func_s_true_c007(String type, String code, String params, String desc, JSONObject result) throws JSONException {
        MPSLog.d("C007 건강상담소(카메라/갤러리 사진 다중 선택)");
        String requestType = result.getString("type");
        if ("multi".equals(requestType)) {
            // If "count" is absent, the number of images to attach defaults to 0.
            this.attachedImageCount = result.has("count") ? result.getInt("count") : 0;
            PermissionLookup lookup = new PermissionLookup(getApplicationContext());
            if (lookup.hasPermission(PermissionType.IMAGE_ATTACHED)) {
                startImageAttached(true);
            }else{
                requestPermissions(PermissionLookup.getAppPermission(PermissionType.IMAGE_ATTACHED), 17);
            }
        }else if("crop".equals(requestType)) {
            try {
                // Only the first path in "images" is cropped. A missing or empty array is caught
                // below, and then no crop screen opens.
                String imagePath = result.getJSONArray("images").get(0).toString();
                // The crop screen reads its source image from this shared field, so it must be set
                // before the activity starts.
                DataShareUtils.COMMON_IMAGE_URI = Uri.fromFile(new File(imagePath));
                Intent intent = new Intent();
                intent.putExtra("type", "healthclinic");
                intent.setClass(getApplicationContext(), CropImageActivity.class);
                // Request code 34 identifies the health-clinic crop result when it comes back.
                startActivityForResult(intent, 34);
            } catch (Exception e) {
                MPSLog.e(e.toString());
            }
        }
        return true;
    }

    /**
     * [C008] 음성상담 요청
     */
    private boolean func_s_true_c008(String type, String code, String params, String desc, JSONObject result) throws JSONException {
        MPSLog.d("C008 음성상담 요청");
        String request = result.getString("request");
        if ("Y".equals(request)) {
            // 권한 요청
            inquiryCateCode = result.getString("inquiryCateCode");

            MPSLog.d("음성상담 요청 - " + inquiryCateCode);

            // The outcome goes to recordPermissionListener, not back to this method, which always
            // returns true at once.
            TedPermission.with(getApplicationContext())
                    .setPermissionListener(recordPermissionListener)
                    .setPermissions(
                            android.Manifest.permission.RECORD_AUDIO
                    )
                    .check();
        }
        return true;
    }

    /**
     * [C010] 블루투스 스캔(Y)/취소 - 혈압계 검색
     */
    private boolean func_s_true_c010(String type, final String code, String params, String desc, JSONObject result) throws JSONException {
        MPSLog.d("C010 - 블루투스연결 - 혈압계 검색");
        // The device type, code, request and fail flag are kept in fields for use after the
        // asynchronous scan.
        mDeviceType = "C010";
        mCode = code;
        mRequest = result.getString("request");

        // mFail is updated only when "fail" is present. Otherwise it keeps its value from an
        // earlier C010 request.
        if (result.has("fail")) {
            mFail = result.getString("fail");
            if ("Y".equals(mFail)) {
                MPSLog.d("C010 - 장비 검색 - 혈압계 검색 실패");
            }
        }

        // Any request value other than "Y" stops a scan that is running.
        if ("Y".equals(mRequest)) {

            requestBluetoothScan(mCode);

        } else {
            MPSLog.d("C010 - 장비 검색 - 혈압계 검색 취소");
            requestBluetoothStop();
        }

        return true;
    }

    /**
     * [C013] 블루투스연결 - 혈압계 연결
     */
    private boolean func_s_true_c013(String type, String code, String params, String desc, JSONObject result) throws JSONException {
        MPSLog.d("C013 - 블루투스연결 - 혈압계 연결");
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // When Bluetooth is off, this only asks to turn it on and ends. No connection
                // attempt follows.
                if(!commonUtils.isBluetoothEnable()) {
                    MPSLog.d("C013 - 블루투스연결 - 혈압계 연결 - 블루투스 연결이 필요합니다.");
                    CommonUtils.requestBluetoothTurnOn(getApplicationContext());
                }else {
                    // The address key is the stored nickname followed by a fixed suffix, so each
                    // nickname keeps its own monitor. For example, "kim" gives "kim" plus
                    // SPC_BP_MONITOR_ADDRESS.
                    String macAddress = mShared.getPreferences(mShared.getPreferences("SPC_MEMBER_NICKNAME") + DataShareUtils.SPC_BP_MONITOR_ADDRESS);
                    MPSLog.d("혈압계 MAC: " + macAddress);

                    // 저장된 주소가 없으면 페어링 상태를 확인하지 않음
                    if (!"".equals(macAddress)) {
                        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                        BluetoothDevice device = adapter.getRemoteDevice(macAddress);

                        // An unbonded device is only logged, and the connection below is still
                        // attempted.
                        if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                            MPSLog.d("페어링이 되어 있지 않습니다. 혈압기 등록이 필요합니다.");
                        }
                    }
                    // Any existing connection is dropped before a new one is made, so only one
                    // device is connected through the manager at a time.
                    if(mMPSBleDeviceManager.isConnected()) {
                        mMPSBleDeviceManager.disconnect();
                    }

                    if(!"".equals(macAddress)) {
                        boolean isConnected = mMPSBleDeviceManager.connect(BluetoothDeviceTypes.BLOOD_PRESSURE_MONITOR, macAddress);
                        // When connect returns false, the popup is shown and the callbacks are
                        // never registered.
                        if(!isConnected) {
                            String connectFailedMessage = String.format(getString(R.string.text_bt_common_connect_failed), getDeviceName(BluetoothDeviceTypes.BLOOD_PRESSURE_MONITOR));
                            openPopup("", connectFailedMessage, null);
                            return;
                        }
                        // The callbacks are set after connect returns, so any event the manager
                        // fires before this point is not seen here.
                        mMPSBleDeviceManager.setMpsBleDeviceManagerCallbacks(new MPSBleDeviceManagerCallbacks() {
                            @Override
                            public void onBindService() {

                            }

                            @Override
                            public void onBluetoothError(int bluetoothErrorCode) {
                                // Connection toasts appear only while mIsMedicalCertification is
                                // set. The dialog is hidden either way.
                                if(mIsMedicalCertification) {
                                    String connectFailedMessage = String.format(getString(R.string.text_bt_common_connect_failed), getDeviceName(BluetoothDeviceTypes.BLOOD_PRESSURE_MONITOR));
                                    Toast.makeText(MainActivity.this, connectFailedMessage, Toast.LENGTH_SHORT).show();
                                }
                                hiddenDialog();
                            }

                            @Override
                            public void onChangedBluetoothState(boolean isBluetoothOn) {

                            }

                            @Override
                            public void onConnect(MPSBluetoothDevice mpsBluetoothDevice) {
                                if(mIsMedicalCertification) {
                                    String deviceName = getDeviceName(mpsBluetoothDevice.bluetoothDeviceTypes);
                                    String connectedMessage = String.format(getString(R.string.text_bt_common_connected), deviceName);
                                    Toast.makeText(MainActivity.this, connectedMessage, Toast.LENGTH_SHORT).show();
                                    MPSLog.d("==========> 혈압계 연결 성공 - " + connectedMessage);
                                }

                                if(mpsBluetoothDevice!=null && mpsBluetoothDevice.bluetoothDeviceTypes== BluetoothDeviceTypes.BLOOD_PRESSURE_MONITOR) {
                                    // The result list is cleared on each blood pressure monitor
                                    // connect, so every session starts empty.
                                    bpResult.clear();
                                }
                            }

                            @Override
                            public void onDisconnect(MPSBluetoothDevice mpsBluetoothDevice) {
                                // Readings collected during the session are sent when the device
                                // disconnects, before the toast and before the dialog is hidden.
                                sendBloodPressureData();
                                if(mIsMedicalCertification) {
                                    String deviceName = getDeviceName(mpsBluetoothDevice.bluetoothDeviceTypes);
                                    String disconnectedMessage = String.format(getString(R.string.text_bt_common_disconnected), deviceName);
                                    Toast.makeText(MainActivity.this, disconnectedMessage, Toast.LENGTH_SHORT).show();
                                    MPSLog.d("==========> 혈압계 해제 성공 - " + disconnectedMessage);
                                }

                                hiddenDialog();
                            }

                            @Override
                            public void onChangedNotificationState(MPSBleCharacteristics characteristics, boolean isEnabled) {
                                super.onChangedNotificationState(characteristics, isEnabled);
                            }

                            @Override
                            public void onDiscoverCharacteristic(MPSBleCharacteristics mpsBleCharacteristics, MPSBluetoothDevice mpsBluetoothDevice) {

                            }

                            @Override
                            public void onPairingResult(boolean result) {
                                MPSLog.d("onParingResult #1 result:" + result);
                            }

                            @Override
                            public void onReceivedBloodPressureMeasurement(BloodPressureMeasurementVO vo) {
                                // Null readings are dropped, and the others are added in the order
                                // they arrive.
                                if(vo!=null) {
                                    bpResult.add(vo);
                                    // A unit value of 0 is logged as mmHg and any other value as
                                    // kPa.
                                    MPSLog.d(String.format("onReceivedBloodPressureMeasurement bpRecordCount: %d, measurementDate : %s, systolic: %d, diastolic: %d, unit: %s, pulse: %d",
                                            bpResult.size(),
                                            vo.getMeasurementDate() != null ? vo.getMeasurementDate().toString(): "no date",
                                            vo.getSystolic(),
                                            vo.getDiastolic(),
                                            vo.getUnit() == 0 ? "mmHg" : "kPa",
                                            vo.getPulse()));
                                }
                            }


                        });
                    }

                }
            }



        });

        // The method always reports the command as handled. The Bluetooth work runs later on the
        // web view's thread.
        return true;
    }

    // endregion

   private int glucoseRecordTotalCount = 0;
   private int glucoseRecordCount = 0;

    private void sendBloodPressureData() {
        if (bpResult.size() == 0) return;
        // The list is reversed in place, so each call flips the order again; calling twice on the
        // same list undoes the reversal.
        Collections.reverse(bpResult);
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject recordObj = null;
                JSONArray recordArray = null;
                SimpleDateFormat simpleDateFormat = null;
                String strDate = null;
                boolean flag = false;
                // Each reading becomes its own C013 message holding a one-element params array, so
                // the page gets one message per record.
                for (int i = 0; i < bpResult.size(); i++) {
                    BloodPressureMeasurementVO bp = bpResult.get(i);
                    try {
                        final JSONObject obj = new JSONObject();
                        obj.put("type", "S");
                        obj.put("code", "C013");
                        obj.put("return", "true");
                        obj.put("desc", "블루투스 혈압목록");
                        obj.put("recordCode", "3501");           // 헬스 코드
                        recordArray = new JSONArray();
                        obj.put("params", recordArray);
                        // only the first record without a valid date gets the current time
                        if (bp.getMeasurementDate() == null) {
                            if (flag) continue;
                            bp.setMeasurementDate(LocalDateTime.now().toDate());
                            flag = true;
                        }
                        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        strDate = simpleDateFormat.format(bp.getMeasurementDate());
                        // The year is read from the first four characters of the formatted date;
                        // for example "1970-01-01 09:00:00" gives 1970, which counts as an unset
                        // meter clock.
                        if (Integer.parseInt(strDate.substring(0, 4)) < 2000) {
                            if (flag) continue;
                            strDate = simpleDateFormat.format(LocalDateTime.now().toDate());
                            flag = true;
                        }
                        recordObj = new JSONObject();
                        // "2024-03-05 14:07:09" becomes recordDate "20240305" and recordTime
                        // "140709".
                        recordObj.put("recordDate", strDate.split(" ")[0].replaceAll("-", ""));     // 헬스 측정일자
                        recordObj.put("recordTime", strDate.split(" ")[1].replaceAll(":", ""));     // 헬스 측정시간
                        recordObj.put("recordContractionValue", bp.getSystolic());      // 헬스 수축기혈압 값
                        recordObj.put("recordRelaxationValue", bp.getDiastolic());      // 헬스 이완기혈압 값
                        recordObj.put("recordPulseValue", bp.getPulse());               // 헬스 맥박 값
                        recordArray.put(recordObj);
                        MPSLog.d(">>>", obj.toString());
                        // A message identical to the last one sent ends the loop at once; the page
                        // gets a success "N" reply and no later records are sent in this call.
                        if (obj.toString().equals(mShared.getPreferences("BP_HISTORY"))) {
                            mWebView.post(new Runnable() {
                                @Override
                                public void run() {
                                    callJavascript("{\"type\":\"S\", \"code\":\"C013\", \"params\":{\"success\":\"N\"}, \"return\":\"fase\", \"desc\":\"혈압측정 완료 \"}");
                                }
                            });
                            break;
                        }
                        // The stored copy is updated before each post, so the last record sent
                        // becomes the reference for the next duplicate check.
                        mShared.savePreferences("BP_HISTORY", obj.toString());
                        mWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                callJavascript(obj.toString());
                            }
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            }
        });
    }


    private boolean func_s_true_c015(final String cmd, final String eventKey, final String callBackEventKey, final String title, JSONObject object) throws JSONException {
        MPSLog.d("C015 - 블루투스연결 - 혈압계 등록여부");

        // Any scan still running is stopped and its callbacks dropped before the registration
        // state is reported.
        if (mMPSDeviceScanner.isScanning()) {
            mMPSDeviceScanner.stopScan();
            mMPSDeviceScanner.setMPSDeviceScannerCallbacks(null);
        }

        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // The saved address is keyed by member nickname, so registration is tracked per
                // member; an empty or missing value reports "N".
                String regDate = mShared.getPreferences(mShared.getPreferences("SPC_MEMBER_NICKNAME") + DataShareUtils.SPC_BP_MONITOR_ADDRESS);
                String isReg = (regDate != null && !"".equalsIgnoreCase(regDate)) ? "Y" : "N";

                String json = "{\"type\":\"" + cmd + "\", \"code\":\"" + eventKey + "\", \"params\":{\"conn\":\"" + isReg + "\"}, \"return\":\"false\", \"desc\":\"" + title + "\"}";

                MPSLog.d("----------> " + json);
                callJavascript(json);
            }
        });

        new ControlCommand(this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String message) {
                hiddenDialog();
                try {
                    JSONObject object = new JSONObject(message);
                    JSONObject body = object.getJSONObject("body");
                    JSONArray list = body.getJSONArray("list");
                    if (list.length() > 0) {
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject json = list.getJSONObject(i);
                            // Category 8001 picks the blood pressure monitor; only the first
                            // matching entry's pairing key is kept.
                            if ("8001".equals(CommonUtils.getJsonValue(json, "deviceCateCode", ""))) {
                                String pairingDevicePk = CommonUtils.getJsonValue(json, "pairingDevicePk", "");
                                SharedPreferencesControl.shared().savePreferences("SPC_BP_PAIRING_PK", pairingDevicePk);
                                break;
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFail(String type, String code, String desc, String message) {
                hiddenDialog();
                // A failed pairing-list request clears both the pairing key and this member's
                // saved monitor address, so the next C015 reports it as not registered.
                SharedPreferencesControl.shared().savePreferences("SPC_BP_PAIRING_PK", "");
                SharedPreferencesControl.shared().savePreferences(mShared.getPreferences("SPC_MEMBER_NICKNAME") + DataShareUtils.SPC_BP_MONITOR_ADDRESS, "");
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        }).requestPairingList("S", "C015", "혈압계 등록여부", null);

        return true;
    }

    private boolean func_s_true_c020(final String cmd, final String eventKey, final String callBackEventKey, final String title, JSONObject object) throws JSONException {
        MPSLog.d("C020 - 블루투스연결 - 혈당계 검색");

        mCode = eventKey;
        // getString throws when "request" is missing, so C020 needs that field; only "Y" starts a
        // scan, and any other value stops it.
        mRequest = object.getString("request");       //	장비를 검색하기 위해 하드웨어 스캔을 실시	- Y|N
        if (object.has("fail")) {
            mFail = object.getString("fail");
            if ("Y".equals(mFail)) {
                MPSLog.d("C020 - 장비 검색 - 혈당계 검색 실패");
            }
        }

        if ("Y".equals(mRequest)) {
            requestBluetoothScan(mCode);
        } else {
            MPSLog.d("C020 - 장비 검색 - 혈당계 검색 취소");
            requestBluetoothStop();
        }

        return true;
    }




    private boolean func_s_true_c023(final String cmd, final String eventKey, final String callBackEventKey, final String title, JSONObject object) throws JSONException {
        MPSLog.d("C023 - 블루투스연결 - 혈당계 연결");

        // One list per C023 call; the callbacks below are the only code that fills and clears it.
        ArrayList<GlucoseMeasurementVO> glucoseList = new ArrayList<GlucoseMeasurementVO>();
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                if (!CommonUtils.isBluetoothEnable()) {
                    MPSLog.d("C023 - 블루투스연결 - 혈당계 연결 - 블루투스 연결이 필요합니다.");
                    CommonUtils.requestBluetoothTurnOn(getApplicationContext());
                    return;
                }
                String preAddress = mShared.getPreferences(mShared.getPreferences("SPC_MEMBER_NICKNAME") + DataShareUtils.SPC_GLUCOSE_METER_DEVICE_ADDRESS);
                MPSLog.d("혈당계 MAC: " + preAddress);
                // Any current link is dropped first, so the manager only ever holds the glucose
                // meter chosen here.
                if (mMPSBleDeviceManager.isConnected()) {
                    mMPSBleDeviceManager.disconnect();
                }
                // An empty saved address means no registered meter, so nothing is connected and
                // the page gets no reply from this path.
                if (!"".equals(preAddress)) {

                    boolean isConnect = mMPSBleDeviceManager.connect(BluetoothDeviceTypes.GLUCOSE_METER, preAddress);
                    String spcDHCGlucoseDeviceLastSeq = "SPC_DHC_GLUCOSE_DEVICE_LAST_SEQ" + preAddress;
                    // When connect fails, callbacks are never installed, so no reading can arrive
                    // until the next C023.
                    if (!isConnect) {
                        String msg = String.format(getString(R.string.text_bt_common_connect_failed),
                                getDeviceName(BluetoothDeviceTypes.GLUCOSE_METER));
                        openPopup("", msg, null);
                        return;
                    }

                    // 혈당계
                    mMPSBleDeviceManager.setMpsBleDeviceManagerCallbacks(new MPSBleDeviceManagerCallbacks() {
                        @Override
                        public void onBindService() {

                        }

                        @Override
                        public void onChangedBluetoothState(boolean isOn) {
                        }

                        @Override
                        public void onBluetoothError(int error) {
                            if (mIsMedicalCertification) {
                                String deviceName = getDeviceName(BluetoothDeviceTypes.BLOOD_PRESSURE_MONITOR);
                                String msgForm = getString(R.string.text_bt_common_disconnected);
                                String msg = String.format(msgForm, deviceName);
                                Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }

                            hiddenDialog();
                        }

                        @Override
                        public void onDiscoverCharacteristic(MPSBleCharacteristics characteristic, MPSBluetoothDevice device) {
                        }

                        @Override
                        public void onChangedNotificationState(MPSBleCharacteristics characteristic, boolean enabled) {
                            super.onChangedNotificationState(characteristic, enabled);
                            // The record-access control point must have notifications on before
                            // the meter can answer, so the count request waits for this and both
                            // counters restart for the new transfer.
                            if (characteristic == MPSBleCharacteristics.GLUCOSE_RECORD_ACCESS_CONTROL_POINT) {
                                if (enabled) {
                                    mMPSBleDeviceManager.requestGlucoseStoredRecordsCount();
                                    glucoseRecordTotalCount = 0;
                                    glucoseRecordCount = 0;
                                }
                            }
                        }

                        @Override
                        public void onPairingResult(boolean result) {
                            MPSLog.d("onParingResult #2 result:" + result);
                            if (result) {
                                String deviceName = getString(R.string.text_bt_common_device_glucosemeter);
                                String msgForm = getString(R.string.text_bt_common_connected);
                                String msg = String.format(msgForm, deviceName);
                                Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
                                MPSLog.d("==========> 혈당계 연결 성공-" + msg);
                            }
                        }

                        @Override
                        public void onConnect(final MPSBluetoothDevice mMPSBluetoothDevice) {
                            if (mIsMedicalCertification) {
                                String deviceName = getDeviceName(mMPSBluetoothDevice.bluetoothDeviceTypes);
                                String msgForm = getString(R.string.text_bt_common_connected);
                                String msg = String.format(msgForm, deviceName);
                                Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
                                MPSLog.d("==========> 혈당계 연결 성공-" + msg);
                            }
                        }

                        @Override
                        public void onDisconnect(final MPSBluetoothDevice mMPSBluetoothDevice) {
                            if (mIsMedicalCertification) {
                                String deviceName = getDeviceName(mMPSBluetoothDevice.bluetoothDeviceTypes);
                                String msgForm = getString(R.string.text_bt_common_disconnected);
                                String msg = String.format(msgForm, deviceName);
                                Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
                                MPSLog.d("==========> 혈당계 해제 성공-" + msg);
                            }

                            hiddenDialog();
                        }

                        @Override
                        public void onReceivedGlucoseRecordAccessPointControl(RecordAccessControlPointVO recordAccessControlPoint) {
                            super.onReceivedGlucoseRecordAccessPointControl(recordAccessControlPoint);

                            // Opcode 5 with a 4-byte payload is the stored-record count reply;
                            // only a positive count starts a fetch, and records are requested from
                            // one past the last sequence saved for this device address, so
                            // readings already delivered are not fetched again.
                            if (recordAccessControlPoint.getOpCode() == 5  // number of stored records response
                                    && recordAccessControlPoint.getOpCodeValue() > 0
                                    && recordAccessControlPoint.getRacpDataLength() == 4) {
                                glucoseRecordTotalCount = recordAccessControlPoint.getOpCodeValue();
                                MPSLog.d("glucose records  " + glucoseRecordTotalCount);
                                MPSLog.d("mMPSBleDeviceManager.requestGlucoseStoredRecords()");
                                lastGlucoseSeq = DataShareUtils.getSpcMemberUniqueIntValue(spcDHCGlucoseDeviceLastSeq, 0);
                                // With no saved sequence the default 0 makes this request sequence
                                // 1 onward; with a saved value of 41 it asks for sequence 42 and
                                // later.
                                mMPSBleDeviceManager.requestGlucoseStoredRecordsGreaterThan(lastGlucoseSeq + 1);

                            } else if (recordAccessControlPoint.getOpCode() == 5
                                    && recordAccessControlPoint.getOpCodeValue() == 0
                                    && recordAccessControlPoint.getRacpDataLength() == 4) {
                                MPSLog.d("no glucose records");

                                callJavascript("{\"type\":\"S\", \"code\":\"C023\", \"params\":[], \"return\":\"true\", \"desc\":\"블루투스 혈당목록 \"}");

                            } else if (recordAccessControlPoint.getOpCode() == 6   // response code
                                    && recordAccessControlPoint.getOperator() == 0 // null operator
                                    && recordAccessControlPoint.getTargetOPCode() == 1 // report stored records
                                    && (recordAccessControlPoint.getOpCodeStatus() == 6 // no records found
                                    || recordAccessControlPoint.getOpCodeStatus() == 1)   // success
                                ) {

                                MPSLog.d("혈당 저장 정보 전송 완료");

                                // Stored records on the meter are deleted before the list is sent
                                // to the page, so a reading sent in this pass is not offered again
                                // by the meter.
                                mMPSBleDeviceManager.deleteGlucoseStoredRecords();

                                // Saves the highest sequence seen in this pass, keyed by device
                                // address, so the next connection resumes after it; if no
                                // measurement arrived, the value loaded above is written back
                                // unchanged.
                                DataShareUtils.setSpcMemberUniqueIntValue(spcDHCGlucoseDeviceLastSeq, lastGlucoseSeq);

                                // The JSON is built on the UI thread, but glucoseRecordCount is
                                // reset to 0 right away on the callback thread, so the next
                                // measurement clears glucoseList at once even if this runnable has
                                // not run yet.
                                runOnUiThread(() -> {

                                    SimpleDateFormat simpleDateFormat = null;
                                    String glucoseDate = null;

                                    JSONObject obj = null;
                                    JSONArray recordArray = null;
                                    JSONObject recordObj = null;
                                    try {
                                        obj = new JSONObject();
                                        obj.put("type", "S");
                                        obj.put("code", "C023");
                                        obj.put("return", "true");
                                        obj.put("desc", "블루투스 혈당목록");
                                        obj.put("recordCode", "3501");         // 혈당 레코드 입력값
                                        recordArray = new JSONArray();
                                        obj.put("params", recordArray);
                                        for (GlucoseMeasurementVO g : glucoseList) {
                                            // Only readings from 10 to 999 are sent; anything
                                            // outside that range is dropped from params, though it
                                            // still moves the saved sequence forward.
                                            if (10 <= g.getGlucoseMeasurement() && g.getGlucoseMeasurement() <= 999) {
                                                simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                glucoseDate = simpleDateFormat.format(g.getMeasurementDate());
                                                recordObj = new JSONObject();
                                                recordObj.put("recordDate", glucoseDate.split(" ")[0].replaceAll("-", ""));     // 혈당 측정일자
                                                recordObj.put("recordTime", glucoseDate.split(" ")[1].replaceAll(":", ""));     // 혈당 측정시간
                                                recordObj.put("recordValue", g.getGlucoseMeasurement());                                    // 혈당 레코드 값
                                                recordArray.put(recordObj);
                                            }
                                        }
                                        MPSLog.d(">>>", obj.toString());
                                        // When the payload is identical to the last one sent, the
                                        // page gets a success "N" reply instead of the same list
                                        // twice; any change replaces the stored copy.
                                        if (obj.toString().equals(mShared.getPreferences("GLUCOSE_HISTORY"))) {
                                            callJavascript("{\"type\":\"S\", \"code\":\"C023\", \"params\":{\"success\":\"N\"}, \"return\":\"fase\", \"desc\":\"혈당측정 완료 \"}");
                                        } else {
                                            mShared.savePreferences("GLUCOSE_HISTORY", obj.toString());
                                            callJavascript(obj);
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    // The list is cleared after every pass, including when
                                    // building the JSON threw, so a failed pass never leaks into
                                    // the next one.
                                    glucoseList.clear();
                                });
                                glucoseRecordCount = 0;
                            } else {
                                MPSLog.e("onReceivedGlucoseRecordAccessPointControl: " + recordAccessControlPoint.toString());
                            }
                        }

                        @Override
                        public void onReceivedGlucoseMeasurement(final GlucoseMeasurementVO glucoseVO) {
                            super.onReceivedGlucoseMeasurement(glucoseVO);
                            // A count of 0 marks the first record of a new transfer, so leftovers
                            // from an earlier pass are dropped before adding.
                            if (glucoseRecordCount == 0) {
                                glucoseList.clear();
                            }
                            MPSLog.d("혈당: " + glucoseVO.getGlucoseMeasurement() + ("\t") + "seq : " + glucoseVO.getSequenceNumber());
                            glucoseList.add(glucoseVO);
                            glucoseRecordCount++;
                            // Keeps the sequence of the latest record received; the
                            // end-of-transfer branch saves this, so records are taken to arrive in
                            // rising sequence order.
                            lastGlucoseSeq = glucoseVO.getSequenceNumber();
                        }
                    });
                }
            }
        });

        return true;
    }

    private boolean func_s_true_c025(final String cmd, final String eventKey, final String callBackEventKey, final String title, JSONObject object) throws JSONException {
        MPSLog.d("C025 - 블루투스연결 - 혈당계 등록여부");

        if (mMPSDeviceScanner.isScanning()) {
            mMPSDeviceScanner.stopScan();
            mMPSDeviceScanner.setMPSDeviceScannerCallbacks(null);
        }

        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // Same per-member check as C015, here for the saved glucose meter address.
                String regDate = mShared.getPreferences(mShared.getPreferences("SPC_MEMBER_NICKNAME") + DataShareUtils.SPC_GLUCOSE_METER_DEVICE_ADDRESS);
                String isReg = (regDate != null && !"".equalsIgnoreCase(regDate)) ? "Y" : "N";

                String json = "{\"type\":\"" + cmd + "\", \"code\":\"" + eventKey + "\", \"params\":{\"conn\":\"" + isReg + "\"}, \"return\":\"false\", \"desc\":\"" + title + "\"}";

                MPSLog.d("----------> " + json);
                callJavascript(json);
            }
        });

        new ControlCommand(this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String message) {
                hiddenDialog();
                try {
                    JSONObject object = new JSONObject(message);
                    JSONObject body = object.getJSONObject("body");
                    JSONArray list = body.getJSONArray("list");
                    if (list.length() > 0) {
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject json = list.getJSONObject(i);
                            // Category 8002 picks the glucose meter; only the first matching
                            // entry's pairing key is kept.
                            if ("8002".equals(CommonUtils.getJsonValue(json, "deviceCateCode", ""))) {
                                String pairingDevicePk = CommonUtils.getJsonValue(json, "pairingDevicePk", "");
                                SharedPreferencesControl.shared().savePreferences("SPC_GLUCOSE_PAIRING_PK", pairingDevicePk);
                                break;
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFail(String type, String code, String desc, String message) {
                hiddenDialog();
                // A failed request clears the glucose pairing key and this member's saved meter
                // address.
                SharedPreferencesControl.shared().savePreferences("SPC_GLUCOSE_PAIRING_PK", "");
                SharedPreferencesControl.shared().savePreferences(mShared.getPreferences("SPC_MEMBER_NICKNAME") + DataShareUtils.SPC_GLUCOSE_METER_DEVICE_ADDRESS, "");
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        }).requestPairingList("S", "C025", "혈당계 등록여부", null);

        return true;
    }

    private boolean func_s_true_c030(final String type, final String code, final String version, String desc, JSONObject p) throws JSONException {
        MPSLog.d("C030 - 블루투스연결 - 밴드검색");
        mCode = code;

        // getString throws JSONException when "request" is absent, so the scan or stop is skipped
        // in that case.
        mRequest = p.getString("request");

        commonUtils.externalBandLog("### DOFIT (A)", "func_s_true_c030 => params: " + p.toString());

        if (p.has("fail")) {
            mFail = p.getString("fail");
            if ("Y".equals(mFail))
                MPSLog.d("C030 - 장비 검색 - 밴드 검색 - 밴드 검색 취소");
        }

        // Only "Y" starts a scan. Any other value, including a missing-but-empty one, stops
        // scanning. "fail" is only recorded and logged.
        if ("Y".equals(mRequest))
            requestBluetoothScan(mCode);
        else {
            MPSLog.d("C030 - 장비 검색 - 밴드 검색 취소");
            requestBluetoothStop();
        }

        return true;
    }

    private boolean func_s_true_c035(final String type, final String code, final String version, String desc, JSONObject p) throws JSONException {
        MPSLog.d("C035 - 블루투스연결 - 밴드 등록여부");

        commonUtils.externalBandLog("### DOFIT (A)", "func_s_true_c035() => params: " + p.toString() + ", mMPSDeviceScanner.isScanning(): " + mMPSDeviceScanner.isScanning());

        // Scanning is stopped and the scanner callbacks are cleared, so late scan results do not
        // reach this activity while registration is checked.
        if (mMPSDeviceScanner.isScanning()) {
            mMPSDeviceScanner.stopScan();
            mMPSDeviceScanner.setMPSDeviceScannerCallbacks(null);
        }

        String address = mBandUtils.getMemberBandAddress();

        // 등록된 밴드가 있다면
        if (address != null && !"".equalsIgnoreCase(address)) {

            try {
                JSONObject params = new JSONObject();
                params.put("conn", "Y");

                InterfaceJsonVO nativeData = InterfaceJsonVO.Builder()
                        .setType(type)
                        .setCode(code)
                        .setParams(params)
                        .setReturn(false)
                        .setDesc(desc)
                        .build();

                MPSLog.d("isBandRegistered ----------> " + nativeData.toString());

                callJavascript(nativeData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    private boolean func_s_true_c036(final String type, final String code, final String version, String desc, JSONObject p) throws JSONException {

        MPSLog.d("C036 - 운동관리 메인 - 칼로리/걸음수 요청");
        mDeviceType = "C036";

        String macAddress = mBandUtils.getMemberBandAddress();
        MPSLog.d("macAddress: " + macAddress);

        // An empty band address or a missing connection returns false without syncing or replying.
        if ("".equals(macAddress)) return false;

        if (!mBandUtils.isBandConnection()) return false;

        // A sync is forced only when "force" is present and equals "Y"; otherwise force stays
        // false.
        boolean force = false;
        if (p.has("force"))
            force = "Y".equals(p.getString("force"));

        MPSLog.d("### BAND_SYNC", "requestBandSync() :: C036 Call");
        requestBandSync(force);

        // Calories and steps are read from the cached activity information right after the sync
        // request and sent as kcal and steps.
        ActivityInformation info = mBandUtils.mDFManager.mActivityInformation;
        Integer calories = info.getCalories();
        Integer steps = info.getSteps();

        MPSLog.d("calories: " + calories);
        MPSLog.d("steps: " + steps);

        JSONObject params = new JSONObject();
        params.put("kcal", calories);
        params.put("steps", steps);

        InterfaceJsonVO nativeData = InterfaceJsonVO.Builder()
                .setType("S")
                .setCode("C036")
                .setParams(params)
                .setReturn(false)
                .setDesc("칼로리/걸음수")
                .build();

        MPSLog.d(">>>", nativeData.toString());

        callJavascript(nativeData);

        return true;
    }

    private boolean func_s_true_c037(final String type, final String code, final String version, String desc, JSONObject p) throws JSONException {
        MPSLog.d("C037 - 운동관리 메인 - 메뉴 진입");
        mDeviceType = "C037";

        String address = mBandUtils.getMemberBandAddress();
        // A reconnect is attempted only when a band is registered but not connected. If Bluetooth
        // is off, the user is asked to turn it on and false is returned without connecting.
        if (!"".equals(address) && !mBandUtils.isBandConnection()) {
            // 블루투스가 꺼져 있으면 켜기 요청
            if (!commonUtils.isBluetoothEnable()) {
                MPSLog.d("C037 - 운동관리 메인 - 메뉴 진입 - 블루투스 연결이 필요합니다.");
                commonUtils.requestBluetoothTurnOn(getApplicationContext());
                return false;
            } else {
                MPSLog.d("C037 - 운동관리 메인 - 메뉴 진입 - 블루투스 연결 요청 : " + address);
                requestBTConnect(address, true);
            }
        }

        return true;
    }

    private boolean func_s_true_c038(final String type, final String code, final String version, String desc, JSONObject p) throws JSONException {

        MPSLog.d("C038 - 운동관리 메인 - 메뉴 이탈");
        mDeviceType = "C038";

        // Both paths return true, so leaving the menu never changes the band connection.
        if (mBandUtils.isBandConnection())
            return true;

        return true;
    }

    private boolean func_s_true_c040(String type, final String code, String version, String desc, JSONObject p) throws JSONException {

        final String sound = p.getString("sound");

        if ("Y".equals(sound)) {

            MPSLog.d("### STT", "code: " + code + ", STT 요청 여부: " + sound);

            // The audio permission is checked each time. Whether recognition starts is left to
            // sttPermissionListener.
            TedPermission.with(getApplicationContext())
                    .setPermissionListener(sttPermissionListener)
                    .setPermissions(Manifest.permission.RECORD_AUDIO)
                    .check();
        } else {

            // stopListening is posted to the UI thread, and it is skipped when no recognizer
            // exists yet.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MPSLog.d("### STT", "code: " + code + ", STT 요청 여부: " + sound);

                    if (mSpeechRecognizer != null)
                        mSpeechRecognizer.stopListening();
                }
            });
        }

        return true;
    }

    /************************************ 체중계 ************************************/
    private boolean func_s_true_c050(String type, final String code, String version, String desc, JSONObject p) throws JSONException {
        MPSLog.d("C050 - 블루투스연결 - 체중계 연결");

        this.mCode = code;

        mRequest = p.getString("request");

        if (p.has("fail")) {
            mFail = p.getString("fail");
            if ("Y".equals(mFail))
                MPSLog.d("C050 - 장비 검색 - 혈압계 검색 - 체중계 검색 취소");
        }

        // The same scan entry point as the band scan is used, keyed by this command code.
        if ("Y".equals(mRequest)) {
            requestBluetoothScan(mCode);
        } else {
            requestBluetoothStop();
        }

        return true;
    }

    private boolean func_s_true_c053(String type, String code, String version, String desc, JSONObject p) throws JSONException {
        MPSLog.d("C053 - 블루투스연결 - 체중계 연결");

        // The body runs on the web view's thread, so the Bluetooth check, the popup and the
        // JavaScript calls happen there.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // 블루투스가 꺼져 있으면 켜기 요청
                if (!commonUtils.isBluetoothEnable()) {
                    MPSLog.d("C053 - 블루투스연결 - 체중계 연결 - 블루투스 연결이 필요합니다.");
                    commonUtils.requestBluetoothTurnOn(MainActivity.this.getApplicationContext());
                } else {
                    // The scale address is stored under a key made of the member nickname followed
                    // by the scale address suffix. An empty result means no scale is registered,
                    // and nothing happens.
                    String macAddress = mShared.getPreferences(mShared.getPreferences("SPC_MEMBER_NICKNAME") + DataShareUtils.SPC_WEIGHT_SCALE_DEVICE_ADDRESS);
                    MPSLog.d("체중계 MAC: " + macAddress);

                    if (!"".equals(macAddress)) {
                        // If connect() returns false, the user sees a popup, and the page gets
                        // "success":"N" only when the popup is clicked.
                        if (!mMPSBleDeviceManager.connect(BluetoothDeviceTypes.WEIGHT_SCALE, macAddress)) {

                            String msg = String.format(getString(R.string.text_bt_common_connect_failed),
                                    getDeviceName(BluetoothDeviceTypes.WEIGHT_SCALE));

                            openPopup("", msg, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // This reply is sent when the user dismisses the connection
                                    // failure popup.
                                    final String json = "{\"type\":\"S\", \"code\":\"C053\", \"params\":{\"success\":\"N\"}, \"return\":\"false\", \"desc\":\"체중계 연결 실패\"}";
                                    callJavascript(json);
                                    closeAllDialog();
                                }
                            });

                            return;
                        }

                        // Callbacks are set only after connect() reports success. On failure, the
                        // earlier return leaves any previous callbacks in place.
                        mMPSBleDeviceManager.setMpsBleDeviceManagerCallbacks(new MPSBleDeviceManagerCallbacks() {
                            @Override
                            public void onBindService() {

                            }

                            @Override
                            public void onBluetoothError(int errorCode) {

                            }

                            @Override
                            public void onChangedBluetoothState(boolean isEnable) {

                            }

                            @Override
                            public void onConnect(MPSBluetoothDevice mpsBluetoothDevice) {
                                String deviceName = getDeviceName(mpsBluetoothDevice.bluetoothDeviceTypes);
                                String msg = String.format(getString(R.string.text_bt_common_connected), deviceName);
                                Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
                                MPSLog.d("==========> 체중계 연결 성공 -" + msg);
                            }

                            @Override
                            public void onDisconnect(MPSBluetoothDevice mpsBluetoothDevice) {
                                String deviceName = getDeviceName(mpsBluetoothDevice.bluetoothDeviceTypes);
                                String msg = String.format(getString(R.string.text_bt_common_disconnected), deviceName);
                                Toast.makeText(MainActivity.this, msg, Toast.LENGTH_SHORT).show();
                                MPSLog.d("==========> 체중계 해제 성공 -" + msg);
                            }

                            @Override
                            public void onDiscoverCharacteristic(MPSBleCharacteristics mpsBleCharacteristics, MPSBluetoothDevice mpsBluetoothDevice) {

                            }

                            @Override
                            public void onPairingResult(boolean result) {
                                MPSLog.d("onParingResult #3 result:" + result);
                            }

                            @Override
                            public void onReceivedWeightMeasurement(final WeightMeasurementVO weightMeasurementVO) {
                                super.onReceivedWeightMeasurement(weightMeasurementVO);

                                MPSLog.d("-----> " + weightMeasurementVO.getWeight() + ", " + weightMeasurementVO.isStabilized() + ", " + weightMeasurementVO.isWeightRemoved());

                                // Only a reading that is both stabilized and has its weight
                                // removed is sent. Intermediate readings are logged and ignored.
                                if (weightMeasurementVO.isStabilized() && weightMeasurementVO.isWeightRemoved()) {
                                    MPSLog.d("측정체중 -----> " + weightMeasurementVO.getWeight());

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ControlCommand control = new ControlCommand(MainActivity.this, new CommandListener() {
                                                @Override
                                                public void onStart() {
                                                    showDialog();

                                                    // The scale is disconnected once the insert request
                                                    // starts, so each connection delivers at most one
                                                    // saved reading.
                                                    if (mMPSBleDeviceManager.isConnected())
                                                        mMPSBleDeviceManager.disconnect();
                                                }

                                                @Override
                                                public void onSuccess(String version, String type, String code, String desc) {
                                                    hiddenDialog();

                                                    mWebView.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            String json = "{\"type\":\"S\", \"code\":\"C053\", \"params\":{\"success\":\"Y\"}, \"return\":\"false\", \"desc\":\"체중측정 완료 \"}";
                                                            MPSLog.d(json);
                                                            callJavascript(json);
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onFail(String version, String type, String code, String msg) {

                                                    // With an empty message, no popup is shown and
                                                    // nothing is sent to the page.
                                                    if (!"".equals(msg)) {
                                                        openPopup("", msg, null);
                                                        mWebView.post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                String json = "{\"type\":\"S\", \"code\":\"C053\", \"params\":{\"success\":\"N\"}, \"return\":\"false\", \"desc\":\"체중측정 완료 \"}";
                                                                callJavascript(json);
                                                            }
                                                        });
                                                    }
                                                }

                                                @Override
                                                public void onFinish() {
                                                    hiddenDialog();
                                                }
                                            });

                                            try {

                                                String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
                                                // Calendar.MONTH is zero-based, so 1 is added to get
                                                // 01 to 12 before padding.
                                                String month = commonUtils.getTwoDecimalFormat(Calendar.getInstance().get(Calendar.MONTH) + 1);
                                                String day = commonUtils.getTwoDecimalFormat(Calendar.getInstance().get(Calendar.DATE));
                                                String hour = commonUtils.getTwoDecimalFormat(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
                                                String minute = commonUtils.getTwoDecimalFormat(Calendar.getInstance().get(Calendar.MINUTE));
                                                String second = commonUtils.getTwoDecimalFormat(Calendar.getInstance().get(Calendar.SECOND));

                                                // recordDate is built as yyyyMMdd and recordTime as
                                                // HHmmss from the padded fields, with the hour on a
                                                // 24-hour clock.
                                                String recordDate = year + month + day;
                                                String recordTime = hour + minute + second;

                                                JSONObject jsonObject = new JSONObject();
                                                jsonObject.put("type", "N");
                                                jsonObject.put("code", "11-2");
                                                JSONObject params = new JSONObject();
                                                jsonObject.put("params", params);
                                                params.put("recordCode", "3501");
                                                JSONArray listArray = new JSONArray();
                                                params.put("list", listArray);

                                                JSONObject listObj = new JSONObject();
                                                listObj.put("recordDate", recordDate);
                                                listObj.put("recordTime", recordTime);

                                                // The pattern ".#" keeps at most one fraction digit
                                                // and no leading zero: 72.36 becomes "72.4", 70.0
                                                // becomes "70", and 0.5 becomes ".5".
                                                DecimalFormat df = new DecimalFormat(".#");
                                                listObj.put("recordWeightValue", df.format(weightMeasurementVO.getWeight()));
                                                listArray.put(listObj);

                                                MPSLog.d(">>>", jsonObject.toString());

                                                // 직전에 보낸 측정값과 같으면 다시 저장하지 않음
                                                if (jsonObject.toString().equals(mShared.getPreferences("WEIGHT_HISTORY"))) {
                                                    mWebView.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            final String json = "{\"type\":\"S\", \"code\":\"C053\", \"params\":{\"success\":\"N\"}, \"return\":\"false\", \"desc\":\"체중측정 완료 \"}";
                                                            callJavascript(json);
                                                        }
                                                    });
                                                } else {
                                                    // The history is written before the range check, so
                                                    // an out-of-range reading is also remembered and
                                                    // blocks an identical resend within the same second.
                                                    mShared.savePreferences("WEIGHT_HISTORY", jsonObject.toString());

                                                    // Readings below 20 or above 250 are rejected; 20
                                                    // and 250 themselves pass. A rejected reading closes
                                                    // the dialog, drops the scale connection, shows the
                                                    // formatted value and reports "success":"N" without
                                                    // calling requestWeightInsert.
                                                    if (weightMeasurementVO.getWeight() < 20 || weightMeasurementVO.getWeight() > 250) {
                                                        hiddenDialog();

                                                        if (mMPSBleDeviceManager.isConnected())
                                                            mMPSBleDeviceManager.disconnect();

                                                        String msg = String.format(getString(R.string.text_weight_invaild_range), df.format(weightMeasurementVO.getWeight()));

                                                        openPopup("", msg, null);

                                                        final String json = "{\"type\":\"S\", \"code\":\"C053\", \"params\":{\"success\":\"N\"}, \"return\":\"false\", \"desc\":\"체중측정 완료 \"}";
                                                        callJavascript(json);

                                                        return;
                                                    }

                                                    // Only the "params" part of the request is passed on
                                                    // to the insert. The type "N" and code "11-2" are
                                                    // given separately.
                                                    control.requestWeightInsert("N", "11-2", "", jsonObject.getJSONObject("params"));
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            }
        });

        return true;
    }

    /**
     * Handles C055. It answers the page at once with whether a scale address is stored for the
     * current nickname, then separately asks the server for the pairing list to refresh the stored
     * scale pairing key. The JavaScript answer does not wait for the server call.
     */
    private boolean func_s_true_c055(String type, String code, String returnValue, String desc, JSONObject params) throws JSONException {
        MPSLog.d("C055 - 블루투스연결 - 체중계 등록여부");
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // The stored address key is the member nickname followed by the scale address
                // suffix, so each nickname keeps its own scale address.
                String deviceAdr = mShared.getPreferences(mShared.getPreferences("SPC_MEMBER_NICKNAME") + DataShareUtils.SPC_WEIGHT_SCALE_DEVICE_ADDRESS);
                // A null or empty stored address both count as not registered and give "N"; any
                // other value gives "Y".
                String isRegister = (deviceAdr != null) && (!"".equalsIgnoreCase(deviceAdr)) ? "Y" : "N";


                // Built by string concatenation, so a quote or backslash in type, code or desc
                // ends up unescaped in the JSON sent to the page.
                String jsonString =
                        "{\"type\":\"" + type + "\", " +
                                "\"code\":\"" + code + "\", " +
                                "\"params\":{\"conn\":\"" + isRegister + "\"}, " +
                                "\"return\":\"false\", " +
                                "\"desc\":\"" + desc + "\"}";

                MPSLog.d("----------> " + jsonString);
                callJavascript(jsonString);
            }
        });

        ControlCommand command = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String data) {
                hiddenDialog();
                try {

                    JSONObject jsonObject = new JSONObject(data);

                    JSONArray jsonArray = jsonObject.getJSONObject("body").getJSONArray("list");

                    // Only the first list entry whose deviceCateCode is "8003" is stored. If there
                    // is no such entry, or the list is empty, the previously stored pairing key
                    // stays unchanged.
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject pairingObject = jsonArray.getJSONObject(i);
                            if ("8003".equals(commonUtils.getJsonValue(pairingObject, "deviceCateCode", ""))) {
                                String pairingDevicePk = commonUtils.getJsonValue(pairingObject, "pairingDevicePk", "");
                                SharedPreferencesControl.shared().savePreferences("SPC_WEIGHT_PAIRING_PK", pairingDevicePk);
                                break;
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String type, String code, String desc, String data) {
                hiddenDialog();
                SharedPreferencesControl control = SharedPreferencesControl.shared();
                control.savePreferences("SPC_WEIGHT_PAIRING_PK", "");
                control.savePreferences(MainActivity.mShared.getPreferences("SPC_MEMBER_NICKNAME") + DataShareUtils.SPC_WEIGHT_SCALE_DEVICE_ADDRESS, "");
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });
        command.requestPairingList("S", "C055", "체중계 등록여부", null);

        return true;
    }

    /**
     * C090 가입코드 조회
     */
    private boolean func_s_true_c090(String type, String code, String returnValue, String desc, JSONObject params) throws JSONException {
        MPSLog.d("C090 가입코드 요청");
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // The join-code check type and its description are sent only when
                // JOIN_CODE_CHECK_YN is exactly "Y". Any other value sends the flag alone with a
                // fixed description.
                String jsonString = "";
                if ("Y".equals(BaseConstants.JOIN_CODE_CHECK_YN)) {
                    jsonString =
                            "{\"type\":\"S\", " +
                                    "\"code\":\"C090\", " +
                                    "\"params\":{\"joinCodeCheckYn\":\"" + BaseConstants.JOIN_CODE_CHECK_YN + "\", " +
                                    "\"joinCodeCheckType\":\"" + BaseConstants.JOIN_CODE_CHECK_TYPE + "\", " +
                                    "\"partnerPk\":\"" + BaseConstants.APP_PARTNER_CODE + "\", " +
                                    "\"svcTypeCode\":\"3801\"}, " +
                                    "\"return\":\"false\", " +
                                    "\"desc\":\"" + BaseConstants.JOIN_CODE_CHECK_TYPE_DESC + "\"}";
                } else {
                    jsonString =
                            "{\"type\":\"S\", " +
                                    "\"code\":\"C090\", " +
                                    "\"params\":{\"joinCodeCheckYn\":\"" + BaseConstants.JOIN_CODE_CHECK_YN + "\", " +
                                    "\"partnerPk\":\"" + BaseConstants.APP_PARTNER_CODE + "\", " +
                                    "\"svcTypeCode\":\"3801\"}, " +
                                    "\"return\":\"false\", " +
                                    "\"desc\":\"가입코드 인증 없음\"}";
                }
                callJavascript(jsonString);
            }
        });
        return true;
    }

    /**
     * C093 운동(무료) 화면 실행
     */
    private boolean func_s_true_c093(String type, String code, String returnValue, String desc, JSONObject params) throws JSONException {
        // getString throws JSONException when "status" is absent, and the exception leaves this
        // method before the activity is started.
        MPSLog.d("func_s_true_c093 status:" + params.getString("status"));

        // Request code 38 is what the result handler must match to recognise the return from this
        // screen.
        startActivityForResult(new Intent(this, ExerciseFreeMainActivity.class), 38);

        return true;
    }

    /**
     * C094 바코드인식
     */
    private boolean func_s_true_c094(String type, String code, String returnValue, String desc, JSONObject params) throws JSONException {
        MPSLog.d("func_s_true_c094");

        try {

            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), QrCodeReaderActivity.class);
            // SINGLE_TOP reuses the reader if it is already at the top of the stack instead of
            // stacking a second one.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("RequestId", params.getString("RequestId"));
            // Request code 33 identifies the barcode result. If "RequestId" is missing, the
            // exception is logged and no reader is started.
            startActivityForResult(intent, 33);

        } catch (Exception e) {
            MPSLog.i("[func_s_true_c094] " + e.getMessage());
        }
        return true;
    }

    /**
     * C130 밴드 알림설정
     */
    private boolean func_s_true_c130(String type, String code, String returnValue, String desc, JSONObject params) throws JSONException {
        MPSLog.d("func_s_true_c130");
        try {
            // An empty params object is a read request that answers with the band settings. Any
            // key present makes it a write that needs all four alarm keys; a missing key throws,
            // is only logged, and nothing is saved.
            if (params.length() == 0) {
                UserData mUserData = mBandUtils.getBandUserSettings();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("stepTarget", mUserData.getStepTarget());                //걸음수 목표
                jsonObject.put("caloriesTarget", mUserData.getCaloriesTarget());        //칼로리소모 목표
                jsonObject.put("call", (mUserData.getAncsPhone() == 1) ? "Y" : "N");    //알림설정 - 전화
                jsonObject.put("sms", (mUserData.getAncsSms() == 1) ? "Y" : "N");         //알림설정 - 메시지
                jsonObject.put("kakao", (mUserData.getAncsKakao() == 1) ? "Y" : "N");   //알림설정 - 카카오톡
                jsonObject.put("secondwind", (mUserData.getAncsSecondWind() == 1) ? "Y" : "N"); //알림설정 - 세컨드윈드
                callJavascript(
                        InterfaceJsonVO.Builder()
                                .setType(type)
                                .setCode(code)
                                .setParams(jsonObject)
                                .setReturn(returnValue)
                                .setDesc(desc)
                                .build()
                );

            } else {
                UserData.getInstance();
                // Only an exact, case-sensitive "Y" turns an alarm on (1); every other value turns
                // it off (0).
                int ancsPhone = ("Y".toUpperCase().equals(params.getString("call"))) ? 1 : 0;
                int ancsSms = ("Y".toUpperCase().equals(params.getString("sms"))) ? 1 : 0;
                int ancsKakao = ("Y".toUpperCase().equals(params.getString("kakao"))) ? 1 : 0;
                int ancsSencondWind = ("Y".toUpperCase().equals(params.getString("secondwind"))) ? 1 : 0;
                mBandUtils.saveBandAlarmSettings(ancsPhone, ancsSms, ancsKakao, ancsSencondWind);
            }
        } catch (Exception e) {
            MPSLog.i("[func_s_true_c130] " + e.getMessage());
        }
        return true;
    }

    /**
     * C140 23-4 요청 호출
     */
    private boolean func_s_false_c140(String type, String code, String returnValue, String desc, JSONObject params) throws JSONException {
        MPSLog.d("func_s_false_c140");

        try {

            // Forwards to the 23-4 handler with an empty params object and a single-space desc.
            func_n_true_23_4("N", "23-4", "true", " ", new JSONObject());

        } catch (Exception e) {
            MPSLog.i("[func_s_false_c140] " + e.getMessage());
        }
        return true;
    }

    /**
     * 설문완료 후 메인 화면 이동
     */
    private boolean func_s_false_c141(String type, String code, String returnValue, String desc, JSONObject params) throws JSONException {
        MPSLog.d("func_s_false_c141");

        try {
            MPSLog.d("======================>>>>>>>>> done check survey");
            moveToPage("/html/main.html");

        } catch (Exception e) {
            MPSLog.i("[func_s_false_c141] " + e.getMessage());
        }
        return true;
    }

    /**
     * 밴드 연동상태 반환
     * 핸들러함수 아님
     */
    private JSONObject getDeviceStatusJson() {
        JSONObject deviceStatusJson = null;
        try {
            String lastSync = mBandUtils.getMemberBandLastSync();
            String macAddress = mBandUtils.getMemberBandAddress();
            String bandName = mBandUtils.getMemberBandName();
            DeviceStatus deviceStatus = DeviceStatus.getInstance();
            deviceStatusJson = new JSONObject();
            String connection = mBandUtils.isBandConnection() ? "Y" : "N";
            deviceStatusJson.put("connection", connection);
            deviceStatusJson.put("macAddress", macAddress);
            deviceStatusJson.put("batteryLevel", String.valueOf(deviceStatus.getBatteryLevel()));
            // A battery level above 100 is read as charging, so values over 100 mean charging, not
            // a percentage.
            deviceStatusJson.put("isCharging", (deviceStatus.getBatteryLevel() > 100) ? "Y" : "N");
            deviceStatusJson.put("LastSyncTime", lastSync);
            deviceStatusJson.put("bandName", bandName);

        } catch (Exception e) {
            MPSLog.e(e.getMessage());
            deviceStatusJson = new JSONObject();
        }
        return deviceStatusJson;
    }

    /**
     * C132 동기화
     */
    private boolean func_s_true_c132(String type, String code, String returnValue, String desc, JSONObject params) throws JSONException {
        MPSLog.d("func_s_true_c132");
        // The final true asks for the band link status to be included with the sync answer.
        callJavascriptC132(type, code, returnValue, desc, true);    //밴드 연동정보와 함께 사용
        return true;
    }

    /**
     * C133 모바일앱 마지막 동기화 데이터 요청
     */
    private boolean func_s_true_c133(String type, String code, String returnValue, String desc, JSONObject params) throws JSONException {
        MPSLog.d("func_s_true_c133");
        try {
            sendLastSyncTime(mBandUtils.getMemberBandLastSync());
        } catch (Exception e) {
            MPSLog.i("[func_s_true_c133] " + e.getMessage());
        }
        return true;
    }

    /**
     * C134 밴드 목표설정
     */
    private boolean func_s_true_c134(String type, String code, String returnValue, String desc, JSONObject params) throws JSONException {
        MPSLog.d("func_s_true_c134");
        try {
            // As in C130, empty params reads the targets back to the page. Otherwise both targets
            // must be present as integer strings; a missing or non-numeric value throws, is only
            // logged, and nothing is saved.
            if (params.length() == 0) {
                UserData mUserData = mBandUtils.getBandUserSettings();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("stepTarget", mUserData.getStepTarget());                //걸음수 목표
                jsonObject.put("caloriesTarget", mUserData.getCaloriesTarget());        //칼로리소모 목표
                callJavascript(
                        InterfaceJsonVO.Builder()
                                .setType(type)
                                .setCode(code)
                                .setParams(jsonObject)
                                .setReturn(returnValue)
                                .setDesc(desc)
                                .build()
                );

            } else {
                int stepTarget = Integer.valueOf(params.getString("stepTarget"));
                int caloriesTarget = Integer.valueOf(params.getString("caloriesTarget"));
                mBandUtils.saveBandTargetSettings(stepTarget, caloriesTarget);
            }
        } catch (Exception e) {
            MPSLog.i("[func_s_true_c134] " + e.getMessage());
        }
        return true;
    }

    /**
     * Used when a band sync fails; the web view is switched to the message view.
     */
    private void onBandSyncFail(Throwable e) {
        MPSLog.e(e.getMessage());
        changeMessageView(mWebView);
    }

    /**
     * Menu codes 4513 to 4515 report the band connection and then start a sync without forcing it.
     * 4516 only reports the connection. Unlike most handlers, this one returns false for other
     * codes, when "menuCode" is missing, or when the sync request returns false.
     */
    private boolean func_s_true_c137(String type, String code, String returnValue, String desc, JSONObject params) throws JSONException {
        MPSLog.d("func_s_true_c137");
        boolean bResult = false;
        try {
            String menuCode = params.getString("menuCode");
            switch (menuCode) {
                case "4513":
                case "4514":
                case "4515":
                    callJavascriptC131(mBandUtils.isBandConnection());
                    bResult = requestBandSync(false);
                    break;
                case "4516":
                    callJavascriptC131(mBandUtils.isBandConnection());
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            MPSLog.e("[func_s_true_c137] " + e.getMessage());
            MPSLog.e(e);
        }
        return bResult;
    }

    /**
     * C138 밴드 목표설정
     */
    private boolean func_s_true_c138(String type, String code, String returnValue, String desc, JSONObject params) throws JSONException {
        MPSLog.d("func_s_true_c138");
        try {
            if (params.length() == 0) {
                UserData mUserData = mBandUtils.getBandUserSettings();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("stepTarget", mUserData.getStepTarget());                //걸음수 목표
                jsonObject.put("caloriesTarget", mUserData.getCaloriesTarget());        //칼로리소모 목표
                callJavascript(
                        InterfaceJsonVO.Builder()
                                .setType(type)
                                .setCode(code)
                                .setParams(jsonObject)
                                .setReturn(returnValue)
                                .setDesc(desc)
                                .build()
                );
            } else {
                int stepTarget = Integer.valueOf(params.getString("stepTarget"));
                int caloriesTarget = Integer.valueOf(params.getString("caloriesTarget"));
                mBandUtils.saveBandTargetSettings(stepTarget, caloriesTarget);
            }
        } catch (Exception e) {
            MPSLog.i("[func_s_true_c138] " + e.getMessage());
        }
        return true;
    }

    /**
     * C160 체크기 BLE 스캔 시작/종료
     */
    private boolean func_s_true_c160(String type, String code, String returnValue, String desc, JSONObject params) throws JSONException {
        MPSLog.d("func_s_true_c160");

        try {

            String request = params.getString("request");
            MPSLog.d("MainAtc - func_s_true_c160() => request: " + request);

            // Only an exact "Y" starts a scan; any other value, including an empty one, stops it.
            // The request code is passed so the scan results are reported under C160.
            if ("Y".equals(request)) {
                //[블루투스 스캔]
                requestBluetoothScan(code);
            } else {
                //[블루투스 스캔 중지]
                requestBluetoothStop();
            }

        } catch (Exception e) {
            MPSLog.i("[func_s_true_c160] " + e.getMessage());
        }
        return true;
    }

    /**
     * C161 블루투스연결(체커기) - 약꾹
     */
    private boolean func_s_true_c161(String type, String code, String returnValue, String desc, JSONObject params) throws JSONException {
        MPSLog.d("C161 - 블루투스 등록/해제 - 약꾹");

        // All three keys are required. deviceName is read only so that a missing key throws, even
        // though its value is not used.
        String deviceAddress = params.getString("macAddress");
        String req = params.getString("connection");    //Y: 연결, N: 해제
        params.getString("deviceName");

        MPSLog.d("### CHECKER/MAIN", "func_s_true_c161() =>SPC_CHECKER_PAIRING_PK: " + mShared.getPreferences("SPC_CHECKER_PAIRING_PK", "") + ", SPC_CHECKER_ADDRESS: " + mShared.getPreferences("SPC_CHECKER_ADDRESS", ""));

        // For "Y" with Bluetooth off, the loading dialog is shown but no connection is attempted,
        // and the method still returns true.
        if ("Y".equals(req)) {
            //[연결요청]
            showLoadingDialog();
            //[블루투스 사용 여부 확인]
            if (commonUtils.isBluetoothEnable()) {

                // 체커기 연결 시도
                if (mCheckerUtils == null) {
                    mCheckerUtils = CheckerUtils.shared();
                }

                // An already connected checker is not reconnected. It is only located and has its
                // battery read, and the method returns false instead of true.
                if (mCheckerUtils.isConnected()) {
                    mCheckerUtils.findDevice();
                    mCheckerUtils.readBatteryLevel();
                    return false;
                } else {
                    MPSLog.d("MainAct - func_s_true_c161 => bluetooth adapter status: " + commonUtils.isBluetoothEnable());
                    mCheckerUtils.connect(deviceAddress);
                }

            }

        } else {

            //[해제요청]
            // 체커기 해제
            // isYakookRegistered = false 설정
            if (mCheckerUtils != null) {
                mCheckerUtils.disconnect();
                mCheckerUtils = null;
            }

            ControlCommand command = new ControlCommand(MainActivity.this, new CommandListener() {
                @Override
                public void onStart() {
                    showDialog();
                }

                @Override
                public void onSuccess(String type, String code, String desc, String data) {
                    hiddenDialog();
                    stopScanForConnectYakook();

                    /* 약꾹 해제완료: 등록 정보 초기화 */
                    isYakookRegistered = false;
                    mShared.savePreferences("SPC_CHECKER_PAIRING_PK", "");
                    mShared.savePreferences("SPC_CHECKER_ADDRESS", "");

                    String jsonString =
                            "{\"type\":\"" + type + "\", " +
                                    "\"code\":\"" + code + "\", " +
                                    "\"params\":" + data + ", " +
                                    "\"return\":\"false\", " +
                                    "\"desc\":\"" + desc + "\"}";
                    callJavascript(jsonString);
                }

                @Override
                public void onFail(String type, String code, String desc, String data) {
                    hiddenDialog();
                }

                @Override
                public void onFinish() {
                    hiddenDialog();
                }
            });
            //[해제 인터페이스 호출]
            try {
                // The pairing key is read before any server reply clears it. If nothing is stored,
                // the depairing is sent with whatever value getPreferences returns for a missing
                // key.
                String pairingDevicePk = mShared.getPreferences("SPC_CHECKER_PAIRING_PK");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", "N");
                jsonObject.put("code", "17-2");
                JSONObject jsonParams = new JSONObject();
                jsonParams.put("pairingDevicePk", pairingDevicePk);
                jsonObject.put("params", jsonParams);
                jsonObject.put("return", "false");
                jsonObject.put("desc", "페어링 해제");
                MPSLog.d(">>>", jsonObject.toString());

                // Only the params object is passed on; the surrounding envelope is built for the
                // log line above.
                command.requestDeviceDepairing("N", "17-2", "페어링 해제", jsonObject.getJSONObject("params"));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    /**
     * C162 약꾹 팝업 다시보지않기 정보 저장 - 약꾹
     */
    private boolean func_s_true_c162(String type, String code, String returnValue, String desc, JSONObject params) throws JSONException {
        MPSLog.d("C162 - 약꾹 팝업 다시보지않기 정보 저장 - 약꾹");

        // The value is stored as received, without checking it against Y/N.
        String medicineTakePopup = params.getString("medicineTakePopup");    //Y: 팝업완료, N-팝업초기상태
        mShared.savePreferences("SPC_MEDICINE_TAKE_POPUP", medicineTakePopup);

        return true;
    }

    /**
     * C163 히스토리 요청(동기화) - 약꾹
     */
    private boolean func_s_true_c163(String type, String code, String returnValue, String desc, JSONObject params) throws JSONException {

        MPSLog.d("C163 - 히스토리 요청(동기화) - 약꾹");
        yakookRequestHistorySync();
        return true;
    }

    /**
     * C164 복약 스케줄 등록 - 약꾹
     */
    private boolean func_s_true_c164(String type, String code, String returnValue, String desc, JSONObject params) throws JSONException {

        MPSLog.d("C164 - 복약 스케줄 등록 - 약꾹");

        //--------------------------------
        // 약(소리) 발생
        //--------------------------------
        CommonUtils.playSoundMediaFile(0L, R.raw.s_rcv, 1);

        // The shared checker instance is fetched on demand, so this works even when no connect
        // request came first.
        if (mCheckerUtils == null) {
            mCheckerUtils = CheckerUtils.shared();
        }
        mCheckerUtils.deleteSchedule();

        return true;
    }

    /**
     * C165 기기 연결 확인 - 약꾹
     */
    private boolean func_s_true_c165(String type, String code, String returnValue, String desc, JSONObject params) throws JSONException {
        MPSLog.d("C165 - 기기 연결 확인");
        try {

            String lastSyncTime = mShared.getPreferences("SPC_CHECKER_LAST_SYNC_TIME");
            // Defaults: the popup counts as not yet done ("N") and the schedule help is still
            // shown ("Y") until C162 or C167 store other values.
            String medicineTakePopup = mShared.getPreferences("SPC_MEDICINE_TAKE_POPUP", "N");
            String scheduleHelpView = mShared.getPreferences("SPC_SCHEDULE_HELP_VIEW", "Y");

            // With no checker instance, the page gets a not-connected answer with battery "0" and
            // the handler returns false. Otherwise it returns true.
            if (mCheckerUtils == null) {
                callJavascriptC165(false, "0", lastSyncTime, medicineTakePopup, scheduleHelpView, "기기 미연결");
                return false;
            }

            MPSLog.d("MainAct - func_s_true_c165 => isConnected: " + mCheckerUtils.isConnected());
            // When connected, no answer is sent from here; the reply is expected from the find and
            // battery reads that follow.
            if (mCheckerUtils.isConnected()) {
                mCheckerUtils.findDevice();
                mCheckerUtils.readBatteryLevel();
            } else {
                callJavascriptC165(false, "0", lastSyncTime, medicineTakePopup, scheduleHelpView, "기기 미연결");
            }
        } catch (Exception e) {
            MPSLog.e(e.toString());
        }
        return true;
    }

    /**
     * C166 복약 동기화 데이터 유무 확인 - 약꾹
     */
    private boolean func_s_true_c166(String type, String code, String returnValue, String desc, JSONObject params) throws JSONException {
        MPSLog.d("C166 - 복약 동기화 데이터 유무 확인 - 약꾹");

        return true;
    }

    /**
     * C167 약꾹 스케줄 등록 화면 진입 - 약꾹
     */
    private boolean func_s_false_c167(String type, String code, String returnValue, String desc, JSONObject params) throws JSONException {
        MPSLog.d("C167 - 약꾹 스케줄 등록 화면 진입 - 약꾹");
        // Entering the schedule screen once turns off the help view for later C165 answers.
        mShared.savePreferences("SPC_SCHEDULE_HELP_VIEW", "N");

        return true;
    }

    /**
     * C170 체크기 BLE 스캔 시작/종료 - 약꾹
     */
    private boolean func_s_true_c170(String type, String code, String returnValue, String desc, JSONObject params) throws JSONException {
        MPSLog.d("func_s_true_c170");

        try {

            String request = params.getString("request");
            MPSLog.d("MainAtc - func_s_true_c170() => request: " + request);

            if ("Y".equals(request)) {
                //[블루투스 스캔]
                requestBluetoothScan(code);
            } else {
                //[블루투스 스캔 중지]
                requestBluetoothStop();
            }

        } catch (Exception e) {
            MPSLog.i("[func_s_true_c170] " + e.getMessage());
        }

        return true;
    }
    Timer connectTimeout;

    private boolean func_s_true_c171(String type, String code, String params, String desc, JSONObject jsonObject) throws JSONException {
        MPSLog.d("C171 - 블루투스 연결/해제 - 체온계");

        String strMacAddress = jsonObject.getString("macAddress");  // 맥주소
        String strConnection = jsonObject.getString("connection");  // 연결여부
        String strDeviceName = jsonObject.getString("deviceName");  // 디바이스명
        if (mMPSDeviceScanner.isScanning()) {
            mMPSDeviceScanner.stopScan();
            mMPSDeviceScanner.setMPSDeviceScannerCallbacks(null);
        }

        if ("null".equals(strMacAddress)) {
            // 연결해제하기
            if (mMPSBleDeviceManager.isConnected()) {
                mMPSBleDeviceManager.disconnect();
            }
        } else {
            // 블루투스 연결
            if ("Y".equals(strConnection)) {
                showDialog();

                mMPSBleDeviceManager.connect(BluetoothDeviceTypes.HEALTH_THERMOMETER, strMacAddress);
                mMPSBleDeviceManager.setMpsBleDeviceManagerCallbacks(new MPSBleDeviceManagerCallbacks() {
                    @Override
                    public void onBindService() {
                    }

                    @Override
                    public void onConnect(final MPSBluetoothDevice deviceInfo) {
                        MPSLog.d("MainAct - onConnect() => 체온계 연결 완료");

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mShared.savePreferences(
                                        mShared.getPreferences(
                                                "SPC_MEMBER_NICKNAME") + DataShareUtils.SPC_TEMPERATURE_ADDRESS,
                                        deviceInfo.deviceAddress);
                                mShared.savePreferences(
                                        mShared.getPreferences(
                                                "SPC_MEMBER_NICKNAME") + DataShareUtils.SPC_TEMPERATURE_NAME,
                                        temperatureScanResult.get(deviceInfo.deviceAddress));
                            }
                        });

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 페어링
                                if ("C170".equals(mDeviceType)) {
                                    ControlCommand controlCommand = new ControlCommand(MainActivity.this, new CommandListener() {
                                        @Override
                                        public void onStart() {
                                            showDialog();
                                        }

                                        @Override
                                        public void onSuccess(String type, String code, String desc, String params) {
                                            hiddenDialog();

                                            try {
                                                MPSLog.d("-----> 체온계 등록(페어링) 성공");
                                                JSONObject body = new JSONObject(params).getJSONObject("body");

                                                String pairingDevicePk = body.getString("pairingDevicePk");     // pk
                                                String dhcDeviceId = body.getString("dhcDeviceId");    // 아이디
                                                String dhcDevicePw = body.getString("dhcDevicePw");    // 비밀번호

                                                SharedPreferencesControl shared = SharedPreferencesControl.shared();
                                                shared.init(getApplicationContext());
                                                shared.savePreferences("SPC_TEMPERATURE_PAIRING_PK", pairingDevicePk);
                                                shared.savePreferences("SPC_DHC_TEMPERATURE_DEVICE_ID", dhcDeviceId);
                                                shared.savePreferences("SPC_DHC_TEMPERATURE_DEVICE_PASSWORD", dhcDevicePw);

                                                if (mMPSBleDeviceManager.isConnected()) {
                                                    mMPSBleDeviceManager.disconnect();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            String result = "{\"type\":\"S\", \"code\":\"C171\", \"params\":{\"connection\":\"Y\"}, \"return\":\"false\", \"desc\":\"체온계 블루투스 연결 완료\"}";
                                            MPSLog.d(result);
                                            callJavascript(result);
                                        }

                                        @Override
                                        public void onFail(String type, String code, String desc, String params) {
                                            hiddenDialog();

                                            if (!"".equals(params)) {
                                                MainActivity.this.openPopup("", params, null);
                                            }
                                        }

                                        @Override
                                        public void onFinish() {
                                            hiddenDialog();

                                            if (mBluetoothDevice != null) {
                                                mBluetoothDevice.clear();
                                            }
                                        }
                                    });

                                    try {
                                        JSONObject paramObj = new JSONObject();
                                        paramObj.put("type", "N");
                                        paramObj.put("code", "17-1");
                                        paramObj.put("return", "true");
                                        paramObj.put("desc", "페어링 - 체온계");

                                        JSONObject params1 = new JSONObject();
                                        params1.put("deviceCateCode", "8006");

                                        if ("BC-03".equalsIgnoreCase(strDeviceName)) {
                                            params1.put("deviceMakerCode", "8109");
                                            params1.put("deviceModelCode", "8209");
                                        } else if ("THERMOCARE".equalsIgnoreCase(strDeviceName)) {
                                            params1.put("deviceMakerCode", "8108");
                                            params1.put("deviceModelCode", "8208");
                                        } else if ("Thermosafer".equalsIgnoreCase(strDeviceName) || strDeviceName.contains("Thermosafer")) {
                                            params1.put("deviceMakerCode", "8106");
                                            params1.put("deviceModelCode", "8206");
                                        } else {
                                            MPSLog.d("일치하는 Code가 없음");
                                            return;
                                        }

                                        params1.put("deviceSerialNo", deviceInfo.deviceAddress);
                                        params1.put("deviceAddress", deviceInfo.deviceAddress);

                                        paramObj.put("params", params1);
                                        MPSLog.d(">>>", paramObj.toString());

                                        controlCommand.requestDevicePairing("N", "17-1", "페어링 - 체온계", params1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onDisconnect(MPSBluetoothDevice deviceInfo) {
                        hiddenDialog();
                    }

                    @Override
                    public void onDiscoverCharacteristic(MPSBleCharacteristics mpsBleCharacteristics, MPSBluetoothDevice deviceInfo) {

                    }

                    @Override
                    public void onChangedBluetoothState(boolean available) {
                    }

                    @Override
                    public void onBluetoothError(int errorType) {
                        hiddenDialog();
                    }

                    @Override
                    public void onPairingResult(boolean isPairing) {
                        MPSLog.d("onParingResult #6 result:" + isPairing);
                    }
                });
            }
            // 블루투스 해제
            else {
                ControlCommand controlCommand = new ControlCommand(MainActivity.this, new CommandListener() {
                    @Override
                    public void onStart() {
                        showDialog();
                    }

                    @Override
                    public void onSuccess(String type, String code, String desc, String params) {
                        hiddenDialog();
                        // 연결 해제하기
                        if (mMPSBleDeviceManager.isConnected()) {
                            mMPSBleDeviceManager.disconnect();
                        }

                        mShared.savePreferences(
                                mShared.getPreferences(
                                        "SPC_MEMBER_NICKNAME") + DataShareUtils.SPC_TEMPERATURE_ADDRESS, "");
                        mShared.savePreferences(
                                mShared.getPreferences(
                                        "SPC_MEMBER_NICKNAME") + DataShareUtils.SPC_TEMPERATURE_NAME, "");

                        String result = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";
                        callJavascript(result);
                    }

                    @Override
                    public void onFail(String type, String code, String desc, String params) {
                        hiddenDialog();

                        String result = "{\"type\":\"S\", \"code\":\"C171\", \"params\":{\"connection\": \"Y\"}, \"return\":\"false\", \"desc\":\"블루투스 연결하기\"}";
                        callJavascript(result);

                        if (!"".equals(params)) {
                            MainActivity.this.openPopup("", params, null);
                        }
                    }

                    @Override
                    public void onFinish() {
                        hiddenDialog();
                    }
                });

                try {
                    String pairingDevicePk = mShared.getPreferences("SPC_TEMPERATURE_PAIRING_PK");

                    JSONObject paramObj = new JSONObject();
                    paramObj.put("type", "N");
                    paramObj.put("code", "17-2");
                    JSONObject params1 = new JSONObject();
                    params1.put("pairingDevicePk", pairingDevicePk);
                    paramObj.put("params", params1);
                    paramObj.put("return", "false");
                    paramObj.put("desc", "페어링 해제");
                    MPSLog.d(">>>", paramObj.toString());

                    controlCommand.requestDeviceDepairing("N", "17-2", "페어링 해제", paramObj.getJSONObject("params"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }

    private boolean func_s_true_c173(String type, String code, String params, String desc, JSONObject jsonObject) throws JSONException {
        String strRequest = jsonObject.getString("request");

        if ("Y".equals(strRequest)) {
            isForceDisconnect = false;

            // 타임아웃 (1MIN)
            connectTimeout = new Timer();
            connectTimeout.schedule(new TimerTask() {
                public void run() {
                    runOnUiThread(() -> {
                        MPSLog.d("MainAct.connectTimeout =>  체온계");
                        hiddenDialog();
                    });
                }
            }, (1000 * 60) * 1);

            mWebView.post(new ThermometerConnectTask(this));
        } else {
            // 연결 해제하기
            if (mMPSBleDeviceManager.isConnected()) {
                isForceDisconnect = true;
                mMPSBleDeviceManager.disconnect();
            }
        }

        return true;
    }

    private boolean func_s_true_c175(String type, String code, String params, String desc, JSONObject jsonObject) throws JSONException {
        MPSLog.d("C175 - 블루투스 연결 확인 - 체온계");

        mWebView.post(new Runnable() {
            @Override
            public void run() {
                String address = mShared.getPreferences(
                        mShared.getPreferences("SPC_MEMBER_NICKNAME") + DataShareUtils.SPC_TEMPERATURE_ADDRESS);

                String conn = "N";
                if (address != null && !"".equalsIgnoreCase(address)) {
                    conn = "Y";
                }

                String result = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":{\"conn\":\"" + conn + "\"}, \"return\":\"false\", \"desc\":\"" + desc + "\"}";
                MPSLog.d("----------> " + result);
                callJavascript(result);
            }
        });

        ControlCommand controlCommand = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();

                try {
                    JSONObject obj = new JSONObject(params);
                    JSONObject body = obj.getJSONObject("body");
                    JSONArray array = body.getJSONArray("list");

                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); ++i) {
                            JSONObject data = array.getJSONObject(i);

                            // 체온계 인터페이스 적용
                            String deviceCateCode = commonUtils.getJsonValue(data, "deviceCateCode", "");

                            if ("8006".equals(deviceCateCode)) {
                                String pairingDevicePk = commonUtils.getJsonValue(data, "pairingDevicePk", "");

                                SharedPreferencesControl shared = SharedPreferencesControl.shared();
                                shared.savePreferences("SPC_TEMPERATURE_PAIRING_PK", pairingDevicePk);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String type, String code, String desc, String params) {
                hiddenDialog();

                final SharedPreferencesControl shared = SharedPreferencesControl.shared();
                shared.savePreferences("SPC_TEMPERATURE_PAIRING_PK", "");
                shared.savePreferences(
                        mShared.getPreferences("SPC_MEMBER_NICKNAME") + DataShareUtils.SPC_TEMPERATURE_ADDRESS, "");
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });
        controlCommand.requestPairingList("S", "C175", "체온계 등록여부", null);

        return true;
    }

    private boolean func_s_false_c000(String type, String code, String params, String desc, final JSONObject jsonObject) throws JSONException {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MPSLog.d("MainAct - func_s_false_c000 => params: " + jsonObject.toString());

                try {
                    String webViewUrl = mWebView.getUrl();
                    MPSLog.d("---------------> mWebView.getUrl(): " + webViewUrl);

                    if (webViewUrl.contains("/exercise-interlock4.")
                            || webViewUrl.contains("/exercise-video3.")
                            || webViewUrl.contains("/exercise-free")) {
                        mWebView.clearHistory();
                    } else if (webViewUrl.contains("/exercise-write")) {
                        mWebView.onBackPressed();
                        mWebView.clearHistory();
                    } else if (webViewUrl.contains("html/join.")) {
                        // 이용약관 동의에서 왔을 경우 로그아웃
                        MPSLog.d("이용약관 동의 - BACK - 로그아웃");

                        SharedPreferencesControl shared = SharedPreferencesControl.shared();
                        shared.init(getApplicationContext());
                        if ("".equals(shared.getPreferences("SPC_MEMBER_ID"))
                                || "".equals(shared.getPreferences("SPC_MEMBER_PASSWORD"))) {
                            // 로그인 안됨
                        } else {
                            if (mBandUtils.isBandConnection()) {
                                mBandUtils.disconnect();
                            }

                            // 로그아웃
                            ControlCommand controlCommand = new ControlCommand(MainActivity.this, new CommandListener() {
                                @Override
                                public void onStart() {
                                    showDialog();
                                }

                                @Override
                                public void onSuccess(String type, String code, String desc, String params) {
                                    hiddenDialog();

                                    String result = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";
                                    deleteLocalUserInfo();
                                    callJavascript(result);
                                }

                                @Override
                                public void onFail(String type, String code, String desc, String params) {
                                    hiddenDialog();
                                    if (!"".equals(params)) {
                                        MainActivity.this.openPopup("", params, null);
                                    }
                                }

                                @Override
                                public void onFinish() {
                                    hiddenDialog();
                                }
                            });
                            controlCommand.requestAuthLogout("N", "1-2", "로그아웃", jsonObject);
                        }
                    } else {
                        mWebView.goBack();
                    }
                } catch (Exception e) {
                    mWebView.goBack();
                    MPSLog.d("MainAct - func_s_false_c000 => error log: " + e.toString());
                }
            }
        });
        return true;
    }

    private boolean func_s_false_c700(String type, String code, String params, String desc, JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("target")) {
            jsonObject.getString("target");

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebView.goBack();
                }
            });
        }

        return true;
    }

    private boolean func_s_true_c800(String type, String code, String params, String desc, JSONObject jsonObject) throws JSONException {
        MPSLog.d("MainAct - func_s_true_c800");

        String result = "{\"type\":\"S\", \"code\":\"C800\", \"params\":{\"subscriptLogYn\": \"" + mShared.getPreferences(DataShareUtils.SUBSCRIPT_LOG_YN, "N") + "\", \"bandLogYn\":\"" + mShared.getPreferences(DataShareUtils.BAND_LOG_YN, "N") + "\"}, \"return\":\"false\", \"desc\":\"로컬 로그 활성화/비활성화 여부\"}";
        callJavascript(result);

        return true;
    }

    private boolean func_s_false_c801(String type, String code, String params, String desc, JSONObject jsonObject) throws JSONException {
        if (jsonObject.has("subscriptLogYn")) {
            String subscriptLogYn = jsonObject.getString("subscriptLogYn");
            mShared.savePreferences(DataShareUtils.SUBSCRIPT_LOG_YN, subscriptLogYn);
        } else if (jsonObject.has("bandLogYn")) {
            String bandLogYn = jsonObject.getString("bandLogYn");
            mShared.savePreferences(DataShareUtils.BAND_LOG_YN, bandLogYn);
        }

        return true;
    }

    // 밴드 알림
    private boolean func_s_false_c802(String type, String code, String params, String desc, JSONObject jsonObject) throws JSONException {
        String message = "Find my DOFIT!";
        if (jsonObject.has("message")) {
            message = jsonObject.getString("message");
        }
        alertBandNotification(message, true);
        return true;
    }

    // 정보보기, 밴드 리셋
    private boolean func_s_false_c999(String type, String code, String params, String desc, JSONObject jsonObject) throws JSONException {

        MPSLog.d("func_s_false_c999");

        String category = "";
        if (jsonObject.has("category")) {
            // category값 lowercase로 일괄 변환
            category = jsonObject.getString("category").toLowerCase();
        }
        JSONObject json = new JSONObject();
        json.put("category", category);

        switch (category) {
            case "info": {
                // 정보보기
                json.put("OSVersion", System.getProperty("os.version"));        // OS 버전 (리눅스 커널)
                json.put("OSName", Build.VERSION.RELEASE);                      // OS 버전 (안드로이드 버전)
                json.put("OSAPILevel", Build.VERSION.SDK_INT);                  // OS API Level (안드로이드 전용)
                json.put("Device", Build.DEVICE);                               // Device (디바이스명)
                json.put("Model", Build.MODEL);                                 // Model (모델명)
                json.put("Prodct", Build.PRODUCT);                              // Product (제품명)
                json.put("Fingerprint", Build.FINGERPRINT);                     // Fingerprint (지문)
                json.put("APP", BaseConstants.APP_URL);                        // App URL
                json.put("API", BaseConstants.API_HOST);                       // API Host
                json.put("MemberId", SharedPreferencesControl.shared().getPreferences("SPC_MEMBER_ID"));                    // 회원 id
                json.put("AuthToken", SharedPreferencesControl.shared().getPreferences("SPC_MEMBER_AUTHTOKEN"));            // 회원 token
                json.put("PushToken", SharedPreferencesControl.shared().getPreferences("SPC_MEMBER_PUSHTOKEN"));            // 회원 PushToken

                //요청하는 권한
                try {
                    PermissionLookup permissionLookup = new PermissionLookup(getApplicationContext());
                    String[] request_permissions = permissionLookup.getAppPermission(PermissionType.ALL);
                    ArrayList<String> denied_permissions = TedPermission.getDeniedPermissions(getApplicationContext(), request_permissions);
                    Gson gson = new Gson();

                    String request_permissions_str = gson.toJson(request_permissions);
                    String denied_permissions_str = gson.toJson(denied_permissions);
                    json.put("requestPermission", request_permissions_str);
                    json.put("deniedPermission", denied_permissions_str);
                } catch (Exception ignored) {

                }


            }
            break;
            case "bandreboot": {
                // 밴드 리셋
                BandUtils.shared().getManger().turnOnBluetooth();

                BandUtils.shared().getManger().rebootBluetoothAdapter();

                BandUtils.shared().getManger().rebootDevice();
            }
            break;
        }

        json.put("success", "Y");
        String result = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + json + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";
        callJavascript(result);
        return true;
    }

    /**
     * Empties the stored auth token, id and password, and turns auto-login off.
     */
    private void clearLoginInfo() {
        SharedPreferencesControl pref = SharedPreferencesControl.shared();
        pref.init(getApplicationContext());
        pref.savePreferences("SPC_MEMBER_AUTHTOKEN", "");
        pref.savePreferences("SPC_MEMBER_ID", "");
        pref.savePreferences("SPC_MEMBER_PASSWORD", "");
        pref.savePreferences("SPC_MEMBER_AUTOLOGIN", false);
    }

    /**
     * 회원 로그아웃
     * C004
     * @return return true
     */
    public boolean func_s_false_c004(String type, String code, final String gubunCode, String cnt, JSONObject json) {
        MPSLog.d("C004 설정 - 로그아웃");

        ControlCommand cmd = new ControlCommand(this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();

                String resultString = InterfaceJsonVO.Builder()
                        .setType(type)
                        .setCode(code)
                        .setParams(params)
                        .setReturn(false)
                        .setDesc(desc)
                        .build()
                        .toString();
                // The auth token flag is cleared before the result is passed to the page.
                DataShareUtils.shared().HAS_VALID_AUTH_TOKEN = false;
                callJavascript(resultString);
            }

            @Override
            public void onFail(String type, String code, String desc, String params) {
                hiddenDialog();

                // A popup is shown only when the failure carries a non-empty message in params.
                if (!"".equals(params)) {
                    openPopup("", params, null);
                }
                // A desc of "423" also marks the auth token as invalid, even though logout failed.
                if ("423".equals(desc)) {
                    DataShareUtils.shared().HAS_VALID_AUTH_TOKEN = false;
                }
            }

            // Going to the index page happens here, not in onSuccess or onFail.
            @Override
            public void onFinish() {
                hiddenLoadingDialog();
                logoutPageEvent();
                webviewGotoIndex(true, true);
            }
        });
        // The dialog and result handling run in the listener; this method returns true without
        // waiting for the request.
        cmd.requestAuthLogout(type, code, cnt, json);

        return true;
    }

    /**
     * 자동로그인 설정
     * C005
     * @param remoteData autoLogin: Y 이면 자동로그인 설정, 그 외에는 해제
     * @return return true
     */
    private boolean func_s_false_c005(String type, String code, String user_id, String user_nm, JSONObject remoteData) throws JSONException {
        MPSLog.d("C005 설정 - 자동로그인" + remoteData.toString());

        // When autoLogin is absent the stored setting is left as is; any value other than "Y"
        // turns it off.
        if (remoteData.has("autoLogin")) {
            if ("Y".equals(remoteData.getString("autoLogin"))){
                mShared.savePreferences("SPC_MEMBER_AUTOLOGIN", true);
            } else {
                mShared.savePreferences("SPC_MEMBER_AUTOLOGIN", false);
            }
        }

        return true;
    }

    /**
     * C008
     * request가 N 이 아니면 마켓으로 이동
     * @return return true
     */
    private boolean func_s_false_c008(String type, String code, String is_violent, String cnt, JSONObject json) throws JSONException {
        // getString throws JSONException if request is missing; any value other than "N" opens the
        // store page.
        if ("N".equals(json.getString("request"))) {
            MPSLog.d("C008 설정 - 음성상담 종료");
        } else {
            MPSLog.d("C008 설정 - 마켓이동");
            try {
                // Opens this app's own store page through a market URI; a failure to start it is
                // caught and only printed.
                Intent intenet = new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + getPackageName()));
                startActivity(intenet);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * C009 기기 연결 중지
     * @return return true
     */
    private boolean func_s_false_c009(String type, String code, String user_id, String user_nm, JSONObject json) throws JSONException {
        MPSLog.d("C009 기기 연결 중지");

        try {
            hiddenDialog();
            // Errors while hiding the dialog or stopping the scan are caught and printed, so the
            // command still returns true.
            mBandUtils.stopScan();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * 혈압계 블루투스 연결 관련 - 페어링
     * C011
     *
     * @param json - address: "null" 이면 연결 종료
     *               conn: Y 이면 연결, 그 외에는 페어링 해제
     *
     * @return return true
     */
    private boolean func_s_false_c011(String type, String code, String desc, String cnt, JSONObject json) throws JSONException {
        MPSLog.d("C011 - 블루투스연결 - 혈압계 등록");

        // Both address and conn must be present, since getString throws JSONException when a key
        // is missing.
        String address = json.getString("address");
        final String mConn = json.getString("conn");

        // 기기 스캔을 중지합니다.
        if (mMPSDeviceScanner.isScanning()) {
            mMPSDeviceScanner.stopScan();
            mMPSDeviceScanner.setMPSDeviceScannerCallbacks(null);
        }

        // Compares with the text "null" sent in the JSON, not a Java null; this value only
        // disconnects an active link and returns.
        if ("null".equals(address)) {
            if(mMPSBleDeviceManager.isConnected()){
                mMPSBleDeviceManager.disconnect();
            }

            return true;
        }

        // Only "Y" starts pairing; every other conn value sends an unpair request to the server.
        if ("Y".equals(mConn)) { // 혈압계 페어링 등록인 경우
            MPSLog.d("-----------> Y");

            showDialog();

            // A new Timer is made for each pairing attempt and kept in connectTimeout so the
            // callbacks can cancel it.
            connectTimeout = new Timer();
            // The task runs on the Timer's background thread, so it only disconnects there and
            // posts the popup to the UI thread.
            connectTimeout.schedule(new TimerTask() {
                @Override
                public void run() {
                    mMPSBleDeviceManager.disconnect();

                    // Dialogs must be opened on the UI thread, not on the Timer thread.
                    runOnUiThread( new Runnable() {
                        @Override
                        public void run() {
                            openPopup("", getString(R.string.text_bt_common_pairing_timeout),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Steps back two entries in the web history when they
                                            // exist; otherwise it only logs and still closes the
                                            // dialogs.
                                            if(mWebView.canGoBackOrForward(-2)) {
                                                mWebView.goBackOrForward(-2);
                                            } else {
                                                MPSLog.d("WebView.canGoBackOrForward(-2) is false");
                                            }
                                            closeAllDialog();
                                        }
                                    }
                            );
                        }
                    });
                }
            }, 1000*60);  // 1분 60000

            mMPSBleDeviceManager.connect(BluetoothDeviceTypes.BLOOD_PRESSURE_MONITOR, address);

            // Callbacks for this pairing session are registered after connect is called.
            mMPSBleDeviceManager.setMpsBleDeviceManagerCallbacks(new MPSBleDeviceManagerCallbacks() {
                @Override
                public void onConnect(MPSBluetoothDevice device) {
                    if (mIsMedicalCertification) {
                        String message = String.format(getString(R.string.text_bt_common_disconnected), getDeviceName(device.bluetoothDeviceTypes));
                        Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onDisconnect(MPSBluetoothDevice device) {
                    MPSLog.d("혈압 연결 종료 onDisconnect");

                    if (mIsMedicalCertification) {
                        String message = String.format(getString(R.string.text_bt_common_disconnected), getDeviceName(device.bluetoothDeviceTypes));
                        Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
                    }

                    // The progress dialog is hidden on every disconnect, whether pairing worked or
                    // not.
                    hiddenDialog();

                    // Cancels the 60 000 ms timer so the timeout popup cannot appear after this
                    // disconnect has already been handled.
                    connectTimeout.cancel();

                    // Without a device or its BluetoothDevice, neither the success nor the failure
                    // handler runs; only the dialog and timer are cleaned up.
                    if( device != null){
                        MPSLog.d("device.deviceAddress:" + device.deviceAddress);
                        if( device.bluetoothDevice != null) {
                            MPSLog.d("device.bluetoothDevice.getBondState():" + device.bluetoothDevice.getBondState());
                            // Any bond state other than BOND_BONDED at disconnect counts as a
                            // failed pairing, and BOND_BONDED counts as success.
                            if( device.bluetoothDevice.getBondState() != BluetoothDevice.BOND_BONDED){
                                MPSLog.d("혈압계 페어링 실패");
                                bloodPressurePairingFail();
                            }
                            else{
                                bloodPressurePairingSuccess();
                            }
                        }
                    }
                    // Detaches this handler once the disconnect has been handled, so later manager
                    // events no longer reach this pairing flow.
                    mMPSBleDeviceManager.setMpsBleDeviceManagerCallbacks(null);
                }

                @Override
                public void onDiscoverCharacteristic(MPSBleCharacteristics characteristic, MPSBluetoothDevice device) {

                }

                @Override
                public void onPairingResult(boolean result) {
                    // Any pairing result, success or failure, stops the timeout timer; only a
                    // failure closes the dialog here, while a success waits for onDisconnect.
                    connectTimeout.cancel();

                    MPSLog.d("혈압계 onParingResult#4 result:" + result);
                    if( result == false){
                        hiddenDialog();
                        bloodPressurePairingFail();
                    }
                }

                @Override
                public void onBluetoothError(int state) {
                    if (mIsMedicalCertification) {
                        String message = String.format(getString(R.string.text_bt_common_disconnected), getDeviceName(BluetoothDeviceTypes.BLOOD_PRESSURE_MONITOR));
                        Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
                    }

                    hiddenDialog();
                }

                @Override
                public void onChangedBluetoothState(boolean bluetoothEnabled) {

                }

                @Override
                public void onBindService() {
                }

                @Override
                public void onChangedNotificationState(MPSBleCharacteristics characteristic, boolean isNotification) {
                    super.onChangedNotificationState(characteristic, isNotification);
                }
            });

        }
        else{
            ControlCommand cmd = new ControlCommand(this, new CommandListener() {
                @Override
                public void onStart() {
                    showDialog();
                }

                @Override
                public void onSuccess(String type, String code, String desc, String params) {
                    hiddenDialog();

                    if (mMPSBleDeviceManager.isConnected()) {
                        mMPSBleDeviceManager.disconnect();
                    }

                    // 페어링 해제
                    mMPSBleDeviceManager.removeBonding(mShared.getPreferences(mShared
                            .getPreferences("SPC_MEMBER_NICKNAME")
                            + DataShareUtils.SPC_BP_MONITOR_ADDRESS));

                    // 블루투스 주소 데이터 초기화
                    mShared.savePreferences(mShared
                            .getPreferences("SPC_MEMBER_NICKNAME")
                            + DataShareUtils.SPC_BP_MONITOR_ADDRESS, "");

                    //-- 상태 정보 변경. 페어링
                    callJavascript("{\"type\":\"S\", \"code\":\"C011\", \"params\":{\"conn\": \"N\"}, \"return\":\"false\", \"desc\":\"블루투스 연결하기\"}");

                    // params is inserted as-is, so it must already be JSON text such as an object;
                    // an empty string would produce invalid JSON.
                    String resultString = "{\"type\":\"" + type
                            + "\", \"code\":\"" + code
                            + "\", \"params\":" + params
                            + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";
                    callJavascript(resultString);
                }

                @Override
                public void onFail(String type, String code, String desc, String params) {
                    hiddenDialog();

                    //-- 상태 정보 변경. 페어링 상태 유지
                    callJavascript("{\"type\":\"S\", \"code\":\"C011\", \"params\":{\"conn\": \"Y\"}, \"return\":\"false\", \"desc\":\"블루투스 연결하기\"}");

                    if (!"".equals(params)) {
                        openPopup("", params, null);
                    }
                }

                @Override
                public void onFinish() {
                    hiddenDialog();
                }
            });

            try {
                // The pairing key saved for the blood pressure monitor identifies which pairing
                // the server should remove.
                String pairingDevicePk = mShared.getPreferences("SPC_BP_PAIRING_PK");

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", "N");
                jsonObject.put("code", "17-2");

                JSONObject jsonObjectParams = new JSONObject();
                jsonObjectParams.put("pairingDevicePk", pairingDevicePk);

                jsonObject.put("params", jsonObjectParams);
                jsonObject.put("return", "false");
                jsonObject.put("desc", "페어링 해제");

                MPSLog.d(">>>", jsonObject.toString());
                // Only the params object goes to the request; the surrounding envelope is built
                // just for the log line.
                cmd.requestDeviceDepairing("N", "17-2", "페어링 해제", jsonObject.getJSONObject("params"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * 혈당계 블루투스 연결 관련 - 페어링
     * C021
     *
     * @param json - address: "null" 이면 연결 종료
     *               conn: Y 이면 연결, 그 외에는 페어링 해제
     *
     * @return return true
     */
    private boolean func_s_false_c021(String type, String code, String desc, String cnt, JSONObject json) throws JSONException {
        MPSLog.d("C021 - 블루투스연결 - 혈당계 연결");
        String address = json.getString("address");
        final String mConn = json.getString("conn");

        // 기기 스캔을 중지합니다.
        if (mMPSDeviceScanner.isScanning()) {
            mMPSDeviceScanner.stopScan();
            mMPSDeviceScanner.setMPSDeviceScannerCallbacks(null);
        }

        if ("null".equals(address)) {
            if(mMPSBleDeviceManager.isConnected()){
                mMPSBleDeviceManager.disconnect();
            }

            return true;
        }

        if ("Y".equals(mConn)){
            showDialog();

            // Unlike C011, connect is called here before the timeout timer and the callbacks are
            // set up.
            mMPSBleDeviceManager.connect(BluetoothDeviceTypes.GLUCOSE_METER, address);

            connectTimeout = new Timer();
            // Same one-minute timeout as the blood pressure flow: on expiry it disconnects and
            // shows the pairing timeout popup.
            connectTimeout.schedule(new TimerTask() {
                @Override
                public void run() {
                    mMPSBleDeviceManager.disconnect();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            openPopup("", getString(R.string.text_bt_common_pairing_timeout),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if(mWebView.canGoBackOrForward(-2)) {
                                                mWebView.goBackOrForward(-2);
                                            } else {
                                                MPSLog.d("WebView.canGoBackOrForward(-2) is false");
                                            }
                                            closeAllDialog();
                                        }
                                    }
                            );
                        }
                    });
                }
            }, 1000*60);  // 1분 60000

            mMPSBleDeviceManager.setMpsBleDeviceManagerCallbacks(new MPSBleDeviceManagerCallbacks() {
                @Override
                public void onConnect(MPSBluetoothDevice device) {
                    MPSLog.d("==========> 혈당계 onConnect");
                }

                @Override
                public void onDisconnect(MPSBluetoothDevice device) {
                    MPSLog.d("==========> 혈당계 연결 종료 onDisconnect");

                    hiddenDialog();
                    // Cancels the pending 60 000 ms timeout so its disconnect and popup do not run
                    // after this result.
                    connectTimeout.cancel();

                    if( device != null){
                        MPSLog.d("device.deviceAddress:" + device.deviceAddress);
                        if( device.bluetoothDevice != null) {
                            MPSLog.d("device.bluetoothDevice.getBondState():" + device.bluetoothDevice.getBondState());
                            if( device.bluetoothDevice.getBondState() != BluetoothDevice.BOND_BONDED){
                                MPSLog.d("==========> 혈당계 페어링 실패");
                                bloodGlucosePairingFail();
                            }
                            else{
                                // A bonded device at disconnect gets the disconnected toast before
                                // the success handler runs.
                                String message2 = String.format(getString(R.string.text_bt_common_disconnected), getDeviceName(device.bluetoothDeviceTypes));
                                Toast.makeText(MainActivity.this, message2, Toast.LENGTH_SHORT).show();
                                MPSLog.d("==========> 혈당계 해제 성공 -" + message2);

                                bloodGlucosePairingSuccess();
                            }
                        }
                    }

                    // Removes these callbacks after the disconnect is handled, so events from
                    // later connections are not taken as this pairing.
                    mMPSBleDeviceManager.setMpsBleDeviceManagerCallbacks(null);
                }

                @Override
                public void onDiscoverCharacteristic(MPSBleCharacteristics characteristic, MPSBluetoothDevice device) {
                }

                @Override
                public void onPairingResult(boolean result) {
                    MPSLog.d("onParingResult #5 result:" + result);

                    // Any pairing result stops the timeout timer, so the timeout popup only
                    // appears when no result arrives within one minute.
                    connectTimeout.cancel();

                    if(result){
                        String message = String.format(getString(R.string.text_bt_common_connected), getString(R.string.text_bt_common_device_glucosemeter));
                        Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
                        MPSLog.d("==========> 혈당계 연결 성공 -" + message);

                        // On successful pairing, records stored on the meter are deleted and the
                        // local sequence restarts at 0, so later readings count from a clean
                        // start.
                        mMPSBleDeviceManager.deleteGlucoseStoredRecords();

                        lastGlucoseSeq = 0;
                    }
                    else{
                        hiddenDialog();
                        MPSLog.d("혈당계 페어링 실패");

                        bloodGlucosePairingFail();
                    }
                }

                @Override
                public void onBluetoothError(int state) {
                    String message = String.format(getString(R.string.text_bt_common_connected), getDeviceName(BluetoothDeviceTypes.GLUCOSE_METER));
                    Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
                    hiddenDialog();
                }

                @Override
                public void onChangedBluetoothState(boolean bluetoothEnabled) {

                }

                @Override
                public void onBindService() {
                }

                @Override
                public void onChangedNotificationState(MPSBleCharacteristics characteristic, boolean isNotification) {
                    super.onChangedNotificationState(characteristic, isNotification);
                }
            });
        }
        else{
            ControlCommand cmd = new ControlCommand(this, new CommandListener() {
                @Override
                public void onStart() {
                    showDialog();
                }

                @Override
                public void onSuccess(String type, String code, String desc, String params) {
                    hiddenDialog();

                    if (mMPSBleDeviceManager.isConnected()) {
                        mMPSBleDeviceManager.disconnect();
                    }

                    // 페어링 해제
                    mMPSBleDeviceManager.removeBonding(mShared.getPreferences(mShared
                            .getPreferences("SPC_MEMBER_NICKNAME")
                            + DataShareUtils.SPC_GLUCOSE_METER_DEVICE_ADDRESS));

                    // 블루투스 주소 데이터 초기화
                    mShared.savePreferences(mShared
                            .getPreferences("SPC_MEMBER_NICKNAME")
                            + DataShareUtils.SPC_GLUCOSE_METER_DEVICE_ADDRESS, "");

                    //-- 상태 정보 변경. 페어링
                    callJavascript("{\"type\":\"S\", \"code\":\"C021\", \"params\":{\"conn\": \"N\"}, \"return\":\"false\", \"desc\":\"블루투스 연결하기\"}");

                    String resultString = "{\"type\":\"" + type
                            + "\", \"code\":\"" + code
                            + "\", \"params\":" + params
                            + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";
                    callJavascript(resultString);
                }

                @Override
                public void onFail(String type, String code, String desc, String params) {
                    hiddenDialog();

                    //-- 상태 정보 변경. 페어링 상태 유지
                    callJavascript("{\"type\":\"S\", \"code\":\"C021\", \"params\":{\"conn\": \"Y\"}, \"return\":\"false\", \"desc\":\"블루투스 연결하기\"}");

                    if (!"".equals(params)) {
                        openPopup("", params, null);
                    }
                }

                @Override
                public void onFinish() {
                    hiddenDialog();
                }
            });

            try {
                // The glucose meter uses its own stored pairing key, separate from the blood
                // pressure one.
                String pairingDevicePk = mShared.getPreferences("SPC_GLUCOSE_PAIRING_PK");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", "N");
                jsonObject.put("code", "17-2");

                JSONObject jsonObjectParams = new JSONObject();
                jsonObjectParams.put("pairingDevicePk", pairingDevicePk);

                jsonObject.put("params", jsonObjectParams);
                jsonObject.put("return", "false");
                jsonObject.put("desc", "페어링 해제");

                MPSLog.d(">>>", jsonObject.toString());
                // As in C011, only params is sent and the full object is only logged.
                cmd.requestDeviceDepairing("N", "17-2", "페어링 해제", jsonObject.getJSONObject("params"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }
    private boolean doingFreeExercise = false;

    /**
     * Handles C031 from the web page: "conn" of "Y" connects the band at "address", anything else
     * unpairs it. Both keys are read with getString, so a missing key throws JSONException to the
     * caller before any Bluetooth work starts.
     */
    private boolean func_s_false_c031(final String type, final String code, final String desc, String params, JSONObject jsonBodyParams) throws JSONException {
        MPSLog.d("C031 - 블루투스연결 - 밴드등록/해제");
        String macAddress = jsonBodyParams.getString("address");
        String conn = jsonBodyParams.getString("conn");

        CommonUtils.externalBandLog("### DOFIT (A)", "func_s_true_c031() => params: " + jsonBodyParams.toString());

        // Any running Bluetooth work is stopped first, so the connect or disconnect below does not
        // race a scan or an earlier connection attempt.
        requestBluetoothStop();

        MPSLog.d("### DOFIT (A)", ":: " + callerMethodName() + " func_s_false_c031() => macAddress: " + macAddress + ", conn: " + conn);
        if ("Y".equals(conn)) {
            showDialog();
            // connect directly, without a device scan
            requestBTConnect(macAddress, false);
            setBandListener();

        } else {
            MPSLog.d("17-2 페어링 해제 disconnect");
            MPSLog.d(BAND_CONNECT_TAG, "func_n_true_1_2() => macAddress: " + macAddress + ", conn: " + conn);

            // The band link and the stored band address are cleared locally before the server
            // depair request is sent. If the server call then fails, the device is already
            // unlinked on the phone.
            mBandUtils.disconnect();
            mBandUtils.setMemberBandAddress("");

            CommandListener depairCommandListener = new CommandListener() {

                @Override
                public void onStart() {
                    showDialog();
                }

                @Override
                public void onSuccess(String type, String code, String desc, String result) {
                    hiddenDialog();
                    MPSLog.d("### DOFIT (A)", ":: " + callerMethodName() + " 17-2 onSuccess() => result: " + result);
                    CommonUtils.externalBandLog("### DOFIT (A)", "17-2 onSuccess => result: " + result + ", mBandUtils.isBandConnection(): " + mBandUtils.isBandConnection());
                    //서버 응답 성공 하면 MemberBandPk 제거
                    mBandUtils.setMemberBandPk("");

                    // The reply JSON is built by plain string joining, so "result" must already be
                    // a JSON value. Quotes in "desc" or "type" would produce JSON the page cannot
                    // parse.
                    String resultMessage = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + result + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";
                    callJavascript(resultMessage);

                    if (mBandUtils.isBandConnection()) {
                        MPSLog.d("### DOFIT (A)", ":: " + callerMethodName() + " 17-2 onSuccess() => disconnect, result: " + result);
                        mBandUtils.disconnect();
                    }
                }

                @Override
                public void onFail(String type, String code, String httpCode, String message) {
                    hiddenDialog();
                    MPSLog.d("### DOFIT (A)", ":: " + callerMethodName() + " 17-2 onFail => httpCode: " + httpCode);
                    CommonUtils.externalBandLog("### DOFIT (A)", "17-2 onFail() => httpCode: " + httpCode);

                    // On failure the page is told to show the "connect" state again ("conn":"Y"),
                    // so the user sees the band as still paired and can retry.
                    String resultMessage = "{\"type\":\"S\", \"code\":\"C031\", \"params\":{\"conn\": \"Y\"}, \"return\":\"false\", \"desc\":\"블루투스 연결하기\"}";
                    callJavascript(resultMessage);

                    // An empty message shows no popup. A null message also opens a popup, because
                    // "".equals(null) is false.
                    if (!"".equals(message)) {
                        openPopup("", message, null);
                    }
                }

                @Override
                public void onFinish() {
                    hiddenDialog();
                }
            };

            ControlCommand controlCommand = new ControlCommand(this, depairCommandListener);
            try {
                String pairingPrimaryKey = mBandUtils.getMemberBandPk();
                MPSLog.d("### DOFIT (A)", ":: " + callerMethodName() + " 17-2 해제 요청 => pairingPrimaryKey: " + pairingPrimaryKey);
                CommonUtils.externalBandLog("### DOFIT (A)", "17-2 pairingPrimaryKey: " + pairingPrimaryKey);

                JSONObject reqDepairParams = new JSONObject();
                reqDepairParams.put("type", "N");
                reqDepairParams.put("code", "17-2");

                JSONObject reqDepairMap = new JSONObject();
                reqDepairMap.put("pairingDevicePk", pairingPrimaryKey);
                reqDepairParams.put("params", reqDepairMap);
                reqDepairParams.put("return", "false");
                reqDepairParams.put("desc", "페어링 해제");
                MPSLog.d(">>>", reqDepairParams.toString());

                // With no stored pairing key there is nothing to unpair on the server. Only the
                // local link is dropped, and false is returned instead of true.
                if (pairingPrimaryKey.isEmpty()) {
                    MPSLog.w("[band] - requestDeviceDepairing : pairingPrimaryKey is null");
                    if (mBandUtils.isBandConnection()) {
                        CommonUtils.externalBandLog("### DOFIT (A)", "17-2 => disconnect");
                        mBandUtils.disconnect();
                    }
                    return false;

                } else {
                    controlCommand.requestDeviceDepairing("N", "17-2", "페어링 해제", reqDepairParams.getJSONObject("params"));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Handles C032: starts or stops heart-rate measuring for free exercise. It only acts when a
     * band address is stored, and any "play" value other than start or stop is ignored.
     * mDeviceType is set even when no band is stored.
     */
    private boolean func_s_false_c032(String type, String code, String desc, String params, JSONObject jsonBodyParams) throws JSONException {
        MPSLog.d("C032 - 운동관리 - 자유운동 시작");
        onScreen();

        String sPlay = jsonBodyParams.getString("play");
        mDeviceType = "C032";

        String macAddress = mBandUtils.getMemberBandAddress();

        if (!"".equals(macAddress)) {
            if ("start".equalsIgnoreCase(sPlay)) {
                doingFreeExercise = true;
                mBandUtils.startMeasuringHeartRate();
            } else if ("stop".equalsIgnoreCase(sPlay)) {
                doingFreeExercise = false;
                mBandUtils.stopMeasuringHeartRate();
            }
        }
        return true;
    }

    /**
     * Handles C033: plays an exercise video from local storage if it is present, otherwise shows
     * the download view and downloads it. Any exception is swallowed and true is still returned.
     */
    private boolean func_s_false_c033(String type, String code, String desc, String params, JSONObject jsonBodyParams) throws JSONException {
        MPSLog.d("C033 - 운동관리 - 동영상운동");
        try {
            String execVideoUrl = jsonBodyParams.getString("execVideoUrl");
            String execVideoPk = jsonBodyParams.getString("execVideoPk");
            MPSLog.d(execVideoPk + ": " + execVideoUrl);

            // 영상 로컬 유무 확인
            boolean  isDownload = getVideo(execVideoUrl);

            // 영상 있으면 그대로 실행
            if (isDownload) {
                changeMessageView(mWebView);

                String localPath = getFilesDir().getAbsolutePath();
                String dirPathName = "second";
                // This builds files/second/video under internal storage. mkdir does not create
                // parents, so the "second" folder has to be made before "video".
                File dirPath = new File(localPath, dirPathName);
                if (!dirPath.exists()) {
                    dirPath.mkdir();
                }
                File videoPath = new File(dirPath, "video");
                if (!videoPath.exists()) {
                    videoPath.mkdir();
                }
                // The file name is the last "/" segment of the URL. For example,
                // ".../videos/run01.mp4" gives "run01.mp4". A query string would stay part of the
                // name, and a URL ending in "/" gives an empty-named segment.
                String videoName = execVideoUrl.split("/")[(execVideoUrl.split("/").length)-1];
                MPSLog.d("로컬경로: " + videoPath.getAbsolutePath() + "/" + videoName);
                try {
                    Intent movieActivity = new Intent();
                    movieActivity.putExtra("video", videoPath.getAbsolutePath() + "/" + videoName);
                    movieActivity.putExtra("primary", execVideoPk);
                    movieActivity.setClass(getApplicationContext(), VideoPlayerActivity.class);
                    movieActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // Request code 32 identifies this player launch when the result comes back.
                    // The web view moves to the exercise-video page at the same time, so it is
                    // already showing when the player returns.
                    startActivityForResult(movieActivity, 32);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.loadUrl(BaseConstants.APP_URL + "/html/exercise-video2.html");
                        }
                    });
                } catch (Exception e) {
                    MPSLog.d(VideoPlayerActivity.class.getSimpleName() + " 을(를) 시작할 수 없습니다.");
                }
            }
            // 없으면 다운로드 후 실행
            else {
                changeMessageView(downloadGroup);
                downloadVideo(execVideoUrl, execVideoPk);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private boolean func_s_false_c037(String type, String code, String desc, String params, JSONObject jsonBodyParams) throws JSONException {
        MPSLog.d("C037 - 운동관리 메인 - 메뉴 진입");
        mDeviceType = "C037";
        return true;
    }

    private boolean func_s_false_c038(String type, String code, String desc, String params, JSONObject jsonBodyParams) throws JSONException {
        MPSLog.d("C038 - 운동관리 메인 - 메뉴 이탈");
        mDeviceType = "C038";

        // The result of this call is discarded. Only the call itself runs here.
        mBandUtils.isBandConnection();
        return true;
    }

    /**
     * Handles C051: "conn" of "Y" connects and registers the weight scale, anything else unpairs
     * it on the server. A running scan is stopped first so it does not compete with the direct
     * connect.
     */
    private boolean func_s_false_c051(String type, String code, String desc, String params, JSONObject jsonBodyParams) throws JSONException {
        MPSLog.d("C051 - 블루투스연결 - 체중계 연결 여부");
        String macAddress = jsonBodyParams.getString("address");
        String conn = jsonBodyParams.getString("conn");
        if (mMPSDeviceScanner.isScanning()) {
            mMPSDeviceScanner.stopScan();
            mMPSDeviceScanner.setMPSDeviceScannerCallbacks(null);
        }
        // The web page sends the text "null" when no scale address is known. In that case nothing
        // is done beyond stopping the scan.
        if ("null".equals(macAddress)) return true;

        if("Y".equals(conn)) {
            showDialog();

            // The callbacks are set after connect is called. Any event the manager delivers before
            // this point has no listener to receive it.
            mMPSBleDeviceManager.connect(BluetoothDeviceTypes.WEIGHT_SCALE, macAddress);
            mMPSBleDeviceManager.setMpsBleDeviceManagerCallbacks (new MPSBleDeviceManagerCallbacks() {
                @Override
                public void onBindService() {

                }

                @Override
                public void onChangedBluetoothState(boolean powerState) {

                }

                @Override
                public void onDiscoverCharacteristic(MPSBleCharacteristics characteristic, MPSBluetoothDevice connectedDevice) {

                }

                @Override
                public void onBluetoothError(int errorCode) {
                    // 체중계 연결 실패 or 예외
                    hiddenDialog();
                }

                @Override
                public void onConnect(final MPSBluetoothDevice connectedDevice) {
                    // 체중계 연결 성공
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The scale address is stored under a key prefixed with the member
                            // nickname, so each member keeps their own scale address.
                            mShared.savePreferences(mShared.getPreferences("SPC_MEMBER_NICKNAME") + DataShareUtils.SPC_WEIGHT_SCALE_DEVICE_ADDRESS, connectedDevice.deviceAddress);
                        }
                    });

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Server pairing (17-1) runs only when the current screen set
                            // mDeviceType to "C050". Connects from other screens just save the
                            // address.
                            if ("C050".equals(mDeviceType)) {
                                CommandListener deviceCommandListener = new CommandListener() {
                                    @Override
                                    public void onStart() {
                                        showDialog();
                                    }

                                    @Override
                                    public void onSuccess(String type, String code, String desc, String result) {
                                        hiddenDialog();
                                        try {
                                            MPSLog.d("-----> 체중계 등록(페어링) 성공: " + result);
                                            JSONObject jResult = new JSONObject(result);
                                            JSONObject jBody = jResult.getJSONObject("body");
                                            String pairingPk = jBody.getString("pairingDevicePk");
                                            String deviceId = jBody.getString("dhcDeviceId");
                                            String devicePw = jBody.getString("dhcDevicePw");

                                            // The server's pairing key and device credentials are
                                            // saved. The key stored here is what the unpair branch
                                            // later sends as pairingDevicePk.
                                            SharedPreferencesControl sharedPreferencesControl = SharedPreferencesControl.shared();
                                            sharedPreferencesControl.init(getApplicationContext());
                                            sharedPreferencesControl.savePreferences("SPC_WEIGHT_PAIRING_PK", pairingPk);
                                            sharedPreferencesControl.savePreferences("SPC_DHC_WEIGHT_DEVICE_ID", deviceId);
                                            sharedPreferencesControl.savePreferences("SPC_DHC_WEIGHT_DEVICE_PASSWORD", devicePw);

                                            // After registration the scale is disconnected, so
                                            // pairing leaves no open BLE link behind.
                                            if (mMPSBleDeviceManager.isConnected()) {
                                                mMPSBleDeviceManager.disconnect();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        MPSLog.d("{\"type\":\"S\", \"code\":\"C056\", \"params\":{}, \"return\":\"false\", \"desc\":\"체중계 블루투스 연결 완료\"}");
                                        // C056 tells the page the scale link is done. It is sent
                                        // even if parsing the server body above threw an
                                        // exception.
                                        callJavascript("{\"type\":\"S\", \"code\":\"C056\", \"params\":{}, \"return\":\"false\", \"desc\":\"체중계 블루투스 연결 완료\"}");
                                    }

                                    @Override
                                    public void onFail(String type, String code, String httpCode, String message) {
                                        // 체중계 등록(페어링) 실패
                                        hiddenDialog();
                                        if (!"".equals(message)) {
                                            openPopup("", message, null);
                                        }
                                    }

                                    @Override
                                    public void onFinish() {
                                        hiddenDialog();
                                        if (mBluetoothDevice != null) {
                                            mBluetoothDevice.clear();
                                        }
                                    }
                                };

                                ControlCommand controlCommand = new ControlCommand(MainActivity.this, deviceCommandListener);
                                try {
                                    JSONObject reqDeviceParams = new JSONObject();
                                    reqDeviceParams.put("type", "N");
                                    reqDeviceParams.put("code", "17-1");
                                    // This request object is only logged. requestDevicePairing
                                    // receives just reqDeviceMap, so the "type", "code" and
                                    // "return" values here are never sent.
                                    reqDeviceParams.put("return", "true");
                                    reqDeviceParams.put("desc", "페어링 - 체중계");

                                    JSONObject reqDeviceMap = new JSONObject();
                                    // These are fixed device category, maker and model codes for
                                    // the scale. The BLE address is used as both the serial number
                                    // and the address.
                                    reqDeviceMap.put("deviceCateCode", "8003");
                                    reqDeviceMap.put("deviceMakerCode", "8103");
                                    reqDeviceMap.put("deviceModelCode", "8203");
                                    reqDeviceMap.put("deviceSerialNo", connectedDevice.deviceAddress);
                                    reqDeviceMap.put("deviceAddress", connectedDevice.deviceAddress);

                                    reqDeviceParams.put("params", reqDeviceMap);
                                    MPSLog.d(">>>", reqDeviceParams.toString());

                                    controlCommand.requestDevicePairing("N", "17-1", "페어링 - 체중계", reqDeviceMap);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }

                @Override
                public void onDisconnect(MPSBluetoothDevice disconnectedDevice) {
                    hiddenDialog();
                }

                @Override
                public void onPairingResult(boolean isSuccessPairing) {
                    MPSLog.d("onParingResult #6 result:" + isSuccessPairing);
                }
            });
        } else {
            CommandListener depairCommandListener = new CommandListener() {
                @Override
                public void onStart() {
                    showDialog();
                }

                @Override
                public void onSuccess(String type, String code, String desc, String result) {
                    hiddenDialog();
                    if (mMPSBleDeviceManager.isConnected()) {
                        mMPSBleDeviceManager.disconnect();
                    }
                    // The member's stored scale address is cleared only after the server confirms
                    // the unpair. The pairing key under SPC_WEIGHT_PAIRING_PK is left in place.
                    mShared.savePreferences(mShared.getPreferences("SPC_MEMBER_NICKNAME") + DataShareUtils.SPC_WEIGHT_SCALE_DEVICE_ADDRESS, "");

                    String resultMessage = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + result + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";
                    callJavascript(resultMessage);
                }

                @Override
                public void onFail(String type, String code, String httpCode, String message) {
                    hiddenDialog();

                    // On failure the page is told to show the "connect" state for C051 again, so
                    // the scale still appears paired.
                    String resultMessage = "{\"type\":\"S\", \"code\":\"C051\", \"params\":{\"conn\": \"Y\"}, \"return\":\"false\", \"desc\":\"블루투스 연결하기\"}";
                    callJavascript(resultMessage);

                    if (!"".equals(message)) {
                        openPopup("", message, null);
                    }
                }

                @Override
                public void onFinish() {
                    hiddenDialog();
                }
            };

            ControlCommand controlCommand = new ControlCommand(this, depairCommandListener);
            try {
                // Unlike the band branch, there is no check for an empty key here. The request is
                // sent with whatever value is stored.
                String pairingPrimaryKey = mShared.getPreferences("SPC_WEIGHT_PAIRING_PK");

                JSONObject reqDepairParams = new JSONObject();
                reqDepairParams.put("type", "N");
                reqDepairParams.put("code", "17-2");

                JSONObject reqDepairMap = new JSONObject();
                reqDepairMap.put("pairingDevicePk", pairingPrimaryKey);
                reqDepairParams.put("params", reqDepairMap);
                reqDepairParams.put("return", "false");
                reqDepairParams.put("desc", "페어링 해제");
                MPSLog.d(">>>", reqDepairParams.toString());

                controlCommand.requestDeviceDepairing("N", "17-2", "페어링 해제", reqDepairParams.getJSONObject("params"));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    private boolean func_s_false_c081(String type, String code, String desc, String params, JSONObject jsonBodyParams) throws JSONException {
        MPSLog.d("C081 - 백버튼 무시");
        // The flag is only ever set here, never reset in this method. Once set, back-button
        // handling that reads it stays disabled.
        preventBackButton = true;
        return true;
    }

    private boolean func_s_false_c082(String type, String code, String desc, String params, JSONObject jsonBodyParams) throws JSONException {
        MPSLog.d("C082 - 히스토리 클리어");
        // Posted to the web view's thread, because WebView methods must run on the UI thread.
        mWebView.post(() -> mWebView.clearHistory());
        return true;
    }

    private boolean func_s_false_c083(String type, String code, String desc, String params, JSONObject jsonBodyParams) throws JSONException {
        MPSLog.d("C083 - 로딩바");
        try {
            // Only the exact text "true" shows the loading bar. Any other value hides it. The
            // command code is passed along so show and hide requests are matched by caller.
            String value = jsonBodyParams.getString("isShowing");
            if (value.equals("true")) {
                showDialog(code);
            }
            else {
                hiddenDialog(code);
            }
        } catch (Exception e) {
            MPSLog.e(e.toString());
        }
        return true;
    }

    private boolean func_s_false_c084(String type, String code, String desc, String params, JSONObject jsonBodyParams) throws JSONException {
        MPSLog.d("C084 - Toast 메세지");
        try {
            String message = jsonBodyParams.getString("message");
            String position = jsonBodyParams.getString("position");
            int gravity = Gravity.BOTTOM;
            // Unknown or missing positions fall back to the bottom of the screen.
            switch (position) {
                case "top": gravity = Gravity.TOP; break;
                case "center": gravity = Gravity.CENTER; break;
            }

            // The lambda needs an effectively final copy, because gravity is reassigned in the
            // switch.
            int finalGravity = gravity;
            runOnUiThread(() -> customToastShow(getApplicationContext(), message, finalGravity));
        } catch (Exception e) {
            MPSLog.e(e.toString());
        }
        return true;
    }

    private boolean func_s_true_c085(String type, String code, String desc, String params, JSONObject jsonBodyParams) throws JSONException {
        MPSLog.d("C085 - 네이티브 팝업");
        try {
            String title = jsonBodyParams.getString("title");
            String bodyCode = jsonBodyParams.getString("code");
            String bodyMessage = jsonBodyParams.getString("msg");
            String bodyType = jsonBodyParams.getString("type");

            // Only the "point" popup type is handled. Other types, and the title, are read and
            // then ignored.
            if ("point".equalsIgnoreCase(bodyType)) {
                String msg = getNewPointMessage(bodyCode, bodyMessage);
                runOnUiThread(() -> openPopup("", msg, null));
            }

        } catch (Exception e) {
            MPSLog.e(e.toString());
        }

        return true;
    }

    private boolean func_s_false_c099(String type, String code, String desc, String params, JSONObject jsonBodyParams) throws JSONException {
        MPSLog.d("C099 - 접근 권한 동의");
        try {
            // Declining permission closes every activity in the task and ends the process.
            // Accepting is saved so the app can go on to the index page.
            String value = jsonBodyParams.getString("agree").toUpperCase();
            if("Y".equals(value)) {
                mShared.savePreferences("SPC_ACCESS_AGREEMENT", true);
                webviewGotoIndex(true, false);
            } else {
                finishAffinity();
                System.exit(0);
            }
        } catch (Exception e) {
            MPSLog.e(e.toString());
        }
        return true;
    }

    /**
     * Handles C300: opens "url" in an external app. If no app can handle the URI, startActivity
     * throws, and the error is only logged.
     */
    private boolean func_s_false_c300(String type, String code, String desc, String params, JSONObject jsonBodyParams) {
        MPSLog.d("C300 - 외부 브라우저로 링크 열기");
        try {
            String url = jsonBodyParams.getString("url");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            MPSLog.e(e.toString());
        }
        return true;
    }

    /**
     * Pushes the band/device status to the web page as code C132, but never while the page URL
     * contains "/html/main.html".
     */
    private void callJavascriptC132(final String type, final String code, final String resultCode, final String resultMsg, final boolean conditionBooleanToggle) {
        runOnUiThread(() -> {
            try {
                if (!mWebView.getUrl().contains("/html/main.html")) {
                    JSONObject deviceStatusJson = getDeviceStatusJson();
                    // Sends only when the status JSON text differs from the last one sent
                    // (case-insensitive compare), or when the caller forces it. This keeps
                    // repeated identical status events from reaching the page.
                    if (!deviceStatusJson.toString().equalsIgnoreCase(preDeviceStatusJsonString) || conditionBooleanToggle) {
                        callJavascript(InterfaceJsonVO.Builder()
                                .setType(type)
                                .setCode(code)
                                .setParams(deviceStatusJson)
                                .setReturn(resultCode)
                                .setDesc(resultMsg)
                                .build()
                        );
                        // The cache is updated only after a send. A skipped or failed send
                        // therefore leaves the previous value to compare against.
                        preDeviceStatusJsonString = deviceStatusJson.toString();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Callers pass forced=true to send the status even if it has not changed since the last send.
     */
    final void callJavascriptC132(boolean forced) {
        callJavascriptC132("S", "C132", "false", "블루투스 연결 확인 밴드", forced);
    }

    private void callJavascriptC131(boolean connect) {
        try {
            JSONObject params = new JSONObject();
            String macAddress = mBandUtils.getMemberBandAddress();
            params.put("connection", connect ? "Y" : "N");
            // A null band address is sent as an empty string, so the page always receives the
            // macAddress key.
            params.put("macAddress", macAddress != null ? macAddress : "");
            callJavascript(InterfaceJsonVO.Builder()
                    .setType("S")
                    .setCode("C131")
                    .setParams(params)
                    .setReturn(false)
                    .setDesc("밴드 연결 상태")
                    .build()
            );
        } catch (Exception e) {
            MPSLog.e(e);
        }
    }

    private void callJavascriptC161(boolean connect, String address, String method) {
        try {
            JSONObject params = new JSONObject();
            params.put("connection", connect ? "Y" : "N");
            params.put("macAddress", address != null ? address : "");
            callJavascript(InterfaceJsonVO.Builder()
                    .setType("S")
                    .setCode("C161")
                    .setParams(params)
                    .setReturn(false)
                    .setDesc(method)
                    .build()
            );
        } catch (Exception e) {
            MPSLog.e(e);
        }
    }

    private void callJavascriptC163(boolean sync, long timestamp, String lastSyncTime, int syncCount, boolean needSync, String resultMsg) {
        try {
            JSONObject params = new JSONObject();
            params.put("sync", sync ? "Y" : "N");
            params.put("timestamp", timestamp);
            params.put("lastSyncTime", lastSyncTime);
            params.put("syncCount", syncCount);
            params.put("needSync", needSync ? "Y" : "N");
            callJavascript(InterfaceJsonVO.Builder()
                    .setType("S")
                    .setCode("C163")
                    .setParams(params)
                    .setReturn(false)
                    .setDesc(resultMsg)
                    .build()
                    .toString()
            );
        } catch (Exception e) {
            MPSLog.e(e);
        }
    }

    /**
     * Returns true only when a full data sync was actually started and its 30-second timeout
     * armed. Every other path returns false.
     */
    final boolean requestBandSync(boolean forced) {
        int interval = getSyncInterval();
        final boolean syncRequired = getSyncRequired(interval);

        String memberBandPK = mBandUtils.getMemberBandPk();
        MPSLog.d("### BAND_SYNC", "requestBandSync() :: " +
                "interval: " + interval +
                ", syncRequired: " + syncRequired +
                ", force: " + forced +
                ", memberBandPK: " + memberBandPK +
                ", mBandSyncStatus: " + mBandSyncStatus +
                ", mBandUtils.isBandConnection(): " + mBandUtils.isBandConnection() +
                ", isRequestBandSync: " + isRequestBandSync);
        MPSLog.i("### DOFIT (A)", String.format("%s 🔁 requestDataSync >>> memberBandPK %s interval %d force %b syncRequired %b isRequestBandSync %b :: %s", callerMethodName(), memberBandPK, interval, forced, syncRequired, isRequestBandSync, "BAND_SYNC 밴드 동기화 요청 시도"));

        // With no registered band (empty PK), nothing is attempted and the pending flag is left as
        // it was.
        if ("".equals(memberBandPK)) {
            return false;
        } else if (!mBandUtils.isBandConnection()) {
            // If the band is disconnected, a reconnect is started and the request is marked
            // pending through isRequestBandSync, so another call can retry it later.
            mBandUtils.reconnect();
            isRequestBandSync = true;
            return false;
        } else if (mWebView.getVisibility() != View.VISIBLE) {
            // Syncing is also deferred while the web view is hidden. The progress views swap with
            // the web view, so this marks the request pending instead of starting it.
            isRequestBandSync = true;
            return false;
        } else isRequestBandSync = false;

        // Java precedence groups this as (!syncRequired && !forced) || mBandSyncStatus. A sync
        // already in progress blocks even a forced request.
        if (!syncRequired && !forced || mBandSyncStatus) {
            changeMessageView(mWebView);
            MPSLog.i("### DOFIT (A)", String.format("%s 🔁 requestDataSync >>> memberBandPK %s interval %d force %b syncRequired %b isRequestBandSync %b :: %s", callerMethodName(), memberBandPK, interval, forced, syncRequired, isRequestBandSync, "BAND_SYNC 필요없음"));
            return false;
        }

        // The "Sync" alert reaches the band only for the qa_tester account, because forced is
        // false here.
        alertBandNotification("Sync", false);

        // Set before startAllDataSync so that interruptBandSync and failedBandSync see the request
        // as active.
        requestBandSync = true;
        runOnUiThread(() -> setProgress(bandDataSyncProgress, 0, false));
        changeMessageView(syncGroup);
        MPSLog.d("### BAND_SYNC", "requestBandSync() :: startAllDataSync()");
        mBandUtils.getManger().startAllDataSync();

        MPSLog.i("### DOFIT (A)", String.format("%s 🔁 requestDataSync >>> memberBandPK %s interval %d force %b syncRequired %b isRequestBandSync %b :: %s", callerMethodName(), memberBandPK, interval, forced, syncRequired, isRequestBandSync, "BAND_SYNC 동기화 시작"));

        // The timeout runs on a Timer thread after 30 000 ms and calls failedBandSync. It must be
        // cancelled through cancelSyncTimeoutTimer once the sync ends; otherwise it later cancels
        // the sync and restores the web view.
        exerciseDataSyncTimeout = new Timer();
        exerciseDataSyncTimeout.schedule(new TimerTask() {
            @Override
            public void run() {
                MPSLog.d("### DOFIT (A)", "exerciseDataSyncTimeout fired");
                failedBandSync();
            }
        }, 30 * 1000);
        MPSLog.d("### DOFIT (A)", ":: " + callerMethodName() + "  exerciseDataSyncTimeout activated");

        startBluetoothDataSyncAnimation();
        return true;
    }

    final void alertBandNotification(String meesage, boolean forced) {
        String userId = SharedPreferencesControl.shared().getPreferences("SPC_MEMBER_ID");
        // Band alerts go out for the "qa_tester" member id, or whenever forced is true. The
        // comparison ignores case.
        if (userId.equalsIgnoreCase("qa_tester") || forced) {
            MPSLog.d("### DOFIT (A)", callerMethodName() + ":: - 밴드알림 요청 " + meesage);
            DFManager.getInstance().writeAlertNotification(ANSCategoryCode.SMS, meesage);
        }
    }

    final void interruptBandSync() {
        MPSLog.d("### DOFIT (A)", "interruptBandSync" +
                " requestBandSync:" + requestBandSync +
                " mBandSyncStatus:" + mBandSyncStatus);

        // Acts only when a sync was both requested here and reported as running. In all other
        // states, an interrupt does nothing.
        if (!requestBandSync || !mBandSyncStatus)
            return;

        MPSLog.d("### DOFIT (A)", ":: " + callerMethodName() + "  interruptBandSync");
        // The timer is cancelled first so the timeout cannot run failedBandSync a second time
        // after this call.
        cancelSyncTimeoutTimer();
        failedBandSync();
    }

    private void setSyncProgressMessage(String message) {
        CommonUtils.externalLog("### DOFIT (A)", "IOT", "BAND SYNC " + message);
    }

    private void showSyncProgressToast(String message) {
        customToastShow(this, message);
    }

    /**
     * Shared failure path for both the timeout and interruptBandSync. It clears the request flag,
     * cancels the device sync and restores the web view.
     */
    private void failedBandSync() {
        try {
            MPSLog.d("### DOFIT (A)", ":: " + callerMethodName() + " : 30초 요청 타임아웃");
            requestBandSync = false;
            mBandUtils.getManger().cancelDataSync();
            stopBluetoothDataSyncAnimation();
            changeMessageView(mWebView);
            // The interrupted message is logged only when a band address is stored.
            if(!"".equalsIgnoreCase(mBandUtils.getMemberBandAddress())) {
                runOnUiThread(() -> setSyncProgressMessage(getString(R.string.text_sync_common_data_interrupted) + " " + getString(R.string.text_sync_common_data_interrupted_band)));
            }
        } catch (Exception e) {
            MPSLog.e("exerciseDataSyncTimeout.schedule " + e.getMessage());
        }
    }

    private void cancelSyncTimeoutTimer() {
        try {
            if (exerciseDataSyncTimeout != null) {
                exerciseDataSyncTimeout.cancel();
                exerciseDataSyncTimeout = null;
                MPSLog.d("### DOFIT (A)", ":: " + callerMethodName() + "  exerciseDataSyncTimeout canceled");
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * asc=false schedules the exercise alarm (id 20001, type 1); asc=true schedules the rest alarm
     * (id 20002, type 2).
     */
    private void exerNotiTimerStart(long duration, boolean asc) {
        String method = "C093 exerNotiTimerStart";
        MPSLog.d(method + " duration:" + duration + " Current DateTime:" + Calendar.getInstance().getTime().toString());
        exerNotiStartTime = System.currentTimeMillis();
        exerDuration = duration;

        // The alarm fires 10 s after the period ends. For example, a duration of 600 000 ms
        // started at time T fires at T + 610 000 ms.
        long alarmTime = exerNotiStartTime + exerDuration + 10000L;
        Calendar mcalendar = Calendar.getInstance();
        mcalendar.setTimeInMillis(alarmTime);

        MPSLog.d("exerNotiTimerStart alarmTime:" + mcalendar.getTime().toString());
        String title = "exercise";
        String message = "exercise";
        int type = 1;
        int id = 20001;
        if (!asc) {
            title = "exercise";
            message = "exercise";
            type = 1;
            id = 20001;
        } else {
            title = "rest";
            message = "rest";
            type = 2;
            id = 20002;
        }
        // Calendar.MONTH is zero-based, so January is stored as 0.
        Alarm alarm = mAlarmStorage.saveAlarm(title, message, id, mcalendar.get(Calendar.MONTH), mcalendar.get(Calendar.DATE),
                mcalendar.get(Calendar.HOUR_OF_DAY), mcalendar.get(Calendar.MINUTE), type);

        MPSLog.d("exerNotiTimerStart:" + alarm.toString());
        // Any alarm with the same id is cancelled before scheduling, so restarting never leaves
        // two alarms for one period.
        mAlarmUtil.cancelAlarm(alarm);
        mAlarmUtil.scheduleAlarm(alarm, mcalendar);
    }

    private void exerNotiTimerResume(boolean asc) {
        // Resume uses the remaining exerDuration left by exerNotiTimerPause, counted from now. It
        // does not reset exerNotiStartTime.
        long alarmTime = System.currentTimeMillis() + exerDuration + 10000L;
        Calendar mcalendar = Calendar.getInstance();
        mcalendar.setTimeInMillis(alarmTime);

        String title = "exercise";
        String message = "exercise";
        int type = 1;
        int id = 20001;
        if (!asc) {
            title = "exercise";
            message = "exercise";
            type = 1;
            id = 20001;
        } else {
            title = "rest";
            message = "rest";
            type = 2;
            id = 20002;
        }
        Alarm alarm = mAlarmStorage.saveAlarm(title, message, id, mcalendar.get(Calendar.MONTH), mcalendar.get(Calendar.DATE),
                mcalendar.get(Calendar.HOUR_OF_DAY), mcalendar.get(Calendar.MINUTE), type);

        MPSLog.d("exerNotiTimerResume:" + alarm.toString());
        mAlarmUtil.cancelAlarm(alarm);
        mAlarmUtil.scheduleAlarm(alarm, mcalendar);
    }

    private void exerNotiTimerPause(boolean asc) {
        String method = "C093 exerNotiTimerPause";
        MPSLog.d(method);

        // The pause and stop ids must match the ids used by start and resume: 20001 for exercise,
        // 20002 for rest.
        int id = !asc ? 20001 : 20002;

        //alarm취소
        mAlarmUtil.cancelAlarm(id);
        // Alarm 20003 is cancelled only for the exercise timer.
        if (!asc)
            mAlarmUtil.cancelAlarm(20003);

        // 남은 시간을 경과 시간만큼 줄임
        long currentTime = System.currentTimeMillis();
        // This shrinks the remaining time by the time that has elapsed. For example, 600 000 ms
        // remaining, paused 200 000 ms after start, leaves 400 000 ms. Moving the start to now
        // keeps a second pause from subtracting the same time twice.
        long passedTime = currentTime - exerNotiStartTime;
        exerDuration -= passedTime;
        exerNotiStartTime = currentTime;
        MPSLog.d("C093 currentTime:" + currentTime);
        MPSLog.d("C093 exerNotiStartTime:" + exerNotiStartTime);
        MPSLog.d("C093 passedTime:" + passedTime);
        MPSLog.d("C093 남아있는 시간:" + exerDuration);
    }

    private void exerNotiTimerStop(boolean asc) {
        String method = "C093 exerNotiTimerStop";
        MPSLog.d(method);
        int id = !asc ? 20001 : 20002;

        mAlarmUtil.cancelAlarm(id);
        if (!asc)
            mAlarmUtil.cancelAlarm(20003);
    }

    private void saveMedicineAlarm(String result, boolean isSaveChecker) {
        MPSLog.d("MainAct - saveMedicineAlarm() => result: " + result + ", isSaveChecker: " + isSaveChecker);
        try {
            // Existing local alarms are deleted before parsing. If parsing later fails, only the
            // entries already processed are rescheduled.
            commonUtils.deleteLocalAlarm(this);
            JSONObject reJObj = new JSONObject(result);

            JSONArray jArray = reJObj.getJSONObject("body").getJSONArray("list");
            // The id is not reset per schedule entry. Each alarm's id is the running total of
            // items so far: entries with 2 and then 3 items get ids 2 and 5. An entry with no
            // items reuses the previous id.
            int id = 0;
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject cJobj = jArray.getJSONObject(i);
                JSONArray pInfoJsonArr = cJobj.getJSONArray("listMedicineSchedule");

                String timeStr = cJobj.getString("medicineScheduleTime");
                // The time is read as "HHmm" from the first four characters, so "0830" gives 8:30.
                // A shorter string throws, and the remaining entries are skipped.
                String medicineScheduleTimeHour = timeStr.substring(0, 2);
                String medicineScheduleTimeMin = timeStr.substring(2, 4);

                // getNextAlarmTime picks the date, so the month and day stored below come from
                // that result, not from today.
                Calendar alarmTime = mAlarmUtil.getNextAlarmTime(Integer.parseInt(medicineScheduleTimeHour), Integer.parseInt(medicineScheduleTimeMin));

                ArrayList<String> mJsonList = new ArrayList<>();
                for (int j = 0; j < pInfoJsonArr.length(); j++) {
                    JSONObject cJobj2 = pInfoJsonArr.getJSONObject(j);


                    String sortNum = cJobj2.getString("sortNum");

                    String mItemPk = cJobj2.getString("medicineItemPk");

                    String mScheduleDowPk = cJobj2.getString("medicineScheduleDowPk");
                    String mScheduleTimePk = cJobj2.getString("medicineScheduleTimePk");
                    String medicineScheduleDowStr = cJobj2.getString("medicineScheduleDowStr");
                    String medicineTypeCode = cJobj2.getString("medicineTypeCode");

                    String medicineName = cJobj2.getString("medicineName");
                    String medicineColorCode = cJobj2.getString("medicineColorCode");
                    // alarmCreateDate records today's date as yyyyMMdd, the day the alarm was
                    // saved.
                    SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
                    String alarmCreateDate = df.format(new Date());

                    String jsonStr = new MedicineAlarm(sortNum, mItemPk, mScheduleDowPk, mScheduleTimePk, medicineScheduleDowStr, medicineTypeCode, medicineName, medicineColorCode, timeStr, alarmCreateDate).toJson();
                    mJsonList.add(jsonStr);
                    id++;
                }

                Alarm alarm = new Alarm(mShared.getPreferences("SPC_MEMBER_ID"), id, alarmTime.get(Calendar.MONTH), alarmTime.get(Calendar.DATE), alarmTime.get(Calendar.HOUR_OF_DAY), alarmTime.get(Calendar.MINUTE), 0, "N", mJsonList);
                mAlarmStorage.saveAlarm(alarm);

                // The alarm is cancelled before it is rescheduled, so saving the same id again
                // replaces the previous alarm.
                mAlarmUtil.cancelAlarm(alarm);
                mAlarmUtil.scheduleAlarm(alarm);
            }

        } catch (Exception e) {
            MPSLog.e(e);
        }

        // Runs even when parsing failed, because the catch above does not return.
        validateAlarm();
    }

    /**
     * Compares server and local alarm sets only after registration. The stored
     * SPC_CHECKER_NEED_SYNC flag of "Y" forces true either way.
     */
    private boolean yakookNeedSync(ArrayList<Alarm> serverAlarms, ArrayList<Alarm> localAlarms) {
        MPSLog.d("MainAct - yakookNeedSync()");
        boolean needSync = false;

        MPSLog.d("MainAct - yakookNeedSync() => isYakookRegistered: " + isYakookRegistered + ", serverAlarms size: " + serverAlarms.size() + ", localAlarms size: " + localAlarms.size());
        if (isYakookRegistered) {
            ArrayList<String> serverScheduleDowPk = CommonUtils.getScheduleDowPkFromAlarm(serverAlarms);
            ArrayList<String> localSchedulDowPk = CommonUtils.getScheduleDowPkFromAlarm(localAlarms);

            // Any difference in alarm count or schedule-day key count means a sync is needed. The
            // loop then also catches a server key that is missing locally.
            needSync = serverAlarms.size() != localAlarms.size() || serverScheduleDowPk.size() != localSchedulDowPk.size();

            for (String s : serverScheduleDowPk) {
                MPSLog.d("MainAct - yakookNeedSync() => serverScheduleDowPk: " + s);
                if (!localSchedulDowPk.contains(s)) {
                    MPSLog.d("MainAct - yakookNeedSync() => 약꾹 동기화 필요");
                    needSync = true;
                    break;
                }
            }
        }

        // The preference defaults to "N" when absent.
        return "Y".equals(mShared.getPreferences("SPC_CHECKER_NEED_SYNC", "N")) || needSync;
    }
    
    /**
     * When a new bitmap is produced, the input bitmap is recycled, so callers must use only the
     * returned one. An angle of 0, a null input or an OutOfMemoryError returns the input
     * unchanged.
     */
    public Bitmap rotate(Bitmap bitmap, int angle) {
        if (angle != 0 && bitmap != null) {
            Matrix mat = new Matrix();
            mat.setRotate((float) angle, bitmap.getWidth() / 2.0F, bitmap.getHeight() / 2.0F);

            try {
                Bitmap converted = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, true);
                if (bitmap != converted) {
                    bitmap.recycle();
                    bitmap = converted;
                }
            } catch (OutOfMemoryError e) {
            }

            return bitmap;
        } else {
            return bitmap;
        }
    }

    private void checkBluetoothPermission() {
        TedPermission.with(this.getApplicationContext())
                .setPermissionListener(this.bluetoothPermissionListener)
                .setPermissions("android.permission.ACCESS_COARSE_LOCATION")
                .setPermissions("android.permission.ACCESS_FINE_LOCATION")
                .check();
    }

    private void checkInternetConnection() {
        // Registers at most once. uncheckInternetConnection clears the field so registration can
        // happen again.
        if (mInternetConnectionBoradcastReceiver == null) {
            mInternetConnectionBoradcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Only logs the connected state. It assumes the broadcast carries the network
                    // info extra.
                    NetworkInfo info = (NetworkInfo) intent.getExtras().getParcelable(ConnectivityManager.EXTRA_NETWORK_INFO);
                    boolean isStateConnected = info.getState() == NetworkInfo.State.CONNECTED ? true : false;

                    if (isStateConnected) {
                        MPSLog.d("Internet Connected");
                    } else {
                        MPSLog.d("Internet Disconnect");
                    }
                }
            };

            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(mInternetConnectionBoradcastReceiver, filter);
        }
    }

    private void uncheckInternetConnection() {
        if (mInternetConnectionBoradcastReceiver != null) {
            unregisterReceiver(mInternetConnectionBoradcastReceiver);
            mInternetConnectionBoradcastReceiver = null;
        }
    }

    private void registerGpsReceiver() {
        // Registers at most once and records the GPS state at registration time, so the receiver
        // can detect a change from it.
        if (mGpsOnOffReceiver == null) {
            boolean preState = CommonUtils.isGpsEnable(getApplicationContext());
            mGpsOnOffReceiver = new GpsOnOffReceiver(preState);

            IntentFilter filter = new IntentFilter();
            filter.addAction("android.location.PROVIDERS_CHANGED");
            registerReceiver(mGpsOnOffReceiver, filter);
        }
    }

    /**
     * 동기화 주기를 계산한다
     */
    private int getSyncInterval() {
        // Returns the minutes since the last band sync, which is used to decide whether a sync is
        // due.
        int minutes;
        LocalDateTime lastSyncTime;

        try {
            String s = mBandUtils.getMemberBandLastSync();

            if (s.isEmpty()) {
                // A band that has never synced counts as 61 minutes since its last sync.
                minutes = 61;
            } else {
                MPSLog.d("### DOFIT (A)", ":: " + callerMethodName() + "   getSyncInterval s  " + s);
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                // The stored time must be yyyyMMddHHmmss, for example "20240101093000". Any parse
                // or read failure falls to 600 minutes.
                Date lastSyncDate = format.parse(s);
                MPSLog.d("### DOFIT (A)", ":: " + callerMethodName() + "   getSyncInterval lastSyncDate  " + lastSyncDate.toString());
                lastSyncTime = new LocalDateTime(lastSyncDate);
                minutes = Minutes.minutesBetween(lastSyncTime, new LocalDateTime()).getMinutes();
            }
        } catch (Exception e) {
            minutes = 600;
        }

        return minutes;
    }


    private void checkAppPermission(PermissionType type) {
        CommonUtils.externalLog("### DOFIT (A)", "PERMISSION", "=== checkAppPermission Start :" + type);
        try {

            // A new Handler is created on every call. The permission request runs on the main
            // looper after a 1-second delay.
            permissionCheckHandler = new Handler(getMainLooper());
            permissionCheckHandler.postDelayed(() -> {
                new PermissionLookup(getApplicationContext());
                String[] permissions = PermissionLookup.getAppPermission(type);
                TedPermission.with(getApplicationContext())
                        .setPermissionListener(this.allPermissionListener)
                        .setDeniedMessage(R.string.text_permission_denied)
                        .setPermissions(permissions)
                        .check();

            }, 1000);

        } catch (Exception e) {
            MPSLog.e("checkAppPermission error");
            e.printStackTrace();
        }
    }

    private void goToLoginPage() {
    }

    /**
     * Sends the C165 status message to the page with type "S" and return false. The opcode is
     * passed as desc. Any exception is only logged, so the page then gets no message at all.
     */
    private void callJavascriptC165(final boolean isSuccessed, final String batteryLevel,
                                    final String lastSyncTime, final String scheduleAlimInfo, final String scheduleReaminInfo, final String opcode) {
        try {
            JSONObject jsonParams = new JSONObject();
            // The page gets the connection result as "Y" or "N", not as a boolean.
            jsonParams.put("connection", isSuccessed ? "Y" : "N");
            jsonParams.put("batteryLevel", batteryLevel);
            jsonParams.put("lastSyncTime", lastSyncTime);
            jsonParams.put("medicineTakePopup", scheduleAlimInfo);
            jsonParams.put("scheduleHelpView", scheduleReaminInfo);

            // JSON 객체 생성
            InterfaceJsonVO param = InterfaceJsonVO.Builder()
                    .setType("S").setCode("C165")
                    .setParams(jsonParams).setReturn(false).setDesc(opcode)
                    .build();

            callJavascript(param.toString());
        } catch (Exception e) {
            MPSLog.e(e);
        }
    }

    /**
     * Reports whether STT is active, as C042 with type "S". The desc is a fixed text followed by
     * the opcode.
     */
    private void callJavascriptC042(final String stt, final String opcode) {
        try {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("stt", stt);

            JSONObject jsonObject = InterfaceJsonVO.Builder()
                    .setType("S").setCode("C042")
                    .setParams(jsonParams).setReturn(false)
                    .setDesc("STT 활성화 여부 " + opcode).build();

            callJavascript(jsonObject.toString());
        } catch (Exception e) {
            MPSLog.e(e);
        }
    }

    /**
     * The error case uses the same code "C042" but with type "E", and the "stt" field carries the
     * error code instead of a state.
     */
    private void callJavascriptE042(final String code, final String desc) {
        try {
            JSONObject jsonParams = new JSONObject();
            jsonParams.put("stt", code);

            JSONObject jsonObject = InterfaceJsonVO.Builder()
                    .setType("E").setCode("C042")
                    .setParams(jsonParams).setReturn(false)
                    .setDesc("STT Error " + desc).build();

            // 네이티브 -> 자바스크립트 호출
            callJavascript(jsonObject.toString());
        } catch (Exception e) {
            MPSLog.e(e);
        }
    }

    private void yakookRequestHistorySync() {
        try {
            // If the device is not registered, the method returns without sending C163, so the
            // page gets no failure callback.
            if (!isYakookRegistered) return;
            // Seconds, not milliseconds. For example, 1700000000123 ms becomes 1700000000.
            long lastSyncUnixTime = System.currentTimeMillis() / 1000;
            String lastSyncTime = mShared.getPreferences("SPC_CHECKER_LAST_SYNC_TIME");
            String productName = getDeviceName(BluetoothDeviceTypes.YAKOOK);
            // GPS and Bluetooth must both be on. If either is off, C163 reports a failure and no
            // connection is tried.
            if (!CommonUtils.isGpsEnable(MainActivity.this) || !CommonUtils.isBluetoothEnable()) {
                // Posted to the web view so the JavaScript call runs on that view's thread.
                mWebView.post(() -> callJavascriptC163(false, lastSyncUnixTime, lastSyncTime, scheduleTotalCount, true, "약꾹 동기화 실패"));
                return;
            }
            if (mCheckerUtils == null) {
                CheckerUtils.shared();
            }

            if (mCheckerUtils.isConnected()) {
                Toast.makeText(this, getString(R.string.text_bt_common_sync_data), Toast.LENGTH_SHORT).show();
                CommonUtils.playSoundMediaFile(0L, R.raw.s_rcv, 1);
                // On success no C163 is sent here. The result comes from the history sync that
                // this call starts.
                mCheckerUtils.startHistorySync();
            } else {
                Toast.makeText(this, String.format(getString(R.string.text_bt_common_connect_failed), productName),
                        Toast.LENGTH_SHORT).show();
                mWebView.post(() -> callJavascriptC163(false, lastSyncUnixTime, lastSyncTime, scheduleTotalCount, true, "약꾹 동기화 실패"));
            }
        } catch (Exception e) {
            MPSLog.e(e.toString());
        }
    }

    final boolean isBondedDevice(String scanDeviceAddress) {
        MPSLog.d("isBondedDevice() :: scanDeviceAddress: " + scanDeviceAddress);
        // The bonded set is read once and then cached. Devices bonded later are not seen until the
        // field is cleared.
        if (bondedBluetoothDevices == null) {
            bondedBluetoothDevices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
        }
        MPSLog.d("isBondedDevice() :: Bonded Device Size: " + bondedBluetoothDevices.size());
        if (bondedBluetoothDevices.size() < 1) {
            return false;
        }
        for (BluetoothDevice device : bondedBluetoothDevices) {
            if (device == null) {
                continue;
            }
            String bondedDeviceAddress = device.getAddress();
            // MAC addresses are compared without regard to case, so "aa:bb" matches "AA:BB". Null
            // entries in the set are skipped.
            if (scanDeviceAddress.equalsIgnoreCase(bondedDeviceAddress)) {
                MPSLog.d("isBondedDevice() :: scanDeviceName == bondedDeviceAddress, Scan Device Address: " + scanDeviceAddress
                        + ", Bonded Device Address: " + bondedDeviceAddress);
                return true;
            }
        }
        return false;
    }

    // 마지막 동기화 후 60 이상 지났으면 동기화 필요
    private boolean getSyncRequired(long dayDiff) {
        // The limit is inclusive: 60 returns true and 59 returns false.
        return dayDiff >= 60L;
    }

    final void hiddenDialog() {
    }

    private void showToast(String message, boolean isLong) {
    }

    public class MainEventReceiver extends LocalReceiver {

        @Override
        public void onEvent(CommonEvent event) {
            MPSLog.d("MainActivity");
            String clsType = event.getClassType().toString();
            MPSLog.d("==================================================");
            MPSLog.d(clsType + ": " + event.getData());
            MPSLog.d("==================================================");

            // Events not listed here fall through to default and are ignored.
            switch (event.getData()) {
                case "EVENT_UNAUTHORIZED":
                    MPSLog.d(clsType + ": " + event.getData());
                    openPopup("", getApplicationContext().getString(R.string.text_error_authenication_failed_401), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webviewGotoIndex(true, true);
                            closeAllDialog();
                        }
                    });
                    // The popup cannot be cancelled. The only way out is the button, which sends
                    // the web view back to the index page.
                    mCustomPopup.mCancelable = false;
                    break;
                case "EVENT_MEDICINE_ALARM":
                    // While the index page is shown, the alarm is stored instead of displayed. A
                    // later alarm replaces an earlier one that is still waiting, so only the
                    // latest is kept.
                    if (mWebView.getUrl().contains("/index.html")) {
                        pendedAlarmObject = event.getPayload();
                    } else {
                        medicinePushAlarm(event.getPayload());
                    }
                    break;
                case "EVENT_SCREEN_ON":
                    // The paired device list is refreshed only when an auth token is stored.
                    if (!mShared.getPreferences("SPC_MEMBER_AUTHTOKEN").isEmpty()) {
                        getPairedDeviceList();
                    }
                    break;
                case "EVENT_HTTP_RESPONSE_FAIL":
                    MPSLog.d("🥎 EVENT_HTTP_RESPONSE_FAIL -----> ");
                    Map<String, Object> payload = event.getPayload();
                    // These casts expect String values in the payload. Any other type throws
                    // ClassCastException.
                    String code = (String) payload.get("code");
                    String status = (String) payload.get("status");
                    String desc = "";

                    // HTTP failures go to the page as type "E" with empty params "{}" and an empty
                    // desc.
                    InterfaceErrorJsonVO interfaceJsonVO = InterfaceErrorJsonVO.Builder()
                            .setType("E")
                            .setStatus(status)
                            .setCode(code)
                            .setParams("{}")
                            .setReturn(false)
                            .setDesc(desc)
                            .build();

                    callJavascript(interfaceJsonVO);
                    break;
                case "EVENT_TAKE_MEDICINE":
                    String curURL = mWebView.getUrl();
                    // This only acts when the current URL ends exactly with the medicine main page
                    // name.
                    if (curURL.endsWith("yakook-medicine-main.html")) {
                        String jsonCall = "{\"type\":\"N\", \"code\":\"27-13\", \"params\":{}, \"return\":\"true\", \"desc\":\" \"}";
                        // 27-13 is handled natively through onRequest before 27-9 is sent to the
                        // page, so the page gets its message after the native step.
                        onRequest(jsonCall);

                        jsonCall = "{\"type\":\"N\", \"code\":\"27-9\", \"params\":{}," +
                                " \"return\":\"true\", \"desc\":\" \"}";
                        callJavascript(jsonCall);
                    }
                    break;
                case "EVENT_NEWPOINTS":
                    // 웹으로 넘기기 위한 콜백
                    String getNewPointsToWeb = new JSONObject(event.getPayload()).toString();

                    String jsonCall = "{\"type\":\"S\", \"code\":\"C092\", \"params\":" + getNewPointsToWeb + ", " +
                            "\"return\":\"false\", " +
                            "\"desc\":\"새 포인트 적립\"}";
                    callJavascript(jsonCall);

                    // pointCd and pointVal must be String values, or the cast throws after C092
                    // has already been sent.
                    String    accNumber  = (String) event.getPayload().get("pointCd");
                    String    newPoints  = (String) event.getPayload().get("pointVal");
                    String titleMsg = "";
                    String contentMsg = getNewPointMessage(accNumber, newPoints);

                    openPopup(titleMsg, contentMsg, null);

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * EXIF Orientation 값을 회전 각도로 변환.
     *
     * @param orientation EXIF Orientation 값
     * @return 회전 각도 (0, 90, 180, 270)
     */
    public int exifOrientationToDegrees(int orientation) {
        // Any orientation not listed, including normal or undefined, gives 0 degrees.
        int rotate = 0;
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotate = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotate = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotate = 270;
                break;
        }

        return rotate;
    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength,
                                    String contentDisposition, String userAgent) {
    }

    @Override
    public void onExternalPageRequest(String url) {
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
    }


}
