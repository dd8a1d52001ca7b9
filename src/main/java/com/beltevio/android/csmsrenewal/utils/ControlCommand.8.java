package com.beltevio.android.csmsrenewal.utils;

import android.content.Context;
import com.beltevio.android.csmsrenewal.R;
import com.beltevio.android.csmsrenewal.callbacks.HttpCallback;
import com.beltevio.android.csmsrenewal.constants.BaseConstants;
import com.beltevio.android.csmsrenewal.datas.HttpBaseData;
import com.beltevio.android.csmsrenewal.https.Http;
import com.beltevio.android.csmsrenewal.https.HttpBaseService;
import com.beltevio.android.csmsrenewal.https.RequestData;
import com.beltevio.android.csmsrenewal.listener.CommandListener;
import com.beltevio.android.csmsrenewal.utils.alarms.Alarm;
import com.beltevio.android.csmsrenewal.utils.alarms.AlarmStorage;
import com.beltevio.android.csmsrenewal.utils.alarms.AlarmUtil;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Builds and enqueues one HTTP call per API item. Results go to the CommandListener, tagged with
 * the caller's requestType and requestCode. The methods do not return anything, and failures reach
 * the caller only through the listener or HttpCallback.
 */
public class ControlCommand {

    /**
     * The listener may be null, and every callback site checks for that. With no listener the
     * calls still go out, but their results are dropped here.
     */
    private CommandListener listener;
    /**
     * Used for alarms, headers and resource strings, so it must be set before any request method
     * runs.
     */
    private Context context;

    // _10_3_복용설정_해당복용정보삭제
    public void requestMedicineDelete(String requestType, String requestCode, String desc, JSONObject requestJson) {
        MPSLog.d("10-3 복약설정 삭제");
        try {
            // The request id is the current time in milliseconds. Two requests started in the same
            // millisecond carry the same id.
            long requestId = System.currentTimeMillis();
            RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = requestType;
            requestData.requestCode = requestCode;
            requestData.requestMethod = HttpBaseService.TYPE.DELETE;
            requestData.requestJson = requestJson;
            requestData.requestReturn = true;        // request meta 데이터를 response 에서 반환 여부

            // Read before any alarm work, so a missing key aborts the whole delete with the alarms
            // untouched.
            String controlMedicinePk = requestJson.getString("controlMedicinePk");
            AlarmUtil alarmUtil = new AlarmUtil(context);
            AlarmStorage alarmStorage = new AlarmStorage(context);
            // The local alarm is cancelled before the server delete is even queued. If the server
            // call later fails, the alarm stays cancelled on the device while the medicine entry
            // still exists on the server.
            for (Alarm alarm : alarmStorage.getAlarms()) {
                int alarmId = alarm.id;
                // Integer.parseInt throws NumberFormatException when controlMedicinePk is not a
                // plain integer. The outer catch swallows it, so no alarm is cancelled, no request
                // is sent and the listener never hears back.
                if (alarmId == Integer.parseInt(controlMedicinePk)) {
                    alarmUtil.cancelAlarm(alarm);
                    // Only the first alarm whose id equals the pk is cancelled. A second alarm
                    // with the same id would keep firing.
                    break;
                }
            }

            // Only the pk is sent. Any other fields in requestJson are not included in the delete
            // body.
            JSONObject json = new JSONObject();
            json.put("controlMedicinePk", controlMedicinePk);       // [string] 건강관리 복약 일련번호

            // The delete call carries its JSON body as a string argument alongside the host.
            Call<HttpBaseData> call = Http.medicine(HttpBaseService.TYPE.DELETE)
                    .medicineDelete(Http.headers(context, requestId, true,
                            Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
                            BaseConstants.API_HOST, json.toString());

            // onStart fires only after the call object is built. Any exception while reading
            // requestJson or building headers skips it, so onStart is never left without a
            // matching end callback from this class.
            if (listener != null) listener.onStart();
            call.enqueue(new HttpCallback<HttpBaseData>(listener, requestType, requestCode, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    // onSuccess needs both the HTTP code check to pass and the body status to
                    // equal the string "200". A 200 reply with any other body status reaches only
                    // super.onResponse.
                    if (checkResponseCode(response.code(), 200) && "200".equals(response.body().status) && listener != null) {
                        listener.onSuccess(type, code, desc, response.message());
                    }
                    // The success callback runs before super.onResponse, so the listener sees
                    // onSuccess before anything the base callback does with the same response.
                    super.onResponse(call, response);
                }

                @Override
                public void onFailure(Call<HttpBaseData> call, Throwable t) {
                    super.onFailure(call, t);
                }
            });
        } catch (Exception e) {
            // Exceptions before enqueue are only printed. The listener is not told, so the UI gets
            // neither onStart nor a failure.
            e.printStackTrace();
        }
    }

