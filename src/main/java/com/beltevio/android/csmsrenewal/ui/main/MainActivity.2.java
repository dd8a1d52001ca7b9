package com.beltevio.android.csmsrenewal.ui.main;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.android.billingclient.api.Purchase;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.beltevio.android.csmsrenewal.BaseActivity;
import com.beltevio.android.csmsrenewal.R;
import com.beltevio.android.csmsrenewal.bluetooth.MPSBleDeviceManager;
import com.beltevio.android.csmsrenewal.bluetooth.MPSDeviceScanner;
import com.beltevio.android.csmsrenewal.constants.BaseConstants;
import com.beltevio.android.csmsrenewal.enums.PermissionType;
import com.beltevio.android.csmsrenewal.receiver.MedicineAlarmReceiver;
import com.beltevio.android.csmsrenewal.utils.AlarmUtils;
import com.beltevio.android.csmsrenewal.utils.CheckerUtils;
import com.beltevio.android.csmsrenewal.utils.CommonUtils;
import com.beltevio.android.csmsrenewal.utils.ControlCommand;
import com.beltevio.android.csmsrenewal.utils.MPSLog;
import com.beltevio.android.csmsrenewal.utils.SharedPreferencesControl;
import com.beltevio.android.csmsrenewal.utils.SoundManager;
import com.beltevio.android.csmsrenewal.utils.alarms.AlarmStorage;
import com.beltevio.android.csmsrenewal.utils.alarms.AlarmUtil;
import com.beltevio.android.csmsrenewal.views.AdvancedWebView;
import com.beltevio.yakkook.sdk.CheckerDataCallback;
import com.beltevio.yakkook.sdk.CheckerScanCallback;

