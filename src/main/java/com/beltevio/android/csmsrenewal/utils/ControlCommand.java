package com.beltevio.android.csmsrenewal.utils;

import android.content.Context;
import android.util.Log;
import com.beltevio.android.csmsrenewal.R;
import com.beltevio.android.csmsrenewal.callbacks.HttpCallback;
import com.beltevio.android.csmsrenewal.constants.BaseConstants;
import com.beltevio.android.csmsrenewal.datas.HttpBaseData;
import com.beltevio.android.csmsrenewal.datas.HttpInitData;
import com.beltevio.android.csmsrenewal.https.Http;
import com.beltevio.android.csmsrenewal.https.HttpBaseService;
import com.beltevio.android.csmsrenewal.https.RequestData;
import com.beltevio.android.csmsrenewal.inapp.BillingConstants;
import com.beltevio.android.csmsrenewal.listener.CommandListener;
import java.net.HttpURLConnection;
import okhttp3.MediaType;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Response;
import org.json.JSONArray;
import java.util.LinkedHashMap;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import com.beltevio.android.csmsrenewal.utils.alarms.Alarm;
import com.beltevio.android.csmsrenewal.utils.alarms.AlarmStorage;
import com.beltevio.android.csmsrenewal.utils.alarms.AlarmUtil;
import com.annimon.stream.Optional;
import java.util.ArrayList;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import java.io.IOException;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class ControlCommand {

    //================ CONSTANT ================//
    public final static MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    //================ CONTEXT ================//
    private Context context;
    private CommandListener listener;

    //================ COMMAND HTTP UTILS ================//
    private CommonUtils commonUtils;

    //================ TMP VOICE FILE PATH ================//
    private String tmpVoiceFilePath;


    //================ CONSTRUCT ================//
    public ControlCommand(Context context, CommandListener listener) {
        this.context = context;
        this.listener = listener;
        commonUtils = new CommonUtils(context);
    }

    //================ UTIL ================//
    public static String getStackTraceString(Exception e) {
        return Log.getStackTraceString(e);
    }

    //================ COMMAND ================//

    /**
     * 0-1 리소스 조회
     */
    public void requestResource(final String type, final String code, final String desc, final JSONObject json) {
        MPSLog.d("0-1 리소스 조회");
        try {
            final long requestId = System.currentTimeMillis();

            // REQUEST LOG
            RequestData data = new RequestData();
            data.requestId = requestId;
            data.requestType = type;
            data.requestCode = code;
            data.requestMethod = HttpBaseService.TYPE.GET;
            data.requestJson = json;
            data.requestReturn = false;

            Call<HttpInitData> call =
                    Http.init(HttpBaseService.TYPE.GET)
                            .getResource(Http.headers(context, requestId,
                                    true, Http.getHeader(context,
                                            BaseConstants.APP_PARTNER_CODE,
                                            "3801",
                                            BaseConstants.APP_SERVICE_CODE)),
                                    BaseConstants.API_HOST);

            if (listener != null) listener.onStart();
            call.enqueue(new HttpCallback<HttpInitData>(listener, type, code, context) {

                // RESPONSE CALLBACK FROM CALL
                @Override
                public void onResponse(Call<HttpInitData> call,
                                       Response<HttpInitData> response) {

                    if (checkResponseCode(response.code(), HttpURLConnection.HTTP_OK)) {
                        if ("200".equals(response.body().status)) {
                            if (listener != null)
                                listener.onSuccess(type, code, desc, response.message());
                        }
                    }

                    super.onResponse(call, response);
                }

                // FAILURE CALLBACK FROM CALL
                @Override
                public void onFailure(Call<HttpInitData> call,
                                      Throwable t) {
                    super.onFailure(call, t);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 0-2 코드 조회
     */
    public void requestCode(final String type, final String code, final String desc, final JSONObject json) {
        MPSLog.d("0-2 코드 조회");
        try {
            final long requestId = System.currentTimeMillis();

            // REQUEST LOG
            RequestData data = new RequestData();
            data.requestId = requestId;
            data.requestType = type;
            data.requestCode = code;
            data.requestMethod = HttpBaseService.TYPE.GET;
            data.requestJson = json;
            data.requestReturn = false;

            String codeGroup = json.getString("codeGroup");

            Call<HttpInitData> call =
                    Http.init(HttpBaseService.TYPE.GET)
                            .getCode(Http.headers(context, requestId,
                                    true, Http.getHeader(context,
                                            BaseConstants.APP_PARTNER_CODE,
                                            "3801",
                                            BaseConstants.APP_SERVICE_CODE)),
                                    BaseConstants.API_HOST, codeGroup);

            if (listener != null) listener.onStart();
            call.enqueue(new HttpCallback<HttpInitData>(listener, type, code, context) {

                // RESPONSE CALLBACK FROM CALL
                @Override
                public void onResponse(Call<HttpInitData> call,
                                       Response<HttpInitData> response) {

                    if (checkResponseCode(response.code(), HttpURLConnection.HTTP_OK)) {
                        if ("200".equals(response.body().status)) {
                            if (listener != null)
                                listener.onSuccess(type, code, desc, response.message());
                        }
                    }

                    super.onResponse(call, response);
                }

                // FAILURE CALLBACK FROM CALL
                @Override
                public void onFailure(Call<HttpInitData> call,
                                      Throwable t) {
                    super.onFailure(call, t);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 0-3 서비스 정보 조회
     */
    public void requestService(final String type, final String code, final String desc, final JSONObject json) {
        MPSLog.d("0-3 서비스 정보 조회");
        try {
            final long requestId = System.currentTimeMillis();

            // REQUEST LOG
            RequestData data = new RequestData();
            data.requestId = requestId;
            data.requestType = type;
            data.requestCode = code;
            data.requestMethod = HttpBaseService.TYPE.POST;
            data.requestJson = json;
            data.requestReturn = false;

            Call<HttpBaseData> call =
                    Http.init(HttpBaseService.TYPE.GET)
                            .getServiceView(Http.headers(context, requestId,
                                    true, Http.getHeader(context,
                                            BaseConstants.APP_PARTNER_CODE,
                                            "3801",
                                            BaseConstants.APP_SERVICE_CODE)),
                                    BaseConstants.API_HOST);

            if (listener != null) listener.onStart();
            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {

                // RESPONSE CALLBACK FROM CALL
                @Override
                public void onResponse(Call<HttpBaseData> call,
                                       Response<HttpBaseData> response) {

                    if (checkResponseCode(response.code(), HttpURLConnection.HTTP_OK)) {
                        if ("200".equals(response.body().status)) {
                            if (listener != null)
                                listener.onSuccess(type, code, desc, response.message());
                        }
                    }

                    super.onResponse(call, response);
                }

                // FAILURE CALLBACK FROM CALL
                @Override
                public void onFailure(Call<HttpBaseData> call,
                                      Throwable t) {
                    super.onFailure(call, t);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 1-1 로그인
     */
    public void requestAuthLogin(final String type, final String code, final String desc, final JSONObject json) {
        MPSLog.d("1-1 로그인");
        try {
            final long requestId = System.currentTimeMillis();

            // REQUEST LOG
            RequestData data = new RequestData();
            data.requestId = requestId;
            data.requestType = type;
            data.requestCode = code;
            data.requestMethod = HttpBaseService.TYPE.POST;
            data.requestJson = json;
            data.requestReturn = true;

            String memberId = json.getString("memberId");
            String memberPw = json.getString("memberPw");

            SharedPreferencesControl control = SharedPreferencesControl.shared();
            control.init(context);

            control.savePreferences("SPC_MEMBER_ID", memberId);
            control.savePreferences("SPC_MEMBER_PASSWORD", memberPw);

            JSONObject j = new JSONObject();
            j.put("memberId", memberId);
            j.put("memberPw", memberPw);
            j.put("pushToken", control.getPreferences("SPC_MEMBER_PUSHTOKEN"));

            Call<HttpBaseData> call =
                    Http.auth(HttpBaseService.TYPE.POST)
                            .authLogin(Http.headers(context, requestId,
                                    false, Http.getHeader(context,
                                            BaseConstants.APP_PARTNER_CODE,
                                            "3801",
                                            BaseConstants.APP_SERVICE_CODE)),
                                    BaseConstants.API_HOST, j.toString());

            if (listener != null) listener.onStart();
            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {

                // RESPONSE CALLBACK FROM CALL
                @Override
                public void onResponse(Call<HttpBaseData> call,
                                       Response<HttpBaseData> response) {

                    if (checkResponseCode(response.code(), HttpURLConnection.HTTP_OK)) {
                        if ("200".equals(response.body().status)) {
                            if (listener != null)
                                listener.onSuccess(type, code, desc, response.message());
                        }
                    } else if (checkResponseCode(response.code(), HttpURLConnection.HTTP_NO_CONTENT)) {
                        // 저장된 로그인 정보 초기화
                        SharedPreferencesControl control = SharedPreferencesControl.shared();
                        control.init(context);
                        control.savePreferences("SPC_MEMBER_ID", "");
                        control.savePreferences("SPC_MEMBER_PASSWORD", "");
                        control.savePreferences("SPC_MEMBER_AUTHTOKEN", "");
                        control.savePreferences("SPC_MEMBER_AUTOLOGIN", false);
                        DataShareUtils.shared();
                        DataShareUtils.HAS_VALID_AUTH_TOKEN = false;
                    } else if (checkResponseCode(response.code(), HttpURLConnection.HTTP_UNAUTHORIZED)) {
                        SharedPreferencesControl control = SharedPreferencesControl.shared();
                        control.init(context);
                        control.savePreferences("SPC_MEMBER_ID", "");
                        control.savePreferences("SPC_MEMBER_PASSWORD", "");
                        control.savePreferences("SPC_MEMBER_AUTHTOKEN", "");
                        control.savePreferences("SPC_MEMBER_AUTOLOGIN", false);
                        DataShareUtils.shared();
                        DataShareUtils.HAS_VALID_AUTH_TOKEN = false;
                    } else if (checkResponseCode(response.code(), HttpURLConnection.HTTP_FORBIDDEN)) {
                        SharedPreferencesControl control = SharedPreferencesControl.shared();
                        control.init(context);
                        control.savePreferences("SPC_MEMBER_ID", "");
                        control.savePreferences("SPC_MEMBER_PASSWORD", "");
                        control.savePreferences("SPC_MEMBER_AUTHTOKEN", "");
                        control.savePreferences("SPC_MEMBER_AUTOLOGIN", false);
                        DataShareUtils.shared();
                        DataShareUtils.HAS_VALID_AUTH_TOKEN = false;
                    }

                    super.onResponse(call, response);
                }

                // FAILURE CALLBACK FROM CALL
                @Override
                public void onFailure(Call<HttpBaseData> call,
                                      Throwable t) {
                    super.onFailure(call, t);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 1-2 로그아웃
     */
    public void requestAuthLogout(final String type, final String code, final String desc, final JSONObject json) {
        MPSLog.d("1-2 로그아웃");
        try {
            // 정기결제정보삭제
            BillingConstants.deleteBillingInfo(context);

            final long requestId = System.currentTimeMillis();

            // REQUEST LOG
            RequestData data = new RequestData();
            data.requestId = requestId;
            data.requestType = type;
            data.requestCode = code;
            data.requestMethod = HttpBaseService.TYPE.POST;
            data.requestJson = json;
            data.requestReturn = false;

            Call<HttpBaseData> call =
                    Http.auth(HttpBaseService.TYPE.POST)
                            .authLogout(Http.headers(context, requestId,
                                    true, Http.getHeader(context,
                                            BaseConstants.APP_PARTNER_CODE,
                                            "3801",
                                            BaseConstants.APP_SERVICE_CODE)),
                                    BaseConstants.API_HOST);

            /*
            HTTP REQUEST
            REQ/RES/INIT
             */
            if (listener != null) listener.onStart();
            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {

                // RESPONSE CALLBACK FROM CALL
                @Override
                public void onResponse(Call<HttpBaseData> call,
                                       Response<HttpBaseData> response) {

                    if (checkResponseCode(response.code(), HttpURLConnection.HTTP_OK)) {
                        if ("200".equals(response.body().status)) {
                            SharedPreferencesControl control = SharedPreferencesControl.shared();
                            control.init(context);
                            control.savePreferences("SPC_MEMBER_ID", "");
                            control.savePreferences("SPC_MEMBER_PASSWORD", "");
                            control.savePreferences("SPC_MEMBER_AUTHTOKEN", "");
                            control.savePreferences("SPC_MEMBER_AUTOLOGIN", false);
                            DataShareUtils.shared();
                            DataShareUtils.HAS_VALID_AUTH_TOKEN = false;

                            if (listener != null)
                                listener.onSuccess(type, code, desc, response.message());
                        } else if ("423".equals(response.body().status)) {
                            if (listener != null)
                                listener.onFail(type, code, "423", response.message());
                        }
                    }

                    super.onResponse(call, response);
                }

                // FAILURE CALLBACK FROM CALL
                @Override
                public void onFailure(Call<HttpBaseData> call,
                                      Throwable t) {
                    super.onFailure(call, t);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 1-3 인증토큰 갱신
     */
    public void requestAuthRefresh(final String type, final String code, final String desc, final JSONObject json) {
        MPSLog.d("1-3 인증토큰 갱신");
        try {
            final long requestId = System.currentTimeMillis();

            // REQUEST LOG
            RequestData data = new RequestData();
            data.requestId = requestId;
            data.requestType = type;
            data.requestCode = code;
            data.requestMethod = HttpBaseService.TYPE.POST;
            data.requestJson = json;
            data.requestReturn = false;

            Call<HttpBaseData> call =
                    Http.auth(HttpBaseService.TYPE.POST)
                            .authRefresh(Http.headers(context, requestId,
                                    true, Http.getHeader(context,
                                            BaseConstants.APP_PARTNER_CODE,
                                            "3801",
                                            BaseConstants.APP_SERVICE_CODE)),
                                    BaseConstants.API_HOST);

            /*
            HTTP REQUEST
            REQ/RES/INIT
             */
            if (listener != null) listener.onStart();
            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {

                // RESPONSE CALLBACK FROM CALL
                @Override
                public void onResponse(Call<HttpBaseData> call,
                                       Response<HttpBaseData> response) {

                    if (checkResponseCode(response.code(), HttpURLConnection.HTTP_OK)) {
                        if ("200".equals(response.body().status)) {
                            if (listener != null)
                                listener.onSuccess(type, code, desc, response.message());
                        }
                    }

                    super.onResponse(call, response);
                }

                // FAILURE CALLBACK FROM CALL
                @Override
                public void onFailure(Call<HttpBaseData> call,
                                      Throwable t) {
                    super.onFailure(call, t);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 1-4 OTP 발송
     */
    public void requestSendOtp(final String type, final String code, final String desc, final JSONObject json) {
        MPSLog.d("1-4 OTP 발송");
        try {
            final long requestId = System.currentTimeMillis();

            // REQUEST LOG
            RequestData data = new RequestData();
            data.requestId = requestId;
            data.requestType = type;
            data.requestCode = code;
            data.requestMethod = HttpBaseService.TYPE.POST;
            data.requestJson = json;
            data.requestReturn = true;

            String memberMobile = json.getString("memberMobile");
            JSONObject j = new JSONObject();
            j.put("memberMobile", memberMobile);
            if (json.has("mobileDupCheckYn")) {
                if ("Y".equals(json.getString("mobileDupCheckYn"))) {
                    j.put("mobileDupCheckYn", json.getString("mobileDupCheckYn"));
                } else {
                    j.put("mobileDupCheckYn", "N");
                }
            } else {
                j.put("mobileDupCheckYn", "N");
            }

            Call<HttpBaseData> call =
                    Http.auth(HttpBaseService.TYPE.POST)
                            .authSendOtp(Http.headers(context, requestId,
                                    false, Http.getHeader(context,
                                            BaseConstants.APP_PARTNER_CODE,
                                            "3801",
                                            BaseConstants.APP_SERVICE_CODE)),
                                    BaseConstants.API_HOST, j.toString());

            /*
            HTTP REQUEST
            REQ/RES/INIT
             */
            if (listener != null) listener.onStart();
            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {

                // RESPONSE CALLBACK FROM CALL
                @Override
                public void onResponse(Call<HttpBaseData> call,
                                       Response<HttpBaseData> response) {

                    if (checkResponseCode(response.code(), HttpURLConnection.HTTP_OK)) {
                        if ("200".equals(response.body().status)) {
                            if (listener != null)
                                listener.onSuccess(type, code, desc, response.message());
                        }
                    }

                    super.onResponse(call, response);
                }

                // FAILURE CALLBACK FROM CALL
                @Override
                public void onFailure(Call<HttpBaseData> call,
                                      Throwable t) {
                    super.onFailure(call, t);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 1-5 OTP 검증
     */
    public void requestCheckOtp(final String type, final String code, final String desc, final JSONObject json) {
        MPSLog.d("1-5 OTP 검증");
        try {
            final long requestId = System.currentTimeMillis();

            // REQUEST LOG
            RequestData data = new RequestData();
            data.requestId = requestId;
            data.requestType = type;
            data.requestCode = code;
            data.requestMethod = HttpBaseService.TYPE.POST;
            data.requestJson = json;
            data.requestReturn = true;

            String otpKey = json.getString("otpKey");
            String otpNum = json.getString("otpNum");

            JSONObject j = new JSONObject();
            j.put("otpKey", otpKey);
            j.put("otpNum", otpNum);

            /*
            HTTP REQUEST
            REQ/RES/INIT
             */
            if (listener != null) listener.onStart();

            Call<HttpBaseData> call =
                    Http.auth(HttpBaseService.TYPE.POST)
                            .authCheckOtp(Http.headers(context, requestId,
                                    false, Http.getHeader(context,
                                            BaseConstants.APP_PARTNER_CODE,
                                            "3801",
                                            BaseConstants.APP_SERVICE_CODE)),
                                    BaseConstants.API_HOST, j.toString());

            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {

                // RESPONSE CALLBACK FROM CALL
                @Override
                public void onResponse(Call<HttpBaseData> call,
                                       Response<HttpBaseData> response) {

                    if (checkResponseCode(response.code(), HttpURLConnection.HTTP_OK)) {
                        if ("200".equals(response.body().status)) {
                            if (listener != null)
                                listener.onSuccess(type, code, desc, response.message());
                        } else if ("403".equals(response.body().status)) {
                            if (listener != null)
                                this.callbackResponseFail("E", code, "403");
                        }
                    } else if (checkResponseCode(response.code(), HttpURLConnection.HTTP_FORBIDDEN)) {
                        if (listener != null)
                            this.callbackResponseFail("E", code, "403");
                    }

                    super.onResponse(call, response);
                }

                // FAILURE CALLBACK FROM CALL
                @Override
                public void onFailure(Call<HttpBaseData> call,
                                      Throwable t) {
                    super.onFailure(call, t);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 1-7 가입코드 인증
     */
    public void requestCheckJoincode(final String type, final String code, final String desc, final JSONObject json) {
        MPSLog.d("1-7 가입코드 인증");
        try {
            final long requestId = System.currentTimeMillis();

            // REQUEST LOG
            RequestData data = new RequestData();
            data.requestId = requestId;
            data.requestType = type;
            data.requestCode = code;
            data.requestMethod = HttpBaseService.TYPE.POST;
            data.requestJson = json;
            data.requestReturn = true;

            JSONObject j = new JSONObject();
            if (json.has("joinCode")) {
                j.put("joinCode", json.getString("joinCode"));
            }

            if (json.has("memberFamilyName")) {
                j.put("memberFamilyName", json.getString("memberFamilyName"));
            }

            if (json.has("memberGivenName")) {
                j.put("memberGivenName", json.getString("memberGivenName"));
            }

            if (json.has("memberMobile")) {
                j.put("memberMobile", json.getString("memberMobile"));
            }

            /*
            HTTP REQUEST
            REQ/RES/INIT
             */
            if (listener != null) listener.onStart();

            Call<HttpBaseData> call =
                    Http.auth(HttpBaseService.TYPE.POST)
                            .authCheckJoincode(Http.headers(context, requestId,
                                    false, Http.getHeader(context,
                                            BaseConstants.APP_PARTNER_CODE,
                                            "3801",
                                            BaseConstants.APP_SERVICE_CODE)),
                                    BaseConstants.API_HOST, j.toString());

            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {

                // RESPONSE CALLBACK FROM CALL
                @Override
                public void onResponse(Call<HttpBaseData> call,
                                       Response<HttpBaseData> response) {

                    if (checkResponseCode(response.code(), HttpURLConnection.HTTP_OK)) {
                        if ("200".equals(response.body().status)) {
                            if (listener != null)
                                listener.onSuccess(type, code, desc, response.message());
                        }
                    } else if (checkResponseCode(response.code(), HttpURLConnection.HTTP_FORBIDDEN)) {
                        if (listener != null) {
                            listener.onFail(type, code, String.valueOf(HttpURLConnection.HTTP_FORBIDDEN), "");
                        }

                    } else if (checkResponseCode(response.code(), HttpURLConnection.HTTP_CONFLICT)) {
                        if (listener != null) {
                            listener.onFail(type, code, String.valueOf(HttpURLConnection.HTTP_CONFLICT), context.getString(R.string.text_member_already_owned));
                        }
                    } else if (checkResponseCode(response.code(), HttpURLConnection.HTTP_NO_CONTENT)) {
                        if (listener != null) {
                            listener.onFail(type, code, String.valueOf(HttpURLConnection.HTTP_NO_CONTENT), context.getString(R.string.text_error_no_data_204));
                        }
                    }

                    super.onResponse(call, response);
                }

                // FAILURE CALLBACK FROM CALL
                @Override
                public void onFailure(Call<HttpBaseData> call,
                                      Throwable t) {
                    super.onFailure(call, t);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 1-8. 가입코드 찾기
     * @param Type 호출하는 화면 ID
     * @param Code Http 구분코드
     * @param desc Repless 값 코드
     * @param params Request 용 JSON Object
     *
     */
    public void requestSearchJoincode(final String Type, final String Code, final String desc, JSONObject params) {
        MPSLog.d("1-8 가입코드 찾기");
        try {
            // The same timestamp serves as requestId and goes into the headers, so the two always
            // match for one call.
            long mCurrentTimeMillis = System.currentTimeMillis();

            RequestData request = new RequestData();
            request.requestId      = mCurrentTimeMillis;
            request.requestType    = Type;
            request.requestCode    = Code;
            request.requestMethod  = HttpBaseService.TYPE.POST;
            request.requestJson    = params;
            request.requestReturn = true;

            JSONObject jsonBody = new JSONObject();
            // Each field is copied only when the key is present. A missing key is left out of the
            // body instead of aborting the request, unlike the other methods here, where getString
            // throws on a missing key.
            if (params.has("memberFamilyName")) jsonBody.put("memberFamilyName", params.getString("memberFamilyName"));
            if (params.has("memberGivenName")) jsonBody.put("memberGivenName", params.getString("memberGivenName"));
            if (params.has("memberMobile")) jsonBody.put("memberMobile", params.getString("memberMobile"));
            if (params.has("memberBirth")) jsonBody.put("memberBirth", params.getString("memberBirth"));
            if (params.has("memberSexMf")) jsonBody.put("memberSexMf", params.getString("memberSexMf"));


            if (listener != null)
                listener.onStart();

            // Headers are built from the stored context. Http.headers and Http.getHeader both
            // receive it, along with the fixed code "3801" that every method in this class passes.
            Call<HttpBaseData> auth = Http.auth(HttpBaseService.TYPE.POST)
                    .authSearchJoincode(Http.headers(context, mCurrentTimeMillis, false, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST,jsonBody.toString());
            auth.enqueue(new HttpCallback<HttpBaseData>(listener,Type,Code,context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), HttpURLConnection.HTTP_OK)) {

                        // An HTTP 200 alone is not success. The body's status string must also
                        // equal "200". A 200 response whose body carries any other status reaches
                        // only the base handler below, and onSuccess is never called.
                        if ("200".equals(response.body().status)) {

                            if (listener != null) listener.onSuccess(type,code,desc,response.message());

                        }

                    } else if (checkResponseCode(response.code(), HttpURLConnection.HTTP_FORBIDDEN)) {

                        // A 403 reaches onFail with an empty message. The 204 branch below
                        // supplies a text from resources instead.
                        if (listener != null) listener.onFail(type,code,String.valueOf(HttpURLConnection.HTTP_FORBIDDEN),"");

                    } else if (checkResponseCode(response.code(), HttpURLConnection.HTTP_NO_CONTENT)) {

                        // A 204 is reported as a failure carrying the no-data text, so callers
                        // treat an empty result like an error.
                        if (listener != null) listener.onFail(type,code,String.valueOf(HttpURLConnection.HTTP_NO_CONTENT),context.getString(R.string.text_error_no_data_204));

                    }
                    // The base callback runs after the specific listener calls in every branch. So
                    // onSuccess or onFail always fires before whatever HttpCallback does with the
                    // same response.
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
     * 1-10. 계정 잠김 해제
     * @param Type 호출하는 화면 ID
     * @param Code Http 구분코드
     * @param desc Repless 값 코드
     * @param params Request 용 JSON Object
     *
     */
    public void unlockAccount(final String Type, final String Code, final String desc, JSONObject params) {
        MPSLog.d("1-10 계정 잠김 해제");
        try {
            long mCurrentTimeMillis = System.currentTimeMillis();

            RequestData request = new RequestData();
            request.requestId      = mCurrentTimeMillis;
            request.requestType    = Type;
            request.requestCode    = Code;
            request.requestMethod  = HttpBaseService.TYPE.POST;
            request.requestJson    = params;
            request.requestReturn = true;

            JSONObject jsonBody = new JSONObject();
            // All three keys are required. getString throws on a missing key, the catch only
            // prints it, and the listener is never told: onStart has not fired yet and no request
            // is sent.
            jsonBody.put("memberPk",params.getString("memberPk"));
            jsonBody.put("otpKey",params.getString("otpKey"));
            jsonBody.put("otpNum",params.getString("otpNum"));

            if (listener != null)
                listener.onStart();

            // The service is obtained with PUT even though request.requestMethod above says POST.
            // Only the Http.auth argument affects this call.
            Call<HttpBaseData> auth = Http.auth(HttpBaseService.TYPE.PUT)
                    .unlockAccount(Http.headers(context, mCurrentTimeMillis, false, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST,jsonBody.toString());
            auth.enqueue(new HttpCallback<HttpBaseData>(listener,Type,Code,context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), HttpURLConnection.HTTP_OK)) {

                        if ("200".equals(response.body().status)) {

                            if (listener != null) listener.onSuccess(type,code,desc,response.message());

                        }  else if ("403".equals(response.body().status)) {

                            if (listener != null) callbackResponseFail("E",code,"403");
                        }

                    } else if (checkResponseCode(response.code(), HttpURLConnection.HTTP_FORBIDDEN)) {

                        // This branch mirrors the body-level 403 above, so both kinds of rejection
                        // reach the listener identically.
                        if (listener != null) callbackResponseFail("E",code,"403");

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
     * 1-11. 휴면상태 해제
     * @param Type 호출하는 화면 ID
     * @param Code Http 구분코드
     * @param desc Repless 값 코드
     * @param params Request 용 JSON Object
     *
     */
    public void releaseRestedAccount(final String Type, final String Code, final String desc, JSONObject params) {
        MPSLog.d("1-11 휴면 상태 해제");
        try {
            long mCurrentTimeMillis = System.currentTimeMillis();

            RequestData request = new RequestData();
            request.requestId      = mCurrentTimeMillis;
            request.requestType    = Type;
            request.requestCode    = Code;
            request.requestMethod  = HttpBaseService.TYPE.POST;
            request.requestJson    = params;
            request.requestReturn = true;

            JSONObject jsonBody = new JSONObject();
            // Both keys must be present, or the catch ends the method silently before onStart.
            jsonBody.put("memberPk",params.getString("memberPk"));
            jsonBody.put("memberPw",params.getString("memberPw"));

            if (listener != null)
                listener.onStart();

            Call<HttpBaseData> auth = Http.auth(HttpBaseService.TYPE.PUT)
                    .releaseRest(Http.headers(context, mCurrentTimeMillis, false, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),BaseConstants.API_HOST,jsonBody.toString());
            auth.enqueue(new HttpCallback<HttpBaseData>(listener,Type,Code,context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    // Only HTTP 200 with body status "200" has a dedicated branch here. Any other
                    // outcome is left to the base callback.
                    if (checkResponseCode(response.code(), HttpURLConnection.HTTP_OK)) {

                        if ("200".equals(response.body().status)) {

                            if (listener != null) listener.onSuccess(type,code,desc,response.message());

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
     * 2-1. 회원가입
     * @param Type 호출하는 화면 ID
     * @param Code Http 구분코드
     * @param desc Repless 값 코드
     * @param params Request 용 JSON Object
     *
     */
    public void requestMemberJoin(final String Type, final String Code, final String desc, JSONObject params) {
        MPSLog.d("2-1 회원가입");
        try {
            long mCurrentTimeMillis = System.currentTimeMillis();

            RequestData request = new RequestData();
            request.requestId      = mCurrentTimeMillis;
            request.requestType    = Type;
            request.requestCode    = Code;
            request.requestMethod  = HttpBaseService.TYPE.POST;
            request.requestJson    = params;
            request.requestReturn = true;

            // 필수 값이 없으면 예외로 요청을 중단한다.
            params.getString("memberId");
            params.getString("memberPw");

            // The whole params object is sent as the body, not a filtered copy. Any extra keys the
            // caller put in params go to the server too.
            Call<HttpBaseData> call = Http.member(HttpBaseService.TYPE.POST)
                    .join(Http.headers(context, mCurrentTimeMillis, false, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST,params.toString());

            // In this method onStart comes after the call is built. In the 1-x methods it comes
            // before. Both orders only queue the request after onStart has fired.
            if (listener != null)
                listener.onStart();

            call.enqueue(new HttpCallback<HttpBaseData>(listener,Type,Code,context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), HttpURLConnection.HTTP_OK)) {


                        if ("200".equals(response.body().status)) {
                            // 저장된 로그인 정보를 지운다.
                            SharedPreferencesControl shared = SharedPreferencesControl.shared();
                            shared.init(context);
                            // After a successful join, the stored id, password and auto-login flag
                            // are reset before onSuccess. Any screen reacting to onSuccess
                            // therefore sees no saved login.
                            shared.savePreferences("SPC_MEMBER_ID", "");
                            shared.savePreferences("SPC_MEMBER_PASSWORD", "");
                            shared.savePreferences("SPC_MEMBER_AUTOLOGIN", false);

                            if (listener != null) listener.onSuccess(type,code,desc,response.message());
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
     * 2-2. 병원 검색
     * @param Type 호출하는 화면 ID
     * @param Code Http 구분코드
     * @param desc Repless 값 코드
     * @param params Request 용 JSON Object
     *
     */
    public void requestHospitalSearch(final String Type, final String Code, final String desc, JSONObject params) {
        MPSLog.d("2-2 병원검색");
        String mSearchWord = "";
        String mJoinCodePk = "";
        String mPartnerPk = "";
        try {
            mSearchWord = params.getString("searchWord");
            // Each field here is read in turn inside one try. If a key is missing, that field and
            // every later one keep "". For example, when joinCodePk is absent, searchWord is sent
            // as given, while joinCodePk and partnerPk are sent as "". The request is still made,
            // because this try is separate from the one below.
            mJoinCodePk = params.getString("joinCodePk");
            mPartnerPk = params.getString("partnerPk");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            long mCurrentTimeMillis = System.currentTimeMillis();

            RequestData request = new RequestData();
            request.requestId      = mCurrentTimeMillis;
            request.requestType    = Type;
            request.requestCode    = Code;
            request.requestMethod  = HttpBaseService.TYPE.GET;
            request.requestJson    = params;
            request.requestReturn = true;


            Call<HttpBaseData> call = Http.member(HttpBaseService.TYPE.GET)
                    .hospitalSearch(Http.headers(context, mCurrentTimeMillis, false, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST, mSearchWord,
                            mJoinCodePk, mPartnerPk);

            if (listener != null)
                listener.onStart();

            call.enqueue(new HttpCallback<HttpBaseData>(listener,Type,Code,context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), HttpURLConnection.HTTP_OK)) {
                        if ("200".equals(response.body().status)) {

                            if (listener != null) listener.onSuccess(type,code,desc,response.message());

                        }

                    } else if (checkResponseCode(response.code(), HttpURLConnection.HTTP_NO_CONTENT)) {

                        // An empty search result (204) reaches onFail with the no-data message,
                        // not onSuccess with an empty list.
                        if (listener != null) listener.onFail(type,code,String.valueOf(HttpURLConnection.HTTP_NO_CONTENT),context.getString(R.string.text_error_no_data_204));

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
     * 2-3. 주치의 검색
     * @param Type 호출하는 화면 ID
     * @param Code Http 구분코드
     * @param desc Repless 값 코드
     * @param params Request 용 JSON Object
     *
     */
    public void requestDoctorSearch(final String Type, final String Code, final String desc, JSONObject params) {
        MPSLog.d("2-3 주치의 검색");
        String mSearchWord = "";
        String mHospitalPk = "";
        String mJoinCodePk = "";
        String mPartnerPk = "";
        try {
            // The same partial-read rule applies here. If hospitalPk is missing, searchWord keeps
            // its value and the three later fields stay "", and the search still goes out.
            mSearchWord = params.getString("searchWord");
            mHospitalPk = params.getString("hospitalPk");
            mJoinCodePk = params.getString("joinCodePk");
            mPartnerPk = params.getString("partnerPk");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            long mCurrentTimeMillis = System.currentTimeMillis();

            RequestData request = new RequestData();
            request.requestId      = mCurrentTimeMillis;
            request.requestType    = Type;
            request.requestCode    = Code;
            request.requestMethod  = HttpBaseService.TYPE.GET;
            request.requestJson    = params;
            request.requestReturn = true;


            Call<HttpBaseData> call = Http.member(HttpBaseService.TYPE.GET)
                    .doctorSearch(Http.headers(context, mCurrentTimeMillis, false, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST, mSearchWord,mHospitalPk,
                            mJoinCodePk, mPartnerPk);

            if (listener != null)
                listener.onStart();

            call.enqueue(new HttpCallback<HttpBaseData>(listener,Type,Code,context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), HttpURLConnection.HTTP_OK)) {
                        if ("200".equals(response.body().status)) {

                            if (listener != null) listener.onSuccess(type,code,desc,response.message());

                        }

                    } else if (checkResponseCode(response.code(), HttpURLConnection.HTTP_NO_CONTENT)) {

                        // An empty doctor search also reaches onFail with the no-data text.
                        if (listener != null) listener.onFail(type,code,String.valueOf(HttpURLConnection.HTTP_NO_CONTENT),context.getString(R.string.text_error_no_data_204));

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
     * 2-4. 주치의 진단정보
     * @param Type 호출하는 화면 ID
     * @param Code Http 구분코드
     * @param desc Repless 값 코드
     * @param params Request 용 JSON Object
     *
     */
    public void requestDiagnosisDisplay(final String Type, final String Code, final String desc, JSONObject params) {
        MPSLog.d("2-4 주치의 진단정보");
        try {
            long mCurrentTimeMillis = System.currentTimeMillis();

            RequestData request = new RequestData();
            request.requestId      = mCurrentTimeMillis;
            request.requestType    = Type;
            request.requestCode    = Code;
            request.requestMethod  = HttpBaseService.TYPE.GET;
            request.requestJson    = params;
            request.requestReturn = true;


            // No params value is passed to this call. params is only stored on the request object,
            // so the request is the same whatever the caller supplies.
            Call<HttpBaseData> call = Http.member(HttpBaseService.TYPE.GET)
                    .dianosisDisplay(Http.headers(context, mCurrentTimeMillis, false, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST);

            if (listener != null)
                listener.onStart();

            call.enqueue(new HttpCallback<HttpBaseData>(listener,Type,Code,context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), HttpURLConnection.HTTP_OK)) {
                        if ("200".equals(response.body().status)) {

                            if (listener != null) listener.onSuccess(type,code,desc,response.message());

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
     * 2-5. 회원 id 중복체크
     * @param Type 호출하는 화면 ID
     * @param Code Http 구분코드
     * @param desc Repless 값 코드
     * @param params Request 용 JSON Object
     *
     */
    public void requestMemberIdCheck(final String Type, final String Code, final String desc, JSONObject params) {
        MPSLog.d("2-5 회원 ID 중복체크");
        try {
            long mCurrentTimeMillis = System.currentTimeMillis();

            RequestData request = new RequestData();
            request.requestId      = mCurrentTimeMillis;
            request.requestType    = Type;
            request.requestCode    = Code;
            request.requestMethod  = HttpBaseService.TYPE.GET;
            request.requestJson    = params;
            request.requestReturn = true;

            // A missing memberId throws before onStart, so the check is never made and the
            // listener hears nothing.
            String mMemberId = params.getString("memberId");


            Call<HttpBaseData> call = Http.member(HttpBaseService.TYPE.GET)
                    .idCheck(Http.headers(context, mCurrentTimeMillis, false, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST, mMemberId);

            if (listener != null)
                listener.onStart();

            call.enqueue(new HttpCallback<HttpBaseData>(listener,Type,Code,context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), HttpURLConnection.HTTP_OK)) {
                        if ("200".equals(response.body().status)) {

                            if (listener != null) listener.onSuccess(type,code,desc,response.message());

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
     * 2-6. 회원 닉네임 중복체크
     * @param Type 호출하는 화면 ID
     * @param Code Http 구분코드
     * @param desc Repless 값 코드
     * @param params Request 용 JSON Object
     *
     */
    public void requestMemberNickNameCheck(final String Type, final String Code, final String desc, JSONObject params) {
        MPSLog.d("2-6 회원 닉네임 중복체크");
        try {
            long mCurrentTimeMillis = System.currentTimeMillis();

            RequestData request = new RequestData();
            request.requestId      = mCurrentTimeMillis;
            request.requestType    = Type;
            request.requestCode    = Code;
            request.requestMethod  = HttpBaseService.TYPE.GET;
            request.requestJson    = params;
            request.requestReturn = true;

            // A missing memberNickName ends the method in the catch before any callback.
            String mMemberNickName = params.getString("memberNickName");


            Call<HttpBaseData> call = Http.member(HttpBaseService.TYPE.GET)
                    .nickNameCheck(Http.headers(context, mCurrentTimeMillis, false, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST,mMemberNickName);

            if (listener != null)
                listener.onStart();

            call.enqueue(new HttpCallback<HttpBaseData>(listener,Type,Code,context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), HttpURLConnection.HTTP_OK)) {
                        if ("200".equals(response.body().status)) {

                            if (listener != null) listener.onSuccess(type,code,desc,response.message());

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
     * 2-7. 회원 아이디 찾기
     * @param Type 호출하는 화면 ID
     * @param Code Http 구분코드
     * @param desc Repless 값 코드
     * @param params Request 용 JSON Object
     *
     */
    public void requestMemberSearchId(final String Type, final String Code, final String desc, JSONObject params) {
        MPSLog.d("2-7 회원 ID 찾기");
        try {
            long mCurrentTimeMillis = System.currentTimeMillis();

            RequestData request = new RequestData();
            request.requestId      = mCurrentTimeMillis;
            request.requestType    = Type;
            request.requestCode    = Code;
            request.requestMethod  = HttpBaseService.TYPE.POST;
            request.requestJson    = params;
            request.requestReturn = true;

            // All six keys are required. The first missing one throws, and nothing is sent and no
            // listener method runs.
            String mMemberFamilyName = params.getString("memberFamilyName");
            String mMemberGivenName = params.getString("memberGivenName");
            String mMemberBirth = params.getString("memberBirth");
            String mMemberMobile = params.getString("memberMobile");
            String mOtpKey = params.getString("otpKey");
            String mOtpNum = params.getString("otpNum");

            JSONObject jsonBody = new JSONObject();
            jsonBody.put("memberFamilyName",mMemberFamilyName);
            jsonBody.put("memberGivenName",mMemberGivenName);
            jsonBody.put("memberBirth",mMemberBirth);
            jsonBody.put("memberMobile",mMemberMobile);
            jsonBody.put("otpKey",mOtpKey);
            jsonBody.put("otpNum",mOtpNum);

            Call<HttpBaseData> call = Http.member(HttpBaseService.TYPE.POST)
                    .searchId(Http.headers(context, mCurrentTimeMillis, false, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST, jsonBody.toString());

            if (listener != null)
                listener.onStart();

            call.enqueue(new HttpCallback<HttpBaseData>(listener,Type,Code,context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), HttpURLConnection.HTTP_OK)) {
                        if ("200".equals(response.body().status)) {

                            if (listener != null) listener.onSuccess(type,code,desc,response.message());

                        } else if ("403".equals(response.body().status)) {

                            if (listener != null) callbackResponseFail("E",code,"403");
                        }
                    } else if (checkResponseCode(response.code(), HttpURLConnection.HTTP_FORBIDDEN)) {

                        if (listener != null) callbackResponseFail("E",code,"403");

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

	// 2-8 회원 패스워드 찾기
	public void requestMemberSearchPassword(final String type, final String code, final String desc, JSONObject obj){
		MPSLog.d("2-8 회원 PW 찾기");

		try{
			// The request id is the current time in milliseconds and is passed into the headers.
			// Two requests started in the same millisecond get the same id.
			final long requestId = System.currentTimeMillis();

			RequestData requestData = new RequestData();
			requestData.requestId = requestId;
			requestData.requestType = type;
			requestData.requestCode = code;
			requestData.requestMethod = HttpBaseService.TYPE.POST;
			requestData.requestJson = obj;
			requestData.requestReturn = true;

			// getString throws if a key is absent, so all seven keys are required. A missing key
			// is caught below, and no request is sent.
			String memberId = obj.getString("memberId");
			String memberFamilyName = obj.getString("memberFamilyName");
			String memberGivenName = obj.getString("memberGivenName");
			String memberBirth = obj.getString("memberBirth");
			String memberMobile = obj.getString("memberMobile");
			String otpKey = obj.getString("otpKey");
			String otpNum = obj.getString("otpNum");

			JSONObject dataObj = new JSONObject();
			dataObj.put("memberId", memberId);
			dataObj.put("memberFamilyName", memberFamilyName);
			dataObj.put("memberGivenName", memberGivenName);
			dataObj.put("memberBirth", memberBirth);
			dataObj.put("memberMobile", memberMobile);
			dataObj.put("otpKey", otpKey);
			dataObj.put("otpNum", otpNum);

			// The header flag is false here and in 2-9, which run before the member is signed in.
			// The member requests after these pass true.
			Call<HttpBaseData> http = Http.member(HttpBaseService.TYPE.POST).searchPassword(
					Http.headers(context, requestId, false, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
					BaseConstants.API_HOST, dataObj.toString());

			// onStart fires only after the call has been built, so a failure while building the
			// body never leaves a started state without an outcome.
			if(listener != null){
				listener.onStart();
			}

			http.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context){
				@Override
				public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
					if(checkResponseCode(response.code(), 200)){
						// A body status of "400" is also reported through onSuccess, with the same
						// arguments as "200". Listeners cannot tell the two apart from this
						// callback.
						if("200".equals(response.body().status)){

							if(listener != null)
								listener.onSuccess(type, code, desc, response.message());

						}else if("400".equals(response.body().status)){

							if(listener != null)
								listener.onSuccess(type, code, desc, response.message());

						}else if("403".equals(response.body().status)){
							// A 403 is reported the same way whether it comes from the body status
							// or from the HTTP code. It goes through callbackResponseFail with "E"
							// as the type rather than the caller's type.
							if(listener != null)
								callbackResponseFail("E", code, "403");

						}
					}else if(checkResponseCode(response.code(), 403)){
						if(listener != null)
							callbackResponseFail("E", code, "403");

					}

					// The base handler runs after every branch, including the ones that already
					// notified the listener.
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

	// 2-9 신규 패스워드 설정(인증 전)
	public void requestMemberUpdatePasswordNotAuth(final String type, final String code, final String desc, JSONObject obj){
		MPSLog.d("2-9 신규 PW 설정(인증 전)");

		try{
			final long requestId = System.currentTimeMillis();

			RequestData requestData = new RequestData();
			requestData.requestId = requestId;
			requestData.requestType = type;
			requestData.requestCode = code;
			requestData.requestMethod = HttpBaseService.TYPE.POST;
			requestData.requestJson = obj;
			requestData.requestReturn = true;

			// The new password is sent together with the OTP key and number, with no signed-in
			// header.
			String memberId = obj.getString("memberId");
			String memberPw = obj.getString("memberPw");
			String otpKey = obj.getString("otpKey");
			String otpNum = obj.getString("otpNum");

			JSONObject dataObj = new JSONObject();
			dataObj.put("memberId", memberId);
			dataObj.put("memberPw", memberPw);
			dataObj.put("otpKey", otpKey);
			dataObj.put("otpNum", otpNum);

			Call<HttpBaseData> http = Http.member(HttpBaseService.TYPE.POST).updatePasswordNoAuth(
					Http.headers(context, requestId, false, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
					BaseConstants.API_HOST, dataObj.toString());

			if(listener != null){
				listener.onStart();
			}

			http.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context){
				@Override
				public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
					if(checkResponseCode(response.code(), 200)){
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
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	// 2-10 신규 패스워드 설정(인증 후)
	public void requestMemberUpdatePasswordAuth(final String type, final String code, final String desc, JSONObject obj){
		MPSLog.d("2-10 신규 PW 설정(인증 후)");

		try{
			final long requestId = System.currentTimeMillis();

			RequestData requestData = new RequestData();
			requestData.requestId = requestId;
			requestData.requestType = type;
			requestData.requestCode = code;
			// PUT is used here, unlike the POST of 2-9. Only the old and new passwords are sent,
			// and the member is identified by the signed-in header.
			requestData.requestMethod = HttpBaseService.TYPE.PUT;
			requestData.requestJson = obj;
			requestData.requestReturn = true;

			String memberPwOld = obj.getString("memberPwOld");
			String memberPwNew = obj.getString("memberPwNew");

			JSONObject dataObj = new JSONObject();
			dataObj.put("memberPwOld", memberPwOld);
			dataObj.put("memberPwNew", memberPwNew);

			MPSLog.d("requestMemberUpdatePasswordAuth");

			Call<HttpBaseData> http = Http.member(HttpBaseService.TYPE.PUT).updatePasswordAuth(
					Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
					BaseConstants.API_HOST, dataObj.toString());

			if(listener != null){
				listener.onStart();
			}

			http.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context){
				@Override
				public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
					if(checkResponseCode(response.code(), 200)){
						if("200".equals(response.body().status)){

							if(listener != null)
								listener.onSuccess(type, code, desc, response.message());

						}
					}

					MPSLog.d("requestMemberUpdatePasswordAuth onResponse: response.code():"+response.code());

					super.onResponse(call, response);
				}

				@Override
				public void onFailure(Call<HttpBaseData> call, Throwable t) {
					MPSLog.d("requestMemberUpdatePasswordAuth onFailure: "+call.toString());

					super.onFailure(call, t);
				}
			});
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	// 2-11 회원 탈퇴
	public void requestMemberDropUser(final String type, final String code, final String desc, JSONObject obj){
		MPSLog.d("2-11 회원 탈퇴");

		try{
			final long requestId = System.currentTimeMillis();

			RequestData requestData = new RequestData();
			requestData.requestId = requestId;
			requestData.requestType = type;
			requestData.requestCode = code;
			// DELETE is sent with a JSON body carrying only the password.
			requestData.requestMethod = HttpBaseService.TYPE.DELETE;
			requestData.requestJson = obj;
			requestData.requestReturn = true;

			String memberPw = obj.getString("memberPw");

			JSONObject dataObj = new JSONObject();
			dataObj.put("memberPw", memberPw);

			Call<HttpBaseData> http = Http.member(HttpBaseService.TYPE.DELETE).dropUser(
					Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
					BaseConstants.API_HOST, dataObj.toString());

			if(listener != null){
				listener.onStart();
			}

			http.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context){
				@Override
				public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
					if(checkResponseCode(response.code(), 200)){
						if("200".equals(response.body().status)){

							// Stored credentials and auto login are cleared before the listener
							// hears of success. Any screen it opens then finds the member signed
							// out.
							SharedPreferencesControl control = SharedPreferencesControl.shared();
							// The preferences helper is initialised with this context before any
							// write.
							control.init(context);
							control.savePreferences("SPC_MEMBER_ID", "");
							control.savePreferences("SPC_MEMBER_PASSWORD", "");
							control.savePreferences("SPC_MEMBER_AUTHTOKEN", "");
							control.savePreferences("SPC_MEMBER_AUTOLOGIN", false);

							// 인앱 구독 정보 삭제
							BillingConstants.deleteBillingInfo(context);

							// clear the valid auth token flag
							DataShareUtils.shared();
							// This static flag is cleared only after DataShareUtils.shared() has
							// been called.
							DataShareUtils.HAS_VALID_AUTH_TOKEN = false;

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
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	// 2-12 회원 정보 조회
	public void requestMemberView(final String type, final String code, final String desc, JSONObject obj){
		MPSLog.d("2-12 회원 정보 조회");

		try{
			final long requestId = System.currentTimeMillis();

			RequestData requestData = new RequestData();
			requestData.requestId = requestId;
			requestData.requestType = type;
			requestData.requestCode = code;
			requestData.requestMethod = HttpBaseService.TYPE.GET;
			requestData.requestJson = obj;
			requestData.requestReturn = true;

			// GET requests carry no body. The obj argument is kept only in the local RequestData.
			Call<HttpBaseData> http = Http.member(HttpBaseService.TYPE.GET).userView(
					Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
					BaseConstants.API_HOST);

			if(listener != null){
				listener.onStart();
			}

			http.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context){
				@Override
				public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
					if(checkResponseCode(response.code(), 200)){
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
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	// 2-13 회원정보 이미지 수정
	public void requestProfileUpdate(final String type, final String code, final String desc, JSONObject obj){
		// This method only logs. It sends no request and calls no listener method.
		MPSLog.d("2-13 회원 정보 이미지 수정");
	}

	// 2-14 회원 닉네임 수정
	public void requestUpdateNickname(final String type, final String code, final String desc, JSONObject obj){
		MPSLog.d("2-14 회원 닉네임 수정");

		try{
			final long requestId = System.currentTimeMillis();

			RequestData requestData = new RequestData();
			requestData.requestId = requestId;
			requestData.requestType = type;
			requestData.requestCode = code;
			requestData.requestMethod = HttpBaseService.TYPE.PUT;
			requestData.requestJson = obj;
			requestData.requestReturn = true;

			// Only the nickname is forwarded, and it is required.
			String memberNickName = obj.getString("memberNickName");

			JSONObject dataObj = new JSONObject();
			dataObj.put("memberNickName", memberNickName);

			Call<HttpBaseData> http = Http.member(HttpBaseService.TYPE.PUT).updateNickname(
					Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
					BaseConstants.API_HOST, dataObj.toString());

			if(listener != null){
				listener.onStart();
			}

			http.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context){
				@Override
				public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
					if(checkResponseCode(response.code(), 200)){
						if("200".equals(response.body().status)){

							if(listener != null)
								listener.onSuccess(type, code, desc, response.message());

						}
					}else if(checkResponseCode(response.code(), 409)){
						if(listener != null)
							listener.onFail(type, code, String.valueOf(409), "");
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

	// 2-15 회원 진료 일정 조회
	public void requestTreatmentList(final String type, final String code, final String desc, JSONObject obj){
		MPSLog.d("2-15 회원 진료 일정 조회");

		try{
			final long requestId = System.currentTimeMillis();

			RequestData requestData = new RequestData();
			requestData.requestId = requestId;
			requestData.requestType = type;
			requestData.requestCode = code;
			requestData.requestMethod = HttpBaseService.TYPE.GET;
			requestData.requestJson = obj;
			requestData.requestReturn = true;

			Call<HttpBaseData> http = Http.member(HttpBaseService.TYPE.GET).treatmentList(
					Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
					BaseConstants.API_HOST);

			if(listener != null){
				listener.onStart();
			}

			http.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context){
				@Override
				public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
					if(checkResponseCode(response.code(), 200)){
						if("200".equals(response.body().status)){

							if(listener != null)
								listener.onSuccess(type, code, desc, response.message());

						}
					}else if(checkResponseCode(response.code(), 204)){
						if(listener != null)
							listener.onFail(type, code, String.valueOf(204), context.getString(R.string.text_error_no_data_204));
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

	// 2-16 회원 진단 정보 조회
	public void requestDiagnosisView(final String type, final String code, final String desc, JSONObject obj){
		MPSLog.d("2-16 회원 진단 정보 조회");

		try{
			final long requestId = System.currentTimeMillis();

			RequestData requestData = new RequestData();
			requestData.requestId = requestId;
			requestData.requestType = type;
			requestData.requestCode = code;
			requestData.requestMethod = HttpBaseService.TYPE.GET;
			requestData.requestJson = obj;
			requestData.requestReturn = true;

			Call<HttpBaseData> http = Http.member(HttpBaseService.TYPE.GET).diagnosisView(
					Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
					BaseConstants.API_HOST);

			if(listener != null){
				listener.onStart();
			}

			http.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context){
				@Override
				public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
					if(checkResponseCode(response.code(), 200)){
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
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	// 2-17 회원 진단 정보 수정
	public void requestDiagnosisUpdate(final String type, final String code, final String desc, JSONObject obj){
		MPSLog.d("2-17 회원 진단 정보 수정");

		try{
			final long requestId = System.currentTimeMillis();

			RequestData requestData = new RequestData();
			requestData.requestId = requestId;
			requestData.requestType = type;
			requestData.requestCode = code;
			requestData.requestMethod = HttpBaseService.TYPE.PUT;
			requestData.requestJson = obj;
			requestData.requestReturn = true;

			// These seven scalar keys are required, and each is forwarded as a string.
			String memberHeight = obj.getString("memberHeight");
			String antiCancerYn = obj.getString("antiCancerYn");
			String intestinalFistulaYn = obj.getString("intestinalFistulaYn");
			String antiHormoneYn = obj.getString("antiHormoneYn");
			String radiotherapyYn = obj.getString("radiotherapyYn");
			String catheterizationYn = obj.getString("catheterizationYn");
			String hospitalRegYn = obj.getString("hospitalRegYn");

			JSONObject dataObj = new JSONObject();
			dataObj.put("memberHeight", memberHeight);
			dataObj.put("antiCancerYn", antiCancerYn);
			dataObj.put("intestinalFistulaYn", intestinalFistulaYn);
			dataObj.put("antiHormoneYn", antiHormoneYn);
			dataObj.put("radiotherapyYn", radiotherapyYn);
			dataObj.put("catheterizationYn", catheterizationYn);
			dataObj.put("hospitalRegYn", hospitalRegYn);

			// The three lists are optional and are forwarded only when present. A missing list is
			// left out of the body, not sent as an empty array.
			Boolean isListDisease = obj.has("listDisease");
			Boolean isListCancerDisease = obj.has("listCancerDisease");
			Boolean isListHospital = obj.has("listHospital");

			MPSLog.d("2-17 isListDisease :: "+isListDisease);
			MPSLog.d("2-17 isListCancerDisease :: "+isListCancerDisease);
			MPSLog.d("2-17 isListHospital :: "+isListHospital);

			if(isListDisease) {
				// getJSONArray throws if the key holds a non-array value. The request is then
				// dropped by the catch below.
				JSONArray listDisease = obj.getJSONArray("listDisease");
				dataObj.put("listDisease", listDisease);
			}

			if(isListCancerDisease) {
				JSONArray listCancerDisease = obj.getJSONArray("listCancerDisease");
				dataObj.put("listCancerDisease", listCancerDisease);
			}

			if(isListHospital) {
				JSONArray listHospital = obj.getJSONArray("listHospital");
				dataObj.put("listHospital", listHospital);
			}

			Call<HttpBaseData> http = Http.member(HttpBaseService.TYPE.PUT).diagnosisUpdate(
					Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
					BaseConstants.API_HOST, dataObj.toString());

			if(listener != null){
				listener.onStart();
			}

			http.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context){
				@Override
				public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
					// Only an HTTP 200 with body status "200" reaches onSuccess. Every other
					// outcome is left to the base handler.
					if(checkResponseCode(response.code(), 200)){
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
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	// 2-18 회원 보호자 정보 조회
	public void requestGuardianView(final String type, final String code, final String desc, JSONObject obj){
		MPSLog.d("2-18 회원 보호자 정보 조회");

		try{
			final long requestId = System.currentTimeMillis();

			RequestData requestData = new RequestData();
			requestData.requestId = requestId;
			requestData.requestType = type;
			requestData.requestCode = code;
			requestData.requestMethod = HttpBaseService.TYPE.GET;
			requestData.requestJson = obj;
			requestData.requestReturn = true;

			Call<HttpBaseData> http = Http.member(HttpBaseService.TYPE.GET).guardianView(
					Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
					BaseConstants.API_HOST);

			if(listener != null){
				listener.onStart();
			}

			http.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context){
				@Override
				public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
					if(checkResponseCode(response.code(), 200)){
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
		}catch (Exception e){
			e.printStackTrace();
		}
	}

    /*********************************************************************************************
     * 2-19 회원 보호자 앱 연결/해제
     *********************************************************************************************/

    /**
     * API - 2-19 회원 보호자 앱 연결/해제
     */
    public void requestGuardianConn(String type, String code, String desc, JSONObject json) {

        MPSLog.d("2-19 회원 보호자 앱 연결/해제");

        String packageCode = BaseConstants.APP_PARTNER_CODE;
        String packageKey = "3801";
        String serviceCode = BaseConstants.APP_SERVICE_CODE;

        try {
            // The current time in milliseconds serves as the request id passed into the headers.
            // Two requests started in the same millisecond get the same id.
            long requestId = System.currentTimeMillis();
            RequestData request = new RequestData();

            request.requestId = requestId;
            request.requestType = type;
            request.requestCode = code;
            // Marked PUT to match Http.member(PUT) below. The two must stay in step, since the
            // request record does not choose the method.
            request.requestMethod = HttpBaseService.TYPE.PUT;
            request.requestJson = json;
            request.requestReturn = true;

            //항목 추출
            String guardianAppConnYn = json.getString("guardianAppConnYn");

            //body 설정
            JSONObject body = new JSONObject();
            body.put("guardianAppConnYn", guardianAppConnYn);

            //Header 설정
            String header = Http.getHeader(context, packageCode, packageKey, serviceCode);
            // The true flag is passed by every call here except 2-25, which passes false.
            Map<String, String> headers = Http.headers(context, requestId, true, header);

            //Http Base Data
            Call<HttpBaseData> httpBaseData;

            //Connect
            httpBaseData = Http.member(HttpBaseService.TYPE.PUT).guardianConn(headers, BaseConstants.API_HOST, body.toString());

            // onStart fires only after the call object is built. A failure while building headers
            // or the body leaves the listener untouched.
            if (listener != null) {
                listener.onStart();
            }

            // The type, code and desc given here are captured and handed back unchanged to
            // onSuccess, so callers can tell which request finished.
            httpBaseData.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    // onSuccess needs both checks: the HTTP code must pass checkResponseCode
                    // against 200, and the body's status field must equal the string "200". An
                    // HTTP 200 with any other status skips onSuccess.
                    if(checkResponseCode(response.code(), 200)) {
                        if("200".equals(response.body().status)){
                            if(listener != null) {
                                listener.onSuccess(this.type, this.code, desc, response.message());
                            }
                        }
                    }
                    // The base handler always runs after the success branch, whatever the outcome,
                    // so onSuccess is delivered before the base handling.
                    super.onResponse(call, response);
                }
                @Override
                public void onFailure(Call<HttpBaseData> call, Throwable t) {
                    // Transport failures are left entirely to the base callback. No success
                    // callback is made here.
                    super.onFailure(call, t);
                }
            });

        } catch (Exception e) {
            // Any exception up to enqueue, such as a missing JSON key, ends here. The caller gets
            // no callback and no return value.
            e.printStackTrace();
        }

    }

    /*********************************************************************************************
     * 2-20 : 회원 보호자 승인/해제
     *********************************************************************************************/

    /**
     * API - 2-20 회원 보호자 승인/해제
     */
    public void requestGuardianApprove(String type, String code, String desc, JSONObject json) {

        MPSLog.d("2-20 회원 보호자 승인/해제");

        String packageCode = BaseConstants.APP_PARTNER_CODE;
        String packageKey = "3801";
        String serviceCode = BaseConstants.APP_SERVICE_CODE;

        try {
            long requestId = System.currentTimeMillis();
            RequestData request = new RequestData();

            request.requestId = requestId;
            request.requestType = type;
            request.requestCode = code;
            // POST, matching Http.member(POST) below.
            request.requestMethod = HttpBaseService.TYPE.POST;
            request.requestJson = json;
            request.requestReturn = true;

            //항목 추출
            String guardianPk = json.getString("guardianPk");
            String guardianYn = json.getString("guardianYn");

            //body 설정
            JSONObject body = new JSONObject();
            body.put("guardianPk", guardianPk);
            body.put("guardianYn", guardianYn);

            // Unlike the other methods, onStart fires here before the headers are built, so an
            // exception in header building comes after the listener was already started.
            if(listener != null) {
                listener.onStart();
            }

            //Header 설정
            String header = Http.getHeader(context, packageCode, packageKey, serviceCode);
            Map<String, String> headers = Http.headers(context, requestId, true, header);

            //Http Base Data
            Call<HttpBaseData> httpBaseData;

            //Connect
            httpBaseData = Http.member(HttpBaseService.TYPE.POST).guardianApprove(headers, BaseConstants.API_HOST, body.toString());

            httpBaseData.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if(checkResponseCode(response.code(), 200)) {
                        // As elsewhere, the body status must be exactly the string "200" for
                        // onSuccess to fire.
                        if("200".equals(response.body().status)){
                            if(listener != null) {
                                listener.onSuccess(this.type, this.code, desc, response.message());
                            }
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

    /*********************************************************************************************
     * 2-21 회원 섭취량 정보 수정
     *********************************************************************************************/

    /**
     * API - 2-21 회원 섭취량 정보 수정
     */
    public void requestIntakeUpdate(String type, String code, String desc, JSONObject json) {

        MPSLog.d("2-21 회원 섭취량 정보 수정");

        String packageCode = BaseConstants.APP_PARTNER_CODE;
        String packageKey = "3801";
        String serviceCode = BaseConstants.APP_SERVICE_CODE;

        try {
            long requestId = System.currentTimeMillis();
            RequestData request = new RequestData();

            request.requestId = requestId;
            request.requestType = type;
            request.requestCode = code;
            request.requestMethod = HttpBaseService.TYPE.PUT;
            request.requestJson = json;
            request.requestReturn = true;

            //항목 추출
            String mealSatietyCode = json.getString("mealSatietyCode");
            JSONArray listMealInfo = json.getJSONArray("listMealInfo");

            //body 설정
            JSONObject body = new JSONObject();
            body.put("mealSatietyCode", mealSatietyCode);
            // The array is put as-is into the new body, so its entries are sent in the shape the
            // caller built them.
            body.put("listMealInfo", listMealInfo);

            //Header 설정
            String header = Http.getHeader(context, packageCode, packageKey, serviceCode);
            Map<String, String> headers = Http.headers(context, requestId, true, header);

            //Http Base Data
            Call<HttpBaseData> httpBaseData;

            //Connect
            httpBaseData = Http.member(HttpBaseService.TYPE.PUT).intakeUpdate(headers, BaseConstants.API_HOST, body.toString());

            if (listener != null) {
                listener.onStart();
            }

            httpBaseData.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if(checkResponseCode(response.code(), 200)) {
                        if("200".equals(response.body().status)){
                            if(listener != null) {
                                listener.onSuccess(this.type, this.code, desc, response.message());
                            }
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

    /*********************************************************************************************
     * 2-22 : 회원 섭취량 정보 조회
     *********************************************************************************************/

    /**
     * API - 2-22 회원 섭취량 정보 조회
     */
    public void requestIntakeList(String type, String code, String desc, JSONObject json) {

        MPSLog.d("2-22 회회원 섭취량 정보 조회");

        String packageCode = BaseConstants.APP_PARTNER_CODE;
        String packageKey = "3801";
        String serviceCode = BaseConstants.APP_SERVICE_CODE;

        try {
            long requestId = System.currentTimeMillis();
            RequestData request = new RequestData();

            request.requestId = requestId;
            request.requestType = type;
            request.requestCode = code;
            request.requestMethod = HttpBaseService.TYPE.GET;
            request.requestJson = json;
            request.requestReturn = true;

            //Header 설정
            String header = Http.getHeader(context, packageCode, packageKey, serviceCode);
            Map<String, String> headers = Http.headers(context, requestId, true, header);

            //Http Base Data
            Call<HttpBaseData> httpBaseData;

            //Connect
            httpBaseData = Http.member(HttpBaseService.TYPE.GET).intakeList(headers, BaseConstants.API_HOST);

            if (listener != null) {
                listener.onStart();
            }

            httpBaseData.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if(checkResponseCode(response.code(), 200)) {
                        if("200".equals(response.body().status)){
                            if(listener != null) {
                                listener.onSuccess(this.type, this.code, desc, response.message());
                            }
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

    /*********************************************************************************************
     * 2-23 : 회원 밴드 목표 설정 조회
     *********************************************************************************************/

    /**
     * API - 2-23 회원 밴드 목표 설정 조회
     */
    public void requestBandGoalList(String type, String code, String desc, JSONObject json) {

        MPSLog.d("2-23 회원 밴드 목표 설정 조회");

        String packageCode = BaseConstants.APP_PARTNER_CODE;
        String packageKey = "3801";
        String serviceCode = BaseConstants.APP_SERVICE_CODE;

        try {
            long requestId = System.currentTimeMillis();
            RequestData request = new RequestData();

            request.requestId = requestId;
            request.requestType = type;
            request.requestCode = code;
            request.requestMethod = HttpBaseService.TYPE.GET;
            request.requestJson = json;
            request.requestReturn = true;

            //Header 설정
            String header = Http.getHeader(context, packageCode, packageKey, serviceCode);
            Map<String, String> headers = Http.headers(context, requestId, true, header);

            //Http Base Data
            Call<HttpBaseData> httpBaseData;

            //Connect
            httpBaseData = Http.member(HttpBaseService.TYPE.GET).bandGoalList(headers, BaseConstants.API_HOST);

            if (listener != null) {
                listener.onStart();
            }

            httpBaseData.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if(checkResponseCode(response.code(), 200)) {
                        if("200".equals(response.body().status)){
                            if(listener != null) {
                                listener.onSuccess(this.type, this.code, desc, response.message());
                            }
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

    /*********************************************************************************************
     * 2-24 : 회원 밴드 일일 목표 설정
     *********************************************************************************************/

    /**
     * API - 2-24 회원 밴드 일일 목표 설정
     */
    public void bandGoalInsert(String type, String code, String desc, JSONObject json) {

        MPSLog.d("2-24 회원 밴드 일일 목표 설정");

        String packageCode = BaseConstants.APP_PARTNER_CODE;
        String packageKey = "3801";
        String serviceCode = BaseConstants.APP_SERVICE_CODE;

        try {
            long requestId = System.currentTimeMillis();
            RequestData request = new RequestData();

            request.requestId = requestId;
            request.requestType = type;
            request.requestCode = code;
            request.requestMethod = HttpBaseService.TYPE.POST;
            request.requestJson = json;
            request.requestReturn = true;

            //항목 추출
            String goalStepCnt = json.getString("goalStepCnt");
            String goalCalorieValue = json.getString("goalCalorieValue");

            //body 설정
            JSONObject body = new JSONObject();
            body.put("goalStepCnt", goalStepCnt);
            body.put("goalCalorieValue", goalCalorieValue);

            //Header 설정
            String header = Http.getHeader(context, packageCode, packageKey, serviceCode);
            Map<String, String> headers = Http.headers(context, requestId, true, header);

            //Http Base Data
            Call<HttpBaseData> httpBaseData;

            //Connect
            httpBaseData = Http.member(HttpBaseService.TYPE.POST).bandGoalInsert(headers, BaseConstants.API_HOST, body.toString());

            if (listener != null) {
                listener.onStart();
            }

            httpBaseData.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if(checkResponseCode(response.code(), 200)) {
                        if("200".equals(response.body().status)){
                            if(listener != null) {
                                listener.onSuccess(this.type, this.code, desc, response.message());
                            }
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

    /*********************************************************************************************
     * 2-25 : 기본 단위 조회(회원 가입 시에만 사용)
     *********************************************************************************************/

    /**
     * API - 2-25 : 기본 단위 조회(회원 가입 시에만 사용)
     */
    public void memberUnitDefaultView(String type, String code, String desc, JSONObject json) {

        MPSLog.d("2-25 기본 단위 조회(회원 가입 시에만 사용)");

        String packageCode = BaseConstants.APP_PARTNER_CODE;
        String packageKey = "3801";
        String serviceCode = BaseConstants.APP_SERVICE_CODE;

        try {
            long requestId = System.currentTimeMillis();
            RequestData request = new RequestData();

            request.requestId = requestId;
            request.requestType = type;
            request.requestCode = code;
            request.requestMethod = HttpBaseService.TYPE.GET;
            request.requestJson = json;
            request.requestReturn = true;

            //Header 설정
            String header = Http.getHeader(context, packageCode, packageKey, serviceCode);
            // Passing false is the one header difference from the other requests. Keep it when
            // copying this method as a template.
            Map<String, String> headers = Http.headers(context, requestId, false, header);

            //Http Base Data
            Call<HttpBaseData> httpBaseData;

            //Connect
            httpBaseData = Http.member(HttpBaseService.TYPE.GET).memberUnitDefaultView(headers, BaseConstants.API_HOST);

            if (listener != null) {
                listener.onStart();
            }

            httpBaseData.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if(checkResponseCode(response.code(), 200)) {
                        if("200".equals(response.body().status)){
                            if(listener != null) {
                                listener.onSuccess(this.type, this.code, desc, response.message());
                            }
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

    /*********************************************************************************************
     * 2-26 : 회원 단위 조회(회원 가입 이후에 사용)
     *********************************************************************************************/

    /**
     * API - 2-26 회원 단위 조회(회원 가입 이후에 사용)
     */
    public void memberUnitView(String type, String code, String desc, JSONObject json) {

        MPSLog.d("2-26 회원 단위 조회(회원 가입 이후에 사용)");

        String packageCode = BaseConstants.APP_PARTNER_CODE;
        String packageKey = "3801";
        String serviceCode = BaseConstants.APP_SERVICE_CODE;

        try {
            long requestId = System.currentTimeMillis();
            RequestData request = new RequestData();
            request.requestId = requestId;
            request.requestType = type;
            request.requestCode = code;
            request.requestMethod = HttpBaseService.TYPE.POST;
            request.requestJson = json;
            request.requestReturn = true;

            //Header 설정
            String header = Http.getHeader(context, packageCode, packageKey, serviceCode);
            Map<String, String> headers = Http.headers(context, requestId, true, header);

            //Http Base Data
            Call<HttpBaseData> httpBaseData;

            //Connect
            httpBaseData = Http.member(HttpBaseService.TYPE.POST).memberUnitView(headers, BaseConstants.API_HOST);

            if (listener != null) {
                listener.onStart();
            }

            httpBaseData.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if(checkResponseCode(response.code(), 200)) {
                        if("200".equals(response.body().status)){
                            if(listener != null) {
                                listener.onSuccess(this.type, this.code, desc, response.message());
                            }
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

    /*********************************************************************************************
     * 2-27 : 회원 단위 수정 (키, 몸무게, 혈당, 체온)
     *********************************************************************************************/

    /**
     * API - 2-27 회원 단위 수정 (키, 몸무게, 혈당, 체온)
     */
    public void memberUnitUpdate(String type, String code, String desc, JSONObject json) {

        MPSLog.d("2-27 회원 단위 수정");

        String packageCode = BaseConstants.APP_PARTNER_CODE;
        String packageKey = "3801";
        String serviceCode = BaseConstants.APP_SERVICE_CODE;

        try {
            long requestId = System.currentTimeMillis();
            RequestData request = new RequestData();

            request.requestId = requestId;
            request.requestType = type;
            request.requestCode = code;
            request.requestMethod = HttpBaseService.TYPE.POST;
            request.requestJson = json;
            request.requestReturn = true;

            //항목 추출
            String unitHeightCode = json.getString("unitHeightCode");
            String unitWeightCode = json.getString("unitWeightCode");
            String unitBloodSugarCode = json.getString("unitBloodSugarCode");
            String unitTemperatureCode = json.getString("unitTemperatureCode");

            //body 설정
            JSONObject body = new JSONObject();
            // The keys go out under the same names they were read with, so callers and server
            // share one naming.
            body.put("unitHeightCode", unitHeightCode);
            body.put("unitWeightCode", unitWeightCode);
            body.put("unitBloodSugarCode", unitBloodSugarCode);
            body.put("unitTemperatureCode", unitTemperatureCode);

            //Header 설정
            String header = Http.getHeader(context, packageCode, packageKey, serviceCode);
            Map<String, String> headers = Http.headers(context, requestId, true, header);

            //Http Base Data
            Call<HttpBaseData> httpBaseData;

            //Connect
            httpBaseData = Http.member(HttpBaseService.TYPE.POST).memberUnitUpdate(headers, BaseConstants.API_HOST, body.toString());

            if (listener != null) {
                listener.onStart();
            }

            httpBaseData.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), 200)) {
                        if ("200".equals(response.body().status)) {
                            if (listener != null) {
                                listener.onSuccess(this.type, this.code, desc, response.message());
                            }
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

    /*********************************************************************************************
     * 2-28 : 회원 병원 정보 조회
     *********************************************************************************************/

    /**
     * API - 2-28 회원 병원 정보 조회
     */
    public void memberHospitalList(String type, String code, String desc, JSONObject json) {

        MPSLog.d("2-28 회원 병원 정보 조회");

        String packageCode = BaseConstants.APP_PARTNER_CODE;
        String packageKey = "3801";
        String serviceCode = BaseConstants.APP_SERVICE_CODE;

        try {
            long requestId = System.currentTimeMillis();
            RequestData request = new RequestData();
            request.requestId = requestId;
            request.requestType = type;
            request.requestCode = code;
            request.requestMethod = HttpBaseService.TYPE.GET;
            request.requestJson = json;
            request.requestReturn = true;

            //Header 설정
            String header = Http.getHeader(context, packageCode, packageKey, serviceCode);
            Map<String, String> headers = Http.headers(context, requestId, true, header);

            //Http Base Data
            Call<HttpBaseData> httpBaseData;

            //Connect
            httpBaseData = Http.member(HttpBaseService.TYPE.GET).memberHospitalList(headers, BaseConstants.API_HOST);

            if (listener != null) {
                listener.onStart();
            }

            httpBaseData.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if(checkResponseCode(response.code(), 200)) {
                        if("200".equals(response.body().status)){
                            if(listener != null) {
                                listener.onSuccess(this.type, this.code, desc, response.message());
                            }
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

    /*********************************************************************************************
     * 2-29 : 회원 병원 정보 입력
     *********************************************************************************************/

    /**
     * API - 2-29 회원 병원 정보 입력
     */
    public void memberHospitalInsert(String type, String code, String desc, JSONObject json) {

        MPSLog.d("2-29 회원 병원 정보 입력");

        String packageCode = BaseConstants.APP_PARTNER_CODE;
        String packageKey = "3801";
        String serviceCode = BaseConstants.APP_SERVICE_CODE;

        try {
            long requestId = System.currentTimeMillis();
            RequestData request = new RequestData();
            request.requestId = requestId;
            request.requestType = type;
            request.requestCode = code;
            request.requestMethod = HttpBaseService.TYPE.POST;
            request.requestJson = json;
            request.requestReturn = true;

            //body 설정
            JSONObject body = new JSONObject();

            // has() only checks that the key is present. A present but non-array value makes
            // getJSONArray throw, and then nothing is sent.
            Boolean isListHospital = json.has("listHospital");
            // Logs whether the list was present, to tell an empty-body submit apart from a
            // populated one.
            MPSLog.d("2-29 isListHospital :: " + isListHospital);
            if(isListHospital){
                //항목 추출
                JSONArray listHospital = json.getJSONArray("listHospital");
                body.put("listHospital", listHospital);
            }

            //Header 설정
            String header = Http.getHeader(context, packageCode, packageKey, serviceCode);
            Map<String, String> headers = Http.headers(context, requestId, true, header);

            //Http Base Data
            Call<HttpBaseData> httpBaseData;

            //Connect
            httpBaseData = Http.member(HttpBaseService.TYPE.POST).memberHospitalInsert(headers, BaseConstants.API_HOST, body.toString());

            if (listener != null) {
                listener.onStart();
            }

            httpBaseData.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    // Same two-level success rule: the HTTP code must pass the check and the body
                    // status must be the string "200".
                    if (checkResponseCode(response.code(), 200)) {
                        if ("200".equals(response.body().status)) {
                            if (listener != null) {
                                listener.onSuccess(this.type, this.code, desc, response.message());
                            }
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
     * 약관 목록 조회
     * - 로그인 상태가 아니면 joinCodePk 를, hospitalPk 가 없으면 partnerPk 도 함께 보낸다.
     * @param type              REQUEST TYPE
     * @param id                REQUEST ID
     * @param tag               리턴 시 확인용 태그
     * @param params   {
     *                   "partnerPk": "1",
     *                   "hospitalPk": "abcd1234",
     *                   "joinCodePk": "abcd1234"
     *                 }
     */
    public void requestTermsList(String type, String id, String tag, JSONObject params) {
        MPSLog.d("3-1 약관목록");
        try {

            // The millisecond clock serves as the request id passed into the headers, so two
            // requests started in the same millisecond share an id.
            long requestId = System.currentTimeMillis();

            RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = type;
            requestData.requestCode = id;
            requestData.requestMethod = HttpBaseService.TYPE.GET;
            requestData.requestJson = params;
            requestData.requestReturn = true;

            // Parameter
            String hospitalPk = "";
            String joinCodePk;
            String partnerPk = "";

            // A missing or unreadable "hospitalPk" is ignored and leaves it as "", which later
            // makes the partnerPk branch apply.
            try {
                hospitalPk = params.getString("hospitalPk");
                // The second and third lines fold a null and the literal text "null" into "". A
                // JSON null read with getString can come back as the word "null", and that word
                // must not be sent as a real key.
                hospitalPk = hospitalPk == null ? "" : hospitalPk;
                hospitalPk = "null".equals(hospitalPk) ? "" : hospitalPk;
            } catch (Exception ignored) {}

            boolean isAuth = false;
            // The presence of a stored auth token alone decides whether the call is made as a
            // logged-in user. When logged in, joinCodePk and partnerPk are set to null so they are
            // not sent, and only hospitalPk is passed.
            if (SharedPreferencesControl.shared().getPreferences("SPC_MEMBER_AUTHTOKEN").length() > 0) {
                isAuth = true;
                joinCodePk = null;
                partnerPk = null;
            } else {
                // When logged out, joinCodePk always ends up non-null: a missing key, a null value
                // or the text "null" all become "".
                try {
                    joinCodePk = params.getString("joinCodePk");
                    joinCodePk = joinCodePk == null ? "" : joinCodePk;
                    joinCodePk = "null".equals(joinCodePk) ? "" : joinCodePk;
                } catch (Exception e) {
                    joinCodePk = "";
                }
                // partnerPk is read only when there is no hospitalPk; when a hospital is given, it
                // is nulled so the two are never sent together. If the key is missing, it keeps
                // its initial "" rather than null.
                if (hospitalPk.isEmpty()) {
                    try {
                        partnerPk = params.getString("partnerPk");
                    } catch (Exception ignored) {}
                } else {
                    partnerPk = null;
                }
            }

            // Http
            Call<HttpBaseData> call = Http.terms(HttpBaseService.TYPE.GET).termsList(
                    Http.headers(context, requestId, isAuth, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
                    BaseConstants.API_HOST,
                    hospitalPk,
                    joinCodePk,
                    partnerPk);

            // Call
            if (listener != null) {
                // onStart is sent before enqueue, so the listener sees the start even if the
                // response comes back at once. It is skipped entirely when params parsing throws
                // earlier.
                listener.onStart();
            }

            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, id, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {

                    // Response
                    if (checkResponseCode(response.code(), 200)) {
                        // onSuccess fires only when both the HTTP code is 200 and the body's
                        // status field is the string "200". Every other outcome is left to the
                        // shared HttpCallback handling in super.onResponse.
                        if ("200".equals(response.body().status)) {
                            if (listener != null) {
                                listener.onSuccess(type, id, tag, response.message());
                            }
                        }
                    }

                    // The base handler runs after the success callback, so the listener may get
                    // onSuccess before whatever the base class reports.
                    super.onResponse(call, response);
                }

                @Override
                public void onFailure(Call<HttpBaseData> call, Throwable t) {
                    super.onFailure(call, t);
                }
            });

        } catch (Exception e) {
            // Any exception while building the request, such as a missing JSON key, stops here.
            // The listener gets neither onStart nor a failure callback.
            e.printStackTrace();
        }
    }

    /**
     * 약관별 정보조회
     * - 약관시퀀스 (Pk) 로 조회한다.
     * @param type              REQUEST TYPE
     * @param id                REQUEST ID
     * @param tag               리턴 시 확인용 태그
     * @param params   {
     *                   "termsPk": "abcd1234"     // 약관 시퀀스 (Pk)
     *                 }
     */
    public void requestTermsView(String type, String id, String tag, JSONObject params) {
        MPSLog.d("3-2 약관상세");
        try {

            long requestId = System.currentTimeMillis();

            RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = type;
            requestData.requestCode = id;
            requestData.requestMethod = HttpBaseService.TYPE.GET;
            requestData.requestJson = params;
            requestData.requestReturn = true;

            // Parameter
            String termsPk = params.getString("termsPk");

            // Http
            Call<HttpBaseData> call = Http.terms(HttpBaseService.TYPE.GET).termsView(
                    Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
                    BaseConstants.API_HOST,
                    termsPk);

            // Call
            if (listener != null) {
                listener.onStart();
            }

            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, id, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {

                    // Response
                    if (checkResponseCode(response.code(), 200)) {
                        if ("200".equals(response.body().status)) {
                            if (listener != null) {
                                listener.onSuccess(type, id, tag, response.message());
                            }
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
     * 로그인 하지 않은 상태에서 회원 가입 시 약관 동의
     * @param type              REQUEST TYPE
     * @param id                REQUEST ID
     * @param tag               리턴 시 확인용 태그
     * @param params   {
     *                   "memberId": "abcd1234"     // 아이디
     *                   "list": []                 // 동의여부 리스트
     *                 }
     */
    public void requestTermsAgree(String type, String id, String tag, JSONObject params) {
        MPSLog.d("3-3 약관 동의 (로그인 전 회원가입시)");
        try {

            long requestId = System.currentTimeMillis();

            RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = type;
            requestData.requestCode = id;
            requestData.requestMethod = HttpBaseService.TYPE.POST;
            requestData.requestJson = params;
            requestData.requestReturn = true;

            // Parameter
            String memberId = params.getString("memberId");
            JSONArray list = params.getJSONArray("list");

            // A new body is built with only these two keys, so any other entries in params are not
            // forwarded.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("memberId", memberId);
            jsonObject.put("list", list);

            // The full request body, including memberId, is written to the log.
            MPSLog.d(">>>", jsonObject.toString());

            // Http
            Call<HttpBaseData> call = Http.terms(HttpBaseService.TYPE.POST).termsAgree(
                    Http.headers(context, requestId, false, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
                    BaseConstants.API_HOST,
                    jsonObject.toString());

            // Call
            if (listener != null) {
                listener.onStart();
            }

            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, id, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {

                    // Response
                    if (checkResponseCode(response.code(), 200)) {
                        if ("200".equals(response.body().status)) {
                            if (listener != null) {
                                listener.onSuccess(type, id, tag, response.message());
                            }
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
     * 동의한 약관 목록 조회
     * @param type              REQUEST TYPE
     * @param id                REQUEST ID
     * @param tag               리턴 시 확인용 태그
     * @param params   {          }
     */
    public void requestTermsAgreeList(String type, String id, String tag, JSONObject params) {
        MPSLog.d("3-4 동의한 약관 목록");
        try {

            long requestId = System.currentTimeMillis();

            RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = type;
            requestData.requestCode = id;
            requestData.requestMethod = HttpBaseService.TYPE.GET;
            requestData.requestJson = params;
            requestData.requestReturn = true;

            // Http
            Call<HttpBaseData> call = Http.terms(HttpBaseService.TYPE.GET).termsAgreeList(
                    Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
                    BaseConstants.API_HOST);

            // Call
            if (listener != null) {
                listener.onStart();
            }

            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, id, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {

                    // Response
                    if (checkResponseCode(response.code(), 200)) {
                        if ("200".equals(response.body().status)) {
                            if (listener != null) {
                                listener.onSuccess(type, id, tag, response.message());
                            }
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
     * 동의한 약관 변경 (로그인 후)
     * @param type              REQUEST TYPE
     * @param id                REQUEST ID
     * @param tag               리턴 시 확인용 태그
     * @param params   {
     *                   "list": []                 // 동의여부 리스트
     *                 }
     */
    public void requestTermsAgreeUpdate(String type, String id, String tag, JSONObject params) {
        MPSLog.d("3-5 약관 동의 변경 (로그인 후)");
        try {

            long requestId = System.currentTimeMillis();

            RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = type;
            requestData.requestCode = id;
            requestData.requestMethod = HttpBaseService.TYPE.PUT;
            requestData.requestJson = params;
            requestData.requestReturn = true;

            // Parameter
            JSONArray list = params.getJSONArray("list");

            // Only "list" is forwarded in the PUT body; other keys in params are dropped.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("list", list);

            MPSLog.d(">>>", jsonObject.toString());

            // Http
            Call<HttpBaseData> call = Http.terms(HttpBaseService.TYPE.PUT).termsAgreeUpdate(
                    Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
                    BaseConstants.API_HOST,
                    jsonObject.toString());

            // Call
            if (listener != null) {
                listener.onStart();
            }

            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, id, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {

                    // Response
                    if (checkResponseCode(response.code(), 200)) {
                        if ("200".equals(response.body().status)) {
                            if (listener != null) {
                                listener.onSuccess(type, id, tag, response.message());
                            }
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
     * 오늘의 건강 목표 조회
     * @param type              REQUEST TYPE
     * @param id                REQUEST ID
     * @param tag               리턴 시 확인용 태그
     * @param params   {          }
     */
    public void requestMainDashboard(String type, String id, String tag, JSONObject params) {
        MPSLog.d("4-1 오늘의 건강목표");
        try {

            long requestId = System.currentTimeMillis();

            RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = type;
            requestData.requestCode = id;
            requestData.requestMethod = HttpBaseService.TYPE.GET;
            requestData.requestJson = params;
            requestData.requestReturn = true;

            // Http
            Call<HttpBaseData> call = Http.main(HttpBaseService.TYPE.GET).mainDashboard(
                    Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
                    BaseConstants.API_HOST);

            // Call
            if (listener != null) {
                listener.onStart();
            }

            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, id, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {

                    // Response
                    if (checkResponseCode(response.code(), 200)) {
                        if ("200".equals(response.body().status)) {
                            if (listener != null) {
                                listener.onSuccess(type, id, tag, response.message());
                            }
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
     * 전문가 상담 목록 조회
     * @param type              REQUEST TYPE
     * @param id                REQUEST ID
     * @param tag               리턴 시 확인용 태그
     * @param params   {
     *                   "startSeq": "1",           // 페이징처리 (시작 순번)
     *                   "limitCnt": "10",          // 페이징처리 (더보기 갯수)
     *                   "inquiryCateCode": "A"     // 문의 카테고리 코드
     *                 }
     */
    public void requestExpertList(String type, String id, String tag, JSONObject params) {
        MPSLog.d("5-1 전문가 상담 목록 조회");
        try {

            long requestId = System.currentTimeMillis();

            RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = type;
            requestData.requestCode = id;
            requestData.requestMethod = HttpBaseService.TYPE.GET;
            requestData.requestJson = params;
            requestData.requestReturn = true;

            // Parameter
            String startSeq = params.getString("startSeq");
            String limitCnt = params.getString("limitCnt");
            String inquiryCateCode = params.getString("inquiryCateCode");

            // Http
            Call<HttpBaseData> call = Http.expert(HttpBaseService.TYPE.GET).expertList(
                    Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
                    BaseConstants.API_HOST,
                    startSeq,
                    limitCnt,
                    inquiryCateCode);

            // Call
            if (listener != null) {
                listener.onStart();
            }

            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, id, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {

                    // Response
                    if (checkResponseCode(response.code(), 200)) {
                        if ("200".equals(response.body().status)) {
                            if (listener != null) {
                                listener.onSuccess(type, id, tag, response.message());
                            }
                        }
                    }
                    else if (checkResponseCode(response.code(), 204)) {
                        if (listener != null) {
                            // This onFail is followed by super.onResponse, so the base handler
                            // still sees the 204 response afterwards.
                            listener.onFail(type, id, String.valueOf(204), context.getString(R.string.text_error_no_data_204));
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
     * 전문가 상담 상세보기
     * @param type              REQUEST TYPE
     * @param id                REQUEST ID
     * @param tag               리턴 시 확인용 태그
     * @param params   {
     *                   "inquiryPk": "1"       // 상담 시퀀스
     *                 }
     */
    public void requestExpertView(String type, String id, String tag, JSONObject params) {
        MPSLog.d("5-2 전문가 상담 상세보기");
        try {

            long requestId = System.currentTimeMillis();

            RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = type;
            requestData.requestCode = id;
            requestData.requestMethod = HttpBaseService.TYPE.GET;
            requestData.requestJson = params;
            requestData.requestReturn = true;

            // Parameter
            String inquiryPk = params.getString("inquiryPk");

            // Http
            Call<HttpBaseData> call = Http.expert(HttpBaseService.TYPE.GET).expertView(
                    Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
                    BaseConstants.API_HOST,
                    inquiryPk);

            // Call
            if (listener != null) {
                listener.onStart();
            }

            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, id, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {

                    // Response
                    if (checkResponseCode(response.code(), 200)) {
                        if ("200".equals(response.body().status)) {
                            if (listener != null) {
                                listener.onSuccess(type, id, tag, response.message());
                            }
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
     * 전문가 상담 등록
     * - 이미지는 캐시 폴더의 counsel.jpg 를 보내고, 등록 성공 시 음성파일 폴더의 m4a 파일을 지운다.
     * @param type              REQUEST TYPE
     * @param id                REQUEST ID
     * @param tag               리턴 시 확인용 태그
     * @param params   {
     *                   "inquiryMethodCode": "T",                  // 상담 방법코드
     *                   "inquiryCateCode": "A",                    // 카테고리 코드
     *                   "inquiryContents": "",                     // 상담 내용
     *                   "inquiryAttachImage": "",                  // 이미지 첨부 여부 (빈값이면 첨부 없음)
     *                   "inquiryVoiceFile": "/data/a.m4a"          // 음성파일 경로 (빈값이면 첨부 없음)
     *                 }
     */
    public void requestExpertInsert(String type, String id, String tag, JSONObject params) {
        MPSLog.d("5-3 전문가 상담 등록");
        try {

            long requestId = System.currentTimeMillis();

            RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = type;
            requestData.requestCode = id;
            requestData.requestMethod = HttpBaseService.TYPE.POST;
            requestData.requestJson = params;
            requestData.requestReturn = true;

            // Parameter
            String inquiryMethodCode = params.getString("inquiryMethodCode");
            String inquiryCateCode = params.getString("inquiryCateCode");
            String inquiryContents = params.getString("inquiryContents");
            String inquiryAttachImage = params.getString("inquiryAttachImage");
            // getString throws when a key is absent, so all five keys must be present even when
            // their value is an empty string. A missing key ends in the outer catch before any
            // request is built.
            String inquiryVoiceFile = params.getString("inquiryVoiceFile");

            // The text fields go as separate text/plain multipart parts through toRequestBody, not
            // as one JSON body.
            Map<String, RequestBody> map = new HashMap<>();
            map.put("inquiryMethodCode", toRequestBody(inquiryMethodCode));
            map.put("inquiryCateCode", toRequestBody(inquiryCateCode));
            map.put("inquiryContents", toRequestBody(inquiryContents));

            if (!"".equals(inquiryVoiceFile)) {
                // The path is cut at the last "/" to keep only the directory, for example
                // "/data/a.m4a" becomes "/data". A path with no "/" makes lastIndexOf return -1
                // and substring throw. The outer catch takes that exception, so nothing is sent
                // and the listener is never started.
                tmpVoiceFilePath  = inquiryVoiceFile.substring(0, inquiryVoiceFile.lastIndexOf("/"));
            }

            // Http
            Call<HttpBaseData> call;

            // inquiryAttachImage only acts as a flag; any non-empty value attaches the image. The
            // file sent is always counsel.jpg from the cache directory, so the caller must have
            // written it there first. The four branches differ only in which multipart parts go to
            // expertInsert.
            if (!"".equals(inquiryAttachImage) && !"".equals(inquiryVoiceFile)) {

                File imageFile = new File(context.getCacheDir(), "counsel.jpg");
                MPSLog.d("이미지파일 사이즈 -----> " + imageFile.length());
                // The image part is sent under the form name "inquiryAttachImage" with the file's
                // own name, counsel.jpg.
                RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), imageFile);
                MultipartBody.Part filePart = MultipartBody.Part.createFormData("inquiryAttachImage", imageFile.getName(), requestFile);


                File voiceFile = new File(inquiryVoiceFile);
                RequestBody requestFile1 = RequestBody.create(MediaType.parse("file/*"), voiceFile);
                MultipartBody.Part filePart1 = MultipartBody.Part.createFormData("inquiryVoiceFile", voiceFile.getName(), requestFile1);

                call = Http.expert(HttpBaseService.TYPE.POST).expertInsert(
                        Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
                        BaseConstants.API_HOST,
                        map,
                        filePart,
                        filePart1);
            } else if (!"".equals(inquiryAttachImage)) {

                File imageFile = new File(context.getCacheDir(), "counsel.jpg");
                MPSLog.d("이미지파일 사이즈 -----> " + imageFile.length());
                RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), imageFile);
                MultipartBody.Part filePart = MultipartBody.Part.createFormData("inquiryAttachImage", imageFile.getName(), requestFile);

                call = Http.expert(HttpBaseService.TYPE.POST).expertInsert(
                        Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
                        BaseConstants.API_HOST,
                        map,
                        filePart);
            } else if (!"".equals(inquiryVoiceFile)) {

                File voiceFile = new File(inquiryVoiceFile);
                MPSLog.d("음성파일 사이즈 -----> " + voiceFile.length());
                RequestBody requestFile1 = RequestBody.create(MediaType.parse("file/*"), voiceFile);
                MultipartBody.Part filePart1 = MultipartBody.Part.createFormData("inquiryVoiceFile", voiceFile.getName(), requestFile1);

                call = Http.expert(HttpBaseService.TYPE.POST).expertInsert(
                        Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
                        BaseConstants.API_HOST,
                        map,
                        filePart1);
            } else {
                call = Http.expert(HttpBaseService.TYPE.POST).expertInsert(
                        Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
                        BaseConstants.API_HOST,
                        map);
            }

            // Call
            if (listener != null) {
                listener.onStart();
            }

            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, id, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {

                    // Response
                    if (checkResponseCode(response.code(), 200)) {
                        if ("200".equals(response.body().status)) {

                            // This runs before onSuccess, so files are already gone when the
                            // listener hears of success. It deletes every file ending in "m4a" in
                            // the recorded directory, not only the one just uploaded.
                            // tmpVoiceFilePath is an instance field, so the value used here is
                            // whatever was set last. If another insert ran on this object in the
                            // meantime, it may point to that call's directory.
                            if (!"".equals(tmpVoiceFilePath) && tmpVoiceFilePath != null) {
                                File dir = new File(tmpVoiceFilePath);
                                for (File tmpFile : dir.listFiles()) {
                                    if (tmpFile.getName().endsWith("m4a")) {
                                        if (!tmpFile.delete()) {
                                            MPSLog.e("delete file fail: " + tmpFile.getName());
                                        }
                                    }
                                }
                                // This is cleared only after a successful upload, so after a
                                // failed request the directory stays recorded until the next
                                // insert overwrites it or a later success clears it.
                                tmpVoiceFilePath = null;
                            }

                            if (listener != null) {
                                listener.onSuccess(type, id, tag, response.message());
                            }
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
     * String -> RequestBody 변환
     * @param str - string
     * @return RequestBody
     */
    private static RequestBody toRequestBody(String str) {
        // Each text field becomes a plain-text multipart part. The string goes as it is, so an
        // empty value is sent as an empty part, not left out.
        return RequestBody.create(MediaType.parse("text/plain"), str);
    }

    /**
     * 5-4 전문가 상담 답변 평가
     */
    public void requestExpertEvaluate(final String type, final String code, final String desc, JSONObject json) {
        MPSLog.d("5-4 전문가 상담 답변 평가");
        try {
            // The millisecond timestamp doubles as the request id passed to Http.headers. Two
            // requests started in the same millisecond get the same id.
            long id = System.currentTimeMillis();

            // LogRequestData
            RequestData data = new RequestData();
            data.requestId = id;
            data.requestType = type;
            data.requestCode = code;
            data.requestMethod = HttpBaseService.TYPE.PUT;
            data.requestJson = json;
            data.requestReturn = true;

            // Without answerPk the method returns before onStart, so the listener gets no callback
            // at all, not even onFail.
            if (!json.has("answerPk")) {
                return;
            }
            String answerPk = json.getString("answerPk");
            // getString throws JSONException when answerGradeValue is absent. The outer catch
            // swallows it before onStart, so the caller again hears nothing.
            String answerGradeValue = json.getString("answerGradeValue");

            JSONObject body = new JSONObject();
            body.put("answerPk", answerPk);
            body.put("answerGradeValue", answerGradeValue);

            // request retrofit2
            Call<HttpBaseData> call = Http.expert(HttpBaseService.TYPE.PUT).expertEvaluate(Http.headers(context, id, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST, body.toString());

            // onStart fires only after the call is fully built. Any exception while reading json
            // or building the call skips it entirely.
            if (listener != null) {
                listener.onStart();
            }

            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    // Success needs both HTTP 200 and a body status of "200". An HTTP 200 with any
                    // other body status reaches only the base handler.
                    if (checkResponseCode(response.code(), 200)) {
                        if ("200".equals(response.body().status) && listener != null) {
                            // response.message() is the HTTP reason phrase, not data from the
                            // body.
                            listener.onSuccess(type, code, desc, response.message());
                        }
                    }
                    // The base handler runs after the specific branches, so the listener sees
                    // onSuccess or onFail before any common handling.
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
     * 5-5 전문가 상담 카테고리 목록
     */
    public void requestExpertCategory(final String type, final String code, final String desc, JSONObject json) {
        MPSLog.d("5-5 전문가 상담 카테고리 목록");
        try {
            long id = System.currentTimeMillis();

            // LogRequestData
            RequestData data = new RequestData();
            data.requestId = id;
            data.requestType = type;
            data.requestCode = code;
            data.requestMethod = HttpBaseService.TYPE.GET;
            data.requestJson = json;
            data.requestReturn = true;

            // request retrofit2
            Call<HttpBaseData> call = Http.expert(HttpBaseService.TYPE.GET).expertCategory(Http.headers(context, id, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST);

            if (listener != null) {
                listener.onStart();
            }

            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), 200)) {
                        if ("200".equals(response.body().status) && listener != null) {
                            listener.onSuccess(type, code, desc, response.message());
                        }
                    } else if (checkResponseCode(response.code(), 204) && listener != null) {
                        listener.onFail(type, code, String.valueOf(204), context.getString(R.string.text_error_no_data_204));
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

    /*******************************************************************************
     *
     * 6. 헬스
     *
     */

    /**
     * 6-1 혈당일기
     */
    public void requestBloodsugarList(final String type, final String code, final String desc, JSONObject json) {
        MPSLog.d("6-1 혈당일기");
        try {
            long id = System.currentTimeMillis();

            // LogRequestData
            RequestData data = new RequestData();
            data.requestId = id;
            data.requestType = type;
            data.requestCode = code;
            data.requestMethod = HttpBaseService.TYPE.GET;
            data.requestJson = json;
            data.requestReturn = true;

            String recordDate = json.getString("recordDate");

            // request retrofit2
            Call<HttpBaseData> call = Http.bloodsugar(HttpBaseService.TYPE.GET).bloodsugarList(Http.headers(context, id, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST, recordDate);

            if (listener != null) {
                listener.onStart();
            }

            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), 200)) {
                        if ("200".equals(response.body().status) && listener != null) {
                            listener.onSuccess(type, code, desc, response.message());
                        }
                    } else if (checkResponseCode(response.code(), 204) && listener != null) {
                        // An empty day is surfaced as onFail("204"). Callers that show an empty
                        // list must handle that code.
                        listener.onFail(type, code, String.valueOf(204), context.getString(R.string.text_error_no_data_204));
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
     * 6-2 혈당일기 작성여부 조회
     */
    public void requestBloodsugarCheck(final String type, final String code, final String desc, JSONObject json) {
        MPSLog.d("6-2 혈당일기 작성여부 조회");
        try {
            long id = System.currentTimeMillis();

            // LogRequestData
            RequestData data = new RequestData();
            data.requestId = id;
            data.requestType = type;
            data.requestCode = code;
            data.requestMethod = HttpBaseService.TYPE.GET;
            data.requestJson = json;
            data.requestReturn = true;

            String mealFrCode = json.getString("mealFrCode"); // 식전 구분 코드
            String recordDate = json.getString("recordDate");

            // request retrofit2
            Call<HttpBaseData> call = Http.bloodsugar(HttpBaseService.TYPE.GET).bloodsugarCheck(Http.headers(context, id, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST, recordDate, mealFrCode);

            if (listener != null) {
                listener.onStart();
            }

            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    // A 204 from this endpoint has no specific branch, unlike the list calls; only
                    // the base handler sees it.
                    if (checkResponseCode(response.code(), 200)) {
                        if ("200".equals(response.body().status) && listener != null) {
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
     * 6-3 혈당일기 쓰기
     */
    public void requestBloodsugarInsert(final String type, final String code, final String desc, JSONObject json) {
        MPSLog.d("6-3 혈당일기 쓰기");
        try {
            long id = System.currentTimeMillis();

            // LogRequestData
            RequestData data = new RequestData();
            data.requestId = id;
            data.requestType = type;
            data.requestCode = code;
            data.requestMethod = HttpBaseService.TYPE.POST;
            data.requestJson = json;
            data.requestReturn = true;

            // recordCode is read before the list check, so a missing recordCode throws before an
            // empty list would be logged.
            String recordCode = json.getString("recordCode");
            JSONArray list = json.getJSONArray("list");
            // An empty list returns silently before onStart; the listener receives no callback.
            if (list.length() <= 0) {
                MPSLog.d("requestBloodsugarInsert list is null ");
                return;
            }

            JSONObject body = new JSONObject();
            body.put("recordCode", recordCode);
            // The JSONArray is placed into the body as is, so its entries are sent unchanged.
            body.put("list", list);

            // request retrofit2
            Call<HttpBaseData> call = Http.bloodsugar(HttpBaseService.TYPE.POST).bloodsugarInsert(Http.headers(context, id, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST, body.toString());

            if (listener != null) {
                listener.onStart();
            }

            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), 200)) {
                        if ("200".equals(response.body().status) && listener != null) {
                            listener.onSuccess(type, code, desc, response.message());
                        }
                    } else if (checkResponseCode(response.code(), 400) && listener != null) {
                        listener.onFail(type, code, "400", response.message());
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
     * 7-1 혈압일기
     */
    public void requestBloodpressureList(final String type, final String code, final String desc, JSONObject json) {
        MPSLog.d("7-1 혈압일기");
        try {
            long id = System.currentTimeMillis();

            // LogRequestData
            RequestData data = new RequestData();
            data.requestId = id;
            data.requestType = type;
            data.requestCode = code;
            data.requestMethod = HttpBaseService.TYPE.GET;
            data.requestJson = json;
            data.requestReturn = true;

            String recordDate = json.getString("recordDate");

            // request retrofit2
            Call<HttpBaseData> call = Http.bloodpressure(HttpBaseService.TYPE.GET).bloodpressureList(Http.headers(context, id, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST, recordDate);

            if (listener != null) {
                listener.onStart();
            }

            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), 200)) {
                        if ("200".equals(response.body().status) && listener != null) {
                            listener.onSuccess(type, code, desc, response.message());
                        }
                    } else if (checkResponseCode(response.code(), 204) && listener != null) {
                        listener.onFail(type, code, String.valueOf(204), context.getString(R.string.text_error_no_data_204));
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
     * 7-2 혈압일기 쓰기
     */
    public void requestBloodpressureInsert(final String type, final String code, final String desc, JSONObject json) {
        MPSLog.d("7-2 혈압일기 쓰기");
        try {
            long id = System.currentTimeMillis();

            // LogRequestData
            RequestData data = new RequestData();
            data.requestId = id;
            data.requestType = type;
            data.requestCode = code;
            data.requestMethod = HttpBaseService.TYPE.POST;
            data.requestJson = json;
            data.requestReturn = true;

            // The list is checked before recordCode is read. An empty list therefore returns
            // quietly even when recordCode is missing, while a missing list key throws.
            JSONArray list = json.getJSONArray("list");
            if (list.length() <= 0) {
                MPSLog.d("requestBloodpressureInsert list is null ");
                return;
            }

            String recordCode = json.getString("recordCode");

            JSONObject body = new JSONObject();
            body.put("recordCode", recordCode);
            body.put("list", list);

            // request retrofit2
            Call<HttpBaseData> call = Http.bloodpressure(HttpBaseService.TYPE.POST).bloodpressureInsert(Http.headers(context, id, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST, body.toString());

            if (listener != null) {
                listener.onStart();
            }

            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    // Unlike the blood sugar insert, a 400 has no dedicated branch here and
                    // reaches only the base handler.
                    if (checkResponseCode(response.code(), 200)) {
                        if ("200".equals(response.body().status) && listener != null) {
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
     * 8-1 운동일기 목록
     */
    public void requestExerciseList(final String type, final String code, final String desc, JSONObject json) {
        MPSLog.d("8-1 운동일기 목록");
        try {
            long id = System.currentTimeMillis();

            // LogRequestData
            RequestData data = new RequestData();
            data.requestId = id;
            data.requestType = type;
            data.requestCode = code;
            data.requestMethod = HttpBaseService.TYPE.GET;
            data.requestJson = json;
            data.requestReturn = true;

            String recordDate = json.getString("recordDate");

            // request retrofit2
            Call<HttpBaseData> call = Http.exercise(HttpBaseService.TYPE.GET).exerciseList(Http.headers(context, id, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST, recordDate);

            if (listener != null) {
                listener.onStart();
            }

            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), 200)) {
                        if ("200".equals(response.body().status) && listener != null) {
                            listener.onSuccess(type, code, desc, response.message());
                        }
                    } else if (checkResponseCode(response.code(), 204) && listener != null) {
                        listener.onFail(type, code, String.valueOf(204), context.getString(R.string.text_error_no_data_204));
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
     * 8-2 동영상운동 목록
     */
    public void requestExerciseVideoList(final String type, final String code, final String desc, JSONObject json) {
        MPSLog.d("8-2 동영상운동 목록");
        try {
            long id = System.currentTimeMillis();

            // LogRequestData
            RequestData data = new RequestData();
            data.requestId = id;
            data.requestType = type;
            data.requestCode = code;
            data.requestMethod = HttpBaseService.TYPE.GET;
            data.requestJson = json;
            data.requestReturn = true;

            // request retrofit2
            Call<HttpBaseData> call = Http.exercise(HttpBaseService.TYPE.GET).exerciseVideoList(Http.headers(context, id, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST);

            if (listener != null) {
                listener.onStart();
            }

            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), 200)) {
                        if ("200".equals(response.body().status) && listener != null) {
                            listener.onSuccess(type, code, desc, response.message());
                        }
                    } else if (checkResponseCode(response.code(), 204) && listener != null) {
                        listener.onFail(type, code, String.valueOf(204), context.getString(R.string.text_error_no_data_204));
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
     * 8-3 운동일기 쓰기
     */
    public void requestExerciseInsert(final String type, final String code, final String desc, JSONObject json) {
        MPSLog.d("8-3 운동일기 쓰기");
        try {
            long id = System.currentTimeMillis();

            // LogRequestData
            RequestData data = new RequestData();
            data.requestId = id;
            data.requestType = type;
            data.requestCode = code;
            data.requestMethod = HttpBaseService.TYPE.GET;
            data.requestJson = json;
            data.requestReturn = true;

            String recordDate = json.getString("recordDate"); // 기록일
            String recordCode = json.getString("recordCode");
            String execVideoPk = json.getString("execVideoPk"); // 운동영상 PK
            String execStartTime = json.getString("execStartTime");
            String execEndTime = json.getString("execEndTime");
            String execRuntime = json.getString("execRuntime"); // 운동 시간
            String difficultyCode = json.getString("difficultyCode");
            // listHeartbeat must be a JSON array. An empty array is accepted and sent, unlike the
            // diary inserts, which reject an empty list.
            JSONArray listHeartbeat = json.getJSONArray("listHeartbeat"); // 심박수 리스트

            JSONObject body = new JSONObject();
            body.put("recordDate", recordDate); // 기록일
            body.put("recordCode", recordCode);
            body.put("execVideoPk", execVideoPk); // 운동영상 PK
            body.put("execStartTime", execStartTime);
            body.put("execEndTime", execEndTime);
            body.put("execRuntime", execRuntime); // 운동 시간
            body.put("difficultyCode", difficultyCode);
            body.put("listHeartbeat", listHeartbeat); // 심박수 리스트
            // Logs the full request body, including the heart rate list.
            MPSLog.d(">>>", body.toString());

            // request retrofit2
            Call<HttpBaseData> call = Http.exercise(HttpBaseService.TYPE.POST).exerciseInsert(Http.headers(context, id, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST, body.toString());

            if (listener != null) {
                listener.onStart();
            }

            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), 200)) {
                        if ("200".equals(response.body().status) && listener != null) {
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
     * 8-4 질환별 운동가이드 확인
     */
    public void requestExerciseDiseaseGuideRead(final String type, final String code, final String desc, JSONObject json) {
        MPSLog.d("8-4 질환별 운동가이드 확인");
        try {
            long id = System.currentTimeMillis();

            // LogRequestData
            RequestData data = new RequestData();
            data.requestId = id;
            data.requestType = type;
            data.requestMethod = HttpBaseService.TYPE.PUT;
            data.requestJson = json;
            data.requestReturn = true;

            // A missing execRecipePk throws inside the try; no request is sent and the listener is
            // not told.
            String execRecipePk = json.getString("execRecipePk");
            JSONObject body = new JSONObject();
            body.put("execRecipePk", execRecipePk);

            // request retrofit2
            Call<HttpBaseData> call = Http.exercise(HttpBaseService.TYPE.PUT).diseaseguideRead(Http.headers(context, id, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST, body.toString());

            if (listener != null) {
                listener.onStart();
            }

            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    // Only HTTP 200 with body status "200" reports success. Every other outcome is
                    // left to the base HttpCallback.
                    if (checkResponseCode(response.code(), 200)) {
                        if ("200".equals(response.body().status) && listener != null) {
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
     * 식사일기 목록조회 (9-1)
     *
     * @param params recordDate
     */
    public void requestMealList(final String type, final String code, final String desc, final JSONObject params) {
        MPSLog.d("9-1 식사일기 목록");
        try {
            // The current time in milliseconds serves as the request id passed to the headers, so
            // two requests started in the same millisecond get the same id.
            long id = System.currentTimeMillis();
            RequestData requestData = new RequestData();
            requestData.requestId = id;
            requestData.requestType = type;
            requestData.requestCode = code;
            requestData.requestMethod = HttpBaseService.TYPE.GET;
            requestData.requestJson = params;
            requestData.requestReturn = true;
            // JSONObject.getString throws if "recordDate" is missing. The catch below then prints
            // the error, and neither onStart nor any other listener callback is called.
            String recordDate = params.getString("recordDate");
            Call<HttpBaseData> call = Http.meal(HttpBaseService.TYPE.GET).mealList(
                    Http.headers(context, id, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
                    BaseConstants.API_HOST,
                    recordDate);

            // onStart is called only once the call has been built, so a missing parameter never
            // leaves the listener waiting for a result that will not come.
            if (listener != null) {
                listener.onStart();
            }

            // The callback captures type, code and desc, so each result is reported to the
            // listener with the same identifiers the caller passed in.
            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), 200)) {
                        // Success needs both HTTP 200 and a body status of "200". A 200 reply with
                        // any other status string reaches only the shared handling in
                        // super.onResponse.
                        if (("200").equals(response.body().status)) {
                            if (listener != null) {
                                listener.onSuccess(type, code, desc, response.message());
                            }
                        }
                    } else if (checkResponseCode(response.code(), 204)) {
                        if (listener != null) {
                            listener.onFail(type, code, String.valueOf(204), context.getString(R.string.text_error_no_data_204));
                        }
                    }
                    // The base callback still runs after the branches above, for every response
                    // code, so any handling it does is added to the listener calls made here
                    // rather than replacing them.
                    super.onResponse(call, response);
                }

                @Override
                public void onFailure(Call<HttpBaseData> call, Throwable t) {
                    // Transport failures go straight to the base callback, and this class adds no
                    // handling of its own for them.
                    super.onFailure(call, t);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 식사일기 상세조회 (9-2)
     *
     * @param params recordDate, mealTimeCode
     */
    public void requestMealView(final String type, final String code, final String desc, final JSONObject params) {
        MPSLog.d("9-2 식사일기 상세");
        try {
            long id = System.currentTimeMillis();
            RequestData requestData = new RequestData();
            requestData.requestId = id;
            requestData.requestType = type;
            requestData.requestCode = code;
            requestData.requestMethod = HttpBaseService.TYPE.GET;
            requestData.requestJson = params;
            requestData.requestReturn = true;
            // Both keys must be present, because a missing one throws before the call is built and
            // no callback follows.
            String mealTimeCode = params.getString("mealTimeCode");
            String recordDate = params.getString("recordDate");
            Call<HttpBaseData> call = Http.meal(HttpBaseService.TYPE.GET).mealView(
                    Http.headers(context, id, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
                    BaseConstants.API_HOST,
                    recordDate,
                    mealTimeCode);

            if (listener != null) {
                listener.onStart();
            }

            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), 200)) {
                        if (("200").equals(response.body().status)) {
                            if (listener != null) {
                                listener.onSuccess(type, code, desc, response.message());
                            }
                        }
                    } else if (checkResponseCode(response.code(), 204)) {
                        if (listener != null) {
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
     * 추천식단 조회 (9-3)
     *
     * @param params recordDate
     */
    public void requestMealRecommendList(final String type, final String code, final String desc, final JSONObject params) {
        MPSLog.d("9-3 추천식단 조회");
        try {
            long id = System.currentTimeMillis();
            RequestData requestData = new RequestData();
            requestData.requestId = id;
            requestData.requestType = type;
            requestData.requestCode = code;
            requestData.requestMethod = HttpBaseService.TYPE.GET;
            requestData.requestJson = params;
            requestData.requestReturn = true;
            String recordDate = params.getString("recordDate");
            Call<HttpBaseData> call = Http.meal(HttpBaseService.TYPE.GET).mealRecommendList(
                    Http.headers(context, id, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
                    BaseConstants.API_HOST,
                    recordDate);

            if (listener != null) {
                listener.onStart();
            }

            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), 200)) {
                        if (("200").equals(response.body().status)) {
                            if (listener != null) {
                                listener.onSuccess(type, code, desc, response.message());
                            }
                        }
                    } else if (checkResponseCode(response.code(), 204)) {
                        if (listener != null) {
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
     * 식사메뉴 검색 (9-4)
     *
     * @param params searchWord
     */
    public void requestMealMenuList(final String type, final String code, final String desc, final JSONObject params) {
        MPSLog.d("9-4 식사메뉴 검색");
        try {
            long id = System.currentTimeMillis();
            RequestData requestData = new RequestData();
            requestData.requestId = id;
            requestData.requestType = type;
            requestData.requestCode = code;
            requestData.requestMethod = HttpBaseService.TYPE.GET;
            requestData.requestJson = params;
            requestData.requestReturn = true;
            // commas become spaces, double spaces are collapsed once
            String searchWord = params.getString("searchWord").replace(",", " ").replace("  ", " ");
            Call<HttpBaseData> call = Http.meal(HttpBaseService.TYPE.GET).mealMenuList(
                    Http.headers(context, id, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
                    BaseConstants.API_HOST,
                    searchWord);

            if (listener != null) {
                listener.onStart();
            }

            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    // This search has no 204 branch, so an empty result is left to the base
                    // callback alone.
                    if (checkResponseCode(response.code(), 200)) {
                        if (("200").equals(response.body().status)) {
                            if (listener != null) {
                                listener.onSuccess(type, code, desc, response.message());
                            }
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
     * 식사일기 쓰기 (9-5)
     *
     * @param params mealTimeCode, recordDate, mealSatietyCode, list
     */
    public void requestMealInsert(final String type, final String code, final String desc, final JSONObject params) {
        MPSLog.d("9-5 식사일기 쓰기");
        try {
            long id = System.currentTimeMillis();
            RequestData requestData = new RequestData();
            requestData.requestId = id;
            requestData.requestType = type;
            requestData.requestCode = code;
            requestData.requestMethod = HttpBaseService.TYPE.POST;
            requestData.requestJson = params;
            requestData.requestReturn = true;
            String mealTimeCode = params.getString("mealTimeCode");
            String recordDate = params.getString("recordDate");
            String mealSatietyCode = params.getString("mealSatietyCode");
            JSONArray list = params.getJSONArray("list");

            // An empty "list" returns here before onStart is called, so the listener hears nothing
            // at all for this request. A missing "list" key throws JSONException instead, which
            // the catch below only prints.
            if(list.length() <= 0){
                MPSLog.d("requestMealInsert list is null ");
                return;
            }

            // A new body is built from only the expected keys, so any extra entries in params are
            // not sent to the server.
            JSONObject jobData = new JSONObject();
            jobData.put("mealTimeCode", mealTimeCode);
            jobData.put("recordDate", recordDate);
            jobData.put("mealSatietyCode", mealSatietyCode);
            jobData.put("list", list);

            Call<HttpBaseData> call = Http.meal(HttpBaseService.TYPE.POST).mealInsert(
                    Http.headers(context, id, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
                    BaseConstants.API_HOST,
                    jobData.toString());

            if (listener != null) {
                listener.onStart();
            }

            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), 200)) {
                        if (("200").equals(response.body().status)) {
                            if (listener != null) {
                                listener.onSuccess(type, code, desc, response.message());
                            }
                        }
                    } else if (checkResponseCode(response.code(), 409)) {
                        if (listener != null) {
                            listener.onFail(type, code, String.valueOf(409), context.getString(R.string.text_meal_already_done));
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
     * 식사일기 수정 (9-6)
     *
     * @param params diaryMealPk, mealSatietyCode, list
     */
    public void requestMealUpdate(final String type, final String code, final String desc, final JSONObject params) {
        MPSLog.d("9-6 식사일기 수정");
        try {
            long id = System.currentTimeMillis();
            RequestData requestData = new RequestData();
            requestData.requestId = id;
            requestData.requestType = type;
            requestData.requestCode = code;
            requestData.requestMethod = HttpBaseService.TYPE.PUT;
            requestData.requestJson = params;
            requestData.requestReturn = true;
            String diaryMealPk = params.getString("diaryMealPk");
            String mealSatietyCode = params.getString("mealSatietyCode");
            JSONArray list = params.getJSONArray("list");
            // As with the insert, an empty "list" ends the call silently before onStart is called,
            // and no request is sent to the server.
            if(list.length() <= 0){
                MPSLog.d("requestMealUpdate list is null ");
                return;
            }

            // The update body holds only the primary key, the satiety code and the list, and the
            // meal time and date are not sent.
            JSONObject jobData = new JSONObject();
            jobData.put("diaryMealPk", diaryMealPk);
            jobData.put("mealSatietyCode", mealSatietyCode);
            jobData.put("list", list);

            Call<HttpBaseData> call = Http.meal(HttpBaseService.TYPE.PUT).mealUpdate(
                    Http.headers(context, id, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
                    BaseConstants.API_HOST,
                    jobData.toString());

            if (listener != null) {
                listener.onStart();
            }

            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), 200)) {
                        if (("200").equals(response.body().status)) {
                            if (listener != null) {
                                listener.onSuccess(type, code, desc, response.message());
                            }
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
     * 식사일기 삭제 (9-7)
     *
     * @param params diaryMealPk
     */
    public void requestMealDelete(final String type, final String code, final String desc, final JSONObject params) {
        try {
            MPSLog.d("9-7 식사일기 삭제 " + params.toString());
            long id = System.currentTimeMillis();
            RequestData requestData = new RequestData();
            requestData.requestId = id;
            requestData.requestType = type;
            requestData.requestCode = code;
            requestData.requestMethod = HttpBaseService.TYPE.DELETE;
            requestData.requestJson = params;
            requestData.requestReturn = true;
            String diaryMealPk = params.getString("diaryMealPk");
            // The key is sent as a JSON body string even though the request method is DELETE.
            JSONObject jobData = new JSONObject();
            jobData.put("diaryMealPk", diaryMealPk);
            Call<HttpBaseData> call = Http.meal(HttpBaseService.TYPE.DELETE).mealDelete(
                    Http.headers(context, id, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
                    BaseConstants.API_HOST,
                    jobData.toString());

            if (listener != null) {
                listener.onStart();
            }

            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), 200)) {
                        if (("200").equals(response.body().status)) {
                            if (listener != null) {
                                listener.onSuccess(type, code, desc, response.message());
                            }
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
     * 식사일기 음성 입력 (9-8)
     *
     * @param voiceText recognized text
     */
    public void requestMealVoice(final String type, final String code, final String desc, final String voiceText) {
        MPSLog.d("9-8  음성 입력");
        try {
            // Unlike the other requests, this one passes an id of 0 to the headers instead of the
            // current time, and it builds no RequestData.
            long id = 0;
            Call<HttpBaseData> call = Http.meal(HttpBaseService.TYPE.GET).mealVoice(
                    Http.headers(context, id, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
                    BaseConstants.API_HOST,
                    voiceText);

            if (listener != null) {
                listener.onStart();
            }

            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), 200)) {
                        if (("200").equals(response.body().status)) {
                            if (listener != null) {
                                listener.onSuccess(type, code, desc, response.message());
                            }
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
     * 환자 그룹별 노출정의 (9-10)
     *
     * @param params recordDate
     */
    public void requestPatientgroupDisplay(final String type, final String code, final String desc, final JSONObject params) {
        MPSLog.d("9-10 환자 그룹별 노출정의");
        try {
            long id = System.currentTimeMillis();
            RequestData requestData = new RequestData();
            requestData.requestId = id;
            requestData.requestType = type;
            requestData.requestCode = code;
            requestData.requestMethod = HttpBaseService.TYPE.GET;
            requestData.requestJson = params;
            requestData.requestReturn = true;
            String recordDate = params.getString("recordDate");
            Call<HttpBaseData> call = Http.meal(HttpBaseService.TYPE.GET).patientgroupDisplay(
                    Http.headers(context, id, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
                    BaseConstants.API_HOST,
                    recordDate);

            if (listener != null) {
                listener.onStart();
            }

            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), 200)) {
                        if (("200").equals(response.body().status)) {
                            if (listener != null) {
                                listener.onSuccess(type, code, desc, response.message());
                            }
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
     * 식사일기 작성여부 조회 (9-11)
     *
     * @param params recordDate, mealTimeCode
     */
    public void requestRecordCheck(final String type, final String code, final String desc, JSONObject params) {
        MPSLog.d("9-11 식사일기 작성여부 조회");
        try {
            long id = System.currentTimeMillis();
            RequestData requestData = new RequestData();
            requestData.requestId = id;
            requestData.requestType = type;
            requestData.requestCode = code;
            requestData.requestMethod = HttpBaseService.TYPE.GET;
            requestData.requestJson = params;
            requestData.requestReturn = true;
            String recordDate = params.getString("recordDate");
            String mealTimeCode = params.getString("mealTimeCode");
            Call<HttpBaseData> call = Http.meal(HttpBaseService.TYPE.GET).recordCheck(
                    Http.headers(context, id, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
                    BaseConstants.API_HOST,
                    recordDate,
                    mealTimeCode);

            if (listener != null) {
                listener.onStart();
            }

            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), 200)) {
                        if (("200").equals(response.body().status)) {
                            if (listener != null) {
                                listener.onSuccess(type, code, desc, response.message());
                            }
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
     * 복약관리 조회 (10-1)
     */
    public void requestMedicineList(final String type, final String code, final String desc, final JSONObject params) {
        MPSLog.d("10-1 복약관리 조회");
        try {
            long requestId = System.currentTimeMillis();
            RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = type;
            requestData.requestCode = code;
            requestData.requestMethod = HttpBaseService.TYPE.GET;
            requestData.requestJson = params;
            requestData.requestReturn = true;
            // This lookup sends no parameters from params, so params is only stored in the request
            // data.
            Call<HttpBaseData> userinfoCall = Http.medicine(HttpBaseService.TYPE.GET).medicineList(
                    Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
                    BaseConstants.API_HOST);

            if (listener != null) {
                listener.onStart();
            }

            userinfoCall.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), 200)) {
                        if (("200").equals(response.body().status)) {
                            if (listener != null) {
                                listener.onSuccess(type, code, desc, response.message());
                            }
                        }
                    } else if (checkResponseCode(response.code(), 204)) {
                        if (listener != null) {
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
     * 복약설정 등록 (10-2)
     *
     * @param params medicineCode, medicineName, controlMedicineTime, alarmYn
     */
    public void requestMedicineInsert(final String type, final String code, final String desc, final JSONObject params) {
        MPSLog.d("10-2 복약설정 등록");
        try {
            long requestId = System.currentTimeMillis();
            RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = type;
            requestData.requestCode = code;
            requestData.requestMethod = HttpBaseService.TYPE.POST;
            requestData.requestJson = params;
            requestData.requestReturn = true;
            String medicineCode = params.getString("medicineCode");
            String medicineName = params.getString("medicineName");
            String controlMedicineTime = params.getString("controlMedicineTime");
            String alarmYn = params.getString("alarmYn");
            // All four fields are read with getString, so each must be present. A missing one
            // stops the request before onStart is called.
            JSONObject jobData = new JSONObject();
            jobData.put("medicineCode", medicineCode);
            jobData.put("medicineName", medicineName);
            jobData.put("controlMedicineTime", controlMedicineTime);
            jobData.put("alarmYn", alarmYn);

            Call<HttpBaseData> userinfoCall = Http.medicine(HttpBaseService.TYPE.POST).medicineInsert(
                    Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
                    BaseConstants.API_HOST,
                    jobData.toString());

            if (listener != null) {
                listener.onStart();
            }

            userinfoCall.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {

                    if (checkResponseCode(response.code(), 200)) {
                        if (("200").equals(response.body().status)) {
                            final String mCode = CommonUtils.getJsonValue(params, "medicineCode", "");
                            final String mName = CommonUtils.getJsonValue(params, "medicineName", "");
                            final String mTime = CommonUtils.getJsonValue(params, "controlMedicineTime", "");
                            // Only the exact string "Y" counts as the alarm being on, and a
                            // missing or empty alarmYn reads as off.
                            final boolean alarm = "Y".equals(CommonUtils.getJsonValue(params, "alarmYn", ""));

                            if (listener != null) {
                                listener.onSuccess(type, code, desc, response.message());
                            }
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

    /**
     * 12-7. 수면 주간 분석
     */
    public void requestReportWeeklySleeps(final String requestType, final String requestCode, final String desc, final JSONObject requestJsonData) {
        MPSLog.d("12-7 수면 주간 분석");
        try {
            // Request ID
            long requestId = System.currentTimeMillis();

            // Request Data
            RequestData requestData = new RequestData();
            // This RequestData records the request id, type, code, method and input JSON. It is
            // filled in here, but only the local variable holds it; the call below does not take
            // it.
            requestData.requestId = requestId;
            requestData.requestType = requestType;
            requestData.requestCode = requestCode;
            requestData.requestMethod = HttpBaseService.TYPE.GET;
            requestData.requestJson = requestJsonData;
            // Marks this request as one that expects a returned result.
            requestData.requestReturn = true;

            // Get Data
            String searchDate = requestJsonData.getString("searchDate");

            // Request
            Call<HttpBaseData> call = Http.report(HttpBaseService.TYPE.GET).reportWeeklySleeps(Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST, searchDate);

            // Called before enqueue, so onStart always comes before the response or failure
            // callback of the same request.
            if (listener != null) {
                listener.onStart();
            }
            // Response
            call.enqueue(new HttpCallback<HttpBaseData>(listener, requestType, requestCode, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    // onSuccess needs two things: an HTTP status of 200, and a body status field
                    // equal to the string "200". An HTTP 200 with any other body status reaches
                    // only super.onResponse.
                    if (checkResponseCode(response.code(), 200)) {
                        if ("200".equals(response.body().status)) {
                            if (listener != null) {
                                listener.onSuccess(type, code, desc, response.message());
                            }
                        }
                    }

                    // Always runs after the local checks, whatever the status code. So onSuccess,
                    // when it fires, comes before any handling done by HttpCallback.
                    super.onResponse(call, response);
                }

                @Override
                public void onFailure(Call<HttpBaseData> call, Throwable t) {
                    // Network and conversion failures are handled entirely by HttpCallback. This
                    // method adds no listener call of its own for them.
                    super.onFailure(call, t);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 12-8. 스트레스 주간 분석
     */
    public void requestReportWeeklyStresses(final String requestType, final String requestCode, final String desc, final JSONObject requestJsonData) {
        MPSLog.d("12-8 스트레스 주간 분석");
        try {
            // Request ID
            long requestId = System.currentTimeMillis();

            // Request Data
            RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = requestType;
            requestData.requestCode = requestCode;
            requestData.requestMethod = HttpBaseService.TYPE.GET;
            requestData.requestJson = requestJsonData;
            requestData.requestReturn = true;

            // Get Data
            String searchDate = requestJsonData.getString("searchDate");

            // Request
            Call<HttpBaseData> call = Http.report(HttpBaseService.TYPE.GET).reportWeeklyStresses(Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST, searchDate);

            if (listener != null) {
                listener.onStart();
            }
            // Response
            call.enqueue(new HttpCallback<HttpBaseData>(listener, requestType, requestCode, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    // Success again needs both HTTP 200 and a body status of "200".
                    if (checkResponseCode(response.code(), 200)) {
                        if ("200".equals(response.body().status)) {
                            if (listener != null) {
                                listener.onSuccess(type, code, desc, response.message());
                            }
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
     * 13-1. 맞춤건강정보 목록
     */
    public void requestHealthInfoList(final String requestType, final String requestCode, final String desc, final JSONObject requestJsonData) {
        MPSLog.d("13-1 맞춤건강정보 목록");
        try {
            // Request ID
            long requestId = System.currentTimeMillis();

            // Request Data
            RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = requestType;
            requestData.requestCode = requestCode;
            requestData.requestMethod = HttpBaseService.TYPE.GET;
            requestData.requestJson = requestJsonData;
            requestData.requestReturn = true;

            // Get Data
            String magazineTypeCode = requestJsonData.getString("magazineTypeCode");

            // Request
            Call<HttpBaseData> call = Http.healthinfo(HttpBaseService.TYPE.GET).healthInfoList(Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST, magazineTypeCode);

            if (listener != null) {
                listener.onStart();
            }
            // Response
            call.enqueue(new HttpCallback<HttpBaseData>(listener, requestType, requestCode, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), 200)) {
                        if ("200".equals(response.body().status)) {
                            if (listener != null) {
                                listener.onSuccess(type, code, desc, response.message());
                            }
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
     * 13-2. 맞춤건강정보 상세
     */
    public void requestHealthInfoView(final String requestType, final String requestCode, final String desc, final JSONObject requestJsonData) {
        MPSLog.d("13-2 맞춤건강정보 상세");
        try {
            // Request ID
            long requestId = System.currentTimeMillis();

            // Request Data
            RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = requestType;
            requestData.requestCode = requestCode;
            requestData.requestMethod = HttpBaseService.TYPE.GET;
            requestData.requestJson = requestJsonData;
            requestData.requestReturn = true;

            // Get Data
            String magazinePk = requestJsonData.getString("magazinePk");

            // Request
            Call<HttpBaseData> call = Http.healthinfo(HttpBaseService.TYPE.GET).healthInfoView(Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST, magazinePk);

            if (listener != null) {
                listener.onStart();
            }
            // Response
            call.enqueue(new HttpCallback<HttpBaseData>(listener, requestType, requestCode, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    // The detail view also handles 204, since an entry with no data comes back
                    // without a body.
                    if (checkResponseCode(response.code(), 200)) {
                        if ("200".equals(response.body().status)) {
                            if (listener != null) {
                                listener.onSuccess(type, code, desc, response.message());
                            }
                        }
                    } else if (checkResponseCode(response.code(), 204)) {
                        if (listener != null) {
                            // The code is passed as a String, for example String.valueOf(204)
                            // gives "204". This matches the String code parameter used by onFail.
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
     * 13-3. 맞춤건강정보 카테고리 목록
     */
    public void requestHealthInfoCateList(final String requestType, final String requestCode, final String desc, final JSONObject requestJsonData) {
        MPSLog.d("13-3 맞춤건강정보 카테고리 목록");
        try {
            // Request ID
            long requestId = System.currentTimeMillis();

            // Request Data
            RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = requestType;
            requestData.requestCode = requestCode;
            requestData.requestMethod = HttpBaseService.TYPE.GET;
            requestData.requestJson = requestJsonData;
            requestData.requestReturn = true;

            // Request
            Call<HttpBaseData> call = Http.healthinfo(HttpBaseService.TYPE.GET).healthInfoCateList(Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST);

            if (listener != null) {
                listener.onStart();
            }
            // Response
            call.enqueue(new HttpCallback<HttpBaseData>(listener, requestType, requestCode, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), 200)) {
                        if ("200".equals(response.body().status)) {
                            if (listener != null) {
                                listener.onSuccess(type, code, desc, response.message());
                            }
                        }
                    } else if (checkResponseCode(response.code(), 204)) {
                        if (listener != null) {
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
     * 14-1. 알림 목록
     */
    public void requestNoticeList(final String requestType, final String requestCode, final String desc, final JSONObject requestJsonData) {
        MPSLog.d("14-1 알림 목록");
        try {
            // Request ID
            long requestId = System.currentTimeMillis();

            // Request Data
            RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = requestType;
            requestData.requestCode = requestCode;
            requestData.requestMethod = HttpBaseService.TYPE.GET;
            requestData.requestJson = requestJsonData;
            requestData.requestReturn = true;

            // Get Data
            String startSeq = requestJsonData.getString("startSeq");
            String limitCnt = requestJsonData.getString("limitCnt");
            // All three keys are required; if any is missing, no request is sent.
            String noticeCateCode = requestJsonData.getString("noticeCateCode");

            // Request
            Call<HttpBaseData> call = Http.notice(HttpBaseService.TYPE.GET).noticeList(Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST, startSeq, limitCnt, noticeCateCode);

            if (listener != null) {
                listener.onStart();
            }
            // Response
            call.enqueue(new HttpCallback<HttpBaseData>(listener, requestType, requestCode, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), 200)) {
                        if ("200".equals(response.body().status)) {
                            if (listener != null) {
                                listener.onSuccess(type, code, desc, response.message());
                            }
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
     * 14-2. 알림 상세
     */
    public void requestNoticeView(final String requestType, final String requestCode, final String desc, final JSONObject requestJsonData) {
        MPSLog.d("14-2 알림 상세");
        try {
            // Request ID
            long requestId = System.currentTimeMillis();

            // Request Data
            RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = requestType;
            requestData.requestCode = requestCode;
            requestData.requestMethod = HttpBaseService.TYPE.GET;
            requestData.requestJson = requestJsonData;
            requestData.requestReturn = true;

            // Get Data
            String noticePk = requestJsonData.getString("noticePk");
            // A notice detail is addressed by both its key and its category code.
            String noticeCateCode = requestJsonData.getString("noticeCateCode");

            // Request
            Call<HttpBaseData> call = Http.notice(HttpBaseService.TYPE.GET).noticeView(Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST, noticePk, noticeCateCode);

            if (listener != null) {
                listener.onStart();
            }
            // Response
            call.enqueue(new HttpCallback<HttpBaseData>(listener, requestType, requestCode, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), 200)) {
                        if ("200".equals(response.body().status)) {
                            if (listener != null) {
                                listener.onSuccess(type, code, desc, response.message());
                            }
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
     * 14-3. 쪽지 삭제(공지사항은 삭제 불가)
     */
    public void requestNoticeDelete(final String requestType, final String requestCode, final String desc, final JSONObject requestJsonData) {
        MPSLog.d("14-3 쪽지 삭제(공지사항은 삭제 불가)");
        try {
            // Request ID
            long requestId = System.currentTimeMillis();

            // Request Data
            RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = requestType;
            requestData.requestCode = requestCode;
            // Marked as DELETE, to match the service built just below.
            requestData.requestMethod = HttpBaseService.TYPE.DELETE;
            requestData.requestJson = requestJsonData;
            requestData.requestReturn = true;

            // Get Data
            String noticePk = requestJsonData.getString("noticePk");

            // Json Assembly
            JSONObject jsonObject = new JSONObject();
            // The DELETE body is a new JSON object that holds only noticePk. Any other keys in
            // requestJsonData are not sent to the server.
            jsonObject.put("noticePk", noticePk);

            // Request
            Call<HttpBaseData> call = Http.notice(HttpBaseService.TYPE.DELETE).noticeDelete(Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST, jsonObject.toString());

            if (listener != null) {
                listener.onStart();
            }
            // Response
            call.enqueue(new HttpCallback<HttpBaseData>(listener, requestType, requestCode, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), 200)) {
                        if ("200".equals(response.body().status)) {
                            if (listener != null) {
                                listener.onSuccess(type, code, desc, response.message());
                            }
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
     * 14-4. 팝업 공지 목록
     */
    public void requestNoticePopupList(final String requestType, final String requestCode, final String desc, final JSONObject requestJsonData) {
        MPSLog.d("14-4 팝업 공지 목록");
        try {
            // Request ID
            long requestId = System.currentTimeMillis();

            // Request
            Call<HttpBaseData> call = Http.notice(HttpBaseService.TYPE.GET).noticePopupList(Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST);

            if (listener != null) {
                listener.onStart();
            }
            // Response
            call.enqueue(new HttpCallback<HttpBaseData>(listener, requestType, requestCode, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    // Unlike the other methods, this one checks only the HTTP code and never reads
                    // the body status. Any 200 response counts as success here.
                    if (response.code() == 200) {
                        // Optional.ofNullable stands in for the usual null check on listener. A
                        // null listener skips onSuccess without throwing.
                        Optional.ofNullable(listener)
                                .ifPresent(listener -> listener.onSuccess(type, code, desc, response.message()));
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
     * 14-5. 팝업 공지 상세
     */
    public void requestNoticePopupView(final String requestType, final String requestCode, final String desc, final JSONObject requestJsonData) {
        MPSLog.d("14-5 쪽지 삭제(공지사항은 삭제 불가)");
        try {
            // Request ID
            long requestId = System.currentTimeMillis();

            // Request
            Call<HttpBaseData> call = Http.notice(HttpBaseService.TYPE.GET).noticePoupView(Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST, requestJsonData.getString("noticePopupPk"));

            if (listener != null) {
                listener.onStart();
            }
            // Response
            call.enqueue(new HttpCallback<HttpBaseData>(listener, requestType, requestCode, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), 200)) {
                        if ("200".equals(response.body().status)) {
                            if (listener != null) {
                                listener.onSuccess(type, code, desc, response.message());
                            }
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
     * 14-6. 팝업 공지 닫기
     */
    public void requestNoticePopupClose(final String requestType, final String requestCode, final String desc, final JSONObject requestJsonData) {
        MPSLog.d("14-6 팝업 공지 닫기");
        try {
            // Request ID
            long requestId = System.currentTimeMillis();

            // Get Data
            String noticePopupPk = requestJsonData.getString("noticePopupPk");

            // Json Assembly
            JSONObject jsonObject = new JSONObject();
            // The PUT body holds only noticePopupPk, taken from the input, for example
            // {"noticePopupPk":"12"}.
            jsonObject.put("noticePopupPk", noticePopupPk);

            // Request
            Call<HttpBaseData> call = Http.notice(HttpBaseService.TYPE.PUT).noticePoupViewClose(Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST, jsonObject.toString());

            if (listener != null) {
                listener.onStart();
            }
            // Response
            call.enqueue(new HttpCallback<HttpBaseData>(listener, requestType, requestCode, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), 200)) {
                        if ("200".equals(response.body().status)) {
                            if (listener != null) {
                                listener.onSuccess(type, code, desc, response.message());
                            }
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
     * 14-7. 구독 이벤트 조회
     */
    public void requestEventSubscriptionView(final String requestType, final String requestCode, final String desc, final JSONObject requestJsonData) {
        MPSLog.d("14-7 구독 이벤트 조회");
        try {
            // Request ID
            long requestId = System.currentTimeMillis();

            // Request Data
            RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = requestType;
            requestData.requestCode = requestCode;
            requestData.requestMethod = HttpBaseService.TYPE.GET;
            requestData.requestJson = requestJsonData;
            requestData.requestReturn = true;

            // Request
            Call<HttpBaseData> call = Http.notice(HttpBaseService.TYPE.GET).noticeEventSubscriptionView(Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST);

            if (listener != null) {
                listener.onStart();
            }
            // Response
            call.enqueue(new HttpCallback<HttpBaseData>(listener, requestType, requestCode, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), 200)) {
                        if ("200".equals(response.body().status)) {
                            if (listener != null) {
                                listener.onSuccess(type, code, desc, response.message());
                            }
                        }
                    } else if (checkResponseCode(response.code(), 204)) {
                        if (listener != null) {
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
     * 15-1. 서비스 이용안내 목록
     */
    public void requestServiceList(final String requestType, final String requestCode, final String desc, final JSONObject requestJsonData) {
        MPSLog.d("15-1 서비스 이용안내 목록");
        try {
            // Request ID
            long requestId = System.currentTimeMillis();

            // Request Data
            RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = requestType;
            requestData.requestCode = requestCode;
            requestData.requestMethod = HttpBaseService.TYPE.GET;
            requestData.requestJson = requestJsonData;
            requestData.requestReturn = true;

            // Request
            Call<HttpBaseData> call = Http.service(HttpBaseService.TYPE.GET).serviceList(Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST);

            if (listener != null) {
                listener.onStart();
            }
            // Response
            call.enqueue(new HttpCallback<HttpBaseData>(listener, requestType, requestCode, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), 200)) {
                        if ("200".equals(response.body().status)) {
                            if (listener != null) {
                                listener.onSuccess(type, code, desc, response.message());
                            }
                        }
                    } else if (checkResponseCode(response.code(), 204)) {
                        if (listener != null) {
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

	/**
	 * Reads "genomeKitId" from jsonObject. If that key is missing, getString throws, the catch
	 * below only prints it, and neither the request nor onStart happens.
	 */
	public void requestMyGenomeResultList(final String type, final String code, final String desc, JSONObject jsonObject) {
		MPSLog.d("23-2 마크로젠 유전자분석 결과 조회");

		try {
			// The request id is the current time in milliseconds. It goes into the headers built
			// below.
			long requestId = System.currentTimeMillis();

			RequestData requestData = new RequestData();
			requestData.requestId = requestId;
			requestData.requestType = type;
			requestData.requestCode = code;
			requestData.requestMethod = HttpBaseService.TYPE.GET;
			requestData.requestJson = jsonObject;
			requestData.requestReturn = true;

			String genomeKitId = jsonObject.getString("genomeKitId");

			Call<HttpBaseData> httpCall = Http.myGenome(HttpBaseService.TYPE.GET).myGenomeResultList(
					Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
					BaseConstants.API_HOST,
					genomeKitId);


			// onStart is reached only when every key was read and the call was built, so a thrown
			// exception above never leaves the listener in a started state.
			if (listener != null) {
				listener.onStart();
			}

			// Success is reported only when the HTTP code is 200 and the body status is the string
			// "200". Every other outcome goes only through the base handler.
			httpCall.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
				@Override
				public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
					if (checkResponseCode(response.code(), 200)) {
						HttpBaseData httpBaseData = response.body();
						if ("200".equals(httpBaseData.status)) {
							MPSLog.d("-----> " + response.message());
							if (listener != null) {
								listener.onSuccess(type, code, desc, response.message());
							}

						}
					}

					// The base handler runs after the success branch as well, so the listener may
					// hear from both.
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
	 * Same flow as the result list, for one kit: "genomeKitId" is required and is passed as the
	 * path value.
	 */
	public void requestMyGenomeResultDetailView(final String type, final String code, final String desc, JSONObject jsonObject) {
		MPSLog.d("23-3 마크로젠 유전자분석 결과 상세 조회");

		try {
			long requestId = System.currentTimeMillis();

			RequestData requestData = new RequestData();
			requestData.requestId = requestId;
			requestData.requestType = type;
			requestData.requestCode = code;
			requestData.requestMethod = HttpBaseService.TYPE.GET;
			requestData.requestJson = jsonObject;
			requestData.requestReturn = true;

			String genomeKitId = jsonObject.getString("genomeKitId");

			Call<HttpBaseData> httpCall = Http.myGenome(HttpBaseService.TYPE.GET).myGenomeResultDetailView(
					Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
					BaseConstants.API_HOST,
					genomeKitId);


			if (listener != null) {
				listener.onStart();
			}

			httpCall.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
				@Override
				public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
					if (checkResponseCode(response.code(), 200)) {
						HttpBaseData httpBaseData = response.body();
						if ("200".equals(httpBaseData.status)) {
							MPSLog.d("-----> " + response.message());
							if (listener != null) {
								listener.onSuccess(type, code, desc, response.message());
							}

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
	 * jsonObject is not read here. The request carries only headers and host.
	 */
	public void requestMyGenomeSurveyCheck(final String type, final String code, final String desc, JSONObject jsonObject) {
		MPSLog.d("23-4 미응답 설문 존재여부 체크");

		try {
			long requestId = System.currentTimeMillis();

			RequestData requestData = new RequestData();
			requestData.requestId = requestId;
			requestData.requestType = type;
			requestData.requestCode = code;
			requestData.requestMethod = HttpBaseService.TYPE.GET;
			requestData.requestReturn = true;

			Call<HttpBaseData> httpCall = Http.myGenome(HttpBaseService.TYPE.GET).myGenomeSurveyCheck(
					Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
					BaseConstants.API_HOST);


			if (listener != null) {
				listener.onStart();
			}

			httpCall.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
				@Override
				public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
					// Only the HTTP status decides here; the base handler is not called
					if (checkResponseCode(response.code(), 200)) {
						// Success carries an empty message, so callers get no body content from
						// this check.
						if (listener != null) {
							listener.onSuccess(type, code, desc, "");
						}
					} else {
						if (listener != null) {
							listener.onFail(type, code, desc, "");
						}
					}
				}

				@Override
				public void onFailure(Call<HttpBaseData> call, Throwable t) {
					MPSLog.e("=======================>>>>>>>>>> " + t.getLocalizedMessage());

					super.onFailure(call, t);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * jsonObject is not sent. Only headers and host reach the server.
	 */
	public void requestMyGenomeSurveyQuestionList(final String type, final String code, final String desc, JSONObject jsonObject) {
		MPSLog.d("23-5 설문 내용 정보 조회 (설문 응답전)");

		try {
			long requestId = System.currentTimeMillis();

			RequestData requestData = new RequestData();
			requestData.requestId = requestId;
			requestData.requestType = type;
			requestData.requestCode = code;
			requestData.requestMethod = HttpBaseService.TYPE.GET;
			requestData.requestJson = jsonObject;
			requestData.requestReturn = true;

			Call<HttpBaseData> httpCall = Http.myGenome(HttpBaseService.TYPE.GET).myGenomeSurveyQuestionList(
					Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
					BaseConstants.API_HOST);


			if (listener != null) {
				listener.onStart();
			}

			httpCall.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
				@Override
				public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
					if (checkResponseCode(response.code(), 200)) {
						HttpBaseData httpBaseData = response.body();
						if ("200".equals(httpBaseData.status)) {
							MPSLog.d("-----> " + response.message());
							if (listener != null) {
								listener.onSuccess(type, code, desc, response.message());
							}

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
	 * The whole jsonObject is posted as a JSON string. No key is checked on the client.
	 */
	public void requestMyGenomeSurveyAnswers(final String type, final String code, final String desc, JSONObject jsonObject) {
		MPSLog.d("23-6 설문 응답 내용 저장");

		try {

			long requestId = System.currentTimeMillis();

			Call<HttpBaseData> httpCall = Http.myGenome(HttpBaseService.TYPE.POST).myGenomeSurveyAnswers(
					Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
					BaseConstants.API_HOST,
					jsonObject.toString());


			if (listener != null) {
				listener.onStart();
			}

			httpCall.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
				@Override
				public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
					if (checkResponseCode(response.code(), 200)) {
						HttpBaseData httpBaseData = response.body();
						if ("200".equals(httpBaseData.status)) {
							if (listener != null) {
								listener.onSuccess(type, code, desc, response.message());
							}
						}
					} else if (checkResponseCode(response.code(), 409)) {
						if (listener != null) {
							listener.onFail(type, code, String.valueOf(409), context.getString(R.string.text_member_phone_number_already_used));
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

	public void requestMyGenomeContentList(final String type, final String code, final String desc, JSONObject jsonObject) {
		MPSLog.d("23-7 유전자분석 컨텐츠 목록");

		try {
			long requestId = System.currentTimeMillis();

			RequestData requestData = new RequestData();
			requestData.requestId = requestId;
			requestData.requestType = type;
			requestData.requestCode = code;
			requestData.requestMethod = HttpBaseService.TYPE.GET;
			requestData.requestJson = jsonObject;
			requestData.requestReturn = true;

			Call<HttpBaseData> httpCall = Http.myGenome(HttpBaseService.TYPE.GET).myGenomeContentList(
					Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
					BaseConstants.API_HOST);


			if (listener != null) {
				listener.onStart();
			}

			httpCall.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
				@Override
				public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
					if (checkResponseCode(response.code(), 200)) {
						HttpBaseData httpBaseData = response.body();
						if ("200".equals(httpBaseData.status)) {
							MPSLog.d("-----> " + response.message());
							if (listener != null) {
								listener.onSuccess(type, code, desc, response.message());
							}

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
	 * "startSeq", "limitCnt" and "inquiryCateCode" are all required and are sent as strings, for
	 * example "0", "20". A missing one aborts before onStart.
	 */
	public void requestHealthClinicList(final String type, final String code, final String desc, JSONObject jsonObject) {
		MPSLog.d("24-1 건강상담소 > 게시글 목록조회 (전문가상담 및 세닥쪽지)");

		try {

			long requestId = System.currentTimeMillis();

			RequestData requestData = new RequestData();
			requestData.requestId = requestId;
			requestData.requestType = type;
			requestData.requestCode = code;
			requestData.requestMethod = HttpBaseService.TYPE.GET;
			requestData.requestJson = jsonObject;
			requestData.requestReturn = true;

			String startSeq = jsonObject.getString("startSeq");
			String limitCnt = jsonObject.getString("limitCnt");
			String inquiryCateCode = jsonObject.getString("inquiryCateCode");

			Call<HttpBaseData> httpCall = Http.healthClinic(HttpBaseService.TYPE.GET).healthClinicList(
					Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
					BaseConstants.API_HOST,
					startSeq,
					limitCnt,
					inquiryCateCode);


			if (listener != null) {
				listener.onStart();
			}

			httpCall.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
				@Override
				public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
					if (checkResponseCode(response.code(), 200)) {
						HttpBaseData httpBaseData = response.body();
						if ("200".equals(httpBaseData.status)) {
							if (listener != null) {
								listener.onSuccess(type, code, desc, response.message());
							}

						}
					} else if (checkResponseCode(response.code(), 204)) {
						if (listener != null) {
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
	 * Requires "inquiryPk", which is sent as the path value of the detail request.
	 */
	public void requestHealthClinicView(final String type, final String code, final String desc, JSONObject jsonObject) {
		MPSLog.d("24-2 건강상담소 > 전문가상담 상세보기");

		try {
			long requestId = System.currentTimeMillis();

			RequestData requestData = new RequestData();
			requestData.requestId = requestId;
			requestData.requestType = type;
			requestData.requestCode = code;
			requestData.requestMethod = HttpBaseService.TYPE.GET;
			requestData.requestJson = jsonObject;
			requestData.requestReturn = true;

			String inquiryPk = jsonObject.getString("inquiryPk");

			Call<HttpBaseData> httpCall = Http.healthClinic(HttpBaseService.TYPE.GET).healthClinicView(
					Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
					BaseConstants.API_HOST,
					inquiryPk);


			if (listener != null) {
				listener.onStart();
			}

			httpCall.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
				@Override
				public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
					if (checkResponseCode(response.code(), 200)) {
						HttpBaseData httpBaseData = response.body();
						if ("200".equals(httpBaseData.status)) {
							if (listener != null) {
								listener.onSuccess(type, code, desc, response.message());
							}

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
	 * Sends an inquiry as multipart. The text fields always go in paramItem. Images, thumbnails
	 * and the voice file go in as file parts only when they apply.
	 */
	public void requestHealthClinicInsert(final String type, final String code, final String desc, JSONObject jsonObject) {
		MPSLog.d("24-3 전문가상담소 > 전문가상담 등록");

		try {

			long requestId = System.currentTimeMillis();

			RequestData requestData = new RequestData();
			requestData.requestId = requestId;
			requestData.requestType = type;
			requestData.requestCode = code;
			requestData.requestMethod = HttpBaseService.TYPE.POST;
			requestData.requestJson = jsonObject;
			requestData.requestReturn = true;

			// The three text fields are read first. Each image and thumbnail key, and
			// "inquiryVoiceFile", must also be present, even when empty.
			String inquiryMethodCode = jsonObject.getString("inquiryMethodCode");
			String inquiryCateCode = jsonObject.getString("inquiryCateCode");
			String inquiryContents = jsonObject.getString("inquiryContents");
			// Required keys: a missing one aborts the request
			jsonObject.getString("inquiryAttachImage1");
			jsonObject.getString("inquiryAttachImage2");
			jsonObject.getString("inquiryAttachImage3");
			jsonObject.getString("inquiryAttachThumbImage1");
			jsonObject.getString("inquiryAttachThumbImage2");
			jsonObject.getString("inquiryAttachThumbImage3");
			String inquiryVoiceFile = jsonObject.getString("inquiryVoiceFile");

			Map<String, RequestBody> paramItem = new HashMap<>();
			paramItem.put("inquiryMethodCode", toRequestBody(inquiryMethodCode));
			paramItem.put("inquiryCateCode", toRequestBody(inquiryCateCode));
			paramItem.put("inquiryContents", toRequestBody(inquiryContents));

			ArrayList<MultipartBody.Part> attachImageParts = new ArrayList<>();

			// Checks slots 1 to 3. The thumbnail part is added only together with its original, so
			// the parts always come in pairs, tagged "org" and "thumb".
			for (int i = 1; i < 4; i++) {
				String key = "inquiryAttachImage" + i;
				String thumbKey = "inquiryAttachThumbImage" + i;

				if (isImageExist(jsonObject.getString(key))) {
					attachImageParts.add(createMediaPart(key, jsonObject.getString(key), "org"));
					attachImageParts.add(createMediaPart(thumbKey, jsonObject.getString(thumbKey), "thumb"));
				}
			}

			// The voice file is attached only when inquiryMethodCode is "1702". Other codes ignore
			// "inquiryVoiceFile".
			if (inquiryMethodCode.equals("1702")) {
				if (!"".equals(inquiryVoiceFile)) {
					// Keeps the directory of the voice file. For example, "/x/cache/rec.m4a" gives
					// "/x/cache".
					tmpVoiceFilePath = inquiryVoiceFile.substring(0, inquiryVoiceFile.lastIndexOf("/"));
				}

				// The part is named after the file's own name, for example "rec.m4a", under the
				// form key "inquiryVoiceFile".
				RequestBody namePart = RequestBody.create(MediaType.parse("file/*"), new File(inquiryVoiceFile));
				attachImageParts.add(MultipartBody.Part.createFormData("inquiryVoiceFile", new File(inquiryVoiceFile).getName(), namePart));
			}

			Call<HttpBaseData> httpCall = null;

			// With no file parts, the overload without a parts list is used. Otherwise both the
			// fields and the parts are sent.
			if (attachImageParts.size() == 0) {
				httpCall = Http.healthClinic(HttpBaseService.TYPE.POST).healthClinicInsert(
						Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
						BaseConstants.API_HOST,
						paramItem);
			} else {
				httpCall = Http.healthClinic(HttpBaseService.TYPE.POST).healthClinicInsert(
						Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
						BaseConstants.API_HOST,
						paramItem,
						attachImageParts);
			}

			if (listener != null) {
				listener.onStart();
			}

			httpCall.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
				@Override
				public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
					if (checkResponseCode(response.code(), 200)) {
						HttpBaseData httpBaseData = response.body();
						if ("200".equals(httpBaseData.status)) {
							// Remove the temporary voice and image files from the cache
							File cacheDir = context.getCacheDir();
							File[] files = cacheDir.listFiles();

							for (File file : files) {
								// Voice recordings are matched only by the "m4a" name ending.
								if (file.getName().endsWith("m4a")) {
									if (file.delete()) {
										MPSLog.d("temp image delete success");
									} else {
										MPSLog.d("temp image delete fail");
									}
								}

								// Images are deleted only when the name starts with "org_" or
								// "thumb_" and ends with "jpg". Other cache files are left alone.
								if (file.getName().startsWith("org_") || file.getName().startsWith("thumb_")) {
									if (file.getName().endsWith("jpg")) {
										if (file.delete()) {
											MPSLog.d("temp image delete success");
										} else {
											MPSLog.d("temp image delete fail");
										}
									}
								}
							}

							// The listener is told of success only after cleanup, so it sees the
							// cache already emptied.
							if (listener != null) {
								listener.onSuccess(type, code, desc, response.message());
							}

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
	 * Rates an answer with a PUT request. Only "answerPk" and "answerGradeValue" are forwarded,
	 * and any other keys in jsonObject are dropped.
	 */
	public void requestHealthClinicEvaluate(final String type, final String code, final String desc, JSONObject jsonObject) {
		MPSLog.d("24-4 건강상담소 > 전문가상담 답변 > 별점 평가");

		try {

			long requestId = System.currentTimeMillis();

			RequestData requestData = new RequestData();
			requestData.requestId = requestId;
			requestData.requestType = type;
			requestData.requestCode = code;
			requestData.requestMethod = HttpBaseService.TYPE.PUT;
			requestData.requestJson = jsonObject;
			requestData.requestReturn = true;

			// Without "answerPk" the method returns silently. No onStart and no callback is made,
			// so the caller gets no signal at all.
			if (!jsonObject.has("answerPk")) {
				return;
			}
			String answerPk = jsonObject.getString("answerPk");
			// "answerGradeValue" is required once "answerPk" exists. If it is missing, the
			// exception is caught and nothing is sent.
			String answerGradeValue = jsonObject.getString("answerGradeValue");

			// A fresh object is built so that the body holds exactly these two keys, both as
			// strings.
			JSONObject newJsonObject = new JSONObject();
			newJsonObject.put("answerPk", answerPk);
			newJsonObject.put("answerGradeValue", answerGradeValue);

			Call<HttpBaseData> httpCall = Http.healthClinic(HttpBaseService.TYPE.PUT).healthClinicEvaluate(
					Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
					BaseConstants.API_HOST,
					newJsonObject.toString());


			if (listener != null) {
				listener.onStart();
			}

			httpCall.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
				@Override
				public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
					if (checkResponseCode(response.code(), 200)) {
						HttpBaseData httpBaseData = response.body();
						if ("200".equals(httpBaseData.status)) {
							if (listener != null) {
								listener.onSuccess(type, code, desc, response.message());
							}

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
     * 24 건강상담소
     */
    public void requestHealthClinicCategory(final String type, final String code, final String desc, final JSONObject requestJson) {
        // Fetches the health clinic category list. A 204 reply is reported as a failure with the
        // no-data message, not as an empty success.
        MPSLog.d("24-5 건강상담소 > 카테고리 목록");
        try {
            // The current time in milliseconds serves as the request id passed into the headers.
            // Two requests started in the same millisecond get the same id.
            long requestId = System.currentTimeMillis();
            final RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = type;
            requestData.requestCode = code;
            requestData.requestMethod = HttpBaseService.TYPE.GET;
            requestData.requestJson = requestJson;
            requestData.requestReturn = true;
            // The same partner code, "3801" and service code are used for every endpoint in this
            // class, so a change here belongs in all methods.
            Call<HttpBaseData> call = Http.healthClinic(HttpBaseService.TYPE.GET).healthClinicCategory(
                    Http.headers(context, requestId, true,
                            Http.getHeader(context
                                    , BaseConstants.APP_PARTNER_CODE
                                    , "3801"
                                    , BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST);
            // onStart is sent before enqueue, so the listener always sees it before any success or
            // failure callback for this request.
            if (listener != null) {
                listener.onStart();
            }
            // HttpCallback receives the same listener, type and code, so its base handling reports
            // to the same listener as the overrides.
            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    // Success needs two checks: the HTTP code must be 200, and the status string
                    // in the body must equal "200". An HTTP 200 with any other body status gives
                    // no onSuccess from this override.
                    if (checkResponseCode(response.code(), HttpURLConnection.HTTP_OK)) {
                        // The comparison is made on the literal string, so a status of "200"
                        // matches but a numeric or padded value does not.
                        if ("200".equals(response.body().status)) {
                            if (listener != null)
                                listener.onSuccess(type, code, desc, response.message());
                        }
                    } else if (checkResponseCode(response.code(), HttpURLConnection.HTTP_NO_CONTENT)) {
                        if (listener != null)
                            listener.onFail(type, code, String.valueOf(HttpURLConnection.HTTP_NO_CONTENT)
                                    , context.getString(R.string.text_error_no_data_204));
                    }
                    // The base handler is called after the branches above, so on a 200 or 204 the
                    // listener may be notified here first and by the base class afterwards.
                    super.onResponse(call, response);
                }

                @Override
                public void onFailure(Call<HttpBaseData> call, Throwable t) {
                    // Transport failures go entirely to the base class, and no extra listener call
                    // is made here.
                    super.onFailure(call, t);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 24 건강상담소
     */
    public void requestHealthClinicNote(final String type, final String code, final String desc, final JSONObject requestJson) {
        // Opens one health clinic note. Unlike the list calls, this handler has no 204 branch, so
        // an empty reply is left to the base class.
        MPSLog.d("24-6 건강상담소 > 세닥쪽지 상세보기");
        try {
            long requestId = System.currentTimeMillis();
            final RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = type;
            requestData.requestCode = code;
            requestData.requestMethod = HttpBaseService.TYPE.GET;
            requestData.requestJson = requestJson;
            requestData.requestReturn = true;
            // getString throws JSONException when "notePk" is missing or null, and the catch below
            // absorbs it. The listener then gets neither onStart nor any result.
            String notePk = requestJson.getString("notePk"); // 쪽지 번호
            // notePk is passed as an extra argument to the service method, alongside the headers
            // and host.
            Call<HttpBaseData> call = Http.healthClinic(HttpBaseService.TYPE.GET).healthClinicNote(
                    Http.headers(context, requestId, true,
                            Http.getHeader(context
                                    , BaseConstants.APP_PARTNER_CODE
                                    , "3801"
                                    , BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST, notePk);
            if (listener != null) {
                listener.onStart();
            }
            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), HttpURLConnection.HTTP_OK)) {
                        if ("200".equals(response.body().status)) {
                            if (listener != null)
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
     * 25 세닥 저널
     */
    public void requestJournalLatestList(final String type, final String code, final String desc, final JSONObject requestJson) {
        // Fetches the journal's weekly must-read list. Its response mapping matches the category
        // list: 200 with body status "200" gives success, 204 gives the no-data failure.
        MPSLog.d("25-1 세닥 저널 > 금주 필독 컨텐츠 리스트");
        try {
            long requestId = System.currentTimeMillis();
            final RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = type;
            requestData.requestCode = code;
            requestData.requestMethod = HttpBaseService.TYPE.GET;
            requestData.requestJson = requestJson;
            requestData.requestReturn = true;
            Call<HttpBaseData> call = Http.journal(HttpBaseService.TYPE.GET).journalLatestList(
                    Http.headers(context, requestId, true,
                            Http.getHeader(context
                                    , BaseConstants.APP_PARTNER_CODE
                                    , "3801"
                                    , BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST);
            if (listener != null) {
                listener.onStart();
            }
            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), HttpURLConnection.HTTP_OK)) {
                        if ("200".equals(response.body().status)) {
                            if (listener != null)
                                listener.onSuccess(type, code, desc, response.message());
                        }
                    } else if (checkResponseCode(response.code(), HttpURLConnection.HTTP_NO_CONTENT)) {
                        if (listener != null)
                            listener.onFail(type, code, String.valueOf(HttpURLConnection.HTTP_NO_CONTENT)
                                    , context.getString(R.string.text_error_no_data_204));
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
     * 25 세닥 저널
     */
    public void requestJournalTagList(final String type, final String code, final String desc, final JSONObject requestJson) {
        // Fetches the journal tag filter list. It takes no parameters from requestJson.
        MPSLog.d("25-2 세닥 저널 > 태그 필터 목록");
        try {
            long requestId = System.currentTimeMillis();
            final RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = type;
            requestData.requestCode = code;
            requestData.requestMethod = HttpBaseService.TYPE.GET;
            requestData.requestJson = requestJson;
            requestData.requestReturn = true;
            Call<HttpBaseData> call = Http.journal(HttpBaseService.TYPE.GET).journalTagList(
                    Http.headers(context, requestId, true,
                            Http.getHeader(context
                                    , BaseConstants.APP_PARTNER_CODE
                                    , "3801"
                                    , BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST);
            if (listener != null) {
                listener.onStart();
            }
            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), HttpURLConnection.HTTP_OK)) {
                        if ("200".equals(response.body().status)) {
                            if (listener != null)
                                listener.onSuccess(type, code, desc, response.message());
                        }
                    } else if (checkResponseCode(response.code(), HttpURLConnection.HTTP_NO_CONTENT)) {
                        if (listener != null)
                            listener.onFail(type, code, String.valueOf(HttpURLConnection.HTTP_NO_CONTENT)
                                    , context.getString(R.string.text_error_no_data_204));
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
     * 25 세닥 저널
     */
    public void requestJournalList(final String type, final String code, final String desc, final JSONObject requestJson) {
        // Fetches journal contents filtered by tags. It needs "tagPkStr" in requestJson.
        MPSLog.d("25-3 세닥 저널 > 컨텐츠 목록");
        try {
            long requestId = System.currentTimeMillis();
            final RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = type;
            requestData.requestCode = code;
            requestData.requestMethod = HttpBaseService.TYPE.GET;
            requestData.requestJson = requestJson;
            requestData.requestReturn = true;
            // A missing "tagPkStr" ends the method in the catch block before onStart, so the
            // caller hears nothing back.
            String tagPkStr = requestJson.getString("tagPkStr"); // 태그 번호
            Call<HttpBaseData> call = Http.journal(HttpBaseService.TYPE.GET).journalList(
                    Http.headers(context, requestId, true,
                            Http.getHeader(context
                                    , BaseConstants.APP_PARTNER_CODE
                                    , "3801"
                                    , BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST, tagPkStr);
            if (listener != null) {
                listener.onStart();
            }
            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), HttpURLConnection.HTTP_OK)) {
                        if ("200".equals(response.body().status)) {
                            if (listener != null)
                                listener.onSuccess(type, code, desc, response.message());
                        }
                    } else if (checkResponseCode(response.code(), HttpURLConnection.HTTP_NO_CONTENT)) {
                        if (listener != null)
                            listener.onFail(type, code, String.valueOf(HttpURLConnection.HTTP_NO_CONTENT)
                                    , context.getString(R.string.text_error_no_data_204));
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
     * 25 세닥 저널
     */
    public void requestJournalTagFilterView(final String type, final String code, final String desc, final JSONObject requestJson) {
        // Fetches the tag filter detail. requestJson is only recorded here, not read.
        MPSLog.d("25-4 세닥 저널 > 태그 필터 상세");
        try {
            long requestId = System.currentTimeMillis();
            final RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = type;
            requestData.requestCode = code;
            requestData.requestMethod = HttpBaseService.TYPE.GET;
            requestData.requestJson = requestJson;
            requestData.requestReturn = true;
            Call<HttpBaseData> call = Http.journal(HttpBaseService.TYPE.GET).journalTagFilterView(
                    Http.headers(context, requestId, true,
                            Http.getHeader(context
                                    , BaseConstants.APP_PARTNER_CODE
                                    , "3801"
                                    , BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST);
            if (listener != null) {
                listener.onStart();
            }
            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), HttpURLConnection.HTTP_OK)) {
                        if ("200".equals(response.body().status)) {
                            if (listener != null)
                                listener.onSuccess(type, code, desc, response.message());
                        }
                    } else if (checkResponseCode(response.code(), HttpURLConnection.HTTP_NO_CONTENT)) {
                        if (listener != null)
                            listener.onFail(type, code, String.valueOf(HttpURLConnection.HTTP_NO_CONTENT)
                                    , context.getString(R.string.text_error_no_data_204));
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
     * 25 세닥 저널
     */
    public void requestJournalTagFilterSave(final String type, final String code, final String desc, final JSONObject requestJson) {
        // Saves the tag filter with POST. Both the RequestData method and the Http.journal type
        // must stay POST together.
        MPSLog.d("25-5 세닥 저널 > 태그 필터 저장");
        try {
            long requestId = System.currentTimeMillis();
            final RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = type;
            requestData.requestCode = code;
            requestData.requestMethod = HttpBaseService.TYPE.POST;
            requestData.requestJson = requestJson;
            requestData.requestReturn = true;
            // The value is read as a string and sent back unchanged, so whatever separator the
            // caller uses within it reaches the server as is.
            String tagPkStr = requestJson.getString("tagPkStr"); // 태그 번호
            // The body is a new JSON object holding only tagPkStr. Other keys in requestJson are
            // not forwarded.
            JSONObject returnJson = new JSONObject();
            returnJson.put("tagPkStr", tagPkStr);
            // The body is passed as a serialised JSON string, not as the JSONObject itself.
            Call<HttpBaseData> call = Http.journal(HttpBaseService.TYPE.POST).journalTagFilterSave(
                    Http.headers(context, requestId, true,
                            Http.getHeader(context
                                    , BaseConstants.APP_PARTNER_CODE
                                    , "3801"
                                    , BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST, returnJson.toString());
            if (listener != null) {
                listener.onStart();
            }
            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), HttpURLConnection.HTTP_OK)) {
                        if ("200".equals(response.body().status)) {
                            if (listener != null)
                                listener.onSuccess(type, code, desc, response.message());
                        }
                    } else if (checkResponseCode(response.code(), HttpURLConnection.HTTP_NO_CONTENT)) {
                        if (listener != null)
                            listener.onFail(type, code, String.valueOf(HttpURLConnection.HTTP_NO_CONTENT)
                                    , context.getString(R.string.text_error_no_data_204));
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
     * 25 세닥 저널
     */
    public void requestJournalView(final String type, final String code, final String desc, final JSONObject requestJson) {
        // Fetches one journal content item identified by "contentsCode".
        MPSLog.d("25-6 세닥 저널 > 컨텐츠 상세");
        try {
            long requestId = System.currentTimeMillis();
            final RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = type;
            requestData.requestCode = code;
            requestData.requestMethod = HttpBaseService.TYPE.GET;
            requestData.requestJson = requestJson;
            requestData.requestReturn = true;
            // A missing "contentsCode" throws here and the request is never sent.
            String contentsCode = requestJson.getString("contentsCode"); // 컨텐츠 번호
            Call<HttpBaseData> call = Http.journal(HttpBaseService.TYPE.GET).journalView(
                    Http.headers(context, requestId, true,
                            Http.getHeader(context
                                    , BaseConstants.APP_PARTNER_CODE
                                    , "3801"
                                    , BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST, contentsCode);
            if (listener != null) {
                listener.onStart();
            }
            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), HttpURLConnection.HTTP_OK)) {
                        if ("200".equals(response.body().status)) {
                            if (listener != null)
                                listener.onSuccess(type, code, desc, response.message());
                        }
                    } else if (checkResponseCode(response.code(), HttpURLConnection.HTTP_NO_CONTENT)) {
                        if (listener != null)
                            listener.onFail(type, code, String.valueOf(HttpURLConnection.HTTP_NO_CONTENT)
                                    , context.getString(R.string.text_error_no_data_204));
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
     * 25 세닥 저널
     */
    public void requestJournalFavoriteInsert(final String type, final String code, final String desc, final JSONObject requestJson) {
        // Adds a content item to the journal favourites with POST. The body contains only
        // contentsCode.
        MPSLog.d("25-7 세닥 저널 > 컨텐츠 보관함 등록");
        try {
            long requestId = System.currentTimeMillis();
            final RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = type;
            requestData.requestCode = code;
            requestData.requestMethod = HttpBaseService.TYPE.POST;
            requestData.requestJson = requestJson;
            requestData.requestReturn = true;
            // This is read with getString, so a numeric value in requestJson comes back in string
            // form.
            String contentsCode = requestJson.getString("contentsCode"); // 컨텐츠 번호
            JSONObject returnJson = new JSONObject();
            // Only this single key is sent, whatever else requestJson holds.
            returnJson.put("contentsCode", contentsCode);
            Call<HttpBaseData> call = Http.journal(HttpBaseService.TYPE.POST).journalFavoriteInsert(
                    Http.headers(context, requestId, true,
                            Http.getHeader(context
                                    , BaseConstants.APP_PARTNER_CODE
                                    , "3801"
                                    , BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST, returnJson.toString());
            if (listener != null) {
                listener.onStart();
            }
            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), HttpURLConnection.HTTP_OK)) {
                        if ("200".equals(response.body().status)) {
                            if (listener != null)
                                listener.onSuccess(type, code, desc, response.message());
                        }
                    } else if (checkResponseCode(response.code(), HttpURLConnection.HTTP_NO_CONTENT)) {
                        if (listener != null)
                            listener.onFail(type, code, String.valueOf(HttpURLConnection.HTTP_NO_CONTENT)
                                    , context.getString(R.string.text_error_no_data_204));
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
     * 25 세닥 저널
     */
    public void requestJournalFavoriteDelete(final String type, final String code, final String desc, final JSONObject requestJson) {
        // Removes a content item from the favourites with DELETE and a JSON body holding
        // contentsCode. This method logs no start line, and its handler has no 204 branch.
        try {
            long requestId = System.currentTimeMillis();
            final RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = type;
            requestData.requestCode = code;
            // The DELETE type is set both here and in Http.journal, and the two must match.
            requestData.requestMethod = HttpBaseService.TYPE.DELETE;
            requestData.requestJson = requestJson;
            requestData.requestReturn = true;
            String contentsCode = requestJson.getString("contentsCode"); // 컨텐츠 번호
            JSONObject returnJson = new JSONObject();
            returnJson.put("contentsCode", contentsCode);
            // The body string is passed to the DELETE service method, which carries contentsCode
            // in the request body.
            Call<HttpBaseData> call = Http.journal(HttpBaseService.TYPE.DELETE).journalFavoriteDelete(
                    Http.headers(context, requestId, true,
                            Http.getHeader(context
                                    , BaseConstants.APP_PARTNER_CODE
                                    , "3801"
                                    , BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST, returnJson.toString());
            if (listener != null) {
                listener.onStart();
            }
            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    // Only HTTP 200 with body status "200" reports success here. A 204 reply gets
                    // no onFail from this override.
                    if (checkResponseCode(response.code(), HttpURLConnection.HTTP_OK)) {
                        if ("200".equals(response.body().status)) {
                            if (listener != null)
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
     * 25 세닥 저널
     */
    public void requestJournalFavoriteList(final String type, final String code, final String desc, final JSONObject requestJson) {
        // Fetches the journal favourites list. A 204 reply is reported as a no-data failure, so
        // callers must treat that failure as an empty list.
        MPSLog.d("25-9 세닥 저널 > 컨텐츠 보관함 목록");
        try {
            long requestId = System.currentTimeMillis();
            final RequestData requestData = new RequestData();
            requestData.requestId = requestId;
            requestData.requestType = type;
            requestData.requestCode = code;
            requestData.requestMethod = HttpBaseService.TYPE.GET;
            requestData.requestJson = requestJson;
            requestData.requestReturn = true;
            // No parameters from requestJson are sent, so the server works out the list from the
            // headers alone.
            Call<HttpBaseData> call = Http.journal(HttpBaseService.TYPE.GET).journalFavoriteList(
                    Http.headers(context, requestId, true,
                            Http.getHeader(context
                                    , BaseConstants.APP_PARTNER_CODE
                                    , "3801"
                                    , BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST);
            if (listener != null) {
                listener.onStart();
            }
            call.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), HttpURLConnection.HTTP_OK)) {
                        if ("200".equals(response.body().status)) {
                            if (listener != null)
                                listener.onSuccess(type, code, desc, response.message());
                        }
                    } else if (checkResponseCode(response.code(), HttpURLConnection.HTTP_NO_CONTENT)) {
                        if (listener != null)
                            listener.onFail(type, code, String.valueOf(HttpURLConnection.HTTP_NO_CONTENT)
                                    , context.getString(R.string.text_error_no_data_204));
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

    // 27-2 복약관리(약꾹) > 복약 항목 상세 조회
    public void requestMedicineScheduleInfo(String requestType, String requestCode, String desc, JSONObject requestJson) {
        MPSLog.d("27-2 복약관리(약꾹) > 복약 항목 상세 조회");

        // Any exception here is only printed, for example a missing key in requestJson. That
        // happens before listener.onStart(), so the caller gets neither onStart nor a result and
        // cannot tell the request was never sent.
        try {
            // The millisecond clock serves as the request id and goes into the headers. Two
            // requests built within the same millisecond share an id.
            long id = System.currentTimeMillis();
            RequestData requestDataInfo = new RequestData();
            requestDataInfo.requestId = id;
            requestDataInfo.requestType = requestType;
            requestDataInfo.requestCode = requestCode;
            requestDataInfo.requestMethod = HttpBaseService.TYPE.GET;
            requestDataInfo.requestJson = requestJson;
            requestDataInfo.requestReturn = true;

            // getString throws JSONException when the key is absent, so medicineItemPk is
            // required. A value that is not a string is turned into its string form.
            String medicineItemPk = requestJson.getString("medicineItemPk");
            // All requests in this class pass the same header arguments, so a change to them must
            // be repeated in every method.
            Call<HttpBaseData> call = Http.medicine(HttpBaseService.TYPE.GET).medicineScheduleInfo(Http.headers(context, id, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST, medicineItemPk);
            // onStart fires only after the call has been built. A failure while reading
            // requestJson or building headers means onStart never fires.
            if (listener != null) {
                listener.onStart();
            }

            call.enqueue(new HttpCallback<HttpBaseData>(listener, requestType, requestCode, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    // Only HTTP 200 whose body status is also "200" reaches onSuccess here. HTTP
                    // 200 with any other body status gets no call from this branch and is left to
                    // the base handler.
                    if (checkResponseCode(response.code(), 200)) {
                        if ("200".equals(response.body().status)) {
                            if (listener != null)
                                listener.onSuccess(type, code, desc, response.message());
                        }
                    } else if (checkResponseCode(response.code(), 204)) {
                        if (listener != null)
                            listener.onFail(type, code, String.valueOf(204), context.getString(R.string.text_error_no_data_204));
                    }

                    // The base handler runs after the branches above for every response code,
                    // including 200 and 204, so it must not repeat these listener calls.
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

    // 27-3 복약관리(약꾹) > 색상별 약품 조회
    public void requestMedicineColorList(String requestType, String requestCode, String desc, JSONObject requestJson) {
        MPSLog.d("27-3 복약관리(약꾹) > 색상별 약품 조회");

        try {
            long id = System.currentTimeMillis();
            RequestData requestDataInfo = new RequestData();
            requestDataInfo.requestId = id;
            requestDataInfo.requestType = requestType;
            requestDataInfo.requestCode = requestCode;
            requestDataInfo.requestMethod = HttpBaseService.TYPE.GET;
            requestDataInfo.requestJson = requestJson;
            requestDataInfo.requestReturn = true;

            // searchMedicineColorCode is required. Without it getString throws and the request is
            // never sent.
            String searchMedicineColorCode = requestJson.getString("searchMedicineColorCode");
            Call<HttpBaseData> call = Http.medicine(HttpBaseService.TYPE.GET).medicineColorList(Http.headers(context, id, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST, searchMedicineColorCode);
            if (listener != null) {
                listener.onStart();
            }

            call.enqueue(new HttpCallback<HttpBaseData>(listener, requestType, requestCode, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), 200)) {
                        if ("200".equals(response.body().status)) {
                            if (listener != null)
                                listener.onSuccess(type, code, desc, response.message());
                        }
                    } else if (checkResponseCode(response.code(), 204)) {
                        if (listener != null)
                            listener.onFail(type, code, String.valueOf(204), context.getString(R.string.text_error_no_data_204));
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

    // 27-4 복약관리(약꾹) > 약품 정보 조회(TBD)
    public  void requestMedicineInfoList(String requestType, String requestCode, String desc, JSONObject requestJson) {
        MPSLog.d("27-4 복약관리(약꾹) > 약품 정보 조회(TBD)");

        try {
            long id = System.currentTimeMillis();
            RequestData requestDataInfo = new RequestData();
            requestDataInfo.requestId = id;
            requestDataInfo.requestType = requestType;
            requestDataInfo.requestCode = requestCode;
            requestDataInfo.requestMethod = HttpBaseService.TYPE.GET;
            requestDataInfo.requestJson = requestJson;
            requestDataInfo.requestReturn = true;

            // All three paging and search keys are required, even when the name search is empty.
            // Their values are passed on as strings without checking.
            String startSeq = requestJson.getString("startSeq");
            String limitCnt = requestJson.getString("limitCnt");
            String searchMedicineName = requestJson.getString("searchMedicineName");
            Call<HttpBaseData> call = Http.medicine(HttpBaseService.TYPE.GET).medicineInfoList(Http.headers(context, id, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST, startSeq, limitCnt, searchMedicineName);
            if (listener != null) {
                listener.onStart();
            }

            call.enqueue(new HttpCallback<HttpBaseData>(listener, requestType, requestCode, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), 200)) {
                        if ("200".equals(response.body().status)) {
                            if (listener != null)
                                listener.onSuccess(type, code, desc, response.message());
                        }
                    } else if (checkResponseCode(response.code(), 204)) {
                        if (listener != null)
                            listener.onFail(type, code, String.valueOf(204), context.getString(R.string.text_error_no_data_204));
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

    // 27-5 복약관리(약꾹) > 복약 스케줄 등록 건수 조회
    public void requestMedicineScheduleCount(String requestType, String requestCode, String desc, JSONObject requestJson) {
        MPSLog.d("27-5 복약관리(약꾹) > 복약 스케줄 등록 건수 조회");

        try {
            long id = System.currentTimeMillis();
            RequestData requestDataInfo = new RequestData();
            requestDataInfo.requestId = id;
            requestDataInfo.requestType = requestType;
            requestDataInfo.requestCode = requestCode;
            requestDataInfo.requestMethod = HttpBaseService.TYPE.GET;
            requestDataInfo.requestJson = requestJson;
            requestDataInfo.requestReturn = true;


            // This request takes no parameters from requestJson, so only the header build can stop
            // it before onStart.
            Call<HttpBaseData> call = Http.medicine(HttpBaseService.TYPE.GET).medicineScheduleCount(Http.headers(context, id, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST);
            if (listener != null) {
                listener.onStart();
            }

            call.enqueue(new HttpCallback<HttpBaseData>(listener, requestType, requestCode, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), 200)) {
                        if ("200".equals(response.body().status)) {
                            if (listener != null)
                                listener.onSuccess(type, code, desc, response.message());
                        }
                    } else if (checkResponseCode(response.code(), 204)) {
                        if (listener != null)
                            listener.onFail(type, code, String.valueOf(204), context.getString(R.string.text_error_no_data_204));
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

    // 27-6 복약관리(약꾹) > 복약 스케줄 등록
    public void requestMedicineScheduleInsert(String requestType, String requestCode, String desc, JSONObject requestJson) {
        MPSLog.d("27-6 복약관리(약꾹) > 복약 스케줄 등록");

        try {
            long id = System.currentTimeMillis();
            RequestData requestDataInfo = new RequestData();
            requestDataInfo.requestId = id;
            requestDataInfo.requestType = requestType;
            requestDataInfo.requestCode = requestCode;
            requestDataInfo.requestMethod = HttpBaseService.TYPE.POST;
            requestDataInfo.requestJson = requestJson;
            requestDataInfo.requestReturn = true;

            // Every key read below is required. One missing day flag or list throws, and nothing
            // is sent or reported.
            String alarmYn = requestJson.getString("alarmYn");
            String monSelectYn = requestJson.getString("monSelectYn");
            String tueSelectYn = requestJson.getString("tueSelectYn");
            String wedSelectYn = requestJson.getString("wedSelectYn");
            String thuSelectYn = requestJson.getString("thuSelectYn");
            String friSelectYn = requestJson.getString("friSelectYn");
            String satSelectYn = requestJson.getString("satSelectYn");
            String sunSelectYn = requestJson.getString("sunSelectYn");
            JSONArray listMedicineTime = requestJson.getJSONArray("listMedicineTime");
            JSONArray listMedicineInfo = requestJson.getJSONArray("listMedicineInfo");

            // The body is rebuilt from the listed keys only, so any other key in requestJson is
            // not sent. A new server field must be added both here and to the reads above.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("listMedicineInfo", listMedicineInfo);
            jsonObject.put("alarmYn", alarmYn);
            jsonObject.put("monSelectYn", monSelectYn);
            jsonObject.put("tueSelectYn", tueSelectYn);
            jsonObject.put("wedSelectYn", wedSelectYn);
            jsonObject.put("thuSelectYn", thuSelectYn);
            jsonObject.put("friSelectYn", friSelectYn);
            jsonObject.put("satSelectYn", satSelectYn);
            jsonObject.put("sunSelectYn", sunSelectYn);
            jsonObject.put("listMedicineTime", listMedicineTime);

            // The body goes out as a JSON string built by jsonObject.toString(). Key order in that
            // string is not guaranteed.
            Call<HttpBaseData> call = Http.medicine(HttpBaseService.TYPE.POST).medicineScheduleInsert(Http.headers(context, id, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST, jsonObject.toString());
            if (listener != null) {
                listener.onStart();
            }

            call.enqueue(new HttpCallback<HttpBaseData>(listener, requestType, requestCode, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), 200)) {
                        if ("200".equals(response.body().status)) {
                            // Insert and update report a fixed JSON string instead of
                            // response.message(). Listeners parse body.status out of it to tell
                            // the outcome.
                            if (listener != null)
                                listener.onSuccess(type, code, desc, "{\"body\":{\"status\":\"200\",\"msg\":\"성공\"}}");
                        }

                    } else if (checkResponseCode(response.code(), 416)) {
                        if (listener != null)
                            listener.onSuccess(type, code, desc, "{\"body\":{\"status\":\"416\",\"msg\":\"실패\"}}");

                    } else if (checkResponseCode(response.code(), 204)) {
                        if (listener != null)
                            listener.onFail(type, code, String.valueOf(204), context.getString(R.string.text_error_no_data_204));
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

    // 27-7 복약관리(약꾹) > 복약 스케줄 수정
    public void requestMedicineScheduleUpdate(String requestType, String requestCode, String desc, JSONObject requestJson) {
        MPSLog.d("27-7 복약관리(약꾹) > 복약 스케줄 수정");

        try {
            long id = System.currentTimeMillis();
            RequestData requestDataInfo = new RequestData();
            requestDataInfo.requestId = id;
            requestDataInfo.requestType = requestType;
            requestDataInfo.requestCode = requestCode;
            requestDataInfo.requestMethod = HttpBaseService.TYPE.PUT;
            requestDataInfo.requestJson = requestJson;
            requestDataInfo.requestReturn = true;

            // Unlike insert, update needs medicineItemPk to identify the schedule and carries a
            // single medicine's fields rather than listMedicineInfo.
            String medicineItemPk = requestJson.getString("medicineItemPk");
            String medicineTypeCode = requestJson.getString("medicineTypeCode");
            String medicineInfoPk = requestJson.getString("medicineInfoPk");
            String medicineName = requestJson.getString("medicineName");
            String medicineColorCode = requestJson.getString("medicineColorCode");
            String alarmYn = requestJson.getString("alarmYn");
            String monSelectYn = requestJson.getString("monSelectYn");
            String tueSelectYn = requestJson.getString("tueSelectYn");
            String wedSelectYn = requestJson.getString("wedSelectYn");
            String thuSelectYn = requestJson.getString("thuSelectYn");
            String friSelectYn = requestJson.getString("friSelectYn");
            String satSelectYn = requestJson.getString("satSelectYn");
            String sunSelectYn = requestJson.getString("sunSelectYn");
            JSONArray listMedicineTime = requestJson.getJSONArray("listMedicineTime");

            // Only these fourteen keys reach the server. Leaving one out of this rebuild drops it
            // from the update even though it is present in requestJson.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("medicineItemPk", medicineItemPk);
            jsonObject.put("medicineTypeCode", medicineTypeCode);
            jsonObject.put("medicineInfoPk", medicineInfoPk);
            jsonObject.put("medicineName", medicineName);
            jsonObject.put("medicineColorCode", medicineColorCode);
            jsonObject.put("alarmYn", alarmYn);
            jsonObject.put("monSelectYn", monSelectYn);
            jsonObject.put("tueSelectYn", tueSelectYn);
            jsonObject.put("wedSelectYn", wedSelectYn);
            jsonObject.put("thuSelectYn", thuSelectYn);
            jsonObject.put("friSelectYn", friSelectYn);
            jsonObject.put("satSelectYn", satSelectYn);
            jsonObject.put("sunSelectYn", sunSelectYn);
            jsonObject.put("listMedicineTime", listMedicineTime);

            Call<HttpBaseData> call = Http.medicine(HttpBaseService.TYPE.PUT).medicineScheduleUpdate(Http.headers(context, id, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST, jsonObject.toString());
            if (listener != null) {
                listener.onStart();
            }

            call.enqueue(new HttpCallback<HttpBaseData>(listener, requestType, requestCode, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    // For update, only 200 with body status "200", and 416, produce onSuccess. The
                    // two are told apart only by the status inside the fixed JSON string.
                    if (checkResponseCode(response.code(), 200)) {
                        if ("200".equals(response.body().status)) {
                            if (listener != null)
                                listener.onSuccess(type, code, desc, "{\"body\":{\"status\":\"200\",\"msg\":\"성공\"}}");
                        }

                    } else if (checkResponseCode(response.code(), 416)) {
                        if (listener != null)
                            listener.onSuccess(type, code, desc, "{\"body\":{\"status\":\"416\",\"msg\":\"실패\"}}");

                    } else if (checkResponseCode(response.code(), 204)) {
                        if (listener != null)
                            listener.onFail(type, code, String.valueOf(204), context.getString(R.string.text_error_no_data_204));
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

    // 27-8 복약관리(약꾹) > 복약 스케줄 삭제
    public void requestMedicineScheduleDelete(String requestType, String requestCode, String desc, JSONObject requestJson) {
        MPSLog.d("27-8 복약관리(약꾹) > 복약 스케줄 삭제");

        try {
            long id = System.currentTimeMillis();
            RequestData requestDataInfo = new RequestData();
            requestDataInfo.requestId = id;
            requestDataInfo.requestType = requestType;
            requestDataInfo.requestCode = requestCode;
            requestDataInfo.requestMethod = HttpBaseService.TYPE.DELETE;
            requestDataInfo.requestJson = requestJson;
            requestDataInfo.requestReturn = true;

            // Delete needs only medicineItemPk. It is sent as a JSON body with the DELETE method,
            // not as a path or query value.
            String medicineItemPk = requestJson.getString("medicineItemPk");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("medicineItemPk", medicineItemPk);

            Call<HttpBaseData> call = Http.medicine(HttpBaseService.TYPE.DELETE).medicineScheduleDelete(Http.headers(context, id, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST, jsonObject.toString());
            if (listener != null) {
                listener.onStart();
            }

            call.enqueue(new HttpCallback<HttpBaseData>(listener, requestType, requestCode, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), 200)) {
                        if ("200".equals(response.body().status)) {
                            if (listener != null)
                                listener.onSuccess(type, code, desc, response.message());
                        }
                    } else if (checkResponseCode(response.code(), 204)) {
                        if (listener != null)
                            listener.onFail(type, code, String.valueOf(204), context.getString(R.string.text_error_no_data_204));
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

    // 27-9 복약관리(약꾹) > 복약 이력 저장
    public void requestMedicineTakeHistoryInsert(String requestType, String requestCode, String desc, JSONObject requestJson) {
        MPSLog.d("27-9 복약관리(약꾹) > 복약 이력 저장");

        try {
            long id = System.currentTimeMillis();
            RequestData requestDataInfo = new RequestData();
            requestDataInfo.requestId = id;
            requestDataInfo.requestType = requestType;
            requestDataInfo.requestCode = requestCode;
            requestDataInfo.requestMethod = HttpBaseService.TYPE.POST;
            requestDataInfo.requestJson = requestJson;
            requestDataInfo.requestReturn = true;

            // takeMedicineYn and recordDate apply to every entry in listMedicineSchedule. One call
            // records a single taken or not-taken state for one date.
            String takeMedicineYn = requestJson.getString("takeMedicineYn");
            String recordDate = requestJson.getString("recordDate");
            JSONArray listMedicineSchedule = requestJson.getJSONArray("listMedicineSchedule");

            JSONObject jsonObject = new JSONObject();
            // listMedicineSchedule is the same JSONArray instance that was read from requestJson.
            // Changes to it before toString() runs would be sent.
            jsonObject.put("listMedicineSchedule", listMedicineSchedule);
            jsonObject.put("takeMedicineYn", takeMedicineYn);
            jsonObject.put("recordDate", recordDate);

            Call<HttpBaseData> call = Http.medicine(HttpBaseService.TYPE.POST).medicineTakeHistoryInsert(Http.headers(context, id, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST, jsonObject.toString());
            if (listener != null) {
                listener.onStart();
            }

            call.enqueue(new HttpCallback<HttpBaseData>(listener, requestType, requestCode, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    // For the history save, a 416 response does not match any branch here, so only
                    // the base handler sees it. This differs from schedule insert and update.
                    if (checkResponseCode(response.code(), 200)) {
                        if ("200".equals(response.body().status)) {
                            if (listener != null)
                                listener.onSuccess(type, code, desc, response.message());
                        }

                    } else if (checkResponseCode(response.code(), 204)) {
                        if (listener != null)
                            listener.onFail(type, code, String.valueOf(204), context.getString(R.string.text_error_no_data_204));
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

    // 27-10 복약관리(약꾹) > 약꾹 동기화 이력 저장
    public void requestMedicineYakookHistoryInsert(String requestType, String requestCode, String desc, JSONObject requestJson) {
        MPSLog.d("27-10 복약관리(약꾹) > 약꾹 동기화 이력 저장");

        try {
            long id = System.currentTimeMillis();
            RequestData requestDataInfo = new RequestData();
            requestDataInfo.requestId = id;
            requestDataInfo.requestType = requestType;
            requestDataInfo.requestCode = requestCode;
            requestDataInfo.requestMethod = HttpBaseService.TYPE.POST;
            requestDataInfo.requestJson = requestJson;
            requestDataInfo.requestReturn = true;

            // listYakookHistory and searchDate are both required. An empty array is still sent as
            // an empty list.
            JSONArray listYakookHistory = requestJson.getJSONArray("listYakookHistory");
            String searchDate = requestJson.getString("searchDate");

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("listYakookHistory", listYakookHistory);
            jsonObject.put("searchDate", searchDate);

            Call<HttpBaseData> call = Http.medicine(HttpBaseService.TYPE.POST).medicineYakookHistoryInsert(Http.headers(context, id, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST, jsonObject.toString());
            if (listener != null) {
                listener.onStart();
            }

            call.enqueue(new HttpCallback<HttpBaseData>(listener, requestType, requestCode, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), 200)) {
                        // The listener gets response.message(), the HTTP reason phrase, not the
                        // body. Callers needing body data cannot get it from this argument.
                        if ("200".equals(response.body().status)) {
                            if (listener != null)
                                listener.onSuccess(type, code, desc, response.message());
                        }
                    } else if (checkResponseCode(response.code(), 204)) {
                        if (listener != null)
                            listener.onFail(type, code, String.valueOf(204), context.getString(R.string.text_error_no_data_204));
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

    /**
     * 29-4 증상일기 > 증상일기 문진 답변하기
     ******************************************************/
    public void requestSymptomInsert(String requestType, String requestCode, String requestMsg, JSONObject requestValues) {
        MPSLog.d("29-4 증상일기 > 증상일기 문진 답변하기");
        try {
            long unixTime = System.currentTimeMillis();
            RequestData data = new RequestData();
            data.requestId = unixTime;
            data.requestType = requestType;
            data.requestCode = requestCode;
            data.requestMethod = HttpBaseService.TYPE.POST;
            data.requestJson = requestValues;
            data.requestReturn = true;
            Call<HttpBaseData> sending = Http.symptom(HttpBaseService.TYPE.POST).symptomInsert(Http.headers(context, unixTime, true,
                    Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST, requestValues.toString());
            if (listener != null) listener.onStart();
            sending.enqueue(new HttpCallback<HttpBaseData>(listener, requestType, requestCode, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    // The HTTP status and the body's status field must both be "200" before
                    // onSuccess fires. A 200 whose body status differs sends no success and no
                    // fail from here, and only the super call below runs. response.body() is
                    // assumed non-null on HTTP 200.
                    if (checkResponseCode(response.code(), 200)) {
                        if ("200".equals(response.body().status)) {
                            if (listener != null) {
                                listener.onSuccess(type, code, requestMsg, response.message());
                            }
                        }
                    } else if (checkResponseCode(response.code(), 416)) {
                        if (listener != null) {
                            listener.onFail(type, code, String.valueOf(416), context.getString(R.string.text_error_invaild_data_416));
                        }
                    } else if (checkResponseCode(response.code(), 204)) {
                        if (listener != null) {
                            listener.onFail(type, code, String.valueOf(204), context.getString(R.string.text_error_no_data_204));
                        }
                    } else if (checkResponseCode(response.code(), 400)) {
                        if (listener != null) {
                            listener.onFail(type, code, String.valueOf(400), context.getString(R.string.text_error_badrequest_400));
                        }
                    }
                    // The super call runs after every branch, so HttpCallback's own handling, such
                    // as finishing or generic errors, follows the specific callbacks above. Moving
                    // it first would change the order in which the listener sees events.
                    super.onResponse(call, response);
                }

                @Override
                public void onFailure(Call<HttpBaseData> call, Throwable t) {
                    // Network failures are left wholly to HttpCallback.
                    super.onFailure(call, t);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 30-1 의료정보 > 의료정보 리스트 조회
     ******************************************************/
    public void requestMedicalDataList(String requestType, String requestCode, String requestMsg, JSONObject requestValues) {
        MPSLog.d("30-1 의료정보 > 의료정보 리스트 조회");
        try {
            //HEADER
            long unixTime = System.currentTimeMillis();
            RequestData data = new RequestData();
            data.requestId = unixTime;
            data.requestType = requestType;
            data.requestCode = requestCode;
            data.requestMethod = HttpBaseService.TYPE.GET;
            data.requestJson = requestValues;
            data.requestReturn = true;

            // getString throws JSONException when a key is missing. The catch below then swallows
            // it, and the listener gets no callback at all, not even onStart.
            String startseq = requestValues.getString("startSeq");
            String limitcnt = requestValues.getString("limitCnt");

            Call<HttpBaseData> sending = Http.medical(HttpBaseService.TYPE.GET).medicalDataList(Http.headers(context, unixTime, true,
                    Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST, startseq, limitcnt);
            if (listener != null) listener.onStart();
            sending.enqueue(new HttpCallback<HttpBaseData>(listener, requestType, requestCode, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), 200)) {
                        if ("200".equals(response.body().status)) {
                            if (listener != null) {
                                listener.onSuccess(type, code, requestMsg, response.message());
                            }
                        }
                    } else if (checkResponseCode(response.code(), 416)) {
                        if (listener != null) {
                            listener.onFail(type, code, String.valueOf(416), context.getString(R.string.text_error_invaild_data_416));
                        }
                    } else if (checkResponseCode(response.code(), 204)) {
                        if (listener != null) {
                            listener.onFail(type, code, String.valueOf(204), context.getString(R.string.text_error_no_data_204));
                        }
                    } else if (checkResponseCode(response.code(), 400)) {
                        if (listener != null) {
                            listener.onFail(type, code, String.valueOf(400), context.getString(R.string.text_error_badrequest_400));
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
     * 30-2 의료정보 > 의료정보 상세 조회
     ******************************************************/
    public void requestMedicalDataView(String requestType, String requestCode, String requestMsg, JSONObject requestValues) {
        MPSLog.d("30-2 의료정보 > 의료정보 상세 조회");
        try {
            long unixTime = System.currentTimeMillis();
            RequestData data = new RequestData();
            data.requestId = unixTime;
            data.requestType = requestType;
            data.requestCode = requestCode;
            data.requestMethod = HttpBaseService.TYPE.GET;
            data.requestJson = requestValues;
            data.requestReturn = true;

            // A missing "histPk" aborts the request the same way: it is logged only, and the
            // listener is never told.
            String histPk = requestValues.getString("histPk");

            Call<HttpBaseData> sending = Http.medical(HttpBaseService.TYPE.GET).medicalDataView(Http.headers(context, unixTime, true,
                    Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST, histPk);
            if (listener != null) listener.onStart();
            sending.enqueue(new HttpCallback<HttpBaseData>(listener, requestType, requestCode, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), 200)) {
                        if ("200".equals(response.body().status)) {
                            if (listener != null) {
                                listener.onSuccess(type, code, requestMsg, response.message());
                            }
                        }
                    } else if (checkResponseCode(response.code(), 416)) {
                        if (listener != null) {
                            listener.onFail(type, code, String.valueOf(416), context.getString(R.string.text_error_invaild_data_416));
                        }
                    } else if (checkResponseCode(response.code(), 204)) {
                        if (listener != null) {
                            listener.onFail(type, code, String.valueOf(204), context.getString(R.string.text_error_no_data_204));
                        }
                    } else if (checkResponseCode(response.code(), 400)) {
                        if (listener != null) {
                            listener.onFail(type, code, String.valueOf(400), context.getString(R.string.text_error_badrequest_400));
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

    /***
     * 사용자 구독상태 조회
     */
    public void requestSubscribedUserInfo(String requestType, String requestCode, String requestMsg, JSONObject requestValues) {
        MPSLog.d("Billing", requestCode + " 사용자 구독 상태 조회::" + requestMsg);
        try {
            long unixTime = System.currentTimeMillis();
            RequestData data = new RequestData();
            data.requestId = unixTime;
            data.requestType = requestType;
            data.requestCode = requestCode;
            data.requestMethod = HttpBaseService.TYPE.GET;
            data.requestJson = requestValues;
            data.requestReturn = true;

            Call<HttpBaseData> sending = Http.subscribe(HttpBaseService.TYPE.GET).
                    SubscriptionUserStates(Http.headers(context, unixTime, true,
                            Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST);
            if (listener != null) listener.onStart();
            sending.enqueue(new HttpCallback<HttpBaseData>(listener, requestType, requestCode, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    // Only success is handled here. Every other status, and any 200 whose body
                    // status is not "200", is left to HttpCallback.
                    if (checkResponseCode(response.code(), 200)) {
                        if ("200".equals(response.body().status)) {
                            HttpBaseData data = response.body();

                            MPSLog.d("-----> " + response.message());
                            if (listener != null) {
                                listener.onSuccess(type, code, requestMsg, response.message());
                            }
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

    /***
     * 앱 내 결제 트랜잭션 이력 저장
     */
    public void requestInsertPurchasedSubscriptions(String requestType, String requestCode, String requestMsg, JSONObject requestValues) {
        commonUtils.externalSubscriptLog("Billing", requestCode + " 앱 내 결제 트랜잭션 이력 저장::" + requestMsg);
        commonUtils.externalSubscriptLog("Billing", "vaild auth token : " + DataShareUtils.shared().HAS_VALID_AUTH_TOKEN);
        commonUtils.externalSubscriptLog("Billing", "shared auth token exists : " + !"".equals(SharedPreferencesControl.shared().getPreferences("SPC_MEMBER_AUTHTOKEN")));
        // The purchase record is sent only if the in-memory token flag is set and a stored token
        // is non-empty. Otherwise the method returns quietly, with no listener callback at all.
        if (DataShareUtils.shared().HAS_VALID_AUTH_TOKEN && !"".equals(SharedPreferencesControl.shared().getPreferences("SPC_MEMBER_AUTHTOKEN"))) {
            commonUtils.externalSubscriptLog("Billing", requestCode + " 앱 내 결제 트랜잭션 이력 저장 :: 유효한" + requestMsg);
            try {
                long unixTime = System.currentTimeMillis();
                RequestData data = new RequestData();
                data.requestId = unixTime;
                Call<HttpBaseData> sending = Http.subscribe(HttpBaseService.TYPE.POST).SubscriptionPurchasedInsert(Http.headers(context, unixTime, true,
                        Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST, requestValues.toString());
                if (listener != null) listener.onStart();
                sending.enqueue(new HttpCallback<HttpBaseData>(listener, requestType, requestCode, context) {
                    @Override
                    public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                        if (checkResponseCode(response.code(), 200)) {
                            if ("200".equals(response.body().status)) {
                                if (listener != null) {
                                    listener.onSuccess(type, code, requestMsg, response.message());
                                }
                            }
                        } else if (checkResponseCode(response.code(), 409)) {
                            if (listener != null) {
                                listener.onFail(type, code, String.valueOf(409), context.getString(R.string.text_subscription_item_already_owned));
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

    /***
     * 앱 내 결제 정보와 서버 결제 정보 비교 요청
     */
    public void requestCompareSubscriptionInfo(String requestType, String requestCode, String requestMsg, JSONObject requestValues) {
        MPSLog.d("Billing", requestCode + " 앱 내 결제 정보와 서버 결제 정보 비교 요청 ::" + requestMsg);
        try {
            long unixTime = System.currentTimeMillis();

            Call<HttpBaseData> sending = Http.subscribe(HttpBaseService.TYPE.POST).SubscriptionPurchasedCompare(Http.headers(context, unixTime, true,
                    Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST, requestValues.toString());
            if (listener != null) listener.onStart();
            sending.enqueue(new HttpCallback<HttpBaseData>(listener, requestType, requestCode, context) {
                @Override
                public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                    if (checkResponseCode(response.code(), 200)) {
                        if ("200".equals(response.body().status)) {
                            if (listener != null) {
                                listener.onSuccess(type, code, requestMsg, response.message());
                            }
                        }
                    } else if (checkResponseCode(response.code(), 409)) {
                        if (listener != null) {
                            listener.onFail(type, code, String.valueOf(409), context.getString(R.string.text_member_phone_number_already_used));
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
     * The path is cut to its last "/" segment, and the file is always looked up by that name in
     * the app's cache directory. The caller must have copied the file there already. For example,
     * "a/b/photo.jpg" becomes cacheDir/photo.jpg. If the file is missing, length() logs 0.
     */
    public MultipartBody.Part createMediaPart(String part_name, String file_name, String mime_type) {

        String[] arr = file_name.split("/");
        String filename = arr[arr.length - 1];
        MPSLog.d("create media part file name: " + filename);

        //CACHE
        File cacheDir = context.getCacheDir();
        File resumeFile = new File(cacheDir, filename);
        MPSLog.d("file size: " + resumeFile.length());

        RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), resumeFile);
        return MultipartBody.Part.createFormData(part_name, resumeFile.getName(), fileBody);
    }

    /**
     * True for any non-empty string. It checks only the path text and never the file system.
     */
    public boolean isImageExist(String imagePath) {
        if (imagePath == null || imagePath.isEmpty()) return false;
        else return true;
    }

    private String getAuthToken(Context context) {
        SharedPreferencesControl sharedPreferencesControl = SharedPreferencesControl.shared();
        // init runs before the read so the shared preferences instance has a context even when
        // this is the first use.
        sharedPreferencesControl.init(context);
        return sharedPreferencesControl.getPreferences("SPC_MEMBER_AUTHTOKEN");
    }

    public void requestNtypeDefault(final String requestMethod, final String requestPath, final String requestCode,
                                    final String requestDesc, final JSONObject json, final String requestId) {
        String apiUrl = BaseConstants.API_HOST + requestPath;
        String svcInfo = Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE);

            // The request shares HttpBaseService's client, so any interceptors and timeouts set
            // there also apply to these raw OkHttp calls.
            OkHttpClient client = HttpBaseService.getHttpClient();
            Request.Builder requestBuilder = new Request.Builder()
                    .url(apiUrl)
                    .addHeader("svcInfo", svcInfo)
                    .addHeader("requestId", requestId)
                    .addHeader("authToken", getAuthToken(context));
            // The JSON body is built before the method is known, so json must never be null, even
            // for GET. A null here throws a NullPointerException, and no try block catches it.
            RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON, json.toString());

            Request request;
            // The method name is lower-cased before the match, so "POST" and "Post" both choose
            // post. Any name not listed, including "get" and misspellings, falls through to a GET,
            // and the JSON body built above is then never sent.
            switch (requestMethod.toLowerCase()) {
                case "post":
                    request = requestBuilder.post(requestBody).build();
                    break;
                case "put":
                    request = requestBuilder.put(requestBody).build();
                    break;
                case "delete":
                    request = requestBuilder.delete(requestBody).build();
                    break;
                default:
                    request = requestBuilder.get().build();
                    break;
            }

            // The call goes through FirebasePerfOkHttpClient so that Firebase Performance can
            // measure it. The callback runs on an OkHttp worker thread, not the main thread, so
            // the listener must handle the thread switch itself.
            FirebasePerfOkHttpClient.enqueue(client.newCall(request), new Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    // On a transport failure the listener gets onFinish before onFail, and the
                    // code passed is "0". Response paths in this method never call onFinish.
                    MPSLog.e(e.toString());
                    if (listener != null) {
                        listener.onFinish();
                        listener.onFail("N", requestCode, String.valueOf(0), context.getString(R.string.text_error_server_request_failed));
                    }
                }

                @Override
                public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {

                    switch (response.code()) {
                        case 200:
                            // The body is read only when a listener exists.
                            // response.body().string() can be read only once, so any code added
                            // here must reuse resultString and never read the body again.
                            Optional.ofNullable(listener).ifPresent(listener -> {
                                String resultString = "";
                                // If reading the body or the header throws, onSuccess still fires
                                // with whatever was read by then. requestId stays "-1" only if the
                                // throw comes before the header read. If the response has no
                                // "requestId" header, the value passed is null, not "-1".
                                String requestId = "-1";
                                try {
                                    resultString = response.body().string();
                                    requestId = response.header("requestId");
                                } catch (Exception e) {
                                    MPSLog.e(e.toString());
                                }

                                listener.onSuccess("N", requestCode, requestId, resultString);
                            });
                            break;
                        case 500:
                            if (listener != null) {
                                listener.onFail("N", requestCode, String.valueOf(response.code()), context.getString(R.string.text_error_service_error_500));
                            }
                            break;
                        case 400:
                            if (listener != null) {
                                listener.onFail("N", requestCode, String.valueOf(response.code()), context.getString(R.string.text_member_no_match_information));
                            }
                            break;
                        default:
                            if (listener != null) {
                                // Status codes with no case of their own, including 2xx codes
                                // other than 200, reach onFail with an empty message.
                                listener.onFail("N", requestCode, String.valueOf(response.code()), "");
                            }
                            break;
                    }
                }
            });
    }
}
