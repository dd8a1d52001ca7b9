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
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Issues the ranking, point, pairing, device-guide and alarm requests. Every method follows the
 * same order: read parameters, build headers, create the call, notify onStart, then enqueue. An
 * exception anywhere before enqueue is caught and only printed, so the listener then gets neither
 * onStart nor any result.
 */
public class ControlCommand {

    /**
     * Passed to header building and to every HttpCallback, and read for the no-data message in
     * requestPointGoodsList. It must be set before any request method runs.
     */
    private Context context;
    /**
     * May be null. Every callback checks it before use, so a request without a listener still runs
     * and its response still reaches HttpCallback.
     */
    private CommandListener listener;

    /**
     * Requires startSeq and limitCnt in requestData. If either key is missing, getString throws a
     * JSONException, the catch block prints it, and nothing is sent.
     */
    public void requestWeeklyRanking(final String type, final String code, final String desc, final JSONObject requestData) {
        MPSLog.d("16-1 주간 순위");

        try {
            // The time in milliseconds serves as the request id passed to Http.headers. Two
            // requests started in the same millisecond get the same id.
            long requestId = System.currentTimeMillis();

            RequestData request = new RequestData();
            request.requestId = requestId;
            request.requestType = type;
            request.requestCode = code;
            request.requestMethod = HttpBaseService.TYPE.GET;
            request.requestJson = requestData;
            request.requestReturn = true;


            // Both values are read as strings and passed on unchanged. A numeric JSON value is
            // returned in its string form, for example 10 becomes "10".
            String startSeq = requestData.getString("startSeq");
            String limitCnt = requestData.getString("limitCnt");

            Map<String, String> headers =
                    Http.headers(context, requestId, true,
                            Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE));

            Call<HttpBaseData> task = Http.ranking(HttpBaseService.TYPE.GET)
                    .weeklyRanking(headers, BaseConstants.API_HOST, startSeq, limitCnt);

            // onStart fires only after the call is built, so the early returns and exceptions
            // above never produce a start without a matching result.
            if(listener != null){
                listener.onStart();
            }

            task.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {

                    // Success needs both HTTP 200 and a body status of "200". A body status of
                    // "204" inside an HTTP 200 means no data and is reported as a failure. Any
                    // other body status reaches only the base callback.
                    if (checkResponseCode(response.code(), 200)) {
                        if("200".equals(response.body().status)){
                            if(listener != null){
                                listener.onSuccess(type, code, desc, response.message());
                            }
                        }else if("204".equals(response.body().status)){
                            if(listener != null){
                                listener.onFail(type, code, desc, response.message());
                            }
                        }
                    } else if(checkResponseCode(response.code(), 204)) {
                        if(listener != null){
                            listener.onFail(type, code, desc, response.message());
                        }
                    }
                    // The base handling always runs after the listener has been notified,
                    // whichever branch was taken.
                    super.onResponse(call, response);
                }

                @Override
                public void onFailure(Call<HttpBaseData> call, Throwable t) {
                    // Transport errors are left entirely to HttpCallback. This method adds no
                    // listener call of its own.
                    super.onFailure(call, t);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes no parameters from requestData. The request is sent only when the headers carry a
     * non-empty authToken.
     */
    public void requestPointView(final String type, final String code, final String desc, final JSONObject requestData) {
        MPSLog.d("16-2 포인트 현황");

        try {
            long requestId = System.currentTimeMillis();

            RequestData request = new RequestData();
            request.requestId = requestId;
            request.requestType = type;
            request.requestCode = code;
            request.requestMethod = HttpBaseService.TYPE.GET;
            request.requestJson = requestData;
            request.requestReturn = true;


            Map<String, String> headers =
                    Http.headers(context, requestId, true,
                            Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE));

            // When authToken is missing or empty, the method returns before onStart, so the
            // listener hears nothing for this request.
            if(headers.get("authToken") == null || "".equals(headers.get("authToken"))) return;

            Call<HttpBaseData> task = Http.point(HttpBaseService.TYPE.GET)
                    .pointView(headers, BaseConstants.API_HOST);

            if(listener != null){
                listener.onStart();
            }

            task.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {

                    if (checkResponseCode(response.code(), 200)) {
                        if("200".equals(response.body().status)){
                            if(listener != null){
                                listener.onSuccess(type, code, desc, response.message());
                            }
                        }else if("204".equals(response.body().status)){
                            if(listener != null){
                                listener.onFail(type, code, desc, response.message());
                            }
                        }
                    } else if(checkResponseCode(response.code(), 204)) {
                        if(listener != null){
                            listener.onFail(type, code, desc, response.message());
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
     * Requires saveUseCode, startSeq and limitCnt. A missing key aborts the request before
     * onStart.
     */
    public void requestPointList(final String type, final String code, final String desc, final JSONObject requestData) {
        MPSLog.d("16-3 포인트 사용 내역");

        try {
            long requestId = System.currentTimeMillis();

            RequestData request = new RequestData();
            request.requestId = requestId;
            request.requestType = type;
            request.requestCode = code;
            request.requestMethod = HttpBaseService.TYPE.GET;
            request.requestJson = requestData;
            request.requestReturn = true;

            String saveUseCode = requestData.getString("saveUseCode");
            String startSeq = requestData.getString("startSeq");
            String limitCnt = requestData.getString("limitCnt");

            Map<String, String> headers =
                    Http.headers(context, requestId, true,
                            Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE));

            Call<HttpBaseData> task = Http.point(HttpBaseService.TYPE.GET)
                    .pointList(headers, BaseConstants.API_HOST, saveUseCode, startSeq, limitCnt);

            if(listener != null){
                listener.onStart();
            }

            task.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {

                    // Unlike the other list requests, a body status of "204" under HTTP 200
                    // triggers no listener call here.
                    if (checkResponseCode(response.code(), 200)) {
                        if("200".equals(response.body().status)){
                            if(listener != null){
                                listener.onSuccess(type, code, desc, response.message());
                            }
                        }
                    } else if(checkResponseCode(response.code(), 204)) {
                        if(listener != null)
                            listener.onFail(type, code, "204", response.message());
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
     * Takes no parameters from requestData. The response rules match requestWeeklyRanking.
     */
    public void requestPointGuideList(final String type, final String code, final String desc, final JSONObject requestData) {
        MPSLog.d("16-4 포인트 적립 안내");

        try {
            long requestId = System.currentTimeMillis();

            RequestData request = new RequestData();
            request.requestId = requestId;
            request.requestType = type;
            request.requestCode = code;
            request.requestMethod = HttpBaseService.TYPE.GET;
            request.requestJson = requestData;
            request.requestReturn = true;


            Map<String, String> headers =
                    Http.headers(context, requestId, true,
                            Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE));

            Call<HttpBaseData> task = Http.point(HttpBaseService.TYPE.GET)
                    .pointGuideList(headers, BaseConstants.API_HOST);

            if(listener != null){
                listener.onStart();
            }

            task.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {

                    if (checkResponseCode(response.code(), 200)) {
                        if("200".equals(response.body().status)){
                            if(listener != null){
                                listener.onSuccess(type, code, desc, response.message());
                            }
                        }else if("204".equals(response.body().status)){
                            if(listener != null){
                                listener.onFail(type, code, desc, response.message());
                            }
                        }
                    } else if(checkResponseCode(response.code(), 204)) {
                        if(listener != null)
                            listener.onFail(type, code, desc, response.message());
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
     * Requires a searchCondition array in requestData. A missing key throws and is caught, and an
     * empty array returns early. In both cases nothing is sent and onStart is never called.
     */
    public void requestPointGoodsList(final String type, final String code, final String desc, final JSONObject requestData) {
        MPSLog.d("16-5 쇼핑몰 상품 안내");

        try {
            long requestId = System.currentTimeMillis();

            RequestData request = new RequestData();
            request.requestId = requestId;
            request.requestType = type;
            request.requestCode = code;
            request.requestMethod = HttpBaseService.TYPE.GET;
            request.requestJson = requestData;
            request.requestReturn = true;


            JSONArray list = requestData.getJSONArray("searchCondition");


            // An array of length 0 stops here before any header or call is built.
            if(list.length() <= 0) {
                MPSLog.d("requestWeightInsert list is null ");
                return;
            }

            // Only the searchCondition array is forwarded, wrapped under the same key. Any other
            // fields in requestData are dropped. The result is passed as one JSON string, for
            // example {"searchCondition":[...]}.
            JSONObject condition = new JSONObject();
            condition.put("searchCondition", requestData.getJSONArray("searchCondition"));

            MPSLog.d(condition.toString());

            Map<String, String> headers =
                    Http.headers(context, requestId, true,
                            Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE));

            Call<HttpBaseData> task = Http.point(HttpBaseService.TYPE.GET)
                    .pointGoodsList(headers, BaseConstants.API_HOST, condition.toString());

            if(listener != null){
                listener.onStart();
            }

            task.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {

                    if (checkResponseCode(response.code(), 200)) {
                        if("200".equals(response.body().status)){
                            if(listener != null){
                                listener.onSuccess(type, code, desc, response.message());
                            }
                        }else if("204".equals(response.body().status)){
                            // Both kinds of no-data are turned into a success carrying an empty
                            // list. A screen can then render an empty result without a separate
                            // failure path.
                            if(listener != null)
                                listener.onSuccess(type, code, desc, "{\"body\":{\"list\":[]}, \"status\":\"204\"," +
                                        "\"msg\":\""+context.getString(R.string.text_error_no_data_204)+"\"}");
                        }
                    } else if(checkResponseCode(response.code(), 204)) {
                        // Same synthetic empty-list response as the HTTP 200 case above, so the
                        // listener cannot tell the two apart.
                        if(listener != null)
                            listener.onSuccess(type, code, desc, "{\"body\":{\"list\":[]}, \"status\":\"204\"," +
                                    "\"msg\":\""+context.getString(R.string.text_error_no_data_204)+"\"}");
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
     * Requires startSeq and limitCnt. The paging parameters and response rules are the same as
     * requestWeeklyRanking, but the request goes to the point ranking endpoint.
     */
    public void requestPointRanking(final String type, final String code, final String desc, final JSONObject requestData) {
        MPSLog.d("16-6 포인트 순위");

        try {
            long requestId = System.currentTimeMillis();

            RequestData request = new RequestData();
            request.requestId = requestId;
            request.requestType = type;
            request.requestCode = code;
            request.requestMethod = HttpBaseService.TYPE.GET;
            request.requestJson = requestData;
            request.requestReturn = true;


            String startSeq = requestData.getString("startSeq");
            String limitCnt = requestData.getString("limitCnt");

            Map<String, String> headers =
                    Http.headers(context, requestId, true,
                            Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE));

            Call<HttpBaseData> task = Http.ranking(HttpBaseService.TYPE.GET)
                    .pointRanking(headers, BaseConstants.API_HOST, startSeq, limitCnt);

            if(listener != null){
                listener.onStart();
            }

            task.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {

                    if (checkResponseCode(response.code(), 200)) {
                        if("200".equals(response.body().status)){
                            if(listener != null){
                                listener.onSuccess(type, code, desc, response.message());
                            }
                        }else if("204".equals(response.body().status)){
                            if(listener != null){
                                listener.onFail(type, code, desc, response.message());
                            }
                        }
                    } else if(checkResponseCode(response.code(), 204)) {
                        if(listener != null){
                            listener.onFail(type, code, desc, response.message());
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
     * Sends the whole requestData as the POST body text, so every field the caller puts in it goes
     * to the server.
     */
    public void requestDevicePairing(final String type, final String code, final String desc, final JSONObject requestData) {
        MPSLog.d("17-1 디바이스 페어링");

        try {
            long requestId = System.currentTimeMillis();

            RequestData request = new RequestData();
            request.requestId = requestId;
            request.requestType = type;
            request.requestCode = code;
            request.requestMethod = HttpBaseService.TYPE.POST;
            request.requestJson = requestData;
            request.requestReturn = true;


            Map<String, String> headers =
                    Http.headers(context, requestId, true,
                            Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE));

            Call<HttpBaseData> task = Http.setting(HttpBaseService.TYPE.POST)
                    .pairing(headers, BaseConstants.API_HOST, requestData.toString());

            if(listener != null){
                listener.onStart();
            }

            task.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {

                    // Only HTTP 200 with a body status of "200" reaches the listener. Every other
                    // outcome, including 204, is left to the base callback.
                    if (checkResponseCode(response.code(), 200)) {
                        if("200".equals(response.body().status)){
                            if(listener != null)
                                listener.onSuccess(type, code, desc, response.message());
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
     * Sends requestData as the PUT body. requestReturn is false here, unlike every other request
     * in this class.
     */
    public void requestDeviceDepairing(final String type, final String code, final String desc, final JSONObject requestData) {
        MPSLog.d("17-2 페어링 해제");

        try {
            long requestId = System.currentTimeMillis();

            RequestData request = new RequestData();
            request.requestId = requestId;
            request.requestType = type;
            request.requestCode = code;
            request.requestMethod = HttpBaseService.TYPE.PUT;
            request.requestJson = requestData;
            request.requestReturn = false;


            Map<String, String> headers =
                    Http.headers(context, requestId, true,
                            Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE));

            Call<HttpBaseData> task = Http.setting(HttpBaseService.TYPE.PUT)
                    .depairing(headers, BaseConstants.API_HOST, requestData.toString());

            if(listener != null){
                listener.onStart();
            }

            task.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {

                    // Success is reported only for HTTP 200 with a body status of "200". All other
                    // outcomes go only to HttpCallback.
                    if (checkResponseCode(response.code(), 200)) {
                        if("200".equals(response.body().status)){
                            if(listener != null)
                                listener.onSuccess(type, code, desc, response.message());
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
     * Takes no parameters from requestData. No-data, in the body status or as HTTP 204, is
     * reported through onFail.
     */
    public void requestPairingList(final String type, final String code, final String desc, final JSONObject requestData) {
        MPSLog.d("17-3 페어링된 디바이스 정보");

        try {
            long requestId = System.currentTimeMillis();

            RequestData request = new RequestData();
            request.requestId = requestId;
            request.requestType = type;
            request.requestCode = code;
            request.requestMethod = HttpBaseService.TYPE.GET;
            request.requestJson = requestData;
            request.requestReturn = true;


            Map<String, String> headers =
                    Http.headers(context, requestId, true,
                            Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE));

            Call<HttpBaseData> task = Http.setting(HttpBaseService.TYPE.GET)
                    .pairingList(headers, BaseConstants.API_HOST);

            if(listener != null){
                listener.onStart();
            }

            task.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {

                    if (checkResponseCode(response.code(), 200)) {
                        if("200".equals(response.body().status)){
                            if(listener != null){
                                listener.onSuccess(type, code, desc, response.message());
                            }
                        }else if("204".equals(response.body().status)){
                            if(listener != null){
                                listener.onFail(type, code, desc, response.message());
                            }
                        }
                    } else if(checkResponseCode(response.code(), 204)) {
                        if(listener != null){
                            listener.onFail(type, code, desc, response.message());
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
     * Requires deviceCateCode in requestData. A missing key aborts the request before onStart.
     */
    public void requestDeviceGuideList(final String type, final String code, final String desc, final JSONObject requestData) {
        MPSLog.d("17-4 디바이스 연결 안내");

        try {
            long requestId = System.currentTimeMillis();

            RequestData request = new RequestData();
            request.requestId = requestId;
            request.requestType = type;
            request.requestCode = code;
            request.requestMethod = HttpBaseService.TYPE.GET;
            request.requestJson = requestData;
            request.requestReturn = true;


            String deviceCateCode = requestData.getString("deviceCateCode");

            Map<String, String> headers =
                    Http.headers(context, requestId, true,
                            Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE));

            Call<HttpBaseData> task = Http.setting(HttpBaseService.TYPE.GET)
                    .deviceGuideList(headers, BaseConstants.API_HOST, deviceCateCode);

            if(listener != null){
                listener.onStart();
            }

            task.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {

                    // Only a full success is reported. A 204 in either form reaches only the base
                    // callback.
                    if (checkResponseCode(response.code(), 200)) {
                        if("200".equals(response.body().status)){
                            if(listener != null)
                                listener.onSuccess(type, code, desc, response.message());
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
     * Takes no parameters from requestData. Only a body status of "200" under HTTP 200 reaches
     * onSuccess.
     */
    public void requestAlarmList(final String type, final String code, final String desc, final JSONObject requestData) {
        MPSLog.d("17-6 알림 설정 조회");

        try {
            long requestId = System.currentTimeMillis();

            RequestData request = new RequestData();
            request.requestId = requestId;
            request.requestType = type;
            request.requestCode = code;
            request.requestMethod = HttpBaseService.TYPE.GET;
            request.requestJson = requestData;
            request.requestReturn = true;


            Map<String, String> headers =
                    Http.headers(context, requestId, true,
                            Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE));

            Call<HttpBaseData> task = Http.setting(HttpBaseService.TYPE.GET)
                    .alarmList(headers, BaseConstants.API_HOST);

            if(listener != null){
                listener.onStart();
            }

            task.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {

                    if (checkResponseCode(response.code(), 200)) {
                        if("200".equals(response.body().status)){
                            if(listener != null)
                                listener.onSuccess(type, code, desc, response.message());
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
