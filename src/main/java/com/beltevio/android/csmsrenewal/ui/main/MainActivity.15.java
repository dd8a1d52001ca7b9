package com.beltevio.android.csmsrenewal.ui.main;

import com.beltevio.android.csmsrenewal.BaseActivity;
import com.beltevio.android.csmsrenewal.datas.InterfaceJsonVO;
import com.beltevio.android.csmsrenewal.listener.CommandListener;
import com.beltevio.android.csmsrenewal.utils.ControlCommand;
import com.beltevio.android.csmsrenewal.utils.MPSLog;
import com.beltevio.android.csmsrenewal.views.AdvancedWebView;
import org.json.JSONObject;

/**
 * Screen that hosts the web view and answers its bridge commands. Each func_n_true_X_Y method
 * handles one command code X-Y, starts a ControlCommand request and reports the result back to the
 * page.
 */
public class MainActivity extends BaseActivity implements AdvancedWebView.Listener {

    AdvancedWebView mWebView;

    /**
     * Handles command 16-2 with requestPointView. It returns true as soon as the request is
     * issued, whatever the request's outcome turns out to be.
     */
    private boolean func_n_true_16_2(String type, String code, String desc, String params, JSONObject jsonObject) {
        ControlCommand command = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();

                // params is inserted without quotes, so it must already be valid JSON text. type,
                // code and desc are inserted inside quotes with no escaping, so a double quote or
                // backslash in them produces unparsable JSON. "return" is the string "false", not
                // a JSON boolean.
                String jsonStr = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";

                MainActivity.access$4800(MainActivity.this, jsonStr);
            }

            @Override
            public void onFail(String type, String code, String httpCode, String desc) {
                hiddenDialog();

                // 204 응답이면 빈 결과를 웹에 전달
                if("204".equals(httpCode)){
                    // The reply is posted to the web view's message queue, so it runs on the
                    // thread that owns the web view.
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {

                            // The code is fixed to this handler's command, and params is an empty
                            // object. desc is a single space, not an empty string.
                            String jsonStr = "{\"type\":\"N\", \"code\":\"16-2\", \"params\":{}, \"return\":\"false\", \"desc\":\" \"}";

                            MainActivity.access$4800(MainActivity.this, jsonStr);
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });
        command.requestPointView(type, code, params, jsonObject);

        return true;
    }

    /**
     * Handles command 16-3 with requestPointList. It uses the same reply rules as 16-2.
     */
    private boolean func_n_true_16_3(String type, String code, String desc, String params, JSONObject jsonObject) {
        ControlCommand command = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();

                String jsonStr = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";

                MainActivity.access$4800(MainActivity.this, jsonStr);
            }

            @Override
            public void onFail(String type, String code, String httpCode, String desc) {
                hiddenDialog();

                // 204 응답이면 빈 결과를 웹에 전달
                if("204".equals(httpCode)){
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {

                            // The fixed code 16-3 must stay in step with this handler if the
                            // command number changes.
                            String jsonStr = "{\"type\":\"N\", \"code\":\"16-3\", \"params\":{}, \"return\":\"false\", \"desc\":\" \"}";

                            MainActivity.access$4800(MainActivity.this, jsonStr);
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });
        command.requestPointList(type, code, params, jsonObject);

        return true;
    }

    /**
     * Handles command 16-4 with requestPointGuideList. It uses the same reply rules as 16-2.
     */
    private boolean func_n_true_16_4(String type, String code, String desc, String params, JSONObject jsonObject) {
        ControlCommand command = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();

                String jsonStr = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";

                MainActivity.access$4800(MainActivity.this, jsonStr);
            }

            @Override
            public void onFail(String type, String code, String httpCode, String desc) {
                hiddenDialog();

                // 204 응답이면 빈 결과를 웹에 전달
                if("204".equals(httpCode)){
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {

                            // The fixed code 16-4 must stay in step with this handler if the
                            // command number changes.
                            String jsonStr = "{\"type\":\"N\", \"code\":\"16-4\", \"params\":{}, \"return\":\"false\", \"desc\":\" \"}";

                            MainActivity.access$4800(MainActivity.this, jsonStr);
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });
        command.requestPointGuideList(type, code, params, jsonObject);

        return true;
    }

