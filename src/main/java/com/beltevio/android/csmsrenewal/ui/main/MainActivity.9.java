package com.beltevio.android.csmsrenewal.ui.main;

import android.os.Build;
import android.os.Handler;
import android.widget.ProgressBar;
import com.beltevio.android.csmsrenewal.BaseActivity;
import com.beltevio.android.csmsrenewal.datas.model.DailyCaloriesHistoryModel;
import com.beltevio.android.csmsrenewal.datas.model.DailyStepsHistoryModel;
import com.beltevio.android.csmsrenewal.datas.model.HeartRateHistoryModel;
import com.beltevio.android.csmsrenewal.datas.model.IntensityHistoryModel;
import com.beltevio.android.csmsrenewal.datas.model.IntensityRawHistoryModel;
import com.beltevio.android.csmsrenewal.datas.model.StressHistoryModel;
import com.beltevio.android.csmsrenewal.enums.BandDataSyncType;
import com.beltevio.android.csmsrenewal.utils.CommonUtils;
import com.beltevio.android.csmsrenewal.utils.MPSLog;
import com.beltevio.android.csmsrenewal.utils.SharedPreferencesControl;
import com.beltevio.android.csmsrenewal.views.AdvancedWebView;
import com.bravefen.algorithm.sleep.RawSleepData;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmModel;
import io.realm.RealmResults;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.joda.time.Years;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class MainActivity extends BaseActivity implements AdvancedWebView.Listener {
    private AtomicBoolean mIotDataSending;
    boolean isSuccessSendIotData;

    private ProgressBar bandDataSyncProgress;
    DateTimeFormatter dtfOutTime;

    private void sendSleepData(Realm realm, String userId) {
        CommonUtils.externalLog("### DOFIT (A)", "IOT", "====== sendSleepData Start :: SDK Version : "
                + Build.VERSION.SDK_INT + " BAND_SYNC_SLEEP_INTERVAL_TIME_MAX : 360 ===");

        try {
            ArrayList<RawSleepData> rawSleepData = calculateSleepResults();
            // With no results, the method returns before the raw-intensity backlog loop below, so
            // older unsynced raw rows wait until a run that produces sleep results.
            if (rawSleepData.size() < 1) return;

            setSyncProgressMessage("활동강도 데이터를 분석합니다.....(1/7)");
            RealmList<IntensityRawHistoryModel> intensityRawHistoryModels = new RealmList<IntensityRawHistoryModel>();
            ArrayList<RawSleepData> intensityRawHistoryModels2 = new ArrayList<RawSleepData>();
            intensityRawHistoryModels.clear();
            intensityRawHistoryModels2.clear();

            for (RawSleepData rawData : rawSleepData) {
                // A raw record counts as a duplicate when its timestamp alone matches, whatever
                // its userId, so a timestamp stored for one user is skipped for every user.
                IntensityRawHistoryModel dataExist = realm.where(IntensityRawHistoryModel.class)
                        .equalTo("timestamp", rawData.getTimestamp().getTime())
                        .findFirst();

                // 이미 데이터가 있으면 insert하지 않고 패스함.
                if (dataExist != null) continue;

                intensityRawHistoryModels.add(saveIntensityRawHistoryModels(rawData));
                intensityRawHistoryModels2.add(rawData);
            }
            CommonUtils.externalLog("### DOFIT (A)", "IOT", "intensityRawHistoryModels size : " + intensityRawHistoryModels.size());

            // The insert is skipped when every result already exists, so no empty transaction is
            // opened.
            if (intensityRawHistoryModels.size() > 0) {
                realm.beginTransaction();
                realm.insertOrUpdate(intensityRawHistoryModels);
                realm.commitTransaction();
            }

            // The index is taken from the records that were newly inserted, not from everything
            // calculateSleepResults returned, so lastTimestamp is the last timestamp that was not
            // already stored. For example, 10 results with 4 already stored give 6 new records and
            // lastIndex 5.
            int lastIndex = intensityRawHistoryModels2.size() - 1;
            boolean sendResult = sendSleepAnalysisData(intensityRawHistoryModels2);
            CommonUtils.externalLog("### DOFIT (A)", "IOT", "sendResult : " + sendResult + " lastIndex : " + lastIndex);

            // Requires at least two new records, so with exactly one new record (lastIndex 0)
            // nothing is deleted even when the send succeeded; with none, lastIndex is -1 and
            // sendSleepAnalysisData still receives an empty list.
            if (lastIndex > 0 && sendResult) {
                long lastTimestamp = intensityRawHistoryModels2.get(lastIndex).getTimestamp().getTime();

                CommonUtils.externalLog("### DOFIT (A)", "IOT", "lastIndex : " + lastIndex + " lastTimestamp : " + dtfOutTime.print(lastTimestamp));

                CommonUtils.externalLog("### DOFIT (A)", "IOT", "deleteIntensities");
                deleteIntensities(realm, lastTimestamp);
                CommonUtils.externalLog("### DOFIT (A)", "IOT", "deleteHeartRateForSleepHistories");
                deleteHeartRateForSleepHistories(realm, lastTimestamp);
            }

            // Sends unsynced raw intensities in batches of at most 5000, oldest first. The loop
            // ends only when the query comes back empty, so sendRawIntensities must mark each
            // batch as synced, or the same rows are fetched again and the loop never stops.
            while (true) {
                RealmResults<IntensityRawHistoryModel> realmResults = realm.where(IntensityRawHistoryModel.class)
                        .equalTo("userId", userId)
                        .equalTo("sync", false)
                        .sort("timestamp")
                        .limit(5000)
                        .findAll();
                if (realmResults.size() < 1) break;
                // A failed batch returns at once, skipping the end log; the rows stay unsynced and
                // are picked up on the next run.
                if (!sendRawIntensities(realm, realmResults)) return;
            }

        } catch (Exception e) {
            MPSLog.e("[sendSleepData] : " + e.getMessage());
            e.printStackTrace();
        }
        CommonUtils.externalLog("### DOFIT (A)", "IOT", "====== sendSleepData end");
        MPSLog.d(" --------->>>> done sendSleepData");
    }

    private IntensityRawHistoryModel saveIntensityRawHistoryModels(RawSleepData rawSleepData) {
        IntensityRawHistoryModel intensityRawHistoryModel = new IntensityRawHistoryModel();
        intensityRawHistoryModel.setTimestamp(rawSleepData.getTimestamp().getTime());
        intensityRawHistoryModel.setIntensity(String.valueOf(rawSleepData.getIntensityValue()));
        intensityRawHistoryModel.setFirstState(rawSleepData.getFirstSleepState());
        intensityRawHistoryModel.setSecondState(rawSleepData.getSecondSleepState());
        return intensityRawHistoryModel;
    }

    private void sendStepsData(Realm realm, String userId) {
        CommonUtils.externalLog("### DOFIT (A)", "IOT", "====== sendStepsData Start");
        try {
            // Same batching as the sleep loop: each batch of up to 5000 unsynced rows, oldest
            // first, is sent until none remain, and sendRawSteps must flip sync on success or this
            // loop repeats forever.
            while (true) {
                RealmResults<DailyStepsHistoryModel> realmResults = realm.where(DailyStepsHistoryModel.class)
                        .equalTo("userId", userId)
                        .equalTo("sync", false)
                        .sort("timestamp")
                        .limit(5000)
                        .findAll();
                if (realmResults.size() < 1) break;

                setSyncProgressMessage("걸음 데이터를 분석합니다.....(2/7)");
                ArrayList<DailyStepsHistoryModel> objects = new ArrayList<>(realmResults);
                // Never true after the size check above; the list is a snapshot copy of the
                // results used only for logging.
                if (objects.size() == 0)
                    continue;
                for (int i = 0; i < objects.size(); i++) {
                    CommonUtils.externalLog("### DOFIT (A)", "IOT",
                            " normalSteps: " + objects.get(i).getNormalSteps() +
                                    " normalCalories: " + objects.get(i).getNormalCalories() +
                                    " briskSteps: " + objects.get(i).getBriskSteps() +
                                    " briskCalories: " + objects.get(i).getBriskCalories() +
                                    " runSteps: " + objects.get(i).getRunSteps() +
                                    " runCalories: " + objects.get(i).getRunCalories() +
                                    " totalSteps: " + objects.get(i).getTotalSteps() +
                                    " totalCalories: " + objects.get(i).getTotalCalories());
                }
                if (!sendRawSteps(realm, realmResults)) return;
            }
        } catch (Exception e) {
            MPSLog.e("[sendStepsData] " + e.getMessage());
        }
        CommonUtils.externalLog("### DOFIT (A)", "IOT", "====== sendStepsData end");
        MPSLog.d(" --------->>>> done sendStepsData");
    }

    private void sendCaloriesData(Realm realm, String userId) {
        CommonUtils.externalLog("### DOFIT (A)", "IOT", "====== sendCaloriesData Start");
        try {
            // Batches of up to 5000 unsynced calorie rows, oldest first; a failed send returns and
            // leaves the rest unsynced.
            while (true) {
                RealmResults<DailyCaloriesHistoryModel> realmResults = realm.where(DailyCaloriesHistoryModel.class)
                        .equalTo("userId", userId)
                        .equalTo("sync", false)
                        .sort("timestamp")
                        .limit(5000)
                        .findAll();
                if (realmResults.size() < 1) break;
                setSyncProgressMessage("칼로리 데이터를 분석합니다.....(3/7)");
                if (!sendRawCalories(realm, realmResults)) return;
            }
        } catch (Exception e) {
            MPSLog.e("[sendCaloriesData] " + e.getMessage());
        }
        CommonUtils.externalLog("### DOFIT (A)", "IOT", "====== sendCaloriesData end");
        MPSLog.d(" --------->>>> done sendCaloriesData");
    }

    private void sendHeartratesData(Realm realm, String userId) {
        CommonUtils.externalLog("### DOFIT (A)", "IOT", "====== sendHeartratesData Start");
        try {
            // Batches of up to 5000 unsynced heart-rate rows, oldest first; a failed send returns
            // and leaves the rest unsynced.
            while (true) {
                RealmResults<HeartRateHistoryModel> realmResults = realm.where(HeartRateHistoryModel.class)
                        .equalTo("userId", userId)
                        .equalTo("sync", false)
                        .sort("timestamp")
                        .limit(5000)
                        .findAll();
                if (realmResults.size() < 1) break;
                setSyncProgressMessage("심박수 데이터를 분석합니다.....(4/7)");
                if (!sendRawHeartRate(realm, realmResults)) return;
            }
        } catch (Exception e) {
            MPSLog.e("[sendHeartratesData] " + e.getMessage());
        }
        CommonUtils.externalLog("### DOFIT (A)", "IOT", "====== sendHeartratesData end");
        MPSLog.d(" --------->>>> done sendHeartratesData");
    }

    private void sendStressesData(Realm realm, String userId) {
        CommonUtils.externalLog("### DOFIT (A)", "IOT", "====== sendStressesData Start");
        try {
            // Batches of up to 5000 unsynced stress rows, oldest first; a failed send returns and
            // leaves the rest unsynced.
            while (true) {
                RealmResults<StressHistoryModel> realmResults = realm.where(StressHistoryModel.class)
                        .equalTo("userId", userId)
                        .equalTo("sync", false)
                        .sort("timestamp")
                        .limit(5000)
                        .findAll();
                if (realmResults.size() < 1) break;
                setSyncProgressMessage("스트레스 데이터를 분석합니다.....(5/7)");
                if (!sendRawStresses(realm, realmResults)) return;
            }
        } catch (Exception e) {
            MPSLog.e("[sendStressesData] " + e.getMessage());
        }
        CommonUtils.externalLog("### DOFIT (A)", "IOT", "====== sendStressesData end");
        MPSLog.d(" --------->>>> done sendStressesData");
    }

    /**
     * Returns every synced row of the type for the user; startTime is accepted but not used in the
     * query.
     */
    private <E extends RealmModel> RealmResults<E> findSyncedModels(Class<E> clazz, Realm realm, String userId, long startTime) {
        return realm.where(clazz)
            .equalTo("userId", userId)
            .equalTo("sync", true)
            .findAll();
    }

    private void deleteSendData(Realm realm, String userId) {
        // Midnight three days before today in the device time zone, in epoch milliseconds. It is
        // only logged, because findSyncedModels ignores it.
        long startTime = LocalDate.now().toLocalDateTime(new LocalTime(0, 0)).minusDays(3).toDate().getTime();

        try {
            MPSLog.d("### DOFIT (A)", callerMethodName()
                + "userID : " + userId
                + ", startTime : " + startTime
                + "LocalDate : " + LocalDate.now());

            // Each type is deleted in its own transaction, so an exception partway leaves earlier
            // types deleted and later ones kept. An exception after beginTransaction also leaves
            // that transaction open.
            RealmResults<DailyStepsHistoryModel> steps = findSyncedModels(DailyStepsHistoryModel.class, realm, userId, startTime);
            realm.beginTransaction();
            steps.deleteAllFromRealm();
            realm.commitTransaction();

            RealmResults<DailyCaloriesHistoryModel> calories = findSyncedModels(DailyCaloriesHistoryModel.class, realm, userId, startTime);
            realm.beginTransaction();
            calories.deleteAllFromRealm();
            realm.commitTransaction();

            RealmResults<HeartRateHistoryModel> heartRates = findSyncedModels(HeartRateHistoryModel.class, realm, userId, startTime);
            realm.beginTransaction();
            heartRates.deleteAllFromRealm();
            realm.commitTransaction();

            RealmResults<StressHistoryModel> stresses = findSyncedModels(StressHistoryModel.class, realm, userId, startTime);
            realm.beginTransaction();
            stresses.deleteAllFromRealm();
            realm.commitTransaction();

            RealmResults<IntensityHistoryModel> intensities = findSyncedModels(IntensityHistoryModel.class, realm, userId, startTime);
            realm.beginTransaction();
            intensities.deleteAllFromRealm();
            realm.commitTransaction();

            RealmResults<IntensityRawHistoryModel> intensityRaw = findSyncedModels(IntensityRawHistoryModel.class, realm, userId, startTime);
            realm.beginTransaction();
            intensityRaw.deleteAllFromRealm();
            realm.commitTransaction();
        } catch (Exception e) {
            MPSLog.e("[sendStepsData] " + e.getMessage());
        }
        MPSLog.d(" --------->>>> done deleteSendData");

    }

    /**
     * Runs the upload steps in a fixed order over one Realm instance: sleep, steps, calories,
     * heart rate, stress, then deletion of synced rows. Deletion must come last so rows synced by
     * the earlier steps are removed in the same run. Each step catches its own exceptions, so a
     * failed step does not stop the later ones.
     */
    private void sendIotData() {
        CommonUtils.externalLog("### BAND_SYNC", "IOT", "====== sendSleepData ======");
        try {
            String userId = SharedPreferencesControl.shared().getPreferences("SPC_MEMBER_ID");

            bandDataSyncProgress.getMax();

            MPSLog.d("### BAND_SYNC", "sendIotData() :: userId: " + userId + ", mIotDataSending: " + mIotDataSending.get());
            // An empty member id ends the sync before mIotDataSending is set, but the finally
            // block still runs, resets the flag, completes the progress bar and cancels the
            // timeout timer.
            if (userId.isEmpty()) return;

            mIotDataSending.set(true);
            // try-with-resources closes the Realm after deleteSendData, so no query result may be
            // used outside this block.
            try (Realm realm = Realm.getDefaultInstance()) {
                CommonUtils.externalLog("### DOFIT (A)", "IOT", "====== 1 sendSleepData");
                sendSleepData(realm, userId);
                drawBandDataSyncProgressbar(false, BandDataSyncType.Sleeps, 1, 1);
                MPSLog.d("### BAND_SYNC", "sendIotData() :: sendSleepData() finish");
                MPSLog.d(" --------->>>> done 1");

                CommonUtils.externalLog("### DOFIT (A)", "IOT", "====== 2 sendStepsData");
                sendStepsData(realm, userId);
                drawBandDataSyncProgressbar(false, BandDataSyncType.Steps, 1, 1);
                MPSLog.d("### BAND_SYNC", "sendIotData() :: sendStepsData() finish");
                MPSLog.d(" --------->>>> done 2");

                CommonUtils.externalLog("### DOFIT (A)", "IOT", "====== 3 sendCaloriesData ");
                sendCaloriesData(realm, userId);
                drawBandDataSyncProgressbar(false, BandDataSyncType.Calories, 1, 1);
                MPSLog.d("### BAND_SYNC", "sendIotData() :: sendCaloriesData() finish");
                MPSLog.d(" --------->>>> done 3");

                CommonUtils.externalLog("### DOFIT (A)", "IOT", "====== 4 sendHeartratesData");
                sendHeartratesData(realm, userId);
                drawBandDataSyncProgressbar(false, BandDataSyncType.HeartRates, 1, 1);
                MPSLog.d("### BAND_SYNC", "sendIotData() :: sendHeartratesData() finish");
                MPSLog.d(" --------->>>> done 4");

                CommonUtils.externalLog("### DOFIT (A)", "IOT", "====== 5 sendStressesData");
                sendStressesData(realm, userId);
                drawBandDataSyncProgressbar(false, BandDataSyncType.Stresses, 1, 1);
                MPSLog.d("### BAND_SYNC", "sendIotData() :: sendStressesData() finish");
                MPSLog.d(" --------->>>> done 5");

                CommonUtils.externalLog("### DOFIT (A)", "IOT", "====== 6 deleteSendData");
                setSyncProgressMessage("싱크 데이터를 초기화 합니다......");
                deleteSendData(realm, userId);
                MPSLog.d("### BAND_SYNC", "sendIotData() :: deleteSendData() finish");
                MPSLog.d(" --------->>>> done 6");
            }
        } catch (Exception e) {
            MPSLog.e(e.getMessage());
        } finally {
            CommonUtils.externalLog("### DOFIT (A)", "IOT", "====== 7 done isSuccessSendIotData : " + isSuccessSendIotData);
            // Cleared in finally so that any exit path, including an early return or an exception,
            // releases the sending flag.
            mIotDataSending.set(false);
            MPSLog.d("### BAND_SYNC", "sendIotData() :: mIotDataSending: " + mIotDataSending.get() + ", isSuccessSendIotData: " + isSuccessSendIotData);
            // isSuccessSendIotData is not set anywhere in this method; it reflects whatever other
            // code last stored.
            if(isSuccessSendIotData) setSyncProgressMessage("동기화가 완료되었습니다.......(7/7)");
            // Progress and completion UI are posted to the main thread because this method can run
            // off it. The one-second delay lets the full progress bar show before the completion
            // UI replaces it.
            runOnUiThread(() -> {
                bandDataSyncProgress.setProgress(bandDataSyncProgress.getMax(), true);
                // new Handler() binds to the looper of the current thread, which inside
                // runOnUiThread is the main looper.
                new Handler().postDelayed(() -> {
                    setSyncDataCompletionUI();
                    if(isSuccessSendIotData) {
                        boolean isExists = mWebView.online(true, (isExist, message) -> {
                            if (!isExist) {
                                MPSLog.e(message);
                            }
                        });
                        MPSLog.d(" --------->>>> done 7.1 isExists :: " + isExists);
                    }
                }, 1000);
            });

            // Runs right after posting and does not wait for the delayed UI work.
            cancelSyncTimeoutTimer();
            MPSLog.d(" --------->>>> done 7 mWebView ");
        }
    }

    /**
     * Throws if the stored birthday is null or not eight digits; callers must handle that.
     */
    private int getMemberAge() {
        String birthDay = SharedPreferencesControl.shared().getPreferences("SPC_MEMBER_BIRTHDAY");
        // The stored birthday is year, month and day of month
        String pattern = "YYYYMMdd";
        org.joda.time.format.DateTimeFormatter dtf = org.joda.time.format.DateTimeFormat.forPattern(pattern);
        LocalDate birthDate = LocalDate.parse(birthDay, dtf);

        // Counts whole years only. For example, a birthday on 20000615 gives 23 on 20240614 and 24
        // on 20240615.
        return Years.yearsBetween(birthDate, new LocalDate()).getYears();
    }
}
