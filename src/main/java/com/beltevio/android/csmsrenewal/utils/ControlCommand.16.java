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

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Request methods for the medicine, temperature and symptom screens, which build the HTTP call
 * and report its result to the listener.
 */
public class ControlCommand {

    /**
     * Optional. Every callback below checks it for null, so requests still run when nobody
     * listens.
     */
    private Context context;
    /**
     * Used to build the request headers and to load the error strings shown in onFail.
     */
    private CommandListener listener;

    /**
     * 복약관리(약꾹) > 복약관리 초기화면 정보 조회
     */
    public void requestMedicineIntroInfo(String requestType, String requestCode, String desc, JSONObject requestJson) {
        // The log tag matches the one in the Javadoc. Keep them in step so log lines can be traced
        // back to this request.
        MPSLog.d("27-11 복약관리(약꾹) > 복약관리 초기화면 정보 조회");

        // Any exception thrown while the call is being built is caught here and only printed. In
        // that case onStart is never fired and the listener gets no callback at all.
        try {

            //복약관리(약꾹) > 복약관리 초기화면 정보 조회 요청시간
            long started = System.currentTimeMillis();
            //복약관리(약꾹) > 복약관리 초기화면 정보 조회 요청객체
            RequestData request = new RequestData();
            // The request id is the start time in milliseconds. The same value is passed to
            // Http.headers, so the id and the header timestamp always match.
            request.requestId = started;
            request.requestType = requestType;
            request.requestCode = requestCode;
            request.requestMethod = HttpBaseService.TYPE.GET;
            request.requestJson = requestJson;
            // This request object is filled in but never passed to the call below. The values
            // actually sent are taken straight from requestJson.
            request.requestReturn = true;

            //<Calls />:복약관리(약꾹) > 복약관리 초기화면 정보 조회
            Call<HttpBaseData> call = Http.medicine(HttpBaseService.TYPE.GET).medicineIntroInfo(Http.headers(context, started, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST);
            // onStart fires only after the call has been built. A failure while building the call
            // skips it, so the listener never sees a start without an end.
            if (listener != null) { listener.onStart(); }
            // The call runs asynchronously. Inside the callback, type and code are the requestType
            // and requestCode handed to HttpCallback, and desc is captured from this method.
            call.enqueue(new HttpCallback<HttpBaseData>(listener, requestType, requestCode, context) {

                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    // Success needs both HTTP 200 and a body status equal to the string "200". A
                    // 200 reply with any other body status gets no onSuccess here and falls
                    // through to super.onResponse.
                    if(checkResponseCode(response.code(), HttpURLConnection.HTTP_OK)) {
                        //http code success
                        if ("200".equals(response.body().status)) {
                            //status code success
                            if (listener != null) { listener.onSuccess(type, code, desc, response.message()); }
                        }
                    } else if(checkResponseCode(response.code(), HttpURLConnection.HTTP_NO_CONTENT)) {
                        //http code no data
                        if (listener != null) { listener.onFail(type, code, String.valueOf(HttpURLConnection.HTTP_NO_CONTENT), context.getString(R.string.text_error_no_data_204)); }
                    }
                    // The superclass runs after the specific callbacks above. The listener
                    // therefore gets onSuccess or onFail first, followed by whatever HttpCallback
                    // does for the same response.
                    super.onResponse(call, response);
                }

                @Override
                public void onFailure(Call<HttpBaseData> call, Throwable t) {
                    // Network errors and other transport failures are handled entirely by
                    // HttpCallback.
                    super.onFailure(call, t);
                }
            });


        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 복약관리(약꾹) > 복약관리 초기화면 정보 수정
     */
    public void requestMedicineIntroUpdate(String requestType, String requestCode, String desc, JSONObject requestJson) {
        MPSLog.d("27-12 복약관리(약꾹) > 복약관리 초기화면 정보 수정");

        try {

            //복약관리(약꾹) > 복약관리 초기화면 정보 수정 요청시간
            long started = System.currentTimeMillis();
            //복약관리(약꾹) > 복약관리 초기화면 정보 수정 요청객체
            RequestData request = new RequestData();
            request.requestId = started;
            request.requestType = requestType;
            request.requestCode = requestCode;
            // PUT is used both in this record and when choosing the service below. The two must
            // stay the same.
            request.requestMethod = HttpBaseService.TYPE.PUT;
            request.requestJson = requestJson;
            request.requestReturn = true;

            JSONObject param = new JSONObject();
            // popupReplayYn is required. If it is missing, getString throws, the catch block
            // swallows the exception, and nothing is sent. Only this one key is forwarded, and any
            // other keys in requestJson are dropped.
            String popupReplayYn = requestJson.getString("popupReplayYn");
            param.put("popupReplayYn", popupReplayYn);

            //<Calls />:복약관리(약꾹) > 복약관리 초기화면 정보 수정
            Call<HttpBaseData> call = Http.medicine(HttpBaseService.TYPE.PUT).medicineIntroUpdate(Http.headers(context, started, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST, param.toString());
            // onStart fires only after the body has been built, so a missing popupReplayYn
            // produces no start callback.
            if (listener != null) { listener.onStart(); }
            call.enqueue(new HttpCallback<HttpBaseData>(listener, requestType, requestCode, context) {

                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if(checkResponseCode(response.code(), HttpURLConnection.HTTP_OK)) {
                        //http code success
                        if ("200".equals(response.body().status)) {
                            //status code success
                            if (listener != null) { listener.onSuccess(type, code, desc, response.message()); }
                        }
                    } else if(checkResponseCode(response.code(), HttpURLConnection.HTTP_NO_CONTENT)) {
                        //http code no data
                        if (listener != null) { listener.onFail(type, code, String.valueOf(HttpURLConnection.HTTP_NO_CONTENT), context.getString(R.string.text_error_no_data_204)); }
                    }
                    super.onResponse(call, response);
                }

                @Override
                public void onFailure(Call<HttpBaseData> call, Throwable t) {
                    super.onFailure(call, t);
                }
            });


        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 복약관리(약꾹) > 복약 알람 스케줄 조회
     */
    public void requestMedicineScheduleAlarmList(String requestType, String requestCode, String desc, JSONObject requestJson) {
        MPSLog.d("27-13 복약관리(약꾹) > 복약 알람 스케줄 조회");

        try {

            //복약관리(약꾹) > 복약 알람 스케줄 조회 요청시간
            long started = System.currentTimeMillis();
            //복약관리(약꾹) > 복약 알람 스케줄 조회 요청객체
            RequestData request = new RequestData();
            request.requestId = started;
            request.requestType = requestType;
            request.requestCode = requestCode;
            request.requestMethod = HttpBaseService.TYPE.GET;
            request.requestJson = requestJson;
            request.requestReturn = true;

            //<Calls />:복약관리(약꾹) > 복약 알람 스케줄 조회
            Call<HttpBaseData> call = Http.medicine(HttpBaseService.TYPE.GET).medicineScheduleAlarmList(Http.headers(context, started, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST);
            if (listener != null) { listener.onStart(); }
            call.enqueue(new HttpCallback<HttpBaseData>(listener, requestType, requestCode, context) {

                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    // This request has no 204 branch, unlike the intro requests. Codes other than
                    // 200 get no listener callback here and are left to super.onResponse.
                    if(checkResponseCode(response.code(), HttpURLConnection.HTTP_OK)) {
                        //http code success
                        if ("200".equals(response.body().status)) {
                            //status code success
                            if (listener != null) { listener.onSuccess(type, code, desc, response.message()); }
                        }
                    }  
                    super.onResponse(call, response);
                }

                @Override
                public void onFailure(Call<HttpBaseData> call, Throwable t) {
                    super.onFailure(call, t);
                }
            });


        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 복약관리(약꾹) > 데이터 마이그레이션 처리
     */
    public void requestMedicineDataMigration(String requestType, String requestCode, String desc, JSONObject requestJson) {
        MPSLog.d("27-14 복약관리(약꾹) > 데이터 마이그레이션 처리");

        try {

            //복약관리(약꾹) > 데이터 마이그레이션 처리 요청시간
            long started = System.currentTimeMillis();
            //복약관리(약꾹) > 데이터 마이그레이션 처리 요청객체
            RequestData request = new RequestData();
            request.requestId = started;
            request.requestType = requestType;
            request.requestCode = requestCode;
            // The migration is a POST with no body. Only the headers and the host are sent, and
            // requestJson is not read.
            request.requestMethod = HttpBaseService.TYPE.POST;
            request.requestJson = requestJson;
            request.requestReturn = true;

            //<Calls />:복약관리(약꾹) > 데이터 마이그레이션 처리
            Call<HttpBaseData> call = Http.medicine(HttpBaseService.TYPE.POST).medicineDataMigration(Http.headers(context, started, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST);
            if (listener != null) { listener.onStart(); }
            call.enqueue(new HttpCallback<HttpBaseData>(listener, requestType, requestCode, context) {

                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if(checkResponseCode(response.code(), HttpURLConnection.HTTP_OK)) {
                        //http code success
                        if ("200".equals(response.body().status)) {
                            //status code success
                            if (listener != null) { listener.onSuccess(type, code, desc, response.message()); }
                        }
                    } else if(checkResponseCode(response.code(), HttpURLConnection.HTTP_NO_CONTENT)) {
                        //http code no data
                        if (listener != null) { listener.onFail(type, code, String.valueOf(HttpURLConnection.HTTP_NO_CONTENT), context.getString(R.string.text_error_no_data_204)); }
                    }
                    super.onResponse(call, response);
                }

                @Override
                public void onFailure(Call<HttpBaseData> call, Throwable t) {
                    super.onFailure(call, t);
                }
            });


        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 체온관리 > 체온일기 조회
     */
    public void requestTemperatureList(String requestType, String requestCode, String desc, JSONObject requestJson) {
        MPSLog.d("28-1 체온관리 > 체온일기 조회");

        try {

            //체온관리 > 체온일기 조회 요청시간
            long started = System.currentTimeMillis();
            //체온관리 > 체온일기 조회 요청객체
            RequestData request = new RequestData();
            request.requestId = started;
            request.requestType = requestType;
            request.requestCode = requestCode;
            request.requestMethod = HttpBaseService.TYPE.GET;
            request.requestJson = requestJson;
            request.requestReturn = true;

            // Both recordDate and recordTypeCode are required and are sent as query values. If
            // either is missing, the request is skipped silently in the catch block.
            String recordDate = requestJson.getString("recordDate");
            String recordTypeCode = requestJson.getString("recordTypeCode");

            //<Calls />:체온관리 > 체온일기 조회
            Call<HttpBaseData> call = Http.temperature(HttpBaseService.TYPE.GET).temperatureList(Http.headers(context, started, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST, recordDate, recordTypeCode);
            if (listener != null) { listener.onStart(); }
            call.enqueue(new HttpCallback<HttpBaseData>(listener, requestType, requestCode, context) {

                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if(checkResponseCode(response.code(), HttpURLConnection.HTTP_OK)) {
                        //http code success
                        if ("200".equals(response.body().status)) {
                            //status code success
                            if (listener != null) { listener.onSuccess(type, code, desc, response.message()); }
                        }
                    } else {
                        // Codes other than 200 are only checked against 204 here. No onFail is
                        // sent from this branch, and the rest is left to super.onResponse.
                        checkResponseCode(response.code(), HttpURLConnection.HTTP_NO_CONTENT);
                    }
                    super.onResponse(call, response);
                }

                @Override
                public void onFailure(Call<HttpBaseData> call, Throwable t) {
                    super.onFailure(call, t);
                }
            });


        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 체온관리 > 체온일기 쓰기 (직접 입력)
     */
    public void requestTemperatureInsert(String requestType, String requestCode, String desc, JSONObject requestJson) {
        MPSLog.d("28-2 체온관리 > 체온일기 쓰기 (직접 입력)");

        try {

            //체온관리 > 체온일기 쓰기 (직접 입력) 요청시간
            long started = System.currentTimeMillis();
            //체온관리 > 체온일기 쓰기 (직접 입력) 요청객체
            RequestData request = new RequestData();
            request.requestId = started;
            request.requestType = requestType;
            request.requestCode = requestCode;
            request.requestMethod = HttpBaseService.TYPE.POST;
            request.requestJson = requestJson;
            request.requestReturn = true;

            // Unlike the list request, missing fields do not abort. Each absent key is sent as an
            // empty string, so the server always receives all four keys.
            String recordDate = requestJson.has("recordDate") ? requestJson.getString("recordDate") : "";
            String recordTime = requestJson.has("recordTime") ? requestJson.getString("recordTime") : "";
            String recordValue = requestJson.has("recordValue") ? requestJson.getString("recordValue") : "";
            String recordTypeCode = requestJson.has("recordTypeCode") ? requestJson.getString("recordTypeCode") : "";

            // Only these four keys are forwarded. For example, requestJson {recordDate,
            // recordValue, extra} becomes a body containing recordDate, recordValue, recordTime ""
            // and recordTypeCode "", and extra is dropped.
            JSONObject param = new JSONObject();
            param.put("recordDate", recordDate);
            param.put("recordTime", recordTime);
            param.put("recordValue", recordValue);
            param.put("recordTypeCode", recordTypeCode);

            //<Calls />:체온관리 > 체온일기 쓰기 (직접 입력)
            Call<HttpBaseData> call = Http.temperature(HttpBaseService.TYPE.POST).temperatureInsert(Http.headers(context, started, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST, param.toString());
            if (listener != null) { listener.onStart(); }
            call.enqueue(new HttpCallback<HttpBaseData>(listener, requestType, requestCode, context) {

                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if(checkResponseCode(response.code(), HttpURLConnection.HTTP_OK)) {
                        //http code success
                        if ("200".equals(response.body().status)) {
                            //status code success
                            if (listener != null) { listener.onSuccess(type, code, desc, response.message()); }
                        }
                    } else {
                        checkResponseCode(response.code(), HttpURLConnection.HTTP_NO_CONTENT);
                    }
                    super.onResponse(call, response);
                }

                @Override
                public void onFailure(Call<HttpBaseData> call, Throwable t) {
                    super.onFailure(call, t);
                }
            });


        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 체온관리 > 체온일기 쓰기 (기기 입력)
     */
    public void requestTemperatureInsertBulk(String requestType, String requestCode, String desc, JSONObject requestJson) {
        MPSLog.d("28-3 체온관리 > 체온일기 쓰기 (기기 입력)");

        try {

            //체온관리 > 체온일기 쓰기 (기기 입력) 요청시간
            long started = System.currentTimeMillis();
            //체온관리 > 체온일기 쓰기 (기기 입력) 요청객체
            RequestData request = new RequestData();
            request.requestId = started;
            request.requestType = requestType;
            request.requestCode = requestCode;
            request.requestMethod = HttpBaseService.TYPE.POST;
            request.requestJson = requestJson;
            request.requestReturn = true;

            JSONArray listTempHistory;
            // listTempHistory is required and must be a JSON array. Its entries are forwarded
            // unchanged inside a wrapper object.
            listTempHistory = requestJson.getJSONArray("listTempHistory");

            JSONObject param = new JSONObject();
            param.put("listTempHistory", listTempHistory);

            //<Calls />:체온관리 > 체온일기 쓰기 (기기 입력)
            Call<HttpBaseData> call = Http.temperature(HttpBaseService.TYPE.POST).temperatureInsertBulk(Http.headers(context, started, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST, param.toString());
            if (listener != null) { listener.onStart(); }
            call.enqueue(new HttpCallback<HttpBaseData>(listener, requestType, requestCode, context) {

                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    // Success is reported after the status checks, with a fixed JSON string in
                    // place of the HTTP message. This keeps the listener payload the same shape
                    // for every bulk insert.
                    boolean bSuccess = false;
                    String resultJSON = "";

                    if(checkResponseCode(response.code(), HttpURLConnection.HTTP_OK)) {
                        //http code success
                        if ("200".equals(response.body().status)) {
                            bSuccess = true;
                        }
                    } else if(checkResponseCode(response.code(), 416)) {
                        //http code invalid data
                        if (listener != null) { listener.onFail(type, code, String.valueOf(416), context.getString(R.string.text_error_invaild_data_416)); }
                    } else if(checkResponseCode(response.code(), HttpURLConnection.HTTP_NO_CONTENT)) {
                        //http code no data
                        if (listener != null) { listener.onFail(type, code, String.valueOf(HttpURLConnection.HTTP_NO_CONTENT), context.getString(R.string.text_error_no_data_204)); }
                    } else if(checkResponseCode(response.code(), HttpURLConnection.HTTP_BAD_REQUEST)) {
                        //http code bad request
                        if (listener != null) { listener.onFail(type, code, String.valueOf(HttpURLConnection.HTTP_BAD_REQUEST), context.getString(R.string.text_error_badrequest_400)); }
                    }

                    // Reached only when HTTP is 200 and the body status is "200". Every other
                    // outcome has already been reported through onFail or is left to the
                    // superclass.
                    if (bSuccess == true) {
                        //결과 : 값넣기
                        resultJSON = "{\"success\":\"Y\", \"status\":\"200\",\"msg\":\"성공\"}";
                        if (listener != null) { listener.onSuccess(type, code, desc, resultJSON); }
                    }

                    super.onResponse(call, response);
                }

                @Override
                public void onFailure(Call<HttpBaseData> call, Throwable t) {
                    super.onFailure(call, t);
                }
            });


        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 증상일기 > 증상일기 리스트 조회
     */
    public void requestSymptomList(String requestType, String requestCode, String desc, JSONObject requestJson) {
        MPSLog.d("29-1 증상일기 > 증상일기 리스트 조회");

        try {

            //증상일기 > 증상일기 리스트 조회 요청시간
            long started = System.currentTimeMillis();
            //증상일기 > 증상일기 리스트 조회 요청객체
            RequestData request = new RequestData();
            request.requestId = started;
            request.requestType = requestType;
            request.requestCode = requestCode;
            request.requestMethod = HttpBaseService.TYPE.GET;
            request.requestJson = requestJson;
            request.requestReturn = true;

            // startSeq and limitCnt page through the list and are sent as strings exactly as
            // given. Both keys are required, or the request is skipped in the catch block.
            String startSeq = requestJson.getString("startSeq");
            String limitCnt = requestJson.getString("limitCnt");

            //<Calls />:증상일기 > 증상일기 리스트 조회
            Call<HttpBaseData> call = Http.symptom(HttpBaseService.TYPE.GET).symptomList(Http.headers(context, started, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST, startSeq, limitCnt);
            if (listener != null) { listener.onStart(); }
            call.enqueue(new HttpCallback<HttpBaseData>(listener, requestType, requestCode, context) {

                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    // The symptom requests share one status mapping: 200 with body status "200"
                    // gives onSuccess, while 416, 204 and 400 each give onFail with their own
                    // string. Any other code reaches only super.onResponse.
                    if(checkResponseCode(response.code(), HttpURLConnection.HTTP_OK)) {
                        //http code success
                        if ("200".equals(response.body().status)) {
                            //status code success
                            if (listener != null) { listener.onSuccess(type, code, desc, response.message()); }
                        }
                    } else if(checkResponseCode(response.code(), 416)) {
                        //http code invalid data
                        if (listener != null) { listener.onFail(type, code, String.valueOf(416), context.getString(R.string.text_error_invaild_data_416)); }
                    } else if(checkResponseCode(response.code(), HttpURLConnection.HTTP_NO_CONTENT)) {
                        //http code no data
                        if (listener != null) { listener.onFail(type, code, String.valueOf(HttpURLConnection.HTTP_NO_CONTENT), context.getString(R.string.text_error_no_data_204)); }
                    } else if(checkResponseCode(response.code(), HttpURLConnection.HTTP_BAD_REQUEST)) {
                        //http code bad request
                        if (listener != null) { listener.onFail(type, code, String.valueOf(HttpURLConnection.HTTP_BAD_REQUEST), context.getString(R.string.text_error_badrequest_400)); }
                    }
                    super.onResponse(call, response);
                }

                @Override
                public void onFailure(Call<HttpBaseData> call, Throwable t) {
                    super.onFailure(call, t);
                }
            });


        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 증상일기 > 증상일기 상세 조회
     */
    public void requestSymptomView(String requestType, String requestCode, String desc, JSONObject requestJson) {
        MPSLog.d("29-2 증상일기 > 증상일기 상세 조회");

        try {

            //증상일기 > 증상일기 상세 조회 요청시간
            long started = System.currentTimeMillis();
            //증상일기 > 증상일기 상세 조회 요청객체
            RequestData request = new RequestData();
            request.requestId = started;
            request.requestType = requestType;
            request.requestCode = requestCode;
            request.requestMethod = HttpBaseService.TYPE.GET;
            request.requestJson = requestJson;
            request.requestReturn = true;

            // diaryPk identifies the entry to load and is required. If it is missing, nothing is
            // sent and no callback fires.
            String diaryPk = requestJson.getString("diaryPk");

            //<Calls />:증상일기 > 증상일기 상세 조회
            Call<HttpBaseData> call = Http.symptom(HttpBaseService.TYPE.GET).symptomView(Http.headers(context, started, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST, diaryPk);
            if (listener != null) { listener.onStart(); }
            call.enqueue(new HttpCallback<HttpBaseData>(listener, requestType, requestCode, context) {

                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if(checkResponseCode(response.code(), HttpURLConnection.HTTP_OK)) {
                        //http code success
                        if ("200".equals(response.body().status)) {
                            //status code success
                            if (listener != null) { listener.onSuccess(type, code, desc, response.message()); }
                        }
                    } else if(checkResponseCode(response.code(), 416)) {
                        //http code invalid data
                        if (listener != null) { listener.onFail(type, code, String.valueOf(416), context.getString(R.string.text_error_invaild_data_416)); }
                    } else if(checkResponseCode(response.code(), HttpURLConnection.HTTP_NO_CONTENT)) {
                        //http code no data
                        if (listener != null) { listener.onFail(type, code, String.valueOf(HttpURLConnection.HTTP_NO_CONTENT), context.getString(R.string.text_error_no_data_204)); }
                    } else if(checkResponseCode(response.code(), HttpURLConnection.HTTP_BAD_REQUEST)) {
                        //http code bad request
                        if (listener != null) { listener.onFail(type, code, String.valueOf(HttpURLConnection.HTTP_BAD_REQUEST), context.getString(R.string.text_error_badrequest_400)); }
                    }
                    super.onResponse(call, response);
                }

                @Override
                public void onFailure(Call<HttpBaseData> call, Throwable t) {
                    super.onFailure(call, t);
                }
            });


        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 증상일기 > 증상일기 문진 문항 조회
     */
    public void requestSymptomQuestionnaire(String requestType, String requestCode, String desc, JSONObject requestJson) {
        MPSLog.d("29-3 증상일기 > 증상일기 문진 문항 조회");

        try {

            //증상일기 > 증상일기 문진 문항 조회 요청시간
            long started = System.currentTimeMillis();
            //증상일기 > 증상일기 문진 문항 조회 요청객체
            RequestData request = new RequestData();
            request.requestId = started;
            request.requestType = requestType;
            request.requestCode = requestCode;
            request.requestMethod = HttpBaseService.TYPE.GET;
            request.requestJson = requestJson;
            request.requestReturn = true;

            //<Calls />:증상일기 > 증상일기 문진 문항 조회
            Call<HttpBaseData> call = Http.symptom(HttpBaseService.TYPE.GET).symptomQuestionnaire(Http.headers(context, started, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST);
            if (listener != null) { listener.onStart(); }
            call.enqueue(new HttpCallback<HttpBaseData>(listener, requestType, requestCode, context) {

                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if(checkResponseCode(response.code(), HttpURLConnection.HTTP_OK)) {
                        //http code success
                        if ("200".equals(response.body().status)) {
                            //status code success
                            if (listener != null) { listener.onSuccess(type, code, desc, response.message()); }
                        }
                    } else if(checkResponseCode(response.code(), 416)) {
                        //http code invalid data
                        if (listener != null) { listener.onFail(type, code, String.valueOf(416), context.getString(R.string.text_error_invaild_data_416)); }
                    } else if(checkResponseCode(response.code(), HttpURLConnection.HTTP_NO_CONTENT)) {
                        //http code no data
                        if (listener != null) { listener.onFail(type, code, String.valueOf(HttpURLConnection.HTTP_NO_CONTENT), context.getString(R.string.text_error_no_data_204)); }
                    } else if(checkResponseCode(response.code(), HttpURLConnection.HTTP_BAD_REQUEST)) {
                        //http code bad request
                        if (listener != null) { listener.onFail(type, code, String.valueOf(HttpURLConnection.HTTP_BAD_REQUEST), context.getString(R.string.text_error_badrequest_400)); }
                    }
                    super.onResponse(call, response);
                }

                @Override
                public void onFailure(Call<HttpBaseData> call, Throwable t) {
                    super.onFailure(call, t);
                }
            });

        } catch(Exception e) {
            e.printStackTrace();
        }

    }
    
}