import java.io.BufferedInputStream;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements AdvancedWebView.Listener {
	AdvancedWebView mWebView;

	private ProgressBar downloadingProgress;
	private ProgressBar bandDataSyncProgress;
	private Button btn_retry;
	private ImageView ivDownloading;
	private ImageView ivBluetoothDataSync;
	TextView tvDownloadingComment;
	private LinearLayout syncGroup;
	private LinearLayout networkErrorGroup;
	private LinearLayout nodataErrorGroup;
	private LinearLayout downloadGroup;
	private AtomicBoolean isNetworkError;
	private String mFailedUrl;
	private Handler permissionCheckHandler;
	private WebViewClient webViewClient;
	private MainEventReceiver mMainEventReceiver;

	MPSBleDeviceManager mMPSBleDeviceManager;
	MPSDeviceScanner mMPSDeviceScanner;

	private BroadcastReceiver mMedicineAlarmReceiver;
	private final BroadcastReceiver bluetoothAdapterReceiver;
	private String pushtype = "";
	private String menucode = "";
	private boolean ispush = false;

	private String medicine_name = "";
	private String medicine_time = "";
	private String medicine_user_id = "";
	HashMap<String, Object> medicineInfoMap = new HashMap<>();

	private boolean preventBackButton;
	ControlCommand subscribeInfoInsertListener;
	public CheckerScanCallback mCheckerScanCallback;
	public CheckerDataCallback mCheckerDataCallback;

	private AlarmUtils mAlarmUtils;
	private AlarmUtil mAlarmUtil;
	private AlarmStorage mAlarmStorage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MPSLog.d("============================ onCreate  " + getClass().getSimpleName());
		MPSLog.d(BAND_CONNECT_TAG, "=============== onCreate() Start ===============");
		// This flag is set before super.onCreate so the base activity sees it during its own
		// setup.
		START_ANIMATION = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_main);
		isNetworkError = new AtomicBoolean(false);

		View decorView = getWindow().getDecorView();
		decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

		offScreen();

		mMPSBleDeviceManager = MPSBleDeviceManager.getInstance();
		mMPSBleDeviceManager.init(getApplicationContext());
		mMPSBleDeviceManager.setContext(getApplicationContext());
		mMPSDeviceScanner = MPSDeviceScanner.getInstance();
		mMPSDeviceScanner.init(getApplicationContext());
		mMPSDeviceScanner.setContext(getApplicationContext());

		mCheckerUtils = CheckerUtils.shared();
		mCheckerUtils.init(getApplicationContext(), mCheckerScanCallback, mCheckerDataCallback, 90000);

		mAlarmUtils = AlarmUtils.shared();
		mAlarmUtils.init(this);

		mAlarmUtil = new AlarmUtil(this);
		mAlarmStorage = new AlarmStorage(this);

		SharedPreferencesControl.shared().init(this.getApplicationContext());
		checkInternetConnection();

		// The medicine alarm receiver is registered only on a fresh start, not when the activity
		// is recreated from saved state.
		if(savedInstanceState == null) {
			try {
				mMedicineAlarmReceiver = new MedicineAlarmReceiver();
				IntentFilter filter = new IntentFilter();
				filter.addAction("BELTEVIO_RECEIVER_MEDICINE_ALARM");
				registerReceiver(mMedicineAlarmReceiver, filter);
			} catch (Exception e) {
				FirebaseCrashlytics.getInstance().recordException(e);
				e.printStackTrace();
			}
		}

		IntentFilter bluetoothAdapterFilter = new IntentFilter();
		bluetoothAdapterFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		registerReceiver(bluetoothAdapterReceiver, bluetoothAdapterFilter);
		registerGpsReceiver();

		showLoadingDialog();

		syncGroup = findViewById(R.id.syncGroup);
		networkErrorGroup = findViewById(R.id.networkErrorGroup);
		nodataErrorGroup = findViewById(R.id.nodataErrorGroup);
		downloadGroup = findViewById(R.id.downloadGroup);
		downloadingProgress = findViewById(R.id.progressDownloading);
		bandDataSyncProgress = findViewById(R.id.progressBluetoothDataSync);
		btn_retry = findViewById(R.id.btn_retry);
		btn_retry.setOnClickListener(this::onRetryConnectClicked);
		ivDownloading = findViewById(R.id.ivDownloading);
		ivBluetoothDataSync = findViewById(R.id.ivBluetoothDataSync);
		tvDownloadingComment = findViewById(R.id.tvDownloadingComment);
		mWebView = findViewById(R.id.webview);
		// The cache is cleared on every creation, so each launch fetches fresh content even though
		// the cache mode below is LOAD_DEFAULT.
		mWebView.clearCache(true);
		mWebView.setListener(this, this);

		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		mWebView.getSettings().setJavaScriptEnabled(true);

		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.getSettings().setAllowFileAccess(true);

		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setUseWideViewPort(true);

		// caching
		String cacheDirPath = getApplicationContext().getCacheDir().getAbsolutePath();
		mWebView.getSettings().setAppCachePath(cacheDirPath);
		mWebView.getSettings().setAllowFileAccess(true);
		mWebView.getSettings().setAppCacheEnabled(true);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		// caching

		mWebView.getSettings().setDomStorageEnabled(true);

		// zoom
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setDisplayZoomControls(true);
		// zoom

		mWebView.getSettings().setLoadsImagesAutomatically(true);
		mWebView.getSettings().setAllowContentAccess(true);
		mWebView.getSettings().setAppCacheEnabled(true);
		mWebView.getSettings().setTextZoom(100);

		// multi windows
		mWebView.getSettings().setSupportMultipleWindows(true);
		// multi windows

		mWebView.addHttpHeader("X-Requested-With", "");
		String permittedHostname = BaseConstants.APP_HOST.substring(BaseConstants.APP_HOST.lastIndexOf("/") + 1, BaseConstants.APP_HOST.length());
		mWebView.addPermittedHostname(permittedHostname);

		boolean spcMemberAutologin = mShared.getPreferences("SPC_MEMBER_AUTOLOGIN", false);
		// The stored auth token is cleared on every launch, while the auto-login flag is kept.
		mShared.savePreferences("SPC_MEMBER_AUTHTOKEN", "");

		// With auto-login, the band listener is attached only when a band key is stored. Without
		// auto-login, any open band connection is dropped.
		if(spcMemberAutologin) {
			if(!"".equalsIgnoreCase(mBandUtils.getMemberBandPk())) setBandListener();
		} else {
			if(mBandUtils.isBandConnection()) mBandUtils.disconnect();
		}

		webViewClient = new WebViewClient(){
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {

				try  {
					MPSLog.d("### WEBVIEW", "onPageStarted() :: url: " + url);

					// This resets on every page start, so any back-button block applies only to
					// the page that set it.
					preventBackButton = false;

					// An about:blank start in a webview drops it from the child webview list.
					if (url.equals("about:blank")) {
						mWebView.removeChildWebview(view);
					} else if (url.startsWith("file:///android_asset") || url.contains("/html/main.html")) {
						MPSLog.d("onPageStarted ?????? 1");
					} else if(url.contains("index.html")) {
						String memberId = mShared.getPreferences("SPC_MEMBER_ID");
						String authToken = mShared.getPreferences("SPC_MEMBER_PASSWORD");
						boolean autoLogin = mShared.getPreferences("SPC_MEMBER_AUTOLOGIN", false);

						// The auto-login dialog appears only when a member id, a stored password
						// and the auto-login flag are all present.
						if (!"".equals(memberId) && !"".equals(authToken) && autoLogin) {

							showDialog("1-1");
							showToast(getString(R.string.text_member_auto_login_message));
						}
					} else if(url.contains("play.google.com/store/apps/details")) {
						view.stopLoading();
						// This takes the text after the first "id=". A URL without "id=" throws
						// ArrayIndexOutOfBoundsException, which the outer catch only logs.
						String packageName = url.split("id=")[1];
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("market://details?id=" + packageName));
						startActivity(intent);
					} else if(!Uri.parse(url).getHost().equals(Uri.parse(BaseConstants.APP_URL).getHost())) {
						view.stopLoading();
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);

						mWebView.removeChildWebview(view);
					} else {
						MPSLog.d("---------------------------------------->>>>> showDialog except 583 :: " + url);
						super.onPageStarted(view, url, favicon);
					}
				} catch (Exception exception) {

					MPSLog.i(exception.toString());
				}
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				MPSLog.d("### WEBVIEW", "shouldOverrideUrlLoading() :: viewUrl: " + view.getUrl() +", url: " + url);

				if (url.startsWith("file:///android_asset")) {

					MPSLog.d("android asset");

				} else if(!mConnection.isConnectingToInternet()) {
					
					// The URL is kept so the retry button can reload it. Returning true cancels
					// this navigation.
					mFailedUrl = url;
					isNetworkError.set(true);
					changeMessageView(networkErrorGroup);
					view.stopLoading();
					return true;
					
				} else if(!Uri.parse(BaseConstants.APP_URL).getHost().equals(Uri.parse(url).getHost())) {
					
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
					return true;
				}
				
				return false;
			}

			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

				try {
					runOnUiThread(() -> MPSLog.d("### WEBVIEW", "shouldInterceptRequest() :: viewUrl: " + view.getUrl() + ", requestUrl: " + request.getUrl()));
				} catch (Exception ignored) { }

				// Favicon requests for subresources are answered with the bundled launcher image
				// instead of going to the network.
				if(!request.isForMainFrame() && request.getUrl().getPath().equals("/favicon.ico")) {

					return new WebResourceResponse("image/png", null, new BufferedInputStream(view.getContext().getResources().openRawResource(R.raw.ic_launcher)));
				}

				// Null lets the WebView fetch the request itself.
				return null;
			}
		};
		mWebView.setWebViewClient(webViewClient);
		
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

				MPSLog.d(("setWebChromeClient onCreateWindow"));

				// The URL comes from the hit test, not from resultMsg. If it is null or cannot be
				// parsed, the catch below decides: a new child window is opened only when no child
				// webview exists yet.
				String url = view.getHitTestResult().getExtra();

				Context context = view.getContext();

				try {
					Uri uri = Uri.parse(url);

					if(!Uri.parse(BaseConstants.APP_URL).getHost().equals(uri.getHost())) {

						// 이미지 파일은 상위 화면으로 전달하여 처리한다.
						if(isImageFile(uri.getPath())) {
							// Returning false creates no new window and leaves the image link to
							// the enclosing page.
							return false;
						}

						context.startActivity(
								new Intent(Intent.ACTION_VIEW, Uri.parse(url))
						);
						return false;
					}
				} catch (Exception e) {
					MPSLog.d(("open uri fail"));

					if(mWebView.childrenWebviewCount() > 0) return false;
				}

				final AdvancedWebView newWebView = new AdvancedWebView(MainActivity.this);

				newWebView.setListener(MainActivity.this, MainActivity.this);
				
				newWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
				newWebView.getSettings().setJavaScriptEnabled(true);
				newWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
				newWebView.getSettings().setAllowFileAccess(true);
				newWebView.getSettings().setLoadWithOverviewMode(true);
				newWebView.getSettings().setUseWideViewPort(true);
				String cacheDirPath = getApplicationContext().getCacheDir().getAbsolutePath();

				newWebView.getSettings().setAppCachePath(cacheDirPath);
				newWebView.getSettings().setAllowFileAccess(true);
				newWebView.getSettings().setAppCacheEnabled(true);
				newWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
				newWebView.getSettings().setDomStorageEnabled(true);
				newWebView.getSettings().setSupportZoom(true);
				newWebView.getSettings().setBuiltInZoomControls(true);
				newWebView.getSettings().setDisplayZoomControls(true);
				newWebView.getSettings().setLoadsImagesAutomatically(true);
				newWebView.getSettings().setAllowContentAccess(true);
				newWebView.getSettings().setAppCacheEnabled(true);
				newWebView.getSettings().setTextZoom(100);
				newWebView.getSettings().setSupportMultipleWindows(true);

				// The child reuses this same chrome client, so windows opened from a popup follow
				// the same rules, and closing a popup goes through onCloseWindow.
				newWebView.setWebChromeClient(this);


				newWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				newWebView.setVisibility(View.VISIBLE);
				// The child shares the parent's WebViewClient, so the host and store redirects in
				// onPageStarted also apply to popups.
				newWebView.setWebViewClient(webViewClient);

				newWebView.bringToFront();
				// The child must be registered and handed to the WebViewTransport before
				// sendToTarget. The message delivers the new view back to the opener, which then
				// loads the popup into it.
				mWebView.addChildWebview(newWebView);
				((WebView.WebViewTransport) resultMsg.obj).setWebView(newWebView);
				
				resultMsg.sendToTarget();
				return true;
			}
			
			@Override
			public void onCloseWindow(WebView view) {
				MPSLog.d("onPageFinished ?????? 2 " + view.getUrl());

				closeChildWebview(view);
			}
		});

		if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			mWebView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onReceivedTitle(WebView view, String title) {
					try {

						// A title such as "404 Not Found" yields 404, which is above 399 and shows
						// the network error view. A title whose first word is not a number throws
						// NumberFormatException, which is caught and only logged.
						if (Integer.valueOf(title.split(" ")[0]) > 399) {
							mFailedUrl = mWebView.getUrl();
							mWebView.stopLoading();
							changeMessageView(networkErrorGroup);
							hiddenDialog();
						}
					} catch (Exception e) {
						MPSLog.e(e.toString());
					}
				}
			});
		}
		// The first page load happens only after both clients are set, so it passes through the
		// same URL checks.
		webviewGotoIndex(false, false);

		SoundManager.getInstance().initialize(getApplicationContext());

		mMainEventReceiver = new MainEventReceiver();
		
		MPSLog.d("==================================================");
		// Only whether these secret values are set is logged, never the values themselves.
		MPSLog.d("DEVICE-DKEY: " + (mShared.getPreferences("DEVICE_BAND_DKEY") == null || "".equals(mShared.getPreferences("DEVICE_BAND_DKEY")) ? "" : "****"));
		MPSLog.d("DEVICE-PK: " + mShared.getPreferences("SPC_BAND_PAIRING_PK"));
		MPSLog.d("DEVICE-ID: " + mShared.getPreferences("SPC_DHC_DEVICE_ID"));
		MPSLog.d("DEVICE-PASSWORD: " + (mShared.getPreferences("SPC_DHC_DEVICE_PASSWORD") == null || "".equals(mShared.getPreferences("SPC_DHC_DEVICE_PASSWORD")) ? "" : "****"));
		MPSLog.d("==================================================");

		MPSLog.d("====================> onCreate: " + getIntent().hasExtra("ispush"));

		// Push data is read only when the launch intent carries "ispush".
		if(getIntent().hasExtra("ispush")) {

			ispush = true;
			pushtype = getIntent().getStringExtra("pushtype");
			menucode = getIntent().getStringExtra("menucode");

			if(getIntent().hasExtra("medicine_info_map")) {
				// The map comes from the push intent. The stored medicine time is turned into a
				// 12-hour clock string for display.
				medicineInfoMap = (HashMap<String, Object>)getIntent().getSerializableExtra("medicine_info_map");

				medicine_name = (String) medicineInfoMap.get("medicine_name");
				medicine_time = CommonUtils.HHmmTo12hourClock(getApplicationContext(), (String) medicineInfoMap.get("medicine_time"));
				medicine_user_id = getIntent().getStringExtra("medicine_user_id");

			}
		}

		checkAppPermission(PermissionType.ALL);
	}

    /**
     * Looks up a purchase whose send to the app server failed and sends it again. Any error while
     * building or sending it is only logged.
     */
    private void sendFailedPurchasedInfo() {

        Purchase purchase = readSubscribeServiceInfo();
		commonUtils.externalSubscriptLog(">> BILLING @@ /MAIN", "sendFailedPurchasedInfo 앱내 서버 전송 실패된 구독 정보 조회 중..... : " + (purchase == null ? "없음" : "있음"));
        if (purchase != null) {
            try {
        	    JSONObject object = makeSubscriptionJsonData(purchase);
        	    subscribeInfoInsertListener.requestInsertPurchasedSubscriptions("N", "N702", "70-2 구독 정보 갱신", object);
            } catch (Exception e) {
				MPSLog.d(">> BILLING @@ /MAIN", "sendFailedPurchasedInfo error" + e.getMessage());
            }
        }
    }

	@Override
	protected void onStop() {
		super.onStop();
		// Pending permission checks are dropped when the activity stops. The handler must already
		// be assigned by this point.
		permissionCheckHandler.removeCallbacksAndMessages(null);
	}

	private String getPurchaseStateName(int state) {
		String name = "-";
		String description;
		switch (state) {
			case 0:
				name = "UNSPECIFIED_STATE";
				description = "Purchase with unknown state";
				break;
			case 1:
				name = "PURCHASED";
				description = "Purchase is completed.";
				break;
			case 2:
			// Both 2 and 4 are reported as PENDING.
			case 4:
				name = "PENDING";
				description = "Purchase is waiting for payment completion.";
				break;
			default:
				description = "-";
				break;
		}
		return name + " :: " + description;
	}

	/**
	 * The chrome client is detached before hiding and removing the child, so the closed view gets
	 * no further window callbacks.
	 */
	private void closeChildWebview(WebView childWebview) {
		childWebview.setWebChromeClient(null);
		childWebview.setVisibility(View.GONE);
		mWebView.removeChildWebview(childWebview);
	}
	
	private void webviewGotoIndex(boolean preventIndexError, boolean preventJsError) {

		// Loading is posted to the UI thread, so this method may be called from any thread.
		runOnUiThread(() -> {
			boolean agree = false;

			try {
				// Boolean.valueOf yields true only for "true" in any letter case. Null or any
				// other text counts as not agreed and shows the local agreement page.
				agree = Boolean.valueOf(mShared.getPreferences("SPC_ACCESS_AGREEMENT"));
			} catch (Exception ignored) { }

			if (agree) {
				String url = mWebView.getUrl();
				// && binds tighter than ||, so preventJsError alone forces index.html even when
				// the current URL is null or is another page.
				if (url != null && url.contains("index.html") || preventJsError) {
					mWebView.loadUrl(BaseConstants.APP_URL + "/index.html", preventIndexError);
				} else {
					boolean autoLogin = mShared.getPreferences("SPC_MEMBER_AUTOLOGIN", false);
					// Subscription users without auto-login start on the subscribe page. Everyone
					// else starts on index.html.
					if (isSubscriptionService() && !autoLogin) {
						mWebView.loadUrl(BaseConstants.APP_URL + "/subscribe.html", preventIndexError);
					} else {
						mWebView.loadUrl(BaseConstants.APP_URL + "/index.html", preventIndexError);
					}
				}
			} else {
				mWebView.loadUrl("file:///android_asset/html/access-and.html", preventIndexError);
			}
		});
	}

	private boolean isImageFile(String path) {
		// The match is on the path ending with no dot check, so "/xpng" also counts. A null path
		// throws, which the caller's try block catches.
		return path.toLowerCase().endsWith("png") || path.toLowerCase().endsWith("jpg") || path.toLowerCase().endsWith("jpeg") || path.toLowerCase().endsWith("tiff");
	}
}
