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
}
