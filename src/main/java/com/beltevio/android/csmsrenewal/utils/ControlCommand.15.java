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
 * Wraps the 27-x medication management requests. Every method follows the same shape: it copies
 * the needed keys out of requestJson, builds a Retrofit call with the shared headers, calls
 * listener.onStart(), then enqueues. Results come back asynchronously through the listener,
 * identified by the requestType and requestCode the caller passed in.
 */
public class ControlCommand {

    /**
     * This is used both for the headers and for the 204 error text. A null context would make the
     * header build throw inside the try, which skips both onStart and the request.
     */
    private Context context;
    /**
     * This may be null. Every use is null-checked, so with no listener the request still runs and
     * the results are dropped silently.
     */
    private CommandListener listener;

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

}
