package com.beltevio.android.csmsrenewal.ui.main;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.SystemClock;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.beltevio.android.csmsrenewal.BaseActivity;
import com.beltevio.android.csmsrenewal.R;
import com.beltevio.android.csmsrenewal.constants.BaseConstants;
import com.beltevio.android.csmsrenewal.datas.model.HeartRateForSleepHistoryModel;
import com.beltevio.android.csmsrenewal.datas.model.IntensityHistoryModel;
import com.beltevio.android.csmsrenewal.utils.MPSLog;
import com.beltevio.android.csmsrenewal.utils.SharedPreferencesControl;
import com.beltevio.android.csmsrenewal.views.AdvancedWebView;
import com.bravefen.algorithm.sleep.RawSleepData;
import com.bravefen.algorithm.sleep.SleepAnalysisRunner;

import io.realm.Realm;
import io.realm.RealmResults;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.LocalDateTime;
import org.joda.time.Minutes;
import org.joda.time.format.DateTimeFormatter;

public class MainActivity extends BaseActivity implements AdvancedWebView.Listener {

    //region Local Variable

    public String mTemporayName            = "";
    public String mResourcePath            = ""; // path 로컬
    public String mTemporayPath            = ""; // path - exercise video
    public String mTemp                    = "";
    //endregion


    private BaseDownloadTask mExerciseDownloadTask;
    private FileDownloader mFileDownloader;
    private boolean isPause = false;

    private AnimationDrawable mDownloadingAnimation;
    private ImageView ivDownloading;
    TextView tvDownloadingComment;
    private ProgressBar downloadingProgress;
    AdvancedWebView mWebView;
    DateTimeFormatter dtfOutTime;


