package com.beltevio.android.csmsrenewal.ui.main;

import android.content.Intent;
import com.beltevio.android.csmsrenewal.BaseActivity;
import com.beltevio.android.csmsrenewal.R;
import com.beltevio.android.csmsrenewal.constants.BaseConstants;
import com.beltevio.android.csmsrenewal.datas.InterfaceJsonVO;
import com.beltevio.android.csmsrenewal.listener.CommandListener;
import com.beltevio.android.csmsrenewal.utils.CheckerUtils;
import com.beltevio.android.csmsrenewal.utils.CommonUtils;
import com.beltevio.android.csmsrenewal.utils.ControlCommand;
import com.beltevio.android.csmsrenewal.utils.DataShareUtils;
import com.beltevio.android.csmsrenewal.utils.MPSLog;
import com.beltevio.android.csmsrenewal.utils.SharedPreferencesControl;
import com.beltevio.android.csmsrenewal.views.AdvancedWebView;
import com.bravefen.device.dofit.data.DeviceStatus;
import com.bravefen.device.dofit.data.UserData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Handlers for device, band, checker and yakook requests of the web page, which are
// answered with JavaScript callbacks.
public class MainActivity extends BaseActivity implements AdvancedWebView.Listener {

    AdvancedWebView mWebView;

    private boolean isYakookRegistered;

    private boolean requestBandSync;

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
}
