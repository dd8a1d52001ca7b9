package com.beltevio.android.csmsrenewal.utils;

import android.content.Context;

import com.annimon.stream.Optional;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.beltevio.android.csmsrenewal.R;
import com.beltevio.android.csmsrenewal.callbacks.HttpCallback;
import com.beltevio.android.csmsrenewal.constants.BaseConstants;
import com.beltevio.android.csmsrenewal.datas.HttpBaseData;
import com.beltevio.android.csmsrenewal.https.Http;
import com.beltevio.android.csmsrenewal.https.HttpBaseService;
import com.beltevio.android.csmsrenewal.https.RequestData;
import com.beltevio.android.csmsrenewal.listener.CommandListener;

import java.io.File;
import java.io.IOException;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Builds the server requests and reports each one's progress to the CommandListener. Every request
 * method reads the context and listener fields, so both must be set first. The listener may be
 * null, and each callback checks it before use.
 */
public class ControlCommand {

    private Context context;
    public final static MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    private CommonUtils commonUtils;
    private CommandListener listener;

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
