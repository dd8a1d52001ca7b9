package com.beltevio.android.csmsrenewal.utils;

import android.content.Context;
import com.beltevio.android.csmsrenewal.R;
import com.beltevio.android.csmsrenewal.callbacks.HttpCallback;
import com.beltevio.android.csmsrenewal.constants.BaseConstants;
import com.beltevio.android.csmsrenewal.datas.HttpBaseData;
import com.beltevio.android.csmsrenewal.https.Http;
import com.beltevio.android.csmsrenewal.https.HttpBaseService;
import com.beltevio.android.csmsrenewal.https.RequestData;
import com.beltevio.android.csmsrenewal.inapp.BillingConstants;
import com.beltevio.android.csmsrenewal.listener.CommandListener;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Each request method copies selected keys from the caller's JSON into a fresh body, builds a
 * Retrofit call, calls listener.onStart() and enqueues the call. Results come back through the
 * listener with the caller's type, code and desc echoed. Any exception while the request is being
 * built is only printed, so the listener then gets neither onStart nor a result.
 */
public class ControlCommand {

	private Context context;
	private CommandListener listener;

	// 2-8 회원 패스워드 찾기
	public void requestMemberSearchPassword(final String type, final String code, final String desc, JSONObject obj){
		MPSLog.d("2-8 회원 PW 찾기");

		try{
			// The request id is the current time in milliseconds and is passed into the headers.
			// Two requests started in the same millisecond get the same id.
			final long requestId = System.currentTimeMillis();

			RequestData requestData = new RequestData();
			requestData.requestId = requestId;
			requestData.requestType = type;
			requestData.requestCode = code;
			requestData.requestMethod = HttpBaseService.TYPE.POST;
			requestData.requestJson = obj;
			requestData.requestReturn = true;

			// getString throws if a key is absent, so all seven keys are required. A missing key
			// is caught below, and no request is sent.
			String memberId = obj.getString("memberId");
			String memberFamilyName = obj.getString("memberFamilyName");
			String memberGivenName = obj.getString("memberGivenName");
			String memberBirth = obj.getString("memberBirth");
			String memberMobile = obj.getString("memberMobile");
			String otpKey = obj.getString("otpKey");
			String otpNum = obj.getString("otpNum");

			JSONObject dataObj = new JSONObject();
			dataObj.put("memberId", memberId);
			dataObj.put("memberFamilyName", memberFamilyName);
			dataObj.put("memberGivenName", memberGivenName);
			dataObj.put("memberBirth", memberBirth);
			dataObj.put("memberMobile", memberMobile);
			dataObj.put("otpKey", otpKey);
			dataObj.put("otpNum", otpNum);

			// The header flag is false here and in 2-9, which run before the member is signed in.
			// The member requests after these pass true.
			Call<HttpBaseData> http = Http.member(HttpBaseService.TYPE.POST).searchPassword(
					Http.headers(context, requestId, false, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
					BaseConstants.API_HOST, dataObj.toString());

			// onStart fires only after the call has been built, so a failure while building the
			// body never leaves a started state without an outcome.
			if(listener != null){
				listener.onStart();
			}

			http.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context){
				@Override
				public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
					if(checkResponseCode(response.code(), 200)){
						// A body status of "400" is also reported through onSuccess, with the same
						// arguments as "200". Listeners cannot tell the two apart from this
						// callback.
						if("200".equals(response.body().status)){

							if(listener != null)
								listener.onSuccess(type, code, desc, response.message());

						}else if("400".equals(response.body().status)){

							if(listener != null)
								listener.onSuccess(type, code, desc, response.message());

						}else if("403".equals(response.body().status)){
							// A 403 is reported the same way whether it comes from the body status
							// or from the HTTP code. It goes through callbackResponseFail with "E"
							// as the type rather than the caller's type.
							if(listener != null)
								callbackResponseFail("E", code, "403");

						}
					}else if(checkResponseCode(response.code(), 403)){
						if(listener != null)
							callbackResponseFail("E", code, "403");

					}

					// The base handler runs after every branch, including the ones that already
					// notified the listener.
					super.onResponse(call, response);
				}

				@Override
				public void onFailure(Call<HttpBaseData> call, Throwable t) {
					super.onFailure(call, t);
				}
			});
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	// 2-9 신규 패스워드 설정(인증 전)
	public void requestMemberUpdatePasswordNotAuth(final String type, final String code, final String desc, JSONObject obj){
		MPSLog.d("2-9 신규 PW 설정(인증 전)");

		try{
			final long requestId = System.currentTimeMillis();

			RequestData requestData = new RequestData();
			requestData.requestId = requestId;
			requestData.requestType = type;
			requestData.requestCode = code;
			requestData.requestMethod = HttpBaseService.TYPE.POST;
			requestData.requestJson = obj;
			requestData.requestReturn = true;

			// The new password is sent together with the OTP key and number, with no signed-in
			// header.
			String memberId = obj.getString("memberId");
			String memberPw = obj.getString("memberPw");
			String otpKey = obj.getString("otpKey");
			String otpNum = obj.getString("otpNum");

			JSONObject dataObj = new JSONObject();
			dataObj.put("memberId", memberId);
			dataObj.put("memberPw", memberPw);
			dataObj.put("otpKey", otpKey);
			dataObj.put("otpNum", otpNum);

			Call<HttpBaseData> http = Http.member(HttpBaseService.TYPE.POST).updatePasswordNoAuth(
					Http.headers(context, requestId, false, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
					BaseConstants.API_HOST, dataObj.toString());

			if(listener != null){
				listener.onStart();
			}

			http.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context){
				@Override
				public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
					if(checkResponseCode(response.code(), 200)){
						if("200".equals(response.body().status)){

							if(listener != null)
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
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	// 2-10 신규 패스워드 설정(인증 후)
	public void requestMemberUpdatePasswordAuth(final String type, final String code, final String desc, JSONObject obj){
		MPSLog.d("2-10 신규 PW 설정(인증 후)");

		try{
			final long requestId = System.currentTimeMillis();

			RequestData requestData = new RequestData();
			requestData.requestId = requestId;
			requestData.requestType = type;
			requestData.requestCode = code;
			// PUT is used here, unlike the POST of 2-9. Only the old and new passwords are sent,
			// and the member is identified by the signed-in header.
			requestData.requestMethod = HttpBaseService.TYPE.PUT;
			requestData.requestJson = obj;
			requestData.requestReturn = true;

			String memberPwOld = obj.getString("memberPwOld");
			String memberPwNew = obj.getString("memberPwNew");

			JSONObject dataObj = new JSONObject();
			dataObj.put("memberPwOld", memberPwOld);
			dataObj.put("memberPwNew", memberPwNew);

			MPSLog.d("requestMemberUpdatePasswordAuth");

			Call<HttpBaseData> http = Http.member(HttpBaseService.TYPE.PUT).updatePasswordAuth(
					Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
					BaseConstants.API_HOST, dataObj.toString());

			if(listener != null){
				listener.onStart();
			}

			http.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context){
				@Override
				public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
					if(checkResponseCode(response.code(), 200)){
						if("200".equals(response.body().status)){

							if(listener != null)
								listener.onSuccess(type, code, desc, response.message());

						}
					}

					MPSLog.d("requestMemberUpdatePasswordAuth onResponse: response.code():"+response.code());

					super.onResponse(call, response);
				}

				@Override
				public void onFailure(Call<HttpBaseData> call, Throwable t) {
					MPSLog.d("requestMemberUpdatePasswordAuth onFailure: "+call.toString());

					super.onFailure(call, t);
				}
			});
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	// 2-11 회원 탈퇴
	public void requestMemberDropUser(final String type, final String code, final String desc, JSONObject obj){
		MPSLog.d("2-11 회원 탈퇴");

		try{
			final long requestId = System.currentTimeMillis();

			RequestData requestData = new RequestData();
			requestData.requestId = requestId;
			requestData.requestType = type;
			requestData.requestCode = code;
			// DELETE is sent with a JSON body carrying only the password.
			requestData.requestMethod = HttpBaseService.TYPE.DELETE;
			requestData.requestJson = obj;
			requestData.requestReturn = true;

			String memberPw = obj.getString("memberPw");

			JSONObject dataObj = new JSONObject();
			dataObj.put("memberPw", memberPw);

			Call<HttpBaseData> http = Http.member(HttpBaseService.TYPE.DELETE).dropUser(
					Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
					BaseConstants.API_HOST, dataObj.toString());

			if(listener != null){
				listener.onStart();
			}

			http.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context){
				@Override
				public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
					if(checkResponseCode(response.code(), 200)){
						if("200".equals(response.body().status)){

							// Stored credentials and auto login are cleared before the listener
							// hears of success. Any screen it opens then finds the member signed
							// out.
							SharedPreferencesControl control = SharedPreferencesControl.shared();
							// The preferences helper is initialised with this context before any
							// write.
							control.init(context);
							control.savePreferences("SPC_MEMBER_ID", "");
							control.savePreferences("SPC_MEMBER_PASSWORD", "");
							control.savePreferences("SPC_MEMBER_AUTHTOKEN", "");
							control.savePreferences("SPC_MEMBER_AUTOLOGIN", false);

							// 인앱 구독 정보 삭제
							BillingConstants.deleteBillingInfo(context);

							// clear the valid auth token flag
							DataShareUtils.shared();
							// This static flag is cleared only after DataShareUtils.shared() has
							// been called.
							DataShareUtils.HAS_VALID_AUTH_TOKEN = false;

							if(listener != null)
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
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	// 2-12 회원 정보 조회
	public void requestMemberView(final String type, final String code, final String desc, JSONObject obj){
		MPSLog.d("2-12 회원 정보 조회");

		try{
			final long requestId = System.currentTimeMillis();

			RequestData requestData = new RequestData();
			requestData.requestId = requestId;
			requestData.requestType = type;
			requestData.requestCode = code;
			requestData.requestMethod = HttpBaseService.TYPE.GET;
			requestData.requestJson = obj;
			requestData.requestReturn = true;

			// GET requests carry no body. The obj argument is kept only in the local RequestData.
			Call<HttpBaseData> http = Http.member(HttpBaseService.TYPE.GET).userView(
					Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
					BaseConstants.API_HOST);

			if(listener != null){
				listener.onStart();
			}

			http.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context){
				@Override
				public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
					if(checkResponseCode(response.code(), 200)){
						if("200".equals(response.body().status)){

							if(listener != null)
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
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	// 2-13 회원정보 이미지 수정
	public void requestProfileUpdate(final String type, final String code, final String desc, JSONObject obj){
		// This method only logs. It sends no request and calls no listener method.
		MPSLog.d("2-13 회원 정보 이미지 수정");
	}

	// 2-14 회원 닉네임 수정
	public void requestUpdateNickname(final String type, final String code, final String desc, JSONObject obj){
		MPSLog.d("2-14 회원 닉네임 수정");

		try{
			final long requestId = System.currentTimeMillis();

			RequestData requestData = new RequestData();
			requestData.requestId = requestId;
			requestData.requestType = type;
			requestData.requestCode = code;
			requestData.requestMethod = HttpBaseService.TYPE.PUT;
			requestData.requestJson = obj;
			requestData.requestReturn = true;

			// Only the nickname is forwarded, and it is required.
			String memberNickName = obj.getString("memberNickName");

			JSONObject dataObj = new JSONObject();
			dataObj.put("memberNickName", memberNickName);

			Call<HttpBaseData> http = Http.member(HttpBaseService.TYPE.PUT).updateNickname(
					Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
					BaseConstants.API_HOST, dataObj.toString());

			if(listener != null){
				listener.onStart();
			}

			http.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context){
				@Override
				public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
					if(checkResponseCode(response.code(), 200)){
						if("200".equals(response.body().status)){

							if(listener != null)
								listener.onSuccess(type, code, desc, response.message());

						}
					}else if(checkResponseCode(response.code(), 409)){
						if(listener != null)
							listener.onFail(type, code, String.valueOf(409), "");
					}

					super.onResponse(call, response);
				}

				@Override
				public void onFailure(Call<HttpBaseData> call, Throwable t) {
					super.onFailure(call, t);
				}
			});
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	// 2-15 회원 진료 일정 조회
	public void requestTreatmentList(final String type, final String code, final String desc, JSONObject obj){
		MPSLog.d("2-15 회원 진료 일정 조회");

		try{
			final long requestId = System.currentTimeMillis();

			RequestData requestData = new RequestData();
			requestData.requestId = requestId;
			requestData.requestType = type;
			requestData.requestCode = code;
			requestData.requestMethod = HttpBaseService.TYPE.GET;
			requestData.requestJson = obj;
			requestData.requestReturn = true;

			Call<HttpBaseData> http = Http.member(HttpBaseService.TYPE.GET).treatmentList(
					Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
					BaseConstants.API_HOST);

			if(listener != null){
				listener.onStart();
			}

			http.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context){
				@Override
				public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
					if(checkResponseCode(response.code(), 200)){
						if("200".equals(response.body().status)){

							if(listener != null)
								listener.onSuccess(type, code, desc, response.message());

						}
					}else if(checkResponseCode(response.code(), 204)){
						if(listener != null)
							listener.onFail(type, code, String.valueOf(204), context.getString(R.string.text_error_no_data_204));
					}

					super.onResponse(call, response);
				}

				@Override
				public void onFailure(Call<HttpBaseData> call, Throwable t) {
					super.onFailure(call, t);
				}
			});
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	// 2-16 회원 진단 정보 조회
	public void requestDiagnosisView(final String type, final String code, final String desc, JSONObject obj){
		MPSLog.d("2-16 회원 진단 정보 조회");

		try{
			final long requestId = System.currentTimeMillis();

			RequestData requestData = new RequestData();
			requestData.requestId = requestId;
			requestData.requestType = type;
			requestData.requestCode = code;
			requestData.requestMethod = HttpBaseService.TYPE.GET;
			requestData.requestJson = obj;
			requestData.requestReturn = true;

			Call<HttpBaseData> http = Http.member(HttpBaseService.TYPE.GET).diagnosisView(
					Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
					BaseConstants.API_HOST);

			if(listener != null){
				listener.onStart();
			}

			http.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context){
				@Override
				public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
					if(checkResponseCode(response.code(), 200)){
						if("200".equals(response.body().status)){

							if(listener != null)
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
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	// 2-17 회원 진단 정보 수정
	public void requestDiagnosisUpdate(final String type, final String code, final String desc, JSONObject obj){
		MPSLog.d("2-17 회원 진단 정보 수정");

		try{
			final long requestId = System.currentTimeMillis();

			RequestData requestData = new RequestData();
			requestData.requestId = requestId;
			requestData.requestType = type;
			requestData.requestCode = code;
			requestData.requestMethod = HttpBaseService.TYPE.PUT;
			requestData.requestJson = obj;
			requestData.requestReturn = true;

			// These seven scalar keys are required, and each is forwarded as a string.
			String memberHeight = obj.getString("memberHeight");
			String antiCancerYn = obj.getString("antiCancerYn");
			String intestinalFistulaYn = obj.getString("intestinalFistulaYn");
			String antiHormoneYn = obj.getString("antiHormoneYn");
			String radiotherapyYn = obj.getString("radiotherapyYn");
			String catheterizationYn = obj.getString("catheterizationYn");
			String hospitalRegYn = obj.getString("hospitalRegYn");

			JSONObject dataObj = new JSONObject();
			dataObj.put("memberHeight", memberHeight);
			dataObj.put("antiCancerYn", antiCancerYn);
			dataObj.put("intestinalFistulaYn", intestinalFistulaYn);
			dataObj.put("antiHormoneYn", antiHormoneYn);
			dataObj.put("radiotherapyYn", radiotherapyYn);
			dataObj.put("catheterizationYn", catheterizationYn);
			dataObj.put("hospitalRegYn", hospitalRegYn);

			// The three lists are optional and are forwarded only when present. A missing list is
			// left out of the body, not sent as an empty array.
			Boolean isListDisease = obj.has("listDisease");
			Boolean isListCancerDisease = obj.has("listCancerDisease");
			Boolean isListHospital = obj.has("listHospital");

			MPSLog.d("2-17 isListDisease :: "+isListDisease);
			MPSLog.d("2-17 isListCancerDisease :: "+isListCancerDisease);
			MPSLog.d("2-17 isListHospital :: "+isListHospital);

			if(isListDisease) {
				// getJSONArray throws if the key holds a non-array value. The request is then
				// dropped by the catch below.
				JSONArray listDisease = obj.getJSONArray("listDisease");
				dataObj.put("listDisease", listDisease);
			}

			if(isListCancerDisease) {
				JSONArray listCancerDisease = obj.getJSONArray("listCancerDisease");
				dataObj.put("listCancerDisease", listCancerDisease);
			}

			if(isListHospital) {
				JSONArray listHospital = obj.getJSONArray("listHospital");
				dataObj.put("listHospital", listHospital);
			}

			Call<HttpBaseData> http = Http.member(HttpBaseService.TYPE.PUT).diagnosisUpdate(
					Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
					BaseConstants.API_HOST, dataObj.toString());

			if(listener != null){
				listener.onStart();
			}

			http.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context){
				@Override
				public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
					// Only an HTTP 200 with body status "200" reaches onSuccess. Every other
					// outcome is left to the base handler.
					if(checkResponseCode(response.code(), 200)){
						if("200".equals(response.body().status)){

							if(listener != null)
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
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	// 2-18 회원 보호자 정보 조회
	public void requestGuardianView(final String type, final String code, final String desc, JSONObject obj){
		MPSLog.d("2-18 회원 보호자 정보 조회");

		try{
			final long requestId = System.currentTimeMillis();

			RequestData requestData = new RequestData();
			requestData.requestId = requestId;
			requestData.requestType = type;
			requestData.requestCode = code;
			requestData.requestMethod = HttpBaseService.TYPE.GET;
			requestData.requestJson = obj;
			requestData.requestReturn = true;

			Call<HttpBaseData> http = Http.member(HttpBaseService.TYPE.GET).guardianView(
					Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
					BaseConstants.API_HOST);

			if(listener != null){
				listener.onStart();
			}

			http.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context){
				@Override
				public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
					if(checkResponseCode(response.code(), 200)){
						if("200".equals(response.body().status)){

							if(listener != null)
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
		}catch (Exception e){
			e.printStackTrace();
		}
	}


}
