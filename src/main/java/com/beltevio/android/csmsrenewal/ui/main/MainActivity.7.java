package com.beltevio.android.csmsrenewal.ui.main;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import com.beltevio.android.csmsrenewal.BaseActivity;
import com.beltevio.android.csmsrenewal.R;
import com.beltevio.android.csmsrenewal.constants.BaseConstants;
import com.beltevio.android.csmsrenewal.datas.InterfaceJsonVO;
import com.beltevio.android.csmsrenewal.enums.PermissionType;
import com.beltevio.android.csmsrenewal.ui.common.CropImageActivity;
import com.beltevio.android.csmsrenewal.utils.CommonUtils;
import com.beltevio.android.csmsrenewal.utils.DataShareUtils;
import com.beltevio.android.csmsrenewal.utils.MPSLog;
import com.beltevio.android.csmsrenewal.utils.PermissionLookup;
import com.beltevio.android.csmsrenewal.views.AdvancedWebView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.zhihu.matisse.Matisse;
import java.io.File;
import java.io.InputStream;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 앱의 중심 액티비티
 */
public class MainActivity extends BaseActivity implements AdvancedWebView.Listener {

    /** 앱의 콘텐츠를 보여주기 위한 WebView */
    AdvancedWebView mWebView;

    private Uri mCropImageUri = null;

    String mDeviceType = "";

    private List<Uri> selectedUriList;

    int mRequestType;           //ble request type

    /**
     * 액티비티에 대한 콜백 이벤트. 이미지 선택, 이미지 크롭, QR스캔, 인증결과를  처리하고, 결과값을 로드되어있는 WebView로 javascript를 이용해 전달한다
     * @param requestCode 작업의 코드
     * @param resultCode 작업의 결과코드
     * @param intent 작업으로부터 받아온 데이터
     */
    @SuppressLint({"LongLogTag", "SimpleDateFormat"})
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        mWebView.onActivityResult(requestCode, resultCode, intent);
        MPSLog.i("onActivityResult == requestCode:"+requestCode+", resultCode: "+resultCode );

        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(this, intent);