    // _10_4_복용설정_복용여부등록
    public void requestMedicineCheck(String requestType, String requestCode, String desc, JSONObject requestJson) {
        MPSLog.d("10-4 복용 여부 등록");
        try {
            long requestId = System.currentTimeMillis();
            RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = requestType;
            requestData.requestCode = requestCode;
            requestData.requestMethod = HttpBaseService.TYPE.POST;
            requestData.requestJson = requestJson;
            requestData.requestReturn = true;        // request meta 데이터를 response 에서 반환 여부

            // Both keys are required. A missing key throws JSONException and the request is not
            // sent.
            String controlMedicinePk = requestJson.getString("controlMedicinePk");
            String takeMedicineYn = requestJson.getString("takeMedicineYn");

            // Only these two fields go to the server.
            JSONObject json = new JSONObject();
            json.put("controlMedicinePk", controlMedicinePk);       // [string] 건강관리 복약 일련번호
            // The value is forwarded unchanged. This method does no check that it is a Y/N flag.
            json.put("takeMedicineYn", takeMedicineYn);             // [string] 복용 여부 플래그

            Call<HttpBaseData> call = Http.medicine(HttpBaseService.TYPE.POST)
                    .medicineCheck(Http.headers(context, requestId, true,
                            Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
                            BaseConstants.API_HOST, json.toString());

            if (listener != null) listener.onStart();
            call.enqueue(new HttpCallback<HttpBaseData>(listener, requestType, requestCode, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    // Same success rule as the delete request: HTTP 200 and body status "200",
                    // plus a listener.
                    if (checkResponseCode(response.code(), 200) && "200".equals(response.body().status) && listener != null) {
                        listener.onSuccess(type, code, desc, response.message());
                    }
                    super.onResponse(call, response);
                }

                @Override
                public void onFailure(Call<HttpBaseData> call, Throwable t) {
                    super.onFailure(call, t);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // _10_5_금연관리_조회
    public void requestMedicineSmokingView(String requestType, String requestCode, String desc, JSONObject requestJson) {
        // Log tag for the smoking view request.
        MPSLog.d("10-5 금연관리");
        try {
            long requestId = System.currentTimeMillis();
            RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = requestType;
            requestData.requestCode = requestCode;
            requestData.requestMethod = HttpBaseService.TYPE.GET;
            requestData.requestJson = requestJson;
            requestData.requestReturn = true;        // request meta 데이터를 response 에서 반환 여부

            // This GET sends no body and no parameters from requestJson. requestJson is only
            // recorded in requestData.
            Call<HttpBaseData> call = Http.medicine(HttpBaseService.TYPE.GET)
                    .medicineSmokingView(Http.headers(context, requestId, true,
                            Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
                            BaseConstants.API_HOST);

            if (listener != null) listener.onStart();
            call.enqueue(new HttpCallback<HttpBaseData>(listener, requestType, requestCode, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    // 200 and 204 are handled separately here. A 204 reply is passed to the
                    // listener as a failure, not as an empty success.
                    if (checkResponseCode(response.code(), 200)) {
                        if ("200".equals(response.body().status) && listener != null) {
                            listener.onSuccess(type, code, desc, response.message());
                        }
                    } else if (checkResponseCode(response.code(), 204)) {
                        if (listener != null) {
                            // The code is reported as the string "204" with the localized no-data
                            // text. Callers that need to tell "nothing recorded" apart from a real
                            // error should check this code.
                            listener.onFail(type, code, String.valueOf(204), context.getString(R.string.text_error_no_data_204));
                        }
                    }
                    // super.onResponse still runs after the 204 branch, so it also sees the
                    // no-data response.
                    super.onResponse(call, response);
                }

                @Override
                public void onFailure(Call<HttpBaseData> call, Throwable t) {
                    super.onFailure(call, t);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // _10_6_금연 상태 변경(시작/중지/유지)
    public void requestMedicineSmokingUpdate(String requestType, String requestCode, String desc, JSONObject requestJson) {
        MPSLog.d("10-6 금연 상태 변경(시작/중지/유지)");
        try {
            long requestId = System.currentTimeMillis();
            RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = requestType;
            requestData.requestCode = requestCode;
            requestData.requestMethod = HttpBaseService.TYPE.POST;
            requestData.requestJson = requestJson;
            requestData.requestReturn = true;        // request meta 데이터를 response 에서 반환 여부

            // Both keys must be present, or the status change is not sent.
            String noSmokingFailYn = requestJson.getString("noSmokingFailYn");
            String controlSmokingPk = requestJson.getString("controlSmokingPk");

            // A fresh body is built, so extra fields in requestJson are never sent.
            JSONObject json = new JSONObject();
            json.put("noSmokingFailYn", noSmokingFailYn);           // [string] 금연실패 여부
            json.put("controlSmokingPk", controlSmokingPk);         // [string] 금연 일련번호

            Call<HttpBaseData> call = Http.medicine(HttpBaseService.TYPE.POST)
                    .medicineSmokingUpdate(Http.headers(context, requestId, true,
                            Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
                            BaseConstants.API_HOST, json.toString());

            if (listener != null) listener.onStart();
            call.enqueue(new HttpCallback<HttpBaseData>(listener, requestType, requestCode, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    // A reply other than 200 with body status "200" is left entirely to the base
                    // callback.
                    if (checkResponseCode(response.code(), 200) && "200".equals(response.body().status) && listener != null) {
                        listener.onSuccess(type, code, desc, response.message());
                    }
                    super.onResponse(call, response);
                }

                @Override
                public void onFailure(Call<HttpBaseData> call, Throwable t) {
                    super.onFailure(call, t);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // _11_1_체중일기_조회
    public void requestWeightList(String requestType, String requestCode, String desc, JSONObject requestJson) {
        MPSLog.d("11-1 체중일기");
        try {
            long requestId = System.currentTimeMillis();
            RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = requestType;
            requestData.requestCode = requestCode;
            requestData.requestMethod = HttpBaseService.TYPE.GET;
            requestData.requestJson = requestJson;
            requestData.requestReturn = true;        // request meta 데이터를 response 에서 반환 여부

            // No query values come from requestJson. The whole weight diary is requested with
            // headers only.
            Call<HttpBaseData> call = Http.weight(HttpBaseService.TYPE.GET)
                    .weightList(Http.headers(context, requestId, true,
                            Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
                            BaseConstants.API_HOST);

            if (listener != null) listener.onStart();
            call.enqueue(new HttpCallback<HttpBaseData>(listener, requestType, requestCode, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    // Same 200/204 split as the smoking view. An empty weight diary arrives
                    // through onFail with code "204".
                    if (checkResponseCode(response.code(), 200)) {
                        if ("200".equals(response.body().status) && listener != null) {
                            listener.onSuccess(type, code, desc, response.message());
                        }
                    } else if (checkResponseCode(response.code(), 204)) {
                        if (listener != null) {
                            // The no-data message comes from resources at reply time, so it
                            // follows the device locale of this context.
                            listener.onFail(type, code, String.valueOf(204), context.getString(R.string.text_error_no_data_204));
                        }
                    }
                    super.onResponse(call, response);
                }

                @Override
                public void onFailure(Call<HttpBaseData> call, Throwable t) {
                    super.onFailure(call, t);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // _11_2_체중일기_체중쓰기
    public void requestWeightInsert(String requestType, String requestCode, String desc, JSONObject requestJson) {
        MPSLog.d("11-2 체중쓰기");
        try {
            long requestId = System.currentTimeMillis();
            RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = requestType;
            requestData.requestCode = requestCode;
            requestData.requestMethod = HttpBaseService.TYPE.POST;
            requestData.requestJson = requestJson;
            requestData.requestReturn = true;        // request meta 데이터를 response 에서 반환 여부
            // An empty "list" returns here before onStart, so the caller gets no onStart,
            // onSuccess or onFail at all. A missing "list" key throws JSONException into the catch
            // below, with the same silent result.
            if (requestJson.getJSONArray("list").length() <= 0) {
                MPSLog.d("requestWeightInsert list is null ");
                return;
            }
            // recordCode is read only after the list check, so an empty list returns before a
            // missing recordCode could throw.
            String recordCode = requestJson.getString("recordCode");
            JSONObject json = new JSONObject();
            json.put("recordCode", recordCode);
            // The array object is reused from requestJson, not rebuilt, so its entries go out
            // exactly as the caller put them.
            json.put("list", requestJson.getJSONArray("list"));     // 배열리스트
            // Logs the full outgoing body, including every weight entry.
            MPSLog.d(json.toString());
            Call<HttpBaseData> call = Http.weight(HttpBaseService.TYPE.POST)
                    .weightInsert(Http.headers(context, requestId, true,
                            Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
                            BaseConstants.API_HOST, json.toString());

            if (listener != null) listener.onStart();
            call.enqueue(new HttpCallback<HttpBaseData>(listener, requestType, requestCode, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), 200) && "200".equals(response.body().status) && listener != null) {
                        listener.onSuccess(type, code, desc, response.message());
                    }
                    super.onResponse(call, response);
                }

                @Override
                public void onFailure(Call<HttpBaseData> call, Throwable t) {
                    super.onFailure(call, t);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // _12_1_건강관리 레포트_주간 혈당분석
    public void requestReportBloodsugar(String requestType, String requestCode, String desc, JSONObject requestJson) {
        MPSLog.d("12-1 혈당 주간분석");
        try {
            long requestId = System.currentTimeMillis();
            RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = requestType;
            requestData.requestCode = requestCode;
            requestData.requestMethod = HttpBaseService.TYPE.GET;
            requestData.requestJson = requestJson;
            requestData.requestReturn = true;        // request meta 데이터를 response 에서 반환 여부

            // searchDate is passed through as a string with no format check. A missing key throws
            // and the request is not sent.
            String searchDate = requestJson.getString("searchDate");

            Call<HttpBaseData> call = Http.report(HttpBaseService.TYPE.GET)
                    .reportBloodsugar(Http.headers(context, requestId, true,
                            Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
                            BaseConstants.API_HOST, searchDate);

            if (listener != null) listener.onStart();
            call.enqueue(new HttpCallback<HttpBaseData>(listener, requestType, requestCode, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    // Unlike the view requests, a 204 here gets no special onFail from this class.
                    // It is handled only by the base callback.
                    if (checkResponseCode(response.code(), 200) && "200".equals(response.body().status) && listener != null) {
                        listener.onSuccess(type, code, desc, response.message());
                    }
                    super.onResponse(call, response);
                }

                @Override
                public void onFailure(Call<HttpBaseData> call, Throwable t) {
                    super.onFailure(call, t);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // _12_2_건강관리 레포트_주간 혈압분석
    public void requestReportBloodpressure(String requestType, String requestCode, String desc, JSONObject requestJson) {
        MPSLog.d("12-2 혈압 주간분석");
        try {
            long requestId = System.currentTimeMillis();
            RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = requestType;
            requestData.requestCode = requestCode;
            requestData.requestMethod = HttpBaseService.TYPE.GET;
            requestData.requestJson = requestJson;
            requestData.requestReturn = true;        // request meta 데이터를 response 에서 반환 여부

            // Same contract as the blood sugar report: the searchDate string is passed through
            // unchanged.
            String searchDate = requestJson.getString("searchDate");

            Call<HttpBaseData> call = Http.report(HttpBaseService.TYPE.GET)
                    .reportBloodpressure(Http.headers(context, requestId, true,
                            Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
                            BaseConstants.API_HOST, searchDate);

            if (listener != null) listener.onStart();
            call.enqueue(new HttpCallback<HttpBaseData>(listener, requestType, requestCode, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), 200) && "200".equals(response.body().status) && listener != null) {
                        listener.onSuccess(type, code, desc, response.message());
                    }
                    super.onResponse(call, response);
                }

                @Override
                public void onFailure(Call<HttpBaseData> call, Throwable t) {
                    super.onFailure(call, t);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // _12_3_건강관리 레포트_주간 운동분석
    public void requestReportWeeklyExec(String requestType, String requestCode, String desc, JSONObject requestJson) {
        MPSLog.d("12-3 운동 주간분석");
        try {
            long requestId = System.currentTimeMillis();
            RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = requestType;
            requestData.requestCode = requestCode;
            requestData.requestMethod = HttpBaseService.TYPE.GET;
            requestData.requestJson = requestJson;
            requestData.requestReturn = true;        // request meta 데이터를 response 에서 반환 여부

            // searchDate is forwarded as is. Its expected format is defined by the report
            // endpoint.
            String searchDate = requestJson.getString("searchDate");

            Call<HttpBaseData> call = Http.report(HttpBaseService.TYPE.GET)
                    .reportWeeklyExec(Http.headers(context, requestId, true,
                            Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
                            BaseConstants.API_HOST, searchDate);

            if (listener != null) listener.onStart();
            call.enqueue(new HttpCallback<HttpBaseData>(listener, requestType, requestCode, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), 200) && "200".equals(response.body().status) && listener != null) {
                        listener.onSuccess(type, code, desc, response.message());
                    }
                    super.onResponse(call, response);
                }

                @Override
                public void onFailure(Call<HttpBaseData> call, Throwable t) {
                    super.onFailure(call, t);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // _12_4_건강관리 레포트_주간 식사분석
    public void requestReportWeeklyMeal(String requestType, String requestCode, String desc, JSONObject requestJson) {
        MPSLog.d("12-4 식사 주간분석");
        try {
            long requestId = System.currentTimeMillis();
            RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = requestType;
            requestData.requestCode = requestCode;
            requestData.requestMethod = HttpBaseService.TYPE.GET;
            requestData.requestJson = requestJson;
            requestData.requestReturn = true;        // request meta 데이터를 response 에서 반환 여부

            // A missing searchDate aborts the request before onStart.
            String searchDate = requestJson.getString("searchDate");

            Call<HttpBaseData> call = Http.report(HttpBaseService.TYPE.GET)
                    .reportWeeklyMeal(Http.headers(context, requestId, true,
                            Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
                            BaseConstants.API_HOST, searchDate);

            if (listener != null) listener.onStart();
            call.enqueue(new HttpCallback<HttpBaseData>(listener, requestType, requestCode, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), 200) && "200".equals(response.body().status) && listener != null) {
                        listener.onSuccess(type, code, desc, response.message());
                    }
                    super.onResponse(call, response);
                }

                @Override
                public void onFailure(Call<HttpBaseData> call, Throwable t) {
                    super.onFailure(call, t);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // _12_5_건강관리 레포트_체중 월간분석
    public void requestReportMonthlyWeight(String requestType, String requestCode, String desc, JSONObject requestJson) {
        MPSLog.d("12-5 체중 월간분석");
        try {
            long requestId = System.currentTimeMillis();
            RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = requestType;
            requestData.requestCode = requestCode;
            requestData.requestMethod = HttpBaseService.TYPE.GET;
            requestData.requestJson = requestJson;
            requestData.requestReturn = true;        // request meta 데이터를 response 에서 반환 여부

            // Both paging values are sent as strings exactly as given. This method does no numeric
            // check or range check, for example startSeq "0" with limitCnt "10" goes out
            // unchanged.
            String startSeq = requestJson.getString("startSeq");                        //Paging용 시작 sequence
            String limitCnt = requestJson.getString("limitCnt");                        //Paging용 제한 수

            Call<HttpBaseData> call = Http.report(HttpBaseService.TYPE.GET)
                    .reportMonthlyWeight(Http.headers(context, requestId, true,
                            Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
                            BaseConstants.API_HOST, startSeq, limitCnt);

            if (listener != null) listener.onStart();
            call.enqueue(new HttpCallback<HttpBaseData>(listener, requestType, requestCode, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    // Pages with no data fall to the base callback, because only 200 is checked
                    // here.
                    if (checkResponseCode(response.code(), 200) && "200".equals(response.body().status) && listener != null) {
                        listener.onSuccess(type, code, desc, response.message());
                    }
                    super.onResponse(call, response);
                }

                @Override
                public void onFailure(Call<HttpBaseData> call, Throwable t) {
                    super.onFailure(call, t);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // _12_6_건강관리 레포트_활동량 주간 분석
    public void requestReportWeeklyActivities(String requestType, String requestCode, String desc, JSONObject requestJson) {
        MPSLog.d("12-6 활동량 주간 분석");
        try {
            long requestId = System.currentTimeMillis();
            RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = requestType;
            requestData.requestCode = requestCode;
            requestData.requestMethod = HttpBaseService.TYPE.GET;
            requestData.requestJson = requestJson;
            requestData.requestReturn = true;        // request meta 데이터를 response 에서 반환 여부

            // searchDate is required here, like the weekly reports above.
            String searchDate = requestJson.getString("searchDate");

            Call<HttpBaseData> call = Http.report(HttpBaseService.TYPE.GET)
                    .reportWeeklyActivities(Http.headers(context, requestId, true,
                            Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
                            BaseConstants.API_HOST, searchDate);

            if (listener != null) listener.onStart();
            call.enqueue(new HttpCallback<HttpBaseData>(listener, requestType, requestCode, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    // Success again needs both the HTTP 200 and the body status "200".
                    if (checkResponseCode(response.code(), 200) && "200".equals(response.body().status) && listener != null) {
                        listener.onSuccess(type, code, desc, response.message());
                    }
                    super.onResponse(call, response);
                }

                @Override
                public void onFailure(Call<HttpBaseData> call, Throwable t) {
                    super.onFailure(call, t);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
