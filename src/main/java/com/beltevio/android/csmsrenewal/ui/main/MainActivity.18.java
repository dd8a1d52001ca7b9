package com.beltevio.android.csmsrenewal.ui.main;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.beltevio.android.csmsrenewal.BaseActivity;
import com.beltevio.android.csmsrenewal.R;
import com.beltevio.android.csmsrenewal.bluetooth.MPSBleDeviceManager;
import com.beltevio.android.csmsrenewal.bluetooth.core.MPSBleCharacteristics;
import com.beltevio.android.csmsrenewal.bluetooth.core.MPSBluetoothDevice;
import com.beltevio.android.csmsrenewal.bluetooth.vo.BloodPressureMeasurementVO;
import com.beltevio.android.csmsrenewal.callbacks.MPSBleDeviceManagerCallbacks;
import com.beltevio.android.csmsrenewal.enums.BluetoothDeviceTypes;
import com.beltevio.android.csmsrenewal.enums.PermissionType;
import com.beltevio.android.csmsrenewal.listener.CommandListener;
import com.beltevio.android.csmsrenewal.ui.common.CropImageActivity;
import com.beltevio.android.csmsrenewal.utils.CommonUtils;
import com.beltevio.android.csmsrenewal.utils.ControlCommand;
import com.beltevio.android.csmsrenewal.utils.DataShareUtils;
import com.beltevio.android.csmsrenewal.utils.MPSLog;
import com.beltevio.android.csmsrenewal.utils.PermissionLookup;
import com.beltevio.android.csmsrenewal.utils.SharedPreferencesControl;
import com.beltevio.android.csmsrenewal.views.AdvancedWebView;
import java.io.File;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity
        implements AdvancedWebView.Listener{

    // region ##### 컴포넌트 정의 #####

    AdvancedWebView mWebView;
    MPSBleDeviceManager mMPSBleDeviceManager;

    // C010 요청 정보
    private String mCode;
    private String mRequest;
    private String mFail;

    String mDeviceType = "";
    private boolean mIsMedicalCertification;

    // 밴드 연동 비동기통신 결과 플래그
    // 밴드 등록 여부
    private boolean isBandRegistered;
    // 약꾹 기기 등록 여부
    private boolean isYakookRegistered;

    // 음성상담 문의 유형
    private String inquiryCateCode;

    // 첨부할 이미지 수
    private int attachedImageCount;
    // 등록된 기기 수
    private int registeredDeviceCount;

    PermissionListener recordPermissionListener;

    private ArrayList<BloodPressureMeasurementVO> bpResult;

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
                                sendJavascript(str);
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
                   sendJavascript(str);
                    }else{
                        String str1 = "{\"type\":\"S\", \"code\":\"C005\", \"params\":{\"autoLogin\":\"N\"}, \"return\":\"false\", \"desc\":\"\"}";
                        sendJavascript(str1);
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
}
