package com.beltevio.android.csmsrenewal.ui.main;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltevio.android.csmsrenewal.BaseActivity;
import com.beltevio.android.csmsrenewal.R;
import com.beltevio.android.csmsrenewal.callbacks.HttpCallback;
import com.beltevio.android.csmsrenewal.constants.BaseConstants;
import com.beltevio.android.csmsrenewal.datas.HttpBaseData;
import com.beltevio.android.csmsrenewal.datas.InterfaceJsonVO;
import com.beltevio.android.csmsrenewal.datas.model.DailyCaloriesHistoryModel;
import com.beltevio.android.csmsrenewal.datas.model.DailyStepsHistoryModel;
import com.beltevio.android.csmsrenewal.datas.model.HeartRateForSleepHistoryModel;
import com.beltevio.android.csmsrenewal.datas.model.HeartRateHistoryModel;
import com.beltevio.android.csmsrenewal.datas.model.IntensityHistoryModel;
import com.beltevio.android.csmsrenewal.datas.model.IntensityRawHistoryModel;
import com.beltevio.android.csmsrenewal.datas.model.StressHistoryModel;
import com.beltevio.android.csmsrenewal.enums.BandDataSyncType;
import com.beltevio.android.csmsrenewal.https.Http;
import com.beltevio.android.csmsrenewal.https.HttpBaseService;
import com.beltevio.android.csmsrenewal.utils.CheckerUtils;
import com.beltevio.android.csmsrenewal.utils.CommonUtils;
import com.beltevio.android.csmsrenewal.utils.MPSLog;
import com.beltevio.android.csmsrenewal.views.AdvancedWebView;
import com.beltevio.yakkook.sdk.CheckerDataCallback;
import com.beltevio.yakkook.sdk.CheckerScanCallback;
import com.bravefen.algorithm.sleep.RawSleepData;
import com.bravefen.algorithm.sleep.SleepAnalysisRunner;

import io.realm.Realm;
import io.realm.RealmResults;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import org.joda.time.LocalDateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Main activity hosting the web view; handles band data sync, uploading sync
 * results to the server, and scanning for the Yakkook checker device.
 */
