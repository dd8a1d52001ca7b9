package com.beltevio.android.csmsrenewal.ui.main;
import com.beltevio.android.csmsrenewal.BaseActivity;
import com.beltevio.android.csmsrenewal.datas.InterfaceJsonVO;
import com.beltevio.android.csmsrenewal.listener.CommandListener;
import com.beltevio.android.csmsrenewal.utils.ControlCommand;
import com.beltevio.android.csmsrenewal.utils.MPSLog;
import com.beltevio.android.csmsrenewal.views.AdvancedWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each func_n_true_* method takes one native request from the web page and starts one
 * ControlCommand call. It returns true as soon as the call has started, not when it completes.
 */
public class MainActivity extends BaseActivity implements AdvancedWebView.Listener {

    AdvancedWebView mWebView;
    private boolean isYakookRegistered;
    private final CommandListener commonCommandListener;

    /**
     * Sends the genome content list request. Every outcome hides the progress dialog. Success and
     * failure both send a JSON message back to the page.
     */
    private boolean func_n_true_23_7(final String type, final String code, final String uuid, final String desc, final JSONObject params) {
        new ControlCommand(this, new CommandListener() {

            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();

                // Builds the reply as a JSON string by joining text, so desc and type are inserted
                // without escaping. A quote in either breaks the JSON. params is inserted raw and
                // must already be a JSON value.
                String json = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";
                MainActivity.access$4800(MainActivity.this, json);
            }

            @Override
            public void onFail(String type, String code, String requestCode, String message) {
                hiddenDialog();

                // the caller's desc is echoed back, not the failure message
                String json = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":{\"requestCode\":\"" + requestCode + "\"}, \"return\":\"false\", \"desc\":\"" + desc + "\"}";
                MainActivity.access$4800(MainActivity.this, json);
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        }).requestMyGenomeContentList(type, code, desc, params);

        // The return value never tells whether the request succeeded. Results reach the page only
        // through the listener callbacks.
        return true;
    }

    /**
     * Unlike its neighbours, onSuccess here does not hide the dialog. The dialog stays up until
     * onFinish runs.
     */
    private boolean func_n_true_24_1(final String type, final String code, final String uuid, final String desc, final JSONObject params) {
        new ControlCommand(this, new CommandListener() {

            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                String json = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";
                MainActivity.access$4800(MainActivity.this, json);
            }

            @Override
            public void onFail(String type, String code, String requestCode, String message) {
                // A failure with an empty message shows nothing and sends no reply to the page.
                if (!"".equals(message)) {
                    openPopup("", message, null);
                }
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        }).requestHealthClinicList(type, code, desc, params);

        return true;
    }

    /**
     * With commonCommandListener, this request's callbacks behave the same as every other request
     * that shares that listener.
     */
    private boolean func_n_true_24_2(String type, String code, String uuid, String desc, JSONObject params) {
        new ControlCommand(this, commonCommandListener).requestHealthClinicView(type, code, desc, params);

        return true;
    }

    /**
     * Holds the inquiry text of the insert in progress. onFinish resets it to null so the same
     * text can be sent again.
     */
    private String lastInquiryContents;

    /**
     * Sends a clinic inquiry insert, but only when its text differs from the one still pending.
     */
    private boolean func_n_true_24_3(String type, String code, String uuid, String desc, JSONObject params) {
        ControlCommand controlCommand = new ControlCommand(this, new CommandListener() {

            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();

                String json = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";
                MainActivity.access$4800(MainActivity.this, json);
            }

            @Override
            public void onFail(String type, String code, String requestCode, String message) {
                hiddenDialog();

                if (!"".equals(message)) {
                    openPopup("", message, null);
                }
            }

            @Override
            public void onFinish() {
                hiddenDialog();
                // Clearing this after the request ends lets the user resubmit the same text once
                // the earlier attempt has finished.
                lastInquiryContents = null;
            }
        });

