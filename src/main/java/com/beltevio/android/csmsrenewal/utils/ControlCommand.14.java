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
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Issues the statistics and medication-schedule GET requests and reports each outcome to the
 * shared listener, tagged with the caller's type and code.
 */
public class ControlCommand {

    /**
     * May be null. Every callback site checks it first, so requests still run with nobody
     * listening.
     */
    private CommandListener listener;

    /**
     * Used to build the request headers and to look up the no-data message string on a 204 reply.
     */
    private Context context;

    /**
     * 26-1 통계 > 운동 주간 통계 조회
     *
     * @param data                   { "searchDate": ... }
     */
    public void requestStatWeeklyExec(String type, String code, String desc, final JSONObject data) {
        // Weekly exercise statistics. The caller must put "searchDate" in data. Without it,
        // getString throws, the catch below swallows the error, and the listener gets neither
        // onStart nor any result.
        MPSLog.d("26-1 통계 > 운동 주간 통계");
        try {
            // The millisecond clock value is this request's id. It goes into the headers and into
            // requestData, so two calls in the same millisecond get the same id.
            long requestId = System.currentTimeMillis();

            // request data
            RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = type;
            requestData.requestCode = code;
            requestData.requestMethod = HttpBaseService.TYPE.GET;
            requestData.requestJson = data;
            requestData.requestReturn = true;

            // This is read before onStart fires. A missing key therefore aborts the request before
            // the listener is told anything has begun.
            final String desc2 = data.getString("searchDate");

            // send
            Call<HttpBaseData> request = Http.stat(HttpBaseService.TYPE.GET).statWeeklyExec(
                    Http.headers(context, requestId, true, Http.getHeader(
                            context,
                            BaseConstants.APP_PARTNER_CODE,
                            "3801",
                            BaseConstants.APP_SERVICE_CODE)),
                    BaseConstants.API_HOST,
                    desc2);

            // onStart is raised before enqueue. A listener can show progress even if the reply
            // arrives at once on another thread.
            if (listener != null) {
                listener.onStart();
            }
            request.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    // A 200 HTTP code alone is not success. The body's own status field must also
                    // read "200" before onSuccess is raised.
                    if(checkResponseCode(response.code(), 200)){
                        if("200".equals(response.body().status) && listener != null){
                            // The result carries the caller's desc and the HTTP reason phrase from
                            // response.message(), not the body. Listeners needing the payload must
                            // get it another way.
                            listener.onSuccess(type, code, desc, response.message());
                        }
                    }else if(checkResponseCode(response.code(), 204)){
                        if(listener != null){
                            listener.onFail(type, code, String.valueOf(204), context.getString(R.string.text_error_no_data_204));
                        }
                    }
                    // The base callback runs after the branches above for every code, including
                    // 200 and 204. Any handling it adds comes after this method's own listener
                    // calls.
                    super.onResponse(call, response);
                }

                @Override
                public void onFailure(Call<HttpBaseData> call, Throwable t) {
                    // Transport failures are left wholly to the base callback. This method adds no
                    // listener call of its own.
                    super.onFailure(call, t);
                }
            });
        } catch (Exception e) {
            // Any exception while building or enqueuing the call ends here. The caller gets no
            // return value and the listener gets no callback.
            e.printStackTrace();
        }
    }

    /**
     * 26-2 통계 > 운동 월간 통계 조회
     *
     * @param data                   { "searchMonth": ... }
     */
    public void requestStatMonthlyExec(String type, String code, String desc, final JSONObject data) {
        // Monthly exercise statistics. It needs "searchMonth" in data, not "searchDate". A missing
        // key stops the request silently in the catch block.
        MPSLog.d("26-2 통계 > 운동 월간 통계");
        try {
            long requestId = System.currentTimeMillis();

            // request data
            RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = type;
            requestData.requestCode = code;
            requestData.requestMethod = HttpBaseService.TYPE.GET;
            requestData.requestJson = data;
            requestData.requestReturn = true;

            // This is read before onStart, so a bad data object never reaches the listener.
            final String desc2 = data.getString("searchMonth");

            // send
            Call<HttpBaseData> request = Http.stat(HttpBaseService.TYPE.GET).statMonthlyExec(
                    Http.headers(context, requestId, true, Http.getHeader(
                            context,
                            BaseConstants.APP_PARTNER_CODE,
                            "3801",
                            BaseConstants.APP_SERVICE_CODE)),
                    BaseConstants.API_HOST,
                    desc2);

            // The start notice comes before enqueue, matching the other statistics requests.
            if (listener != null) {
                listener.onStart();
            }
            request.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    // Success needs both the HTTP 200 code and a body status of "200". A 200 with
                    // any other body status raises no callback here.
                    if(checkResponseCode(response.code(), 200)){
                        if("200".equals(response.body().status) && listener != null){
                            listener.onSuccess(type, code, desc, response.message());
                        }
                    }else if(checkResponseCode(response.code(), 204)){
                        if(listener != null){
                            listener.onFail(type, code, String.valueOf(204), context.getString(R.string.text_error_no_data_204));
                        }
                    }
                    // The base handling runs last, after any listener call made above.
                    super.onResponse(call, response);
                }

                @Override
                public void onFailure(Call<HttpBaseData> call, Throwable t) {
                    super.onFailure(call, t);
                }
            });
        } catch (Exception e) {
            // JSON errors and any other setup errors are only printed. The listener is not told.
            e.printStackTrace();
        }
    }

    /**
     * 26-3 통계 > 영양 주간 통계 조회
     *
     * @param data                   { "searchDate": ... }
     */
    public void requestStatWeeklyMeal(String type, String code, String desc, final JSONObject data) {
        // Weekly nutrition statistics, keyed by "searchDate". It behaves like the weekly exercise
        // request except for the endpoint.
        MPSLog.d("26-3 통계 > 영양 주간 통계");
        try {
            long requestId = System.currentTimeMillis();

            // request data
            RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = type;
            requestData.requestCode = code;
            requestData.requestMethod = HttpBaseService.TYPE.GET;
            requestData.requestJson = data;
            requestData.requestReturn = true;

            // A missing "searchDate" throws here, before onStart, and is swallowed below.
            final String desc2 = data.getString("searchDate");

            // send
            Call<HttpBaseData> request = Http.stat(HttpBaseService.TYPE.GET).statWeeklyMeal(
                    Http.headers(context, requestId, true, Http.getHeader(
                            context,
                            BaseConstants.APP_PARTNER_CODE,
                            "3801",
                            BaseConstants.APP_SERVICE_CODE)),
                    BaseConstants.API_HOST,
                    desc2);

            if (listener != null) {
                listener.onStart();
            }
            request.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    // Both the transport code and the body status must be 200 before onSuccess is
                    // raised.
                    if(checkResponseCode(response.code(), 200)){
                        if("200".equals(response.body().status) && listener != null){
                            listener.onSuccess(type, code, desc, response.message());
                        }
                    }else if(checkResponseCode(response.code(), 204)){
                        if(listener != null){
                            listener.onFail(type, code, String.valueOf(204), context.getString(R.string.text_error_no_data_204));
                        }
                    }
                    // The base callback always runs after the local branches.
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

    /**
     * 26-4 통계 > 영양 월간 통계 조회
     *
     * @param data                   { "searchMonth": ... }
     */
    public void requestStatMonthlyMeal(String type, String code, String desc, final JSONObject data) {
        // Monthly nutrition statistics, keyed by "searchMonth".
        MPSLog.d("26-4 통계 > 영양 월간 통계");
        try {
            long requestId = System.currentTimeMillis();

            // request data
            RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = type;
            requestData.requestCode = code;
            requestData.requestMethod = HttpBaseService.TYPE.GET;
            requestData.requestJson = data;
            requestData.requestReturn = true;

            // If "searchMonth" is absent, the method ends in the catch without notifying the
            // listener.
            final String desc2 = data.getString("searchMonth");

            // send
            Call<HttpBaseData> request = Http.stat(HttpBaseService.TYPE.GET).statMonthlyMeal(
                    Http.headers(context, requestId, true, Http.getHeader(
                        context,
                        BaseConstants.APP_PARTNER_CODE,
                        "3801",
                        BaseConstants.APP_SERVICE_CODE)),
                    BaseConstants.API_HOST,
                    desc2);

            if (listener != null) {
                listener.onStart();
            }
            request.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    // A 200 HTTP reply whose body status is not "200" produces no local callback.
                    if(checkResponseCode(response.code(), 200)){
                        if("200".equals(response.body().status) && listener != null){
                            listener.onSuccess(type, code, desc, response.message());
                        }
                    }else if(checkResponseCode(response.code(), 204)){
                        if(listener != null){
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

    /**
     * 26-5 통계 > 혈당 주간 통계 조회
     *
     * @param data                   { "searchDate": ... }
     */
    public void requestStatWeeklyBs(String type, String code, String desc, final JSONObject data) {
        // Weekly blood-sugar statistics, keyed by "searchDate".
        MPSLog.d("26-5 통계 > 혈당 주간 통계");
        try {
            long requestId = System.currentTimeMillis();

            // request data
            RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = type;
            requestData.requestCode = code;
            requestData.requestMethod = HttpBaseService.TYPE.GET;
            requestData.requestJson = data;
            requestData.requestReturn = true;

            // The key must be present. Otherwise the request is never sent and nothing is
            // reported.
            final String desc2 = data.getString("searchDate");

            // send
            Call<HttpBaseData> request = Http.stat(HttpBaseService.TYPE.GET).statWeeklyBs(
                    Http.headers(context, requestId, true, Http.getHeader(
                            context,
                            BaseConstants.APP_PARTNER_CODE,
                            "3801",
                            BaseConstants.APP_SERVICE_CODE)),
                    BaseConstants.API_HOST,
                    desc2);

            if (listener != null) {
                listener.onStart();
            }
            request.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    // onSuccess requires both the HTTP 200 code and a body status of "200".
                    if(checkResponseCode(response.code(), 200)){
                        if("200".equals(response.body().status) && listener != null){
                            listener.onSuccess(type, code, desc, response.message());
                        }
                    }else if(checkResponseCode(response.code(), 204)){
                        if(listener != null){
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

    /**
     * 26-6 통계 > 혈당 월간 통계 조회
     *
     * @param data                   { "searchMonth": ... }
     */
    public void requestStatMonthlyBs(String type, String code, String desc, final JSONObject data) {
        // Monthly blood-sugar statistics, keyed by "searchMonth".
        MPSLog.d("26-6 통계 > 혈당 월간 통계");
        try {
            long requestId = System.currentTimeMillis();

            // request data
            RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = type;
            requestData.requestCode = code;
            requestData.requestMethod = HttpBaseService.TYPE.GET;
            requestData.requestJson = data;
            requestData.requestReturn = true;

            // This is read before onStart. A missing key leaves the listener untouched.
            final String desc2 = data.getString("searchMonth");

            // send
            Call<HttpBaseData> request = Http.stat(HttpBaseService.TYPE.GET).statMonthlyBs(
                    Http.headers(context, requestId, true, Http.getHeader(
                            context,
                            BaseConstants.APP_PARTNER_CODE,
                            "3801",
                            BaseConstants.APP_SERVICE_CODE)),
                    BaseConstants.API_HOST,
                    desc2);

            if (listener != null) {
                listener.onStart();
            }
            request.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    // Success needs the HTTP code and the body status to both be 200.
                    if(checkResponseCode(response.code(), 200)){
                        if("200".equals(response.body().status) && listener != null){
                            listener.onSuccess(type, code, desc, response.message());
                        }
                    }else if(checkResponseCode(response.code(), 204)){
                        if(listener != null){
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

    /**
     * 26-7 통계 > 혈압 주간 통계 조회
     *
     * @param data                   { "searchDate": ... }
     */
    public void requestStatWeeklyBp(String type, String code, String desc, final JSONObject data) {
        // Weekly blood-pressure statistics, keyed by "searchDate".
        MPSLog.d("26-7 통계 > 혈압 주간 통계");
        try {
            long requestId = System.currentTimeMillis();

            // request data
            RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = type;
            requestData.requestCode = code;
            requestData.requestMethod = HttpBaseService.TYPE.GET;
            requestData.requestJson = data;
            requestData.requestReturn = true;

            // A missing key aborts the request inside the try before any notification.
            final String desc2 = data.getString("searchDate");

            // send
            Call<HttpBaseData> request = Http.stat(HttpBaseService.TYPE.GET).statWeeklyBp(
                    Http.headers(context, requestId, true, Http.getHeader(
                            context,
                            BaseConstants.APP_PARTNER_CODE,
                            "3801",
                            BaseConstants.APP_SERVICE_CODE)),
                    BaseConstants.API_HOST,
                    desc2);

            if (listener != null) {
                listener.onStart();
            }
            request.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    // A 200 HTTP reply with a body status other than "200" raises no callback from
                    // this branch.
                    if(checkResponseCode(response.code(), 200)){
                        if("200".equals(response.body().status) && listener != null){
                            listener.onSuccess(type, code, desc, response.message());
                        }
                    }else if(checkResponseCode(response.code(), 204)){
                        if(listener != null){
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

    /**
     * 26-8 통계 > 혈압 월간 통계 조회
     *
     * @param data                   { "searchMonth": ... }
     */
    public void requestStatMonthlyBp(String type, String code, String desc, final JSONObject data) {
        // Monthly blood-pressure statistics, keyed by "searchMonth".
        MPSLog.d("26-8 통계 > 혈압 월간 통계");
        try {
            long requestId = System.currentTimeMillis();

            // request data
            RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = type;
            requestData.requestCode = code;
            requestData.requestMethod = HttpBaseService.TYPE.GET;
            requestData.requestJson = data;
            requestData.requestReturn = true;

            // The request stops here, without any listener call, when the key is absent.
            final String desc2 = data.getString("searchMonth");

            // send
            Call<HttpBaseData> request = Http.stat(HttpBaseService.TYPE.GET).statMonthlyBp(
                    Http.headers(context, requestId, true, Http.getHeader(
                            context,
                            BaseConstants.APP_PARTNER_CODE,
                            "3801",
                            BaseConstants.APP_SERVICE_CODE)),
                    BaseConstants.API_HOST,
                    desc2);

            if (listener != null) {
                listener.onStart();
            }
            request.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    // Both status checks must pass before onSuccess is raised.
                    if(checkResponseCode(response.code(), 200)){
                        if("200".equals(response.body().status) && listener != null){
                            listener.onSuccess(type, code, desc, response.message());
                        }
                    }else if(checkResponseCode(response.code(), 204)){
                        if(listener != null){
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

    /**
     * 26-9 통계 > 체온 주간 통계 조회
     *
     * @param data                   { "recordTypeCode": ..., "searchDate": ... } recordTypeCode is optional
     */
    public void requestStatWeeklyTemp(String type, String code, String desc, final JSONObject data) {
        // Weekly body-temperature statistics. "searchDate" is required. "recordTypeCode" may be
        // left out.
        MPSLog.d("26-9 통계 > 체온 주간 통계");
        try {
            long requestId = System.currentTimeMillis();

            // request data
            RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = type;
            requestData.requestCode = code;
            requestData.requestMethod = HttpBaseService.TYPE.GET;
            requestData.requestJson = data;
            requestData.requestReturn = true;

            // Only this key is required. Its absence ends the method in the catch without an
            // onStart.
            final String desc2 = data.getString("searchDate");
            // has() guards the optional key, so a missing recordTypeCode is sent as an empty
            // string rather than throwing. For example, {"searchDate": d} sends d and "".
            final String desc3 = data.has("recordTypeCode") ? data.getString("recordTypeCode") : "";

            // send
            Call<HttpBaseData> request = Http.stat(HttpBaseService.TYPE.GET).statWeeklyTemp(
                    Http.headers(context, requestId, true, Http.getHeader(
                            context,
                            BaseConstants.APP_PARTNER_CODE,
                            "3801",
                            BaseConstants.APP_SERVICE_CODE)),
                    BaseConstants.API_HOST,
                    desc2,
                    desc3);

            if (listener != null) {
                listener.onStart();
            }
            request.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    // onSuccess needs both the HTTP 200 code and a body status of "200".
                    if(checkResponseCode(response.code(), 200)){
                        if("200".equals(response.body().status) && listener != null){
                            listener.onSuccess(type, code, desc, response.message());
                        }
                    }else if(checkResponseCode(response.code(), 204)){
                        if(listener != null){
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

    /**
     * 26-10 통계 > 체온 월간 통계 조회
     *
     * @param data                   { "recordTypeCode": ..., "searchMonth": ... } recordTypeCode is optional
     */
    public void requestStatMonthlyTemp(String type, String code, String desc, final JSONObject data) {
        // Monthly body-temperature statistics. "searchMonth" is required. "recordTypeCode" is
        // optional, as in the weekly request.
        MPSLog.d("26-10 통계 > 체온 월간 통계");
        try {
            long requestId = System.currentTimeMillis();

            // request data
            RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = type;
            requestData.requestCode = code;
            requestData.requestMethod = HttpBaseService.TYPE.GET;
            requestData.requestJson = data;
            requestData.requestReturn = true;

            // A missing "searchMonth" throws before onStart and is swallowed.
            final String desc2 = data.getString("searchMonth");
            // An absent recordTypeCode becomes an empty string, so only searchMonth can stop the
            // request.
            final String desc3 = data.has("recordTypeCode") ? data.getString("recordTypeCode") : "";

            // send
            Call<HttpBaseData> request = Http.stat(HttpBaseService.TYPE.GET).statMonthlyTemp(
                    Http.headers(context, requestId, true, Http.getHeader(
                            context,
                            BaseConstants.APP_PARTNER_CODE,
                            "3801",
                            BaseConstants.APP_SERVICE_CODE)),
                    BaseConstants.API_HOST,
                    desc2,
                    desc3);

            if (listener != null) {
                listener.onStart();
            }
            request.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    // Success depends on both the transport code and the body status.
                    if(checkResponseCode(response.code(), 200)){
                        if("200".equals(response.body().status) && listener != null){
                            listener.onSuccess(type, code, desc, response.message());
                        }
                    }else if(checkResponseCode(response.code(), 204)){
                        if(listener != null){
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

    /**
     * 27-1 복약관리(약꾹) > 복약 스케쥴 조회
     *
     * @param data                   { "searchDate": ... }
     */
    public void requestMedicineScheduleList(String type, String code, String desc, final JSONObject data) {
        // Medication schedule lookup for the day in "searchDate". It is sent through the medicine
        // service rather than the statistics service.
        MPSLog.d("27-1 복약관리(약꾹) > 복약 스케쥴 조회");
        try {
            long requestId = System.currentTimeMillis();

            // request data
            RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = type;
            requestData.requestCode = code;
            requestData.requestMethod = HttpBaseService.TYPE.GET;
            requestData.requestJson = data;
            requestData.requestReturn = true;

            // A missing "searchDate" ends the method in the catch without any listener notice.
            final String desc2 = data.getString("searchDate");

            // send
            Call<HttpBaseData> request = Http.medicine(HttpBaseService.TYPE.GET).medicineScheduleList(
                    Http.headers(context, requestId, true, Http.getHeader(
                            context,
                            BaseConstants.APP_PARTNER_CODE,
                            "3801",
                            BaseConstants.APP_SERVICE_CODE)),
                    BaseConstants.API_HOST,
                    desc2);

            if (listener != null) {
                listener.onStart();
            }
            // The reply is handled the same way as the statistics requests: 200 with body status
            // "200" raises onSuccess, and 204 raises onFail.
            request.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if(checkResponseCode(response.code(), 200)){
                        if("200".equals(response.body().status) && listener != null){
                            listener.onSuccess(type, code, desc, response.message());
                        }
                    }else if(checkResponseCode(response.code(), 204)){
                        // A day with no schedule arrives as 204 and is reported to the listener as
                        // a failure.
                        if(listener != null){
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

}
