package com.beltevio.android.csmsrenewal.ui.main;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.beltevio.android.csmsrenewal.BaseActivity;
import com.beltevio.android.csmsrenewal.R;
import com.beltevio.android.csmsrenewal.datas.InterfaceJsonVO;
import com.beltevio.android.csmsrenewal.enums.BluetoothDeviceTypes;
import com.beltevio.android.csmsrenewal.ui.common.CropImageActivity;
import com.beltevio.android.csmsrenewal.utils.DataShareUtils;
import com.beltevio.android.csmsrenewal.utils.GifSizeFilter;
import com.beltevio.android.csmsrenewal.utils.MPSLog;
import com.beltevio.android.csmsrenewal.views.AdvancedWebView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements AdvancedWebView.Listener {
    AdvancedWebView mWebView;

    private LinearLayout syncGroup;
    private LinearLayout networkErrorGroup;
    private LinearLayout nodataErrorGroup;
    private LinearLayout downloadGroup;

    private int attachedImageCount;
    private int PICK_IMAGE_REQUEST = 256;

    private String mBeforeReceivedJson;
    private long mBeforeReceivedTime;

    private List<Uri> selectedUriList;

    @Override
    public boolean onRequest(final String rcvData) {
        MPSLog.d("request from javascript: ----------> " + rcvData);
        try {
            // 같은 요청이 100ms 안에 다시 들어오면 무시
            if (rcvData.equals(mBeforeReceivedJson)) {
                long now = System.currentTimeMillis();

                // Only an identical payload arriving within 100 ms of the previous one is dropped;
                // a different payload, or the same one after 100 ms, is processed normally.
                // Returning false here tells the web view listener the request was not handled.
                if ((now - mBeforeReceivedTime) < 100) {
                    MPSLog.d("자바스크립트 중첩 이벤트 버리기");
                    MPSLog.d("before : ----------> " + mBeforeReceivedTime);
                    MPSLog.d("now    : ----------> " + now);
                    return false;
                }
            }

            // The time and payload are recorded before parsing, so even a malformed request resets
            // the duplicate window. A retry of the same broken JSON within 100 ms is then dropped
            // silently.
            mBeforeReceivedTime = System.currentTimeMillis();
            mBeforeReceivedJson = rcvData;

            // A missing "type", "code", "return" or "desc" makes getString throw, and the outer
            // catch ends the method with true. So a malformed request counts as handled and no
            // handler runs.
            JSONObject json = new JSONObject(rcvData);
            String type = json.getString("type");
            String code = json.getString("code");
            String returnValue = json.getString("return");
            String desc = json.getString("desc");

            JSONObject params;

            // "params" is optional. When it is absent or not an object, handlers get an empty
            // JSONObject instead of null, so they can call params methods without a null check.
            try {
                params = json.getJSONObject("params");
            } catch (Exception e) {
                MPSLog.i("onRequest : " + e.getMessage());
                params = new JSONObject();
            }

            String requestId = null;

            // "requestId" is optional and stays null when absent. A non-null value sends the
            // request to the generic request/response handlers instead of the per-code switch
            // below.
            try {
                requestId = json.getString("requestId");
            } catch (Exception e) { }

            switch (type) {
                case "S": {
                    // With a requestId, the code and return flag are not checked here; everything
                    // goes to the default handler.
                    if (requestId != null)
                        return func_s_true_default(code, returnValue, desc, params, requestId);
                    else {
                        // Only the exact string "true" selects the success table. Any other value,
                        // including "false" or a different casing, uses the second table.
                        if ("true".equals(returnValue)) {
                            switch (code) {
                                case "C001":
                                    return func_s_true_c001(type, code, returnValue, desc, params);
                                case "C002":
                                    return func_s_true_c002(type, code, returnValue, desc, params);
                                case "C003":
                                    return func_s_true_c003(type, code, returnValue, desc, params);
                                case "C005":
                                    return func_s_true_c005(type, code, returnValue, desc, params);
                                case "C006":
                                    return func_s_true_c006(type, code, returnValue, desc, params);
                                case "C007":
                                    return func_s_true_c007(type, code, returnValue, desc, params);
                                case "C008":
                                    return func_s_true_c008(type, code, returnValue, desc, params);
                                case "C010":
                                    return func_s_true_c010(type, code, returnValue, desc, params);
                                case "C013":
                                    return func_s_true_c013(type, code, returnValue, desc, params);
                                case "C015":
                                    return func_s_true_c015(type, code, returnValue, desc, params);
                                case "C020":
                                    return func_s_true_c020(type, code, returnValue, desc, params);
                                case "C023":
                                    return func_s_true_c023(type, code, returnValue, desc, params);
                                case "C025":
                                    return func_s_true_c025(type, code, returnValue, desc, params);
                                case "C030":
                                    return func_s_true_c030(type, code, returnValue, desc, params);
                                case "C035":
                                    return func_s_true_c035(type, code, returnValue, desc, params);
                                case "C036":
                                    return func_s_true_c036(type, code, returnValue, desc, params);
                                case "C037":
                                    return func_s_true_c037(type, code, returnValue, desc, params);
                                case "C038":
                                    return func_s_true_c038(type, code, returnValue, desc, params);
                                case "C040":
                                    return func_s_true_c040(type, code, returnValue, desc, params);
                                case "C050":
                                    return func_s_true_c050(type, code, returnValue, desc, params);
                                case "C053":
                                    return func_s_true_c053(type, code, returnValue, desc, params);
                                case "C055":
                                    return func_s_true_c055(type, code, returnValue, desc, params);
                                case "C085":
                                    return func_s_true_c085(type, code, returnValue, desc, params);
                                case "C090":
                                    return func_s_true_c090(type, code, returnValue, desc, params);
                                case "C093":
                                    return func_s_true_c093(type, code, returnValue, desc, params);
                                case "C130":
                                    return func_s_true_c130(type, code, returnValue, desc, params);
                                case "C132":
                                    return func_s_true_c132(type, code, returnValue, desc, params);
                                case "C133":
                                    return func_s_true_c133(type, code, returnValue, desc, params);
                                case "C134":
                                    return func_s_true_c134(type, code, returnValue, desc, params);
                                case "C137":
                                    return func_s_true_c137(type, code, returnValue, desc, params);
                                case "C138":
                                    return func_s_true_c138(type, code, returnValue, desc, params);
                                case "C160":
                                    return func_s_true_c160(type, code, returnValue, desc, params);
                                case "C161":
                                    return func_s_true_c161(type, code, returnValue, desc, params);
                                case "C162":
                                    return func_s_true_c162(type, code, returnValue, desc, params);
                                case "C163":
                                    return func_s_true_c163(type, code, returnValue, desc, params);
                                case "C164":
                                    return func_s_true_c164(type, code, returnValue, desc, params);
                                case "C165":
                                    return func_s_true_c165(type, code, returnValue, desc, params);
                                case "C166":
                                    return func_s_true_c166(type, code, returnValue, desc, params);
                                case "C170":
                                    return func_s_true_c170(type, code, returnValue, desc, params);
                                case "C171":
                                    return func_s_true_c171(type, code, returnValue, desc, params);
                                case "C173":
                                    return func_s_true_c173(type, code, returnValue, desc, params);
                                case "C175":
                                    return func_s_true_c175(type, code, returnValue, desc, params);
                                case "C800":
                                    return func_s_true_c800(type, code, returnValue, desc, params);
                                case "C999":
                                    return func_s_false_c999(type, code, returnValue, desc, params);
                            }
                        } else {
                            switch (code) {
                                case "C000":
                                    return func_s_false_c000(type, code, returnValue, desc, params);
                                case "C004":
                                    return func_s_false_c004(type, code, returnValue, desc, params);
                                case "C005":
                                    return func_s_false_c005(type, code, returnValue, desc, params);
                                case "C008":
                                    return func_s_false_c008(type, code, returnValue, desc, params);
                                case "C009":
                                    return func_s_false_c009(type, code, returnValue, desc, params);
                                case "C011":
                                    return func_s_false_c011(type, code, returnValue, desc, params);
                                case "C021":
                                    return func_s_false_c021(type, code, returnValue, desc, params);
                                case "C030":
                                    return func_s_true_c030(type, code, returnValue, desc, params);
                                case "C031":
                                    return func_s_false_c031(type, code, returnValue, desc, params);
                                case "C032":
                                    return func_s_false_c032(type, code, returnValue, desc, params);
                                case "C033":
                                    return func_s_false_c033(type, code, returnValue, desc, params);
                                case "C038":
                                    return func_s_false_c038(type, code, returnValue, desc, params);
                                case "C051":
                                    return func_s_false_c051(type, code, returnValue, desc, params);
                                case "C081":
                                    return func_s_false_c081(type, code, returnValue, desc, params);
                                case "C082":
                                    return func_s_false_c082(type, code, returnValue, desc, params);
                                case "C083":
                                    return func_s_false_c083(type, code, returnValue, desc, params);
                                case "C084":
                                    return func_s_false_c084(type, code, returnValue, desc, params);
                                case "C099":
                                    return func_s_false_c099(type, code, returnValue, desc, params);
                                case "C140":
                                    return func_s_false_c140(type, code, returnValue, desc, params);
                                case "C141":
                                    return func_s_false_c141(type, code, returnValue, desc, params);
                                case "C167":
                                    return func_s_false_c167(type, code, returnValue, desc, params);
                                case "C300":
                                    return func_s_false_c300(type, code, returnValue, desc, params);
                                case "C700":
                                    return func_s_false_c700(type, code, returnValue, desc, params);
                                case "C801":
                                    return func_s_false_c801(type, code, returnValue, desc, params);
                                case "C802":
                                    return func_s_false_c802(type, code, returnValue, desc, params);
                            }
                        }
                        // A code with no matching case leaves the "S" block here, and the method
                        // returns true without calling any handler.
                        break;
                    }
                }
                case "N": {
                    if ("true".equals(returnValue)) {
                        // The connectivity check runs only for "N" requests whose return flag is
                        // "true". When offline, the failure popup is shown and false is returned,
                        // so no handler runs.
                        if (!mConnection.isConnectingToInternet()) {
                            openInternetFailedPopup(null);
                            return false;
                        }

                        if (requestId != null)
                            return func_n_true_default(json.getString("method"), json.getString("path"), code, returnValue, desc, params, requestId);
                        else
                            return processNtypeRequest(type, code, returnValue, desc, params);
                    }
                    // An "N" request whose return flag is not "true" is ignored, and the method
                    // returns true.
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for unmatched codes, ignored types and parse failures alike, so callers cannot
        // tell these cases from real handling by the return value.
        return true;
    }

    /**
     * Falls back to the generic smart device name for a null type or for any type not listed
     * below.
     */
    public String getDeviceName(BluetoothDeviceTypes type) {
        String deviceName = getString(R.string.text_bt_common_device_smartdevice);

        if (type != null) {
            switch (type) {
                case ACTIVITY_TRACKER:
                    deviceName = getString(R.string.text_bt_common_device_dofit);
                    break;

                case HEART_RATE_MONITOR:
                    deviceName = getString(R.string.text_bt_common_device_heartrate);
                    break;

                case BLOOD_PRESSURE_MONITOR: // 혈압
                    deviceName = getString(R.string.text_bt_common_device_bloodpressure);
                    break;

                case GLUCOSE_METER: // 혈당
                    deviceName = getString(R.string.text_bt_common_device_glucosemeter);
                    break;

                case WEIGHT_SCALE: // 체중
                    deviceName = getString(R.string.text_bt_common_device_weightscale);
                    break;

                case YAKOOK:
                    deviceName = getString(R.string.text_bt_common_device_yakook);
                    break;

                case HEALTH_THERMOMETER:
                    deviceName = getString(R.string.text_bt_common_device_temperature);
                    break;
            }
        }

        return deviceName;
    }

    /**
     * 다른 안내 화면과 웹뷰를 숨기고 전달된 화면만 노출
     */
    final void changeMessageView(final ViewGroup v) {
        if (v == null) return;

        // The decor view's root is compared against the target so that passing the whole window is
        // a no-op and never hides the web view.
        final View rootView = getWindow().getDecorView().getRootView();

        MPSLog.d( "-----> changeMessageView : view " + v + " rootView " + rootView);
        MPSLog.d( "### BAND_SYNC", "-----> changeMessageView() :: view " + v + ", getVisibility(): " +  v.getVisibility());

        if (v == rootView) {
            return;
        }

        // Visibility changes are posted to the UI thread, because this is reached from JavaScript
        // bridge callbacks that may run on another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MPSLog.d( "### BAND_SYNC", "-----> changeMessageView() :: runOnUiThread");

                // 스마트 밴드 동기화 화면 비노출
                syncGroup.setVisibility(View.GONE);

                // 네트워크 오류 화면 비노출
                networkErrorGroup.setVisibility(View.GONE);

                // 데이터 없음 화면 비노출
                nodataErrorGroup.setVisibility(View.GONE);

                // 다운로드 화면 비노출
                downloadGroup.setVisibility(View.GONE);

                // All overlays and the web view are hidden before the target is shown. This keeps
                // exactly one of them visible, even when the target is one of the groups just
                // hidden.
                mWebView.setVisibility(View.GONE);

                v.setVisibility(View.VISIBLE);
            }
        });
    }

    private void callJavascript(final String data) {
        MPSLog.i("callJavascript: " + data);

        // Skipped once the activity is finishing, so that no script is queued on a web view being
        // torn down.
        if (this.isFinishing())
            return;

        // 18버전까지는 loadUrl 이용
        // 19버전부터는 evaluateJavascript 이용
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Posting to the web view queues the call on its UI thread, so this method can be
            // called from any thread.
            mWebView.post(()->{
                // The payload is inserted unquoted as the argument of call(...). It must therefore
                // already be a valid JavaScript expression, such as a JSON object literal.
                mWebView.evaluateJavascript("call(" + data + ");", value -> {
                    MPSLog.d("JavaScript response: " + value);
                });
            });
        }
        else {
            mWebView.post(()->{
                mWebView.loadUrl("javascript:call(" + data + ");");
            });
        }

        // The child web view is notified at once, not through post, so it may receive the data
        // before the main page does.
        mWebView.callChildWebview(data);
    }

    private void callJavascript(JSONObject data) {
        callJavascript(data.toString());
    }

    /**
     * Unlike callJavascript, the string runs as-is with no call(...) wrapper, and child web views
     * are not notified.
     */
    private void callJavascriptExtra(final String data) {
        MPSLog.i("callJavascriptExtra: " + data);

        if (this.isFinishing())
            return;

        // 18버전까지는 loadUrl 이용
        // 19버전부터는 evaluateJavascript 이용
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.post(()->{
                mWebView.evaluateJavascript(data, value -> {
                    MPSLog.d("JavaScript response: " + value);
                });
            });
        }
        else {
            mWebView.post(()->{
                // On older versions the script is run through a javascript: URL, and its return
                // value is not reported back.
                mWebView.loadUrl("javascript:" + data);
            });
        }
    }

    /**
     * Request code 256 identifies the system picker result, which is separate from the Matisse
     * codes 36 and 37.
     */
    private void openGallery() {
        Intent pickIntent = new Intent();
        pickIntent.setType("image/*");
        pickIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(pickIntent,"Select Picture"), PICK_IMAGE_REQUEST);
    }

    private void setImageUri(final Uri uri) {
        MPSLog.d("CropImageActivity", uri.toString());


        try {
            // The crop screen reads the image from this shared static field rather than from the
            // intent, so it must be set before the activity starts.
            DataShareUtils.COMMON_IMAGE_URI = uri;
            Intent intent = new Intent();
            intent.putExtra("type","profile");
            intent.setClass(getApplicationContext(),CropImageActivity.class);
            // Request code 35 identifies the crop result in the result handler.
            startActivityForResult(intent,35);
        } catch (Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * Single mode uses request code 36 and allows one image. Multi mode uses request code 37 and
     * allows the remaining slots out of three. For example, with one image attached, two more can
     * be selected.
     */
    private void startImageAttached(boolean isMulti) {
        if(selectedUriList==null)
            selectedUriList= new ArrayList<>();

        int nReqCode = 36;
        int nMaxSelectable = 1;
        int nImageCount = 1;

        if(isMulti){
            nReqCode = 37;
            // attachedImageCount is expected to stay between 0 and 3; a value of 3 or more makes
            // the selection limit zero or negative.
            nMaxSelectable = 3-attachedImageCount;
            nImageCount = 3-attachedImageCount;
        }


        String.format(getString(R.string.text_healthclinic_muitl_image_info), String.valueOf(nImageCount));

        Matisse.from(this)
                .choose(MimeType.ofImage())
                .theme(R.style.Matisse_Dracula)
                .imageEngine(new GlideEngine())
                .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                .maxSelectable(nMaxSelectable)
                .countable(isMulti)
                .maxOriginalSize(10)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, getApplicationContext().getPackageName() + ".fileprovider"))
                .forResult(nReqCode);
    }

    private void onQrCodeResult(int resultCode, final Intent data) {
        try {
            MPSLog.d("onQrCodeResult");

            // The intent's extras are read directly, so a null intent throws here; the catch below
            // logs it and the method returns without any callback.
            final String content = data.getStringExtra("content");
            if (content == null)
                return;

            // Without a request id, the scan result is dropped because the page could not match it
            // to its request.
            final String requestId = data.getStringExtra("RequestId");
            if (requestId == null)
                return;

            // JSONObject.quote escapes the scanned text into a JSON string literal, so quotes or
            // backslashes in the QR content cannot break the params JSON.
            String strParam = String.format("{\"body\": {\"joinCode\":%s}}", JSONObject.quote(content));
            callJavascript(InterfaceJsonVO.Builder().setType("S")
                    .setCode("C094")
                    .setParams(strParam)
                    .setRequestId(requestId)
                    .setReturn(true)
                    .setDesc("가입코드 QR Code 인식 완료").build());
            MPSLog.d("onQrCodeResult : " + content);
        } catch (Exception e) {
            MPSLog.w("onQrCodeResult : " + e.getMessage());
        }
    }
}
