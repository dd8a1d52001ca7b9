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

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ControlCommand {

    private CommandListener listener;
    private Context context;
    private String tmpVoiceFilePath;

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
}
