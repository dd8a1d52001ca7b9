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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Builds and sends the health-clinic and genome requests. Each method reports through the
 * listener: onStart before sending, then the HttpCallback base class or the overrides below for
 * the result.
 */
public class ControlCommand {
	private Context context;
	private CommandListener listener;
	private String tmpVoiceFilePath;

	/**
	 * Reads "genomeKitId" from jsonObject. If that key is missing, getString throws, the catch
	 * below only prints it, and neither the request nor onStart happens.
	 */
	public void requestMyGenomeResultList(final String type, final String code, final String desc, JSONObject jsonObject) {
		MPSLog.d("23-2 마크로젠 유전자분석 결과 조회");

		try {
			// The request id is the current time in milliseconds. It goes into the headers built
			// below.
			long requestId = System.currentTimeMillis();

			RequestData requestData = new RequestData();
			requestData.requestId = requestId;
			requestData.requestType = type;
			requestData.requestCode = code;
			requestData.requestMethod = HttpBaseService.TYPE.GET;
			requestData.requestJson = jsonObject;
			requestData.requestReturn = true;

			String genomeKitId = jsonObject.getString("genomeKitId");

			Call<HttpBaseData> httpCall = Http.myGenome(HttpBaseService.TYPE.GET).myGenomeResultList(
					Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
					BaseConstants.API_HOST,
					genomeKitId);


			// onStart is reached only when every key was read and the call was built, so a thrown
			// exception above never leaves the listener in a started state.
			if (listener != null) {
				listener.onStart();
			}

			// Success is reported only when the HTTP code is 200 and the body status is the string
			// "200". Every other outcome goes only through the base handler.
			httpCall.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
				@Override
				public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
					if (checkResponseCode(response.code(), 200)) {
						HttpBaseData httpBaseData = response.body();
						if ("200".equals(httpBaseData.status)) {
							MPSLog.d("-----> " + response.message());
							if (listener != null) {
								listener.onSuccess(type, code, desc, response.message());
							}

						}
					}

					// The base handler runs after the success branch as well, so the listener may
					// hear from both.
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
	 * Same flow as the result list, for one kit: "genomeKitId" is required and is passed as the
	 * path value.
	 */
	public void requestMyGenomeResultDetailView(final String type, final String code, final String desc, JSONObject jsonObject) {
		MPSLog.d("23-3 마크로젠 유전자분석 결과 상세 조회");

		try {
			long requestId = System.currentTimeMillis();

			RequestData requestData = new RequestData();
			requestData.requestId = requestId;
			requestData.requestType = type;
			requestData.requestCode = code;
			requestData.requestMethod = HttpBaseService.TYPE.GET;
			requestData.requestJson = jsonObject;
			requestData.requestReturn = true;

			String genomeKitId = jsonObject.getString("genomeKitId");

			Call<HttpBaseData> httpCall = Http.myGenome(HttpBaseService.TYPE.GET).myGenomeResultDetailView(
					Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
					BaseConstants.API_HOST,
					genomeKitId);


			if (listener != null) {
				listener.onStart();
			}

			httpCall.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
				@Override
				public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
					if (checkResponseCode(response.code(), 200)) {
						HttpBaseData httpBaseData = response.body();
						if ("200".equals(httpBaseData.status)) {
							MPSLog.d("-----> " + response.message());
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
	 * jsonObject is not read here. The request carries only headers and host.
	 */
	public void requestMyGenomeSurveyCheck(final String type, final String code, final String desc, JSONObject jsonObject) {
		MPSLog.d("23-4 미응답 설문 존재여부 체크");

		try {
			long requestId = System.currentTimeMillis();

			RequestData requestData = new RequestData();
			requestData.requestId = requestId;
			requestData.requestType = type;
			requestData.requestCode = code;
			requestData.requestMethod = HttpBaseService.TYPE.GET;
			requestData.requestReturn = true;

			Call<HttpBaseData> httpCall = Http.myGenome(HttpBaseService.TYPE.GET).myGenomeSurveyCheck(
					Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
					BaseConstants.API_HOST);


			if (listener != null) {
				listener.onStart();
			}

			httpCall.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
				@Override
				public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
					// Only the HTTP status decides here; the base handler is not called
					if (checkResponseCode(response.code(), 200)) {
						// Success carries an empty message, so callers get no body content from
						// this check.
						if (listener != null) {
							listener.onSuccess(type, code, desc, "");
						}
					} else {
						if (listener != null) {
							listener.onFail(type, code, desc, "");
						}
					}
				}

				@Override
				public void onFailure(Call<HttpBaseData> call, Throwable t) {
					MPSLog.e("=======================>>>>>>>>>> " + t.getLocalizedMessage());

					super.onFailure(call, t);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * jsonObject is not sent. Only headers and host reach the server.
	 */
	public void requestMyGenomeSurveyQuestionList(final String type, final String code, final String desc, JSONObject jsonObject) {
		MPSLog.d("23-5 설문 내용 정보 조회 (설문 응답전)");

		try {
			long requestId = System.currentTimeMillis();

			RequestData requestData = new RequestData();
			requestData.requestId = requestId;
			requestData.requestType = type;
			requestData.requestCode = code;
			requestData.requestMethod = HttpBaseService.TYPE.GET;
			requestData.requestJson = jsonObject;
			requestData.requestReturn = true;

			Call<HttpBaseData> httpCall = Http.myGenome(HttpBaseService.TYPE.GET).myGenomeSurveyQuestionList(
					Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
					BaseConstants.API_HOST);


			if (listener != null) {
				listener.onStart();
			}

			httpCall.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
				@Override
				public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
					if (checkResponseCode(response.code(), 200)) {
						HttpBaseData httpBaseData = response.body();
						if ("200".equals(httpBaseData.status)) {
							MPSLog.d("-----> " + response.message());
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
	 * The whole jsonObject is posted as a JSON string. No key is checked on the client.
	 */
	public void requestMyGenomeSurveyAnswers(final String type, final String code, final String desc, JSONObject jsonObject) {
		MPSLog.d("23-6 설문 응답 내용 저장");

		try {

			long requestId = System.currentTimeMillis();

			Call<HttpBaseData> httpCall = Http.myGenome(HttpBaseService.TYPE.POST).myGenomeSurveyAnswers(
					Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
					BaseConstants.API_HOST,
					jsonObject.toString());


			if (listener != null) {
				listener.onStart();
			}

			httpCall.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
				@Override
				public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
					if (checkResponseCode(response.code(), 200)) {
						HttpBaseData httpBaseData = response.body();
						if ("200".equals(httpBaseData.status)) {
							if (listener != null) {
								listener.onSuccess(type, code, desc, response.message());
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

	public void requestMyGenomeContentList(final String type, final String code, final String desc, JSONObject jsonObject) {
		MPSLog.d("23-7 유전자분석 컨텐츠 목록");

		try {
			long requestId = System.currentTimeMillis();

			RequestData requestData = new RequestData();
			requestData.requestId = requestId;
			requestData.requestType = type;
			requestData.requestCode = code;
			requestData.requestMethod = HttpBaseService.TYPE.GET;
			requestData.requestJson = jsonObject;
			requestData.requestReturn = true;

			Call<HttpBaseData> httpCall = Http.myGenome(HttpBaseService.TYPE.GET).myGenomeContentList(
					Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
					BaseConstants.API_HOST);


			if (listener != null) {
				listener.onStart();
			}

			httpCall.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
				@Override
				public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
					if (checkResponseCode(response.code(), 200)) {
						HttpBaseData httpBaseData = response.body();
						if ("200".equals(httpBaseData.status)) {
							MPSLog.d("-----> " + response.message());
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
	 * "startSeq", "limitCnt" and "inquiryCateCode" are all required and are sent as strings, for
	 * example "0", "20". A missing one aborts before onStart.
	 */
	public void requestHealthClinicList(final String type, final String code, final String desc, JSONObject jsonObject) {
		MPSLog.d("24-1 건강상담소 > 게시글 목록조회 (전문가상담 및 세닥쪽지)");

		try {

			long requestId = System.currentTimeMillis();

			RequestData requestData = new RequestData();
			requestData.requestId = requestId;
			requestData.requestType = type;
			requestData.requestCode = code;
			requestData.requestMethod = HttpBaseService.TYPE.GET;
			requestData.requestJson = jsonObject;
			requestData.requestReturn = true;

			String startSeq = jsonObject.getString("startSeq");
			String limitCnt = jsonObject.getString("limitCnt");
			String inquiryCateCode = jsonObject.getString("inquiryCateCode");

			Call<HttpBaseData> httpCall = Http.healthClinic(HttpBaseService.TYPE.GET).healthClinicList(
					Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
					BaseConstants.API_HOST,
					startSeq,
					limitCnt,
					inquiryCateCode);


			if (listener != null) {
				listener.onStart();
			}

			httpCall.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
				@Override
				public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
					if (checkResponseCode(response.code(), 200)) {
						HttpBaseData httpBaseData = response.body();
						if ("200".equals(httpBaseData.status)) {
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
	 * Requires "inquiryPk", which is sent as the path value of the detail request.
	 */
	public void requestHealthClinicView(final String type, final String code, final String desc, JSONObject jsonObject) {
		MPSLog.d("24-2 건강상담소 > 전문가상담 상세보기");

		try {
			long requestId = System.currentTimeMillis();

			RequestData requestData = new RequestData();
			requestData.requestId = requestId;
			requestData.requestType = type;
			requestData.requestCode = code;
			requestData.requestMethod = HttpBaseService.TYPE.GET;
			requestData.requestJson = jsonObject;
			requestData.requestReturn = true;

			String inquiryPk = jsonObject.getString("inquiryPk");

			Call<HttpBaseData> httpCall = Http.healthClinic(HttpBaseService.TYPE.GET).healthClinicView(
					Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
					BaseConstants.API_HOST,
					inquiryPk);


			if (listener != null) {
				listener.onStart();
			}

			httpCall.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
				@Override
				public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
					if (checkResponseCode(response.code(), 200)) {
						HttpBaseData httpBaseData = response.body();
						if ("200".equals(httpBaseData.status)) {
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
	 * Sends an inquiry as multipart. The text fields always go in paramItem. Images, thumbnails
	 * and the voice file go in as file parts only when they apply.
	 */
	public void requestHealthClinicInsert(final String type, final String code, final String desc, JSONObject jsonObject) {
		MPSLog.d("24-3 전문가상담소 > 전문가상담 등록");

		try {

			long requestId = System.currentTimeMillis();

			RequestData requestData = new RequestData();
			requestData.requestId = requestId;
			requestData.requestType = type;
			requestData.requestCode = code;
			requestData.requestMethod = HttpBaseService.TYPE.POST;
			requestData.requestJson = jsonObject;
			requestData.requestReturn = true;

			// The three text fields are read first. Each image and thumbnail key, and
			// "inquiryVoiceFile", must also be present, even when empty.
			String inquiryMethodCode = jsonObject.getString("inquiryMethodCode");
			String inquiryCateCode = jsonObject.getString("inquiryCateCode");
			String inquiryContents = jsonObject.getString("inquiryContents");
			// Required keys: a missing one aborts the request
			jsonObject.getString("inquiryAttachImage1");
			jsonObject.getString("inquiryAttachImage2");
			jsonObject.getString("inquiryAttachImage3");
			jsonObject.getString("inquiryAttachThumbImage1");
			jsonObject.getString("inquiryAttachThumbImage2");
			jsonObject.getString("inquiryAttachThumbImage3");
			String inquiryVoiceFile = jsonObject.getString("inquiryVoiceFile");

			Map<String, RequestBody> paramItem = new HashMap<>();
			paramItem.put("inquiryMethodCode", toRequestBody(inquiryMethodCode));
			paramItem.put("inquiryCateCode", toRequestBody(inquiryCateCode));
			paramItem.put("inquiryContents", toRequestBody(inquiryContents));

			ArrayList<MultipartBody.Part> attachImageParts = new ArrayList<>();

			// Checks slots 1 to 3. The thumbnail part is added only together with its original, so
			// the parts always come in pairs, tagged "org" and "thumb".
			for (int i = 1; i < 4; i++) {
				String key = "inquiryAttachImage" + i;
				String thumbKey = "inquiryAttachThumbImage" + i;

				if (isImageExist(jsonObject.getString(key))) {
					attachImageParts.add(createMediaPart(key, jsonObject.getString(key), "org"));
					attachImageParts.add(createMediaPart(thumbKey, jsonObject.getString(thumbKey), "thumb"));
				}
			}

			// The voice file is attached only when inquiryMethodCode is "1702". Other codes ignore
			// "inquiryVoiceFile".
			if (inquiryMethodCode.equals("1702")) {
				if (!"".equals(inquiryVoiceFile)) {
					// Keeps the directory of the voice file. For example, "/x/cache/rec.m4a" gives
					// "/x/cache".
					tmpVoiceFilePath = inquiryVoiceFile.substring(0, inquiryVoiceFile.lastIndexOf("/"));
				}

				// The part is named after the file's own name, for example "rec.m4a", under the
				// form key "inquiryVoiceFile".
				RequestBody namePart = RequestBody.create(MediaType.parse("file/*"), new File(inquiryVoiceFile));
				attachImageParts.add(MultipartBody.Part.createFormData("inquiryVoiceFile", new File(inquiryVoiceFile).getName(), namePart));
			}

			Call<HttpBaseData> httpCall = null;

			// With no file parts, the overload without a parts list is used. Otherwise both the
			// fields and the parts are sent.
			if (attachImageParts.size() == 0) {
				httpCall = Http.healthClinic(HttpBaseService.TYPE.POST).healthClinicInsert(
						Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
						BaseConstants.API_HOST,
						paramItem);
			} else {
				httpCall = Http.healthClinic(HttpBaseService.TYPE.POST).healthClinicInsert(
						Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
						BaseConstants.API_HOST,
						paramItem,
						attachImageParts);
			}

			if (listener != null) {
				listener.onStart();
			}

			httpCall.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
				@Override
				public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
					if (checkResponseCode(response.code(), 200)) {
						HttpBaseData httpBaseData = response.body();
						if ("200".equals(httpBaseData.status)) {
							// Remove the temporary voice and image files from the cache
							File cacheDir = context.getCacheDir();
							File[] files = cacheDir.listFiles();

							for (File file : files) {
								// Voice recordings are matched only by the "m4a" name ending.
								if (file.getName().endsWith("m4a")) {
									if (file.delete()) {
										MPSLog.d("temp image delete success");
									} else {
										MPSLog.d("temp image delete fail");
									}
								}

								// Images are deleted only when the name starts with "org_" or
								// "thumb_" and ends with "jpg". Other cache files are left alone.
								if (file.getName().startsWith("org_") || file.getName().startsWith("thumb_")) {
									if (file.getName().endsWith("jpg")) {
										if (file.delete()) {
											MPSLog.d("temp image delete success");
										} else {
											MPSLog.d("temp image delete fail");
										}
									}
								}
							}

							// The listener is told of success only after cleanup, so it sees the
							// cache already emptied.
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
	 * Rates an answer with a PUT request. Only "answerPk" and "answerGradeValue" are forwarded,
	 * and any other keys in jsonObject are dropped.
	 */
	public void requestHealthClinicEvaluate(final String type, final String code, final String desc, JSONObject jsonObject) {
		MPSLog.d("24-4 건강상담소 > 전문가상담 답변 > 별점 평가");

		try {

			long requestId = System.currentTimeMillis();

			RequestData requestData = new RequestData();
			requestData.requestId = requestId;
			requestData.requestType = type;
			requestData.requestCode = code;
			requestData.requestMethod = HttpBaseService.TYPE.PUT;
			requestData.requestJson = jsonObject;
			requestData.requestReturn = true;

			// Without "answerPk" the method returns silently. No onStart and no callback is made,
			// so the caller gets no signal at all.
			if (!jsonObject.has("answerPk")) {
				return;
			}
			String answerPk = jsonObject.getString("answerPk");
			// "answerGradeValue" is required once "answerPk" exists. If it is missing, the
			// exception is caught and nothing is sent.
			String answerGradeValue = jsonObject.getString("answerGradeValue");

			// A fresh object is built so that the body holds exactly these two keys, both as
			// strings.
			JSONObject newJsonObject = new JSONObject();
			newJsonObject.put("answerPk", answerPk);
			newJsonObject.put("answerGradeValue", answerGradeValue);

			Call<HttpBaseData> httpCall = Http.healthClinic(HttpBaseService.TYPE.PUT).healthClinicEvaluate(
					Http.headers(context, requestId, true, Http.getHeader(context, BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
					BaseConstants.API_HOST,
					newJsonObject.toString());


			if (listener != null) {
				listener.onStart();
			}

			httpCall.enqueue(new HttpCallback<HttpBaseData>(listener, type, code, context) {
				@Override
				public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
					if (checkResponseCode(response.code(), 200)) {
						HttpBaseData httpBaseData = response.body();
						if ("200".equals(httpBaseData.status)) {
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