public class MainActivity extends BaseActivity
		implements AdvancedWebView.Listener {

	private LinearLayout syncGroup;
	private ImageView ivBluetoothDataSync;
	private int bandDataSyncProgressbarOffSet;

	private AnimationDrawable mBluetoothDataSyncAnimation;

	AdvancedWebView mWebView;

	// 밴드 관련 옵션
	private boolean requestBandSync;
	private ProgressBar bandDataSyncProgress;

	// 밴드 sync 성공 여부
	boolean mBandSyncStatus;

	private Timer exerciseDataSyncTimeout;

	public CheckerScanCallback mCheckerScanCallback;
	Handler scanForConnectYakookHandler;
	public CheckerDataCallback mCheckerDataCallback;

	// iot data sending on/off
	private AtomicBoolean mIotDataSending;
	// iot data sending result
	boolean isSuccessSendIotData;

	/**
	 * Returns false only when no sleep segment is produced or the server rejects the upload. An
	 * exception is recorded and the method still returns true.
	 */
	private boolean sendSleepAnalysisData(List<RawSleepData> sleepData) {
		CommonUtils.externalLog("### DOFIT (A)", "IOT", "수면 결과 데이터 계산하기 " + " sleepData size : " + sleepData.size());

		try {
			JSONObject extractSleepSegment;
			extractSleepSegment = SleepAnalysisRunner.extractSleepSegment(sleepData, getMemberAge());
			if (extractSleepSegment == null) {
				CommonUtils.externalLog("### DOFIT (A)", "IOT", "수면 결과 데이터 없음");
				return false;
			}

			long timestamp = System.currentTimeMillis();
			Call<HttpBaseData> sleeps = Http.sleeps(HttpBaseService.TYPE.POST).insertSleeps(
					Http.headers(getApplicationContext(), timestamp, true,
							Http.getHeader(getApplicationContext(), BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
					BaseConstants.API_HOST, extractSleepSegment.toString());
			// execute() is synchronous, so this must run off the main thread.
			Response<HttpBaseData> response = sleeps.execute();

			if (isFailedHttpResponseResult(extractSleepSegment, sleeps, response))
				return false;

		} catch (Exception e) {
			FirebaseCrashlytics.getInstance().recordException(e);
			CommonUtils.externalLog("### DOFIT (A)", "IOT Error", "sendSleepAnalysisData Error ");
			CommonUtils.externalLog("### DOFIT (A)", "IOT Error", e.getMessage());
			MPSLog.e("[sendSleepAnalysisData] : " + e.getMessage());
		}

		return true;
	}

	/**
	 * Deletes every row at or before the given timestamp, so rows recorded after processing began
	 * survive.
	 */
	private void deleteIntensities(Realm realm, long lastProcessTimestamp) {
		RealmResults<IntensityHistoryModel> list = realm.where(IntensityHistoryModel.class)
				.lessThanOrEqualTo("timestamp", lastProcessTimestamp).findAll();

		realm.beginTransaction();
		list.deleteAllFromRealm();
		realm.commitTransaction();
	}

	private void deleteHeartRateForSleepHistories(Realm realm, long lastProcessTimestamp) {
		RealmResults<HeartRateForSleepHistoryModel> list = realm.where(HeartRateForSleepHistoryModel.class).lessThanOrEqualTo("timestamp", lastProcessTimestamp).findAll();

		realm.beginTransaction();
		list.deleteAllFromRealm();
		realm.commitTransaction();
	}


	private void sendRegisteredBandModel(String deviceCategoryCode, String deviceModelCode, String devicePk) {
		try {
			JSONObject data = new JSONObject();
			data.put("deviceModelCode", deviceModelCode);
			data.put("deviceCateCode", deviceCategoryCode);
			data.put("devicePk", devicePk);

			callJavascript(InterfaceJsonVO.Builder().setType("S").setCode("C135").setParams(data).setReturn(false).setDesc("").build());

		} catch (Exception e) {
			MPSLog.e("[sendRegisteredBandModel]" + e.getMessage());
		}

	}


	private String convertDateToString(long timestamp) {
		// With Joda-Time, "YYYY" is year of era, giving a 14-digit stamp such as 20240105093000.
		// The pattern would not mean the same if it were moved to SimpleDateFormat.
		return new LocalDateTime(new Date(timestamp)).toString("YYYYMMddHHmmss");
	}

	private boolean sendRawSteps(final Realm realm, RealmResults<DailyStepsHistoryModel> list) throws JSONException, IOException {
		JSONArray sub = new JSONArray();
		String historyDateTime = "";
		for (DailyStepsHistoryModel item : list) {
			JSONObject data = new JSONObject();
			data.put("stepCnt", item.getNormalSteps());
			data.put("rapidStepCnt", item.getBriskSteps());
			data.put("runStepCnt", item.getRunSteps());
			data.put("stepCalorie", item.getNormalCalories());
			data.put("rapidStepCalorie", item.getBriskCalories());
			data.put("runStepCalorie", item.getRunCalories());
			String temp = convertDateToString(item.getTimestamp());
			data.put("historyDateTime", temp);
			// Consecutive records whose timestamps format to the same second are dropped, keeping
			// only the first. This relies on the list's order. Only adjacent duplicates are
			// skipped, so the same second can still appear twice if another record sits between
			// them.
			if (!historyDateTime.equals(temp))
				sub.put(data);

			historyDateTime = temp;
		}

		JSONObject data = new JSONObject();
		data.put("list", sub);

		long timestamp = System.currentTimeMillis();
		Call<HttpBaseData> steps = Http.iotData(HttpBaseService.TYPE.POST).insertRawSteps(Http.headers(getApplicationContext(), timestamp, true,
				Http.getHeader(getApplicationContext(), BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
				BaseConstants.API_HOST, data.toString());
		Response<HttpBaseData> response = steps.execute();

		if (isFailedHttpResponseResult(data, steps, response))
			return false;

		try {
			// Reading the point header is best effort. Any error here is logged and must not block
			// deleting the rows that were already uploaded.
			String pointInfo = response.headers().get("pointInfo");
			HttpCallback.validateNewPoint(pointInfo);
		} catch(Exception e) {
			MPSLog.e(e.toString());
		}

		realm.beginTransaction();
		// Local rows are removed only after a 200 response. A failed upload returns early and
		// keeps them for the next attempt. The whole list is deleted, including rows skipped as
		// duplicates above.
		list.deleteAllFromRealm();
		realm.commitTransaction();

		return true;
	}

	private boolean isFailedHttpResponseResult(JSONObject data, Call<HttpBaseData> sleeps, Response<HttpBaseData> response) {
		CommonUtils.externalLog("### DOFIT (A)", "IOT", "BAND SYNC caller " + callerMethodName());
		CommonUtils.externalLog("### DOFIT (A)", "IOT", "BAND SYNC " + sleeps.request().url() + " -> " + response.code());
		CommonUtils.externalLog("### DOFIT (A)", "IOT", "BAND SYNC " + data.toString());
		// Any status other than 200 counts as failure, including other 2xx codes. The toast is
		// posted to the UI thread because callers run on a background thread.
		if (response.code() != 200) {
			runOnUiThread(() -> {
				Toast.makeText(MainActivity.this, getString(R.string.text_common_server_save_failed), Toast.LENGTH_SHORT).show();
			});

			return true;
		} else {
			// This flag is only ever set to true here, so one successful upload in a run marks the
			// whole run as successful.
			isSuccessSendIotData = true;

			return false;
		}
	}

	private boolean sendRawCalories(final Realm realm, RealmResults<DailyCaloriesHistoryModel> list) throws JSONException, IOException {
		JSONArray sub = new JSONArray();
		for (DailyCaloriesHistoryModel item : list) {
			JSONObject data = new JSONObject();
			data.put("calorie", item.getCalories());
			data.put("activityValue", item.getActivities());
			data.put("historyDateTime", convertDateToString(item.getTimestamp()));
			sub.put(data);
		}

		JSONObject data = new JSONObject();
		data.put("list", sub);

		long timestamp = System.currentTimeMillis();
		Call<HttpBaseData> calories = Http.iotData(HttpBaseService.TYPE.POST).insertRawCalories(Http.headers(getApplicationContext(), timestamp, true,
				Http.getHeader(getApplicationContext(), BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
				BaseConstants.API_HOST, data.toString());
		Response<HttpBaseData> response = calories.execute();
		if (isFailedHttpResponseResult(data, calories, response))
			return false;

		realm.beginTransaction();
		list.deleteAllFromRealm();
		realm.commitTransaction();

		return true;
	}

	private boolean sendRawHeartRate(final Realm realm, RealmResults<HeartRateHistoryModel> list) throws JSONException, IOException {
		JSONArray sub = new JSONArray();
		for (HeartRateHistoryModel item : list) {
			JSONObject data = new JSONObject();
			data.put("heartbeat", item.getHeartRate());
			data.put("historyDateTime", convertDateToString(item.getTimestamp()));
			sub.put(data);
		}

		JSONObject data = new JSONObject();
		data.put("list", sub);

		long timestamp = System.currentTimeMillis();
		Call<HttpBaseData> heartRates = Http.iotData(HttpBaseService.TYPE.POST).insertRawHeartRates(Http.headers(getApplicationContext(), timestamp, true,
				Http.getHeader(getApplicationContext(), BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
				BaseConstants.API_HOST, data.toString());
		Response<HttpBaseData> response = heartRates.execute();

		if (isFailedHttpResponseResult(data, heartRates, response))
			return false;

		realm.beginTransaction();
		list.deleteAllFromRealm();
		realm.commitTransaction();

		return true;
	}

	private boolean sendRawStresses(final Realm realm, RealmResults<StressHistoryModel> list) throws JSONException, IOException {
		JSONArray sub = new JSONArray();
		for (StressHistoryModel item : list) {
			JSONObject data = new JSONObject();
			// The uploaded stressLevel is the stored sdnn value plus one, so a stored "0" is sent
			// as "1". A non-numeric sdnn throws NumberFormatException out of this method.
			int sdnn = Integer.valueOf(item.getSdnn()) + 1;
			data.put("heartbeat", item.getHeartRate());
			data.put("stressLevel", String.valueOf(sdnn));
			data.put("historyDateTime", convertDateToString(item.getTimestamp()));
			sub.put(data);
		}

		JSONObject data = new JSONObject();
		data.put("list", sub);

		long timestamp = System.currentTimeMillis();
		Call<HttpBaseData> stresses = Http.iotData(HttpBaseService.TYPE.POST).insertRawStresses(Http.headers(getApplicationContext(), timestamp, true,
				Http.getHeader(getApplicationContext(), BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
				BaseConstants.API_HOST, data.toString());
		Response<HttpBaseData> response = stresses.execute();

		if (isFailedHttpResponseResult(data, stresses, response))
			return false;

		// list.get(0) assumes the list is non-empty. An empty list reaching this point throws
		// here, after the upload has already succeeded.
		MPSLog.i(">>> [sendRawStresses] " + list.get(0).getTimestamp());
		realm.beginTransaction();
		list.deleteAllFromRealm();
		realm.commitTransaction();

		return true;
	}

	private boolean sendRawIntensities(final Realm realm, RealmResults<IntensityRawHistoryModel> list) throws JSONException, IOException {
		JSONArray sub = new JSONArray();
		for (IntensityRawHistoryModel item : list) {
			JSONObject data = new JSONObject();
			data.put("intensityValue", item.getIntensity());
			data.put("firstSleepState", String.valueOf(item.getFirstState()));
			data.put("secondSleepState", String.valueOf(item.getSecondState()));
			data.put("historyDateTime", convertDateToString(item.getTimestamp()));
			sub.put(data);
		}

		JSONObject data = new JSONObject();
		data.put("list", sub);

		long timestamp = System.currentTimeMillis();

		MPSLog.i("### DOFIT (A)", "BAND SYNC [sendRawIntensities] : " +  data.toString());
		Call<HttpBaseData> intensities = Http.iotData(HttpBaseService.TYPE.POST).insertIntensities(Http.headers(getApplicationContext(), timestamp, true,
				Http.getHeader(getApplicationContext(), BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)),
				BaseConstants.API_HOST, data.toString());
		Response<HttpBaseData> response = intensities.execute();
		if (isFailedHttpResponseResult(data, intensities, response))
			return false;

		realm.beginTransaction();
		list.deleteAllFromRealm();
		realm.commitTransaction();

		return true;
	}

	private void startIotDataSending() {
		MPSLog.d("### BAND_SYNC", "startIotDataSending() :: mIotDataSending : " + mIotDataSending.get());
		// A new upload thread starts only when no send is already flagged as running. Checking and
		// starting are not atomic, so two near-simultaneous calls can both start a thread.
		if (!mIotDataSending.get()) {
			new Thread(this::sendIotData).start();
		}
	}

	/**
	 * Formats the date as yyyyMMddHHmmss and pushes it to the web page. It returns the sent text,
	 * or an empty string on failure, and that value is what gets stored as the last sync time.
	 */
	private String sendLastSyncTime(Date d) {
		try {
			SimpleDateFormat parse = new SimpleDateFormat("yyyyMMddHHmmss");
			String texts = parse.format(d);

			return sendLastSyncTime(texts);
		} catch(Exception e) {
			MPSLog.e("[sendLastSyncTime] " + e.getMessage());
		}

		return "";
	}

	private String sendLastSyncTime(String d) {
		try {
			JSONObject data = new JSONObject();
			MPSLog.d(">>>> sendLastSyncTime :: " + d);
			data.put("timestamp", d);

			callJavascript(InterfaceJsonVO.Builder().setType("S").setCode("C133").setParams(data).setReturn(false).setDesc("싱크 완료").build());

			return d;
		} catch(Exception e) {
			MPSLog.e("[sendLastSyncTime] " + e.getMessage());
		}

		return "";
	}

	// 밴드 sync 상태 변화시 오는 콜백함수
	final void onBandSyncStatusChanged(boolean isSync) {
		try {
			MPSLog.d("### BAND_SYNC", "onBandSyncStatusChanged() :: mBandSyncStatus: " + mBandSyncStatus + ", isSync: " + isSync + ", requestBandSync: " + requestBandSync);
			// A true status means a sync has started: the timeout is cancelled and the sync view
			// is shown, but only when the sync was requested. A false status only finishes the
			// sync while the sync view is visible, which stops repeated end handling.
			mBandSyncStatus = isSync;
			if(mBandSyncStatus) {
				cancelSyncTimeoutTimer();
				if(requestBandSync) {
					runOnUiThread(() -> setProgress(bandDataSyncProgress, 0, false));

					// 동기화 시작시 화면으로 처리
					changeMessageView(syncGroup);
				}
			} else if(syncGroup.getVisibility() == View.VISIBLE) {
				MPSLog.d("### DOFIT (A)", ":: " + callerMethodName() + "  End");

				cancelSyncTimeoutTimer();

				requestBandSync = false;

				// The end-of-sync timestamp is recorded before the upload starts, so it reflects
				// when band transfer ended, not when the server accepted the data.
				String last = sendLastSyncTime(new Date());
				mBandUtils.setMemberBandLastSync(last);

				startIotDataSending();

				// Return to the web view once the upload has had time to run
				exerciseDataSyncTimeout = new Timer();
				exerciseDataSyncTimeout.schedule(new TimerTask() {
					@Override
					public void run() {
						changeMessageView(mWebView);
					}
				}, 10 * 1000);
			}
		} catch (Exception e) {
			MPSLog.e("[onBandSyncStatusChanged] " + e.getMessage());
		}

	}


	/**
	 * Parses response.message() as JSON and returns the first list entry whose deviceCateCode is
	 * "8004". Returns null when there is no match or parsing fails.
	 */
	public JSONObject getRegistBandData(Response<HttpBaseData> response) {
		try {
			String resultData = response.message();

			JSONObject resultObj = new JSONObject(resultData);
			JSONObject body = resultObj.getJSONObject("body");
			JSONArray arrays = body.getJSONArray("list");

			for(int i=0; i<arrays.length();i++){
				JSONObject c = arrays.getJSONObject(i);
				String deviceCateCode = CommonUtils.getJsonValue(c, "deviceCateCode", "");

				if (deviceCateCode.equals("8004")) {
					return c;
				}
			}
		} catch (Exception e) {
			MPSLog.e(e.toString());
		}
		return null;
	}

	private void startBluetoothDataSyncAnimation() {
		runOnUiThread(() -> {
			// Remove Last Animation
			ivBluetoothDataSync.setBackgroundResource(R.drawable.anim_data_sync);

			// Make Animation
			mBluetoothDataSyncAnimation = (AnimationDrawable) ivBluetoothDataSync.getBackground();
			mBluetoothDataSyncAnimation.start();
		});
	}

	private void stopBluetoothDataSyncAnimation() {
		runOnUiThread(() -> {
			// Animation 중지
			if (mBluetoothDataSyncAnimation != null) {
				mBluetoothDataSyncAnimation.stop();
			}
		});
	}

	public void drawBandDataSyncProgressbar(boolean isFirstSync, BandDataSyncType dataSyncType, int totalRecordCount, int sequence) {
		runOnUiThread(() -> {
			// Width of one sync stage (the bar is split into ten stages)
			float progressWidth = (bandDataSyncProgress.getMax() / 10f);

			// Offsets are only reset when sequence is 1, so later records of the same type keep
			// the offset of the stage that started it. First syncs use stages 0 to 4, and later
			// syncs use stages 6 to 10.
			if(dataSyncType == BandDataSyncType.Steps && sequence == 1) {
				bandDataSyncProgressbarOffSet = (isFirstSync ? 0 : 6);
			} else if(dataSyncType == BandDataSyncType.Calories && sequence == 1) {
				bandDataSyncProgressbarOffSet = (isFirstSync ? 1 : 7);
			} else if(dataSyncType == BandDataSyncType.HeartRates && sequence == 1) {
				bandDataSyncProgressbarOffSet = (isFirstSync ? 2 : 8);
			} else if(dataSyncType == BandDataSyncType.Stresses && sequence == 1) {
				bandDataSyncProgressbarOffSet = (isFirstSync ? 3 : 9);
			} else if(dataSyncType == BandDataSyncType.Intensities && sequence == 1) {
				bandDataSyncProgressbarOffSet = (isFirstSync ? 4 : 10);
			} else if(dataSyncType == BandDataSyncType.Sleeps && sequence == 1) {
				// Unlike the other branches, this condition is inverted: a non-first sync uses 5
				// and a first sync uses 10. An offset of 10 places progress at or past the bar's
				// max before any per-record share is added.
				bandDataSyncProgressbarOffSet = (!isFirstSync ? 5 : 10);
			}

			// Each stage takes a tenth of the bar's max, and the offset picks the stage. Within a
			// stage, progress grows with sequence/totalRecordCount. For example, with max 1000,
			// offset 2 and sequence 5 of 10, progress is 100*2 + 10*5 = 250. A totalRecordCount of
			// zero makes the float division produce infinity or NaN before the int cast.
			float progress = (progressWidth * bandDataSyncProgressbarOffSet) + ((progressWidth / totalRecordCount) * sequence);

			MPSLog.d("### BAND_SYNC", "onBandReceivedBandSyncHistoryData() :: dataSyncType: " + dataSyncType + ", totalRecordCount: " + totalRecordCount + ", sequence: " + sequence + ", bluetoothDataSyncOffSet: " + bandDataSyncProgressbarOffSet + ", progress: " + progress);

			setProgress(bandDataSyncProgress, (int) progress, true);
		});
	}

	// 혈압기 검색
	private void scanForConnectYakook() {
		if(mCheckerUtils == null) {
			mCheckerUtils = CheckerUtils.shared();
		}

		// The init result gates the whole scan cycle. When it fails, no scan is scheduled and no
		// retry happens.
		boolean result = mCheckerUtils.init(
				getApplicationContext(),
				mCheckerScanCallback,
				mCheckerDataCallback,
				180000);

		MPSLog.d("### CHECKER/MAIN", "scanForConnectYakook() :: result: " + result);

		if (result) {
			if (scanForConnectYakookHandler == null) {
				scanForConnectYakookHandler = new Handler(Looper.getMainLooper());
			}

			scanForConnectYakookHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					MPSLog.d("### CHECKER/MAIN", "scanForConnectYakookHandler start");
					String previousAddress = mShared.getPreferences("SPC_CHECKER_ADDRESS", "");

					if(mCheckerUtils == null) {
						mCheckerUtils = CheckerUtils.shared();
					}

					// 무조건 처음 한번은 아래로직 실행되어야함.
					mCheckerUtils.stopScan();

					// A rescan happens only when disconnected, not permanently disconnected, and a
					// previous device address is saved. Otherwise the cycle ends and the handler
					// is dropped.
					if (!mCheckerUtils.isConnected()
							&& !mCheckerUtils.isDisconnectPermanently()
							&& !"".equals(previousAddress)) {
						mCheckerUtils.scanStart(1,
								previousAddress);

						// Retry the scan after three minutes
						scanForConnectYakookHandler.removeCallbacksAndMessages(null);
						scanForConnectYakookHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								MPSLog.d("### CHECKER/MAIN", "scanForConnectYakookHandler :: scanForConnectYakook call");
								scanForConnectYakook();
							}
						}, 180000);
					} else {
						stopScanForConnectYakook();
					}
				}
			}, 1000);
		}
	}

	private void stopScanForConnectYakook() {
		if (scanForConnectYakookHandler != null) {
			scanForConnectYakookHandler.removeCallbacksAndMessages(null);
			// Nulling the handler makes the next scanForConnectYakook create a fresh one on the
			// main looper.
			scanForConnectYakookHandler = null;
		}
	}
}
