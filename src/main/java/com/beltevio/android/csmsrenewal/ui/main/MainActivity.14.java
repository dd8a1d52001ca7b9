package com.beltevio.android.csmsrenewal.ui.main;

import com.beltevio.android.csmsrenewal.BaseActivity;
import com.beltevio.android.csmsrenewal.R;
import com.beltevio.android.csmsrenewal.listener.CommandListener;
import com.beltevio.android.csmsrenewal.utils.ControlCommand;
import com.beltevio.android.csmsrenewal.utils.MPSLog;
import com.beltevio.android.csmsrenewal.utils.alarms.Alarm;
import com.beltevio.android.csmsrenewal.utils.alarms.AlarmStorage;
import com.beltevio.android.csmsrenewal.utils.alarms.AlarmUtil;
import com.beltevio.android.csmsrenewal.views.AdvancedWebView;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements AdvancedWebView.Listener {
    AdvancedWebView mWebView;

    private AlarmUtil mAlarmUtil;

    private AlarmStorage mAlarmStorage;

    private final CommandListener commonCommandListener;

    /**
     * Handles command 10-1, the medicine list. It forwards the server reply to the page and then
     * syncs locally stored alarms with the entries flagged alarmYn "Y": it adds missing ones and
     * deletes stale ones.
     */
    private boolean func_n_true_10_1(String type, String code, String desc, String params, JSONObject postData) {

        ControlCommand cmd = new ControlCommand(this, new CommandListener() {
            @Override
            public void onStart() {
                // onStart, onFinish and every result path call hiddenDialog, so the dialog is
                // closed whichever callbacks run.
                showDialog();
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                hiddenDialog();

                // The page receives the raw params text unquoted, so params must itself be valid
                // JSON. type, code and desc are inserted between quotes without escaping, so a
                // quote character in any of them breaks the message.
                String json = "{\"type\":\"" + type + "\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}";
                // The response is handed back to the web page through access$4800 with "return"
                // set to "false", the same shape used by every handler in this class.
                MainActivity.access$4800(MainActivity.this, json);

                try {
                    // The payload is expected as {"body":{"list":[{"listMedicine":[...]}]}}.
                    // getJSONObject and getJSONArray throw when a key is missing rather than
                    // returning null, so the null checks below never take effect and a missing key
                    // ends in the catch.
                    JSONObject jo = new JSONObject(params);
                    JSONObject body = jo.getJSONObject("body");

                    JSONArray data = body.getJSONArray("list");
                    if (data != null) {

                        ArrayList<Integer> pkList = new ArrayList<>();
                        for (int i = 0; i < data.length(); i++) {

                            JSONObject job = data.getJSONObject(i);

                            JSONArray list = job.getJSONArray("listMedicine");
                            if (list != null) {
                                for (int j = 0; j < list.length(); j++) {

                                    JSONObject jinfo = list.getJSONObject(j);

                                    String pk = jinfo.getString("controlMedicinePk");
                                    String name = jinfo.getString("medicineName");
                                    String time = jinfo.getString("controlMedicineTime");
                                    String recordPk = jinfo.getString("controlMedicineRecordPk");
                                    String takeMedicine = jinfo.getString("takeMedicineYn");
                                    String alarmYN = jinfo.getString("alarmYn");

                                    MPSLog.d("-----> PK:" + pk + ", TIME:" + time + ", Y/N:" + alarmYN);

                                    boolean isRegistered = false;

                                    // Only entries with alarmYn "Y" join pkList. An entry switched
                                    // to "N" is therefore treated as absent and its stored alarm
                                    // is deleted in the sweep below.
                                    if ("Y".equals(alarmYN)) {
                                        // pk 리스트
                                        pkList.add(Integer.parseInt(pk));
                                        // 목록에서 PK에 해당하는 알람이 저장됐는지 먼저 확인 후 없으면 저장

                                        // 등록된 알람이 있는지 확인
                                        Set<Alarm> alarmSet = mAlarmStorage.getAlarms();
                                        MPSLog.d("등록 알람 개수-----> " + alarmSet.size());

                                        for (Alarm alarm : alarmSet) {
                                            MPSLog.d("알람 ID: " + alarm.id + ", PK:" + pk);
                                            // An alarm counts as registered when its id equals the
                                            // pk. A pk already stored is never rescheduled here,
                                            // even if its controlMedicineTime has changed on the
                                            // server.
                                            if (alarm.id == Integer.parseInt(pk)) {
                                                isRegistered = true;
                                                break;
                                            }
                                        }

                                        if (!isRegistered) {

                                            // The server time is read as a four-digit "HHmm"
                                            // string: "0830" gives hour 8 and minute 30. A shorter
                                            // string throws StringIndexOutOfBoundsException, and
                                            // that lands in the catch below, which stops
                                            // processing every remaining entry.
                                            Calendar c = mAlarmUtil.getNextAlarmTime(Integer.parseInt(time.substring(0, 2)), Integer.parseInt(time.substring(2, 4)));

                                            // Month, day, hour and minute of the next trigger are
                                            // copied from the calendar; the trailing 0 is passed
                                            // as the last saveAlarm argument. The stored alarm is
                                            // then forced to carry the server pk as its id, so
                                            // later runs can match it against alarmYn entries by
                                            // id.
                                            Alarm alarm = mAlarmStorage.saveAlarm(mShared.getPreferences("SPC_MEMBER_ID"), name, Integer.parseInt(pk), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), 0);
                                            alarm.id = Integer.parseInt(pk);
                                            alarm.name = name;

                                            MPSLog.d(alarm.toJson());

                                            // Any pending alarm with the same id is cancelled
                                            // before scheduling, so re-registering a pk never
                                            // leaves two pending triggers for one medicine.
                                            mAlarmUtil.cancelAlarm(alarm);
                                            mAlarmUtil.scheduleAlarm(alarm);
                                        }
                                    }

                                }
                            }
                        }


                        //알람 변경 시 알람 삭제
                        ArrayList<Alarm> alarmList = new ArrayList<Alarm>();
                        // This is a second sweep over storage after all entries are processed. Any
                        // stored alarm whose id is not in pkList is removed. If the list holds no
                        // "Y" entries, every stored alarm is deleted.
                        Set<Alarm> alarmSet = mAlarmStorage.getAlarms();
                        for (Alarm alarm : alarmSet) {

                            boolean isExist = false;

                            for (Integer PK : pkList) {
                                if (alarm.id == PK) {
                                    isExist = true;
                                    break;
                                }
                            }

                            if (!isExist) {
                                alarmList.add(alarm);
                            }
                        }

                        // Deletion happens in a separate loop over alarmList rather than inside
                        // the loop over alarmSet, so the set returned by getAlarms is not changed
                        // while it is being iterated.
                        for (Alarm alarm : alarmList) {
                            mAlarmStorage.deleteAlarm(alarm);
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // validateAlarm runs after the sync whether or not parsing succeeded.
                validateAlarm();
            }

            @Override
            public void onFail(String type, String code, String desc, String params) {
                hiddenDialog();

                boolean isEmp = "".equals(params);
                // A "204" desc from the medicine list request means there is no list, so every
                // stored alarm is cleared. Other failures leave stored alarms untouched.
                if ("204".equals(desc)) {
                    // 알람 전체 삭제
                    Set<Alarm> alarmSet = mAlarmStorage.getAlarms();
                    for (Alarm alarm : alarmSet) {
                        mAlarmStorage.deleteAlarm(alarm);
                    }

                }
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });

        cmd.requestMedicineList(type, code, params, postData);
        return true;
    }

    /**
     * Handles command 10-2, medicine insert. On failure the user sees the generic
     * server-unavailable popup instead of a message sent to the page.
     */
    private boolean func_n_true_10_2(String type, String code, String desc, String params, JSONObject postData) {

        ControlCommand cmd = new ControlCommand(this, new CommandListener() {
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
            public void onFail(String type, String code, String desc, String params) {
                hiddenDialog();

                openPopup("", getResources().getString(R.string.text_error_server_unavailable_android), null);
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });

        cmd.requestMedicineInsert(type, code, params, postData);
        return true;
    }

    /**
     * Handles command 10-3. It uses the shared commonCommandListener, so dialog and reply handling
     * are whatever that listener does.
     */
    private boolean func_n_true_10_3(String type, String code, String desc, String params, JSONObject postData) {

        ControlCommand cmd = new ControlCommand(this, commonCommandListener);

        cmd.requestMedicineDelete(type, code, params, postData);
        return true;
    }

    private boolean func_n_true_10_4(String type, String code, String desc, String params, JSONObject postData) {

        ControlCommand cmd = new ControlCommand(this, commonCommandListener);

        cmd.requestMedicineCheck(type, code, params, postData);
        return true;
    }

    /**
     * Handles command 10-5, the smoking view. Only a "204" failure is reported to the page, with
     * "return" set to "true" and empty params; any other failure sends the page nothing.
     */
    private boolean func_n_true_10_5(String type, String code, String desc, String params, JSONObject postData) {

        ControlCommand cmd = new ControlCommand(this, new CommandListener() {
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
            public void onFail(String type, String code, String desc, String params) {
                hiddenDialog();

                if ("204".equals(desc)) {
                    // The reply is posted to the web view's own queue so the call into the page
                    // runs on the view's thread.
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.access$4800(MainActivity.this, "{\"type\":\"N\", \"code\":\"10-5\", \"params\":{}, \"return\":\"true\", \"desc\":\" \"}");
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });

        cmd.requestMedicineSmokingView(type, code, params, postData);
        return true;
    }

    private boolean func_n_true_10_6(String type, String code, String desc, String params, JSONObject postData) {

        ControlCommand cmd = new ControlCommand(this, commonCommandListener);

        cmd.requestMedicineSmokingUpdate(type, code, params, postData);
        return true;
    }

    /**
     * Handles command 11-1, the weight list. Every failure sends the page an empty 11-1 reply with
     * "return" set to "false", so the page always gets an answer.
     */
    private boolean func_n_true_11_1(String type, String code, String desc, String params, JSONObject postData) {

        ControlCommand cmd = new ControlCommand(this, new CommandListener() {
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
            public void onFail(String type, String code, String desc, String params) {
                hiddenDialog();

                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.access$4800(MainActivity.this, "{\"type\":\"N\", \"code\":\"11-1\", \"params\":{}, \"return\":\"false\", \"desc\":\" \"}");
                    }
                });
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });

        cmd.requestWeightList(type, code, params, postData);
        return true;
    }

    private boolean func_n_true_11_2(String type, String code, String desc, String params, JSONObject postData) {

        ControlCommand cmd = new ControlCommand(this, commonCommandListener);

        cmd.requestWeightInsert(type, code, params, postData);
        return true;
    }

    /**
     * Handles command 12-1. A failure only hides the dialog, so the page receives nothing back.
     */
    private boolean func_n_true_12_1(String type, String code, String desc, String params, JSONObject postData) {

        ControlCommand cmd = new ControlCommand(this, new CommandListener() {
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
            public void onFail(String type, String code, String desc, String params) {
                hiddenDialog();

                boolean isEmp = "".equals(params);
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });

        cmd.requestReportBloodsugar(type, code, params, postData);
        return true;
    }

    /**
     * Handles command 12-2. A failure only hides the dialog, so the page receives nothing back.
     */
    private boolean func_n_true_12_2(String type, String code, String desc, String params, JSONObject postData) {

        ControlCommand cmd = new ControlCommand(this, new CommandListener() {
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
            public void onFail(String type, String code, String desc, String params) {
                hiddenDialog();

                boolean isEmp = "".equals(params);
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });

        cmd.requestReportBloodpressure(type, code, params, postData);
        return true;
    }

    /**
     * Handles command 12-3. A failure only hides the dialog, so the page receives nothing back.
     */
    private boolean func_n_true_12_3(String type, String code, String desc, String params, JSONObject postData) {

        ControlCommand cmd = new ControlCommand(this, new CommandListener() {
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
            public void onFail(String type, String code, String desc, String params) {
                hiddenDialog();

                boolean isEmp = "".equals(params);
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });

        cmd.requestReportWeeklyExec(type, code, params, postData);
        return true;
    }

    /**
     * Handles command 12-4. A failure only hides the dialog, so the page receives nothing back.
     */
    private boolean func_n_true_12_4(String type, String code, String desc, String params, JSONObject postData) {

        ControlCommand cmd = new ControlCommand(this, new CommandListener() {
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
            public void onFail(String type, String code, String desc, String params) {
                hiddenDialog();

                boolean isEmp = "".equals(params);
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });

        cmd.requestReportWeeklyMeal(type, code, params, postData);
        return true;
    }

    /**
     * Handles command 12-5. On failure, non-empty params are shown to the user as the popup text;
     * empty params show nothing.
     */
    private boolean func_n_true_12_5(String type, String code, String desc, String params, JSONObject postData) {

        ControlCommand cmd = new ControlCommand(this, new CommandListener() {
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
            public void onFail(String type, String code, String desc, String params) {
                hiddenDialog();

                // An empty params string would produce a blank popup, so the popup is skipped in
                // that case.
                boolean isEmp = "".equals(params);
                if (!isEmp) {
                    openPopup("", params, null);
                }
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });

        cmd.requestReportMonthlyWeight(type, code, params, postData);
        return true;
    }

    /**
     * Handles command 12-6. On failure, non-empty params are shown in a popup; empty params show
     * nothing.
     */
    private boolean func_n_true_12_6(String type, String code, String desc, String params, JSONObject postData) {

        ControlCommand cmd = new ControlCommand(this, new CommandListener() {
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
            public void onFail(String type, String code, String desc, String params) {
                hiddenDialog();

                boolean isEmp = "".equals(params);
                if (!isEmp) {
                    openPopup("", params, null);
                }
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });

        cmd.requestReportWeeklyActivities(type, code, params, postData);
        return true;
    }

    /**
     * Handles command 12-7. On failure, non-empty params are shown in a popup; empty params show
     * nothing.
     */
    private boolean func_n_true_12_7(String type, String code, String desc, String params, JSONObject postData) {

        ControlCommand cmd = new ControlCommand(this, new CommandListener() {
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
            public void onFail(String type, String code, String desc, String params) {
                hiddenDialog();

                boolean isEmp = "".equals(params);
                if (!isEmp) {
                    openPopup("", params, null);
                }
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });

        cmd.requestReportWeeklySleeps(type, code, params, postData);
        return true;
    }

    /**
     * Handles command 12-8. On failure, non-empty params are shown in a popup; empty params show
     * nothing.
     */
    private boolean func_n_true_12_8(String type, String code, String desc, String params, JSONObject postData) {

        ControlCommand cmd = new ControlCommand(this, new CommandListener() {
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
            public void onFail(String type, String code, String desc, String params) {
                hiddenDialog();

                boolean isEmp = "".equals(params);
                if (!isEmp) {
                    openPopup("", params, null);
                }
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });

        cmd.requestReportWeeklyStresses(type, code, params, postData);
        return true;
    }

    /**
     * Commands 13-1 to 14-7 only send their request and leave all callbacks to
     * commonCommandListener. Every handler returns true once the request has been issued, not when
     * it succeeds.
     */
    private boolean func_n_true_13_1(String type, String code, String desc, String params, JSONObject postData) {

        ControlCommand cmd = new ControlCommand(this, commonCommandListener);

        cmd.requestHealthInfoList(type, code, params, postData);
        return true;
    }

    private boolean func_n_true_13_2(String type, String code, String desc, String params, JSONObject postData) {

        ControlCommand cmd = new ControlCommand(this, commonCommandListener);

        cmd.requestHealthInfoView(type, code, params, postData);
        return true;
    }

    private boolean func_n_true_13_3(String type, String code, String desc, String params, JSONObject postData) {

        ControlCommand cmd = new ControlCommand(this, commonCommandListener);

        cmd.requestHealthInfoCateList(type, code, params, postData);
        return true;
    }

    private boolean func_n_true_14_1(String type, String code, String desc, String params, JSONObject postData) {

        ControlCommand cmd = new ControlCommand(this, commonCommandListener);

        cmd.requestNoticeList(type, code, params, postData);
        return true;
    }

    private boolean func_n_true_14_2(String type, String code, String desc, String params, JSONObject postData) {

        ControlCommand cmd = new ControlCommand(this, commonCommandListener);

        cmd.requestNoticeView(type, code, params, postData);
        return true;
    }

    private boolean func_n_true_14_3(String type, String code, String desc, String params, JSONObject postData) {

        ControlCommand cmd = new ControlCommand(this, commonCommandListener);

        cmd.requestNoticeDelete(type, code, params, postData);
        return true;
    }

    private boolean func_n_true_14_4(String type, String code, String desc, String params, JSONObject postData) {

        ControlCommand cmd = new ControlCommand(this, commonCommandListener);

        cmd.requestNoticePopupList(type, code, params, postData);
        return true;
    }

    private boolean func_n_true_14_5(String type, String code, String desc, String params, JSONObject postData) {

        ControlCommand cmd = new ControlCommand(this, commonCommandListener);

        cmd.requestNoticePopupView(type, code, params, postData);
        return true;
    }

    private boolean func_n_true_14_6(String type, String code, String desc, String params, JSONObject postData) {

        ControlCommand cmd = new ControlCommand(this, commonCommandListener);

        cmd.requestNoticePopupClose(type, code, params, postData);
        return true;
    }

    private boolean func_n_true_14_7(String type, String code, String desc, String params, JSONObject postData) {

        ControlCommand cmd = new ControlCommand(this, commonCommandListener);

        cmd.requestEventSubscriptionView(type, code, params, postData);
        return true;
    }

    // 서비스 권한 체크
    private boolean func_n_true_15_1(String type, String code, String desc, String params, JSONObject postData) {

        ControlCommand cmd = new ControlCommand(this, commonCommandListener);

        cmd.requestServiceList(type, code, params, postData);
        return true;
    }

    /**
     * Handles command 16-1, the weekly ranking. A "204" failure sends the page an empty 16-1
     * reply; other failures send the page nothing.
     */
    private boolean func_n_true_16_1(String type, String code, String desc, String params, JSONObject postData) {

        ControlCommand cmd = new ControlCommand(this, new CommandListener() {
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
            public void onFail(String type, String code, String desc, String params) {
                hiddenDialog();

                if ("204".equals(desc)) {
                    // 서비스 불가 주간 랭킹 팝업
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.access$4800(MainActivity.this, "{\"type\":\"N\", \"code\":\"16-1\", \"params\":{}, \"return\":\"false\", \"desc\":\" \"}");
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                hiddenDialog();
            }
        });

        cmd.requestWeeklyRanking(type, code, params, postData);
        return true;
    }

}