    /**
     * Handles command 16-5 with requestPointGoodsList. It uses the same reply rules as 16-2.
     */
    private boolean func_n_true_16_5(String type, String code, String desc, String params, JSONObject jsonObject) {
        ControlCommand command = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();

                String jsonStr = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";

                MainActivity.access$4800(MainActivity.this, jsonStr);
            }

            @Override
            public void onFail(String type, String code, String httpCode, String desc) {
                hiddenDialog();

                // 204 응답이면 빈 결과를 웹에 전달
                if("204".equals(httpCode)){
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {

                            // The fixed code 16-5 must stay in step with this handler if the
                            // command number changes.
                            String jsonStr = "{\"type\":\"N\", \"code\":\"16-5\", \"params\":{}, \"return\":\"false\", \"desc\":\" \"}";

                            MainActivity.access$4800(MainActivity.this, jsonStr);
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });
        command.requestPointGoodsList(type, code, params, jsonObject);

        return true;
    }

    /**
     * Handles command 16-6 with requestPointRanking. It matches 16-2, except that every failure is
     * also logged with its HTTP code.
     */
    private boolean func_n_true_16_6(String type, String code, String desc, String params, JSONObject jsonObject) {
        ControlCommand command = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();

                String jsonStr = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";

                MainActivity.access$4800(MainActivity.this, jsonStr);
            }

            @Override
            public void onFail(String type, String code, String httpCode, String desc) {
                hiddenDialog();

                // This runs for every failure, before the 204 check, so failures with no reply
                // still leave a log line.
                MPSLog.d("type: " + type + ", httpCode: " + httpCode);

                // 204 응답이면 빈 결과를 웹에 전달
                if("204".equals(httpCode)){
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {

                            // The fixed code 16-6 must stay in step with this handler if the
                            // command number changes.
                            String jsonStr = "{\"type\":\"N\", \"code\":\"16-6\", \"params\":{}, \"return\":\"false\", \"desc\":\" \"}";

                            MainActivity.access$4800(MainActivity.this, jsonStr);
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });
        command.requestPointRanking(type, code, params, jsonObject);

        return true;
    }

    /**
     * One listener shared by every handler that passes it in. Its behaviour applies to all of them
     * alike.
     */
    private final CommandListener commonCommandListener;

    /**
     * Handles command 17-1 with requestDevicePairing. Progress and replies come from
     * commonCommandListener.
     */
    private boolean func_n_true_17_1(String type, String code, String desc, String params, JSONObject jsonObject) {
        ControlCommand command = new ControlCommand(MainActivity.this, commonCommandListener);
        command.requestDevicePairing(type, code, params, jsonObject);

        return true;
    }

    /**
     * Handles command 17-2 with requestDeviceDepairing, using the shared listener.
     */
    private boolean func_n_true_17_2(String type, String code, String desc, String params, JSONObject jsonObject) {
        ControlCommand command = new ControlCommand(MainActivity.this, commonCommandListener);
        command.requestDeviceDepairing(type, code, params, jsonObject);

        return true;
    }

