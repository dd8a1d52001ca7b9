/*
 * Provides the shared base for the app's activities. onCreate sets up helpers once in static
 * fields (preferences, connectivity detector) and per activity (band and checker singletons,
 * analytics, CommonUtils), opens a Realm instance that onDestroy closes, and seeds a Calendar from
 * intent extras. Static counters, raised and lowered across the lifecycle, let any code ask
 * whether an activity exists or is in the foreground. Popups, the loading dialog and one static
 * toast are managed so that a new one replaces the one before it. It also stores and clears
 * subscription data per member, routes push events to a medicine popup, walks through location and
 * settings permissions, and clears device and login data on logout.
 */
package com.beltevio.android.csmsrenewal;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.speech.SpeechRecognizer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.android.billingclient.api.Purchase;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.beltevio.android.csmsrenewal.datas.AppBaseModel;
import com.beltevio.android.csmsrenewal.datas.MedicineAlarm;
import com.beltevio.android.csmsrenewal.dialogs.CustomPopup;
import com.beltevio.android.csmsrenewal.dialogs.LoadingDialog;
import com.beltevio.android.csmsrenewal.dialogs.MedicinePopup;
import com.beltevio.android.csmsrenewal.enums.ActivityType;
import com.beltevio.android.csmsrenewal.enums.PermissionType;
import com.beltevio.android.csmsrenewal.events.CommonEvent;
import com.beltevio.android.csmsrenewal.events.LocalReceiver;
import com.beltevio.android.csmsrenewal.inapp.SubsRequest;
import com.beltevio.android.csmsrenewal.ui.main.SubscriptionMainActivity;
import com.beltevio.android.csmsrenewal.utils.BandUtils;
import com.beltevio.android.csmsrenewal.utils.CheckerUtils;
import com.beltevio.android.csmsrenewal.utils.CommonUtils;
import com.beltevio.android.csmsrenewal.utils.ConnectionDetector;
import com.beltevio.android.csmsrenewal.utils.DataShareUtils;
import com.beltevio.android.csmsrenewal.utils.FirebaseAnalyticsUtils;
import com.beltevio.android.csmsrenewal.utils.MPSLog;
import com.beltevio.android.csmsrenewal.utils.PermissionLookup;
import com.beltevio.android.csmsrenewal.utils.SharedPreferencesControl;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 액티비티 Base Class
 */
@SuppressLint("Registered")
public class BaseActivity extends AppCompatActivity {

    private static final String TAG = BaseActivity.class.getSimpleName();
    public static final String BAND_TAG = "### DOFIT (A)";
    public static final String BAND_CONNECT_TAG = ">> BAND - CONNECT " + TAG;
    public static final String LOCATION_TAG = ">> Location";
    /**
     * Log tag used by setProgress; TAG is taken from BaseActivity.class itself, so the tag names
     * the base class even when a subclass logs.
     */
    private static final String BAND_SYNC = "### BAND_SYNC" + TAG;

    /**
     * Shared by every activity and created only by the first onCreate that finds it null; it stays
     * null if the constructor throws, and showLoadingDialog then hits a NullPointerException that
     * it catches.
     */
    @Nullable
    protected static ConnectionDetector mConnection;
    /**
     * Static preferences helper, fetched and initialised only on the first onCreate;
     * deleteLocalBluetoothDeviceInfo and deleteLocalUserInfo write through it directly, so they
     * rely on some activity having run onCreate first.
     */
    public static SharedPreferencesControl mShared;
    /**
     * One toast slot for the whole process: each customToastShow cancels the previous toast before
     * showing a new one, so only the latest message stays on screen, even across activities.
     */
    public static Toast mToast;
    /**
     * Counts activities between onResume and onPause; isActivityRun reports whether it is above
     * zero, that is, whether some activity of this base is in the foreground.
     */
    protected static AtomicInteger mActiveActivities = new AtomicInteger(0);
    /**
     * Counts activities between onCreate and onDestroy; isActivityExist reports whether any
     * instance is still alive, even if none is visible.
     */
    protected static AtomicInteger mRunningActivities = new AtomicInteger(0);

    /**
     * Seeded in onCreate from the current time, then overridden field by field from intent extras;
     * subclasses read it through getCalendar.
     */
    protected Calendar mCalendar;
    /**
     * Read in onCreate right after super.onCreate, so a subclass that wants no opening transition
     * must clear it in a field initialiser or before calling super.onCreate.
     */
    protected boolean START_ANIMATION = true;
    public CommonUtils commonUtils = null;
    protected boolean _closeflag = false;
    /**
     * Any message delivered to this handler resets _closeflag to false, whatever its content. The
     * no-argument Handler constructor binds it to the looper of the thread that creates the
     * activity, normally the main thread.
     */
    protected Handler _close_handler = new Handler() {
        public void handleMessage(Message msg) {
            _closeflag = false;
        }
    };

    /**
     * Request code that goToSubscriptionPage passes to startActivityForResult, so a subclass can
     * recognise the subscription screen's result.
     */
    public static final int REQUEST_ENABLE_BILLING_SERVICE = 90;

    protected static final String ROOT_PATH = Environment.getExternalStorageDirectory() + "";
    protected static final String ROOTING_PATH_1 = "/system/bin/su";
    protected static final String ROOTING_PATH_2 = "/system/xbin/su";
    protected static final String ROOTING_PATH_3 = "/system/app/SuperUser.apk";
    protected static final String ROOTING_PATH_4 = "/data/data/com.noshufou.android.su";
    /**
     * Each entry joins the external storage root string with one fixed path; createFiles turns
     * such an array into File objects and checkRootingFiles tests them.
     */
    protected String[] RootFilesPath = new String[]{
            ROOT_PATH + ROOTING_PATH_1,
            ROOT_PATH + ROOTING_PATH_2,
            ROOT_PATH + ROOTING_PATH_3,
            ROOT_PATH + ROOTING_PATH_4
    };

