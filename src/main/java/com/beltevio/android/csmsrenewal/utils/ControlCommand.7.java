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

/**
 * Builds and sends the meal diary and medication requests for the server, and reports each result
 * through the listener as onStart followed by onSuccess or onFail.
 */
public class ControlCommand {

    /**
     * The context and listener are used by every request. A null listener is allowed, and then
     * every notification is skipped, while the context is used with no null check.
     */
    private Context context;
    private CommandListener listener;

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


}