    public synchronized void downloadVideo(String fullPathUrl, final String videoPk)
    {
        // Only one exercise download runs at a time. Further calls return until error or completed
        // resets the task to null.
        if (mExerciseDownloadTask != null)
            return;

        MPSLog.d("Video: "+fullPathUrl);

        String rootPath = MainActivity.this.getFilesDir().getAbsolutePath();
        File secondFolder = new File(rootPath, "second");
        if (!secondFolder.exists())
        {
            secondFolder.mkdir();
        }
        File videoFolder = new File(secondFolder, "video");
        if (!videoFolder.exists())
        {
            videoFolder.mkdir();
        }

        // The file name is the last "/" segment of the URL, and baseFileName is that name without
        // its extension.
        final String fileName = fullPathUrl.split("/")[fullPathUrl.split("/").length - 1];

        mTemporayPath = videoFolder.getAbsolutePath() + "/" + fileName;
        mTemporayName = fileName;
        mResourcePath = videoFolder.getAbsolutePath();
        // The download is written under a unique elapsed-time name. It is renamed to the real file
        // name only on completion, so a partial file never sits at mTemporayPath.
        mTemp = "" + SystemClock.elapsedRealtime() +".mp4";
        File temporayFile = null;

        String baseFileName = fileName.split("\\.")[0]; // 확장자를 제외하고 추출
        // 기존 폴더에 파일이 있다면 삭제
        String[] storedFileList = getFileList(secondFolder.getAbsolutePath());
        for(int i=0; i<storedFileList.length ; i++){
            String iliterFileName = storedFileList[i];
            // Any stored file whose lower-cased name contains the base name is deleted before
            // downloading again.
            if(iliterFileName.toLowerCase().contains(baseFileName)){
                temporayFile = new File(videoFolder.getAbsolutePath() + "/" + iliterFileName);
                temporayFile.delete();
            }
        }


        final String path = mResourcePath + "/" + mTemp;

        if(this.mFileDownloader != null){
            this.mFileDownloader = null;
        }

        this.mFileDownloader = FileDownloader.getImpl();

        // The task writes to the temporary path. The listener callbacks below drive the progress
        // bar, clean-up and player launch.
        this.mExerciseDownloadTask = this.mFileDownloader.create(fullPathUrl)
                .setPath(path, false)
                .setCallbackProgressTimes(300)
                .setMinIntervalUpdateSpeed(400)
                .setTag("DL-00005")
                .setListener(new FileDownloadSampleListener() {

                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.pending(task, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.progress(task, soFarBytes, totalBytes);
                        // Progress is the share of bytes received, as a percent. For example, 300
                        // of 1200 bytes gives 25.
                        setProgress(downloadingProgress, (int) ((float) soFarBytes / (float) totalBytes * 100f), true);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        super.error(task, e);
                        MPSLog.e(e.getMessage());

                        runOnUiThread(()->{
                            customToastShow(MainActivity.this, getString(R.string.text_exercise_video_download_fail));
                        });


                        // On error, both the final file and the temporary file are removed, so no
                        // partial video remains for the next attempt.
                        if (MainActivity.this.mTemporayPath != null && !MainActivity.this.mTemporayPath.equals("")) {
                            File file_TemporayPath = new File(MainActivity.this.mTemporayPath);
                            if (file_TemporayPath.exists()) {
                                file_TemporayPath.delete();
                            }
                        }

                        File file = new File(mResourcePath + "/" + mTemp);
                        if (file.exists())
                        {
                            file.delete();
                        }

                        changeMessageView(mWebView);
                        // Clearing the task here allows a later downloadVideo call to retry.
                        mExerciseDownloadTask = null;
                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                        super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.paused(task, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        super.completed(task);

                        try
                        {
                            setProgress(downloadingProgress, 100, true);
                            stopDownloadingAnimation();

                            // try to rename
                            File temporayFile = new File(mResourcePath + "/" + mTemp);
                            // The player is started only when the rename succeeds. If it fails,
                            // the temporary file stays and only the task is cleared.
                            if (temporayFile.renameTo(new File(mTemporayPath)))
                            {
                                changeMessageView(mWebView);
                                MPSLog.d("로컬경로: " + temporayFile.getAbsolutePath());

                                // While the activity is paused, the file is kept but the player is
                                // not opened.
                                if(!MainActivity.this.isPause) {

                                    try
                                    {
                                        Intent innerWebIntent = new Intent();
                                        innerWebIntent.putExtra("video", mResourcePath + "/" +fileName);
                                        innerWebIntent.putExtra("primary", videoPk);
                                        innerWebIntent.setClass(getApplicationContext(), VideoPlayerActivity.class);
                                        innerWebIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        // Request code 32 identifies this player launch when its
                                        // result comes back.
                                        startActivityForResult(innerWebIntent, 32);

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                MPSLog.d("/html/exercise-video2.html??");
                                                mWebView.loadUrl(BaseConstants.APP_URL+"/html/exercise-video2.html");
                                            }
                                        });
                                    }
                                    catch (Exception e)
                                    {
                                        MPSLog.d(VideoPlayerActivity.class.getSimpleName() + " 을(를) 시작할 수 없습니다.");
                                    }
                                }
                            }

                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        finally {
                            // finally clears the task even if the rename or the launch throws, so
                            // downloads are never blocked permanently.
                            MainActivity.this.mExerciseDownloadTask = null;
                        }
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {
                        super.warn(task);
                    }
                });
        this.mExerciseDownloadTask.start();
        startDownLoadingAnimation();

    }


