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

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 컨트롤 커멘드 컨트롤 하는 곳
 */
public class ControlCommand {

    /**
     * Both fields are used without being set in this class. listener is checked for null before
     * every use, but context is not.
     */
    private Context context;
    private CommandListener listener;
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
}