        // skip a repeated insert of the same inquiry text while one is pending
        try {
            // If params has no "inquiryContents" key, a JSONException skips the insert. A value
            // that is not a string throws ClassCastException instead, which is not caught here.
            String inquiryContents = (String) params.get("inquiryContents");
            // The text is compared by exact string equality. Re-sending identical text while
            // lastInquiryContents is unchanged starts no second request.
            if (!inquiryContents.equals(lastInquiryContents)) {
                controlCommand.requestHealthClinicInsert(type, code, desc, params);
                // This is set only after the request has started. A failed insert keeps blocking
                // the same text until onFinish clears it.
                lastInquiryContents = inquiryContents;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return true;
    }

    private boolean func_n_true_24_4(String type, String code, String uuid, String desc, JSONObject params) {
        new ControlCommand(this, new CommandListener() {

            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();

                String json = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";
                MainActivity.access$4800(MainActivity.this, json);
            }

            @Override
            public void onFail(String type, String code, String requestCode, String message) {
                hiddenDialog();

                if (!"".equals(message)) {
                    openPopup("", message, null);
                }
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        }).requestHealthClinicEvaluate(type, code, desc, params);

        return true;
    }

    private boolean func_n_true_24_5(String type, String code, String uuid, String desc, JSONObject params) {
        new ControlCommand(this, new CommandListener() {

            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();

                String json = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";
                MainActivity.access$4800(MainActivity.this, json);
            }

            @Override
            public void onFail(String type, String code, String requestCode, String message) {
                hiddenDialog();

                if (!"".equals(message)) {
                    openPopup("", message, null);
                }
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        }).requestHealthClinicCategory(type, code, desc, params);

        return true;
    }

    /**
     * Clinic note requests go through the shared listener, so they behave like other shared
     * requests.
     */
    private boolean func_n_true_24_6(String type, String code, String uuid, String desc, JSONObject params) {
        new ControlCommand(this, commonCommandListener).requestHealthClinicNote(type, code, desc, params);

        return true;
    }

    /**
     * Sends the latest journal list request. A "204" status is not treated as an error. Instead, a
     * fixed reply with return "true" and empty params goes to the page.
     */
    private boolean func_n_true_25_1(String type, String code, String uuid, String desc, JSONObject params) {
        new ControlCommand(this, new CommandListener() {

            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                String json = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";
                MainActivity.access$4800(MainActivity.this, json);
            }

            @Override
            public void onFail(String type, String code, String status, String message) {
                // status is compared with equals on the status string itself, so a null status
                // would throw here. Any status other than "204" sends no reply.
                if (status.equals("204")) {
                    // The reply is posted to the web view's queue and runs on the thread that owns
                    // the view, not inside the failure callback.
                    mWebView.post(new Runnable() {
                        public void run() {
                            String json = "{\"type\":\"N\", \"code\":\"25-1\", \"params\":{}, \"return\":\"true\", \"desc\":\"\uc138\ub2e5 \uc800\ub110 > \uae08\uc8fc \ud544\ub3c5 \ucee8\ud150\uce20 \ub9ac\uc2a4\ud2b8\ub85d\"}";
                            MainActivity.access$4800(MainActivity.this, json);
                        }
                    });
                }
            }
        }).requestJournalLatestList(type, code, desc, params);

        return true;
    }

    /**
     * Sends the journal tag list request. It has the same "204" handling as 25-1 and no dialog
     * handling of its own.
     */
    private boolean func_n_true_25_2(String type, String code, String uuid, String desc, JSONObject params) {
        new ControlCommand(this, new CommandListener() {

            @Override
            public void onStart() {}

            @Override
            public void onFinish() {}

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                String json = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";
                MainActivity.access$4800(MainActivity.this, json);
            }

            @Override
            public void onFail(String type, String code, String status, String message) {
                if (status.equals("204")) {
                    mWebView.post(new Runnable() {
                        public void run() {
                            String json = "{\"type\":\"N\", \"code\":\"25-2\", \"params\":{}, \"return\":\"true\", \"desc\":\"\uc138\ub2e5 \uc800\ub110 > \ud0dc\uadf8 \ud544\ud130 \ubaa9\ub85d\"}";
                            MainActivity.access$4800(MainActivity.this, json);
                        }
                    });
                }
            }
        }).requestJournalTagList(type, code, desc, params);

