package com.beltevio.android.csmsrenewal.ui.main;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.view.View;
import android.widget.Toast;
import com.beltevio.android.csmsrenewal.BaseActivity;
import com.beltevio.android.csmsrenewal.R;
import com.beltevio.android.csmsrenewal.datas.InterfaceErrorJsonVO;
import com.beltevio.android.csmsrenewal.datas.InterfaceJsonVO;
import com.beltevio.android.csmsrenewal.enums.BluetoothDeviceTypes;
import com.beltevio.android.csmsrenewal.events.CommonEvent;
import com.beltevio.android.csmsrenewal.events.LocalReceiver;
import com.beltevio.android.csmsrenewal.utils.CheckerUtils;
import com.beltevio.android.csmsrenewal.utils.CommonUtils;
import com.beltevio.android.csmsrenewal.utils.MPSLog;
import com.beltevio.android.csmsrenewal.views.AdvancedWebView;
import java.util.Map;
import java.util.Set;
import org.joda.time.LocalDateTime;
import org.json.JSONObject;

/**
 * Activity hosting the web view. Native results go to the page through callJavascript as JSON
 * messages with type, code, params, return and desc fields, and page callbacks arrive through
 * AdvancedWebView.Listener.
 */
public class MainActivity extends BaseActivity implements AdvancedWebView.Listener {

    AdvancedWebView mWebView;

    private Map<String, Object> pendedAlarmObject;

    private Set<BluetoothDevice> bondedBluetoothDevices;

    private boolean isYakookRegistered;

    private int scheduleTotalCount;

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
     * Holds the start and end times of one sleep interval.
     */
    static class SleepRawData {

        LocalDateTime startTime;

        LocalDateTime endTime;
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
