package com.beltevio.android.csmsrenewal.ui.main;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;
import com.beltevio.android.csmsrenewal.BaseActivity;
import com.beltevio.android.csmsrenewal.R;
import com.beltevio.android.csmsrenewal.bluetooth.MPSBleDeviceManager;
import com.beltevio.android.csmsrenewal.bluetooth.MPSDeviceScanner;
import com.beltevio.android.csmsrenewal.bluetooth.RequestScan;
import com.beltevio.android.csmsrenewal.callbacks.DoFitBandSyncProgressCallbacks;
import com.beltevio.android.csmsrenewal.callbacks.MPSDeviceScannerCallbacks;
import com.beltevio.android.csmsrenewal.constants.BaseConstants;
import com.beltevio.android.csmsrenewal.enums.BluetoothDeviceTypes;
import com.beltevio.android.csmsrenewal.enums.ScanFailedErrorCode;
import com.beltevio.android.csmsrenewal.listener.BandListener;
import com.beltevio.android.csmsrenewal.listener.CommandListener;
import com.beltevio.android.csmsrenewal.utils.CheckerUtils;
import com.beltevio.android.csmsrenewal.utils.CommonUtils;
import com.beltevio.android.csmsrenewal.utils.ControlCommand;
import com.beltevio.android.csmsrenewal.utils.DataShareUtils;
import com.beltevio.android.csmsrenewal.utils.MPSLog;
import com.beltevio.android.csmsrenewal.utils.SharedPreferencesControl;
import com.beltevio.android.csmsrenewal.utils.alarms.Alarm;
import com.beltevio.android.csmsrenewal.utils.alarms.AlarmStorage;
import com.beltevio.android.csmsrenewal.views.AdvancedWebView;
import com.beltevio.yakkook.sdk.CheckerDataCallback;
import com.beltevio.yakkook.sdk.CheckerScanCallback;
import java.util.ArrayList;
import java.util.Set;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements AdvancedWebView.Listener {

    AdvancedWebView mWebView;
    private MPSDeviceScannerCallbacks deviceScannerCallbacks;
    MPSDeviceScanner mMPSDeviceScanner;
    MPSBleDeviceManager mMPSBleDeviceManager;

    int mRequestType;
    String mDeviceType = "";

    ArrayList<BluetoothDevice> mBluetoothDevice;

    // 실행중인 스캔 요청 정보
    private ArrayList<RequestScan> requestScans;

    private AlarmStorage mAlarmStorage;

    private Set<BluetoothDevice> bondedBluetoothDevices;

    // Doit Smart Health Band
    public BandListener mBandListener;
    private DoFitBandSyncProgressCallbacks doFitBandSyncProgressCallbacks;

    // 약국에서(Checker)
    public CheckerScanCallback mCheckerScanCallback;
    public CheckerDataCallback mCheckerDataCallback;

    //Auth login
    ControlCommand loginListener;

    private int backKeyPressedCount;
    private final Handler backKeyResetHandler;
    private final Runnable backKeyResetRunnable;
    private final CommandListener commonCommandListener;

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
                MainActivity.access$4800(MainActivity.this, jsonString);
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
                    MainActivity.access$4800(MainActivity.this, jsonString);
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
                MainActivity.access$4800(MainActivity.this, jsonString);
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
}
