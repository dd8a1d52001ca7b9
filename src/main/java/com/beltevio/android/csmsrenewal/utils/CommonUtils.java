/*
 * Static helpers shared across the app: Base64 values read from an assets properties file, AES
 * encode/decode wrappers that fall back to their input, typed JSON getters with defaults, bitmap
 * resizing, saving and Base64 conversion, medicine-alarm parsing and conversion into schedule
 * records, ringer-aware sound or vibration, top-activity lookup, and Bluetooth/GPS enable prompts.
 * Several static methods read the static mContext, which only the constructor assigns, so some
 * CommonUtils instance must be created before they run, and each new instance replaces the context
 * for every caller. Alarm data comes from AlarmStorage as Alarm objects whose mMedicineAlarms
 * strings hold JSON; stringToMedicineAlarm parses them, and other methods filter them by weekday
 * or map them to ScheduleWriteInformation. Most methods catch exceptions, log them and return a
 * fallback value instead of throwing.
 */
package com.beltevio.android.csmsrenewal.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.beltevio.android.csmsrenewal.R;
import com.beltevio.android.csmsrenewal.constants.BaseConstants;
import com.beltevio.android.csmsrenewal.datas.MedicineAlarm;
import com.beltevio.android.csmsrenewal.ui.common.CropImageActivity;
import com.beltevio.android.csmsrenewal.ui.common.CropImageCheckActivity;
import com.beltevio.android.csmsrenewal.ui.main.ExerciseFreeMainActivity;
import com.beltevio.android.csmsrenewal.ui.main.MainActivity;
import com.beltevio.android.csmsrenewal.ui.main.SubscriptionDoneActivity;
import com.beltevio.android.csmsrenewal.ui.main.SubscriptionMainActivity;
import com.beltevio.android.csmsrenewal.ui.main.VideoPlayerActivity;
import com.beltevio.android.csmsrenewal.ui.record.RecordActivity;
import com.beltevio.android.csmsrenewal.utils.alarms.Alarm;
import com.beltevio.android.csmsrenewal.utils.alarms.AlarmStorage;
import com.beltevio.android.csmsrenewal.utils.alarms.AlarmUtil;
import com.beltevio.yakkook.sdk.data.ScheduleWriteInformation;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.joda.time.LocalDateTime;
import org.json.JSONObject;

public class CommonUtils {

	public static final String SECURITY_TAG = ">> SECURITY";
	public static final String LOCATION_TAG = ">> Location";
	/**
	 * Used by the static methods that take no Context parameter. It is null until the constructor
	 * runs. With it null, getRingerMode catches the exception and reports 0, but
	 * saveBitmapToSdCard, saveBitmapToInternalStorage, resizeUriToBitmap and the static
	 * externalSubscriptLog dereference it outside any try and throw.
	 */
	private static Context mContext;

	public static String getStackTraceString(Exception e) {
		return Log.getStackTraceString(e);
	}
	
	/**
	 * Writes the static field, so the latest instance's context serves all static callers from
	 * then on.
	 */
	public CommonUtils(Context context){
		mContext = context;
	}

