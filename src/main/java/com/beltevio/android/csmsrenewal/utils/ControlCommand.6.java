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

import retrofit2.Call;
import retrofit2.Response;

// Request methods that build the HTTP call, notify the listener and report the outcome.
public class ControlCommand {

    /**
     * Used to build request headers and to resolve the no-data message; callbacks read it after
     * the request completes.
     */
    private Context context;
    /**
     * May be null. Every callback below is guarded, so requests still run without a listener.
     */
    private CommandListener listener;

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
}
