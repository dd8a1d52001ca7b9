package com.beltevio.android.csmsrenewal.utils;

import android.content.Context;
import com.beltevio.android.csmsrenewal.callbacks.HttpCallback;
import com.beltevio.android.csmsrenewal.constants.BaseConstants;
import com.beltevio.android.csmsrenewal.datas.HttpBaseData;
import com.beltevio.android.csmsrenewal.https.Http;
import com.beltevio.android.csmsrenewal.https.HttpBaseService;
import com.beltevio.android.csmsrenewal.https.RequestData;
import com.beltevio.android.csmsrenewal.listener.CommandListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Each request method follows the same sequence: read fields from the input JSON, build the body,
 * build the headers, notify the listener's onStart, then enqueue the call. The listener and
 * context given to each callback are the values these fields hold at call time.
 */
public class ControlCommand {

    /**
     * Passed to Http.getHeader, Http.headers and each HttpCallback, so every request uses whatever
     * context is set when the method runs.
     */
    private Context context;
    /**
     * May be null. Every use is guarded, so with no listener the requests still go out but nobody
     * is told of start or success.
     */
    private CommandListener listener;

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
            LinkedHashMap<String, String> header = Http.getHeader(context, packageCode, packageKey, serviceCode);
            // The true flag is passed by every call here except 2-25, which passes false.
            LinkedHashMap<String, String> headers = Http.headers(context, requestId, true, header);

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
            LinkedHashMap<String, String> header = Http.getHeader(context, packageCode, packageKey, serviceCode);
            LinkedHashMap<String, String> headers = Http.headers(context, requestId, true, header);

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
            LinkedHashMap<String, String> header = Http.getHeader(context, packageCode, packageKey, serviceCode);
            LinkedHashMap<String, String> headers = Http.headers(context, requestId, true, header);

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
            LinkedHashMap<String, String> header = Http.getHeader(context, packageCode, packageKey, serviceCode);
            LinkedHashMap<String, String> headers = Http.headers(context, requestId, true, header);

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
            LinkedHashMap<String, String> header = Http.getHeader(context, packageCode, packageKey, serviceCode);
            LinkedHashMap<String, String> headers = Http.headers(context, requestId, true, header);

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
            LinkedHashMap<String, String> header = Http.getHeader(context, packageCode, packageKey, serviceCode);
            LinkedHashMap<String, String> headers = Http.headers(context, requestId, true, header);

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
            LinkedHashMap<String, String> header = Http.getHeader(context, packageCode, packageKey, serviceCode);
            // Passing false is the one header difference from the other requests. Keep it when
            // copying this method as a template.
            LinkedHashMap<String, String> headers = Http.headers(context, requestId, false, header);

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
            LinkedHashMap<String, String> header = Http.getHeader(context, packageCode, packageKey, serviceCode);
            LinkedHashMap<String, String> headers = Http.headers(context, requestId, true, header);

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
            LinkedHashMap<String, String> header = Http.getHeader(context, packageCode, packageKey, serviceCode);
            LinkedHashMap<String, String> headers = Http.headers(context, requestId, true, header);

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
            LinkedHashMap<String, String> header = Http.getHeader(context, packageCode, packageKey, serviceCode);
            LinkedHashMap<String, String> headers = Http.headers(context, requestId, true, header);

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
            LinkedHashMap<String, String> header = Http.getHeader(context, packageCode, packageKey, serviceCode);
            LinkedHashMap<String, String> headers = Http.headers(context, requestId, true, header);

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

}
