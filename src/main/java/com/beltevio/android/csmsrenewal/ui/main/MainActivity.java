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
                            showDialog(json);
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
                        showDialog(json);
                    }
                }
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
            MPSLog.d("### STT", "onEvent() :: " + eventType);
        }
    };


    private boolean screenOnMode = false;

    private MPSDeviceScannerCallbacks deviceScannerCallbacks = new MPSDeviceScannerCallbacks() {
        @Override
        public void onScanResults(List<ScanResult> results) {
        }

        @Override
        public void onScanFailed(int errorCode) {
            MPSLog.d("### POLAR", "Scan failed > Error Code: " + errorCode + "");
        }

        @Override
        public void onScanFinished() {
            MPSLog.d("### POLAR", "Scan finished");
        }
    };

    private AtomicBoolean mIotDataSending = new AtomicBoolean(false);
    boolean isSuccessSendIotData = false;
    boolean mBandSyncStatus = false;            // 밴드 싱크 여부

    public BandListener mBandListener = new BandListener() {

        @Override
        public void onBandSyncProgressbarOffSetUpdated() {
            // Each step adds 25, so four steps reach 100; onBandSyncStart and onBandSyncEnd set it
            // back to 0.
            bandDataSyncProgressbarOffSet = bandDataSyncProgressbarOffSet + 25;
            // The value is copied to a local so the UI thread shows the value of this step even if
            // the field changes first.
            int progressOffset = bandDataSyncProgressbarOffSet;
            MPSLog.d("### BAND_SYNC", "onBandSyncProgressbarOffSetUpdated() :: " + progressOffset);

            runOnUiThread(() -> {
                if (mCustomLoading != null) {
                    if (mCustomLoading.isVisible()) {
                        mCustomLoading.setProgressOffset(progressOffset);
                        mCustomLoading.setLoadingText(getString(R.string.text_sync_common_loading_message));
                    }
                }
            });
        }

        @Override
        public void onBandSyncStart() {
            MPSLog.d("### BAND_SYNC", "onBandSyncStart()");
            mBandSyncStatus = true;
            bandDataSyncProgressbarOffSet = 0;

            int progressOffset = bandDataSyncProgressbarOffSet;
            runOnUiThread(() -> {
                if (mCustomLoading != null) {
                    if (mCustomLoading.isVisible()) {
                        mCustomLoading.setProgressOffset(progressOffset);
                        mCustomLoading.setLoadingText(getString(R.string.text_sync_common_loading_message));
                    }
                }
            });
        }

        @Override
        public void onBandSyncEnd() {
            MPSLog.d("### BAND_SYNC", "onBandSyncEnd()");
            mBandSyncStatus = false;
            bandDataSyncProgressbarOffSet = 0;

            int progressOffset = 100;
            runOnUiThread(() -> {
                if (mCustomLoading != null) {
                    if (mCustomLoading.isVisible()) {
                        mCustomLoading.setProgressOffset(progressOffset);
                        mCustomLoading.setLoadingText("");
                        hiddenDialog();
                    }
                }
            });

            // IoT data sending starts after every band sync ends, even when no loading view is
            // shown.
            startIotDataSending();
        }

        @Override
        public void onStepDataArrived(SFGw_HealthStepSummary step) {
            MPSLog.d("### BAND_SYNC", "onStepArrived() :: " + step.toJSON().toString());

            if (requestBandSync) {
                requestBandSend(step);  // 밴드 step 데이터 전송
            }
        }

        @Override
        public void onHeartRateDataArrived(SFGw_HealthHeartRate heartRate) {
            MPSLog.d("### BAND_SYNC", "onHeartRateArrived() :: " + heartRate.toJSON().toString());

            if (requestBandSync) {
                requestBandSend(heartRate);  // 밴드 심박 데이터 전송
            }
        }

        @Override
        public void onHeartRateDataArrived(String address, InstantHeartRateData heartRate) {
            MPSLog.d("### BAND_SYNC", "onHeartRateArrived() :: address: " + address + ", " + heartRate.toJSON().toString());
        }

        @Override
        public void onComplexDataArrived(SFGw_HealthDailyComplex complex) {
            MPSLog.d("### BAND_SYNC", "onComplexDataArrived() :: " + complex.toJSON().toString());

            if (requestBandSync) {
                requestBandSend(complex);  // 밴드 운동 데이터 전송
            }
        }

        @Override
        public void onSleepLogDataArrived(SFGw_HealthDailySleepLog sleepLog) {
            MPSLog.d("### BAND_SYNC", "onSleepLogArrived() :: " + sleepLog.toJSON().toString());

            // 취침
            if (sleepLog.SleepType == eGw_HealthSleepType.SLEEP_TYPE_ASLEEP) {
                // The bedtime is stored until the matching wake-up record arrives.
                commonUtils.setSharedPreferences(getApplicationContext(), BaseConstants.PREF_KEY_BAND_SLEEP_TIME, sleepLog.StartTime);
                return;
            }

            // 기상
            if (sleepLog.SleepType == eGw_HealthSleepType.SLEEP_TYPE_AWAKE) {
                String bedTime = commonUtils.getSharedPreferences(getApplicationContext(), BaseConstants.PREF_KEY_BAND_SLEEP_TIME);
                // A wake-up with no stored bedtime is ignored; once paired the bedtime is cleared,
                // even if sending is off.
                if (!"".equals(bedTime)) {
                    try {
                        if (requestBandSync) {
                            JSONObject sleepDataJson = new JSONObject();
                            sleepDataJson.put("onTime", bedTime);
                            sleepDataJson.put("offTime", sleepLog.EndTime);
                            requestBandSend(sleepDataJson);    // 밴드 수면 데이터 전송
                        }

                        commonUtils.setSharedPreferences(getApplicationContext(), BaseConstants.PREF_KEY_BAND_SLEEP_TIME, "");
                    } catch (Exception e) {
                        MPSLog.e("밴드 수면 데이터 전송 에러: " + e.getMessage());
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
            }
        }
    };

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
                    showDialog(json);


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
                if (result.getDCSReturnCode().code() == 0) {
                    // 동기화 완료 시 동기화 완료시간 SharedPreferences 저장
                    mCheckerUtils.deleteSchedule();
                    final String lastScheduleSyncTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
                    mShared.savePreferences("SPC_CHECKER_LAST_SYNC_TIME", lastScheduleSyncTime);
                    mShared.savePreferences("SPC_CHECKER_NEED_SYNC", "N");
                    mWebView.post(() -> {
                        callJavascriptC163(true, requestTimeStamp, lastScheduleSyncTime, scheduleTotalCount, false, "약꾹 히스토리 싱크 완료");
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
                    onRequest(interfaceJsonVO);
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

                showDialog(json);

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
                showDialog("{\"type\":\"S\", \"code\":\"C035\", \"params\":{\"conn\":\"N\"}, \"return\":\"false\", \"desc\":\"블루투스 연결 확인 밴드 \"}");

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
                showDialog(json);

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
                    showDialog("{\"type\":\"S\", \"code\":\"C017\", \"params\":{\"success\":\"N\"}, \"return\":\"false\", \"desc\":\"혈압계 연결 실패\"}");
                    break;

                case "C020":     // 혈당계 블루투스 권한
                    showDialog("{\"type\":\"S\", \"code\":\"C027\", \"params\":{\"success\":\"N\"}, \"return\":\"false\", \"desc\":\"혈당계 연결 실패\"}");
                    break;

                case "C030":       // 밴드 블루투스 권한
                    showDialog("{\"type\":\"S\", \"code\":\"C039\", \"params\":{\"success\":\"N\"}, \"return\":\"false\", \"desc\":\"밴드 연결 실패\"}");
                    break;

                case "C050":       // 체중계 권한
                    showDialog("{\"type\":\"S\", \"code\":\"C053\", \"params\":{\"success\":\"N\"}, \"return\":\"false\", \"desc\":\"체중계 연결 실패\"}");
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


}