        return true;
    }

    /**
     * Sends the journal list request. A "204" status gets the fixed 25-3 reply.
     */
    private boolean func_n_true_25_3(String type, String code, String uuid, String desc, JSONObject params) {
        new ControlCommand(this, new CommandListener() {

            @Override
            public void onStart() {}

            @Override
            public void onFinish() {}

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                String json = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";
                MainActivity.access$4800(MainActivity.this, json);
            }

            @Override
            public void onFail(String type, String code, String status, String message) {
                if (status.equals("204")) {
                    mWebView.post(new Runnable() {
                        public void run() {
                            String json = "{\"type\":\"N\", \"code\":\"25-3\", \"params\":{}, \"return\":\"true\", \"desc\":\"\uc138\ub2e5 \uc800\ub110 > \ucee8\ud150\uce20 \ubaa9\ub85d\"}";
                            MainActivity.access$4800(MainActivity.this, json);
                        }
                    });
                }
            }
        }).requestJournalList(type, code, desc, params);

        return true;
    }

    /**
     * Sends the journal tag filter detail request. A "204" status gets the fixed 25-4 reply.
     */
    private boolean func_n_true_25_4(String type, String code, String uuid, String desc, JSONObject params) {
        new ControlCommand(this, new CommandListener() {

            @Override
            public void onStart() {}

            @Override
            public void onFinish() {}

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                String json = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";
                MainActivity.access$4800(MainActivity.this, json);
            }

            @Override
            public void onFail(String type, String code, String status, String message) {
                if (status.equals("204")) {
                    mWebView.post(new Runnable() {
                        public void run() {
                            String json = "{\"type\":\"N\", \"code\":\"25-4\", \"params\":{}, \"return\":\"true\", \"desc\":\"\uc138\ub2e5 \uc800\ub110 > \ud0dc\uadf8 \ud544\ud130 \uc0c1\uc138\"}";
                            MainActivity.access$4800(MainActivity.this, json);
                        }
                    });
                }
            }
        }).requestJournalTagFilterView(type, code, desc, params);

        return true;
    }

    /**
     * Saving the tag filter uses the shared listener and sends no custom reply.
     */
    private boolean func_n_true_25_5(String type, String code, String uuid, String desc, JSONObject params) {
        new ControlCommand(this, commonCommandListener).requestJournalTagFilterSave(type, code, desc, params);

        return true;
    }

    private boolean func_n_true_25_6(String type, String code, String uuid, String desc, JSONObject params) {
        new ControlCommand(this, commonCommandListener).requestJournalView(type, code, desc, params);

        return true;
    }

    private boolean func_n_true_25_7(String type, String code, String uuid, String desc, JSONObject params) {
        new ControlCommand(this, commonCommandListener).requestJournalFavoriteInsert(type, code, desc, params);

        return true;
    }

    private boolean func_n_true_25_8(String type, String code, String uuid, String desc, JSONObject params) {
        new ControlCommand(this, commonCommandListener).requestJournalFavoriteDelete(type, code, desc, params);

        return true;
    }

    /**
     * Sends the favourite journal list request. A "204" status gets the fixed 25-9 reply.
     */
    private boolean func_n_true_25_9(String type, String code, String uuid, String desc, JSONObject params) {
        new ControlCommand(this, new CommandListener() {

            @Override
            public void onStart() {}

            @Override
            public void onFinish() {}

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                String json = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";
                MainActivity.access$4800(MainActivity.this, json);
            }

            @Override
            public void onFail(String type, String code, String status, String message) {
                if (status.equals("204")) {
                    mWebView.post(new Runnable() {
                        public void run() {
                            String json = "{\"type\":\"N\", \"code\":\"25-9\", \"params\":{}, \"return\":\"true\", \"desc\":\"\uc138\ub2e5 \uc800\ub110 > \ucee8\ud150\uce20 \ubcf4\uad00\ud568 \ubaa9\ub85d\"}";
                            MainActivity.access$4800(MainActivity.this, json);
                        }
                    });
                }
            }
        }).requestJournalFavoriteList(type, code, desc, params);

        return true;
    }

    /**
     * Chooses the statistics request from code. Codes "26-1" to "26-10" alternate between weekly
     * and monthly versions of one measure. Any other code, including an unknown one, starts no
     * request, yet the method still returns true. A null code throws NullPointerException in the
     * switch.
     */
    private boolean func_n_true_26(String type, String code, String uuid, String desc, JSONObject params) {
        ControlCommand controlCommand = new ControlCommand(this, commonCommandListener);
        switch (code) {
            case "26-1":
                controlCommand.requestStatWeeklyExec(type, code, desc, params);
                break;
            case "26-2":
                controlCommand.requestStatMonthlyExec(type, code, desc, params);
                break;
            case "26-3":
                controlCommand.requestStatWeeklyMeal(type, code, desc, params);
                break;
            case "26-4":
                controlCommand.requestStatMonthlyMeal(type, code, desc, params);
                break;
            case "26-5":
                controlCommand.requestStatWeeklyBs(type, code, desc, params);
                break;
            case "26-6":
                controlCommand.requestStatMonthlyBs(type, code, desc, params);
                break;
            case "26-7":
                controlCommand.requestStatWeeklyBp(type, code, desc, params);
                break;
            case "26-8":
                controlCommand.requestStatMonthlyBp(type, code, desc, params);
                break;
            case "26-9":
                controlCommand.requestStatWeeklyTemp(type, code, desc, params);
                break;
            case "26-10":
                controlCommand.requestStatMonthlyTemp(type, code, desc, params);
                break;
        }
        return true;
    }

    /**
     * Sends the medicine schedule list request. Success sends the server params back unchanged.
     */
    private boolean func_n_true_27_1(final String type, final String code, final String uuid, final String desc, final JSONObject params) {
        new ControlCommand(this, new CommandListener() {

            @Override
            public void onStart() {}

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();
                String json = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";
                MainActivity.access$4800(MainActivity.this, json);
            }

            @Override
            public void onFail(String type, String code, String requestCode, String message) {
                hiddenDialog();
                try {
                    // an empty result is answered with an empty list
                    if ("204".equals(requestCode)) {
                        JSONArray jsonArray = new JSONArray();
                        JSONObject bodyJson = new JSONObject();
                        bodyJson.put("list", jsonArray);
                        // The empty result is built in the same body shape as a normal reply: a
                        // "list" array, a "msg" and a "status". The page can then read it like any
                        // other reply.
                        bodyJson.put("msg", "\uc131\uacf5");
                        bodyJson.put("status", "204");

                        JSONObject paramsJson = new JSONObject();
                        paramsJson.put("body", bodyJson);

                        // Here params is a JSONObject. Joining it into the string uses its
                        // toString, which produces valid JSON for the nested body.
                        String json = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + paramsJson + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";
                        MainActivity.access$4800(MainActivity.this, json);
                    }
                } catch (Exception e) {
                    // A JSON build error is only logged, so the page gets no reply in that case.
                    MPSLog.e(e.toString());
                }
            }

            @Override
            public void onFinish() {}
        }).requestMedicineScheduleList(type, code, desc, params);

        return true;
    }

    /**
     * Sends the schedule info request. The reply is built with InterfaceJsonVO and return set to
     * true, unlike the string replies used elsewhere.
     */
    private boolean func_n_true_27_2(String type, String code, String uuid, String desc, JSONObject params) {
        new ControlCommand(this, new CommandListener() {

            @Override
            public void onStart() {}

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                // a numeric desc carries the request id
                Long requestId = null;
                try {
                    // For example, desc "17" becomes requestId 17L and desc "". A non-numeric or
                    // empty desc stays as it is, and requestId stays null. A number outside the
                    // long range is also left in desc.
                    requestId = Long.parseLong(desc);
                    desc = "";
                } catch (NumberFormatException e) { }

                InterfaceJsonVO jsonVO = InterfaceJsonVO.Builder()
                        .setType(type)
                        .setCode(code)
                        .setParams(params)
                        .setReturn(true)
                        .setDesc(desc)
                        .setRequestId(requestId)
                        .build();
                MainActivity.access$5300(MainActivity.this, jsonVO);
            }

            @Override
            public void onFail(String type, String code, String requestCode, String message) {
                // Failure only hides the dialog and sends no reply to the page.
                hiddenDialog();
            }

            @Override
            public void onFinish() {}
        }).requestMedicineScheduleInfo(type, code, desc, params);

        return true;
    }

    /**
     * Sends the medicine colour list request. The desc-to-request-id rule is the same as in 27-2.
     */
    private boolean func_n_true_27_3(String type, String code, String uuid, String desc, JSONObject params) {
        new ControlCommand(this, new CommandListener() {

            @Override
            public void onStart() {}

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                Long requestId = null;
                try {
                    requestId = Long.parseLong(desc);
                    desc = "";
                } catch (NumberFormatException e) { }

                InterfaceJsonVO jsonVO = InterfaceJsonVO.Builder()
                        .setType(type)
                        .setCode(code)
                        .setParams(params)
                        .setReturn(true)
                        .setDesc(desc)
                        .setRequestId(requestId)
                        .build();
                MainActivity.access$5300(MainActivity.this, jsonVO);
            }

            @Override
            public void onFail(String type, String code, String requestCode, String message) {
                hiddenDialog();
            }

            @Override
            public void onFinish() {}
        }).requestMedicineColorList(type, code, desc, params);

        return true;
    }

    /**
     * The medicine info list uses the shared listener.
     */
    private boolean func_n_true_27_4(String type, String code, String uuid, String desc, JSONObject params) {
        new ControlCommand(this, commonCommandListener).requestMedicineInfoList(type, code, desc, params);

        return true;
    }

    /**
     * Sends the schedule count request. The desc-to-request-id rule is the same as in 27-2.
     */
    private boolean func_n_true_27_5(String type, String code, String uuid, String desc, JSONObject params) {
        new ControlCommand(this, new CommandListener() {

            @Override
            public void onStart() {}

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                Long requestId = null;
                try {
                    requestId = Long.parseLong(desc);
                    desc = "";
                } catch (NumberFormatException e) { }

                InterfaceJsonVO jsonVO = InterfaceJsonVO.Builder()
                        .setType(type)
                        .setCode(code)
                        .setParams(params)
                        .setReturn(true)
                        .setDesc(desc)
                        .setRequestId(requestId)
                        .build();
                MainActivity.access$5300(MainActivity.this, jsonVO);
            }

            @Override
            public void onFail(String type, String code, String requestCode, String message) {
                hiddenDialog();
            }

            @Override
            public void onFinish() {}
        }).requestMedicineScheduleCount(type, code, desc, params);

        return true;
    }

    private boolean func_n_true_27_6(String type, String code, String uuid, String desc, JSONObject params) {
        // When isYakookRegistered is set, the preference flag is saved before the insert starts.
        // It stays saved even if the insert then fails.
        if (isYakookRegistered) {
            mShared.savePreferences("SPC_CHECKER_NEED_SYNC", "Y");
        }

        new ControlCommand(this, new CommandListener() {

            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                MPSLog.d("27-6 \ubcf5\uc57d\uad00\ub9ac(\uc57d\uafb9) > \ubcf5\uc57d \uc2a4\ucf00\uc904 \ub4f1\ub85d onSuccess");
                hiddenDialog();

                // 27-13 is requested through onRequest before the 27-6 reply is sent. Its work
                // therefore starts before the page sees the insert result.
                MainActivity.this.onRequest("{\"type\":\"N\", \"code\":\"27-13\", \"params\":{}, \"return\":\"true\", \"desc\":\" \"}");

                String json = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";
                MainActivity.access$4800(MainActivity.this, json);
            }

            @Override
            public void onFail(String type, String code, String requestCode, String message) {
                MPSLog.d("27-6 \ubcf5\uc57d\uad00\ub9ac(\uc57d\uafb9) > \ubcf5\uc57d \uc2a4\ucf00\uc904 \ub4f1\ub85d onFail");
                // Wraps the failure status as a JSON body. For example, requestCode "500" gives
                // {"body":{"status":"500"}}. requestCode is inserted without escaping.
                String params = "{\"body\":{\"status\":\"" + requestCode + "\"}}";

                InterfaceJsonVO jsonVO = InterfaceJsonVO.Builder()
                        .setType("N")
                        .setCode(code)
                        .setParams(params)
                        .setReturn(true)
                        .setDesc("")
                        .build();
                MainActivity.access$5300(MainActivity.this, jsonVO);

                // The dialog is hidden only after the failure reply has been handed off.
                hiddenDialog();
            }

            @Override
            public void onFinish() {}
        }).requestMedicineScheduleInsert(type, code, desc, params);

        return true;
    }

}
