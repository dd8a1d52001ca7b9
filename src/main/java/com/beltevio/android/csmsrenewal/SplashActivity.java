/*
 * Runs the launch screen: it tries to start a su process and, if one starts, shows a popup that
 * closes the app; otherwise it records the launch time, keeps any push extras, fills default
 * profile values and gets a Firebase push token. The state set in onCreate is read later:
 * isRootingBlocked in onResume and the push fields in movePage. Once a token is stored, onResume
 * or the two-second poller calls checkVersion, which asks the server for the current version and
 * either shows an update prompt or calls movePage. movePage waits one second and then opens
 * MainActivity, passing the push extras along.
 */
package com.beltevio.android.csmsrenewal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.google.firebase.iid.FirebaseInstanceId;
import com.beltevio.android.csmsrenewal.constants.BaseConstants;
import com.beltevio.android.csmsrenewal.datas.HttpBaseData;
import com.beltevio.android.csmsrenewal.https.Http;
import com.beltevio.android.csmsrenewal.https.HttpBaseService;
import com.beltevio.android.csmsrenewal.ui.main.MainActivity;
import com.beltevio.android.csmsrenewal.utils.CommonUtils;
import com.beltevio.android.csmsrenewal.utils.MPSLog;
import com.beltevio.android.csmsrenewal.utils.SharedPreferencesControl;
import com.beltevio.android.csmsrenewal.utils.UIUpdater;

import java.io.IOException;
import java.util.Calendar;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 앱 실행 초기화면을 정의
 * 루팅 여부 검토
 * 최초실행시 초기 저장값 및 푸시 토큰 설정
 * 서버에서 버젼정보 확인 후 메인 화면으로 이동
 */
public class SplashActivity extends BaseActivity {

    /**
     * Set to true when su can be run or checkRootingFiles reports a match for the RootFilesPath
     * entries.
     */
    private boolean isRootingFlag = false;
    /**
     * Set when the second su launch returns a process, so onResume returns early and no token
     * polling or version check starts.
     */
    private boolean isRootingBlocked = false;

    /**
     * Push payload copied from the launch intent in onCreate and passed to MainActivity by
     * movePage; the strings stay empty when the app was not opened from a push.
     */
    private boolean ispush;
    private String pushtype = "";
    private String menucode = "";
    private String title = "";
    private String message = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MPSLog.d(getClass().getSimpleName());
        // Assigned before super.onCreate runs, so any use of it in the base class during creation
        // already sees false.
        START_ANIMATION = false;

        super.onCreate(savedInstanceState);