	/**
	 * Returns the installed version name cut at its first hyphen. A missing package is rethrown as
	 * an unchecked RuntimeException, so callers need no try block.
	 */
	public static String getAppVersionName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			String versionName = info.versionName;
			// Example: "2.3.1-beta" splits into ["2.3.1", "beta"] and "2.3.1" is returned; a name
			// without a hyphen is returned unchanged.
			if(versionName.contains("-")){
				versionName = versionName.split("-")[0];
			}
			return versionName;

		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("버전코드 확인 에러: " + e);
		}
	}

	/** assets 에서 항목 읽기 */
	public static String getProperty(String key, Context context)
	{
		// Stays empty when config.properties cannot be opened or parsed, because the catch below
		// leaves it untouched.
		String value = "";
		try {
			Properties properties = new Properties();
			// The asset is reloaded on every call, so each lookup reparses the whole file.
			properties.load(context.getAssets().open("config.properties"));
			value = properties.getProperty(key);
			// Stored values are Base64 text; decodeBase64 returns an empty string when decoding
			// fails.
			value = decodeBase64(value);
		}catch (Exception e){
			e.printStackTrace();
		}
		return value;
	}

	/** AES256 암호화, 실패하면 원문을 그대로 돌려줌 */
	public static String encode(String sourceText) {
		// On any exception from AES_Encode the plain input is returned, so callers cannot tell a
		// failed encryption from a successful one by the result alone.
		MPSLog.d(SECURITY_TAG,">>>>> encode1");

		AES256Cipher.getInstance();
		String returnCode;
		try {
			returnCode = AES256Cipher.AES_Encode(sourceText);
			MPSLog.d(SECURITY_TAG,">>>>> encode2 " + returnCode);
		} catch(Exception e) {
			MPSLog.e(SECURITY_TAG,">>>>> encode failed");
			MPSLog.e(SECURITY_TAG,">>>>> encode " + e.getMessage());
			MPSLog.e(e);
			returnCode = sourceText;
		}finally {
			MPSLog.d(SECURITY_TAG,">>>>> encode3");
		}
		return returnCode;
	}

	/**
	 * Mirrors encode: every listed checked exception, and any other Throwable through the last
	 * catch, returns sourceText unchanged instead of failing.
	 */
	public static String decode(String sourceText) {

		String returnCode = "";
		AES256Cipher.getInstance();
		try {
			returnCode = AES256Cipher.AES_Decode(sourceText);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			returnCode = sourceText;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			returnCode = sourceText;
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
			returnCode = sourceText;
		} catch (InvalidKeyException e) {
			e.printStackTrace();
			returnCode = sourceText;
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
			returnCode = sourceText;
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
			returnCode = sourceText;
		} catch (BadPaddingException e) {
			e.printStackTrace();
			returnCode = sourceText;
		} catch (Throwable e){
			returnCode = sourceText;
		}

		return returnCode;
	}

	/** base64 encode 해줌 */
	public static String encodeBase64(String stringData)
	{
		String value = "";
		try {
			// Uses the platform default charset and Base64.DEFAULT, which breaks the output into
			// lines and ends it with a newline, unlike bitmapToBase64, which uses NO_WRAP. A null
			// input throws inside the try and yields an empty string.
			value = Base64.encodeToString(stringData.getBytes(), Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			value = "";
		} catch (Exception e) {
			e.printStackTrace();
			value = "";
		}
		MPSLog.d(SECURITY_TAG,"encode base64 : " + stringData + " > " + value);
		return value;
	}

	/** base64 decode 해줌 */
	public static String decodeBase64(String stringData)
	{
		String value = "";
		try {
			// Malformed Base64 throws IllegalArgumentException, caught below, so the result is an
			// empty string, never a partial decode.
			byte[] data = Base64.decode(stringData, Base64.DEFAULT);
			value = new String(data, "UTF-8");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			value = "";
		} catch (Exception e) {
			e.printStackTrace();
			value = "";
		}
		MPSLog.d(SECURITY_TAG,"decode base64");
		return value;
	}

	/**
	 * JsonObject를 파싱해서 String으로 값을 리턴 한다</br>
	 * @param param 	파싱할 JsonObject
	 * @param name 	가져올 Name
	 * @param ifNull 	비었을 때 리턴값
	 */
	public static String getJsonValue(JSONObject param, String name, String ifNull) 
	{
		// Starts as ifNull when one is given, otherwise as an empty string, so a failure before
		// the key lookup still returns the caller's default.
		String retVal = "";
		if(ifNull != null){
			retVal = ifNull;
		}
		try {
			if (param.has(name)) {
				// getString converts non-string JSON values to text; for example {"n":5} yields
				// "5", and a JSON null yields the text "null", which the check below maps to
				// ifNull.
				retVal = param.getString(name);
			} else {
				retVal = ifNull;
			}
			// With a null ifNull and a missing key, retVal is already null here, so equals throws,
			// the catch swallows it, and null is returned.
			if (retVal.equals("null"))
				retVal = ifNull;
			if (retVal.equals(""))
				retVal = ifNull;
		} catch (Exception e) { 
			e.printStackTrace(); 
		}
		return retVal;
	}
	
	/**
	 * JsonObject를 파싱해서 int로 값을 리턴 한다</br>
	 * @param param 	파싱할 JsonObject
	 * @param name 	가져올 Name
	 * @param ifNull 	비었을 때 리턴값
	 */
	public static int getJsonValue(JSONObject param, String name, int ifNull)
	{
		int retVal = ifNull;
		// An empty name is looked up as the key "0".
		if(name.equals("")){
			name = "0";
		}
		try {
			if (param.has(name)) {
				// org.json converts numeric strings here, so {"n":"12"} yields 12; a value it
				// cannot convert throws, and the catch keeps ifNull.
				retVal = param.getInt(name);
			} 
		} catch (Exception e) { 
			e.printStackTrace(); 
		}
		return retVal;
	}
	
	/**
	 * JsonObject를 파싱해서 float로 값을 리턴 한다</br>
	 * @param param 	파싱할 JsonObject
	 * @param name 	가져올 Name
	 * @param ifNull 	비었을 때 리턴값
	 */
	public static float getJsonValue(JSONObject param, String name, float ifNull)
	{
		double retVal = (double)ifNull;
		try {
			if (param.has(name)) {
				// Read as double and narrowed on return, so a value such as 1e40, beyond float
				// range, comes back as Infinity.
				retVal = param.getDouble(name);
			} 
		} catch (Exception e) { 
			e.printStackTrace(); 
		}
		return (float)retVal;
	}
	
	/**
	 * JsonObject를 파싱해서 boolean으로 값을 리턴 한다</br>
	 * @param param 	파싱할 JsonObject
	 * @param name 	가져올 Name
	 * @param ifNull 	비었을 때 리턴값
	 */
	public static boolean getJsonValue(JSONObject param, String name, boolean ifNull)
	{
		boolean retVal = ifNull;
		try {
			if (param.has(name)) {
				// org.json also accepts the strings "true" and "false" here; any other value
				// throws and leaves ifNull.
				retVal = param.getBoolean(name);
			} 
		} catch (Exception e) { 
			e.printStackTrace(); 
		}
		return retVal;
	}
	
	/**
	 * Writes into the app's private files directory, not external storage, under the subdirectory
	 * dirName. mkdir creates only one level, so a nested dirName whose parent is absent makes the
	 * write fail inside the try. An existing file of the same name is truncated and overwritten.
	 * The File is returned even when compression failed.
	 */
	public static File saveBitmapToSdCard(Bitmap imageBmp, String dirName, String filename, Bitmap.CompressFormat type) {
		File file = null;

		String baseDir = mContext.getFilesDir().getAbsolutePath();
		File dir = new File(baseDir, dirName);
		if(!dir.exists()){
			dir.mkdir();
		}
		file = new File(dir, filename);
		OutputStream fos = null;
		try {
			file.createNewFile();
			fos = new FileOutputStream(file);
			// Quality 100 only affects lossy formats; PNG ignores it.
			imageBmp.compress(type, 100, fos);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return file;
	}

	/**
	 * Same as saveBitmapToSdCard but writes straight into the files directory with no
	 * subdirectory.
	 */
	public static File saveBitmapToInternalStorage(Bitmap imageBmp, String filename, Bitmap.CompressFormat type) {
		File file = null;

		String baseDir = mContext.getFilesDir().getAbsolutePath();
		File dir = new File(baseDir);
		file = new File(dir, filename);
		OutputStream fos = null;
		try {
			file.createNewFile();
			fos = new FileOutputStream(file);
			imageBmp.compress(type, 100, fos);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return file;
	}

	/** 숫자 한자리 포멧 원치 않을때 사용 */
	public String getTwoDecimalFormat(String number){
		String result;
		if(number.equals("")) return "";

		int num = Integer.parseInt(number.replaceAll(",", ""));
		if(num < 10){
			result = "0"+num;
		}else{
			result = num+"";
		}
		return result;
	}
	/** 숫자에 두자리로 포멧 */
	public static String getTwoDecimalFormat(int number){
		String result;
		if(number < 10){
			result = "0"+number;
		}else{
			result = number+"";
		}
		return result;
	}
	
	/**
	 * Downscales images wider than 1000 pixels to exactly 1000 wide, keeping the aspect ratio, and
	 * re-encodes them as JPEG at quality 80. Narrower images return the input File untouched. The
	 * file must decode as an image, since a failed decode leaves bitmap null and the width call
	 * throws.
	 */
	public static File resizeFile(File file)
	{
		File resizeFile = file;
		
		String originalPath = file.getAbsolutePath();
		Bitmap bitmap = BitmapFactory.decodeFile(originalPath);

		int intWidth = bitmap.getWidth();
		int intHeight = bitmap.getHeight();
		
		if(intWidth > 1000){
			
			int newWidth = 1000;
			// Example: 4000x3000 scales by 0.25 to 1000x750; the cast truncates, so 1001x999 gives
			// 998, not 999.
			int newHeight = (int)((float)intHeight * ((float)newWidth / (float)intWidth));

			Bitmap resized = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);

			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			resized.compress(Bitmap.CompressFormat.JPEG, 80, bytes);
			
			try {
				// Always the same path in the external storage root, so each call overwrites the
				// previous result. An IOException falls back to returning the original file.
				resizeFile = new File(Environment.getExternalStorageDirectory()+ File.separator + "second_temp_image.jpg");
				resizeFile.createNewFile();
				FileOutputStream fo;

				fo = new FileOutputStream(resizeFile);
				fo.write(bytes.toByteArray());
				fo.close();
			} catch (IOException e) {
				e.printStackTrace();
				return file;
			}
		}
		
		return resizeFile;
	}

	public static Bitmap resizeFileToBitmap(File file, int defaultWithWidth)
	{
		String originalPath = file.getAbsolutePath();
		Bitmap bitmap = BitmapFactory.decodeFile(originalPath);
		return resizeBitmap(bitmap, defaultWithWidth);
	}

	public static Bitmap resizeUriToBitmap(Uri file, int defaultWithWidth) throws IOException {

		Bitmap bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), file);
		return resizeBitmap(bitmap, defaultWithWidth);
	}

	/**
	 * Returns the same Bitmap when it is no wider than defaultWithWidth, otherwise a new
	 * proportionally scaled one; for example 3000x2000 with a width of 720 becomes 720x480.
	 */
	public static Bitmap resizeBitmap(Bitmap bitmap, int defaultWithWidth)
	{
		int intWidth = bitmap.getWidth();
		int intHeight = bitmap.getHeight();

		if(intWidth > defaultWithWidth){

			int newWidth = defaultWithWidth;
			int newHeight = (int)((float)intHeight * ((float)newWidth / (float)intWidth));
			bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);

			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bytes);
		}

		return bitmap;
	}

	/**
	 * Encodes as JPEG at quality 80, and NO_WRAP gives one line with no newlines, so the text can
	 * go into a JSON field or header unchanged.
	 */
	public static String bitmapToBase64(Bitmap bitmap)
	{
		String base64 = null;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bytes);
		byte[] data = bytes.toByteArray();
		base64 = Base64.encodeToString(data, Base64.NO_WRAP);
		return base64;
	}

	/**
	 * Copies any source into the private file "temp.png" whatever the source format. The earlier
	 * copy is deleted first, so each call replaces the last one. The File is returned even when
	 * the copy failed, in which case it may be missing or partial.
	 */
	public static File copyFile(Context context, File file){
		try{
			if(new File(context.getFilesDir(), "temp.png").exists()){
				new File(context.getFilesDir(), "temp.png").delete();
			}
			InputStream in = new FileInputStream(file.getAbsolutePath());
			OutputStream out = context.openFileOutput("temp.png", Context.MODE_PRIVATE);

			// Copy the bits from instream to outstream
			copyFile(in, out);

			in.close();
			out.flush();
			out.close();
		}catch (Exception e){
			e.printStackTrace();
		}
		return new File(context.getFilesDir(), "temp.png");
	}

	/**
	 * Streams in 1 KB chunks until read returns -1 at end of input. Neither stream is closed here;
	 * the caller closes both.
	 */
	private static void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while((read = in.read(buffer)) != -1){
			out.write(buffer, 0, read);
		}
	}

	@SuppressLint("NewApi")
	public int sizeOf(Bitmap data) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
			return data.getRowBytes() * data.getHeight();
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			return data.getByteCount();
		} else {
			return data.getAllocationByteCount();
		}
	}

