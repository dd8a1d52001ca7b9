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
 * Issues health clinic and journal API calls and reports results through the CommandListener.
 * Every method follows the same pattern: build the headers, call onStart, enqueue the call, then
 * map the HTTP result to onSuccess or onFail before handing it to HttpCallback.
 */
public class ControlCommand {

    /**
     * Used to build the request headers and to read the 204 error string inside the callbacks, so
     * it must be set before any request method is called.
     */
    private Context context;
    /**
     * May be null; every notification below is guarded, so a null listener only silences the
     * callbacks.
     */
    private CommandListener listener;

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

}