            // For API >= 23 we need to check specifically that we have permissions to read external storage.
            if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                // request permissions and handle the result in onRequestPermissionsResult()
                mCropImageUri = imageUri;
                requestPermissions(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, 201);
            } else {
                // no permissions required or already granted
                setImageUri(imageUri);

            }

        }

        if(requestCode == 37 && resultCode == Activity.RESULT_OK){
            //카메라/갤러리 사진 pick
            selectedUriList = Matisse.obtainResult(intent);
            // An empty or missing selection returns from the whole method. Any later request-code
            // checks are skipped for this call.
            if(selectedUriList == null || selectedUriList.size()== 0)
                return;
            try {
                JSONObject obj = new JSONObject();
                obj.put("type", "S");
                obj.put("code", "C007");
                obj.put("return", "true");
                obj.put("desc", "카메라/갤러리 사진 다중 선택");
                JSONArray params = new JSONArray();
                obj.put("params", params);

                for(int i=0; i< selectedUriList.size(); i++){

                    MPSLog.d("-----> select image["+i+"] Uri: "+selectedUriList.get(i));

                    // Builds a new Uri from only the path part of the picked Uri, not from the
                    // picked Uri itself. The stream read below still uses the original Uri.
                    Uri mUri = Uri.parse(selectedUriList.get(i).getPath());
                    String imgPath = commonUtils.getRealPathFromURI(getApplicationContext(),mUri);
                    // Drops the last path segment's text from its first dot on, so "IMG_1.2.jpg"
                    // gives "IMG_1". The name is then used for both the "org_" and "thumb_" output
                    // files, so two picks with the same base name map to the same output names.
                    String[] imgPathSplit = imgPath.split("/");
                    String imgFileName = imgPathSplit[imgPathSplit.length-1].split("\\.")[0];
                    MPSLog.d("----> select  image file name: "+imgFileName);

                    InputStream in = getContentResolver().openInputStream(selectedUriList.get(i));

                    // The EXIF orientation is read from a stream opened on the same Uri that the
                    // resize calls below read again. It is read first so that both the original
                    // and the thumbnail get the same rotation in degrees.
                    int orientation = exifOrientationToDegrees(new ExifInterface(in).getAttributeInt("Orientation", ExifInterface.ORIENTATION_NORMAL));
                    // The original is resized with 1080 and the thumbnail below with 248, so each
                    // pick yields two JPEG files and two base64 data URLs. The same orientation is
                    // applied to both.
                    Bitmap orgBitmap = rotate(commonUtils.resizeUriToBitmap(selectedUriList.get(i), 1080),orientation);
                    String orgBitmapResultPath = commonUtils.saveCounselBitmapToJpeg(getApplicationContext(), orgBitmap, "org_"+imgFileName+".jpg");
                    String orgBitmapStr = "data:image/jpeg;base64,"+commonUtils.bitmapToBase64(orgBitmap);
                    MPSLog.d("원본 base 64: "+orgBitmap);

                    Bitmap thumbsBitmap = rotate(commonUtils.resizeUriToBitmap(selectedUriList.get(i), 248),orientation);
                    String thumbsBitmapResultPath = commonUtils.saveCounselBitmapToJpeg(getApplicationContext(), thumbsBitmap, "thumb_"+imgFileName+".jpg");
                    String thumbsBitmapStr = "data:image/jpeg;base64,"+commonUtils.bitmapToBase64(thumbsBitmap);
                    MPSLog.d("썸네일 base 64: " + thumbsBitmapStr);

                    JSONObject param = new JSONObject();

                    param.put("src" ,orgBitmapResultPath);
                    param.put("str", orgBitmapStr);
                    param.put("thumbsSrc" ,thumbsBitmapResultPath);
                    param.put("thumbsStr", thumbsBitmapStr);

                    params.put(param);
                }

                // The JSON is handed to the page through mWebView.post, so callJavascript runs
                // after the loop has finished and every picked image is already in "params".
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        callJavascript(obj);
                    }
                });

            } catch (Exception e) {
                MPSLog.e(e.toString());
            }
        }

        // The crop screen started below with request 34 sends back "cropFileName". Unlike the
        // multi-pick branch, this sends exactly one entry in "params" under the same code C007.
        if(requestCode == 34 && resultCode == Activity.RESULT_OK){  //카메라/갤러리 사진 pick 크롭
            String mFilePath = intent.getStringExtra("cropFileName");
            try {
                JSONObject obj = new JSONObject();
                obj.put("type", "S");
                obj.put("code", "C007");
                obj.put("return", "true");
                obj.put("desc", "카메라/갤러리 사진 다중 선택(크롭)");
                JSONArray params = new JSONArray();
                obj.put("params", params);

                Uri mUri = Uri.parse(mFilePath);
                String imgPath = commonUtils.getRealPathFromURI(getApplicationContext(),mUri);
                String[] imgPathSplit = imgPath.split("/");
                String imgFileName = imgPathSplit[imgPathSplit.length-1].split("\\.")[0];
                MPSLog.d("----> select image file name: "+imgFileName);


                // The EXIF orientation here is read from the file path, not from a content stream,
                // because the crop result is a file name.
                int orientation = exifOrientationToDegrees(new ExifInterface(imgPath).getAttributeInt("Orientation", ExifInterface.ORIENTATION_NORMAL));
                Bitmap orgBitmap = rotate(commonUtils.resizeFileToBitmap(new File(imgPath), 1080),orientation);
                String orgBitmapResultPath = commonUtils.saveCounselBitmapToJpeg(getApplicationContext(), orgBitmap, "org_"+imgFileName+".jpg");
                String orgBitmapStr = "data:image/jpeg;base64,"+commonUtils.bitmapToBase64(orgBitmap);
                MPSLog.d("원본 base 64: "+orgBitmap);

                Bitmap thumbsBitmap = rotate(commonUtils.resizeFileToBitmap(new File(imgPath), 248),orientation);
                String thumbsBitmapResultPath = commonUtils.saveCounselBitmapToJpeg(getApplicationContext(), thumbsBitmap, "thumb_"+imgFileName+".jpg");
                String thumbsBitmapStr = "data:image/jpeg;base64,"+commonUtils.bitmapToBase64(thumbsBitmap);
                MPSLog.d("썸네일 base 64: "+thumbsBitmapStr);

                JSONObject param = new JSONObject();

                param.put("src" ,orgBitmapResultPath);
                param.put("str", orgBitmapStr);
                param.put("thumbsSrc" ,thumbsBitmapResultPath);
                param.put("thumbsStr", thumbsBitmapStr);

                params.put(param);


                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        callJavascript(obj);
                    }
                });

            } catch (Exception e) {
                MPSLog.e(e.toString());
            }
        }

        if(requestCode == 36 && resultCode == Activity.RESULT_OK){
            //카메라/갤러리 사진 pick(회원정보 상단 프로필 이미지 변경)
            selectedUriList = Matisse.obtainResult(intent);
            if(selectedUriList == null || selectedUriList.size()== 0)
                return;

            // The first picked image is shared through a static field in DataShareUtils rather
            // than through the intent. CropImageActivity must read it from there, and it is
            // returned under request code 34.
            DataShareUtils.COMMON_IMAGE_URI = selectedUriList.get(0);
            Intent cropIntent = new Intent();
            cropIntent.putExtra("type","profile");
            cropIntent.setClass(getApplicationContext(), CropImageActivity.class);
            cropIntent.setAction("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION");
            startActivityForResult(cropIntent, 34);
        }

        // This branch tests only the result code, so result 35 from any request makes the page
        // refresh its profile image (C006).
        if(resultCode == 35){
            MPSLog.d(" 프로필 이미지 업로드 성공");
            //회원정보 이미지 다시 가져와서 새로고침.
            callJavascript("{\"type\":\"S\", \"code\":\"C006\", \"params\":{}, \"return\":\"false\", \"desc\":\"프로필 사진 업데이트\"}");
        }

        if(requestCode == 32){
            try {
                showDialog("C034 - 동영상 운동 종료");

                String videoResultInfo = intent.getStringExtra("VIDEO_EXERCISE_RESULT");

                MPSLog.d("  동영상 운동 종료: "+videoResultInfo);

                // videoResultInfo is inserted as-is as the JSON value of "params", so it must
                // already be a valid JSON object string. A null extra produces the text "null".
                callJavascript("{\"type\":\"S\", \"code\":\"C034\", \"params\":" + videoResultInfo + ", \"return\":\"false\", \"desc\":\"운동하기 동영상 종료\"}");
            } catch (Exception ex) {
                MPSLog.e("VideoPlayer Result", ex.toString());
            }
        }

        if(requestCode == 33){
            //Qr code
            onQrCodeResult(requestCode, intent);
        }

        // The cache is cleared and any open popup is dismissed before a result of 91, 92 or 93
        // picks the next page. Any other result leaves the current page loaded.
        if(requestCode == 90){
            mWebView.clearCache(true);
            if(mCustomPopup != null)
                mCustomPopup.dismiss();

            switch (resultCode){
                case 91:
                    mWebView.loadUrl(BaseConstants.APP_URL + "/html/main.html", true);
                    break;
                case 92:
                    mWebView.loadUrl(BaseConstants.APP_URL + "/subscribe.html", true);
                    break;
                case 93:
                    moveToLoginPage();
                    break;

            }
        }

        // These are the Bluetooth-enable request codes, and each also selects a fail page in
        // goToBluetoothFailPage. The popup only offers a route to the fail page when the current
        // page is an interlock page.
        if(requestCode == 20 || requestCode == 30 || requestCode == 50 || requestCode == 10 || requestCode == 70 || requestCode == 60) {
            if (resultCode == Activity.RESULT_OK) {
                MPSLog.d("MainAct - onActivityResult() => bluetooth adapter on");
            } else {

                String url = mWebView.getUrl();
                if (url.endsWith("interlock.html") || url.endsWith("interlock2.html")) {
                    openPopup("", getString(R.string.text_bt_common_setting_off), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goToBluetoothFailPage(requestCode);
                        }
                    });
                } else
                    openPopup("", getString(R.string.text_bt_common_setting_off), null);

                // This relies on openPopup having set mCustomPopup, so the popup cannot be
                // dismissed by cancelling it.
                mCustomPopup.mCancelable = false;
            }
        }

        if(requestCode == 40){
            if (resultCode == Activity.RESULT_OK) {
                requestBTConnect(mBandUtils.getMemberBandAddress(), true);

                // A stored SPC_CHECKER_ADDRESS means a second device is registered, so it is
                // scanned for after the band connect request. An empty value skips the scan.
                if(!"".equals(mShared.getPreferences("SPC_CHECKER_ADDRESS", "")))
                    scanForConnectYakook();
            }else if(resultCode == Activity.RESULT_CANCELED){
                openPopup("", getString(R.string.text_bt_common_setting_off), null);
                mCustomPopup.mCancelable = false;
            }
        }

        if(requestCode == 39){
            MPSLog.d(">> Location", "onActivityResult => requestCode:"+requestCode);
            String url = mWebView.getUrl();
            if(resultCode == Activity.RESULT_OK){
                MPSLog.d(">> Location", "onActivityResult => Activity.RESULT_OK");
                MPSLog.d(">> Location", "BandAddress: "+mBandUtils.getMemberBandAddress());
                MPSLog.d(">> Location", "YakookAddress: "+mShared.getPreferences("SPC_CHECKER_ADDRESS", ""));

                // With location enabled, interlock pages start a device scan for mDeviceType.
                // Other pages reconnect the band only when a valid auth token is held.
                if(url.endsWith("interlock.html") || url.endsWith("interlock2.html")){
                    requestBluetoothScan(mDeviceType);
                }else{
                    if(DataShareUtils.shared().HAS_VALID_AUTH_TOKEN){
                        requestBTConnect(mBandUtils.getMemberBandAddress(), true);
                    }
                }
            }else if(resultCode == Activity.RESULT_CANCELED){
                MPSLog.d(">> Location", "onActivityResult => Activity.RESULT_CANCELED");
                View.OnClickListener listener = null;
                if(url.endsWith("interlock.html") || url.endsWith("interlock2.html")){
                    listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // mRequestType is read when the popup is clicked, not when it is
                            // created, so a later change to it changes which fail page opens.
                            goToBluetoothFailPage(mRequestType);
                        }
                    };
                }
                openPopup("", getString(R.string.text_bt_common_gps_turn_on), listener);
            }
        }

        if(requestCode == 38){
            if(resultCode == Activity.RESULT_OK) {
                showDialog("C093 - 자유 운동 종료");
                try {
                    JSONObject ret = new JSONObject();
                    ret.put("status", intent.getStringExtra("status"));
                    ret.put("heartbeatValue", intent.getStringExtra("heartbeatValue"));
                    ret.put("heartbeatRecordTime", intent.getStringExtra("heartbeatRecordTime"));
                    ret.put("execStartTime", intent.getStringExtra("execStartTime"));
                    ret.put("execEndTime", intent.getStringExtra("execEndTime"));
                    ret.put("execRuntime", intent.getStringExtra("execRuntime"));

                    callJavascript(InterfaceJsonVO.Builder().setType("S").setCode("C093").setParams(ret).setReturn("false").setDesc("자유운동 종료").build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                // A result other than OK reloads the exercise main page without sending C093 to
                // the page.
                mWebView.loadUrl(BaseConstants.APP_URL + "/html/exercise-main.html");
            }

        }
    }

    /**
     * 요청가능한 블루투스 장치가 없을때 로딩된 WebView를 매개변수 종류에 해당하는 로드와 팝업을 보여준다
     * @param requestType 블루투스 장치 요청 코드 (10, 20, 30, 50, 60, 70)
     */
    final void goToBluetoothFailPage(int requestType){

        String currentPage = mWebView.getUrl();

        // For 60 and 70 the location stays empty, so the page is told the scan failed (C160 or
        // C170). Because every URL ends with "", no page is loaded for these two. Other unknown
        // codes likewise load nothing.
        String location = "";
        if(requestType == 30){
            location = "/html/exercise-interlock5.html";
        }else if(requestType == 50){
            location = "/html/weight-interlock5.html";
        }else if(requestType == 20){
            location = "/html/blood-sugar-interlock5.html";
        }else if(requestType == 10){
            location = "/html/blood-pressure-interlock5.html";
        }else if(requestType == 60){
            String json = "{\"type\":\"S\", \"code\":\"C160\", \"params\":{\"success\":\"N\"}, \"return\":\"false\", \"desc\":\"스캔 실패\"}";
            callJavascript(json);
        }else if(requestType == 70){
            String json = "{\"type\":\"S\", \"code\":\"C170\", \"params\":{\"success\":\"N\"}, \"return\":\"false\", \"desc\":\"스캔 실패\"}";
            callJavascript(json);
        }

        // The fail page is only loaded when the WebView is not already showing it, which avoids
        // reloading the same page.
        if(currentPage == null || !currentPage.endsWith(location))
            mWebView.loadUrl(BaseConstants.APP_URL + location);

        closeAllDialog();
    }

    /**
     * 권한 요청 결과를 처리한다, 이미지 권한, 카메라 권한, 블루투스 권한 등등 받아서 처리한다
     * @param requestCode 요청의 종류 코드
     * @param permissions 요청한 권한의 종류
     * @param grantResults 요청한 권한의 승인여부
     */
    @SuppressLint("LongLogTag")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        PermissionLookup permissionLookup = new PermissionLookup(getApplicationContext());

        // Request 20 goes straight on to the GPS permission step, whatever the grant results were.
        if (requestCode == 20){
            requestGpsPermission();
        }

        if(requestCode == 16 || requestCode == 17){
            Boolean isAllGranted = false;

            // The image-attach request proceeds only if every permission in IMAGE_ATTACHED is held
            // now, checked again rather than read from grantResults. Request 17 passes true to
            // startImageAttached.
            if (permissionLookup.hasPermission(PermissionType.IMAGE_ATTACHED)) {

                isAllGranted = true;
            }

            if (isAllGranted) {
                startImageAttached(requestCode == 17);
            } else{
                // The message names camera first, then storage. If both appear held but the group
                // is still missing, the popup text is empty.
                String deniedPermission = !permissionLookup.hasPermission(PermissionType.CAMERA) ? String.format(getString(R.string.text_common_permission_camera), getString(R.string.app_name)) : !permissionLookup.hasPermission(PermissionType.STORAGE) ? String.format(getString(R.string.text_common_permission_storage), getString(R.string.app_name)) : "";
                settingsOpenPopup("",deniedPermission);
            }
        }

        // Starting the picker also depends on the device model not being in the camera skip list.
        // On such models a grant does nothing.
        if (requestCode == 2011){
            boolean isAllGranted = false;
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                isAllGranted = true;
            }

            if (isAllGranted) {
                if(deviceEnableCamera())
                    CropImage.startPickImageActivity(MainActivity.this);
            } else{
                MPSLog.d("설정 > 애플리케이션 관리자 > "+getString(R.string.app_name)+" > 권한에서 저장공간 액세스를 허용해주세요.");
                String deniedPermission = String.format(getString(R.string.text_common_permission_camera),getString(R.string.app_name));
                settingsOpenPopup("",deniedPermission);
            }


        }

        if (requestCode == 201) {
            boolean isAllGranted = false;

            // A grant without a stored mCropImageUri is treated as a denial, because there would
            // be no image to continue with.
            if (mCropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                isAllGranted = true;
            }

            if(isAllGranted)
                setImageUri(mCropImageUri);
            else{
                MPSLog.d("설정 > 애플리케이션 관리자 > "+getString(R.string.app_name)+" > 권한에서 저장공간 액세스를 허용해주세요.");
                settingsOpenPopup("",getString(R.string.text_common_permission_storage));
            }
        }

        if (requestCode == 18){
            if (permissionLookup.hasPermission(PermissionType.FOREGROUND_LOCATION)){

                /*블투 디바이스 연결 함수 사용부분*/
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {//안드로이드 Q 버전부터는 백그라운드 위치권한 추가 권한요청 해야함
                    requestGpsPermission();
                }else{//ScanForConnect
                    requestBluetoothScan(mDeviceType);
                }
            }else{
                goToBluetoothFailPage(mRequestType);
            }
        }

        if (requestCode == 19){
            if (permissionLookup.hasPermission(PermissionType.BACKGROUND_LOCATION)){
                /*블투 디바이스 연결 함수 사용부분*/
                requestBluetoothScan(mDeviceType);
            }else{
                goToBluetoothFailPage(mRequestType);
            }
        }
    }

    /**
     * 이미지 선택에서 카메라를 보여줄 수 있는지 기종(모델명)을 확인해서 체크한다
     *
     */
    private boolean deviceEnableCamera(){

        //기종 확인
        for(String mObject: BaseConstants.SKIP_CAMERA) {
            // Models are matched against Build.MODEL ignoring case. Any match means the camera
            // chooser is not used on that device.
            if (mObject.equalsIgnoreCase(Build.MODEL)) {
                return false;
            }
        }

        return true;
    }

    /**
     * 동영상 파일 존재 여부 확인
     * @param videoUrl 확인할 동영상 경로
     */
    private boolean getVideo(String videoUrl) {
        // The file name is the text after the last "/". A URL ending in "/" gives an empty name,
        // which no file in the list will match.
        String[] str = videoUrl.split("/");
        String mFileName = videoUrl.split("/")[str.length-1];

        String mRootPath = getFilesDir().getAbsolutePath();

        // The "second/video" folders under the app's files directory are created if missing, so
        // the listing below always has a directory to read.
        File mFile = new File(mRootPath, "second");
        if(!mFile.exists())
            mFile.mkdir();


        File mFile2 = new File(mFile, "video");
        if(!mFile2.exists())
            mFile2.mkdir();


        String[] exFileList = getFileList(mFile2.getAbsolutePath());


        for(int k = 0; k < exFileList.length; k++){
            if(exFileList[k].equals(mFileName)) {
                return true;
            }
        }

        return false;
    }



}
