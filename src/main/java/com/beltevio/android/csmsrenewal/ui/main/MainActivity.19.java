package com.beltevio.android.csmsrenewal.ui.main;

import android.widget.Toast;
import com.beltevio.android.csmsrenewal.BaseActivity;
import com.beltevio.android.csmsrenewal.R;
import com.beltevio.android.csmsrenewal.bluetooth.MPSBleDeviceManager;
import com.beltevio.android.csmsrenewal.bluetooth.MPSDeviceScanner;
import com.beltevio.android.csmsrenewal.bluetooth.core.MPSBleCharacteristics;
import com.beltevio.android.csmsrenewal.bluetooth.core.MPSBluetoothDevice;
import com.beltevio.android.csmsrenewal.bluetooth.vo.BloodPressureMeasurementVO;
import com.beltevio.android.csmsrenewal.bluetooth.vo.GlucoseMeasurementVO;
import com.beltevio.android.csmsrenewal.bluetooth.vo.RecordAccessControlPointVO;
import com.beltevio.android.csmsrenewal.callbacks.MPSBleDeviceManagerCallbacks;
import com.beltevio.android.csmsrenewal.enums.BluetoothDeviceTypes;
import com.beltevio.android.csmsrenewal.listener.CommandListener;
import com.beltevio.android.csmsrenewal.utils.CommonUtils;
import com.beltevio.android.csmsrenewal.utils.ControlCommand;
import com.beltevio.android.csmsrenewal.utils.DataShareUtils;
import com.beltevio.android.csmsrenewal.utils.MPSLog;
import com.beltevio.android.csmsrenewal.utils.SharedPreferencesControl;
import com.beltevio.android.csmsrenewal.views.AdvancedWebView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import org.joda.time.LocalDateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements AdvancedWebView.Listener {
    AdvancedWebView mWebView;

    MPSBleDeviceManager mMPSBleDeviceManager;
    MPSDeviceScanner mMPSDeviceScanner;

    private String mCode;
    private String mRequest;		// 장비를 검색하기 위해 하드웨어 스캔을 실시            - Y|N
    private String mFail;
   private int glucoseRecordTotalCount = 0;
   private int glucoseRecordCount = 0;
   private int lastGlucoseSeq;
    private boolean mIsMedicalCertification;
    private ArrayList<BloodPressureMeasurementVO> bpResult;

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
                                    MainActivity.access$4800(MainActivity.this, "{\"type\":\"S\", \"code\":\"C013\", \"params\":{\"success\":\"N\"}, \"return\":\"fase\", \"desc\":\"혈압측정 완료 \"}");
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
                                MainActivity.access$4800(MainActivity.this, obj.toString());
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
                MainActivity.access$4800(MainActivity.this, json);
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

                                MainActivity.access$4800(MainActivity.this, "{\"type\":\"S\", \"code\":\"C023\", \"params\":[], \"return\":\"true\", \"desc\":\"블루투스 혈당목록 \"}");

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
                                            MainActivity.access$4800(MainActivity.this, "{\"type\":\"S\", \"code\":\"C023\", \"params\":{\"success\":\"N\"}, \"return\":\"fase\", \"desc\":\"혈당측정 완료 \"}");
                                        } else {
                                            mShared.savePreferences("GLUCOSE_HISTORY", obj.toString());
                                            MainActivity.access$5300(MainActivity.this, obj);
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
                MainActivity.access$4800(MainActivity.this, json);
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

}
