package com.beltevio.android.csmsrenewal.ui.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.beltevio.android.csmsrenewal.BaseActivity;
import com.beltevio.android.csmsrenewal.bluetooth.MPSBleDeviceManager;
import com.beltevio.android.csmsrenewal.bluetooth.MPSDeviceScanner;
import com.beltevio.android.csmsrenewal.constants.BaseConstants;
import com.beltevio.android.csmsrenewal.utils.CommonUtils;
import com.beltevio.android.csmsrenewal.utils.MPSLog;
import com.beltevio.android.csmsrenewal.utils.alarms.Alarm;
import com.beltevio.android.csmsrenewal.utils.alarms.AlarmStorage;
import com.beltevio.android.csmsrenewal.utils.alarms.AlarmUtil;
import com.beltevio.android.csmsrenewal.views.AdvancedWebView;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class MainActivity extends BaseActivity implements AdvancedWebView.Listener {

    AdvancedWebView mWebView;

    private boolean finishByUser;
    private boolean preventBackButton;

    private FileDownloader mFileDownloader;
    private BaseDownloadTask mExerciseDownloadTask;

    private String mFailedUrl;

    TextView tvDownloadingComment;
    private ProgressBar downloadingProgress;
    private LinearLayout networkErrorGroup;

    String mDeviceType = "";

    MPSDeviceScanner mMPSDeviceScanner;
    MPSBleDeviceManager mMPSBleDeviceManager;
    boolean isForceDisconnect;

    private AtomicBoolean isNetworkError;

    private AlarmStorage mAlarmStorage;
    private AlarmUtil mAlarmUtil;
    private Map<String, Object> pendedAlarmObject;

    private boolean screenOnMode;
    boolean mBandSyncStatus;

    @Override
    public void onBackPressed() {
        MPSLog.d("----------->> main.onBackPressed " + mWebView.canGoBack());
        //일반 뒤로가기
        String url = mWebView.getUrl();

        // 다운로드 중이면 다운로드 취소
        if (null != mFileDownloader) {
            // An active download turns Back into a cancel: the downloader is paused and dropped,
            // the progress and animation reset and the web view shown again, and nothing else in
            // this method runs.
            mFileDownloader.pauseAll();
            mFileDownloader = null;
            setProgress(downloadingProgress, 0, false);
            stopRepeatAnimation(tvDownloadingComment);
            mExerciseDownloadTask = null;
            changeMessageView(mWebView);
            return;
        }
        // STT 녹음 끄기
        runOnUiThread(() -> {
            if (null != mSpeechRecognizer) {
                mSpeechRecognizer.stopListening();
            }
        });

        // Scanning is stopped according to the selected device type; codes not listed here,
        // including the empty default, stop no scanner.
        switch (mDeviceType) {
            case "C010":
            case "C020":
            case "C030":
            case "C050":
                if (mMPSDeviceScanner != null) mMPSDeviceScanner.stopScan();
                break;
            case "C160":
                if (mCheckerUtils != null) mCheckerUtils.stopScan();
                break;
        }

        // While this flag is set, Back only cancels downloads, speech input and scans and never
        // navigates.
        if (preventBackButton) return;

        // This page also ends with "-main.html", so after going back the else branch below still
        // reloads main.html with cleared history.
        if(url.endsWith("my-info-main.html")) {
            mWebView.goBack();
        }
        // Top-level pages (any "-main.html", journal list, alarm list, setting and clinic list)
        // fall through to the else branch and always return to main.html.
        if (!url.endsWith("-main.html") && !url.endsWith("journal-latest-list.html")
                && !url.endsWith("alarm-list.html") && !url.endsWith("setting.html") && !url.endsWith("healthclinic-list.html")
        ) {
            if (url.endsWith("join0.html")) {
                mWebView.loadUrl(BaseConstants.APP_URL + "/index.html");

            } else if (url.endsWith("code.html") || url.endsWith("join.html")
                    || url.endsWith("join2.html") || url.endsWith("join3.html")
                    || url.endsWith("join4.html") || url.endsWith("join5.html")
                    || url.endsWith("join4-serious-illness.html") || url.endsWith("join5.html")
                    || url.endsWith("join6.html")
            ) {
                // During sign-up the page itself handles Back through code C093; returning here
                // keeps the native side from navigating as well.
                callJavascript("{\"type\":\"S\", \"code\":\"C093\", \"params\":[], \"return\":\"false\", \"desc\":\"회원가입 취소\"}");
                return;
            } else if (url.contains("html/main.") || url.contains("index.") || url.contains("subscribe.")) {
                // The page is asked through C000 whether a dialog or menu is open, and the app is
                // finished at once unless processBackToFinishApp() consumes this press.
                callJavascript("{\"type\":\"S\", \"code\":\"C000\", \"params\":[], \"return\":\"false\", \"desc\":\"다이얼로그/메뉴 열림 확인 요청\"}");
                if (processBackToFinishApp()) return;
                finish();
                finishByUser = true;
            } else if (url.endsWith("healthclinic-view.html")) {
                mWebView.loadUrl(BaseConstants.APP_URL + "/html/healthclinic-list.html");
            } else if (url.endsWith("temperature-interlock-after.html")) {
                // Leaving this page drops the BLE link; the flag marks the disconnect as intended
                // by the app and not a lost connection.
                if (mMPSBleDeviceManager.isConnected()) {
                    isForceDisconnect = true;
                    mMPSBleDeviceManager.disconnect();
                }
                mWebView.loadUrl(BaseConstants.APP_URL + "/html/temperature-main.html");
            } else {
                // Any other page gets the same C000 request and handles Back itself.
                callJavascript("{\"type\":\"S\", \"code\":\"C000\", \"params\":[], \"return\":\"false\", \"desc\":\"다이얼로그/메뉴 열림 확인 요청\"}");
            }
        } else {
            // WebView History 삭제.
            mWebView.clearHistory();
            mWebView.loadUrl(BaseConstants.APP_URL + "/html/main.html");
        }
    }

    private void showDialog(String code) {
        String log = "SHOW :: (" + code + ") " + callerMethodName();
        CommonUtils.externalLog("DIALOG", "NewDialog", log);
        runOnUiThread(() -> {
            // The loading dialog is not shown once the activity is finishing.
            if (!isFinishing()) {
                showLoadingDialog();
            }
        });
    }

    final void hiddenDialog(String code) {
        String log = "HIDE :: (" + code + ") " + callerMethodName();
        CommonUtils.externalLog("DIALOG", "NewDialog", log);
        MPSLog.d("hiddenDialog(code) :: " + log);
        runOnUiThread(() -> {
            boolean isSkip = false;
            if (!isFinishing()) {
                if (mWebView != null) {
                    String url = mWebView.getUrl();
                    boolean SPC_MEMBER_AUTOLOGIN = mShared.getPreferences("SPC_MEMBER_AUTOLOGIN", false);
                    // On the index page with auto-login enabled, the loading dialog stays up until
                    // the main page loads.
                    if (url != null && url.contains("index.html") && SPC_MEMBER_AUTOLOGIN) {
                        isSkip = true;
                    }
                }
            }
            if (!isSkip) {
                hiddenLoadingDialog();
            }
        });
    }

    final void showDialog() {
        MPSLog.d("---------------------------------------->>>>> SHOW :: " + callerMethodName());
    }

    private void cancelExerciseAlarm() {
        for (Alarm alarm : mAlarmStorage.getAlarms()) {
            // Type 0 alarms are kept; every other type is cancelled and removed from storage.
            if (alarm.type == 0)
                continue;
            mAlarmUtil.cancelAlarm(alarm);
            mAlarmStorage.deleteAlarm(alarm);
            MPSLog.i(String.format(Locale.getDefault(), "Clear exercise alarms %d-%d %02d:%02d",
                    alarm.month + 1, alarm.date, alarm.hour, alarm.minute));
        }
    }

    @Override
    public void onPageFinished(String url) {
        MPSLog.d("### WEBVIEW", "onPageFinished() :: url: " + url);
        MPSLog.d("----------------------> onPageFinished url: " + mWebView.getUrl());
        // Releases the keep-screen-on flag after the next page load, whichever page it is.
        if (screenOnMode) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            screenOnMode = false;
        }
        // History is cleared on entry pages so Back cannot return to pages before them.
        if (url.contains("/index.")) {
            mWebView.clearHistory();
        } else if (url.contains("/html/main.")) {
            mWebView.clearHistory();
            Map<String, Object> pendedAlarmObject;
            // An alarm that arrived before main.html loaded is resumed once and then cleared, so a
            // later reload does not resume it again.
            if ((pendedAlarmObject = this.pendedAlarmObject) != null) {
                resumePendedAlarm(pendedAlarmObject);
                this.pendedAlarmObject = null;
            }
            // One second after main.html loads, the native request 27-13 is issued as if it came
            // from the page.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    String jsonString = "{\"type\":\"N\", \"code\":\"27-13\", \"params\":{}, \"return\":\"true\", \"desc\":\" \"}";
                    MainActivity.this.onRequest(jsonString);
                }
            }, 1000);
        } else if (url.endsWith("withdraw3.html")) {
            // Withdrawal removes every stored alarm, whatever its type.
            for (Alarm alarm : mAlarmStorage.getAlarms()) {
                mAlarmUtil.cancelAlarm(alarm);
                mAlarmStorage.deleteAlarm(alarm);
            }

        } else if (url.endsWith("blood-sugar-main.html")
                || url.endsWith("blood-pressure-main.html") || url.endsWith("weight-main.html")) {
            mWebView.clearHistory();

        } else if (url.endsWith("exercise-video3.html") || url.endsWith("exercise-main.html")) {
            callJavascriptC131(mBandUtils.isBandConnection());
        }

        // 숨겨진 WebView는 페이지 로딩이 끝난 뒤 페이드인으로 보이게 함
        if (8 == mWebView.getVisibility() && !mBandSyncStatus) {
            MPSLog.d("### BAND_SYNC", "onPageFinish() :: mWebview setVisible");
            mWebView.setVisibility(View.VISIBLE);
            mWebView.setAlpha(0.0f);
            mWebView.animate().setDuration(1000).alpha(1.0f).setListener(
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // The listener is removed so later animations on this view do not call
                            // it again.
                            mWebView.animate().setListener(null);
                        }
                    }
            );
        }

        MPSLog.d("------>>>> onPageFinished mWebView.childrenWebviewCount: " + mWebView.childrenWebviewCount());
        // When main.html reloads, an open popup child view is brought in front of it again.
        if (mWebView.childrenWebviewCount() > 0 && url.contains("/html/main.html")) {
            MPSLog.d("------>>>> onPageFinished 2");
            AdvancedWebView popup = mWebView.getChildWebView("popup.html");
            if (popup != null) {
                MPSLog.d("------>>>> onPageFinished found child: " + popup.getUrl());
                if (!popup.isFocused()) {
                    MPSLog.d("------>>>> onPageFinished 3");
                    popup.bringToFront();
                }
            }
        } else if (url.contains("index.html")) {
            String id = mShared.getPreferences("SPC_MEMBER_ID");
            String password = mShared.getPreferences("SPC_MEMBER_PASSWORD");
            boolean SPC_MEMBER_AUTOLOGIN = mShared.getPreferences("SPC_MEMBER_AUTOLOGIN", false);
            // 자동 로그인으로 메인 이동시에는 로딩 창 유지
            if ("".equals(id) || "".equals(password) || !SPC_MEMBER_AUTOLOGIN) {
                hiddenLoadingDialog();
            }
        } else if (url.startsWith("file:///android_asset")) {
            hiddenLoadingDialog();
        }else if (!url.contains("/html/journal") && !url.contains("yakook") && !url.contains("temperature-interlock-after")) {
            hiddenDialog();
        }
    }

    private boolean isSubscriptionService() {
        List<String> subscriptionServices = Arrays.asList("breastcancer", "prostatecancer", "stomachcancer", "colorectalcancer");
        // The lookup uses a fixed name that is not in the list, so this always returns false.
        return subscriptionServices.contains("mygenomestory".toLowerCase());
    }

    /**
     * network 상태 체크
     */
    private void onRetryConnectClicked(final View pageView) {
        if (mConnection.isConnectingToInternet()) {
            // With no recorded failing URL the app restarts from the index page; otherwise the
            // cache is cleared and the failed page is retried.
            if (mFailedUrl == null) {
                webviewGotoIndex(false, false);
            } else {
                runOnUiThread(() -> {
                    mWebView.clearCache(true);
                    mWebView.loadUrl(mFailedUrl);
                });
            }
            isNetworkError.set(false);
        }
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        MPSLog.d("onPageError(errorCode = "
                + errorCode + ",  description = "
                + description + ",  failingUrl = "
                + failingUrl + ") isNetworkError:"
                + isNetworkError.get());

        // Only the first error is recorded until a retry clears the flag, so a burst of errors
        // keeps the URL that failed first.
        if (!isNetworkError.get()) {
            mFailedUrl = failingUrl;
            hiddenLoadingDialog();
            changeMessageView(networkErrorGroup);
            isNetworkError.set(true);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        try {
            // 도메인이 다르면 무시
            if (!request.getUrl().getHost().equals(Uri.parse(BaseConstants.APP_URL).getHost())) return;
        } catch (Exception e) {
            return;
        }

        String url = request.getUrl().toString();

        // html file 아닌거는 무시
        if (!url.endsWith(".html")) return;

        mFailedUrl = url;
        changeMessageView(networkErrorGroup);
        hiddenDialog();
    }
}
