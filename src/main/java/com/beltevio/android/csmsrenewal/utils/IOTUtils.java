/*
 * Keeps health history (steps, calories, heart rate, exercise, stress and sleep) as
 * Java-serialized files under the app's files directory, in second/<kind>, and uploads it through
 * ControlCommand on worker threads. New records go first to a Save*Task AsyncTask that writes the
 * file, and then to a Runnable that sends them. In the step, calorie, heart-rate and exercise
 * runnables, the success callback calls deleteFile with a type code, and DeleteFileTask maps that
 * code back to the same folder. resendHistory lists every kind folder and starts one Read*Task per
 * file; each task deserializes the file and posts the matching file-name send overload to the main
 * thread, so leftover files are retried under their existing names. The singleton needs
 * init(Context) before any of this, because _context feeds file paths, ControlCommand and the
 * preference lookups.
 */
package com.beltevio.android.csmsrenewal.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.beltevio.android.csmsrenewal.datas.ExerciseHistoryDao;
import com.beltevio.android.csmsrenewal.datas.SleepGraph_Item_Dao;
import com.beltevio.android.csmsrenewal.datas.StressHistoryDao;
import com.beltevio.android.csmsrenewal.datas.TMPCaloriesVO;
import com.beltevio.android.csmsrenewal.datas.TMPHeartRateVO;
import com.beltevio.android.csmsrenewal.datas.TMPStepsVO;
import com.beltevio.android.csmsrenewal.listener.CommandListener;
import com.beltevio.android.csmsrenewal.listener.RequestListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 기능별 다수의 명령을 묶어서 처리하는 역할을 한다.
 */
public class IOTUtils {
	/**
	 * Lazily created singleton returned by shared(); init() must follow before any send, read or
	 * resend call.
	 */
	private static IOTUtils _shared = null;
	/**
	 * Set only by init(); while it is null, resendHistory and every file task return without
	 * touching disk, and the preference helper is initialized from it when that helper has no
	 * context yet.
	 */
	private Context _context = null;

	private RequestListener mRequestListener;
	private double mTimestemp = 0;
	/**
	 * Built in init(); the exercise, stress and sleep senders check it and start an upload only
	 * while a connection is reported, leaving the file on disk for resendHistory otherwise.
	 */
	private ConnectionDetector mConnectionDetector;

	public static IOTUtils shared() {
		// Locking on the class object stops two threads that call shared() at the same moment from
		// each creating an instance.
		synchronized (IOTUtils.class) {
			if (_shared == null) {
				_shared = new IOTUtils();
			}
		}

		return _shared;
	}

	/**
	 * 	get context
	 * @return application context
	 */
	public Context getContext() {
		return _context;
	}

	/**
	 * 	init utils
	 * @param context application context
	 * @return	instance
	 */
	public IOTUtils init(Context context) {
		// Call this before any send or resend. Without it, file paths, ControlCommand and the
		// device-id lookup all see a null context, and the exercise, stress and sleep senders meet
		// a null mConnectionDetector and end in their catch blocks.
		this._context = context;
		mConnectionDetector = new ConnectionDetector(context);
		// Returns the shared instance so that shared().init(context) can be chained.
		return _shared;
	}

	/**
	 * IOT서버에 걸음수 정보를 전송한다.
	 * 
	 * @param list
	 *            걸음수 History
	 * @param startDate
	 *            Start Date
	 * @param endDate
	 *            End Date
	 */
	public void sendSteps(String deviceId, List<TMPStepsVO> list, long startDate, long endDate) {
		MPSLog.d("--------------------------------------------------");
		MPSLog.d("- 히스토리 - S - 전송 -");
		MPSLog.d("--------------------------------------------------");

		try {
			// 파일로 쓰기
			String fname = "step_" + UUID.randomUUID().toString().replaceAll("-", "") + ".his";
			// The name is "step_" plus the 32 hex digits of a random UUID with its four hyphens
			// removed, plus ".his", so each call writes a new file. SaveStepTask places it under
			// second/step, and DeleteFileTask later finds it by this same bare name.
			SaveStepTask saveTask = new SaveStepTask(list, fname);
			// execute() only queues the write on a background thread; the JSON below is built and
			// the upload started without waiting for the file to exist.
			saveTask.execute();
			// Formats times as fourteen digits, year through second, with a 24-hour clock; a new
			// formatter per call keeps the non-thread-safe SimpleDateFormat out of shared state.
			SimpleDateFormat historyDate = new SimpleDateFormat("yyyyMMddHHmmss");

			JSONObject tJsonObject = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			for (TMPStepsVO vo : list) {
				JSONObject subJsonObject = new JSONObject();
				// Values are sent as strings rather than JSON numbers, so a count of 1234 becomes
				// "1234". A null timestamp makes format throw, which abandons the whole upload in
				// the catch below while the already queued save still writes the file.
				subJsonObject.put("stepCnt", "" + vo.steps);
				subJsonObject.put("calorie", "" + vo.calories);
				subJsonObject.put("historyDate", historyDate.format(vo.timestamp));

				jsonArray.put(subJsonObject);
			}

			// The request body is one object whose "list" array holds one entry per record, in
			// list order.
			tJsonObject.put("list", jsonArray);

			// Type "S" is the code DeleteFileTask maps to the step folder, so a successful upload
			// removes exactly the file named by fname.
			SendDataThread tSendDataThread = new SendDataThread(deviceId, "S", fname, String.valueOf(startDate), String.valueOf(endDate),
					tJsonObject);
			// Runs the upload on a plain thread so the caller is not blocked; unlike the exercise,
			// stress and sleep senders, this path makes no connectivity check.
			Thread thread = new Thread(tSendDataThread);
			thread.start();
		} catch (Exception e) {
			// A failure after execute() is only printed; the queued save still runs and leaves the
			// file for resendHistory.
			e.printStackTrace();
		}
	}

