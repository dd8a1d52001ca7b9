package com.beltevio.android.csmsrenewal.ui.main;

import com.beltevio.android.csmsrenewal.BaseActivity;
import com.beltevio.android.csmsrenewal.R;
import com.beltevio.android.csmsrenewal.datas.InterfaceJsonVO;
import com.beltevio.android.csmsrenewal.listener.CommandListener;
import com.beltevio.android.csmsrenewal.utils.ControlCommand;
import com.beltevio.android.csmsrenewal.utils.MPSLog;
import com.beltevio.android.csmsrenewal.views.AdvancedWebView;
import org.json.JSONObject;

/**
 * Each func_n_true_* handler starts one ControlCommand request and returns true at once. The
 * outcome reaches the web page later, through the listener, by way of mWebviewSetFunction.
 */
public class MainActivity extends BaseActivity implements AdvancedWebView.Listener  {

    /**
     * This listener is shared by every handler that needs no custom result handling. Handlers that
     * must clear local data, pick popups by status or build their own reply use an anonymous
     * listener instead.
     */
    private final CommandListener commonCommandListener;

    /**
     * Returns true as soon as the request is issued, not when it succeeds. The time argument is
     * never used.
     */
    private boolean func_n_true_1_5(String type, String code, String time, String desc, JSONObject params) {
        ControlCommand requestOtpCommand = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String requestCode, String key, String value) {
                hiddenDialog();

                // The value is inserted without quotes, so it must already be a JSON object or
                // array. For example, a value of {"a":1} gives "params":{"a":1}. The "return"
                // field is the string "false", not a boolean.
                String log = "{\"type\":\""+type+"\", \"code\":\""+requestCode+"\", \"params\":"+value+", \"return\":\"false\", \"desc\":\""+key+"\"}";
                mWebviewSetFunction(log);
            }

