/*
 * Crops the image whose URI is held in DataShareUtils.COMMON_IMAGE_URI, then routes the cropped
 * bitmap according to the "type" extra. Both steps are asynchronous: the crop view reports loading
 * through onSetImageUriComplete, and send (after the storage permission check on API 23+) calls
 * getCroppedImageAsync, whose bitmap reaches handleCropResult through onCropImageComplete. For
 * "profile", a thumbnail at most 200 pixels high is saved and posted to the profile-update URL,
 * and a "200" status finishes with result code 35. For "healthclinic", the full bitmap is saved
 * and handed to CropImageCheckActivity, and the result is forwarded to this activity's caller.
 */
package com.beltevio.android.csmsrenewal.ui.common;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.beltevio.android.csmsrenewal.BaseActivity;
import com.beltevio.android.csmsrenewal.R;
import com.beltevio.android.csmsrenewal.callbacks.HttpCallback;
import com.beltevio.android.csmsrenewal.constants.BaseConstants;
import com.beltevio.android.csmsrenewal.https.Http;
import com.beltevio.android.csmsrenewal.utils.CommonUtils;
import com.beltevio.android.csmsrenewal.utils.DataShareUtils;
import com.beltevio.android.csmsrenewal.utils.MPSLog;
import com.beltevio.android.csmsrenewal.utils.SharedPreferencesControl;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CropImageActivity extends BaseActivity implements
        CropImageView.OnSetImageUriCompleteListener,
        CropImageView.OnCropImageCompleteListener{
    private static final String TAG = "CropImageActivity";

    /**
     * Links the permission request made by the send button to the matching case in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_CODE = 100;
    /**
     * Order matters: the result handler checks grant entries 0 and 1, one for each permission
     * here.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private CropImageView mCropImageView;
    private ImageButton btn_navigation_back;
    private Button btn_send;
    private Button btn_cancel;
    private TextView tv_navigation_title;
    /**
     * Defaults to empty, so a missing extra matches neither "profile" nor "healthclinic". In that
     * case the cropped bitmap is stored and nothing more happens.
     */
    private String mType = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_common_crop);
        // Entry animation is turned off here, and onPause turns it off for the exit.
        overridePendingTransition(0,0);

        if(getIntent().hasExtra("type"))
            mType = getIntent().getStringExtra("type");

        tv_navigation_title = (TextView)findViewById(R.id.tv_navigation_title);
        tv_navigation_title.setText(getString(R.string.text_image_common_selection));
        btn_navigation_back = (ImageButton)findViewById(R.id.btn_navigation_back);
        btn_navigation_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // image to be cropped.
        mCropImageView = (CropImageView)findViewById(R.id.cropImageView);
        mCropImageView.resetCropRect();
        mCropImageView.setMaxZoom(8);
        // Profile images are locked to a square crop frame; every other type can be cropped
        // freely.
        if(mType.equals("profile")){
            mCropImageView.setAspectRatio(1,1);
            mCropImageView.setFixedAspectRatio(true);
        }
        mCropImageView.setScaleType(CropImageView.ScaleType.FIT_CENTER);
        mCropImageView.setOnSetImageUriCompleteListener(this);
        mCropImageView.setOnCropImageCompleteListener(this);
        // Loading starts only after both listeners are registered, so the completion callback
        // cannot be missed.
        mCropImageView.setImageUriAsync(DataShareUtils.COMMON_IMAGE_URI);

        if (Build.VERSION.SDK_INT < 21)
            ((LinearLayout)findViewById(R.id.topgap)).setVisibility(View.GONE);
        else
            ((LinearLayout)findViewById(R.id.topgap)).setVisibility(View.VISIBLE);

        btn_send = (Button)findViewById(R.id.btn_send);
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From API 23 the crop waits for the runtime permission result. Below that,
                // storage permissions are granted at install, so the crop starts at once.
                if (Build.VERSION.SDK_INT >= 23) {
                    requestPermissions(PERMISSIONS_STORAGE, PERMISSION_CODE);
                } else {
                    mCropImageView.getCroppedImageAsync();
                }
            }
        });

        btn_cancel = (Button)findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch(requestCode){
            case PERMISSION_CODE:
                // Cropping goes ahead only if both storage permissions come back as 0, the value
                // of PackageManager.PERMISSION_GRANTED. Otherwise a toast built from a format
                // string with the app name is shown.
                if(grantResults.length > 0 && grantResults[0] == 0 && grantResults[1] == 0){
                    mCropImageView.getCroppedImageAsync();
                }else{
                    String msg = String.format(getString(R.string.text_common_permission_storage), getString(R.string.app_name));
                    customToastShow(getApplicationContext(), msg);
                }
                break;
        }
    }

    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        MPSLog.d(TAG, callerMethodName() + " :: onSetImageUriComplete "+" image uri: " + uri);

        // On a load error, a popup that cannot be cancelled clears the shared bitmap and URI and
        // closes the screen. On success nothing is done, because the view already shows the image.
        if(error != null){
            openPopup("", getString(R.string.text_image_common_unavailable_path), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DataShareUtils.COMMOM_CROP_BITMAP = null;
                    DataShareUtils.COMMON_IMAGE_URI = null;
                    mCustomPopup.dismiss();
                    CropImageActivity.this.finish();
                }
            });
            // This is set after openPopup so that it applies to the popup just opened. The user
            // has to press its button.
            mCustomPopup.mCancelable = false;
        }
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        MPSLog.d(TAG, callerMethodName() + " :: onCropImageComplete result : "+result.getUri());

        // The view-based crop supplies a bitmap, so the URI argument is not needed and is passed
        // as null.
        handleCropResult(null, result.getBitmap(), result.getError());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String reqCodeName = "";

        // The 203 label is used only in the log line below.
        if(203 == requestCode)
            reqCodeName = "CROP_IMAGE_ACTIVITY_REQUEST_CODE";
        else
            reqCodeName = String.valueOf(requestCode);

        MPSLog.d(TAG, callerMethodName() + " :: onActivityResult" + "requestCode : " + requestCode + "resultCode" + resultCode + " : " + reqCodeName);

        super.onActivityResult(requestCode, resultCode, data);

        // This path gets a URI but no bitmap. handleCropResult therefore stores a null bitmap and
        // takes no further action.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            handleCropResult(result.getUri(), null, result.getError());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The shared URI is cleared as soon as the result is stored. Empty or null bitmaps stop here.
     * Only the profile and healthclinic types act on the bitmap, and any error opens the same
     * non-cancelable popup that onSetImageUriComplete uses.
     */
    private void handleCropResult(Uri uri, Bitmap bitmap, Exception error) {
        MPSLog.d(TAG, callerMethodName() + " :: handleCropResult" + "uri : " + uri);

        if (error == null) {
            DataShareUtils.COMMOM_CROP_BITMAP = bitmap;
            DataShareUtils.COMMON_IMAGE_URI = null;
            if(DataShareUtils.COMMOM_CROP_BITMAP != null){
                if(DataShareUtils.COMMOM_CROP_BITMAP.getByteCount() > 0){
                    if(mType.equals("profile")){
                        // When offline, the internet-failure popup is shown and no file is
                        // written.
                        if(mConnection.isConnectingToInternet()){
                            int imageHeight = DataShareUtils.COMMOM_CROP_BITMAP.getHeight();
                            int imageWeight = DataShareUtils.COMMOM_CROP_BITMAP.getWidth();
                            int dstWidth = 200;
                            Bitmap rBitmap = DataShareUtils.COMMOM_CROP_BITMAP;
                            // Each pass rescales from the original, passing dstWidth as the height
                            // and a width that keeps the aspect ratio. For example, 800 wide by
                            // 1200 high gives 800*200/1200 = 133 (integer division) by 200, so the
                            // loop runs once. Images already 200 or fewer pixels high are uploaded
                            // unscaled.
                            while(rBitmap.getHeight() > 200)
                                rBitmap = Bitmap.createScaledBitmap(DataShareUtils.COMMOM_CROP_BITMAP, (imageWeight * dstWidth) / imageHeight, dstWidth, true);
                            // The fixed name means each upload overwrites the same file, which is
                            // deleted after a successful response.
                            File f = CommonUtils.saveBitmapToInternalStorage(rBitmap, "thumb.jpeg", Bitmap.CompressFormat.JPEG);
                            memberProfileImageUpload(f);
                        }else{ openInternetFailedPopup(null); }
                    }else if(mType.equals("healthclinic")){
                        // A timestamp name gives each saved crop its own file.
                        File f = CommonUtils.saveBitmapToInternalStorage(DataShareUtils.COMMOM_CROP_BITMAP, System.currentTimeMillis()+".jpeg", Bitmap.CompressFormat.JPEG);
                        Intent sIntent = new Intent(this, CropImageCheckActivity.class);
                        sIntent.putExtra("type", "healthclinic");
                        sIntent.putExtra("path", f.getAbsolutePath());
                        // This activity finishes right after the start call. With this flag, the
                        // check screen's result goes straight to whoever started this activity.
                        sIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                        startActivity(sIntent);
                        finish();
                    }
                }
            }
        } else {
            openPopup("", getString(R.string.text_image_common_unavailable_path), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DataShareUtils.COMMOM_CROP_BITMAP = null;
                    DataShareUtils.COMMON_IMAGE_URI = null;
                    mCustomPopup.dismiss();
                    CropImageActivity.this.finish();
                }
            });
            mCustomPopup.mCancelable = false;
        }
    }

    /**
     * Sends the thumbnail as a multipart "memberProfileImage" field with the auth token and locale
     * headers. The loading dialog shown here is hidden in both callbacks.
     */
    private void memberProfileImageUpload(File file){
        try{
            AsyncHttpClient client = new AsyncHttpClient();
            SharedPreferencesControl app_spc = SharedPreferencesControl.shared();
            // The preferences singleton is initialised with the application context before the
            // saved auth token is read.
            app_spc.init(CropImageActivity.this.getApplicationContext());
            String authToken = app_spc.getPreferences("SPC_MEMBER_AUTHTOKEN");
            client.removeAllHeaders();
            client.addHeader("svcInfo", Http.getHeader(this.getApplicationContext(), BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE));
            client.addHeader("authToken", authToken);
            client.addHeader("gbInfo", CommonUtils.getLocaleHeader());
            RequestParams params = new RequestParams();
            params.put("memberProfileImage", file); // Uploaded file here

            runOnUiThread(()->showLoadingDialog());
            MPSLog.d(TAG, callerMethodName() + " :: -----> " + BaseConstants.URL_USER_PROFILE_UPDATE_AUTO);

            client.post(BaseConstants.URL_USER_PROFILE_UPDATE_AUTO, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] res) {
                    // On any success status, the shared bitmap and URI are cleared and the
                    // thumbnail is deleted before the body is parsed.
                    runOnUiThread(()->{ hiddenLoadingDialog(); });

                    DataShareUtils.COMMOM_CROP_BITMAP = null;
                    DataShareUtils.COMMON_IMAGE_URI = null;
                    if(file.exists())
                        file.delete();

                    try {
                        Map<String, Object> mPointInfo = new HashMap<>();
                        for(Header header : headers){
                            if("pointInfo".equals(header.getName())){
                                // The header value has the form "key/value;key/value", so
                                // "a/1;b/2" becomes {a=1, b=2}. An entry without "/" throws, and
                                // the catch below then skips the body handling as well.
                                String[] temp = header.getValue().split(";");

                                for(String str : temp){
                                    String[] point = str.split("/");
                                    mPointInfo.put(point[0], point[1]);
                                }

                                // The point-status callback fires 3 seconds later. The break means
                                // only the first pointInfo header is used.
                                new Handler().postDelayed(new Runnable(){
                                    public void run(){
                                        HttpCallback.callNewPointStatus(mPointInfo);
                                    }
                                }, 3000);

                                break;
                            }
                        }

                        JSONObject jsonObject = new JSONObject(new String(res));
                        String code = CommonUtils.getJsonValue(jsonObject, "status", "");
                        String msg = CommonUtils.getJsonValue(jsonObject, "msg", "");
                        // The status is compared as a string. On "200" the caller gets result code
                        // 35; on any other value the server message is shown and the screen stays
                        // open.
                        if("200".equals(code)){
                            Intent i = new Intent();
                            CropImageActivity.this.setResult(35, i);
                            CropImageActivity.this.finish();
                        }else{
                            openPopup("", msg, null);
                        }
                    } catch (Exception e) {
                        MPSLog.e(e.toString());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    MPSLog.d(TAG, callerMethodName() + " :: --------------------> " + statusCode);
                    // On failure the dialog is hidden and a generic upload-failed popup is shown.
                    // The thumbnail file and the shared bitmap are left in place, so send can be
                    // pressed again.
                    CropImageActivity.this.runOnUiThread(new Runnable(){
                        @Override
                        public void run() {
                            hiddenLoadingDialog();
                            openPopup("", getString(R.string.text_image_common_upload_failed), null);
                        }
                    });
                }
            });

        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