    /**
     * Handles command 17-3 with requestPairingList. Unlike the other handlers it shows no progress
     * dialog, and it ignores failures, so the page hears back only on success.
     */
    private boolean func_n_true_17_3(String type, String code, String desc, String params, JSONObject jsonObject) {
        ControlCommand command = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {

                // It uses the same string-built reply format as the other handlers. params must be
                // JSON text, and type, code and desc must be free of quotes.
                String jsonStr = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";

                MainActivity.access$4800(MainActivity.this, jsonStr);
            }

            @Override
            public void onFail(String type, String code, String buttonExsist, String desc) {

            }

            @Override
            public void onFinish() {

            }
        });
        command.requestPairingList(type, code, params, jsonObject);

        return true;
    }

    /**
     * Handles command 17-4 with requestDeviceGuideList, using the shared listener.
     */
    private boolean func_n_true_17_4(String type, String code, String desc, String params, JSONObject jsonObject) {
        ControlCommand command = new ControlCommand(MainActivity.this, commonCommandListener);
        command.requestDeviceGuideList(type, code, params, jsonObject);

        return true;
    }

    /**
     * Handles command 17-6 with requestAlarmList, using the shared listener.
     */
    private boolean func_n_true_17_6(String type, String code, String desc, String params, JSONObject jsonObject) {
        ControlCommand command = new ControlCommand(MainActivity.this, commonCommandListener);
        command.requestAlarmList(type, code, params, jsonObject);

        return true;
    }

    /**
     * Handles command 17-7 with requestAlarmSetting, using the shared listener.
     */
    private boolean func_n_true_17_7(String type, String code, String desc, String params, JSONObject jsonObject) {
        ControlCommand command = new ControlCommand(MainActivity.this, commonCommandListener);
        command.requestAlarmSetting(type, code, params, jsonObject);

        return true;
    }

    /**
     * Handles command 17-8 with requestAppVersion. On success it adds this app's own version to
     * the server body before replying.
     */
    private boolean func_n_true_17_8(String type, String code, String desc, String params, JSONObject jsonObject) {
        ControlCommand command = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();

                try {
                    // The version name must have at least three dot-separated parts. For example,
                    // "2.5.1" gives appMajor "2", appMinor "5" and appPatch "1". With fewer parts
                    // the split index throws, the catch below swallows it, and no reply is sent.
                    String appV = commonUtils.getAppVersionName(getApplicationContext());

                    JSONObject paramsJSON = new JSONObject(params);
                    // The response params must hold a "body" object. Otherwise a JSONException is
                    // thrown, caught below, and the page gets nothing.
                    JSONObject bodyJSON = paramsJSON.getJSONObject("body");

                    bodyJSON.put("appMajor", appV.split("\\.")[0]);
                    bodyJSON.put("appMinor", appV.split("\\.")[1]);
                    bodyJSON.put("appPatch", appV.split("\\.")[2]);

                    // params is rebuilt from body alone, so any other top-level keys in the
                    // response are discarded.
                    params = "{\"body\":" + bodyJSON.toString() + "}";

                    String jsonStr = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";

                    MainActivity.access$4800(MainActivity.this, jsonStr);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFail(String type, String code, String buttonExsist, String desc) {
                hiddenDialog();

                // A popup is shown only when the failure carries a non-empty message. An empty
                // desc fails silently.
                if (!"".equals(desc)) {
                    openPopup("", desc, null);
                }
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });
        command.requestAppVersion(type, code, params, jsonObject);

        return true;
    }

    /**
     * Handles command 18-1 with requestGoodsList. It uses the same reply rules as 16-2, including
     * the 204 empty reply.
     */
    private boolean func_n_true_18_1(String type, String code, String desc, String params, JSONObject jsonObject) {
        ControlCommand command = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();

                String jsonStr = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";

                MainActivity.access$4800(MainActivity.this, jsonStr);
            }

            @Override
            public void onFail(String type, String code, String httpCode, String desc) {
                hiddenDialog();

                // 204 응답이면 빈 결과를 웹에 전달
                if("204".equals(httpCode)){
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {

                            // The fixed code 18-1 must stay in step with this handler if the
                            // command number changes.
                            String jsonStr = "{\"type\":\"N\", \"code\":\"18-1\", \"params\":{}, \"return\":\"false\", \"desc\":\" \"}";

                            MainActivity.access$4800(MainActivity.this, jsonStr);
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });
        command.requestGoodsList(type, code, params, jsonObject);

        return true;
    }

    /**
     * Handles command 18-2 with requestGoodsBuy, using the shared listener.
     */
    private boolean func_n_true_18_2(String type, String code, String desc, String params, JSONObject jsonObject) {
        ControlCommand command = new ControlCommand(MainActivity.this, commonCommandListener);
        command.requestGoodsBuy(type, code, params, jsonObject);

        return true;
    }

    /**
     * Handles command 19-1 with getActivities. Success replies go through InterfaceJsonVO and
     * access$5300 rather than a hand-built string.
     */
    private boolean func_n_true_19_1(String type, String code, String desc, String params, JSONObject jsonObject) {
        ControlCommand command = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();

                try {
                    // Here "return" is set to true, unlike the string "false" used by the
                    // hand-built replies.
                    InterfaceJsonVO interfaceJsonVO = InterfaceJsonVO.Builder()
                            .setType(type)
                            .setCode(code)
                            .setParams(params)
                            .setReturn(true)
                            .setDesc(desc)
                            .build();

                    MainActivity.access$5300(MainActivity.this, interfaceJsonVO);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Failures only close the dialog. The page gets no reply.
            @Override
            public void onFail(String type, String code, String buttonExsist, String desc) {
                hiddenDialog();
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });
        command.getActivities(type, code, params, jsonObject);
        return true;
    }

    /**
     * Handles command 20-1 with getSleepsList. It uses the same InterfaceJsonVO reply path as
     * 19-1.
     */
    private boolean func_n_true_20_1(String type, String code, String desc, String params, JSONObject jsonObject) {
        ControlCommand command = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();

                try {
                    InterfaceJsonVO interfaceJsonVO = InterfaceJsonVO.Builder()
                            .setType(type)
                            .setCode(code)
                            .setParams(params)
                            .setReturn(true)
                            .setDesc(desc)
                            .build();

                    MainActivity.access$5300(MainActivity.this, interfaceJsonVO);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFail(String type, String code, String buttonExsist, String desc) {
                hiddenDialog();
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });
        command.getSleepsList(type, code, params, jsonObject);
        return true;
    }

    /**
     * Handles command 20-3 with getSleepsContents. It uses the same reply path as 19-1.
     */
    private boolean func_n_true_20_3(String type, String code, String desc, String params, JSONObject jsonObject) {
        ControlCommand command = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();

                try {
                    InterfaceJsonVO interfaceJsonVO = InterfaceJsonVO.Builder()
                            .setType(type)
                            .setCode(code)
                            .setParams(params)
                            .setReturn(true)
                            .setDesc(desc)
                            .build();

                    MainActivity.access$5300(MainActivity.this, interfaceJsonVO);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFail(String type, String code, String buttonExsist, String desc) {
                hiddenDialog();
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });
        command.getSleepsContents(type, code, params, jsonObject);
        return true;
    }

    /**
     * Handles command 21-1 with getStressesList. It uses the same reply path as 19-1.
     */
    private boolean func_n_true_21_1(String type, String code, String desc, String params, JSONObject jsonObject) {
        ControlCommand command = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();

                try {
                    InterfaceJsonVO interfaceJsonVO = InterfaceJsonVO.Builder()
                            .setType(type)
                            .setCode(code)
                            .setParams(params)
                            .setReturn(true)
                            .setDesc(desc)
                            .build();

                    MainActivity.access$5300(MainActivity.this, interfaceJsonVO);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFail(String type, String code, String buttonExsist, String desc) {
                hiddenDialog();
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });
        command.getStressesList(type, code, params, jsonObject);
        return true;
    }

    /**
     * Handles command 21-2 with getStressesContents. It uses the same reply path as 19-1.
     */
    private boolean func_n_true_21_2(String type, String code, String desc, String params, JSONObject jsonObject) {
        ControlCommand command = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();

                try {
                    InterfaceJsonVO interfaceJsonVO = InterfaceJsonVO.Builder()
                            .setType(type)
                            .setCode(code)
                            .setParams(params)
                            .setReturn(true)
                            .setDesc(desc)
                            .build();

                    MainActivity.access$5300(MainActivity.this, interfaceJsonVO);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFail(String type, String code, String buttonExsist, String desc) {
                hiddenDialog();
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });
        command.getStressesContents(type, code, params, jsonObject);
        return true;
    }

    /**
     * Handles command 23-1 with requestMyGenomeMemberView. Unlike the handlers above, it replies
     * on every failure, not only on 204.
     */
    private boolean func_n_true_23_1(String type, String code, String desc, String params, JSONObject jsonObject) {
        ControlCommand command = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();

                String jsonStr = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";

                MainActivity.access$4800(MainActivity.this, jsonStr);
            }

            @Override
            public void onFail(String type, String code, String status, String desc) {
                hiddenDialog();

                // onFail has no params argument, so params here is the enclosing method's request
                // argument. It lands quoted in the desc field. status is wrapped under
                // params.body, and "return" is "true" on this path.
                String jsonStr = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":{\"body\":{\"status\":\"" + status + "\"}}, \"return\":\"true\", \"desc\":\"" + params + "\"}";

                MainActivity.access$4800(MainActivity.this, jsonStr);
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });
        command.requestMyGenomeMemberView(type, code, params, jsonObject);
        return true;
    }

    /**
     * Handles command 23-2 with requestMyGenomeResultList. It replies on both success and failure.
     */
    private boolean func_n_true_23_2(String type, String code, String desc, String params, JSONObject jsonObject) {
        ControlCommand command = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();

                String jsonStr = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";

                MainActivity.access$4800(MainActivity.this, jsonStr);
            }

            @Override
            public void onFail(String type, String code, String requestCode, String desc) {
                hiddenDialog();

                // params here is the request argument of the enclosing method, placed as a string
                // in desc. The failure's requestCode value is returned under params.requestCode.
                String jsonStr = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":{\"requestCode\":\"" + requestCode + "\"}, \"return\":\"false\", \"desc\":\"" + params + "\"}";

                MainActivity.access$4800(MainActivity.this, jsonStr);
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });
        command.requestMyGenomeResultList(type, code, params, jsonObject);
        return true;
    }

    /**
     * Handles command 23-3 with requestMyGenomeResultDetailView. It uses the same reply rules as
     * 23-2.
     */
    private boolean func_n_true_23_3(String type, String code, String desc, String params, JSONObject jsonObject) {
        ControlCommand command = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();

                String jsonStr = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";

                MainActivity.access$4800(MainActivity.this, jsonStr);
            }

            @Override
            public void onFail(String type, String code, String requestCode, String desc) {
                hiddenDialog();

                // As in 23-2, desc carries the original request params and params carries only
                // requestCode.
                String jsonStr = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":{\"requestCode\":\"" + requestCode + "\"}, \"return\":\"false\", \"desc\":\"" + params + "\"}";

                MainActivity.access$4800(MainActivity.this, jsonStr);
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });
        command.requestMyGenomeResultDetailView(type, code, params, jsonObject);
        return true;
    }

    /**
     * Handles command 23-4 with requestMyGenomeSurveyCheck. It sends no reply to the page either
     * way.
     */
    private boolean func_n_true_23_4(String type, String code, String desc, String params, JSONObject jsonObject) {
        ControlCommand command = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();

                MPSLog.d("======================>>>>>>>>> success to check survey");

                // A successful check opens the survey page instead of returning data.
                moveToPage("/html/survey.html");
            }

            @Override
            public void onFail(String type, String code, String requestCode, String desc) {
                // A failed check is the normal no-survey path here. It is only logged, and the
                // current page stays.
                hiddenDialog();

                MPSLog.d("======================>>>>>>>>> done check survey");
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });
        command.requestMyGenomeSurveyCheck(type, code, params, jsonObject);
        return true;
    }

    /**
     * Handles command 23-5 with requestMyGenomeSurveyQuestionList. It uses the same reply rules as
     * 23-2.
     */
    private boolean func_n_true_23_5(String type, String code, String desc, String params, JSONObject jsonObject) {
        ControlCommand command = new ControlCommand(MainActivity.this, new CommandListener() {
            @Override
            public void onStart() {
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();

                String jsonStr = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";

                MainActivity.access$4800(MainActivity.this, jsonStr);
            }

            @Override
            public void onFail(String type, String code, String requestCode, String desc) {
                hiddenDialog();

                // As in 23-2, desc carries the original request params and params carries only
                // requestCode.
                String jsonStr = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":{\"requestCode\":\"" + requestCode + "\"}, \"return\":\"false\", \"desc\":\"" + params + "\"}";

                MainActivity.access$4800(MainActivity.this, jsonStr);
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });
        command.requestMyGenomeSurveyQuestionList(type, code, params, jsonObject);
        return true;
    }

    /**
     * Handles command 23-6 with requestMyGenomeSurveyAnswers, using the shared listener.
     */
    private boolean func_n_true_23_6(String type, String code, String desc, String params, JSONObject jsonObject) {
        ControlCommand command = new ControlCommand(MainActivity.this, commonCommandListener);
        command.requestMyGenomeSurveyAnswers(type, code, params, jsonObject);
        return true;
    }


}