        // When the running-activity count from the base class is above 1, the app is already open,
        // so the splash steps are skipped and MainActivity is brought up with SINGLE_TOP.
        if ( mRunningActivities.get() > 1 )
        {
            Intent mIntent = new Intent();
            mIntent.setClass(getApplicationContext(), MainActivity.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(mIntent);
            finish();
            return;
        }

        setContentView(R.layout.act_splash);

        /* 루팅여부 검토 */
        try
        {
            Runtime.getRuntime().exec("su");
            isRootingFlag = true;
        }
        catch(Exception e){ isRootingFlag = false; }
        // The file-path check runs only as a fallback when launching su threw.
        if(!isRootingFlag) isRootingFlag = checkRootingFiles(createFiles(RootFilesPath));
        Runtime runtime = null;
        Process process = null;
        try
        {
            runtime = Runtime.getRuntime();
            // Launching su decides what follows: a returned process means blocking, while an
            // IOException means no su could be run, and only that catch branch runs all the
            // start-up setup below.
            process = runtime.exec("su");
            if(process != null) {
                isRootingBlocked = true;
                if(!isFinishing()) {
                    // The popup's button finishes the activity, so a device that can run su never
                    // gets past the splash screen.
                    openPopup("", getString(R.string.text_common_rooting_message), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
            }
        } catch (IOException e) {
            /* 접속 시각 저장 */
            SharedPreferencesControl.shared().savePreferences("TIMESTAMP", Calendar.getInstance().getTime().getTime());

            /* 푸시로 전달받은 값 설정 */
            if (getIntent().hasExtra("ispush")) {
                ispush = true;
                pushtype = getIntent().getStringExtra("pushtype");
                menucode = getIntent().getStringExtra("menucode");
                title = getIntent().getStringExtra("title");
                message = getIntent().getStringExtra("message");
            }

            /* 최초실행시 초기 저장값 설정 */
            if (mShared.getContext() == null) mShared.init(getApplicationContext());
            mShared.getPreferences("SPC_MEMBER_ID");
            mShared.getPreferences("SPC_MEMBER_NAME");
            String gender = mShared.getPreferences("SPC_MEMBER_GENDER");
            String birthday = mShared.getPreferences("SPC_MEMBER_BIRTHDAY");
            String height = mShared.getPreferences("SPC_MEMBER_HEIGHT");
            String weight = mShared.getPreferences("SPC_MEMBER_WEIGHT");
            String walk = mShared.getPreferences("SPC_MEMBER_WALK");
            String calorie = mShared.getPreferences("SPC_MEMBER_CALORIE");

            // An empty string marks an unset value, so defaults are written only once and never
            // overwrite saved data; height and weight are stored as ints, the others as strings.
            if ("".equals(gender)) mShared.savePreferences("SPC_MEMBER_GENDER", "M");
            if ("".equals(birthday)) mShared.savePreferences("SPC_MEMBER_BIRTHDAY", "19800101");
            if ("".equals(height)) mShared.savePreferences("SPC_MEMBER_HEIGHT", 170);
            if ("".equals(weight)) mShared.savePreferences("SPC_MEMBER_WEIGHT", 60);
            if ("".equals(walk)) mShared.savePreferences("SPC_MEMBER_WALK", "5000");
            if ("".equals(calorie)) mShared.savePreferences("SPC_MEMBER_CALORIE", "200");

            // 저장된 push token 이 없으면 새로 받아 저장
            String token = mShared.getPreferences("SPC_MEMBER_PUSHTOKEN");
            try {
                if (!"".equals(token)) {
                    MPSLog.d("token: " + token);
                } else {
                    // getToken can return null while Firebase has not yet issued a token; that is
                    // turned into an empty string and nothing is saved, so onResume falls back to
                    // the poller.
                    token = FirebaseInstanceId.getInstance().getToken();
                    MPSLog.d("SplashAct - onCreate() => token: " + token);
                    if (token == null) {
                        token = "";
                    }
                    if (!"".equals(token)) {
                        MPSLog.d("token: " + token);
                        mShared.savePreferences("SPC_MEMBER_PUSHTOKEN", token);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        MPSLog.d("Splash onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MPSLog.d("Splash onResume");
        if (isRootingBlocked) return;
        // The version check needs a stored push token first; without one the poller retries every
        // 2000 ms until a token appears, and onPause and onStop stop it.
        if(!"".equals(mShared.getPreferences("SPC_MEMBER_PUSHTOKEN"))) {
            // 서버에서 최신버젼여부 체크
            checkVersion();
        } else {
            mUIUpdater.startUpdates();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mUIUpdater.stopUpdates();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUIUpdater.stopUpdates();
    }

    /**
     * push token 을 받을 때까지 2초마다 확인
     */
    private UIUpdater mUIUpdater = new UIUpdater(new Runnable() {
        @Override
        public void run() {
            // Each tick stops the poller and saves the token as soon as a non-empty one is
            // returned, so checkVersion is called once from here.
            String token = FirebaseInstanceId.getInstance().getToken();
            MPSLog.d("SplashAct.mUIUpdate - run() => token: " + token);
            if (token == null) {
                token = "";
            }
            if (!"".equals(token)) {
                mUIUpdater.stopUpdates();
                mShared.savePreferences("SPC_MEMBER_PUSHTOKEN", token);
                // 서버에서 최신버젼여부 체크
                checkVersion();
            }
        }
    }, 2000);

    /**
     * 서버에서 버젼정보를 받아와 업데이트 여부를 체크한다.
     */
    private void checkVersion() {
        MPSLog.d("call checkVersion");
        /* 인터넷 연결이 안 되어 있을 경우 처리 */
        if (!mConnection.isConnectingToInternet()) {
            openInternetFailedPopup(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCustomPopup.dismiss();
                    finish();
                }
            });
        } else {
            try {
                Http.ISetting httpInterface = Http.setting(HttpBaseService.TYPE.GET);
                // The request is queued asynchronously; the callbacks below run when it completes,
                // and an exception while building the call is only logged.
                Call<HttpBaseData> call = httpInterface.appVersion(Http.headers(getApplicationContext(), 0, false, Http.getHeader(getApplicationContext(), BaseConstants.APP_PARTNER_CODE, "3801", BaseConstants.APP_SERVICE_CODE)), BaseConstants.API_HOST, "1302", "1402");
                call.enqueue(new Callback<HttpBaseData>() {
                    /**
                     * Invoked for a received HTTP response.
                     * <p>
                     * Note: An HTTP response may still indicate an application-level failure such as a 404 or 500.
                     * Call {@link Response#isSuccessful()} to determine if the response indicates success.
                     *
                     * @param call
                     * @param response
                     */
                    @Override
                    public void onResponse(Call<HttpBaseData> call, Response<HttpBaseData> response) {
                        // Only 200 and 204 are handled: 204 goes straight to the main page, and
                        // any other code leaves the user on the splash screen.
                        if (response.code() == 200) {
                            HttpBaseData baseData = response.body();
                            try {
                                // The version data is read from the "body" object of JSON parsed
                                // from response.message(); if parsing or number conversion throws,
                                // the trace is printed and no popup or page move follows.
                                JSONObject jsonObject = new JSONObject(response.message()).getJSONObject("body");
                                // Dots are removed from the installed version name before parsing,
                                // e.g. "1.05.00" becomes 10500.
                                long appversion_ = Long.parseLong(CommonUtils.getAppVersionName(getApplicationContext()).replaceAll("\\.", ""));
                                // The three server parts are joined as text, e.g. "1" + "05" +
                                // "00" gives 10500, so the comparison only lines up when both
                                // sides use the same digit width per part.
                                long serversion = Long.parseLong(jsonObject.getString("verMajor") + jsonObject.getString("verMinor") + jsonObject.getString("verPatch"));
                                String appUpdateComment = jsonObject.getString("appUpdateComment");

                                long diff = serversion - appversion_;
                                boolean patchUpdated = true;
                                // A gap of 100 or more means the minor or major part moved: app
                                // 10500 against server 10600 gives 100, so the minor prompt is
                                // used, while server 10501 gives 1 and keeps the patch prompt.
                                if(diff >= 100) patchUpdated = false;
                                MPSLog.d("version check == appversion_:" + appversion_ + " serversion:" + serversion + " (serversion-appversion_):" + diff + " patchUpdated:" + patchUpdated);

                                if (serversion > appversion_) {
                                    final String updateUrl = "market://details?id=" + getPackageName();
                                    if(patchUpdated) {
                                        // Patch prompt with two buttons: cancel dismisses and
                                        // continues to the main page, ok opens the store listing
                                        // for this package.
                                        openPopup("", String.format(getString(R.string.text_app_common_update_patch_message), getString(R.string.app_name)), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                mCustomPopup.dismiss();
                                                movePage();
                                            }
                                        }, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                mCustomPopup.dismiss();
                                                try {
                                                    mCustomPopup.dismiss();
                                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                                    intent.setData(Uri.parse(updateUrl));
                                                    startActivity(intent);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }, getString(R.string.text_common_button_cancel), getString(R.string.text_common_button_ok));
                                        // The dialog cannot be dismissed by back or outside taps,
                                        // so the user must pick a button.
                                        mCustomPopup.mCancelable = false;
                                        mCustomPopup.setCancelable(false);
                                    } else {
                                        // Minor prompt shows the server's update comment and has
                                        // one button, which only opens the store listing; there is
                                        // no way on to the main page.
                                        openPopup("", String.format(getString(R.string.text_app_common_update_minor_message), getString(R.string.app_name)) + "\n\n" + appUpdateComment, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                mCustomPopup.dismiss();
                                                try {
                                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                                    intent.setData(Uri.parse(updateUrl));
                                                    startActivity(intent);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        // Same non-cancelable setting as the patch prompt, which
                                        // leaves the store as the only way out of this dialog.
                                        mCustomPopup.mCancelable = false;
                                        mCustomPopup.setCancelable(false);
                                    }
                                }else{
                                    // An installed version equal to or newer than the server's
                                    // continues straight to the main page.
                                    movePage();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }else if(response.code() == 204) {
                            movePage();
                        }
                    }

                    /**
                     * Invoked when a network exception occurred talking to the server or when an unexpected exception
                     * occurred creating the request or processing the response.
                     *
                     * @param call
                     * @param t
                     */
                    @Override
                    public void onFailure(Call<HttpBaseData> call, Throwable t) {
                        MPSLog.d("onFailure");
                        // The failure popup is skipped when the activity is already finishing,
                        // since it cannot be shown then.
                        if (!isFinishing()) {
                            openInternetFailedPopup(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mCustomPopup.dismiss();
                                    finish();
                                }
                            });
                        }
                    }
                });
            } catch (Exception ex) {
                MPSLog.d(CommonUtils.getStackTraceString(ex));
            }
        }
    }

    /**
     * 페이지 이동
     */
    private void movePage() {
        // Same already-running check as in onCreate; here it skips the one-second delay and
        // carries no push extras.
        if ( mRunningActivities.get() > 1 )
        {
            Intent mIntent = new Intent();
            mIntent.setClass(getApplicationContext(), MainActivity.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(mIntent);
            finish();
            return;
        }

        /* 1초 후 메인 페이지로 이동 */
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The connection is checked again after the delay; without it the popup's button
                // triggers onBackPressed.
                if (!mConnection.isConnectingToInternet()) {
                    openPopup("", getString(R.string.text_common_network_failed), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    });
                } else {
                    try {
                        Intent mIntent = new Intent();
                        if (ispush) {
                            mIntent.putExtra("ispush", ispush);
                            mIntent.putExtra("pushtype", pushtype);
                            mIntent.putExtra("menucode", menucode);
                            mIntent.putExtra("title", title);
                            mIntent.putExtra("message", message);
                            // ispush is cleared after the extras are copied, so a later call to
                            // movePage does not pass the same push to MainActivity again.
                            ispush = false;
                        }
                        mIntent.setClass(getApplicationContext(), MainActivity.class);
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(mIntent);
                        finish();
                    } catch (Exception ex) {
                        // If MainActivity cannot be started, only a log line is written and the
                        // splash screen stays open.
                        MPSLog.d(MainActivity.class.getSimpleName() + " 을(를) 시작할 수 없습니다.");
                    }
                }
            }
        }, 1000);
    }
}
