/*
 * Writes a log string to a new text file under the public Downloads directory, in a folder chosen
 * by log type. writeLog resolves the folder through getExternalLogDirectory, which requires
 * mounted external storage and creates the folder through buildLogDirectory. writeLogFile then
 * picks a unique timestamped name with buildLogFileName and writes the text. Each step signals
 * failure by returning null, so the caller gets either the full path written or null.
 */
package com.bravefen.device.dofit.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileWriter;
import java.util.Calendar;

/**
 * 파일 로거
 *
 */
public class FileLogger {
    private final static String TAG = FileLogger.class.getSimpleName();
    private Context context;

    public FileLogger(Context context) {
        this.context = context;
    }

    /**
     * Builds local time as yyyyMMddHHmmss by padding each field below 10 with a leading zero, so
     * minute 7 becomes "07".
     */
    public static final String getTimestamp() {
        Calendar date = Calendar.getInstance();

        int YEAR, MONTH, DAY, HOUR, MIN, SEC;
        String timestamp = "";

        YEAR = date.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so index 2 is stored as 3 and later padded to "03".
        MONTH = date.get(Calendar.MONTH) + 1;
        DAY = date.get(Calendar.DAY_OF_MONTH);
        HOUR = date.get(Calendar.HOUR_OF_DAY);
        MIN = date.get(Calendar.MINUTE);
        SEC = date.get(Calendar.SECOND);

        // year
        timestamp = timestamp + YEAR;

        // month
        if (MONTH < 10)
            timestamp = timestamp + "0" + MONTH;
        else
            timestamp = timestamp + MONTH;

        // day
        if (DAY < 10)
            timestamp = timestamp + "0" + DAY;
        else
            timestamp = timestamp + DAY;

        // hour
        if (HOUR < 10)
            timestamp = timestamp + "0" + HOUR;
        else
            timestamp = timestamp + HOUR;

        // min
        if (MIN < 10)
            timestamp = timestamp + "0" + MIN;
        else
            timestamp = timestamp + MIN;

        // sec
        if (SEC < 10)
            timestamp = timestamp + "0" + SEC;
        else
            timestamp = timestamp + SEC;

        return timestamp;
    }

    /**
     * 하드코딩된 디렉토리 설정
     *
     * @param parentDir
     * @param logType
     *            파일 종류
     */
    private String buildLogDirectory(String parentDir, String logType) {
        boolean results = false;
        String dirname;
        File dir;

        // Ensures exactly one separator between the parent path and the folder name.
        if (!parentDir.endsWith(File.separator))
            parentDir = parentDir + File.separator;

        // Matching ignores case, so "hr", "Sleep" and "STEP" share one folder; any type other than
        // these and 6AXIS, including an empty string, goes to the etc folder.
        if (logType.equalsIgnoreCase("HR") || logType.equalsIgnoreCase("SLEEP") || logType.equalsIgnoreCase("STEP"))
            dirname = parentDir + "lite_bio_log";
        else if (logType.equalsIgnoreCase("6AXIS"))
            dirname = parentDir + "lite_6xix_log";
        else
            dirname = parentDir + "lite_etc_log";

        try {
            dir = new File(dirname);
            // mkdirs also creates missing parents; if creation fails, results stays false and null
            // is returned.
            if (!dir.isDirectory())
                results = dir.mkdirs();
            else
                results = true;
        } catch (Exception e) {
            DFLog.e(TAG, e.toString());
        }

        if (results)
            return dirname;
        else
            return null;
    }

    /**
     * 로그 디렉토리 설정
     *
     * @return
     */
    private String getExternalLogDirectory(String LogType) {
        String path_root;

        path_root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        DFLog.d(TAG, "ext root:" + path_root);

        // The path is computed first but returned only when the storage state is MEDIA_MOUNTED.
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return buildLogDirectory(path_root, LogType);
        } else {
            return null;
        }
    }

    /**
     * 로그 파일 존재유무 여부
     *
     * @param directory
     * @param name
     *            로그파일명
     */
    private boolean logFileExists(String directory, String name) {
        boolean result = false;
        File file = null;

        try {
            file = new File(directory, name);

            // Any exception while checking is logged and the file is treated as absent.
            if (file.exists())
                result = true;
        } catch (Exception e) {
            DFLog.e(TAG, e.toString());
        }

        return result;
    }

    /**
     * 로그 파일 생성
     *
     * @param logDir
     * @param LogType
     * @return
     */
    private String buildLogFileName(String logDir, String LogType) {
        String logFileName;
        String timeStamp = getTimestamp();
        String logFileNameBase = LogType + "_" + timeStamp;
        int cnt = 1;
        logFileName = logFileNameBase + ".txt";

        // Probes suffixes from 1 upward until a free name is found, so if HR_<ts>.txt and
        // HR_<ts>_1.txt exist, HR_<ts>_2.txt is used.
        while (logFileExists(logDir, logFileName)) {
            logFileName = logFileNameBase + "_" + cnt++ + ".txt";
        }

        return logDir + File.separator + logFileName;
    }

    /**
     * 로그파일 쓰기
     *
     * @param log
     * @param logDir
     * @param LogType
     * @return
     */
    private String writeLogFile(String log, String logDir, String LogType) {
        FileWriter writer;
        String logFileName;

        logFileName = buildLogFileName(logDir, LogType);
        DFLog.d(TAG, "_logFileName: " + logFileName);

        try {
            // The permission result is only logged; the write is attempted either way, and any
            // failure of it is caught below.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                DFLog.d(TAG, "denied permission WRITE_EXTERNAL_STORAGE");
            } else {
                DFLog.d(TAG, "granted permission WRITE_EXTERNAL_STORAGE");
            }
            // Append mode is set, but the chosen name was free when checked, so the file normally
            // starts empty.
            writer = new FileWriter(logFileName, true);
            writer.write(log);
            writer.flush();
            writer.close();

            return logFileName;
        } catch (Exception e) {
            DFLog.e(TAG, e.toString());
            return null;
        }
    }

    /**
     * 파일 로그 쓰기 시작
     *
     * @param log
     * @param LogType
     * @return
     */
    public String writeLog(String log, String LogType) {
        // A null directory means storage is not mounted or the folder could not be created.
        String logDir = getExternalLogDirectory(LogType);
        if (logDir != null) {
            return writeLogFile(log, logDir, LogType);
        } else

            return null;
    }
}
