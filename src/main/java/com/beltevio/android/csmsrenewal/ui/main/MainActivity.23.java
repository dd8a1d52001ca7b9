package com.beltevio.android.csmsrenewal.ui.main;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;
import com.beltevio.android.csmsrenewal.BaseActivity;
import com.beltevio.android.csmsrenewal.R;
import com.beltevio.android.csmsrenewal.bluetooth.MPSBleDeviceManager;
import com.beltevio.android.csmsrenewal.bluetooth.MPSDeviceScanner;
import com.beltevio.android.csmsrenewal.bluetooth.core.MPSBleCharacteristics;
import com.beltevio.android.csmsrenewal.bluetooth.core.MPSBluetoothDevice;
import com.beltevio.android.csmsrenewal.callbacks.MPSBleDeviceManagerCallbacks;
import com.beltevio.android.csmsrenewal.datas.InterfaceJsonVO;
import com.beltevio.android.csmsrenewal.enums.BluetoothDeviceTypes;
import com.beltevio.android.csmsrenewal.listener.CommandListener;
import com.beltevio.android.csmsrenewal.utils.ControlCommand;
import com.beltevio.android.csmsrenewal.utils.DataShareUtils;
import com.beltevio.android.csmsrenewal.utils.MPSLog;
import com.beltevio.android.csmsrenewal.utils.SharedPreferencesControl;
import com.beltevio.android.csmsrenewal.views.AdvancedWebView;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that hosts the web view and carries out the numbered C-commands it sends, such as logout,
 * auto-login, store redirect and pairing or unpairing of blood pressure and glucose meters.
 */
public class MainActivity extends BaseActivity implements AdvancedWebView.Listener{
    /** Common */
    private boolean mIsMedicalCertification;    // 의료기기 인증 플래그
    AdvancedWebView mWebView;

    /** Bluetooth - 헬스기기*/
    MPSDeviceScanner mMPSDeviceScanner;
    MPSBleDeviceManager mMPSBleDeviceManager;
    private int lastGlucoseSeq;

    // 연결대기 타이머
    Timer connectTimeout;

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
                access$4800(MainActivity.this, resultString);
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
                    access$4800(MainActivity.this, "{\"type\":\"S\", \"code\":\"C011\", \"params\":{\"conn\": \"N\"}, \"return\":\"false\", \"desc\":\"블루투스 연결하기\"}");

                    // params is inserted as-is, so it must already be JSON text such as an object;
                    // an empty string would produce invalid JSON.
                    String resultString = "{\"type\":\"" + type
                            + "\", \"code\":\"" + code
                            + "\", \"params\":" + params
                            + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";
                    access$4800(MainActivity.this, resultString);
                }

                @Override
                public void onFail(String type, String code, String desc, String params) {
                    hiddenDialog();

                    //-- 상태 정보 변경. 페어링 상태 유지
                    access$4800(MainActivity.this, "{\"type\":\"S\", \"code\":\"C011\", \"params\":{\"conn\": \"Y\"}, \"return\":\"false\", \"desc\":\"블루투스 연결하기\"}");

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
                    access$4800(MainActivity.this, "{\"type\":\"S\", \"code\":\"C021\", \"params\":{\"conn\": \"N\"}, \"return\":\"false\", \"desc\":\"블루투스 연결하기\"}");

                    String resultString = "{\"type\":\"" + type
                            + "\", \"code\":\"" + code
                            + "\", \"params\":" + params
                            + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";
                    access$4800(MainActivity.this, resultString);
                }

                @Override
                public void onFail(String type, String code, String desc, String params) {
                    hiddenDialog();

                    //-- 상태 정보 변경. 페어링 상태 유지
                    access$4800(MainActivity.this, "{\"type\":\"S\", \"code\":\"C021\", \"params\":{\"conn\": \"Y\"}, \"return\":\"false\", \"desc\":\"블루투스 연결하기\"}");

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

}
