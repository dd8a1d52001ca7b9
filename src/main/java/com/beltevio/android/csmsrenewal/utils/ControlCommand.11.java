package com.beltevio.android.csmsrenewal.utils;

import android.content.Context;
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
 * Each public method builds one Retrofit call, reports onStart to the listener, and enqueues the
 * call. The listener is null-checked before each callback, so a missing listener only suppresses
 * notifications. Every call uses the same partner and service header values and the same API host.
 */
public class ControlCommand {
    private Context context;
    private CommandListener listener;

    /*
    * 17-7 알림설정(변경)
    * @param   String alarmTypeCode
    * @param   String alarmYn
    * */
    public void requestAlarmSetting(final String type, final String code, final String desc, JSONObject data){
        MPSLog.d("17-7 알림 설정");
        try {
            // The request id comes from the current time in milliseconds. Two requests started in
            // the same millisecond get the same id.
            long requestId = System.currentTimeMillis();
            // requestData is filled here but is not passed to the call in this method. Its fields
            // only describe the request as built.
            RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = type;
            requestData.requestCode = code;
            requestData.requestMethod = HttpBaseService.TYPE.POST;
            requestData.requestJson = data;
            requestData.requestReturn = true;

            // getString throws JSONException when a key is absent. The catch below then swallows
            // it, so no request is sent and neither onStart nor any other listener callback fires.
            String alarmTypeCode = data.getString("alarmTypeCode");
            String alarmYn = data.getString("alarmYn");

            JSONObject jsonData = new JSONObject();
            jsonData.put("alarmTypeCode", alarmTypeCode);
            jsonData.put("alarmYn", alarmYn);

            // The body sent is a fresh JSON holding only alarmTypeCode and alarmYn. Any other keys
            // in data are dropped from the request, though requestData still keeps the full
            // object.
            Call<HttpBaseData> call = Http.setting(HttpBaseService.TYPE.POST).alarmSetting(
                    Http.headers(context, requestId, true, Http.getHeader(context,
                            BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
                    BaseConstants.API_HOST, jsonData.toString());

            // onStart fires only once the call object has been built without an exception. Because
            // of this ordering, a failure while reading data or building headers never leaves a
            // listener in a started state.
            if(listener != null) listener.onStart();

            // The callback is created with the same type and code, so the base class can report
            // failures under the same identifiers that onSuccess uses.
            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    // Success needs both the HTTP code 200 and a body status of "200". If the HTTP
                    // code is 200 but the body status differs, onSuccess is skipped and only the
                    // base callback runs after this block.
                    if (checkResponseCode(response.code(), 200)
                            && "200".equals(response.body().status)) {
                        if (listener != null) listener.onSuccess(type, code, desc, response.message());
                    }
                    // The base HttpCallback handling always runs after the listener branch. So
                    // onSuccess is delivered before whatever the base class does with the same
                    // response.
                    super.onResponse(call, response);
                }

                @Override
                public void onFailure(Call<HttpBaseData> call, Throwable t) {
                    super.onFailure(call, t);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /*
     * 17-8 APP 최신버전 조회
     * */
    public void requestAppVersion(final String type, final String code, final String desc, JSONObject data){
        MPSLog.d("17-8 APP 최신버전 조회");
        try {
            long requestId = System.currentTimeMillis();
            RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = type;
            requestData.requestCode = code;
            requestData.requestMethod = HttpBaseService.TYPE.GET;
            requestData.requestJson = data;
            requestData.requestReturn = true;

            // No values are read from data here. The two query codes passed to the service are
            // fixed in the call, and data is kept only in requestData.
            Call<HttpBaseData> call = Http.setting(HttpBaseService.TYPE.GET).appVersion(
                    Http.headers(context, requestId, true, Http.getHeader(context,
                            BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
                    BaseConstants.API_HOST, "1302", "1402");

            if(listener != null) listener.onStart();

            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), 200)
                            && "200".equals(response.body().status)) {
                        if (listener != null) listener.onSuccess(type, code, desc, response.message());
                    }
                    super.onResponse(call, response);
                }

                @Override
                public void onFailure(Call<HttpBaseData> call, Throwable t) {
                    super.onFailure(call, t);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /*
     * 17-10 IOT 데이터저장
     * 요청 JSON을 그대로 전송
     * */
    public void requestIotdataInsert(final String type, final String code, final String desc, JSONObject data){
        MPSLog.d("17-10 IOT 데이터 저장");
        try {
            long requestId = System.currentTimeMillis();
            RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = type;
            requestData.requestCode = code;
            requestData.requestMethod = HttpBaseService.TYPE.POST;
            requestData.requestJson = data;
            requestData.requestReturn = true;

            // The whole incoming JSON is sent as the body unchanged. The caller therefore decides
            // which fields reach the server.
            Call<HttpBaseData> call = Http.setting(HttpBaseService.TYPE.POST).iotdataInsert(
                    Http.headers(context, requestId, true, Http.getHeader(context,
                            BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
                    BaseConstants.API_HOST, data.toString());

            if(listener != null) listener.onStart();

            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    // Success here uses the same two-part test as the other requests. This handler
                    // then returns without calling the base onResponse, unlike the other requests
                    // in this class.
                    if (checkResponseCode(response.code(), 200)
                            && "200".equals(response.body().status)) {
                        if (listener != null) listener.onSuccess(type, code, desc, response.message());
                    }
                }

                @Override
                public void onFailure(Call<HttpBaseData> call, Throwable t) {
                    super.onFailure(call, t);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /*
     * 18-1 상품목록
     * @param   String goodsCateCode       // 상품분류
     * @param   String goodsPayTypeCode    // 상품지불방식
     * @param   String startSeq
     * @param   String limitCnt
     * */
    public void requestGoodsList(final String type, final String code, final String desc, JSONObject data){
        MPSLog.d("18-1 상품 목록");
        try {
            long requestId = System.currentTimeMillis();
            RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = type;
            requestData.requestCode = code;
            requestData.requestMethod = HttpBaseService.TYPE.GET;
            requestData.requestJson = data;
            requestData.requestReturn = true;

            // All four values are read as strings, so numeric JSON values for startSeq and
            // limitCnt are converted to their text form before being passed as query values.
            String goodsCateCode = data.getString("goodsCateCode");
            String goodsPayTypeCode = data.getString("goodsPayTypeCode");
            String startSeq = data.getString("startSeq");
            String limitCnt = data.getString("limitCnt");

            Call<HttpBaseData> call = Http.goods(HttpBaseService.TYPE.GET).goodsList(
                    Http.headers(context, requestId, true, Http.getHeader(context,
                            BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
                    BaseConstants.API_HOST, goodsCateCode, goodsPayTypeCode, startSeq, limitCnt);

            if(listener != null) listener.onStart();

            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    // A 200 HTTP status whose body status is "204" is reported through onFail, so
                    // callers see an empty product list as a failure rather than as a success with
                    // no items.
                    if (checkResponseCode(response.code(), 200)) {
                        if("200".equals(response.body().status)){
                            if (listener != null) listener.onSuccess(type, code, desc, response.message());
                        }else if("204".equals(response.body().status)){
                            if (listener != null) listener.onFail(type, code, desc, response.message());
                        }
                    }else if(checkResponseCode(response.code(), 204)){
                        if (listener != null) listener.onFail(type, code, desc, response.message());
                    }
                    super.onResponse(call, response);
                }

                @Override
                public void onFailure(Call<HttpBaseData> call, Throwable t) {
                    super.onFailure(call, t);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /*
     * 18-2 상품구매
     * @param   String goodsPk
     * @param   String goodsCateCode
     * */
    public void requestGoodsBuy(final String type, final String code, final String desc, JSONObject data){
        MPSLog.d("18-2 상품 구매");
        try {
            long requestId = System.currentTimeMillis();
            RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = type;
            requestData.requestCode = code;
            requestData.requestMethod = HttpBaseService.TYPE.POST;
            requestData.requestJson = data;
            requestData.requestReturn = true;

            // Only goodsPk and goodsCateCode are copied into the purchase body. Missing either one
            // throws, and the catch below stops the purchase before onStart.
            String goodsPk = data.getString("goodsPk");
            String goodsCateCode = data.getString("goodsCateCode");

            JSONObject jsonData = new JSONObject();
            jsonData.put("goodsPk", goodsPk);
            jsonData.put("goodsCateCode", goodsCateCode);

            Call<HttpBaseData> call = Http.goods(HttpBaseService.TYPE.POST).goodsBuy(
                    Http.headers(context, requestId, true, Http.getHeader(context,
                            BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
                    BaseConstants.API_HOST, jsonData.toString());

            if(listener != null) listener.onStart();

            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), 200)
                            && "200".equals(response.body().status)) {
                        if (listener != null) listener.onSuccess(type, code, desc, response.message());
                    }
                    super.onResponse(call, response);
                }

                @Override
                public void onFailure(Call<HttpBaseData> call, Throwable t) {
                    super.onFailure(call, t);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /*
     * 90-1 사용자 접속로그 등록
     * 요청 JSON을 그대로 전송
     * */
    public void insertMenuCodeLog(final String type, final String code, final String desc, JSONObject data){
        MPSLog.d("90-1 사용자 접속로그 등록");
        try {
            long requestId = System.currentTimeMillis();
            RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = type;
            requestData.requestCode = code;
            requestData.requestMethod = HttpBaseService.TYPE.POST;
            requestData.requestJson = data;
            requestData.requestReturn = true;

            // The full incoming JSON is forwarded as the log body without any key being checked.
            // An empty object is still sent.
            Call<HttpBaseData> call = Http.logStatistics(HttpBaseService.TYPE.POST).insertMenuCode(
                    Http.headers(context, requestId, true, Http.getHeader(context,
                            BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
                    BaseConstants.API_HOST, data.toString());

            if(listener != null) listener.onStart();

            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), 200)
                            && "200".equals(response.body().status)) {
                        if (listener != null) listener.onSuccess(type, code, desc, response.message());
                    }
                    super.onResponse(call, response);
                }

                @Override
                public void onFailure(Call<HttpBaseData> call, Throwable t) {
                    super.onFailure(call, t);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /*
     * 19-1 활동량 분석
     * @param   String recordDate
     * */
    public void getActivities(final String type, final String code, final String desc, JSONObject data){
        MPSLog.d("19-1 활동량 분석");
        try {
            long requestId = System.currentTimeMillis();
            RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = type;
            requestData.requestCode = code;
            requestData.requestMethod = HttpBaseService.TYPE.GET;
            requestData.requestJson = data;
            requestData.requestReturn = true;

            // recordDate is passed through exactly as the caller gives it. No format is checked
            // here.
            String recordDate = data.getString("recordDate");

            Call<HttpBaseData> call = Http.activities(HttpBaseService.TYPE.GET).getActivityList(
                    Http.headers(context, requestId, true, Http.getHeader(context,
                            BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
                    BaseConstants.API_HOST, recordDate);

            if(listener != null) listener.onStart();

            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), 200)
                            && "200".equals(response.body().status)) {
                        if (listener != null) listener.onSuccess(type, code, desc, response.message());
                    }
                    super.onResponse(call, response);
                }

                @Override
                public void onFailure(Call<HttpBaseData> call, Throwable t) {
                    super.onFailure(call, t);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /*
    * 20-1 수면 분석
    * @param   String recordDate
    * */
    public void getSleepsList(final String type, final String code, final String desc, JSONObject data){
        MPSLog.d("20-1 수면 분석");
        try {
            long requestId = System.currentTimeMillis();
            RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = type;
            requestData.requestCode = code;
            requestData.requestMethod = HttpBaseService.TYPE.GET;
            requestData.requestJson = data;
            requestData.requestReturn = true;

            // recordDate is forwarded unchanged to the sleep list query. If the key is missing,
            // the method stops in the catch block before onStart.
            String recordDate = data.getString("recordDate");

            Call<HttpBaseData> call = Http.sleeps(HttpBaseService.TYPE.GET).getSleepsList(
                    Http.headers(context, requestId, true, Http.getHeader(context,
                            BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
                    BaseConstants.API_HOST, recordDate);

            if(listener != null) listener.onStart();

            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), 200)
                            && "200".equals(response.body().status)) {
                        if (listener != null) listener.onSuccess(type, code, desc, response.message());
                    }
                    super.onResponse(call, response);
                }

                @Override
                public void onFailure(Call<HttpBaseData> call, Throwable t) {
                    super.onFailure(call, t);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /*
     * 20-2 수면 데티어 저장
     * */
    public void insertSleepsList(final String type, final String code, final String desc, JSONObject data){
        MPSLog.d("20-2 수면 데티어 저장");
        try {
            long requestId = System.currentTimeMillis();
            RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = type;
            requestData.requestCode = code;
            requestData.requestMethod = HttpBaseService.TYPE.POST;
            requestData.requestJson = data;
            requestData.requestReturn = true;

            // The full data object is posted as the sleep record body. Its contents are not
            // checked in this method.
            Call<HttpBaseData> call = Http.sleeps(HttpBaseService.TYPE.POST).insertSleeps(
                    Http.headers(context, requestId, true, Http.getHeader(context,
                            BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
                    BaseConstants.API_HOST, data.toString());

            if(listener != null) listener.onStart();

            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), 200)
                            && "200".equals(response.body().status)) {
                        if (listener != null) listener.onSuccess(type, code, desc, response.message());
                    }
                    super.onResponse(call, response);
                }

                @Override
                public void onFailure(Call<HttpBaseData> call, Throwable t) {
                    super.onFailure(call, t);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /*
     * 20-3 수면 컨텐츠
     * */
    public void getSleepsContents(final String type, final String code, final String desc, JSONObject data){
        MPSLog.d("20-3 수면 컨텐츠");
        try {
            long requestId = System.currentTimeMillis();
            RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = type;
            requestData.requestCode = code;
            requestData.requestMethod = HttpBaseService.TYPE.GET;
            requestData.requestJson = data;
            requestData.requestReturn = true;

            // This request has no parameters beyond the headers and host. Any data passed in is
            // stored only in requestData.
            Call<HttpBaseData> call = Http.sleeps(HttpBaseService.TYPE.GET).getSleepsContents(
                    Http.headers(context, requestId, true, Http.getHeader(context,
                            BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
                    BaseConstants.API_HOST);

            if(listener != null) listener.onStart();

            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), 200)
                            && "200".equals(response.body().status)) {
                        if (listener != null) listener.onSuccess(type, code, desc, response.message());
                    }
                    super.onResponse(call, response);
                }

                @Override
                public void onFailure(Call<HttpBaseData> call, Throwable t) {
                    super.onFailure(call, t);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /*
     * 21-1 스트레스 분석
     * @param   String recordDate
     * */
    public void getStressesList(final String type, final String code, final String desc, JSONObject data){
        MPSLog.d("21-1 ");
        try {
            long requestId = System.currentTimeMillis();
            RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = type;
            requestData.requestCode = code;
            requestData.requestMethod = HttpBaseService.TYPE.GET;
            requestData.requestJson = data;
            requestData.requestReturn = true;

            // recordDate is required; without it getString throws and no request is sent.
            String recordDate = data.getString("recordDate");

            Call<HttpBaseData> call = Http.stresses(HttpBaseService.TYPE.GET).getStressList(
                    Http.headers(context, requestId, true, Http.getHeader(context,
                            BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
                    BaseConstants.API_HOST, recordDate);

            if(listener != null) listener.onStart();

            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), 200)
                            && "200".equals(response.body().status)) {
                        if (listener != null) listener.onSuccess(type, code, desc, response.message());
                    }
                    super.onResponse(call, response);
                }

                @Override
                public void onFailure(Call<HttpBaseData> call, Throwable t) {
                    super.onFailure(call, t);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /*
     * 21-2 스트레스 컨텐츠
     * */
    public void getStressesContents(final String type, final String code, final String desc, JSONObject data){
        MPSLog.d("21-2 ");
        try {
            long requestId = System.currentTimeMillis();
            RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = type;
            requestData.requestCode = code;
            requestData.requestMethod = HttpBaseService.TYPE.GET;
            requestData.requestJson = data;
            requestData.requestReturn = true;

            // This request takes no query values. data is recorded in requestData but has no
            // effect on the call.
            Call<HttpBaseData> call = Http.stresses(HttpBaseService.TYPE.GET).getStressContents(
                    Http.headers(context, requestId, true, Http.getHeader(context,
                            BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
                    BaseConstants.API_HOST);

            if(listener != null) listener.onStart();

            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), 200)
                            && "200".equals(response.body().status)) {
                        if (listener != null) listener.onSuccess(type, code, desc, response.message());
                    }
                    super.onResponse(call, response);
                }

                @Override
                public void onFailure(Call<HttpBaseData> call, Throwable t) {
                    super.onFailure(call, t);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /*
     * 23-1 마크로젠 웹회원 가입정보 조회
     * @param   String genomeKitId
     * @param   String memberId                // 회원아이디
     * */
    public void requestMyGenomeMemberView(final String type, final String code, final String desc, JSONObject data){
        MPSLog.d("23-1 마크로젠 웹회원 가입정보 조회");
        try {
            long requestId = System.currentTimeMillis();
            RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = type;
            requestData.requestCode = code;
            requestData.requestMethod = HttpBaseService.TYPE.GET;
            requestData.requestJson = data;
            requestData.requestReturn = true;

            // Both genomeKitId and memberId must be present; either one missing throws and
            // prevents the call.
            String genomeKitId = data.getString("genomeKitId");
            String memberId = data.getString("memberId");

            Call<HttpBaseData> call = Http.myGenome(HttpBaseService.TYPE.GET).myGenomeUserView(
                    Http.headers(context, requestId, true, Http.getHeader(context,
                            BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
                    BaseConstants.API_HOST, genomeKitId, memberId);

            if(listener != null) listener.onStart();

            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), 200)
                            && "200".equals(response.body().status)) {
                        // The body is read into baseData but then not used. Only the HTTP message
                        // text is logged and handed to onSuccess.
                        HttpBaseData baseData = response.body();
                        MPSLog.d("-----> " + response.message());
                        if (listener != null) listener.onSuccess(type, code, desc, response.message());
                    }
                    super.onResponse(call, response);
                }

                @Override
                public void onFailure(Call<HttpBaseData> call, Throwable t) {
                    super.onFailure(call, t);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