            @Override
            public void onFail(String type, String requestCode, String status, String msg) {
                hiddenDialog();
                // On failure this handler only shows a popup. The web page gets no reply, so the
                // page must not wait for one.
                openPopup("", getResources().getString(R.string.text_member_not_match_code), null);
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });
        requestOtpCommand.requestCheckOtp(type, code, desc, params);
        return true;
    }

    /**
     * Success and failure both reply to the web page through InterfaceJsonVO, so the page hears
     * back either way.
     */
    private boolean func_n_true_1_7(String type, String code, String time, String desc, JSONObject params) {
        ControlCommand requestOtpCommand = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String requestCode, String key, String value) {
                hiddenDialog();

                InterfaceJsonVO vo = InterfaceJsonVO.Builder()
                        .setType(type)
                        .setCode(requestCode)
                        .setParams(value)
                        .setReturn(false)
                        .setDesc(key)
                        .build();
                mWebviewSetFunction(vo);
            }

            @Override
            public void onFail(String type, String requestCode, String status, String msg) {
                hiddenDialog();
                // Only the status is wrapped for the page. With status 404, params becomes
                // {"requestCode":"404"}. The msg argument is dropped.
                InterfaceJsonVO vo = InterfaceJsonVO.Builder()
                        .setType(type)
                        .setCode(requestCode)
                        .setParams("{\"requestCode\":\""+status+"\"}")
                        .setReturn(false)
                        .setDesc(desc)
                        .build();
                mWebviewSetFunction(vo);
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });
        requestOtpCommand.requestCheckJoincode(type, code, desc, params);
        return true;
    }

    /**
     * Unlike func_n_true_1_5, this handler also tells the web page about a failure, as a raw JSON
     * string rather than an InterfaceJsonVO.
     */
    private boolean func_n_true_1_8(String type, String code, String time, String desc, JSONObject params) {
        ControlCommand requestOtpCommand = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String requestCode, String key, String value) {
                hiddenDialog();

                String log = "{\"type\":\""+type+"\", \"code\":\""+requestCode+"\", \"params\":"+value+", \"return\":\"false\", \"desc\":\""+key+"\"}";
                mWebviewSetFunction(log);
            }

            @Override
            public void onFail(String type, String requestCode, String status, String msg) {
                hiddenDialog();
                // The status is quoted here, while the success branch inserts value without
                // quotes. The page receives requestCode as a string.
                String log = "{\"type\":\""+type+"\", \"code\":\""+requestCode+"\", \"params\":{\"requestCode\":\""+status+"\"}, \"return\":\"false\", \"desc\":\""+desc+"\"}";
                mWebviewSetFunction(log);
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });
        requestOtpCommand.requestSearchJoincode(type, code, desc, params);
        return true;
    }

    /**
     * The reply always uses type "N" and return true, whatever type the request was sent with. The
     * page tells success from failure only by body.status.
     */
    private boolean func_n_true_1_10(String type, String code, String time, String desc, JSONObject params) {
        ControlCommand requestOtpCommand = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String requestCode, String key, String value) {
                hiddenDialog();

                InterfaceJsonVO vo = InterfaceJsonVO.Builder()
                        .setType("N")
                        .setCode(requestCode)
                        .setParams("{\"body\":{\"status\":\"200\"}}")
                        .setReturn(true)
                        .setDesc(key)
                        .build();
                mWebviewSetFunction(vo);
            }

            @Override
            public void onFail(String type, String requestCode, String status, String msg) {
                hiddenDialog();
                // The failure status is passed through as given. A status of 403 gives
                // {"body":{"status":"403"}}.
                String json = "{\"body\":{\"status\":\""+status+"\"}}";
                InterfaceJsonVO vo = InterfaceJsonVO.Builder()
                        .setType("N")
                        .setCode(requestCode)
                        .setParams(json)
                        .setReturn(true)
                        .setDesc(desc)
                        .build();
                mWebviewSetFunction(vo);
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });
        requestOtpCommand.unlockAccount(type, code, desc, params);
        return true;
    }

    /**
     * Same reply shape as func_n_true_1_10: type "N", return true, and body.status holding "200"
     * on success or the failure status.
     */
    private boolean func_n_true_1_11(String type, String code, String time, String desc, JSONObject params) {
        ControlCommand requestOtpCommand = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String requestCode, String key, String value) {
                hiddenDialog();

                InterfaceJsonVO vo = InterfaceJsonVO.Builder()
                        .setType("N")
                        .setCode(requestCode)
                        .setParams("{\"body\":{\"status\":\"200\"}}")
                        .setReturn(true)
                        .setDesc(key)
                        .build();
                mWebviewSetFunction(vo);
            }

            @Override
            public void onFail(String type, String requestCode, String status, String msg) {
                hiddenDialog();
                String json = "{\"body\":{\"status\":\""+status+"\"}}";
                InterfaceJsonVO vo = InterfaceJsonVO.Builder()
                        .setType("N")
                        .setCode(requestCode)
                        .setParams(json)
                        .setReturn(true)
                        .setDesc(desc)
                        .build();
                mWebviewSetFunction(vo);
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });
        requestOtpCommand.releaseRestedAccount(type, code, desc, params);
        return true;
    }

    /**
     * The 2_x handlers pass value to ControlCommand and never use key. Starting the dialog and
     * replying to the page is left to commonCommandListener.
     */
    private boolean func_n_true_2_1(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, commonCommandListener);
        requestJoinCommand.requestMemberJoin(type, code, value, params);
        return true;
    }

    private boolean func_n_true_2_2(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, commonCommandListener);
        requestJoinCommand.requestHospitalSearch(type, code, value, params);
        return true;
    }

    private boolean func_n_true_2_3(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, commonCommandListener);
        requestJoinCommand.requestDoctorSearch(type, code, value, params);
        return true;
    }


    private boolean func_n_true_2_4(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, commonCommandListener);
        requestJoinCommand.requestDiagnosisDisplay(type, code, value, params);
        return true;
    }


    private boolean func_n_true_2_5(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, commonCommandListener);
        requestJoinCommand.requestMemberIdCheck(type, code, value, params);
        return true;
    }

    private boolean func_n_true_2_6(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, commonCommandListener);
        requestJoinCommand.requestMemberNickNameCheck(type, code, value, params);
        return true;
    }

    /**
     * On failure the web page is not notified. The user sees only a popup.
     */
    private boolean func_n_true_2_7(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String requestCode, String key, String value) {
                hiddenDialog();

                String log = "{\"type\":\""+type+"\", \"code\":\""+requestCode+"\", \"params\":"+value+", \"return\":\"false\", \"desc\":\""+key+"\"}";
                mWebviewSetFunction(log);
            }

            @Override
            public void onFail(String type, String requestCode, String status, String msg) {
                hiddenDialog();
                // Statuses 204, 400 and 403 all share one fixed message, so the server's msg is
                // not shown for them.
                if("204".equals(status) || "400".equals(status) || "403".equals(status)){
                    openPopup("", getString(R.string.text_member_not_correct_information), null);
                } else{
                    // Any other status shows the server message only when it is not empty. With an
                    // empty msg the user sees nothing and the page gets no reply.
                    if(!"".equals(msg)) {
                        openPopup("", msg, null);
                    }
                }
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });
        requestJoinCommand.requestMemberSearchId(type, code, value, params);
        return true;
    }

    /**
     * Failure handling matches func_n_true_2_7. Success also writes the reply to MPSLog before
     * sending it to the page.
     */
    private boolean func_n_true_2_8(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String requestCode, String key, String value) {
                hiddenDialog();

                String log = "{\"type\":\""+type+"\", \"code\":\""+requestCode+"\", \"params\":"+value+", \"return\":\"false\", \"desc\":\""+key+"\"}";
                MPSLog.d(log);
                mWebviewSetFunction(log);
            }

            @Override
            public void onFail(String type, String requestCode, String status, String msg) {
                hiddenDialog();

                if("204".equals(status) || "400".equals(status) || "403".equals(status)){
                    openPopup("", getString(R.string.text_member_not_correct_information), null);
                } else{
                    if(!"".equals(msg)) {
                        openPopup("", msg, null);
                    }
                }
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });
        requestJoinCommand.requestMemberSearchPassword(type, code, value, params);
        return true;
    }

    /**
     * On failure, a popup appears only if msg is not empty. The page is never told about the
     * failure.
     */
    private boolean func_n_true_2_9(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String requestCode, String key, String value) {
                hiddenDialog();

                String log = "{\"type\":\""+type+"\", \"code\":\""+requestCode+"\", \"params\":"+value+", \"return\":\"false\", \"desc\":\""+key+"\"}";
                mWebviewSetFunction(log);
            }

            @Override
            public void onFail(String type, String requestCode, String status, String msg) {
                hiddenDialog();
                if(!"".equals(msg)) {
                    openPopup("", msg, null);
                }
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });
        requestJoinCommand.requestMemberUpdatePasswordNotAuth(type, code, value, params);
        return true;
    }

    /**
     * After the password changes, the stored token, ID, password and auto-login flag are cleared
     * before the page is notified. Any page logic run on that reply therefore sees no saved
     * credentials.
     */
    private boolean func_n_true_2_10(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String requestCode, String key, String value) {
                hiddenDialog();

                // userinfo delete
                mShared.savePreferences("SPC_MEMBER_AUTHTOKEN", "");
                mShared.savePreferences("SPC_MEMBER_ID", "");
                mShared.savePreferences("SPC_MEMBER_PASSWORD", "");
                // Auto-login is stored as a boolean false, unlike the other keys, which are
                // cleared to empty strings.
                mShared.savePreferences("SPC_MEMBER_AUTOLOGIN", false);

                String log = "{\"type\":\""+type+"\", \"code\":\""+requestCode+"\", \"params\":"+value+", \"return\":\"false\", \"desc\":\""+key+"\"}";
                mWebviewSetFunction(log);
            }

            @Override
            public void onFail(String type, String requestCode, String status, String msg) {
                hiddenDialog();
                if(!"".equals(msg)) {
                    openPopup("", msg, null);
                }
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });
        requestJoinCommand.requestMemberUpdatePasswordAuth(type, code, value, params);
        return true;
    }

    /**
     * This handler tears down local state only after the server confirms. A failure leaves devices
     * and user data as they were.
     */
    private boolean func_n_true_2_11(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, new CommandListener() {
        @Override
        public void onStart() {
            showDialog();
        }

        @Override
        public void onSuccess(String type, String requestCode, String key, String value) {
            hiddenDialog();

            String log = "{\"type\":\""+type+"\", \"code\":\""+requestCode+"\", \"params\":"+value+", \"return\":\"false\", \"desc\":\""+key+"\"}";

            // Devices are disconnected before their saved info is deleted, and user info is
            // deleted last. Only then is the page notified, so it reacts to an already cleared
            // local state.
            disconnectAllBluetoothDevice();
            deleteLocalBluetoothDeviceInfo();
            deleteLocalUserInfo();

            mWebviewSetFunction(log);
        }

        @Override
        public void onFail(String type, String requestCode, String status, String msg) {
            hiddenDialog();
            // An empty msg gives neither a popup nor a page reply.
            if(!"".equals(msg)) {
                openPopup("", msg, null);
            }
        }

        @Override
        public void onFinish() {
            hiddenDialog();
        }
    });
        requestJoinCommand.requestMemberDropUser(type, code, value, params);
        return true;
    }

    private boolean func_n_true_2_12(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, commonCommandListener);
        requestJoinCommand.requestMemberView(type, code, value, params);
        return true;
    }

    private boolean func_n_true_2_13(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, commonCommandListener);
        requestJoinCommand.requestProfileUpdate(type, code, value, params);
        return true;
    }

    private boolean func_n_true_2_14(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, commonCommandListener);
        requestJoinCommand.requestUpdateNickname(type, code, value, params);
        return true;
    }

    private boolean func_n_true_2_15(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, commonCommandListener);
        requestJoinCommand.requestTreatmentList(type, code, value, params);
        return true;
    }

    private boolean func_n_true_2_16(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, commonCommandListener);
        requestJoinCommand.requestDiagnosisView(type, code, value, params);
        return true;
    }

    private boolean func_n_true_2_17(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, commonCommandListener);
        requestJoinCommand.requestDiagnosisUpdate(type, code, value, params);
        return true;
    }

    private boolean func_n_true_2_18(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, commonCommandListener);
        requestJoinCommand.requestGuardianView(type, code, value, params);
        return true;
    }

    private boolean func_n_true_2_19(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, commonCommandListener);
        requestJoinCommand.requestGuardianConn(type, code, value, params);
        return true;
    }

    private boolean func_n_true_2_20(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, commonCommandListener);
        requestJoinCommand.requestGuardianApprove(type, code, value, params);
        return true;
    }

    private boolean func_n_true_2_21(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, commonCommandListener);
        requestJoinCommand.requestIntakeUpdate(type, code, value, params);
        return true;
    }

    private boolean func_n_true_2_22(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, commonCommandListener);
        requestJoinCommand.requestIntakeList(type, code, value, params);
        return true;
    }

    private boolean func_n_true_2_23(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, commonCommandListener);
        requestJoinCommand.requestBandGoalList(type, code, value, params);
        return true;
    }

    private boolean func_n_true_2_24(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, commonCommandListener);
        requestJoinCommand.bandGoalInsert(type, code, value, params);
        return true;
    }

    private boolean func_n_true_2_25(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, commonCommandListener);
        requestJoinCommand.memberUnitDefaultView(type, code, value, params);
        return true;
    }

    private boolean func_n_true_2_26(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, commonCommandListener);
        requestJoinCommand.memberUnitView(type, code, value, params);
        return true;
    }

    private boolean func_n_true_2_27(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, commonCommandListener);
        requestJoinCommand.memberUnitUpdate(type, code, value, params);
        return true;
    }

    /**
     * Success uses the usual raw JSON reply. Failure is routed to onFailCommon with an empty
     * listHospital array, so the page can be given an empty list instead of nothing.
     */
    private boolean func_n_true_2_28(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String requestCode, String key, String value) {
                hiddenDialog();

                String log = "{\"type\":\""+type+"\", \"code\":\""+requestCode+"\", \"params\":"+value+", \"return\":\"false\", \"desc\":\""+key+"\"}";
                mWebviewSetFunction(log);
            }

            @Override
            public void onFail(String type, String requestCode, String status, String msg) {
                hiddenDialog();

                // The fragment is passed without surrounding braces. onFailCommon decides where it
                // is placed.
                onFailCommon(status, requestCode, "\"listHospital\":[]");
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });
        requestJoinCommand.memberHospitalList(type, code, value, params);
        return true;
    }

    private boolean func_n_true_2_29(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, commonCommandListener);
        requestJoinCommand.memberHospitalInsert(type, code, value, params);
        return true;
    }

    /**
     * The time argument is unused. desc is captured for the failure reply.
     */
    private boolean func_n_true_3_1(String type, String code, String time, String desc, JSONObject params) {
        ControlCommand requestOtpCommand = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String requestCode, String key, String value) {
                hiddenDialog();

                String log = "{\"type\":\""+type+"\", \"code\":\""+requestCode+"\", \"params\":"+value+", \"return\":\"false\", \"desc\":\""+key+"\"}";
                mWebviewSetFunction(log);
            }

            @Override
            public void onFail(String type, String requestCode, String status, String msg) {
                hiddenDialog();
                // Here msg is inserted without quotes as params, the same way value is on success.
                // It must therefore already be JSON text for the page to parse the reply.
                String log = "{\"type\":\""+type+"\", \"code\":\""+requestCode+"\", \"params\":"+msg+", \"return\":\"false\", \"desc\":\""+desc+"\"}";
                mWebviewSetFunction(log);
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });
        requestOtpCommand.requestTermsList(type, code, desc, params);
        return true;
    }

    private boolean func_n_true_3_2(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, commonCommandListener);
        requestJoinCommand.requestTermsView(type, code, value, params);
        return true;
    }

    private boolean func_n_true_3_3(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, commonCommandListener);
        requestJoinCommand.requestTermsAgree(type, code, value, params);
        return true;
    }

    private boolean func_n_true_3_4(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, commonCommandListener);
        requestJoinCommand.requestTermsAgreeList(type, code, value, params);
        return true;
    }

    private boolean func_n_true_3_5(String type, String code, String key, String value, JSONObject params) {
        ControlCommand requestJoinCommand = new ControlCommand(MainActivity.this, commonCommandListener);
        requestJoinCommand.requestTermsAgreeUpdate(type, code, value, params);
        return true;
    }
}
