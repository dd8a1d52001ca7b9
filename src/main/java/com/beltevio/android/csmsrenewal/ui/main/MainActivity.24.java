package com.beltevio.android.csmsrenewal.ui.main;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.widget.LinearLayout;
import com.beltevio.android.csmsrenewal.BaseActivity;
import com.beltevio.android.csmsrenewal.bluetooth.MPSBleDeviceManager;
import com.beltevio.android.csmsrenewal.bluetooth.MPSDeviceScanner;
import com.beltevio.android.csmsrenewal.bluetooth.core.MPSBleCharacteristics;
import com.beltevio.android.csmsrenewal.bluetooth.core.MPSBluetoothDevice;
import com.beltevio.android.csmsrenewal.callbacks.MPSBleDeviceManagerCallbacks;
import com.beltevio.android.csmsrenewal.constants.BaseConstants;
import com.beltevio.android.csmsrenewal.enums.BluetoothDeviceTypes;
import com.beltevio.android.csmsrenewal.listener.CommandListener;
import com.beltevio.android.csmsrenewal.utils.CommonUtils;
import com.beltevio.android.csmsrenewal.utils.ControlCommand;
import com.beltevio.android.csmsrenewal.utils.DataShareUtils;
import com.beltevio.android.csmsrenewal.utils.MPSLog;
import com.beltevio.android.csmsrenewal.utils.SharedPreferencesControl;
import com.beltevio.android.csmsrenewal.views.AdvancedWebView;
import java.io.File;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements AdvancedWebView.Listener {
    private LinearLayout downloadGroup;

    ArrayList<BluetoothDevice> mBluetoothDevice;

    MPSBleDeviceManager mMPSBleDeviceManager;
    MPSDeviceScanner mMPSDeviceScanner;

    /**
     * Web View
     */
    AdvancedWebView mWebView;

    String mDeviceType = "";
    private boolean doingFreeExercise = false;
    private boolean preventBackButton;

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
                    MainActivity.access$4800(MainActivity.this, resultMessage);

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
                    MainActivity.access$4800(MainActivity.this, resultMessage);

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
                                        MainActivity.access$4800(MainActivity.this, "{\"type\":\"S\", \"code\":\"C056\", \"params\":{}, \"return\":\"false\", \"desc\":\"체중계 블루투스 연결 완료\"}");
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
                    MainActivity.access$4800(MainActivity.this, resultMessage);
                }

                @Override
                public void onFail(String type, String code, String httpCode, String message) {
                    hiddenDialog();

                    // On failure the page is told to show the "connect" state for C051 again, so
                    // the scale still appears paired.
                    String resultMessage = "{\"type\":\"S\", \"code\":\"C051\", \"params\":{\"conn\": \"Y\"}, \"return\":\"false\", \"desc\":\"블루투스 연결하기\"}";
                    MainActivity.access$4800(MainActivity.this, resultMessage);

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
}
