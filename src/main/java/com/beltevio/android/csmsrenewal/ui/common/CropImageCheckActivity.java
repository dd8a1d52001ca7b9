/*
 * Shows the saved crop, whose file path comes in the "path" extra, for the user to confirm. Send
 * returns RESULT_OK with the path under "cropFileName", while cancel and back both return
 * RESULT_CANCELED. CropImageActivity starts this screen with FLAG_ACTIVITY_FORWARD_RESULT, so that
 * result goes to the activity that launched the cropper.
 */
package com.beltevio.android.csmsrenewal.ui.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltevio.android.csmsrenewal.BaseActivity;
import com.beltevio.android.csmsrenewal.R;

public class CropImageCheckActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_title;
    private ImageView img_view;
    private ImageButton btn_back;
    private Button btn_cancel;
    private Button btn_send;
    private String mType;
    private String mPath;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        setContentView(R.layout.act_crop_image_check);

        tv_title = (TextView)findViewById(R.id.tv_navigation_title);
        tv_title.setText(getString(R.string.text_image_common_verification));
        img_view = (ImageView)findViewById(R.id.imageView);

        btn_cancel = (Button)findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);

        btn_send = (Button)findViewById(R.id.btn_send);
        btn_send.setOnClickListener(this);

        btn_back = (ImageButton)findViewById(R.id.btn_navigation_back);
        btn_back.setOnClickListener(this);

        Intent intent = getIntent();
        mType = intent.getStringExtra("type");
        mPath = intent.getStringExtra("path");
        // The "path" extra is required, because Uri.parse throws on a null string.
        Uri uri = Uri.parse(mPath);
        img_view.setImageURI(uri);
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

    @Override
    public void onClick(View v) {
        // The launching intent is reused, so its "type" and "path" extras go back with either
        // result.
        Intent intent = getIntent();

        switch(v.getId()){
            case R.id.btn_send:
                intent.putExtra("cropFileName", mPath);
                setResult(RESULT_OK,intent);
                finish();
                break;
            // Cancel falls through to back, so both return the same cancelled result.
            case R.id.btn_cancel:
            case R.id.btn_navigation_back:
                setResult(RESULT_CANCELED,intent);
                finish();
                break;

        }
    }
}
