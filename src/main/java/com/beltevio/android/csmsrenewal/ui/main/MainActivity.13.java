package com.beltevio.android.csmsrenewal.ui.main;
import android.view.View;
import com.beltevio.android.csmsrenewal.BaseActivity;
import com.beltevio.android.csmsrenewal.R;
import com.beltevio.android.csmsrenewal.bluetooth.MPSBleDeviceManager;
import com.beltevio.android.csmsrenewal.listener.CommandListener;
import com.beltevio.android.csmsrenewal.utils.ControlCommand;
import com.beltevio.android.csmsrenewal.utils.MPSLog;
import com.beltevio.android.csmsrenewal.utils.SharedPreferencesControl;
import com.beltevio.android.csmsrenewal.views.AdvancedWebView;
import java.util.HashMap;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements AdvancedWebView.Listener{

    //노티 푸시명시
    private String pushtype = "";
    private String menucode = "";
    private boolean ispush  = false;
    private String medicine_name = "";
    private String medicine_time = "";
    /**
     * Filled by push handling and consumed once by resumePendedAlarm in the dashboard success
     * path, then replaced with a new empty map.
     */
    HashMap<String, Object> medicineInfoMap = new HashMap<>();
    MPSBleDeviceManager mMPSBleDeviceManager;
    AdvancedWebView mWebView;
    /**
     * Shared handler for requests that need no special success or failure handling.
     */
    private final CommandListener commonCommandListener;

    //전문가 상담 받기(연속호출 막기위함)
    private String lastInquiryContents;

    /*********************************
     * 메인 대시보드
     *********************************/
    private boolean func_n_true_4_1(final String type, final String code, String params, final String callback, JSONObject param) {

        // The dashboard success handler also delivers any pending push navigation; see the ispush
        // branch below.
        ControlCommand command = new ControlCommand(this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }

            @Override
            public void onSuccess(String ntpye, String ncode,final String desc, final String params) {
                hiddenDialog();
                // The reply is built by string concatenation: params is inserted raw as JSON,
                // while desc is placed inside quotes without escaping, so a quote character in
                // desc yields invalid JSON.
                String result = "{\"type\":\"" + ntpye + "\", \"code\":\"" + ncode + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\""+desc+"\"}";
                callJavascript(result);

                // Push routing runs only once, after the first successful dashboard load; the flag
                // is cleared right away so later dashboard refreshes do not repeat the navigation.
                if(ispush) {
                   MPSLog.d("-----> 복약알람 ~");
                    ispush = false;
                    if("medicine".equals(pushtype)){
                        MPSLog.d("-----> 복약알람 푸시");
                        // Posted to the web view queue so it runs after the dashboard result above
                        // has been handed to the page.
                        mWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                MPSLog.d("-----> 복약알람 푸시 체크");
                                // The map is replaced rather than cleared after the call, together
                                // with the name and time, so a later push starts from empty
                                // values.
                                resumePendedAlarm(medicineInfoMap);
                                medicine_name = "";
                                medicine_time = "";
                                medicineInfoMap = new HashMap<String, Object>();
                            }
                        });
                    }else if("normal".equals(pushtype)){
                        MPSLog.d("-----> 일반알람 푸시");
                        // Initialises the shared preferences helper with the application context
                        // before any of the menu branches below run.
                        SharedPreferencesControl.shared().init(getApplicationContext());
                        // Each known menu code posts a C080 command with the same menuCode to the
                        // page. Any other code, or an empty one, posts nothing.
                        if("4501".equals(menucode)){
                            MPSLog.d("-----> 전문가 상담 푸시");
                            mWebView.post(new Runnable() {
                                @Override
                                public void run() {
                                    String result = "{\"type\":\"S\", \"code\":\"C080\", \"params\":{\"menuCode\":\"4501\"}, \"return\":\"false\", \"desc\":\"전문가 상담\"}";
                                    callJavascript(result);
                                }
                            });
                        }else if("4520".equals(menucode)){
                            MPSLog.d("-----> 복약알림 푸시");
                            mWebView.post(new Runnable() {
                                @Override
                                public void run() {
                                    String result = "{\"type\":\"S\", \"code\":\"C080\", \"params\":{\"menuCode\":\"4520\"}, \"return\":\"false\", \"desc\":\"복약알림\"} ";
                                    callJavascript(result);
                                }
                            });
                        }else if("4507".equals(menucode)){
                            MPSLog.d("-----> 금연알림 푸시");
                            mWebView.post(new Runnable() {
                                @Override
                                public void run() {
                                    String result = "{\"type\":\"S\", \"code\":\"C080\", \"params\":{\"menuCode\":\"4507\"}, \"return\":\"false\", \"desc\":\"금연알림\"} ";
                                    callJavascript(result);
                                }
                            });
                        }else if("4509".equals(menucode)){
                            MPSLog.d("-----> 맞춤건강정보");
                            mWebView.post(new Runnable() {
                                @Override
                                public void run() {
                                    String result = "{\"type\":\"S\", \"code\":\"C080\", \"params\":{\"menuCode\":\"4509\"}, \"return\":\"false\", \"desc\":\"맞춤건강정보\"} ";
                                    callJavascript(result);
                                }
                            });
                        }else if("4510".equals(menucode)){
                            MPSLog.d("-----> 쪽지,공지사항 알림");
                            mWebView.post(new Runnable() {
                                @Override
                                public void run() {
                                    String result = "{\"type\":\"S\", \"code\":\"C080\", \"params\":{\"menuCode\":\"4510\"}, \"return\":\"false\", \"desc\":\"쪽지,공지사항 알림\"} ";
                                    callJavascript(result);
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFail(String type, String code, String callback, String params) {
                hiddenDialog();
                // An empty params means no message to show, so the failure is silent apart from
                // hiding the dialog.
                if (!"".equals(params)) {
                    openPopup("", params, null);
                }
            }
        });
        // Returns true right away; the result reaches the page later through the listener
        // callbacks.
        command.requestMainDashboard(type, code, callback, param);
        return true;
    }

    /*
    5-1 전문가 상담 목록
   */
    private boolean func_n_true_5_1(final String type, final String code, String params, final String callback, JSONObject param) {
        // Uses the shared listener, so success and failure handling follow commonCommandListener.
        ControlCommand command = new ControlCommand(this, commonCommandListener);
        command.requestExpertList(type, code, callback, param);
        return true;
    }


    /*
    5-2 전문가 상담 보기
   */
    private boolean func_n_true_5_2(final String type, final String code, String params, final String callback, JSONObject param) {
        ControlCommand command = new ControlCommand(this, commonCommandListener);
        command.requestExpertView(type, code, callback, param);
        return true;
    }

    /*
    5-3 전문가 상담 의뢰하기 (같은 상담내용은 다시 보내지 않음)
   */
    private boolean func_n_true_5_3(final String type, final String code, String params, final String callback, JSONObject param) {
        // Each call makes its own listener so onFinish can reset the duplicate guard for this
        // request.
        ControlCommand command = new ControlCommand(this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onFinish() {
                hiddenDialog();
                // Clearing here lets an identical inquiry be resent after the request finishes.
                // Until onFinish runs, duplicates keep being blocked.
                lastInquiryContents = null;
            }

            @Override
            public void onSuccess(String type, String code,final String desc, final String params) {
                hiddenDialog();
                String result = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\""+desc+"\"}";
                callJavascript(result);
            }

            @Override
            public void onFail(String type, String code, String callback, String params) {
                hiddenDialog();
                if (!"".equals(params)) {
                    openPopup("", params, null);
                }
            }
        });

        try {
            // Throws JSONException when "inquiryContents" is absent, so the request is never sent;
            // a non-string value fails the cast with ClassCastException, which is not caught here.
            String inquiryContents = (String) param.get("inquiryContents");
            // Identical contents to the last request are dropped, so repeated taps send one
            // inquiry. The first call compares against null and is always sent.
            if (!inquiryContents.equals(lastInquiryContents)) {
                command.requestExpertInsert(type, code, callback, param);
                // Recorded only after the request is issued; onFinish clears it back to null, so
                // the same text can be sent again once the call ends.
                lastInquiryContents = inquiryContents;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    /*
    5-4 전문가 상담 평가 등록
   */
    private boolean func_n_true_5_4(final String type, final String code, String params, final String callback, JSONObject param) {
        // Success passes the server result straight to the page; a failure with a non-empty
        // message shows it in a popup.
        ControlCommand command = new ControlCommand(this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }

            @Override
            public void onSuccess(String type, String code,final String desc, final String params) {
                hiddenDialog();
                final String result = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\""+desc+"\"}";
                callJavascript(result);
            }

            @Override
            public void onFail(String type, String code, String callback, String params) {
                hiddenDialog();
                if (!"".equals(params)) {
                    openPopup("", params, null);
                }
            }
        });
        command.requestExpertEvaluate(type, code, callback, param);
        return true;
    }

    /*
    5-5 전문가 상담 카테고리
   */
    private boolean func_n_true_5_5(final String type, final String code, String params, final String callback, JSONObject param) {
        // Same handling as 5-4: hand the result to the page on success, show a popup on a
        // non-empty failure.
        ControlCommand command = new ControlCommand(this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }

            @Override
            public void onSuccess(String type, String code,final String desc, final String params) {
                hiddenDialog();
                String result = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\""+desc+"\"}";
                callJavascript(result);
            }

            @Override
            public void onFail(String type, String code, String callback, String params) {
                hiddenDialog();
                if (!"".equals(params)) {
                    openPopup("", params, null);
                }
            }
        });
        command.requestExpertCategory(type, code, callback, param);
        return true;
    }

    /*
    6-1 혈당 관리 리스트
   */
    private boolean func_n_true_6_1(final String type, final String code, String params, final String callback, JSONObject param) {

        // An open BLE device connection is dropped before the blood sugar list is requested.
        if (mMPSBleDeviceManager.isConnected()) {
            mMPSBleDeviceManager.disconnect();
        }

        ControlCommand command = new ControlCommand(this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }

            @Override
            public void onSuccess(String type, String code,final String desc, final String params) {
                hiddenDialog();
                String result = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\""+desc+"\"}";
                callJavascript(result);
            }
            @Override
            public void onFail(String type, String code, String callback, String params) {
                hiddenDialog();
                // On failure the page still gets an N/6-1 reply with empty params, so it can leave
                // its waiting state instead of showing a popup.
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        String result = "{\"type\":\"N\", \"code\":\"6-1\", \"params\":{}, \"return\":\"false\", \"desc\":\" \"}";
                        callJavascript(result);
                    }
                });
            }
        });
        command.requestBloodsugarList(type, code, callback, param);
        return true;
    }

    /*
    6-2 혈당 이상치 체크
   */
    private boolean func_n_true_6_2(final String type, final String code, String params, final String callback, JSONObject param) {
        ControlCommand command = new ControlCommand(this, commonCommandListener);
        command.requestBloodsugarCheck(type, code, callback, param);
        return true;
    }

    /*
    6-3 혈당 저장
   */
    private boolean func_n_true_6_3(final String type, final String code, String params, final String callback, JSONObject param) {
        // Unlike the list screens, a save failure is reported in a popup and no reply goes to the
        // page.
        ControlCommand command = new ControlCommand(this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }

            @Override
            public void onSuccess(String type, String code,final String desc, final String params) {
                hiddenDialog();
                String result = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\""+desc+"\"}";
                callJavascript(result);
            }

            @Override
            public void onFail(String type, String code, String callback, String params) {
                hiddenDialog();
                // Code "400" gets the local invalid-measurement text instead of the server
                // message; other codes fall back to params when it is non-empty.
                if ("400".equals(code)) {
                    openPopup("", getString(R.string.text_bs_measure_invaild), null);
                } else {
                    if (!"".equals(params)) {
                        openPopup("", params, null);
                    }
                }
            }
        });
        command.requestBloodsugarInsert(type, code, callback, param);
        return true;
    }

    /*
    7-1 혈압 리스트
   */
    private boolean func_n_true_7_1(final String type, final String code, String params, final String callback, JSONObject param) {
        ControlCommand command = new ControlCommand(this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }

            @Override
            public void onSuccess(String type, String code,final String desc, final String params) {
                hiddenDialog();
                String result = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\""+desc+"\"}";
                callJavascript(result);
            }
            @Override
            public void onFail(String type, String code, String callback, String params) {
                hiddenDialog();
                // As with 6-1, a failure sends an empty N/7-1 reply to the page rather than
                // opening a popup.
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        String result = "{\"type\":\"N\", \"code\":\"7-1\", \"params\":{}, \"return\":\"false\", \"desc\":\" \"}";
                        callJavascript(result);
                    }
                });
            }
        });
        command.requestBloodpressureList(type, code, callback, param);
        return true;
    }

    /*
    7-2 혈압 등록
   */
    private boolean func_n_true_7_2(final String type, final String code, String params, final String callback, JSONObject param) {
        // Blood pressure save uses the shared listener, so failures do not get the 400-specific
        // message used for blood sugar.
        ControlCommand command = new ControlCommand(this, commonCommandListener);
        command.requestBloodpressureInsert(type, code, callback, param);
        return true;
    }

    /*
    8-1 운동 목표 진행 상황 (밴드 연결 상태를 먼저 알림)
   */
    private boolean func_n_true_8_1(final String type, final String code, String params, final String callback, JSONObject param) {
        // The band connection state is sent to the page as C035 before the exercise request
        // starts. "Y" requires both a stored band address and a live connection; otherwise "N" is
        // sent.
        String postCommand = "";
        if (!mBandUtils.getMemberBandAddress().isEmpty() && mBandUtils.isBandConnection()) {
            postCommand = "{\"type\":\"S\", \"code\":\"C035\", \"params\":{\"conn\":\"Y\"}, \"return\":\"false\", \"desc\":\"블루투스 연결 확인 밴드 \"}";
        } else {
            postCommand = "{\"type\":\"S\", \"code\":\"C035\", \"params\":{\"conn\":\"N\"}, \"return\":\"false\", \"desc\":\"블루투스 연결 확인 밴드 \"}";
        }
        callJavascript(postCommand);

        ControlCommand command = new ControlCommand(this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }

            @Override
            public void onSuccess(String type, String code,final String desc, final String params) {
                hiddenDialog();
                String result = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\""+desc+"\"}";
                try {
                    // Any missing goal field or a non-JSON params throws and skips every save
                    // below, but the result is still passed to the page after the catch.
                    JSONObject bodyJsonObject = new JSONObject(params).getJSONObject("body");
                    long runtime        = bodyJsonObject.getLong("dailyGoalExecRuntime");
                    long beat           = bodyJsonObject.getLong("goalHeartbeatValue");
                    long avgruntime     = bodyJsonObject.getLong("firstGoalExecRuntime");
                    long rest           = bodyJsonObject.getLong("execRestRuntime");
                    long endruntime     = bodyJsonObject.getLong("secondGoalExecRuntime");

                    // The step code and name are optional; when absent, the previously saved
                    // values stay as they are.
                    if (bodyJsonObject.has("execStepCode")) {
                        String execStepCode = bodyJsonObject.getString("execStepCode");
                        mShared.savePreferences("SPC_MEMBER_EXECSTEP_CODE", execStepCode);
                    }

                    if (bodyJsonObject.has("execStepName")) {
                        String execStepName = bodyJsonObject.getString("execStepName");
                        mShared.savePreferences("SPC_MEMBER_EXECSTEP_NAME", execStepName);
                    }

                    // The long values are narrowed to int before saving, so a value above
                    // 2147483647 would wrap around.
                    mShared.savePreferences("SPC_MEMBER_HEARTBEAT", (int) beat);
                    mShared.savePreferences("SPC_MEMBER_RUNTIME", (int) runtime);
                    mShared.savePreferences("SPC_MEMBER_RUNTIME_FIRST", (int) avgruntime);
                    mShared.savePreferences("SPC_MEMBER_RESTTIME", (int) rest);
                    mShared.savePreferences("SPC_MEMBER_RUNTIME_SECOND", (int) endruntime);
                    MPSLog.d("목표심박수: " + (int) beat);
                    MPSLog.d("목표운동시간: " + (int) runtime);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                callJavascript(result);
            }

            @Override
            public void onFail(String type, String code, String callback, String params) {
                hiddenDialog();
                // A failure sends an empty N/8-1 reply to the page and no popup.
                final String result = "{\"type\":\"N\", \"code\":\"8-1\", \"params\":{}, \"return\":\"false\", \"desc\":\" \"}";
                callJavascript(result);
            }
        });
        command.requestExerciseList(type, code, callback, param);
        return true;
    }

    /*
    8-2 운동 영상 리스트
   */
    private boolean func_n_true_8_2(final String type, final String code, String params, final String callback, JSONObject param) {
        ControlCommand command = new ControlCommand(this, commonCommandListener);
        command.requestExerciseVideoList(type, code, callback, param);
        return true;
    }

    /*
    8-3 운동 등록
   */
    private boolean func_n_true_8_3(final String type, final String code, String params, final String callback, JSONObject param) {
        ControlCommand command = new ControlCommand(this, commonCommandListener);
        command.requestExerciseInsert(type, code, callback, param);
        return true;
    }

    /*
    8-4 운동 제한 가이드
   */
    private boolean func_n_true_8_4(final String type, final String code, String params, final String callback, JSONObject param) {
        // Logs each entry into this handler before the request is sent.
        MPSLog.d("8-4 입니다");
        ControlCommand command = new ControlCommand(this, commonCommandListener);
        command.requestExerciseDiseaseGuideRead(type, code, callback, param);
        return true;
    }

    /*
    9-1 식단 관리 리스트
   */
    private boolean func_n_true_9_1(final String type, final String code, String params, final String callback, JSONObject param) {
        ControlCommand command = new ControlCommand(this, commonCommandListener);
        command.requestMealList(type, code, callback, param);
        return true;
    }

    /*
    9-2 식단 자세히 보기 (실패 시 팝업을 닫으면 이전 페이지로 이동)
   */
    private boolean func_n_true_9_2(final String type, final String code, String params, final String callback, JSONObject param) {
        // A meal detail that fails to load is not left on screen; closing the failure popup
        // returns to the previous page.
        ControlCommand command = new ControlCommand(this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }

            @Override
            public void onSuccess(String type, String code,final String desc, final String params) {
                hiddenDialog();
                String result = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\""+desc+"\"}";
                callJavascript(result);
            }

            @Override
            public void onFail(String type, String code, String callback, String params) {
                hiddenDialog();
                if (!"".equals(params)) {
                    // The popup's click closes every dialog and goes back one page when history
                    // allows; with no history, the current page stays shown.
                    openPopup("", params, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            closeAllDialog();
                            if (mWebView.canGoBack()) {
                                mWebView.goBack();
                            }
                        }
                    });
                }
            }
        });
        command.requestMealView(type, code, callback, param);
        return true;
    }

    /*
    9-3 추천 식단 리스트
   */
    private boolean func_n_true_9_3(final String type, final String code, String params, final String callback, JSONObject param) {
        ControlCommand command = new ControlCommand(this, commonCommandListener);
        command.requestMealRecommendList(type, code, callback, param);
        return true;
    }

    /*
    9-4 식단 메뉴 리스트
   */
    private boolean func_n_true_9_4(final String type, final String code, String params, final String callback, JSONObject param) {
        ControlCommand command = new ControlCommand(this, commonCommandListener);
        command.requestMealMenuList(type, code, callback, param);
        return true;
    }

    /*
    9-5 나의 식단등록
   */
    private boolean func_n_true_9_5(final String type, final String code, String params, final String callback, JSONObject param) {
        ControlCommand command = new ControlCommand(this, commonCommandListener);
        command.requestMealInsert(type, code, callback, param);
        return true;
    }

    /*
    9-6 나의 식단 수정
   */
    private boolean func_n_true_9_6(final String type, final String code, String params, final String callback, JSONObject param) {
        ControlCommand command = new ControlCommand(this, commonCommandListener);
        command.requestMealUpdate(type, code, callback, param);
        return true;
    }

    /*
    9-7 나의 식단삭제
   */
    private boolean func_n_true_9_7(final String type, final String code, String params, final String callback, JSONObject param) {
        ControlCommand command = new ControlCommand(this, commonCommandListener);
        command.requestMealDelete(type, code, callback, param);
        return true;
    }

    /*
    9-10 환자군 표시
   */
    private boolean func_n_true_9_10(final String type, final String code, String params, final String callback, JSONObject param) {
        ControlCommand command = new ControlCommand(this, commonCommandListener);
        command.requestPatientgroupDisplay(type, code, callback, param);
        return true;
    }

    /*
    9-11 나의 식단기록 유무 확인
   */
    private boolean func_n_true_9_11(final String type, final String code, String params, final String callback, JSONObject param) {
        ControlCommand command = new ControlCommand(this, commonCommandListener);
        command.requestRecordCheck(type, code, callback, param);
        return true;
    }
}