    protected String mCurrentActionTemporay = "";

    @Nullable
    protected FragmentManager mFragmentManager = null;
    /**
     * Opened in onCreate and closed in onDestroy; Realm instances are reference counted per
     * thread, so each successful getDefaultInstance needs that matching close.
     */
    protected Realm mRealm = null;
    /**
     * First AppBaseModel row, or null when the table is empty or opening Realm failed.
     */
    protected AppBaseModel mAppBaseModel = null;

    /**
     * The single custom popup this activity currently holds. openPopup dismisses it before
     * replacing it, and many click listeners below dismiss it through this field, so it must be
     * set when they run.
     */
    @Nullable
    public CustomPopup mCustomPopup = null;
    @Nullable
    protected MedicinePopup mMedicinePopup = null;

    /**
     * Shared singletons fetched in onCreate; disconnectAllBluetoothDevice disconnects both and
     * then clears mCheckerUtils.
     */
    public BandUtils mBandUtils = null;
    public CheckerUtils mCheckerUtils = null;
    private BluetoothAdapter mBluetoothAdapter;
    protected SpeechRecognizer mSpeechRecognizer;

    public boolean mBillingServiceConnected = false;


    /**
     * Activity에서 선언된 receiver를 받을 Activity
     */
    public class EventReceiver extends LocalReceiver {
        /**
         * Only logs the event's class type and data between separator lines; it takes no other
         * action.
         */
        @Override
        public void onEvent(CommonEvent event) {
            String classType = event.getClassType().toString();
            MPSLog.d("==================================================");
            MPSLog.d(classType + ": " + event.getData());
            MPSLog.d("==================================================");
        }

    }

    /**
     * 로깅 - Activity 생성
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Counted right after super.onCreate and lowered in onDestroy, so isActivityExist stays
        // true while any subclass instance is alive.
        mRunningActivities.incrementAndGet();
        mFragmentManager = getSupportFragmentManager();

        if (START_ANIMATION) {
            overridePendingTransition(R.anim.anim_window_in, R.anim.anim_window_out);
        }

        //최초 시작 시 SPC 초기화
        if (mShared == null) {
            // Only the first activity to get here fetches the helper and initialises it with its
            // own context; later activities reuse that same static instance.
            mShared = SharedPreferencesControl.shared();
            mShared.init(this);
        }

        if (mConnection == null) {
            try {
                mConnection = new ConnectionDetector(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // If Realm fails to open, mRealm and mAppBaseModel are left null and the exception is
            // only printed, so subclasses must cope with both being null.
            mRealm = Realm.getDefaultInstance();
            mAppBaseModel = mRealm.where(AppBaseModel.class).findFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }

        mCalendar = Calendar.getInstance();
        // Each extra, when present, overwrites one field. Calendar months count from 0, so month_
        // 11 means December. Calendar is lenient by default: with no date_ extra on the 31st of
        // the month, month_ 3 resolves to May 1 when the fields are next computed.
        if (getIntent().hasExtra("year_")) {
            mCalendar.set(Calendar.YEAR, getIntent().getIntExtra("year_", 0));
        }
        if (getIntent().hasExtra("month_")) {
            mCalendar.set(Calendar.MONTH, getIntent().getIntExtra("month_", 0));
        }
        if (getIntent().hasExtra("date_")) {
            mCalendar.set(Calendar.DATE, getIntent().getIntExtra("date_", 0));
        }

        try {
            // The adapter and band lookups share one try block, so if getDefaultAdapter throws,
            // mBandUtils is left unset as well.
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            mBandUtils = BandUtils.shared();

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            mCheckerUtils = CheckerUtils.shared();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A non-null bundle means the system is recreating this activity after destroying it.
        // Instead of restoring state, the activity finishes and a fresh SplashActivity starts in a
        // new task. The rest of the setup below still runs on this finishing instance.
        if (savedInstanceState != null) {
            finish();
            try {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(getApplicationContext(), SplashActivity.class);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // CommonUtils is created last. readSubscribeServiceInfo and the other subscription methods
        // call commonUtils, so they must not run before onCreate completes.
        fb = FirebaseAnalyticsUtils.shared().init(getApplicationContext());
        getTimezoneLocale();
        commonUtils = new CommonUtils(getApplicationContext());




    }

    public FirebaseAnalyticsUtils fb;

    /**
     * Only logs the time zone and locale. The configuration locale comes from the locale list on
     * Android N and later, and from the single legacy locale field before that. Country and
     * language come from the JVM default locale instead.
     */
    private void getTimezoneLocale(){
        String timezoneStr = TimeZone.getDefault().getID();
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale= getApplicationContext().getResources().getConfiguration().getLocales().get(0);
        } else{
            locale= getApplicationContext().getResources().getConfiguration().locale;
        }
        String displayCountry = Locale.getDefault().getDisplayCountry();
        String country = Locale.getDefault().getCountry();

