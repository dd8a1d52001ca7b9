package com.beltevio.android.csmsrenewal.ui.main;

import android.Manifest;
import android.view.View;
import android.widget.Toast;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.beltevio.android.csmsrenewal.BaseActivity;
import com.beltevio.android.csmsrenewal.R;
import com.beltevio.android.csmsrenewal.bluetooth.MPSBleDeviceManager;
import com.beltevio.android.csmsrenewal.bluetooth.MPSDeviceScanner;
import com.beltevio.android.csmsrenewal.bluetooth.core.MPSBleCharacteristics;
import com.beltevio.android.csmsrenewal.bluetooth.core.MPSBluetoothDevice;
import com.beltevio.android.csmsrenewal.bluetooth.vo.WeightMeasurementVO;
import com.beltevio.android.csmsrenewal.callbacks.MPSBleDeviceManagerCallbacks;
import com.beltevio.android.csmsrenewal.datas.InterfaceJsonVO;
import com.beltevio.android.csmsrenewal.enums.BluetoothDeviceTypes;
import com.beltevio.android.csmsrenewal.listener.CommandListener;
import com.beltevio.android.csmsrenewal.utils.CommonUtils;
import com.beltevio.android.csmsrenewal.utils.ControlCommand;
import com.beltevio.android.csmsrenewal.utils.DataShareUtils;
import com.beltevio.android.csmsrenewal.utils.MPSLog;
import com.beltevio.android.csmsrenewal.views.AdvancedWebView;
import com.bravefen.device.dofit.data.ActivityInformation;
import java.text.DecimalFormat;
import java.util.Calendar;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main activity. Runs the Bluetooth band, scale and speech-to-text commands
 * sent from the web view.
 */
public class MainActivity extends BaseActivity implements AdvancedWebView.Listener {

    AdvancedWebView mWebView;
    private String mCode, mRequest, mFail;

    String mDeviceType = "";

    MPSDeviceScanner mMPSDeviceScanner;
    MPSBleDeviceManager mMPSBleDeviceManager;

    private boolean requestBandSync;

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

    /************************************ STT ************************************/
    PermissionListener sttPermissionListener;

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
}