    /**
     * 📄 파일 다운로드 처리 애니메이션 실행
     */
    private void startDownLoadingAnimation()
    {
        runOnUiThread(()->{
            tvDownloadingComment.setText(getString(R.string.text_common_file_downloading));

            // The text animation repeats every 4 seconds after a 1-second delay by reposting the
            // same Runnable. Exceptions are swallowed so that a failed step does not crash the UI
            // thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                try {
                    repeatAnimation(tvDownloadingComment, 10);
                    new Handler().postDelayed(this, 4000);
                }catch (Exception e){
                }
                }
            }, 1000);

            ivDownloading.setBackgroundResource(R.drawable.anim_downloading);
            // The background is cast to AnimationDrawable, which assumes anim_downloading is an
            // animation-list drawable.
            mDownloadingAnimation = (AnimationDrawable) ivDownloading.getBackground();
            mDownloadingAnimation.start();
        });

    }

    /**
     * 📄 파일 다운로드 처리 애니메이션 중지
     */
    private void stopDownloadingAnimation(){
        runOnUiThread(()-> {
            stopRepeatAnimation(tvDownloadingComment);
            // The null check covers a stop request made before any download animation was started.
            if(mDownloadingAnimation != null) {
                mDownloadingAnimation.stop();
            }
        });
    }



    /**
     * 📄 파일 리스트를 모두 얻어온다.
     *
     * @param pathName String
     * @return String[]
     */
    private String[] getFileList(String pathName) {
        File path = new File(pathName);

        // This returns null when the path is not a directory. Otherwise it returns the directory's
        // entry names.
        if (!path.isDirectory()) {
            // 경로가 디렉토리가 아닌 경우
            return null;
        }

        return path.list();
    }


    /**
     * 수면 분석 결과를 계산해서 반환
     */
    private ArrayList<RawSleepData> calculateSleepResults() {
        /**
         * 수면 분석
         */
        commonUtils.externalLog("### DOFIT (A)", "IOT","====== calculateSleepResults start ");

        String _userId = SharedPreferencesControl.shared().getPreferences("SPC_MEMBER_ID");
        String stableHeartRate = SharedPreferencesControl.shared().getPreferences("SPC_MEMBER_STABLE_HEART_RATE");
        // 60 is the fallback resting heart rate when the stored preference is absent or not a
        // valid integer.
        int restingHeartRate = 60;
        try {
            restingHeartRate = Integer.valueOf(stableHeartRate);
        } catch (Exception e) {
            restingHeartRate = 60;
        }
        commonUtils.externalLog("### DOFIT (A)", "IOT","userId : "+_userId);
        commonUtils.externalLog("### DOFIT (A)", "IOT","stableHeartRate : "+stableHeartRate +", restingHeartRate : "+restingHeartRate);

        ArrayList<RawSleepData> sleepDataList = new ArrayList<>();


        sleepDataList.clear();

        // try-with-resources closes the Realm instance. The RealmResults read here are only valid
        // inside this block.
        try (Realm realm = Realm.getDefaultInstance()) {
            Map<String, Integer> hrMap = getHeartRateForSleepHistory(_userId, realm);
            // Only unsynced samples of the current user are used to find the ranges. They must be
            // sorted by timestamp, because the range split compares each sample with the one
            // before it.
            RealmResults<IntensityHistoryModel> rawIntensities = realm.where(IntensityHistoryModel.class)
                    .equalTo("userId", _userId)
                    .equalTo("sync", false)
                    .sort("timestamp")
                    .findAll();
            commonUtils.externalLog("### DOFIT (A)", "IOT","rawIntensities size : "+rawIntensities.size());
            ArrayList<SleepRawData> rawSleepList = getSleepRawDataRangeList(rawIntensities);

            for (int j = 0; j < rawSleepList.size(); j++) {
                SleepRawData sleepRawData = rawSleepList.get(j);
                Long startTimeInMilliseconds = sleepRawData.startTime.toDate().getTime();
                Long endTimeInMilliseconds = sleepRawData.endTime.toDate().getTime();
                commonUtils.externalLog("### DOFIT (A)", "IOT","rawIntensities startTime : " + dtfOutTime.print(startTimeInMilliseconds) + " endTime : " + dtfOutTime.print(endTimeInMilliseconds));

                // This query filters by timestamp only, bounds inclusive, so a sample at a shared
                // boundary minute is read by both adjacent ranges.
                List<RawSleepData> rawSleepDataList = Stream.of(realm.where(IntensityHistoryModel.class).between("timestamp", startTimeInMilliseconds, endTimeInMilliseconds).findAll())
                        .map(mm -> {
                            RawSleepData rawSleepData = new RawSleepData();
                            rawSleepData.setTimestamp(new Date(mm.getTimestamp()));
                            rawSleepData.setIntensityValue(mm.getIntensity());

                            commonUtils.externalLog("### DOFIT (A)", "IOT","rawSleepData 값 설정 timestamp : " + rawSleepData.getTimestamp() +
                                    " FirstSleepState : " + rawSleepData.getFirstSleepState() +
                                    " SecondSleepState : " + rawSleepData.getSecondSleepState() +
                                    "intensityValue : " + rawSleepData.getIntensityValue());
                            return rawSleepData;
                        }).collect(Collectors.toList());
                // Ranges with no samples are skipped and never passed to the analysis runner.
                if (rawSleepDataList.size() > 0) {
                    SleepAnalysisRunner sleepAnalysisRunner = new SleepAnalysisRunner(restingHeartRate);
                    commonUtils.externalLog("### DOFIT (A)", "IOT","수면 분석 시작 : " + (DateTime.now()));
                    // A new runner is created per range, so no analysis state carries between
                    // ranges. A null result adds nothing.
                    List iSleepDataList = sleepAnalysisRunner.startSleepAnalysis(rawSleepDataList, hrMap);
                    if (iSleepDataList != null) {
                        commonUtils.externalLog("### DOFIT (A)", "IOT","수면 분석 데이터 추출중.. : "+(DateTime.now()) + "rawSleepList : "+rawSleepDataList.size() + " / "+iSleepDataList);


                        sleepDataList.addAll(iSleepDataList);

                        commonUtils.externalLog("### DOFIT (A)", "IOT","수면 분석 데이터 추출 완료 : " + sleepDataList.size() + " / " + rawSleepList.size() + " : " +(DateTime.now()));

                    }
                }

            }

            commonUtils.externalLog("### DOFIT (A)", "IOT","수면 분석 데이터 " + (sleepDataList.size() > 0 ? "모두 완료"+"("+sleepDataList.size()+")" : "없음"));
        } catch (Exception e) {
            MPSLog.e("IOT Error:: [calculateSleepResults] ");
            e.printStackTrace();
        }

        commonUtils.externalLog("### DOFIT (A)", "IOT","====== calculateSleepResults End : "+sleepDataList.size());

        return sleepDataList;
    }


    /**
     * A start and end minute, inclusive, of one contiguous block of intensity samples.
     */
    static class SleepRawData {
        LocalDateTime startTime, endTime;

    }

    /**
     * Splits the time-sorted intensity samples into contiguous ranges. Each range is then analysed
     * separately by calculateSleepResults.
     */
    private ArrayList<SleepRawData> getSleepRawDataRangeList(RealmResults<IntensityHistoryModel> rawIntensities) {

        commonUtils.externalLog("### DOFIT (A)", "IOT","====== 데이터 분할 start ");
        ArrayList<SleepRawData> sleepRawDataList = new ArrayList<>();

        LocalDateTime startTime = null, prevTime = null;
        commonUtils.externalLog("### DOFIT (A)", "IOT","====== 데이터 분할 start ");

        for (int i = 0; i < rawIntensities.size(); i++) {
            IntensityHistoryModel mm = rawIntensities.get(i);
            // Seconds and milliseconds are zeroed so that gaps are measured in whole minutes.
            // Timestamps then match the "yyyy-MM-dd HH:mm" keys built for the heart-rate map.
            LocalDateTime currTime = new LocalDateTime(mm.getTimestamp())
                    .withSecondOfMinute(0).withMillisOfSecond(0);

            SleepRawData sleepRawData = new SleepRawData();

            if (startTime == null) {
                startTime = currTime;
            }

            // On the first sample, prevTime equals currTime, so the gap is 0 and no split occurs.
            if (prevTime == null) {
                prevTime = currTime;
            }
            // 이전 타임이 너무 차이나는지 확인
            Minutes diffPrevTime = Minutes.minutesBetween(prevTime, currTime);
            // A gap of more than 360 minutes between two consecutive samples closes the current
            // range at the later sample and starts a new range from it. For example, samples at
            // 23:00 and 06:01 are 421 minutes apart, so the first range ends at 06:01 and the next
            // range begins there.
            if (diffPrevTime.getMinutes() > 360) {

                commonUtils.externalLog("### DOFIT (A)", "IOT","데이터 분할 intensity (360 이상) :: " + i + " / " + rawIntensities.size() + " startTime : " + startTime.toString("yyyy-MM-dd HH:mm") + " endTime : " + currTime.toString("yyyy-MM-dd HH:mm") + " diffTime : " + diffPrevTime.getMinutes());


                sleepRawData.startTime = startTime;
                sleepRawData.endTime = currTime;
                sleepRawDataList.add(sleepRawData);
                startTime = currTime;

                commonUtils.externalLog("### DOFIT (A)", "IOT","데이터 분할 intensity start time:: " + i + " startTime : " + currTime.toString("yyyy-MM-dd HH:mm"));

            } else {

                commonUtils.externalLog("### DOFIT (A)", "IOT","데이터 분할 안함 intensity  " + i + " / " + rawIntensities.size() + " startTime : " + startTime.toString("yyyy-MM-dd HH:mm") + " endTime : " + currTime.toString("yyyy-MM-dd HH:mm") + " diffTime : " + diffPrevTime.getMinutes());

            }

            // The last sample always closes the open range. When no split happened, this yields a
            // single range covering the first sample through the last one.
            if (i == rawIntensities.size() - 1) {
                commonUtils.externalLog("### DOFIT (A)", "IOT","데이터 분할 마지막 데이터 intensity :: " + i + " startTime : " + startTime.toString("yyyy-MM-dd HH:mm") + " endTime : " + currTime.toString("yyyy-MM-dd HH:mm"));


                // An empty input list never reaches this point, so it returns an empty list.
                if (sleepRawDataList.size() < 1) {
                    sleepRawData.startTime = startTime;
                    sleepRawData.endTime = currTime;
                    sleepRawDataList.add(sleepRawData);
                } else {
                    LocalDateTime arrayLastStartTime = sleepRawDataList.get(sleepRawDataList.size() - 1).startTime;
                    LocalDateTime arrayLastEndTime = sleepRawDataList.get(sleepRawDataList.size() - 1).endTime;

                    commonUtils.externalLog("### DOFIT (A)", "IOT"," arrayLast startTime : "+arrayLastStartTime.toString("yyyy-MM-dd HH:mm") + " arrayLast endTime : "+ arrayLastEndTime.toString("yyyy-MM-dd HH:mm"));


                    if (arrayLastStartTime != startTime || arrayLastEndTime != currTime) {
                        sleepRawData.startTime = startTime;
                        sleepRawData.endTime = currTime;
                        sleepRawDataList.add(sleepRawData);
                    }
                }
            }
            // prevTime must advance after each sample so that the next gap is measured against its
            // direct predecessor, not the range start.
            prevTime = currTime;
        }

        commonUtils.externalLog("### DOFIT (A)", "IOT","====== 데이터 분할 end: "+sleepRawDataList.size());


        return sleepRawDataList;
    }

    /**
     * Builds a minute-keyed map of heart rates for the user, sorted by timestamp and passed to the
     * sleep analysis.
     */
    private Map<String, Integer> getHeartRateForSleepHistory(String userId, Realm realm) {
        commonUtils.externalLog("### DOFIT (A)", "IOT","====== getHeartRateForSleepHistory start");

        RealmResults<HeartRateForSleepHistoryModel> rawHeartRates = realm.where(HeartRateForSleepHistoryModel.class)
                .equalTo("userId", userId)
                .sort("timestamp")
                .findAll();
        Map<String, Integer> map = new HashMap<>();

        int size = rawHeartRates.size();
        commonUtils.externalLog("### DOFIT (A)", "IOT","HeartRateForSleepHistoryModel size : "+size);

        for (int i = 0; i < size; i++) {

            HeartRateForSleepHistoryModel mm = rawHeartRates.get(i);
            LocalDateTime lcdt = new LocalDateTime(mm.getTimestamp())
                    .withSecondOfMinute(0)
                    .withMillisOfSecond(0);

            // Keys are truncated to the minute, so when two readings fall in the same minute, the
            // later one in timestamp order overwrites the earlier.
            map.put(lcdt.toString("yyyy-MM-dd HH:mm"), mm.getHeartRate());
        }

        return map;
    }
}