	/**
	 * IOT서버에 걸음수 정보를 전송한다.
	 * 
	 * @param list
	 *            걸음수 History
	 * @param fileName
	 *            저장할 파일 이름
	 */
	public void sendSteps(List<TMPStepsVO> list, String fileName) {
		MPSLog.d("--------------------------------------------------");
		MPSLog.d("- 히스토리 - SS - 전송 -");
		MPSLog.d("--------------------------------------------------");
		
		try {
			// 파일 쓰기
			SaveStepTask saveTask = new SaveStepTask(list, fileName);
			// Writing again under the name the file was read from overwrites that file, so a retry
			// keeps a single file instead of creating a second one.
			saveTask.execute();

			SimpleDateFormat historyDate = new SimpleDateFormat("yyyyMMddHHmmss");

			JSONObject tJsonObject = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			for (TMPStepsVO vo : list) {
				JSONObject subJsonObject = new JSONObject();
				subJsonObject.put("stepCnt", "" + vo.steps);
				subJsonObject.put("calorie", "" + vo.calories);
				subJsonObject.put("historyDate", historyDate.format(vo.timestamp));

				jsonArray.put(subJsonObject);
			}

			tJsonObject.put("list", jsonArray);

			// The range is derived from the records instead of being passed in. For timestamps t0,
			// t1, t2 in milliseconds, sDate becomes t0 and eDate t2; if t2 is null, eDate stays
			// t1; an empty list leaves both at 0.
			long sDate = 0;
			long eDate = 0;

			int size = list.size();
			for (int i = 0; i < size; i++) {
				try {
					// A null first timestamp throws inside the inner try, so sDate stays 0 while
					// later records still update eDate.
					if (i == 0) {
						sDate = list.get(i).timestamp.getTime();
					}
					if (list.get(i).timestamp != null) {
						eDate = list.get(i).timestamp.getTime();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Gives SharedPreferencesControl this class's context only when it has none yet, so
			// the device id can be read even if a resend runs before anything else has set that
			// helper up.
			if (SharedPreferencesControl.shared().getContext() == null)
				SharedPreferencesControl.shared().init(_context);
			// Here the device id comes from preferences; the dated overload takes it from its
			// caller instead.
			String deviceId = SharedPreferencesControl.shared().getPreferences("SPC_DHC_DEVICE_ID");

			// Pairs type "S" with the reused file name, so a successful retry deletes the file
			// that was just resent.
			SendDataThread tSendDataThread = new SendDataThread(deviceId, "S", fileName, String.valueOf(sDate),
					String.valueOf(eDate), tJsonObject);
			Thread thread = new Thread(tSendDataThread);
			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * IOT서버에 히스토리 정보를 전송한다.
	 * 
	 * @param list
	 *            히스토리 정보 History
	 * @param startDate
	 *            Start Date
	 * @param endDate
	 *            End Date
	 */
	public void sendCalories(String deviceId, List<TMPCaloriesVO> list, long startDate, long endDate) {
		MPSLog.d("--------------------------------------------------");
		MPSLog.d("- 히스토리 - C - 전송 -");
		MPSLog.d("--------------------------------------------------");

		try {
			// 파일로 쓰기
			String fname = "calorie_" + UUID.randomUUID().toString().replaceAll("-", "") + ".his";
			// Calorie files are named "calorie_" plus a hyphen-free UUID plus ".his" and are
			// written under second/calorie.
			SaveCalorieTask saveTask = new SaveCalorieTask(list, fname);
			saveTask.execute();

			SimpleDateFormat historyDate = new SimpleDateFormat("yyyyMMddHHmmss");

			JSONObject tJsonObject = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			for (TMPCaloriesVO vo : list) {
				JSONObject subJsonObject = new JSONObject();
				// Calorie entries carry only "calorie" and "historyDate", and the value is again a
				// string, so 56 becomes "56".
				subJsonObject.put("calorie", "" + vo.calories);
				subJsonObject.put("historyDate", historyDate.format(vo.timestamp));

				jsonArray.put(subJsonObject);
			}

			tJsonObject.put("list", jsonArray);

			// Type "C" makes the later delete look in the calorie folder.
			SendDataThread tSendDataThread = new SendDataThread(deviceId, "C", fname, String.valueOf(startDate), String.valueOf(endDate), tJsonObject);
			Thread thread = new Thread(tSendDataThread);
			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * IOT서버에 히스토리 정보를 전송한다.
	 * 
	 * @param list
	 *            히스토리 정보 History
	 * @param fileName
	 *            저장할 파일 이름
	 */
	public void sendCalories(List<TMPCaloriesVO> list, String fileName) {
		MPSLog.d("--------------------------------------------------");
		MPSLog.d("- 히스토리 - CC - 전송 -");
		MPSLog.d("--------------------------------------------------");

		try {
			// 파일 쓰기
			SaveCalorieTask saveTask = new SaveCalorieTask(list, fileName);
			// Rewrites the retried list to the same file name, so the file is not duplicated.
			saveTask.execute();

			SimpleDateFormat historyDate = new SimpleDateFormat("yyyyMMddHHmmss");

			JSONObject tJsonObject = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			for (TMPCaloriesVO vo : list) {
				JSONObject subJsonObject = new JSONObject();
				subJsonObject.put("calorie", "" + vo.calories);
				subJsonObject.put("historyDate", historyDate.format(vo.timestamp));

				jsonArray.put(subJsonObject);
			}
			tJsonObject.put("list", jsonArray);

			// Derives the range as sendSteps does: the first record's time is the start, the last
			// non-null time is the end, and an empty list gives 0 for both.
			long sDate = 0;
			long eDate = 0;

			int size = list.size();
			for (int i = 0; i < size; i++) {
				try {
					if (i == 0) {
						sDate = list.get(i).timestamp.getTime();
					}
					if (list.get(i).timestamp != null) {
						eDate = list.get(i).timestamp.getTime();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (SharedPreferencesControl.shared().getContext() == null)
				SharedPreferencesControl.shared().init(_context);
			// The device id is read from preferences after the helper has been given a context.
			String deviceId = SharedPreferencesControl.shared().getPreferences("SPC_DHC_DEVICE_ID");

			// Type "C" with the original name lets a successful retry delete this file.
			SendDataThread tSendDataThread = new SendDataThread(deviceId, "C", fileName, String.valueOf(sDate),
					String.valueOf(eDate), tJsonObject);
			Thread thread = new Thread(tSendDataThread);
			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * IOT서버에 히스토리 정보를 전송한다.
	 * 
	 * @param list
	 *            히스토리 정보 History
	 * @param startDate
	 *            Start Date
	 * @param endDate
	 *            End Date
	 */
	public void sendHeartRate(String deviceId, List<TMPHeartRateVO> list, long startDate, long endDate) {
		MPSLog.d("--------------------------------------------------");
		MPSLog.d("- 히스토리 - H - 전송 -");
		MPSLog.d("--------------------------------------------------");

		try {
			// 파일로 쓰기
			String fname = "heart_" + UUID.randomUUID().toString().replaceAll("-", "") + ".his";
			// Heart-rate files use the "heart_" prefix and the second/heart folder.
			SaveHeartRateTask saveTask = new SaveHeartRateTask(list, fname);
			saveTask.execute();

			SimpleDateFormat historyDate = new SimpleDateFormat("yyyyMMddHHmmss");

			JSONObject tJsonObject = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			for (TMPHeartRateVO vo : list) {
				JSONObject subJsonObject = new JSONObject();
				// The server key is "heartbeat", and the value is a string, so a rate of 72 is
				// sent as "72".
				subJsonObject.put("heartbeat", "" + vo.heartRate);
				subJsonObject.put("historyDate", historyDate.format(vo.timestamp));

				jsonArray.put(subJsonObject);
			}

			tJsonObject.put("list", jsonArray);

			// Type "H" maps to the heart folder in DeleteFileTask.
			SendDataThread tSendDataThread = new SendDataThread(deviceId, "H", fname, String.valueOf(startDate), String.valueOf(endDate),
					tJsonObject);
			Thread thread = new Thread(tSendDataThread);
			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * IOT서버에 히스토리 정보를 전송한다.
	 * 
	 * @param list
	 *            히스토리 정보 History
	 * @param fileName
	 *            저장할 파일 이름
	 */
	public void sendHeartRate(List<TMPHeartRateVO> list, String fileName) {
		MPSLog.d("--------------------------------------------------");
		MPSLog.d("- 히스토리 - HH - 전송 -");
		MPSLog.d("--------------------------------------------------");
		try {
			// 파일 쓰기
			SaveHeartRateTask saveTask = new SaveHeartRateTask(list, fileName);
			// Overwrites the existing heart-rate file under its own name before resending it.
			saveTask.execute();

			SimpleDateFormat historyDate = new SimpleDateFormat("yyyyMMddHHmmss");

			JSONObject tJsonObject = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			for (TMPHeartRateVO vo : list) {
				JSONObject subJsonObject = new JSONObject();
				subJsonObject.put("heartbeat", "" + vo.heartRate);
				subJsonObject.put("historyDate", historyDate.format(vo.timestamp));

				jsonArray.put(subJsonObject);
			}

			tJsonObject.put("list", jsonArray);

			// The start is the first record's time and the end is the last non-null time; both
			// stay 0 for an empty list.
			long sDate = 0;
			long eDate = 0;

			int size = list.size();
			for (int i = 0; i < size; i++) {
				try {
					if (i == 0) {
						sDate = list.get(i).timestamp.getTime();
					}
					if (list.get(i).timestamp != null) {
						eDate = list.get(i).timestamp.getTime();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (SharedPreferencesControl.shared().getContext() == null)
				SharedPreferencesControl.shared().init(_context);
			// Device id for the request comes from stored preferences.
			String deviceId = SharedPreferencesControl.shared().getPreferences("SPC_DHC_DEVICE_ID");

			// Type "H" plus the original file name means a successful resend removes that file.
			SendDataThread tSendDataThread = new SendDataThread(deviceId, "H", fileName, String.valueOf(sDate),
					String.valueOf(eDate), tJsonObject);
			Thread thread = new Thread(tSendDataThread);
			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 운동기록 전송 (배열로 전달받음)
	 */
	public void sendExerciseHistory(List<ExerciseHistoryDao> list){
		try {
			// Each record gets its own file and its own upload, so one success deletes only that
			// record's file; an empty list does nothing.
			int size = list.size();
			for (int i = 0; i < size; i++) {
				ExerciseHistoryDao dao = list.get(i);

				// 우선 파일로 쓰기
				String fname = "exer_" + UUID.randomUUID().toString().replaceAll("-", "") + ".his";
				// The file is written whether or not the device is online, so records sent while
				// offline wait on disk for resendHistory.
				SaveExerciseTask saveTask = new SaveExerciseTask(dao, fname);
				saveTask.execute();

				// The upload starts only while a connection is reported; otherwise the record is
				// retried later from its file.
				if(mConnectionDetector.isConnectingToInternet()) {
					// Type "E" must match the code DeleteFileTask maps to the exercise folder.
					AutoInsertWorkoutThread tSendDataThread = new AutoInsertWorkoutThread(dao, "E", fname);
					Thread thread = new Thread(tSendDataThread);
					thread.start();
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * 운동기록 전송(네트워크에 연결된 경우에만 전송)
	 * @param dao Exercise History Data Access Object
	 * @param fileName
	 */
	public void sendExerciseHistory(ExerciseHistoryDao dao, String fileName) {
		MPSLog.d("--------------------------------------------------");
		MPSLog.d("- 히스토리 - Exercise - 전송 -");
		MPSLog.d("--------------------------------------------------");

		try {
			// 서버 전송
			if (SharedPreferencesControl.shared().getContext() == null)
				SharedPreferencesControl.shared().init(_context);
			// On this path the device id is only logged; AutoInsertWorkoutThread is not given it.
			String deviceId = SharedPreferencesControl.shared().getPreferences("SPC_DHC_DEVICE_ID");
			MPSLog.d("deviceId: "+deviceId);

			// No file is written here. In this code the overload is called by ReadExerciseTask for
			// a file that already exists, so only the upload is retried, and only while online.
			if(mConnectionDetector.isConnectingToInternet()){
				AutoInsertWorkoutThread tSendDataThread = new AutoInsertWorkoutThread(dao, "E", fileName);
				Thread thread = new Thread(tSendDataThread);
				thread.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 스트레스 기록 전송(배열로 전달받음)
	 */
	public void sendStressHistory(List<StressHistoryDao> list){
		try {
			// Each stress record is stored and sent on its own; an empty list does nothing.
			int size = list.size();
			for (int i = 0; i < size; i++) {
				StressHistoryDao dao = list.get(i);

				// 우선 파일로 쓰기
				String fname = "stress_" + UUID.randomUUID().toString().replaceAll("-", "") + ".his";
				// Writes the record to second/stress before any upload is tried, whether or not
				// the device is online.
				SaveStressTask saveTask = new SaveStressTask(dao, fname);
				saveTask.execute();

				if(mConnectionDetector.isConnectingToInternet()) {
					// Type "STRESS" selects the stress folder when the file is deleted.
					SendStressThread tSendDataThread = new SendStressThread(dao, "STRESS", fname);
					Thread thread = new Thread(tSendDataThread);
					thread.start();
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Retries one stored stress record under its existing file name. It reads the device id only
	 * for logging, writes no file, and starts SendStressThread only while connected.
	 */
	public void sendStressHistory(StressHistoryDao dao, String fileName){
		MPSLog.d("--------------------------------------------------");
		MPSLog.d("- 히스토리 - Stress - 전송 -");
		MPSLog.d("--------------------------------------------------");

		try {
			// 서버 전송
			if (SharedPreferencesControl.shared().getContext() == null)
				SharedPreferencesControl.shared().init(_context);
			String deviceId = SharedPreferencesControl.shared().getPreferences("SPC_DHC_DEVICE_ID");
			MPSLog.d("deviceId: "+deviceId);

			if(mConnectionDetector.isConnectingToInternet()){
				SendStressThread tSendDataThread = new SendStressThread(dao, "STRESS", fileName);
				Thread thread = new Thread(tSendDataThread);
				thread.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 수면기록 전송(배열로 전달받음)
	 */
	public void sendSleepHistory(ArrayList<ArrayList<SleepGraph_Item_Dao>> list) {
		try {
			// Each inner list is one sleep record and gets one file and one upload attempt.
			int size = list.size();
			for (int i = 0; i < size; i++) {
				ArrayList<SleepGraph_Item_Dao> sleepList = list.get(i);

				// 우선 파일로 쓰기
				String fname = "sleep_" + UUID.randomUUID().toString().replaceAll("-", "") + ".his";
				// Serializes the whole inner list into second/sleep before any upload is tried.
				SaveSleepTask saveTask = new SaveSleepTask(sleepList, fname);
				saveTask.execute();

				if(mConnectionDetector.isConnectingToInternet()) {
					// Type "SLEEP" selects the sleep folder when the file is deleted.
					SendSleepThread tSendDataThread = new SendSleepThread(sleepList, "SLEEP", fname);
					Thread thread = new Thread(tSendDataThread);
					thread.start();
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Retries one stored sleep list under its existing file name. It writes no file, logs the
	 * device id, and starts SendSleepThread only while connected.
	 */
	public void sendSleepHistory(ArrayList<SleepGraph_Item_Dao> list, String fileName){
		MPSLog.d("--------------------------------------------------");
		MPSLog.d("- 히스토리 - Sleep - 전송 -");
		MPSLog.d("--------------------------------------------------");

		try {
			// 서버 전송
			if (SharedPreferencesControl.shared().getContext() == null)
				SharedPreferencesControl.shared().init(_context);
			String deviceId = SharedPreferencesControl.shared().getPreferences("SPC_DHC_DEVICE_ID");
			MPSLog.d("deviceId: "+deviceId);
			if(mConnectionDetector.isConnectingToInternet()){
				SendSleepThread tSendDataThread = new SendSleepThread(list, "SLEEP", fileName);
				Thread thread = new Thread(tSendDataThread);
				thread.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 파일 삭제
	 * @param fileName
	 */
	public void deleteFile(String type, String fileName) {
		try {
			// 파일 삭제
			DeleteFileTask saveTask = new DeleteFileTask(type, fileName);
			// Deletes on a background AsyncTask. The type must be one of the codes the senders
			// use: "S", "C", "H", "E", "STRESS" or "SLEEP".
			saveTask.execute();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 전송되지 못한 히스토리 파일이 있을 경우 다시 전송을 시도한다.
	 */
	public void resendHistory() {
		MPSLog.d("--------------------------------------------------");
		MPSLog.d("- 히스토리 재전송 -");
		MPSLog.d("--------------------------------------------------");

		// Without init() there is no context, so nothing is retried.
		if (getContext() == null)
			return;

		if (getContext().getFilesDir() == null)
			return;

		String dirPath = getContext().getFilesDir().getAbsolutePath();

		// Creating the folders first means getFileList sees a directory and returns an empty
		// listing on a first run rather than null.
		File file1depth = new File(dirPath, "second"); // 1뎁스 폴더
		if (!file1depth.exists())
			file1depth.mkdir();

		File file2depth = new File(file1depth, "step"); // 2뎁스 폴더
		if (!file2depth.exists())
			file2depth.mkdir();

		// Every file found gets its own ReadStepTask. The bare name is passed because the task
		// rebuilds the full path itself and later needs the bare name for the resend and the
		// delete.
		String[] fList = getFileList(file2depth.getAbsolutePath());
		if (fList != null) {
			int fSize = fList.length;
			for (int i = 0; i < fSize; i++) {
				MPSLog.d("S -----> " + fList[i]);
				// read
				ReadStepTask rst = new ReadStepTask(fList[i]);
				rst.execute();
			}
		}

		File file2depthC = new File(file1depth, "calorie"); // 2뎁스 폴더
		if (!file2depthC.exists())
			file2depthC.mkdir();

		// Calorie files are retried the same way, one ReadCalorieTask per file.
		String[] fListC = getFileList(file2depthC.getAbsolutePath());
		if (fListC != null) {
			int fSize = fListC.length;
			for (int i = 0; i < fSize; i++) {
				MPSLog.d("C -----> " + fListC[i]);
				// read
				ReadCalorieTask rct = new ReadCalorieTask(fListC[i]);
				rct.execute();
			}
		}

		File file2depthH = new File(file1depth, "heart"); // 2뎁스 폴더
		if (!file2depthH.exists())
			file2depthH.mkdir();

		// Heart-rate files are retried the same way, one ReadHeartRateTask per file.
		String[] fListH = getFileList(file2depthH.getAbsolutePath());
		if (fListH != null) {
			int fSize = fListH.length;
			for (int i = 0; i < fSize; i++) {
				MPSLog.d("H -----> " + fListH[i]);
				// read
				ReadHeartRateTask rht = new ReadHeartRateTask(fListH[i]);
				rht.execute();
			}
		}

		File file2depthE = new File(file1depth, "exercise"); // 2뎁스 폴더
		if (!file2depthE.exists())
			file2depthE.mkdir();

		// Exercise files are retried the same way; their resend then uploads only while online.
		String[] fListE = getFileList(file2depthE.getAbsolutePath());
		if (fListE != null) {
			int fSize = fListE.length;
			for (int i = 0; i < fSize; i++) {
				MPSLog.d("E -----> " + fListE[i]);
				// read
				ReadExerciseTask ret = new ReadExerciseTask(fListE[i]);
				ret.execute();
			}
		}

		File file2depthStress = new File(file1depth, "stress"); // 2뎁스 폴더
		if (!file2depthStress.exists())
			file2depthStress.mkdir();

		// Stress files are retried the same way, one ReadStressTask per file.
		String[] fListStress = getFileList(file2depthStress.getAbsolutePath());
		if (fListStress != null) {
			int fSize = fListStress.length;
			for (int i = 0; i < fSize; i++) {
				MPSLog.d("STRESS -----> " + fListStress[i]);
				// read
				ReadStressTask rht = new ReadStressTask(fListStress[i]);
				rht.execute();
			}
		}

		File file2depthSleep = new File(file1depth, "sleep"); // 2뎁스 폴더
		if (!file2depthSleep.exists())
			file2depthSleep.mkdir();

		// Sleep files are retried the same way, one ReadSleepTask per file.
		String[] fListSleep = getFileList(file2depthSleep.getAbsolutePath());
		if (fListSleep != null) {
			int fSize = fListSleep.length;
			for (int i = 0; i < fSize; i++) {
				MPSLog.d("SLEEP -----> " + fListSleep[i]);
				// read
				ReadSleepTask rht = new ReadSleepTask(fListSleep[i]);
				rht.execute();
			}
		}
	}
	/**
	 * Returns null when the path is not a directory, and callers treat that as nothing to resend;
	 * File.list() can also return null on an I/O error.
	 */
	private String[] getFileList(String pathName) {
		File path = new File(pathName);
		if (!path.isDirectory())
			return null;

		return path.list();
	}

	/*
	 * 수면기록 전송 스레드
	 */
	public class SendSleepThread implements Runnable {

		/**
		 * Holds the sleep list, the "SLEEP" type code and the bare file name given by
		 * sendSleepHistory.
		 */
		private ArrayList<SleepGraph_Item_Dao> sleepList;
		String mType;
		String mFile;

		public SendSleepThread(ArrayList<SleepGraph_Item_Dao> sleepList, String type, String file) {
			this.sleepList = sleepList;
			mType = type;
			mFile = file;
		}

		@Override
		public void run() {
			//no body
		}
	}

	/*
	 * 스트레스 기록 전송 스레드
	 */
	public class SendStressThread implements Runnable {

		String mFile;
		String mType;
		/**
		 * Holds the stress record, the "STRESS" type code and the bare file name given by
		 * sendStressHistory.
		 */
		StressHistoryDao stressHistory;

		public SendStressThread(StressHistoryDao stressHistory, String type, String file) {
			this.stressHistory = stressHistory;
			mType = type;
			mFile = file;
		}

		@Override
		public void run() {
			//no body
		}
	}

	/*
	 * 운동기록 이벤트 전송 스레드
	 */
	public class AutoInsertWorkoutThread implements Runnable {

		/**
		 * Bare file name under second/exercise; it is passed with mType to deleteFile once the
		 * server reports success.
		 */
		String mFile;
		String mType;
		ExerciseHistoryDao exerciseHistory;

		public AutoInsertWorkoutThread(ExerciseHistoryDao exerciseHistory, String type, String file) {
			this.exerciseHistory = exerciseHistory;
			mType = type;
			mFile = file;
		}

		@Override
		public void run() {
			// ControlCommand reports back through this listener. Only onSuccess acts, by deleting
			// the stored file, so a failed upload leaves the file for the next resendHistory.
			ControlCommand command = new ControlCommand(_context, new CommandListener() {
				@Override
				public void onStart() {
					//no body

				}

				@Override
				public void onSuccess(String s, String s1, String s2, String s3) {
					// 파일 삭제
					deleteFile(mType, mFile);

				}

				@Override
				public void onFail(String s, String s1, String s2, String s3) {
					//no body

				}

				@Override
				public void onFinish() {
					//no body

				}
			});

			try {
				// recordDate is today's date on the device clock in yyyyMMdd form, not the
				// exercise date; the exercise start and end use the fourteen-digit form.
				SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
				SimpleDateFormat defaultFormat = new SimpleDateFormat("yyyyMMddHHmmss");
				String currentDate = dayFormat.format(Calendar.getInstance().getTime());
				String startDate = defaultFormat.format(exerciseHistory.startDate);
				String finishDate = defaultFormat.format(exerciseHistory.endDate);
				// The duration is sent as its decimal string, so 1800 becomes "1800".
				String runTime = String.valueOf(exerciseHistory.duration);

				// 전송할 바디 만들기
				JSONObject request = new JSONObject();
				// The outer object wraps the parameters with type, code and description, while the
				// call below passes type "N", code "8-3" and the parameters object directly.
				request.put("type", "N");
				request.put("code", "8-3");
				request.put("return", "false");
				request.put("desc", "운동일기쓰기");

				JSONObject parameters = new JSONObject();
				parameters.put("recordDate", currentDate);
				parameters.put("recordCode", "3601");
				parameters.put("execVideoPk", "");
				// An empty heartbeat array and a blank video key are sent, together with fixed
				// record and difficulty codes.
				parameters.put("listHeartbeat", new JSONArray());
				parameters.put("execStartTime", startDate);
				parameters.put("execEndTime", finishDate);
				parameters.put("execRuntime", runTime);
				parameters.put("difficultyCode", "2502");
				request.put("params", parameters);

				command.requestExerciseInsert("N", "8-3", "", parameters);
			} catch (Exception e) {
				// If startDate or endDate is null, formatting throws and no request is sent, so
				// the exercise file stays on disk.
				e.printStackTrace();
			}


		}
	}

	/*
	 * IOT to Server Thread
	 */
	public class SendDataThread implements Runnable {

		private String id;
		private String body;
		private JSONObject jsonObject;
		/**
		 * The type code and bare file name tell deleteFile which stored file to remove after a
		 * successful upload.
		 */
		private String mType;
		private String mFile;
		private String stime;
		private String etime;

		public SendDataThread(String did, String mType, String mFile, String stime, String etime, JSONObject jsonObject) {
			this.id = did;
			this.body = body;
			this.mType = mType;
			this.mFile = mFile;
			this.stime = stime;
			this.etime = etime;
			this.jsonObject = jsonObject;
		}

		@Override
		public void run() {
			// onSuccess deletes the history file through deleteFile; the other callbacks do
			// nothing, so a failure leaves the file for resendHistory.
			final ControlCommand tControlCommand = new ControlCommand(_context, new CommandListener() {
				@Override
				public void onStart() {
					//no body

				}

				@Override
				public void onSuccess(String s, String s1, String s2, String s3) {
					// 파일 삭제
					deleteFile(mType, mFile);

				}

				@Override
				public void onFail(String s, String s1, String s2, String s3) {
					//no body

				}

				@Override
				public void onFinish() {
					//no body

				}
			});

			// Sends the prepared body holding the "list" array, with type "N" and code "17-10".
			tControlCommand.requestIotdataInsert("N", "17-10", "", jsonObject);
		}
	}

	/**
	 * 수면 데이터 파일 읽기 (백그라운드처리는 AsyncTask)
	 */
	private class ReadSleepTask extends AsyncTask<Void, Void, Void> {

		private ArrayList<SleepGraph_Item_Dao> mDao = null;
		private String mFileName = "";
		/**
		 * Keeps the bare name. mFileName is overwritten with the full path, but sendSleepHistory
		 * and DeleteFileTask prepend the folder themselves and need the bare name.
		 */
		private String mOriginalFileName = "";

		public ReadSleepTask(String fileName) {

			mFileName = fileName;
			mOriginalFileName = fileName;
		}

		@Override
		protected void onPreExecute() {
			//no body
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Without a context the task ends quietly and the file stays for a later attempt.
			if (getContext() == null)
				return null;

			if (getContext().getFilesDir() == null)
				return null;

			String dirPath = getContext().getFilesDir().getAbsolutePath();

			// Folders are created if missing, so the path built below has existing parent folders
			// even on a first run.
			File file1depth = new File(dirPath, "second"); // 1뎁스 폴더
			if (!file1depth.exists())
				file1depth.mkdir();

			File file2depth = new File(file1depth, "sleep"); // 2뎁스 폴더
			if (!file2depth.exists())
				file2depth.mkdir();

			// 업로드할 파일 읽기 후 서버에 전송
			mFileName = file2depth.getAbsolutePath() + "/" + mFileName;

			MPSLog.d("READ SLEEP -----> " + mFileName);

			try {
				// Reads back the object that SaveSleepTask serialized. The cast checks only that
				// it is an ArrayList, not the element type.
				FileInputStream fileIn = new FileInputStream(mFileName);
				ObjectInputStream ois = new ObjectInputStream(fileIn);
				mDao = (ArrayList<SleepGraph_Item_Dao>) ois.readObject();

				// 읽기 종료
				ois.close();

				// 처리
				if (mDao != null) {
					// AsyncTask로 Thread 에서도 Main Thread(Handler) 실행 가능함.!
					Handler mainHandler = new Handler(Looper.getMainLooper());
					// Posts the resend to the main looper, so sendSleepHistory and the thread it
					// starts are launched from the main thread, as the other read tasks do.
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							sendSleepHistory(mDao, mOriginalFileName);
						}
					});
				}else{
					MPSLog.d("-----> 수면 데이터 null");
				}
			} catch (IOException i) {
				// 파일을 읽을 수 없음
			} catch (ClassNotFoundException c) {
				// A class mismatch is printed, and a missing or unreadable file is ignored above;
				// in both cases the file is left in place.
				c.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			//no body
		}
	}
	/**
	 * 수면 데이터 파일 쓰기 (백그라운드처리는 AsyncTask)
	 */
	private class SaveSleepTask extends AsyncTask<Void, Void, Void> {

		/**
		 * The list to serialize, stored as given; it is not copied here.
		 */
		private ArrayList<SleepGraph_Item_Dao> mDao = null;
		private String mFileName = "";

		public SaveSleepTask(ArrayList<SleepGraph_Item_Dao> data, String fileName) {
			MPSLog.d("--------------------------------------------------");
			MPSLog.d("- 수면 저장 - ");
			MPSLog.d("--------------------------------------------------");

			mDao = data;
			mFileName = fileName;
		}

		@Override
		protected void onPreExecute() {
			//no body
		}

		@Override
		protected Void doInBackground(Void... params) {

			if (getContext() == null)
				return null;

			if (getContext().getFilesDir() == null)
				return null;

			String dirPath = getContext().getFilesDir().getAbsolutePath();

			File file1depth = new File(dirPath, "second"); // 1뎁스 폴더
			if (!file1depth.exists())
				file1depth.mkdir();

			File file2depth = new File(file1depth, "sleep"); // 2뎁스 폴더
			if (!file2depth.exists())
				file2depth.mkdir();

			// Data 임시 저장
			mFileName = file2depth.getAbsolutePath() + "/" + mFileName;

			MPSLog.d("SAVE - SLEEP -----> " + mFileName);

			try {
				// FileOutputStream replaces any existing file of the same name, so saving again
				// under a reused name overwrites it.
				FileOutputStream fileOut = new FileOutputStream(mFileName);
				ObjectOutputStream out = new ObjectOutputStream(fileOut);
				// Java serialization writes the whole list graph, so the item class must be
				// Serializable; otherwise writeObject throws an IOException, and the catch below
				// ignores it.
				out.writeObject(mDao);
				out.close();
			} catch (IOException i) {
				// 파일을 써야할 곳을 찾을수 없음
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			//no body
		}
	}

	/**
	 * 스트레스 히스토리 파일 읽기 (백그라운드처리는 AsyncTask)
	 */
	private class ReadStressTask extends AsyncTask<Void, Void, Void> {

		private StressHistoryDao mDao = null;
		private String mFileName = "";
		/**
		 * Bare name kept for the resend and delete paths, which add the stress folder themselves.
		 */
		private String mOriginalFileName = "";

		public ReadStressTask(String fileName) {

			mFileName = fileName;
			mOriginalFileName = fileName;
		}

		@Override
		protected void onPreExecute() {
			//no body
		}

		@Override
		protected Void doInBackground(Void... params) {

			if (getContext() == null)
				return null;

			if (getContext().getFilesDir() == null)
				return null;

			String dirPath = getContext().getFilesDir().getAbsolutePath();

			File file1depth = new File(dirPath, "second"); // 1뎁스 폴더
			if (!file1depth.exists())
				file1depth.mkdir();

			File file2depth = new File(file1depth, "stress"); // 2뎁스 폴더
			if (!file2depth.exists())
				file2depth.mkdir();

			// 업로드할 파일 읽기 후 서버에 전송
			mFileName = file2depth.getAbsolutePath() + "/" + mFileName;

			MPSLog.d("READ STRESS -----> " + mFileName);

			try {
				FileInputStream fileIn = new FileInputStream(mFileName);
				ObjectInputStream ois = new ObjectInputStream(fileIn);
				// Deserializes the single stress record that SaveStressTask wrote.
				mDao = (StressHistoryDao) ois.readObject();

				// 읽기 종료
				ois.close();

				// 처리
				if (mDao != null) {
					// AsyncTask로 Thread 에서도 Main Thread(Handler) 실행 가능함.!
					Handler mainHandler = new Handler(Looper.getMainLooper());
					// Hands the record to sendStressHistory on the main thread, together with the
					// bare name.
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							sendStressHistory(mDao, mOriginalFileName);
						}
					});
				}else{
					MPSLog.d("-----> 스트레스 데이터 null");
				}
			} catch (IOException i) {
				// 파일을 읽을 수 없음
			} catch (ClassNotFoundException c) {
				// A class mismatch is printed, an I/O failure is ignored, and either way the file
				// stays.
				c.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			//no body

		}
	}

	/**
	 * 스트레스 히스토리 파일 쓰기 (백그라운드처리는 AsyncTask)
	 */
	private class SaveStressTask extends AsyncTask<Void, Void, Void> {

		/**
		 * The single stress record to serialize, stored as given.
		 */
		private StressHistoryDao mDao = null;
		private String mFileName = "";

		public SaveStressTask(StressHistoryDao dao, String fileName) {
			MPSLog.d("--------------------------------------------------");
			MPSLog.d("- 스트레스 저장 - ");
			MPSLog.d("--------------------------------------------------");

			mDao = dao;
			mFileName = fileName;
		}

		@Override
		protected void onPreExecute() {
			//no body
		}

		@Override
		protected Void doInBackground(Void... params) {

			if (getContext() == null)
				return null;

			if (getContext().getFilesDir() == null)
				return null;

			String dirPath = getContext().getFilesDir().getAbsolutePath();

			File file1depth = new File(dirPath, "second"); // 1뎁스 폴더
			if (!file1depth.exists())
				file1depth.mkdir();

			File file2depth = new File(file1depth, "stress"); // 2뎁스 폴더
			if (!file2depth.exists())
				file2depth.mkdir();

			// Data 임시 저장
			mFileName = file2depth.getAbsolutePath() + "/" + mFileName;

			MPSLog.d("SAVE - STRESS -----> " + mFileName);

			try {
				FileOutputStream fileOut = new FileOutputStream(mFileName);
				ObjectOutputStream out = new ObjectOutputStream(fileOut);
				// The stress record is written as one serialized object; a non-serializable record
				// ends in the ignored IOException.
				out.writeObject(mDao);
				out.close();
			} catch (IOException i) {
				// 파일을 써야할 곳을 찾을수 없음
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			//no body

		}
	}

	/**
	 * 운동기록 파일 읽기 (백그라운드처리는 AsyncTask)
	 */
	private class ReadExerciseTask extends AsyncTask<Void, Void, Void> {

		private ExerciseHistoryDao mDao = null;
		private String mFileName = "";
		/**
		 * Bare name kept so that sendExerciseHistory and DeleteFileTask can rebuild the path under
		 * second/exercise.
		 */
		private String mOriginalFileName = "";

		public ReadExerciseTask(String fileName) {

			mFileName = fileName;
			mOriginalFileName = fileName;
		}

		@Override
		protected void onPreExecute() {
			//no body
		}

		@Override
		protected Void doInBackground(Void... params) {

			if (getContext() == null)
				return null;

			if (getContext().getFilesDir() == null)
				return null;

			String dirPath = getContext().getFilesDir().getAbsolutePath();

			File file1depth = new File(dirPath, "second"); // 1뎁스 폴더
			if (!file1depth.exists())
				file1depth.mkdir();

			File file2depth = new File(file1depth, "exercise"); // 2뎁스 폴더
			if (!file2depth.exists())
				file2depth.mkdir();

			// 업로드할 파일 읽기 후 서버에 전송
			mFileName = file2depth.getAbsolutePath() + "/" + mFileName;

			MPSLog.d("READ E -----> " + mFileName);

			try {
				FileInputStream fileIn = new FileInputStream(mFileName);
				ObjectInputStream ois = new ObjectInputStream(fileIn);
				// Deserializes the single exercise record that SaveExerciseTask wrote.
				mDao = (ExerciseHistoryDao) ois.readObject();

				// 읽기 종료
				ois.close();

				// 처리
				if (mDao != null) {
					// AsyncTask로 Thread 에서도 Main Thread(Handler) 실행 가능함.!
					Handler mainHandler = new Handler(Looper.getMainLooper());
					// Posts the resend to the main thread, and it uploads only if a connection is
					// reported at that moment.
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							sendExerciseHistory(mDao, mOriginalFileName);
						}
					});
				}else{
					MPSLog.d("-----> 운동 데이터 null");
				}
			} catch (IOException i) {
				// 파일을 읽을 수 없음
			} catch (ClassNotFoundException c) {
				// The file stays on disk after a read failure, so the next resendHistory tries it
				// again.
				c.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			//no body
		}
	}

	/**
	 * 운동기록 파일 쓰기 (백그라운드처리는 AsyncTask)
	 */
	private class SaveExerciseTask extends AsyncTask<Void, Void, Void> {

		/**
		 * The exercise record to serialize, stored as given.
		 */
		private ExerciseHistoryDao mDao = null;
		private String mFileName = "";

		public SaveExerciseTask(ExerciseHistoryDao dao, String fileName) {
			MPSLog.d("--------------------------------------------------");
			MPSLog.d("- 운동 저장 - ");
			MPSLog.d("--------------------------------------------------");

			mDao = dao;
			mFileName = fileName;
		}

		@Override
		protected void onPreExecute() {
			//no body
		}

		@Override
		protected Void doInBackground(Void... params) {

			if (getContext() == null)
				return null;

			if (getContext().getFilesDir() == null)
				return null;

			String dirPath = getContext().getFilesDir().getAbsolutePath();

			File file1depth = new File(dirPath, "second"); // 1뎁스 폴더
			if (!file1depth.exists())
				file1depth.mkdir();

			File file2depth = new File(file1depth, "exercise"); // 2뎁스 폴더
			if (!file2depth.exists())
				file2depth.mkdir();

			// Data 임시 저장
			mFileName = file2depth.getAbsolutePath() + "/" + mFileName;

			MPSLog.d("SAVE - E -----> " + mFileName);

			try {
				FileOutputStream fileOut = new FileOutputStream(mFileName);
				ObjectOutputStream out = new ObjectOutputStream(fileOut);
				// Writes one serialized exercise record, replacing any file that already has this
				// name.
				out.writeObject(mDao);
				out.close();
			} catch (IOException i) {
				// 파일을 써야할 곳을 찾을수 없음
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			//no body

		}
	}

	/**
	 * 심박 파일 읽기 (백그라운드처리는 AsyncTask)
	 */
	private class ReadHeartRateTask extends AsyncTask<Void, Void, Void> {

		private List<TMPHeartRateVO> mList = null;
		private String mFileName = "";
		/**
		 * Bare name kept so that the resend can rewrite and later delete the same file.
		 */
		private String mOriginalFileName = "";

		public ReadHeartRateTask(String fileName) {

			mFileName = fileName;
			mOriginalFileName = fileName;
		}

		@Override
		protected void onPreExecute() {
			//no body
		}

		@Override
		protected Void doInBackground(Void... params) {

			if (getContext() == null)
				return null;

			if (getContext().getFilesDir() == null)
				return null;

			String dirPath = getContext().getFilesDir().getAbsolutePath();

			File file1depth = new File(dirPath, "second"); // 1뎁스 폴더
			if (!file1depth.exists())
				file1depth.mkdir();

			File file2depth = new File(file1depth, "heart"); // 2뎁스 폴더
			if (!file2depth.exists())
				file2depth.mkdir();

			// 업로드할 파일 읽기 후 서버에 전송
			mFileName = file2depth.getAbsolutePath() + "/" + mFileName;

			MPSLog.d("-----> " + mFileName);

			try {
				FileInputStream fileIn = new FileInputStream(mFileName);
				ObjectInputStream ois = new ObjectInputStream(fileIn);
				// Unchecked cast to the heart-rate list that SaveHeartRateTask wrote; a null
				// result is skipped without logging.
				mList = (List<TMPHeartRateVO>) ois.readObject();

				// 읽기 종료
				ois.close();

				// 처리
				if (mList != null) {
					// AsyncTask로 Thread 에서도 Main Thread(Handler) 실행 가능함.!
					Handler mainHandler = new Handler(Looper.getMainLooper());
					// sendHeartRate starts a SaveHeartRateTask with execute(), so it is posted to
					// the main looper, the thread AsyncTask expects execute() to be called on.
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							sendHeartRate(mList, mOriginalFileName);
						}
					});
				}
			} catch (IOException i) {
				// 파일을 읽을 수 없음
			} catch (ClassNotFoundException c) {
				// Read failures leave the file in place for the next resend.
				c.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			//no body
		}
	}

	/**
	 * 심박 파일 쓰기 (백그라운드처리는 AsyncTask)
	 */
	private class SaveHeartRateTask extends AsyncTask<Void, Void, Void> {

		/**
		 * The heart-rate list to serialize, stored as given.
		 */
		private List<TMPHeartRateVO> mList = null;
		private String mFileName = "";

		public SaveHeartRateTask(List<TMPHeartRateVO> list, String fileName) {
			MPSLog.d("--------------------------------------------------");
			MPSLog.d("- 심박 저장 -");
			MPSLog.d("--------------------------------------------------");

			mList = list;
			mFileName = fileName;
		}

		@Override
		protected void onPreExecute() {
			//no body
		}

		@Override
		protected Void doInBackground(Void... params) {

			if (getContext() == null)
				return null;

			if (getContext().getFilesDir() == null)
				return null;

			String dirPath = getContext().getFilesDir().getAbsolutePath();

			File file1depth = new File(dirPath, "second"); // 1뎁스 폴더
			if (!file1depth.exists())
				file1depth.mkdir();

			File file2depth = new File(file1depth, "heart"); // 2뎁스 폴더
			if (!file2depth.exists())
				file2depth.mkdir();

			// Data 임시 저장
			mFileName = file2depth.getAbsolutePath() + "/" + mFileName;

			MPSLog.d("SAVE - H -----> " + mFileName);

			try {
				FileOutputStream fileOut = new FileOutputStream(mFileName);
				ObjectOutputStream out = new ObjectOutputStream(fileOut);
				// Serializes the list as passed in, so it must be a Serializable list type with
				// serializable elements.
				out.writeObject(mList);
				out.close();
			} catch (IOException i) {
				// 파일을 써야할 곳을 찾을수 없음
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			//no body

		}
	}

	/**
	 * 칼로리 파일 읽기 (백그라운드처리는 AsyncTask)
	 */
	private class ReadCalorieTask extends AsyncTask<Void, Void, Void> {

		private List<TMPCaloriesVO> mList = null;
		private String mFileName = "";
		/**
		 * Bare name kept for the resend, which rewrites and then deletes the same calorie file.
		 */
		private String mOriginalFileName = "";

		public ReadCalorieTask(String fileName) {

			mFileName = fileName;
			mOriginalFileName = fileName;
		}

		@Override
		protected void onPreExecute() {
			//no body
		}

		@Override
		protected Void doInBackground(Void... params) {

			if (getContext() == null)
				return null;

			if (getContext().getFilesDir() == null)
				return null;

			String dirPath = getContext().getFilesDir().getAbsolutePath();

			File file1depth = new File(dirPath, "second"); // 1뎁스 폴더
			if (!file1depth.exists())
				file1depth.mkdir();

			File file2depth = new File(file1depth, "calorie"); // 2뎁스 폴더
			if (!file2depth.exists())
				file2depth.mkdir();

			// 업로드할 파일 읽기 후 서버에 전송
			mFileName = file2depth.getAbsolutePath() + "/" + mFileName;

			MPSLog.d("-----> " + mFileName);

			try {
				FileInputStream fileIn = new FileInputStream(mFileName);
				ObjectInputStream ois = new ObjectInputStream(fileIn);
				// Unchecked cast to the calorie list that SaveCalorieTask wrote.
				mList = (List<TMPCaloriesVO>) ois.readObject();

				// 읽기 종료
				ois.close();

				// 처리
				if (mList != null) {
					// AsyncTask로 Thread 에서도 Main Thread(Handler) 실행 가능함.!
					Handler mainHandler = new Handler(Looper.getMainLooper());
					// sendCalories calls execute() on a new AsyncTask, so it runs on the main
					// looper rather than on this background thread.
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							sendCalories(mList, mOriginalFileName);
						}
					});
				}
			} catch (IOException i) {
				// 파일을 읽을 수 없음
			} catch (ClassNotFoundException c) {
				// Read failures leave the file in place for the next resend.
				c.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			//no body
		}
	}

	/**
	 * 칼로리 파일 쓰기 (백그라운드처리는 AsyncTask)
	 */
	private class SaveCalorieTask extends AsyncTask<Void, Void, Void> {

		/**
		 * The calorie list to serialize, stored as given.
		 */
		private List<TMPCaloriesVO> mList = null;
		private String mFileName = "";

		public SaveCalorieTask(List<TMPCaloriesVO> list, String fileName) {
			MPSLog.d("--------------------------------------------------");
			MPSLog.d("- 칼로리 저장 -");
			MPSLog.d("--------------------------------------------------");

			mList = list;
			mFileName = fileName;
		}

		@Override
		protected void onPreExecute() {
			//no body
		}

		@Override
		protected Void doInBackground(Void... params) {

			if (getContext() == null)
				return null;

			if (getContext().getFilesDir() == null)
				return null;

			String dirPath = getContext().getFilesDir().getAbsolutePath();

			File file1depth = new File(dirPath, "second"); // 1뎁스 폴더
			if (!file1depth.exists())
				file1depth.mkdir();

			File file2depth = new File(file1depth, "calorie"); // 2뎁스 폴더
			if (!file2depth.exists())
				file2depth.mkdir();

			// Data 임시 저장
			mFileName = file2depth.getAbsolutePath() + "/" + mFileName;

			MPSLog.d("SAVE - C -----> " + mFileName);

			try {
				FileOutputStream fileOut = new FileOutputStream(mFileName);
				ObjectOutputStream out = new ObjectOutputStream(fileOut);
				// Writes the list as one serialized object under second/calorie.
				out.writeObject(mList);
				out.close();
			} catch (IOException i) {
				// 파일을 써야할 곳을 찾을수 없음
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			//no body

		}
	}

	/**
	 * 걸음수 파일 읽기 (백그라운드처리는 AsyncTask)
	 */
	private class ReadStepTask extends AsyncTask<Void, Void, Void> {

		private List<TMPStepsVO> mList = null;
		private String mFileName = "";
		/**
		 * Bare name kept so that sendSteps can overwrite and then delete the same step file.
		 */
		private String mOriginalFileName = "";

		public ReadStepTask(String fileName) {

			mFileName = fileName;
			mOriginalFileName = fileName;
		}

		@Override
		protected void onPreExecute() {
			// no body
		}

		@Override
		protected Void doInBackground(Void... params) {

			if (getContext() == null)
				return null;

			if (getContext().getFilesDir() == null)
				return null;

			String dirPath = getContext().getFilesDir().getAbsolutePath();

			File file1depth = new File(dirPath, "second"); // 1뎁스 폴더
			if (!file1depth.exists())
				file1depth.mkdir();

			File file2depth = new File(file1depth, "step"); // 2뎁스 폴더
			if (!file2depth.exists())
				file2depth.mkdir();

			// 업로드할 파일 읽기 후 서버에 전송
			mFileName = file2depth.getAbsolutePath() + "/" + mFileName;

			MPSLog.d("READ S -----> " + mFileName);

			try {
				FileInputStream fileIn = new FileInputStream(mFileName);
				ObjectInputStream ois = new ObjectInputStream(fileIn);
				// Unchecked cast to the step list that SaveStepTask wrote.
				mList = (List<TMPStepsVO>) ois.readObject();

				// 읽기 종료
				ois.close();

				// 처리
				if (mList != null) {
					// AsyncTask로 Thread 에서도 Main Thread(Handler) 실행 가능함.!
					Handler mainHandler = new Handler(Looper.getMainLooper());
					// sendSteps starts a SaveStepTask with execute(), so it is posted to the main
					// looper, the thread AsyncTask expects execute() to be called on.
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							sendSteps(mList, mOriginalFileName);
						}
					});
				}else{
					MPSLog.d("-----> 스텝 데이터 null");
				}
			} catch (IOException i) {
				// 파일을 읽을 수 없음
			} catch (ClassNotFoundException c) {
				// A class mismatch is printed; the file stays for a later resend.
				c.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			// no body
		}
	}

	/**
	 * 걸음수 파일 쓰기 (백그라운드처리는 AsyncTask)
	 */
	private class SaveStepTask extends AsyncTask<Void, Void, Void> {

		private List<TMPStepsVO> mList = null;
		private String mFileName = "";

		public SaveStepTask(List<TMPStepsVO> list, String fileName) {
			// The total is used only for the log line: steps of 100, 250 and 40 log 390. A null
			// list throws here, on the caller's thread, before any file work.
			int tSteps = 0;
			int listSz = list.size();
			for (int idx = 0; idx < listSz; idx++) {
				tSteps += list.get(idx).steps;
			}
			
			MPSLog.d("--------------------------------------------------");
			MPSLog.d("- 걸음 저장 - "+tSteps);
			MPSLog.d("--------------------------------------------------");

			mList = list;
			mFileName = fileName;
		}

		@Override
		protected void onPreExecute() {
			// no body
		}

		@Override
		protected Void doInBackground(Void... params) {

			if (getContext() == null)
				return null;

			if (getContext().getFilesDir() == null)
				return null;

			String dirPath = getContext().getFilesDir().getAbsolutePath();

			File file1depth = new File(dirPath, "second"); // 1뎁스 폴더
			if (!file1depth.exists())
				file1depth.mkdir();

			File file2depth = new File(file1depth, "step"); // 2뎁스 폴더
			if (!file2depth.exists())
				file2depth.mkdir();

			// Data 임시 저장
			mFileName = file2depth.getAbsolutePath() + "/" + mFileName;

			MPSLog.d("SAVE - S -----> " + mFileName);

			try {
				FileOutputStream fileOut = new FileOutputStream(mFileName);
				ObjectOutputStream out = new ObjectOutputStream(fileOut);
				// Writes the step list as one serialized object, replacing any file with this
				// name.
				out.writeObject(mList);
				out.close();
			} catch (IOException i) {
				// 파일을 써야할 곳을 찾을수 없음
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			// no body
		}
	}

	/**
	 * 파일만 삭제
	 */
	private class DeleteFileTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Type code chosen by the sender; it selects the folder the file is deleted from.
		 */
		private String mType = "";
		private String mFileName = "";

		public DeleteFileTask(String type, String fileName) {
			MPSLog.d("--------------------------------------------------");
			MPSLog.d(type+" 삭제");
			MPSLog.d("--------------------------------------------------");

			mType = type;
			mFileName = fileName;
		}

		@Override
		protected void onPreExecute() {
			//no body
		}

		@Override
		protected Void doInBackground(Void... params) {

			if (getContext() == null)
				return null;

			if (getContext().getFilesDir() == null)
				return null;

			String dirPath = getContext().getFilesDir().getAbsolutePath();

			File file1depth = new File(dirPath, "second"); // 1뎁스 폴더
			if (!file1depth.exists())
				file1depth.mkdir();

			// Maps the type code to its folder with exact, case-sensitive matches: "S" to step,
			// "C" to calorie, "H" to heart, "E" to exercise, "STRESS" to stress and "SLEEP" to
			// sleep.
			File tempFile = null;
			if(mType.equals("S")){
				tempFile = new File(file1depth, "step");
			}else if(mType.equals("C")){
				tempFile = new File(file1depth, "calorie");
			}else if(mType.equals("H")){
				tempFile = new File(file1depth, "heart");
			}else if(mType.equals("E")){
				tempFile = new File(file1depth, "exercise");
			}else if(mType.equals("STRESS")){
				tempFile = new File(file1depth, "stress");
			}else if(mType.equals("SLEEP")){
				tempFile = new File(file1depth, "sleep");
			}

			if (!tempFile.exists())
				tempFile.mkdir();

			// 삭제할 파일 경로
					MPSLog.d("DEL -----> " + mFileName);
					// Joins the bare name from the sender to the folder, so "step_<32 hex>.his"
					// becomes <filesDir>/second/step/step_<32 hex>.his.
					mFileName = tempFile.getAbsolutePath() + "/" + mFileName;

			File delFile = new File(mFileName);
			if (delFile.exists()) {
				// Only a file with content is removed; a zero-length or missing file is left
				// alone, and if delete() fails the file remains for resendHistory to pick up.
				if (0 < delFile.length()) {
					delFile.delete();
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void v) {
			//no body
		}
	}
}