        String language = Locale.getDefault().getLanguage();
        MPSLog.d("Timezone: " + timezoneStr + " locale : " + locale +
                " displayCountry : " + displayCountry +
                " country : " + country +
                " language : " + language );
    }



    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the decrement in onPause; a subclass that overrides either method must call
        // super to keep the count balanced.
        mActiveActivities.incrementAndGet();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    public Calendar getCalendar() {
        return mCalendar;
    }

    public void closeAllDialog() {

        // Dismisses the custom popup and hides the loading dialog; the medicine popup is left
        // open. Any exception is printed and swallowed.
        try {

            if (mCustomPopup != null) {
                mCustomPopup.dismiss();
            }

            hiddenLoadingDialog();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mActiveActivities.decrementAndGet();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MPSLog.d("BaseActivity :: onDestroy() :: " + CommonUtils.getTopActivityClass(this).getSimpleName());

        // Dismisses the popup so its window does not outlive the activity, then balances the
        // onCreate increment and closes this activity's Realm instance.
        if (mCustomPopup != null) {
            mCustomPopup.dismiss();
        }
        mRunningActivities.decrementAndGet();

        if (mRealm != null) {
            mRealm.close();
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly without calling super, then plays the closing transition in place of
        // the default one.
        finish();
        overridePendingTransition(R.anim.anim_window_close_in, R.anim.anim_window_close_out);
    }

    /**
     * 두개 버튼을 가진 2버튼 팝업
     *
     * @param onLeftBtnClickListener  the on btn click listener
     * @param onRightBtnClickListener the on btn click listener
     */
    public void openPopup(String title, String message, View.OnClickListener onLeftBtnClickListener, View.OnClickListener
            onRightBtnClickListener, String leftBtnTitle, String rightBtnTitle) {

        // Any popup already held is dismissed before the new one is built, so the field tracks at
        // most one CustomPopup. Exceptions during construction or show are printed and swallowed.
        try {
            Log.d("BaseActivity", "openPop");
            if (mCustomPopup != null)
                mCustomPopup.dismiss();

            mCustomPopup = new CustomPopup(this, title, message, onLeftBtnClickListener, onRightBtnClickListener, leftBtnTitle, rightBtnTitle);
            mCustomPopup.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Single-button variant with the same dismiss, replace and show sequence as the two-button
     * form.
     */
    public void openPopup(String title, String message, View.OnClickListener onLeftBtnClickListener) {

        try {
            if (mCustomPopup != null)
                mCustomPopup.dismiss();
            mCustomPopup = new CustomPopup(this, title, message, onLeftBtnClickListener);
            mCustomPopup.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * Replaces any medicine popup already held with a new one that lists the given alarms;
     * exceptions are printed and swallowed.
     */
    public void openMedicinePopup(String title, String message, View.OnClickListener onLeftBtnClickListener, String leftBtnTitle, @NonNull ArrayList<MedicineAlarm> array) {

        try {
            if (mMedicinePopup != null)
                mMedicinePopup.dismiss();
            mMedicinePopup = new MedicinePopup(this, title, message, onLeftBtnClickListener, array);
            mMedicinePopup.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void openInternetFailedPopup(View.OnClickListener onLeftBtnClickListener) {
        // Hides the loading dialog first, then shows a one-button popup with the shared network
        // error text and the caller's listener.
        MPSLog.d("openInternetFailedPopup() :: ");

        hiddenLoadingDialog();

        openPopup("", getString(R.string.text_common_network_error), onLeftBtnClickListener);
    }

    /**
     * 소프트 키보드를 숨긴다
     * param edittext
     * EditText 입력창
     */
    public void hideSoftKeyboard(@Nullable EditText edittext) {
        // A null edittext makes getWindowToken throw; the catch prints the exception and ignores
        // it, so the call then does nothing.
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the view tree depth first. Every view that is not an EditText gets a touch listener
     * that hides the keyboard; EditTexts get none, so touching them still brings up the keyboard.
     * Any touch listener already set on those views is replaced.
     */
    public void hideKeyboard(View view) {
        // hide the softkeyboard from anywhere in the view

        // set up touch listener for non-text box views
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // v is typed View, so this resolves to the View overload below, not the
                    // EditText one. Returning false lets the touch continue to the view's own
                    // handling.
                    hideSoftKeyboard(v);
                    return false;
                }

            });
        }

        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                hideKeyboard(innerView);
            }
        }
    }

    /**
     * On API 11 and later it hides the keyboard using the window token of whichever view has
     * focus, not tv's own, then clears tv's focus. Before API 11 it uses tv's token. A null tv or
     * a missing input service makes it do nothing.
     */
    public void hideSoftKeyboard(View tv) {
        if (tv != null) {
            InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                if (Build.VERSION.SDK_INT < 11) {
                    imm.hideSoftInputFromWindow(tv.getWindowToken(), 0);
                } else {
                    if (getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    tv.clearFocus();
                }
                tv.clearFocus();
            }
        }
    }

    /**
     * 커스텀 토스트
     */
    public void customToastShow(Context _context, String msg) {
        // Inflates the shared toast layout, cancels the previous static toast, and shows a short
        // toast at the bottom, built on the application context. On Android R and later, callbacks
        // log when it appears and when it disappears. Exceptions are printed and swallowed.
        try {
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.view_common_toast, (ViewGroup) findViewById(R.id.toast_layout_root));
            TextView text = (TextView) layout.findViewById(R.id.tv_message);
            text.setText(msg);

            if (mToast != null) {
                mToast.cancel();
            }
            mToast = new Toast(this.getApplicationContext());
            mToast.setGravity(Gravity.BOTTOM, 0, 0);
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.setView(layout);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                mToast.addCallback(new Toast.Callback() {
                    @Override
                    public void onToastShown() {
                        super.onToastShown();
                        MPSLog.d("onToastShown() => msg: " + msg);

                    }

                    @Override
                    public void onToastHidden() {
                        super.onToastHidden();
                        MPSLog.d("onToastHidden() => msg: " + msg);
                    }
                });

            }

            mToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The int is shown as its decimal text, not looked up as a string resource: 5 displays as "5".
     */
    public void customToastShow(Context _context, int msg) {
        try {
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.view_common_toast, (ViewGroup) findViewById(R.id.toast_layout_root));
            TextView text = (TextView) layout.findViewById(R.id.tv_message);
            text.setText(msg + "");

            if (mToast != null) {
                mToast.cancel();
            }

            mToast = new Toast(this.getApplicationContext());
            mToast.setGravity(Gravity.BOTTOM, 0, 0);
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.setView(layout);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                mToast.addCallback(new Toast.Callback() {
                    @Override
                    public void onToastShown() {
                        super.onToastShown();
                        MPSLog.d("onToastShown() => msg: " + msg);
                    }

                    @Override
                    public void onToastHidden() {
                        super.onToastHidden();
                        MPSLog.d("onToastHidden() => msg: " + msg);
                    }
                });

            }

            mToast.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the String variant, but the caller picks the gravity, still with zero offsets;
     * Gravity.CENTER, for example, shows it in the middle of the screen.
     */
    public void customToastShow(Context _context, String msg, int _gravity) {
        try {
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.view_common_toast, (ViewGroup) findViewById(R.id.toast_layout_root));
            TextView text = (TextView) layout.findViewById(R.id.tv_message);
            text.setText(msg);

            if (mToast != null) {
                mToast.cancel();
            }

            mToast = new Toast(this.getApplicationContext());
            mToast.setGravity(_gravity, 0, 0);
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.setView(layout);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                mToast.addCallback(new Toast.Callback() {
                    @Override
                    public void onToastShown() {
                        MPSLog.d(TAG, "onToastShown() => msg: " + msg);
                        super.onToastShown();
                    }

                    @Override
                    public void onToastHidden() {
                        MPSLog.d(TAG, "onToastHidden() => msg: " + msg);
                        super.onToastHidden();
                    }
                });
            }
            mToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loading Dailog 보여줌:
     */
    protected void showLoadingDialog() {
        // When there is no connection, it hides any showing spinner and returns without showing
        // one. Only NullPointerException is caught, which includes the case of a null mConnection
        // from onCreate.
        try {
            MPSLog.d("---------------------------------------->>>>> showLoadingDialog BaseActivity :: " + callerMethodName());

            if (!mConnection.isConnectingToInternet()) {
                LoadingDialog.shared().hideLoading();
                return;
            }

            LoadingDialog.shared().showLoading(this, R.drawable.anim_loading);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    /**
     * Loading Dailog 숨김
     */
    protected void hiddenLoadingDialog() {
        try {
            MPSLog.d("---------------------------------------->>>>> hiddenLoadingDialog BaseActivity :: " + callerMethodName());

            // Hides through LoadingDialog.shared(), the same accessor showLoadingDialog uses; it
            // does so only when the base context is present.
            Context context = getBaseContext();

            if (context != null) {
                LoadingDialog.shared().hideLoading();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Maps each path to a File in the same order. Creating a File object does not touch the
     * filesystem; checking happens in checkRootingFiles.
     */
    public File[] createFiles(String[] RootFilesPath) {
        File[] arrFiles = new File[RootFilesPath.length];

        for (int i = 0; i < RootFilesPath.length; i++) {
            File mFile = new File(RootFilesPath[i]);
            arrFiles[i] = mFile;
        }

        return arrFiles;
    }

    /**
     * Returns true at the first entry that exists and is a regular file. Directories and null
     * entries are skipped, and an empty argument list returns false.
     */
    public boolean checkRootingFiles(File... files) {
        boolean result = false;
        for (File file : files) {
            if (file != null && file.exists() && file.isFile()) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * True on Android M and later, where permissions are granted at runtime; permissionOpenPopup
     * only opens settings when this holds.
     */
    public boolean shouldAskPermission() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
    }

    public int getDisplayHeight() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * Difference between the real display height and the usable app height: 2400 real and 2280
     * usable gives 120. Returns 0 when they are equal, and before JELLY_BEAN_MR1, where
     * getRealMetrics is unavailable.
     */
    public int getSoftButtonsBarHeight() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics metrics = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int usableHeight = metrics.heightPixels;
            this.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            int realHeight = metrics.heightPixels;
            if (realHeight > usableHeight)
                return realHeight - usableHeight;
            else
                return 0;
        }
        return 0;
    }

    /**
     * Reads the list of enabled notification listener components from secure settings and does a
     * plain substring search for this package name. An empty or missing setting returns false.
     */
    public boolean isContainedInNotificationListeners(Context context) {
        final String pkgName = context.getPackageName();
        final String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        return !TextUtils.isEmpty(flat) && flat.contains(pkgName);
    }

    /**
     * Sets keep-screen-on for this window, then acquires and at once releases a bright wake lock
     * with ACQUIRE_CAUSES_WAKEUP. That turns the screen on without holding the lock; the window
     * flag is what keeps it on afterwards.
     */
    public void onScreen() {
        try {

            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            PowerManager.WakeLock wl = pm.newWakeLock((PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP), "secondwind:mainactivity");
            wl.acquire();
            wl.release();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Clears the keep-screen-on flag so the normal timeout can turn the screen off again. The wake
     * lock is acquired and released at once, so it holds nothing afterwards.
     */
    public void offScreen() {
        try {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            PowerManager.WakeLock wl = pm.newWakeLock((PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP), "secondwind:mainactivity");
            wl.acquire();
            wl.release();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static boolean isActivityExist() {
        return mRunningActivities.get() > 0;
    }

    public static boolean isActivityRun() {
        return mActiveActivities.get() > 0;
    }

    /**
     * The left button only closes. The right button, on Android M and later, opens this app's
     * details settings with request code 41, or the general app list if no activity handles that
     * screen. The settings screen starts with NEW_TASK, NO_HISTORY and EXCLUDE_FROM_RECENTS, so it
     * stays out of the back stack and the recents list.
     */
    public void permissionOpenPopup(String text) {

        openPopup("", text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomPopup.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomPopup.dismiss();
                if (shouldAskPermission()) {
                    try {
                        @SuppressLint("InlinedApi") Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                .setData(Uri.parse("package:" + getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        startActivityForResult(intent, 41);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        @SuppressLint("InlinedApi") Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        startActivityForResult(intent, 41);
                    }
                }
            }
        }, getString(R.string.text_common_button_close), getString(R.string.text_common_label_setting));
    }

    //////
    ////// 인 앱 관리
    ///

    String BILL_TAG = ">> BILL @@ ";


    /**
     * 구독 정보 로컬 데이터 불러오기
     */
    public Purchase readSubscribeServiceInfo() {

        // Reads the three values that writeSubscribeServiceInfo stores under member-specific keys.
        // An empty stored signature returns null. A JSON error from the Purchase constructor is
        // printed and also yields null.
        SharedPreferencesControl shared = SharedPreferencesControl.shared();
        String orderID = shared.getPreferences(DataShareUtils.getSpcMemberUniqueKey("purchased_orderid"));
        String json = shared.getPreferences(DataShareUtils.getSpcMemberUniqueKey("purchased_original_json"));
        String signature = shared.getPreferences(DataShareUtils.getSpcMemberUniqueKey("purchased_signature"));

        commonUtils.externalSubscriptLog(BILL_TAG, "구독 데이터 로컬 저장 여부 조회 (readPurchasedInfoByPlayStore)");
        commonUtils.externalSubscriptLog(BILL_TAG, "orderID " + orderID);
        commonUtils.externalSubscriptLog(BILL_TAG, "json " + json);
        commonUtils.externalSubscriptLog(BILL_TAG, "signature " + signature);

        Purchase purchase = null;
        try {
            if ("".equalsIgnoreCase(signature))
                return null;
            purchase = new Purchase(json, signature);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return purchase;
    }


    /**
     * 구독 데이터 정보 로컬 저장
     */
    public void writeSubscribeServiceInfo(Purchase purchase) {

        // purchase must be non-null, since its getters are called directly. Saves the order id,
        // original JSON and signature; readSubscribeServiceInfo rebuilds a Purchase from the last
        // two, and deleteSubscribeServiceInfo removes all three.
        commonUtils.externalSubscriptLog(TAG, "구독 여부 저장 (writePurchasedInfoByPlayStore) : " + purchase);
        SharedPreferencesControl shared = SharedPreferencesControl.shared();
        final String orderID = purchase.getOrderId();
        final String original_json = purchase.getOriginalJson();

        shared.init(getApplicationContext());
        shared.savePreferences(DataShareUtils.getSpcMemberUniqueKey("purchased_orderid"), orderID);
        shared.savePreferences(DataShareUtils.getSpcMemberUniqueKey("purchased_original_json"), original_json);
        shared.savePreferences(DataShareUtils.getSpcMemberUniqueKey("purchased_signature"), purchase.getSignature());

        commonUtils.externalSubscriptLog(TAG, original_json);


    }

    public final static String FAIL_SEND_SUBSCRIBED_INFO = "FAIL_SEND_SUBSCRIBED_INFO";



    /**
     * 서버 응답의 구독 정보를 로컬에 저장하고 로그로 남긴다
     */
    public void printSubscribeServiceInfo(String _TAG, String _responseStr) {
        commonUtils.externalSubscriptLog(BILL_TAG, "==== writeSubscribeServiceInfo :: " + _TAG);

        final SharedPreferencesControl shared = SharedPreferencesControl.shared();

        // Expects an object whose body holds the fields directly or inside subscriptionInfo. All
        // eight fields are read before anything is saved, so a missing field, a JSON null (Gson's
        // getAsString throws on it) or a non-object body ends with only a log line and no partial
        // write.
        try {
            final JsonParser parser = new JsonParser();
            JsonObject json = parser.parse(_responseStr).getAsJsonObject();

            JsonElement res = json.get("body");

            // When body holds subscriptionInfo, the fields are read from that nested object;
            // otherwise they are read from body itself.
            if (((JsonObject) res).has("subscriptionInfo"))
                res = ((JsonObject) res).get("subscriptionInfo");

            //구독 정보 획득
            String memberSubscriptionStateCd = res.getAsJsonObject().get("memberSubscriptionStateCd").getAsString();
            String serviceUseYn = res.getAsJsonObject().get("serviceUseYn").getAsString();
            String subscriptionOsCd = res.getAsJsonObject().get("subscriptionOsCd").getAsString();
            String expiresDate = res.getAsJsonObject().get("expiresDate").getAsString();
            String subscriptionStartDate = res.getAsJsonObject().get("subscriptionStartDate").getAsString();
            String subscriptionCancelDate = res.getAsJsonObject().get("subscriptionCancelDate").getAsString();
            String orderId = res.getAsJsonObject().get("orderId").getAsString();
            String infoComment = res.getAsJsonObject().get("infoComment").getAsString();


            // Each value is saved under a member-specific subscripbe_ key, separate from the
            // purchased_ keys that the Purchase methods use.
            shared.init(getApplicationContext());
            shared.savePreferences(DataShareUtils.getSpcMemberUniqueKey("subscripbe_memberSubscriptionStateCd"), memberSubscriptionStateCd);
            shared.savePreferences(DataShareUtils.getSpcMemberUniqueKey("subscripbe_serviceUseYn"), serviceUseYn);
            shared.savePreferences(DataShareUtils.getSpcMemberUniqueKey("subscripbe_subscriptionOsCd"), subscriptionOsCd);
            shared.savePreferences(DataShareUtils.getSpcMemberUniqueKey("subscripbe_expiresDate"), expiresDate);
            shared.savePreferences(DataShareUtils.getSpcMemberUniqueKey("subscripbe_subscriptionStartDate"), subscriptionStartDate);
            shared.savePreferences(DataShareUtils.getSpcMemberUniqueKey("subscripbe_subscriptionCancelDate"), subscriptionCancelDate);
            shared.savePreferences(DataShareUtils.getSpcMemberUniqueKey("subscripbe_orderId"), orderId);
            shared.savePreferences(DataShareUtils.getSpcMemberUniqueKey("subscripbe_infoComment"), infoComment);

            commonUtils.externalSubscriptLog(BILL_TAG, "local saved");
            commonUtils.externalSubscriptLog(BILL_TAG, "memberSubscriptionStateCd : " + memberSubscriptionStateCd);
            commonUtils.externalSubscriptLog(BILL_TAG, "serviceUseYn : " + serviceUseYn);
            commonUtils.externalSubscriptLog(BILL_TAG, "subscriptionOsCd : " + subscriptionOsCd);
            commonUtils.externalSubscriptLog(BILL_TAG, "expiresDate : " + expiresDate);
            commonUtils.externalSubscriptLog(BILL_TAG, "subscriptionStartDate : " + subscriptionStartDate);
            commonUtils.externalSubscriptLog(BILL_TAG, "subscriptionCancelDate: " + subscriptionCancelDate);
            commonUtils.externalSubscriptLog(BILL_TAG, "orderId : " + orderId);


            commonUtils.externalSubscriptLog(BILL_TAG, "infoComment : " + infoComment);


        } catch (Exception e) {
            commonUtils.externalSubscriptLog(BILL_TAG, e.toString());
        }

    }




    public void deleteSubscribeServiceInfo() {

        // Removes only the three purchased_ keys; the subscripbe_ values saved by
        // printSubscribeServiceInfo remain.
        MPSLog.d(BILL_TAG, "구독 정보 삭제 deleteSubscribeServiceInfo");
        final SharedPreferencesControl shared = SharedPreferencesControl.shared();
        shared.init(getApplicationContext());
        shared.removePreferences(DataShareUtils.getSpcMemberUniqueKey("purchased_orderid"));
        shared.removePreferences(DataShareUtils.getSpcMemberUniqueKey("purchased_original_json"));
        shared.removePreferences(DataShareUtils.getSpcMemberUniqueKey("purchased_signature"));

    }


    public JSONObject makeSubscriptionJsonData(Purchase purchase) {

        // Only the first SKU is sent, so a Purchase with no SKUs throws IndexOutOfBoundsException
        // to the caller. Time, state and the auto-renew flag are sent as strings; isAutoRenewing
        // true becomes "true". The last argument is always "true".
        SubsRequest request = new SubsRequest(purchase.getOrderId(), purchase.getPackageName(), purchase.getSkus().get(0),
                String.valueOf(purchase.getPurchaseTime()), String.valueOf(purchase.getPurchaseState()),
                purchase.getPurchaseToken(), String.valueOf(purchase.isAutoRenewing()), String.valueOf(true));


        return request.toJson();
    }


    /**
     * Opens the subscription screen with REQUEST_ENABLE_BILLING_SERVICE, then dismisses
     * mCustomPopup, so it expects a popup to be held, as when it runs from a popup button.
     */
    public void goToSubscriptionPage() {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), SubscriptionMainActivity.class);
        startActivityForResult(intent, REQUEST_ENABLE_BILLING_SERVICE);

        mCustomPopup.dismiss();
    }

    //==================================================
    //푸시 알람

    public void pushAlarmPopup(CommonEvent event) {
        // Handles two event data values. A heads-up notification opens the medicine popup only
        // when its payload carries an Intent whose pushtype extra is medicine.
        // EVENT_MEDICINE_ALARM goes straight to it. Other values are only logged. Null event data
        // makes the string switch throw.
        Map<String, Object> payload = event.getPayload();
        String classType = event.getClassType().toString();
        MPSLog.d("==================================================");
        MPSLog.d(classType + ": " + event.getData());
        MPSLog.d("==================================================");

        switch (event.getData()) {
            //푸시 알람 수신
            case "EVENT_HEADUP_NOTIFICATION":
                if (payload.get("intent") == null) return;
                String pushType = ((Intent) payload.get("intent")).getStringExtra("pushtype");
                if (pushType == null) return;
                if (pushType.equals("medicine")) {
                    medicinePushAlarm(payload);
                }
                break;

            case "EVENT_MEDICINE_ALARM":
                medicinePushAlarm(payload);
                break;
        }
    }

    /**
     * 푸시 알림 로그 표시
     *
     * @param intent intent
     */
    public void showPushLogFromBackground(Intent intent) {

        // Only pushtype normal is examined, and only to log which menu code arrived; nothing is
        // shown on screen. Unknown codes are ignored, but a missing menucode extra makes the inner
        // switch throw NullPointerException.
        final String pushType = intent.getStringExtra("pushtype");
        if (pushType == null) return;
        MPSLog.d("==========================");
        MPSLog.d("showPushLogFromBackground - pushType: " + pushType);
        MPSLog.d("==========================");

        switch (pushType) {
            case "normal": // 일반알람 푸시
                MPSLog.d("-----> 일반알람 푸시");
                String menuCode = intent.getStringExtra("menucode");
                switch (menuCode) {
                    case "4501": // 전문가 상담
                        MPSLog.d("전문가 상담");
                        break;

                    case "4520": // 복약알림
                        MPSLog.d("복약알림");
                        break;

                    case "4507": // 금연알림
                        MPSLog.d("금연알림");
                        break;

                    case "4509": // 맞춤건강정보
                        MPSLog.d("맞춤건강정보");
                        break;

                    case "4510": // 쪽지,공지사항 알림
                        MPSLog.d("쪽지,공지사항 알림");
                        break;

                    case "4517": // 마이지놈유전자분석리포트 알림
                        MPSLog.d("마이지놈유전자분석리포트 알림");
                        break;

                }

                break;
        }

    }

    public void medicinePushAlarm(Map<String, Object> payload) {
        MPSLog.d("medicinePushAlarm");
        if (payload == null) return;
        // Both medicineList and medicine_time must be present; otherwise the method returns with
        // no sound and no popup.
        if (!payload.containsKey("medicineList") || !payload.containsKey("medicine_time")) return;
        ArrayList<MedicineAlarm> array = CommonUtils.toMedicineAlarmList((ArrayList) payload.get("medicineList"));
        // Plays the alarm sound, turns medicine_time into the popup text with HHmmTo12hourClock,
        // and shows the alarm list; the OK button only dismisses the popup.
        CommonUtils.soundMediaPlay(getApplicationContext(), R.raw.alarm_rpt3, 1);
        if (mMedicinePopup != null) mMedicinePopup.dismiss();
        String text = CommonUtils.HHmmTo12hourClock(getApplicationContext(), (String) payload.get("medicine_time"));
        openMedicinePopup("", text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMedicinePopup.dismiss();
            }
        }, getString(R.string.text_common_button_ok), array);
    }

    public ActivityType getTopActivity(Context _context) {

        ActivityType type;
        // Maps the simple class name of the top activity to an ActivityType. Any name not listed
        // below maps to NONE, and a null name makes the string switch throw.
        String activity = CommonUtils.getTopActivityClassName(_context);
        switch (activity) {

            case "MainActivity":
                type = ActivityType.MAIN_ACTIVITY;
                break;

            case "VideoPlayerActivity":
                type = ActivityType.VIDEO_PLAYER_ACTIVITY;
                break;

            case "ExerciseFreeMainActivity":
                type = ActivityType.EXERCISE_FREE_MAIN_ACTIVITY;
                break;

            case "RecordActivity":
                type = ActivityType.RECORD_ACTIVITY;
                break;

            case "SubscriptionMainActivity":
                type = ActivityType.SUBSCRIPTION_MAIN_ACTIVITY;
                break;

            case "SubscriptionDoneActivity":
                type = ActivityType.SUBSCRIPTION_DONE_ACTIVITY;
                break;

            case "CropImageActivity":
                type = ActivityType.CROP_IMAGE_ACTIVITY;
                break;

            case "CropImageCheckActivity":
                type = ActivityType.CROP_IMAGE_CHECK_ACTIVITY;
                break;

            default:
                type = ActivityType.NONE;
                break;


        }

        return type;

    }


    /**
     * Advances one step per call. Without foreground location it requests it with code 18 and
     * returns. With foreground but no background location it shows a popup. With both it does
     * nothing. Calling it again after the foreground grant reaches the background step.
     */
    public void requestGpsPermission() {
        final PermissionLookup permission = new PermissionLookup(getApplicationContext());
        //GPS 권한
        if (!permission.hasPermission(PermissionType.FOREGROUND_LOCATION)) {
            requestPermissions(PermissionLookup.getAppPermission(PermissionType.FOREGROUND_LOCATION), 18);
            return;
        }

        //GPS 권한
        else if (!permission.hasPermission(PermissionType.BACKGROUND_LOCATION)) {

            final String[] backgroundPermissions = PermissionLookup.getAppPermission(PermissionType.BACKGROUND_LOCATION);

            String title;
            String body;
            View.OnClickListener listener;
            // When the system would still show a rationale, the popup button requests background
            // location in-app with code 19. Otherwise the button sends the user to this app's
            // details settings to grant it by hand.
            if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                title = getString(R.string.text_permission_background_gps_access_title);
                body = getString(R.string.text_permission_background_gps_access_msg_1);
                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCustomPopup.dismiss();
                        requestPermissions(backgroundPermissions, 19);
                    }
                };
            } else {

                title = getString(R.string.text_permission_background_gps_access_title);
                body = getString(R.string.text_permission_background_gps_access_msg_2);
                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCustomPopup.dismiss();
                        Intent intent = new Intent();
                        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        startActivity(intent);
                    }
                };
            }

            openPopup(title, body, listener);
            // Set after openPopup, because openPopup creates a new popup; with back and outside
            // taps blocked, the button is the only way to close it.
            mCustomPopup.mCancelable = false;
            mCustomPopup.setCancelable(false);

        }
    }

    /**
     * Opens the notification listener settings popup only when no popup is showing, so it never
     * replaces a visible popup; its single button dismisses the popup and opens those settings.
     */
    public void notiSettingsOpenPopup(String text) {

        if (mCustomPopup == null) {
            openPopup("", text, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCustomPopup.dismiss();
                    Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                    startActivity(intent);
                }
            });
        } else {
            if (!mCustomPopup.isShowing()) {
                openPopup("", text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCustomPopup.dismiss();
                        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Cancel only closes; OK opens this app's details settings, kept out of the back stack and the
     * recents list.
     */
    public void settingsOpenPopup(String title1, String text) {
        openPopup(title1,
                text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCustomPopup.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCustomPopup.dismiss();


                        Intent intent = new Intent();
                        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        startActivity(intent);

                    }
                }, getString(R.string.text_common_button_cancel), getString(R.string.text_common_button_ok));
    }


    /**
     * Returns true only when location permission is held and both Bluetooth and GPS are on.
     * Without the permission it starts requestGpsPermission and returns false before checking the
     * radios. Otherwise each radio that is off gets its own turn-on request, so both can fire in
     * one call.
     */
    public boolean checkBleEnable() {
        MPSLog.d("checkBleEnable Start!!!!!");

        final PermissionLookup permission = new PermissionLookup(this);

        //GPS 권한
        if (!permission.hasGpsPermission()) {
            requestGpsPermission();
            return false;
        }

        boolean isEnableBLuetooth = CommonUtils.isBluetoothEnable();
        boolean isEnableGPS = CommonUtils.isGpsEnable(this);

        if (!isEnableBLuetooth)
            CommonUtils.requestBluetoothTurnOn(this);

        if (!isEnableGPS)
            CommonUtils.requestGpsTurnOn(this);

        return isEnableBLuetooth && isEnableGPS;


    }

    /**
     * Only drops connections and clears stored values; it starts no screen and does not finish the
     * activity, so the caller handles navigation.
     */
    public void logout() {
        //연결 된 블루투스 연결 모두 해제
        disconnectAllBluetoothDevice();
        //저장된 블루투스 정보 로컬 데이터 삭제
        deleteLocalBluetoothDeviceInfo();
        //로그인 후 유저 정보 삭제
        deleteLocalUserInfo();
    }

    //연결된 장치 모두 해제
    public void disconnectAllBluetoothDevice() {
        // mCheckerUtils is fetched again if null, so the checker is always told to disconnect, and
        // the field is then cleared; mBandUtils is kept.
        if (mBandUtils != null) mBandUtils.disconnect();
        if (mCheckerUtils == null) mCheckerUtils = CheckerUtils.shared();
        mCheckerUtils.disconnect();
        mCheckerUtils = null;
    }

    //저장된 로컬 데이터 삭제
    public void deleteLocalBluetoothDeviceInfo() {
        // Addresses, names and pairing keys are blanked rather than removed, and the pairing date
        // is reset to "0". These writes go through the static mShared, which some onCreate must
        // have initialised.
        mShared.savePreferences("SPC_BAND_ADDRESS", "");
        mShared.savePreferences("SPC_BAND_NAME", "");
        mShared.savePreferences("SPC_BAND_PAIRING_PK", "");
        mShared.savePreferences("SPC_BAND_PAIRING_DATE", "0");

        mShared.savePreferences("SPC_CHECKER_ADDRESS", "");
        mShared.savePreferences("SPC_CHECKER_PAIRING_PK", "");

    }

    //로그아웃 회원 정보 삭제
    public void deleteLocalUserInfo() {
        // Clears the stored credentials, turns auto-login off, and resets the in-memory
        // HAS_VALID_AUTH_TOKEN flag, so code that checks the flag sees no valid token without
        // reading preferences.
        mShared.savePreferences("SPC_MEMBER_AUTHTOKEN", "");
        mShared.savePreferences("SPC_MEMBER_ID", "");
        mShared.savePreferences("SPC_MEMBER_PASSWORD", "");
        mShared.savePreferences("SPC_MEMBER_AUTOLOGIN", false);

        DataShareUtils.shared().HAS_VALID_AUTH_TOKEN = false;
    }

    @NonNull
    public String callerMethodName() {
        return "";
    }


    /**
     * On Android R and later, the width of the largest window the app could get, from
     * WindowMetrics. Earlier versions fall back to the display metrics width.
     */
    public int getMaximumWindowWidth() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final WindowMetrics metrics = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getMaximumWindowMetrics();
            int _maximumWidth = metrics.getBounds().width();
            MPSLog.d("getMaximumWindowWidth() :: maximumWidth: " + _maximumWidth + "px");
            return _maximumWidth;
        } else {
            DisplayMetrics outMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            return outMetrics.widthPixels;
        }

    }

    /**
     * Same split as the width method: maximum window bounds on Android R and later, display
     * metrics height before that.
     */
    public int getMaximumWindowHeight() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final WindowMetrics metrics = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getMaximumWindowMetrics();
            int _maximumHeight = metrics.getBounds().height();
            MPSLog.d("getMaximumWindowHeight() :: maximumHeight: " + _maximumHeight + "px");
            return _maximumHeight;
        } else {
            DisplayMetrics outMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            return outMetrics.heightPixels;
        }

    }

    /**
     * On Android R and later, the bounds of the window the activity has now, which can be smaller
     * than the maximum in split-screen or freeform. Earlier versions use the same display metrics
     * as the maximum methods, so current and maximum match there.
     */
    public int getCurrentWindowWidth() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final WindowMetrics metrics = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getCurrentWindowMetrics();
            Rect rect = metrics.getBounds();
            int _currentWidth = rect.width();
            MPSLog.d("getCurrentWindowWidth() :: currentWidth: " + _currentWidth + "px");
            return _currentWidth;
        } else {
            DisplayMetrics outMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            return outMetrics.widthPixels;
        }

    }

    public int getCurrentWindowHeight() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final WindowMetrics metrics = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getCurrentWindowMetrics();
            Rect rect = metrics.getBounds();
            int _currentHeight = rect.height();
            MPSLog.d("getCurrentWindowHeight() :: currentHeight: " + _currentHeight + "px");
            return _currentHeight;
        } else {
            DisplayMetrics outMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            return outMetrics.heightPixels;
        }

    }

    public void startRepeatAnimation(@NonNull View view,
                                     float fromAlpha, float toAlpha,
                                     long duration, long startOffset, int repeatMode,
                                     Animation.AnimationListener animationListener) {
        try {
            // Repeats forever until stopRepeatAnimation clears it. For example, 1 to 0 with
            // Animation.REVERSE gives a blink that fades out and back in. Errors are logged, not
            // thrown.
            AlphaAnimation blinkAnimation = new AlphaAnimation(fromAlpha, toAlpha);
            blinkAnimation.setDuration(duration);
            blinkAnimation.setStartOffset(startOffset);
            blinkAnimation.setRepeatMode(repeatMode);
            blinkAnimation.setRepeatCount(Animation.INFINITE);
            blinkAnimation.setAnimationListener(animationListener);
            view.startAnimation(blinkAnimation);

        } catch (Exception e) {
            MPSLog.e(e.toString());
        }

    }

    public void stopRepeatAnimation(@NonNull View view) {
        try {
            // Clearing the view's animation ends the endless repeat started by
            // startRepeatAnimation.
            view.clearAnimation();

        } catch (Exception e) {
            MPSLog.e(e.toString());
        }

    }

    public void setProgress( @lombok.NonNull ProgressBar progressBar, int progress, boolean isSmooth) {
        try {
            MPSLog.d(BAND_SYNC, "setProgress() :: progress: " + progress);
            // Animates to the new value only on Android N and later when isSmooth is true;
            // otherwise the bar jumps straight to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isSmooth) {
                progressBar.setProgress(progress, true);
            } else {
                progressBar.setProgress(progress);
            }
        } catch (Exception e) {
            MPSLog.e(e.toString());
        }
    }
}