//	datetime,구분,메시지
	public static void externalSubscriptLog(String type, String name, String message)
	{
		LocalDateTime dateTime = new LocalDateTime();
		// In Joda patterns "YYYY" is year of era, so this matches the "yyyy" form for current
		// dates and names the per-day folder.
		String daysString = dateTime.toString("YYYYMMdd");
		String monthString = dateTime.toString("YYYYMMddHH");
		String yearString = dateTime.toString("yyyyMMdd");
		// The dated folder under Downloads is created here, but the log line is written to the
		// app's own external files directory under name.
		File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS
				+ "/com.beltevio.android.csmsrenewal.mygenomestory/" + daysString);

		if(!downloadDir.exists()){
			downloadDir.mkdirs();
		}

		File file = new File(mContext.getExternalFilesDir(null), name);
		if(!file.exists()){
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		try {
			// Each entry is one line, "yyyy-MM-dd HH:mm:ss :: type :: message", appended through a
			// writer opened and closed per call.
			String str = dateTime.toString("yyyy-MM-dd HH:mm:ss") + " :: " + type + " :: " + message;
			BufferedWriter writer = new BufferedWriter(new FileWriter(file, true));
			writer.append(str);
			writer.newLine();
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void externalSubscriptLog(String name, String message)
	{
		try {
			MPSLog.i(name, message);

			// The flag defaults to "N" when it was never stored, so unless SUBSCRIPT_LOG_YN holds
			// another value the method stops after the console log.
			if("N".equals(SharedPreferencesControl.shared()
					.getPreferences(DataShareUtils.SUBSCRIPT_LOG_YN, "N"))) return;

			String memberId = SharedPreferencesControl.shared().getPreferences("SPC_MEMBER_ID");
			String fileName = memberId + "_subscript.log";
		}catch (Exception e){
			MPSLog.e("externalLog error");
			e.printStackTrace();
		}
	}

	public static void externalLog(String type, String name, String message)
	{
		try {
			MPSLog.i(type, name + " :: " + message);

			// Shares the BAND_LOG_YN flag with externalBandLog, so one preference switches both.
			if("N".equals(SharedPreferencesControl.shared()
					.getPreferences(DataShareUtils.BAND_LOG_YN, "N"))) return;

			String memberId = SharedPreferencesControl.shared().getPreferences("SPC_MEMBER_ID");
			String fileName = memberId + "_" + name + ".log";
		}catch (Exception e){
			MPSLog.e("externalLog error");
			e.printStackTrace();
		}
	}

	public static void externalBandLog(String type, String message)
	{
		try {
			MPSLog.i(type, message);

			if("N".equals(SharedPreferencesControl.shared()
					.getPreferences(DataShareUtils.BAND_LOG_YN, "N"))) return;

			String memberId = SharedPreferencesControl.shared().getPreferences("SPC_MEMBER_ID");
			String fileName = memberId + "_band.log";
		}catch (Exception e){
			MPSLog.e("externalLog error");
			e.printStackTrace();
		}
	}

	public static void externalWebViewLog(String type, String message)
	{
		// Unlike the other log helpers, this one checks no preference flag before building its
		// file name.
		MPSLog.i(type, message);

		String memberId = SharedPreferencesControl.shared().getPreferences("SPC_MEMBER_ID");
		String fileName = memberId + "_webView.log";
	}

	/**
	 * Resolves a content Uri to its file path through the MediaStore DATA column. When the
	 * resolver returns no cursor, the Uri's own path is used. Otherwise the first row must exist
	 * and hold the DATA column, or the lookups throw.
	 */
	public static String getRealPathFromURI(Context context, Uri contentUri) {
		Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
		if (cursor == null) {
			return contentUri.getPath();
		}
		cursor.moveToFirst();
		int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
		String path = cursor.getString(index);
		cursor.close();
		return path;
	}

	/**
	 * Saves into the cache directory as JPEG at quality 80 and returns the absolute path, even
	 * when writing failed.
	 */
	public static String saveCounselBitmapToJpeg(Context context, Bitmap bitmap, String name){

		File sdCard = context.getCacheDir();
		File folder = sdCard;
		File file = new File(folder,name);

		if (file.exists()) {
			// On a name clash, keeps the text before the first underscore and appends the current
			// millis: an existing "counsel_1.jpg" becomes "counsel_<millis>.jpg".
			String tempName = name.split("_")[0];
			tempName = tempName + "_" + System.currentTimeMillis() + ".jpg";
			file = new File(folder,tempName);
		}

		try{
			file.createNewFile();
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return file.getAbsolutePath();
	}

	/**
	 * Needs all ten string keys; any missing key or invalid JSON returns null after logging, so
	 * callers must handle a null alarm.
	 */
	public static MedicineAlarm stringToMedicineAlarm(String medicineAlarmStr)
	{
		JSONObject jsonObject;
		MedicineAlarm medicineAlarm;
		try {
			jsonObject = new JSONObject(medicineAlarmStr);
			medicineAlarm = new MedicineAlarm(
					jsonObject.getString("sortNum"),
					jsonObject.getString("medicineItemPk"),
					jsonObject.getString("medicineScheduleDowPk"),
					jsonObject.getString("medicineScheduleTimePk"),
					jsonObject.getString("medicineScheduleDowStr"),
					jsonObject.getString("medicineTypeCode"),
					jsonObject.getString("medicineName"),
					jsonObject.getString("medicineColorCode"),
					jsonObject.getString("medicineScheduleTime"),
					jsonObject.getString("recordDate")
			);
		} catch (Exception e) {
			medicineAlarm = null;
			MPSLog.e("stringToMedicineAlarm - " + e.toString());
		}
		return medicineAlarm;
	}

	/**
	 * Keeps one entry per input string, so unparsable strings appear as null elements at their
	 * original positions.
	 */
	public static ArrayList<MedicineAlarm> toMedicineAlarmList(ArrayList<String> data)
	{
		ArrayList<MedicineAlarm> medicineAlarmList = new ArrayList<>();

		for(String val : data){
			medicineAlarmList.add(stringToMedicineAlarm(val));
		}
		return medicineAlarmList;
	}

	/**
	 * Converts "HHmm" into localized AM/PM text: "0930" gives "AM 09:30", "1200" gives "PM 12:00",
	 * "1545" gives "PM 3:45". Hours below 13 keep their two-digit form, and "0000" gives "AM
	 * 00:00".
	 */
	public static String HHmmTo12hourClock(Context context, String anbeeTime)
	{
		String time = "";
		try {

			// A wrong length is only logged. A shorter string then throws from substring below,
			// and a longer one uses its first four characters.
			if(anbeeTime.length() != 4) throw new Exception();

		} catch (Exception e) {
			MPSLog.e(e.toString());
		}

		String hourOfDay = anbeeTime.substring(0, 2);
		String minute = anbeeTime.substring(2, 4);

		if (Integer.parseInt(hourOfDay) >= 0 && Integer.parseInt(hourOfDay) < 12) {
			time = context.getString(R.string.text_common_am);
		} else {
			time = context.getString(R.string.text_common_pm);
			if ((Integer.parseInt(hourOfDay) >= 13)) {
				hourOfDay = String.valueOf(Integer.parseInt(hourOfDay) - 12);
			}
		}
		return time + " " + hourOfDay + ":" + minute;
	}

	public static ArrayList<MedicineAlarm> todayMedicineAlarmList(ArrayList<MedicineAlarm> medicineAlarms)
	{
		ArrayList<MedicineAlarm> dowMedicineAlarms = new ArrayList<>();
		for(MedicineAlarm medicineAlarm : medicineAlarms){
			// DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so the digit tested runs from 0 for
			// Sunday to 6; on a Wednesday, "3" is sought and "135" matches.
			int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
			if(medicineAlarm.getMedicineScheduleDowStr().contains(String.valueOf(day))) {
				dowMedicineAlarms.add(medicineAlarm);
			}
		}
		return dowMedicineAlarms;
	}

	/**
	 * Flattens the schedule day keys of every medicine entry in every alarm, in iteration order.
	 * Duplicates are kept.
	 */
	public static ArrayList<String> getScheduleDowPkFromAlarm(ArrayList<Alarm> alarms)
	{
		ArrayList<String> tempArray = new ArrayList<>();

		for(Alarm alarm : alarms){
			ArrayList<MedicineAlarm>  medicineAlarms = toMedicineAlarmList(alarm.mMedicineAlarms);
			for (MedicineAlarm medicineAlarm : medicineAlarms){
				tempArray.add(medicineAlarm.getMedicineScheduleDowPk());
			}
		}

		return tempArray;
	}

	/**
	 * Plays a raw resource soundPlayCount times at the current music-stream volume. start is
	 * called only from the prepared listener, and each completion re-prepares the same descriptor
	 * until the count is reached.
	 */
	public static void soundMediaPlay(final Context context, final int rawResource_SoundFile, final int soundPlayCount)
	{
		MPSLog.d("CommonUtils - soundMediaPlay => "
				+ "Context: " + context.toString()
				+ ", soundResourceId: " + rawResource_SoundFile
				+ ", repeat: " + soundPlayCount
		);
		try{
			AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
			final int streamVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);

			final MediaPlayer mediaPlayer = new MediaPlayer();

			final AssetFileDescriptor audioFd = context.getResources().openRawResourceFd(rawResource_SoundFile);

			mediaPlayer.setVolume(streamVolume, streamVolume);

			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mediaPlayer.start();
				}
			});

			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				// Per-call counter inside the listener: with soundPlayCount 3, completions one and
				// two replay and the third stops. A count of 1 or less plays once.
				int repeat = 0;
				@Override
				public void onCompletion(MediaPlayer mp) {
					MPSLog.d("재생 완료");
					repeat++;
					if(repeat < soundPlayCount){
						try{
							mediaPlayer.stop();
							mediaPlayer.reset();
							mediaPlayer.setDataSource(audioFd.getFileDescriptor(), audioFd.getStartOffset(),audioFd.getLength());
							mediaPlayer.prepare();
						}catch(Exception e){
							MPSLog.e(e.toString());
						}
					}
				}
			});
			mediaPlayer.stop();
			mediaPlayer.reset();
			mediaPlayer.setDataSource(audioFd.getFileDescriptor(), audioFd.getStartOffset(),audioFd.getLength());
			mediaPlayer.prepare();
		}catch (Exception e){
			MPSLog.e(e.toString());
		}
	}
	
	public static void playSoundMediaFile(long vibrateTime, int soundResourceFile, int soundPlayCount)
	{
		// AudioManager ringer modes are 0 silent, 1 vibrate, 2 normal. Silent does nothing,
		// vibrate only vibrates for vibrateTime ms, and normal only plays the sound.
		int ringerMode = getRingerMode();//0:무음, 1:진동, 2소리
		MPSLog.d("playSoundMediaFile() :: "
						+ "ringerMode: " + ringerMode
						+ ", vibrateMilliseconds: " + vibrateTime + "ms"
						+ ", soundResourceId: " + soundResourceFile
						+ ", repeat: " + soundPlayCount
		);
		if(ringerMode == 0) return;
		try{
			if(ringerMode == 1){
				Vibrator vibrator = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(vibrateTime);
			}else if(ringerMode == 2){
				soundMediaPlay(mContext, soundResourceFile, soundPlayCount);
			}
		}catch (Exception e){

		}
	}

	/**
	 * Reads mContext, so it reports 0 (silent) before any instance exists or on any error, which
	 * makes playSoundMediaFile return without output.
	 */
	public static int getRingerMode()
	{
		try {
			AudioManager audioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
			int ringerMode = audioManager.getRingerMode();
			MPSLog.d("getRingerMode() :: " + ringerMode);
			return ringerMode;
		}catch (Exception e){
			MPSLog.e(e.toString());
		}
		return 0;
	}

	public static String getLocaleHeader()
	{
		// Example plain value: "tz:Europe/Paris;lc:fr_FR". It is then encoded, or sent as plain
		// text if encoding fails.
		String localeStr = "tz:" + TimeZone.getDefault().getID() + ";" + "lc:" + Locale.getDefault().toString();
		MPSLog.d("header locale: " + localeStr);
		return CommonUtils.encode(localeStr);
	}

	/**
	 * Names compare through TextUtils.equals, so two null names match; addresses must match
	 * exactly, case included.
	 */
	public boolean duplicateSearchDevice(ArrayList<BluetoothDevice> arrayList, String deviceName, String deviceAddress){
		boolean isDuplicate = false;
		for (BluetoothDevice device : arrayList){
			if(TextUtils.equals(device.getName(), deviceName) && device.getAddress().equals(deviceAddress)){
				isDuplicate = true;
				break;
			}
		}
		return isDuplicate;
	}


	public ArrayList<ScheduleWriteInformation> getLocalAlarms(Context context)
	{
		AlarmStorage alarmStorage = new AlarmStorage(context);
		Set<Alarm> alarms = alarmStorage.getAlarms();
		ArrayList<ScheduleWriteInformation> tempArray = new ArrayList<>();

		// First pass counts medicine entries across all alarms, so every record can carry the
		// overall totalCount before any is built.
		int totalCount = 0;
		for (Alarm alarm : alarms ) {
			for (String cur : alarm.mMedicineAlarms) {
				totalCount++;
			}
		}

		int count = 0;
		// Second pass numbers records in Set iteration order: alarms with 2 and 1 entries give
		// totalCount 3 and sequence numbers 0, 1, 2. Both passes must walk the same unchanged Set
		// for the numbers to line up.
		for (Alarm alarm : alarms ) {
			int scheduleHour = alarm.hour;
			int scheduleMinute = alarm.minute;

			for (String medicineAlarmStr : alarm.mMedicineAlarms) {
				MedicineAlarm medicineAlarm = CommonUtils.stringToMedicineAlarm(medicineAlarmStr);
				ScheduleWriteInformation sw = new ScheduleWriteInformation();
				sw.totalCount = totalCount;
				sw.scheduleMonth = 0;
				sw.scheduleDate = 0;
				sw.scheduleHour = scheduleHour;
				sw.scheduleMinute = scheduleMinute;
				sw.scheduleDay = convertMedicineAlarmDay(medicineAlarm.getMedicineScheduleDowStr());
				// medicineItemPk must be numeric, and every entry must parse, or this loop throws.
				sw.scheduleId = Integer.parseInt(medicineAlarm.getMedicineItemPk());
				sw.sequenceNumber = count;
				tempArray.add(sw);
				count++;
			}
		}

		return tempArray;
	}

	/**
	 * Turns a per-day string into flags, 'X' as 0 and any other character as 1, then appends a
	 * trailing 0. "XOOOOOX" gives "01111100". An all-on seven-day string "OOOOOOO" is first
	 * rewritten to "0000000", giving "00000000".
	 */
	private String convertMedicineAlarmDay(String medicineAlarmDayStr){
		String day = "";
		for(int i=0; i<medicineAlarmDayStr.length(); i++){
			day += "X".equalsIgnoreCase(medicineAlarmDayStr.substring(i,i+1)) ? "0" : "1";
		}
		day = "1111111".equalsIgnoreCase(day) ? "0000000" : day;
		MPSLog.d("convertMedicineAlarmDay =>  day: " + medicineAlarmDayStr + ", result: " + day);
		day += "0";
		return day;
	}


	public void deleteLocalAlarm(Context context)
	{
		AlarmStorage alarmStorage = new AlarmStorage(context);
		AlarmUtil alarmUtil = new AlarmUtil(context);

		Set<Alarm> alarms = alarmStorage.getAlarms();

		MPSLog.d("등록 알람 개수-----> " + alarms.size());

		for (Alarm alarm : alarms ) {
			// Only type-0 alarms with id below 30000 are cancelled with AlarmUtil and deleted one
			// by one; clear runs after the loop whatever matched.
			if(alarm.type == 0 && alarm.id < 30000){
				alarmUtil.cancelAlarm(alarm);
				alarmStorage.deleteAlarm(alarm);
			}
		}

		alarmStorage.clear();
	}

	/**
	 * Maps the top activity's simple name to its class. An unknown or empty name, which
	 * getTopActivityClassName returns on any failure, falls back to MainActivity.
	 */
	public static Class getTopActivityClass(Context context)
	{
		Class returnClass = MainActivity.class;
		String topActivityName = getTopActivityClassName(context);
		switch (topActivityName){
			case "SubscriptionMainActivity":
				returnClass = SubscriptionMainActivity.class;
				break;
			case "SubscriptionDoneActivity":
				returnClass = SubscriptionDoneActivity.class;
				break;
			case "CropImageActivity":
				returnClass = CropImageActivity.class;
				break;
			case "CropImageCheckActivity":
				returnClass = CropImageCheckActivity.class;
				break;
			case "RecordActivity":
				returnClass = RecordActivity.class;
				break;
			case "ExerciseFreeMainActivity":
				returnClass = ExerciseFreeMainActivity.class;
				break;
			case "VideoPlayerActivity":
				returnClass = VideoPlayerActivity.class;
				break;
		}
		return returnClass;
	}

	public static String getTopActivityClassName(Context context)
	{
		String className = "";
		try{
			ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			String packageName = context.getPackageName();
			// Reads the top activity only when the app has a task and its own process appears
			// among the running processes; it takes the first app task and keeps the text after
			// the last dot, so "a.b.RecordActivity" gives "RecordActivity".
			if(!am.getAppTasks().isEmpty()){

				List<ActivityManager.RunningAppProcessInfo> procInfo = am.getRunningAppProcesses();
				for (int i=0; i<procInfo.size(); i++) {
					if (procInfo.get(i).processName.equals(packageName)) {
						ComponentName topActivity = am.getAppTasks().get(0).getTaskInfo().topActivity;
						if (topActivity != null) {
							int lastIndex = topActivity.getClassName().lastIndexOf('.') + 1;
							className = topActivity.getClassName().substring(lastIndex);
						}
					}
				}
			}

		}catch (Exception e){
			MPSLog.d(e.toString());
		}
		return className;
	}

	public static boolean isBluetoothEnable()
	{
		// getDefaultAdapter returns null on devices without Bluetooth, so this call requires a
		// Bluetooth-capable device.
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		boolean bluetoothEnable = bluetoothAdapter.isEnabled();
		MPSLog.d("isBluetoothEnable() => bluetoothEnable: " + bluetoothEnable);
		return bluetoothEnable;
	}

	public static void requestBluetoothTurnOn(Context context, int bluetoothRequestType)
	{
		MPSLog.d("requestBluetoothTurnOn() => context: " + context.getClass().getSimpleName() + ", bluetoothRequestType: " + bluetoothRequestType);
		// Non-Activity contexts cannot start an activity for a result, so the request is skipped
		// silently; the outcome reaches the Activity's onActivityResult under
		// bluetoothRequestType.
		if(!(context instanceof Activity)) return;
		Activity activity = (Activity)context;
		Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		activity.startActivityForResult(intent, bluetoothRequestType);
	}

	public static void requestBluetoothTurnOn(Context context)
	{
		MPSLog.d("requestBluetoothTurnOn() => context: " + context.getClass().getSimpleName());
		if(!(context instanceof Activity)) return;
		Activity activity = (Activity)context;
		Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		// Same as the overload above with the fixed request code 40.
		activity.startActivityForResult(intent, 40);
	}

	public static boolean isGpsEnable(Context context)
	{
		boolean gpsEnable;
		LocationManager manager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		gpsEnable = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		MPSLog.d("isGpsEnable() => gpsEnable: " + gpsEnable);
		return gpsEnable;
	}

	public static void requestGpsTurnOn(final Context context)
	{
		try{
			MPSLog.d(LOCATION_TAG, "requestGpsTurnOn()");
			if(!(context instanceof Activity)) return;

			// Asks the location settings client whether high-accuracy location is satisfied. A
			// resolvable failure opens the system dialog with request code 39, whose outcome
			// arrives in the Activity's onActivityResult; other failures are ignored.
			LocationRequest locationRequest = LocationRequest.create();
			locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
			LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

			SettingsClient client = LocationServices.getSettingsClient(context);
			Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());
			// Listeners are registered against the Activity, so the task library removes them when
			// that Activity stops.
			task.addOnCompleteListener((Activity)context, new OnCompleteListener<LocationSettingsResponse>() {
				@Override
				public void onComplete(Task<LocationSettingsResponse> task) {
					MPSLog.d(LOCATION_TAG, "onComplete");
				}
			});
			task.addOnFailureListener((Activity)context, new OnFailureListener() {
				@Override
				public void onFailure(Exception e) {
					if(e instanceof ResolvableApiException){
						try{
							MPSLog.d(LOCATION_TAG, "onFailure");
							e.printStackTrace();
							ResolvableApiException resolvable = (ResolvableApiException) e;
							resolvable.startResolutionForResult((Activity)context, 39);
						}catch (IntentSender.SendIntentException se){
							MPSLog.e(se);
						}
					}
				}
			});
		}catch (Exception e){
			MPSLog.e(e);
		}
	}
	
	public static boolean isGlobalVersion()
	{
		// True only when APP_SERVICE_CODE equals "31".
		return "31".equals(BaseConstants.APP_SERVICE_CODE);
	}
	
	public static boolean isDev()
	{
		// Returns false unconditionally, so any branch guarded by it never runs.
		return false;
	}

}
