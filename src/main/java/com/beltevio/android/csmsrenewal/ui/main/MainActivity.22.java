package com.beltevio.android.csmsrenewal.ui.main;
import android.bluetooth.BluetoothDevice;
import android.os.Build;
import com.google.gson.Gson;
import com.gun0912.tedpermission.TedPermission;
import com.beltevio.android.csmsrenewal.BaseActivity;
import com.beltevio.android.csmsrenewal.bluetooth.MPSBleDeviceManager;
import com.beltevio.android.csmsrenewal.bluetooth.MPSDeviceScanner;
import com.beltevio.android.csmsrenewal.bluetooth.core.MPSBleCharacteristics;
import com.beltevio.android.csmsrenewal.bluetooth.core.MPSBluetoothDevice;
import com.beltevio.android.csmsrenewal.callbacks.MPSBleDeviceManagerCallbacks;
import com.beltevio.android.csmsrenewal.constants.BaseConstants;
import com.beltevio.android.csmsrenewal.enums.BluetoothDeviceTypes;
import com.beltevio.android.csmsrenewal.enums.PermissionType;
import com.beltevio.android.csmsrenewal.listener.CommandListener;
import com.beltevio.android.csmsrenewal.utils.BandUtils;
import com.beltevio.android.csmsrenewal.utils.ControlCommand;
import com.beltevio.android.csmsrenewal.utils.DataShareUtils;
import com.beltevio.android.csmsrenewal.utils.MPSLog;
import com.beltevio.android.csmsrenewal.utils.PermissionLookup;
import com.beltevio.android.csmsrenewal.utils.SharedPreferencesControl;
import com.beltevio.android.csmsrenewal.views.AdvancedWebView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements AdvancedWebView.Listener {

    AdvancedWebView mWebView;
    // 블루투스
    MPSDeviceScanner mMPSDeviceScanner;
    String mDeviceType = "";
    ArrayList<BluetoothDevice> mBluetoothDevice;
    private HashMap<String, String> temperatureScanResult;
    boolean isForceDisconnect;
    MPSBleDeviceManager mMPSBleDeviceManager;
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
                                            MainActivity.access$4800(MainActivity.this, result);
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
                        MainActivity.access$4800(MainActivity.this, result);
                    }

                    @Override
                    public void onFail(String type, String code, String desc, String params) {
                        hiddenDialog();

                        String result = "{\"type\":\"S\", \"code\":\"C171\", \"params\":{\"connection\": \"Y\"}, \"return\":\"false\", \"desc\":\"블루투스 연결하기\"}";
                        MainActivity.access$4800(MainActivity.this, result);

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

            mWebView.post(new ConnectRunnable(this));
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
                MainActivity.access$4800(MainActivity.this, result);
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
                                    MainActivity.access$4800(MainActivity.this, result);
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

}
