package com.beltevio.android.csmsrenewal.utils;

import android.content.Context;

import com.annimon.stream.Optional;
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
 * Issues report, health info, notice and service API calls, and reports their progress to one
 * CommandListener. Every request method follows the same order: read the required keys from the
 * JSON, build the call, fire onStart, then enqueue. If a required key is missing, the method stops
 * before onStart, so the listener gets no callbacks for that request.
 */
public class ControlCommand {

    /**
     * Used for the request headers, and in some methods to load the no-data message string. It is
     * read when each request is built and again when the response arrives.
     */
    private Context context;
    /**
     * May be null. Every call on it is guarded, so a null listener still lets the request run,
     * silently.
     */
    private CommandListener listener;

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
}
