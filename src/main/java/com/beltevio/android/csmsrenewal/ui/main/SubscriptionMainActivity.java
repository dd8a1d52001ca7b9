/*
 * Runs a subscription screen that pairs a native panel of buttons with an embedded web view,
 * drives Google Play billing through BillManager, and relays JSON requests from page scripts to
 * server commands. Billing setup leads to a purchase query; its first result picks a restore or a
 * price label for the register button. A PURCHASED update holds the purchase until
 * onPurchasedFinished sends it to the server as a 70-2 request, and success opens
 * SubscriptionDoneActivity. Page scripts reach native code through onRequest, which dispatches by
 * type and code and answers through callJavascript. Page loads and the back key swap between the
 * native panel and the web view, and exits report 91, 92 or 93 to the caller through setResult.
 */
package com.beltevio.android.csmsrenewal.ui.main;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.beltevio.android.csmsrenewal.BaseActivity;
import com.beltevio.android.csmsrenewal.R;
import com.beltevio.android.csmsrenewal.constants.BaseConstants;
import com.beltevio.android.csmsrenewal.datas.InterfaceJsonVO;
import com.beltevio.android.csmsrenewal.events.CommonEvent;
import com.beltevio.android.csmsrenewal.inapp.BillManager;
import com.beltevio.android.csmsrenewal.inapp.BillingConstants;
import com.beltevio.android.csmsrenewal.listener.BillUpdatesListener;
import com.beltevio.android.csmsrenewal.listener.CommandListener;
import com.beltevio.android.csmsrenewal.utils.ControlCommand;
import com.beltevio.android.csmsrenewal.utils.DataShareUtils;
import com.beltevio.android.csmsrenewal.utils.MPSLog;
import com.beltevio.android.csmsrenewal.utils.SharedPreferencesControl;
import com.beltevio.android.csmsrenewal.utils.alarms.Alarm;
import com.beltevio.android.csmsrenewal.utils.alarms.AlarmStorage;
import com.beltevio.android.csmsrenewal.utils.alarms.AlarmUtil;
import com.beltevio.android.csmsrenewal.views.AdvancedWebView;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Gets billing callbacks as a BillUpdatesListener and page events as an AdvancedWebView.Listener;
 * the fields below are the state these callbacks share.
 */
public class SubscriptionMainActivity extends BaseActivity implements BillUpdatesListener, AdvancedWebView.Listener {

    private static final String TAG = ">> BILLING @@ / SubMain";

    private static final String SPC_PURCHASED_ORDER_ID = "SPC_PURCHASED_ORDER_ID";
    private static final String SPC_PURCHASED_PACKAGE_NAME = "";
    private static final String SPC_PURCHASED_SKUs = "";
    private static final String SPC_PURCHASED_STATE = "";
    private static final String SPC_PURCHASED_TIME = "";
    private static final String SPC_PURCHASED_TOKEN = "";
    private static final String SPC_PURCHASED_DEVELOPER_PAYLOAD="";
    private static final String SPC_PURCHASED_ORIGINAL_JSON = "";
    private static final String SPC_PURCHASED_SIGNATURE = "";

    /**
     * Built in onCreate unless billing is already connected, and ended in onDestroy; every
     * purchase query and purchase flow goes through it.
     */
    private BillManager mBillingManager;
    /**
     * Cleared at the start of every onPurchasesUpdated and set only for BILLING_UNAVAILABLE;
     * requestSubscription tests it before starting a purchase.
     */
    private boolean isBillingServiceUnavailable;

    /**
     * Holds the first purchase of an OK update whose state is PURCHASED, so onPurchasedFinished
     * can send that same purchase to the server.
     */
    private Purchase purchasedProductUntillAcknowldgment;
    /**
     * Code sent with a 70-2 request: N702 for a purchase just completed in onPurchasedFinished,
     * N704 when the user restores a stored purchase.
     */
    private static final String SUBSCRIPTIONS_RENEW = "N702";
    private static final String SUBSCRIPTIONS_RENEW_BY_ITEM_ALREADY_OWNED = "N704";
    /**
     * Time and text of the last accepted script request; onRequest drops an identical request that
     * arrives within JAVASCRIPT_INTERVAL_TIME milliseconds of it.
     */
    private long mBeforeReceivedTime;
    private String mBeforeReceivedJson = "";
    private long JAVASCRIPT_INTERVAL_TIME;

    /**
     * Mirrors the register button label set by setRestoreUI; when true and a stored purchase
     * exists, the button offers a restore instead of a new purchase.
     */
    private boolean isRequestRestore = false;
    /**
     * Only the first successful purchase query (command 34) chooses the register label; later
     * queries leave the label alone.
     */
    private boolean isFirstVisit = true;

    public Dialog dialog;

    /**
     * SkuDetails keyed by SKU id, filled by onSkuDetailsUpdated; requestSubscription looks up the
     * monthly SKU here, and a purchase query asks for the SKU list only while this map is empty.
     */
    HashMap<String, SkuDetails> skuDetailsHashMap = new HashMap<String, SkuDetails>();
    /**
     * Last purchase JSON built for the server in onPurchasedFinished.
     */
    JSONObject subsRequestParams = new JSONObject();
    /**
     * Set once the server stores a purchase or a 70-1 lookup reports serviceUseYn "Y"; passed to
     * BillManager when building the Play Store intent or URL.
     */
    boolean isSubscribeUser = false;



    AdvancedWebView mWebView;

    /**
     * Interface JSON from the promotion lookup (14-7), or null after it fails; the promotion
     * button opens its page only when this is set, and onPageFinished sends it to promotion.html.
     */
    String jsonVO;
    /**
     * One client shared by the main web view and every child window, so the same URL rules apply
     * to both.
     */
    private WebViewClient webViewClient;

    RelativeLayout subscriptionGroup;
    Button btn_subscription_details;
    LinearLayout btn_promotion_group;
    ImageView iv_promotion_giftbox;
    TextView text_promotion_title;
    Button btn_subscription_register;
    TextView btn_subscription_check;
    TextView text_subscription_description;
    private Button btn_service_terms_title;
    TextView btn_member_exit;

    /**
     * When true, onPageFinished clears the keep-screen-on window flag and resets this to false.
     */
    private boolean screenOnMode = false;
    /**
     * Set when the back key closes the screen; onDestroy uses it to tag the destroy event and to
     * choose whether the band connection is dropped.
     */
    private boolean finishByUser = false;

    /**
     * Shared reply path for generic N requests (func_n_true_default and 3-4): a success is turned
     * into a return-true interface JSON for the page, and a failure with a non-empty message opens
     * a popup.
     */
    private final CommandListener commonCommandListener = new CommandListener() {

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(String type, String code, String desc, String params) {
            InterfaceJsonVO interfaceJsonVO;
            // A numeric desc is taken as the request id and then blanked; e.g. desc "1234" gives
            // rid 1234 and desc "", while desc "ok" fails to parse and leaves rid null and desc
            // "ok".
            Long rid = null;
            try {
                rid = Long.parseLong(desc);
                desc = "";
            } catch (NumberFormatException e) {
                // desc is not a request id
            }
            interfaceJsonVO = InterfaceJsonVO.Builder()
                    .setType(type)
                    .setCode(code)
                    .setParams(params)
                    .setReturn(true)
                    .setDesc(desc)
                    .setRequestId(rid)
                    .build();
            callJavascript(interfaceJsonVO);
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onFail(String type, String code, String params,  String msg) {
            // An empty message means a failure is silent.
            if(!"".equals(msg)) openPopup("", msg, null);
        }
    };

    SharedPreferencesControl control = SharedPreferencesControl.shared();

    /**
     * Used together when the withdrawal-done page loads, to cancel and delete every stored alarm.
     */
    private AlarmUtil mAlarmUtil;
    private AlarmStorage mAlarmStorage;



    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_main);

        START_ANIMATION = false;

        mAlarmUtil = new AlarmUtil(this);
        mAlarmStorage = new AlarmStorage(this);

        // mBillingServiceConnected is set in onBillingClientSetupFinished; when it is already true
        // the existing manager is asked for purchases again, otherwise a new manager is built with
        // this activity in both arguments and reports back through the listener methods below.
        try {
            if (mBillingServiceConnected) {
                mBillingManager.queryPurchases();
            } else {
                mBillingManager = new BillManager(this, this);
            }
        }catch (Exception e){
            MPSLog.d(TAG,"Playstore \uacc4\uc815 \uc774\uc0c1..");
        }

        // The loading dialog stays up until setRestoreUI, a failed purchase or a server reply
        // hides it.
        runOnUiThread(()-> showLoadingDialog());

        initializeUI();
    }

    /**
     * Binds the panel views, sends each button click to onBtnClick, fills the HTML texts, sets up
     * the web view, then asks the server for the promotion banner.
     */
    private void initializeUI() {
        subscriptionGroup = findViewById(R.id.subscriptionGroup);

        btn_subscription_details  = findViewById(R.id.btn_subscription_details);
        btn_subscription_details.setOnClickListener(view -> onBtnClick(view));

        btn_promotion_group = findViewById(R.id.btn_promotion_group);
        btn_promotion_group.setOnClickListener(view -> onBtnClick(view));

        iv_promotion_giftbox = findViewById(R.id.iv_promotion_giftbox);
        text_promotion_title = findViewById(R.id.text_promotion_title);
        btn_subscription_register = findViewById(R.id.btn_subscription_register);
        btn_subscription_register.setOnClickListener(view -> onBtnClick(view));

        btn_service_terms_title = findViewById(R.id.btn_service_terms_title);
        btn_service_terms_title.setOnClickListener(view -> onBtnClick(view));

        text_subscription_description = findViewById(R.id.text_subscription_description);
        btn_member_exit = findViewById(R.id.btn_member_exit);
        btn_member_exit.setOnClickListener(view -> onBtnClick(view));
        btn_subscription_check = findViewById(R.id.btn_subscription_check);
        btn_subscription_check.setOnClickListener(view -> onBtnClick(view));

        mWebView = findViewById(R.id.webview);

        setBindUI();
        setWebView();

        // load the promotion banner
        func_n_true_14_7("N","14-7", "false", "", new JSONObject());

    }

    /**
     * Called for the first purchase query only: hides the loading dialog, records the mode in
     * isRequestRestore and picks the register button text, so the label and onBtnClick always
     * agree.
     */
    private void setRestoreUI(boolean isReStore) {
        commonUtils.externalSubscriptLog(">> BILLING @@ ","setRestoreUI isReStore :" + isReStore);

        runOnUiThread(() -> hiddenLoadingDialog());

        isRequestRestore = isReStore;

        if(isReStore){
            btn_subscription_register.setText(getString(R.string.text_subscription_restore_title));
        }else{
            btn_subscription_register.setText(getString(R.string.text_subscription_price));
        }
    }

    /**
     * Renders the four HTML string resources into their views; from API 26 on the mode-taking
     * fromHtml is used, below that the one-argument form.
     */
    private void setBindUI() {

        if (Build.VERSION.SDK_INT >= 26) {

            btn_subscription_check.setText(Html.fromHtml(getString(R.string.text_subscription_check_info),
                    Html.FROM_HTML_MODE_LEGACY));

            text_subscription_description.setText(Html.fromHtml(getString(R.string.text_subscription_description),
                    Html.FROM_HTML_MODE_LEGACY));
            btn_service_terms_title.setText(Html.fromHtml(getString(R.string.text_subscription_terms_android),
                    Html.FROM_HTML_MODE_LEGACY));
            btn_member_exit.setText(Html.fromHtml(getString(R.string.text_subscription_description_withdraw_android),
                    Html.FROM_HTML_MODE_LEGACY));

        } else {
            btn_subscription_check.setText(Html.fromHtml(getString(R.string.text_subscription_check_info)));
            text_subscription_description.setText(Html.fromHtml(getString(R.string.text_subscription_description)));
            btn_service_terms_title.setText(Html.fromHtml(getString(R.string.text_subscription_terms_android)));
            btn_member_exit.setText(Html.fromHtml(getString(R.string.text_subscription_description_withdraw_android)));
        }
    }

    /**
     * Sets up the main web view; onCreateWindow gives each child window the same settings, so a
     * change here is usually needed there too.
     */
    private void setWebView() {

        mWebView = findViewById(R.id.webview);
        // Dropping the cache first makes the first page come from the network.
        mWebView.clearCache(true);
        mWebView.setListener(this, this);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        String appCachePath = this.getApplicationContext().getCacheDir().getAbsolutePath();
        mWebView.getSettings().setAppCachePath(appCachePath);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setSupportZoom(true);                        // define pinch-to-zoom requirements
        mWebView.getSettings().setBuiltInZoomControls(true);                // allow use of built-in zoom controls
        mWebView.getSettings().setDisplayZoomControls(true);                // show the on-screen controls
        mWebView.getSettings().setLoadsImagesAutomatically(true);           // load images automatically
        mWebView.getSettings().setAllowContentAccess(true);                 // enable access to content URIs
        mWebView.getSettings().setAppCacheEnabled(true);                     // flag APP CACHE API to be enabled
        mWebView.getSettings().setTextZoom(100);
        mWebView.getSettings().setSupportMultipleWindows(true);

        mWebView.addHttpHeader("X-Requested-With", "");

        String mAllowedHostname = BaseConstants.APP_HOST.substring(BaseConstants.APP_HOST.lastIndexOf("/") + 1, BaseConstants.APP_HOST.length());

        mWebView.addPermittedHostname(mAllowedHostname);


        webViewClient = new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Checks run in order: any URL with "index." closes the screen through
                // moveToMainPage, one with "withdraw3." clears all alarms and keeps loading, and
                // any other URL must share APP_URL's host or it is stopped and handed to an
                // outside viewer.
                try {
                    if (url.contains("index.")) {
                        moveToMainPage();
                    } else if (url.contains("withdraw3.")) {
                        // withdrawal done: cancel and delete all alarms
                        for (Alarm alarm : mAlarmStorage.getAlarms()) {
                            mAlarmUtil.cancelAlarm(alarm);
                            mAlarmStorage.deleteAlarm(alarm);
                        }
                    } else {
                        // A URL without a host makes getHost return null; the resulting exception
                        // is caught below and only logged.
                        if (!Uri.parse(url).getHost().equals(Uri.parse(BaseConstants.APP_URL).getHost())) {
                            view.stopLoading();
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        }else {
                            super.onPageStarted(view, url, favicon);
                        }
                    }
                } catch (Exception e) {
                    MPSLog.i(e.toString());
                }
            }

            // Asset URLs and URLs on APP_URL's host return false so the web view loads them
            // itself; any other host opens in an outside viewer and true stops the web view from
            // loading it.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("file:///android_asset")) {
                    MPSLog.d("android asset");
                } else if (!Uri.parse(BaseConstants.APP_URL).getHost().equals(Uri.parse(url).getHost())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                return false;
            }

            // A favicon request for a sub-resource is answered from the bundled launcher image as
            // image/png; returning null lets every other request load normally.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                InputStream inputStream;
                if (!request.isForMainFrame() && request.getUrl().getPath().equals("/favicon.ico")) {
                    inputStream = new BufferedInputStream(view.getContext().getResources().openRawResource(R.raw.ic_launcher));

                    return new WebResourceResponse("image/png", null, inputStream);
                }
                return null;
            }
        };

        mWebView.setWebViewClient(webViewClient);

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

                MPSLog.d("setWebChromeClient onCreateWindow");

                String url = view.getHitTestResult().getExtra();
                Context context = view.getContext();

                try {
                    Uri uri = Uri.parse(url);
                    if (!Uri.parse(BaseConstants.APP_URL).getHost().equals(uri.getHost())) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        return false;
                    }
                } catch (Exception e) {
                    MPSLog.d("open uri fail");
                    if( mWebView.childrenWebviewCount() > 0 ) {
                        return false;
                    }
                }

                // The child gets the main view's settings, this chrome client (so its own pop-ups
                // pass the same checks) and the shared webViewClient.
                AdvancedWebView subWebView = new AdvancedWebView(SubscriptionMainActivity.this);

                subWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                subWebView.getSettings().setJavaScriptEnabled(true);
                subWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                subWebView.getSettings().setAllowFileAccess(true);
                subWebView.getSettings().setLoadWithOverviewMode(true);
                subWebView.getSettings().setUseWideViewPort(true);
                String appCachePath = SubscriptionMainActivity.this.getApplicationContext().getCacheDir().getAbsolutePath();
                subWebView.getSettings().setAppCachePath(appCachePath);
                subWebView.getSettings().setAllowFileAccess(true);
                subWebView.getSettings().setAppCacheEnabled(true);
                subWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                subWebView.getSettings().setDomStorageEnabled(true);
                subWebView.getSettings().setSupportZoom(true);                        // define pinch-to-zoom requirements
                subWebView.getSettings().setBuiltInZoomControls(true);                // allow use of built-in zoom controls
                subWebView.getSettings().setDisplayZoomControls(true);                // show the on-screen controls
                subWebView.getSettings().setLoadsImagesAutomatically(true);           // load images automatically
                subWebView.getSettings().setAllowContentAccess(true);                 // enable access to content URIs
                subWebView.getSettings().setAppCacheEnabled(true);                    // flag APP CACHE API to be enabled
                subWebView.getSettings().setTextZoom(100);
                subWebView.getSettings().setSupportMultipleWindows(true);

                subWebView.setWebChromeClient(this);
                subWebView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                subWebView.setVisibility(View.VISIBLE);
                subWebView.setWebViewClient(webViewClient);
                subWebView.bringToFront();
                // Registering the child lets callJavascript, onResume and onPageFinished reach it
                // through the main view.
                mWebView.addChildWebview(subWebView);

                // Handing the child to the transport and sending the message completes the window
                // request; returning true tells the web view a window was created.
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(subWebView);
                resultMsg.sendToTarget();

                return true;
            }

            @Override
            public void onCloseWindow(WebView window) {
                MPSLog.d("onPageFinished ?????? 2 " + window.getUrl() );
                window.setWebChromeClient(null);
                window.setVisibility(View.GONE);
                mWebView.removeChildWebview(window);
            }
        });
    }

    @Override
    protected void onPause(){
        super.onPause();
        MPSLog.d("onPause");
    }

    /**
     * Releases the web view and the billing connection; when the user closed the screen and
     * auto-login is off, the band is disconnected as well.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        MPSLog.d("onDestroy");
        if( mWebView!= null ) {
            mWebView.onDestroy();
        }

        if( mBillingManager != null ) {
            mBillingManager.EndConnected();
        }
        CommonEvent event = new CommonEvent();

        if(finishByUser) {
            event.setData("EVENT_DESTROY_BY_USER");
            boolean autoLogin = mShared.getPreferences("SPC_MEMBER_AUTOLOGIN", false);
            if(!autoLogin) {
                MPSLog.d(BAND_CONNECT_TAG, "onDestroy() => autoLogin: " + autoLogin);
                mBandUtils.disconnect();
            }
        }
        else {
            event.setData("EVENT_DESTROY_BY_SYSTEM");
        }

        if(finishByUser) {
            event.setData("EVENT_DESTROY_BY_USER");
            boolean autoLogin = mShared.getPreferences("SPC_MEMBER_AUTOLOGIN", false);
            if(!autoLogin) {
                MPSLog.d(BAND_CONNECT_TAG, "onDestroy() => autoLogin: " + autoLogin);
                mBandUtils.disconnect();
            }
        }
        else {
            event.setData("EVENT_DESTROY_BY_SYSTEM");
        }
    }

    @Override
    protected void onResume() {
        // Resumes the web view and calls clearEmptyClhildren on it each time the screen returns.
        super.onResume();
        mWebView.onResume();

        mWebView.clearEmptyClhildren();
    }


    @Override
    public void onBillingClientSetupFinished(final BillingResult billingResult, final boolean executePendingPurchases) {

        commonUtils.externalSubscriptLog(TAG,"@@ 1 \uad6c\ub3c5 \uc14b\uc5c5 " + executePendingPurchases
                + " billingResult " +billingResult);

        BillingConstants.ResultBilling resultBilling = BillingConstants.getResponseCodeName(billingResult.getResponseCode());
        commonUtils.externalSubscriptLog(TAG, resultBilling.getName());

        mBillingServiceConnected = executePendingPurchases;

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            mBillingManager.queryPurchases();
        }
    }


    @Override
    public void onPurchasedFinished(){

        if(purchasedProductUntillAcknowldgment != null) {
            List<Purchase> lstPurchases_Acknowledgemented = new ArrayList<>();
            lstPurchases_Acknowledgemented.add(purchasedProductUntillAcknowldgment);
            logAcknowledgementStatus(lstPurchases_Acknowledgemented);

            writeSubscribeServiceInfo(purchasedProductUntillAcknowldgment);

            subsRequestParams = makeSubscriptionJsonData(purchasedProductUntillAcknowldgment);

            commonUtils.externalSubscriptLog(TAG,"@@ 4 \uad6c\ub3c5 \uc644\ub8cc (onPurchasedFinished) 70-2 \ud638\ucd9c");

            func_n_true_70_2("N", SUBSCRIPTIONS_RENEW, null, "\uc2e0\uaddc\ub4f1\ub85d", subsRequestParams);

        }else {
            commonUtils.externalSubscriptLog(TAG,"@@ 4 \uad6c\ub3c5 \uc644\ub8cc (onPurchasedFinished) \u314e\u314f\uc9c0\ub9cc purchased null");
        }

        fb.setPurchase(purchasedProductUntillAcknowldgment);

    }


    @Override
    public void onPurchasesUpdated(@NonNull List<Purchase> purchases, final int command, int responseCode) {

        BillingConstants.ResultBilling resultBilling = BillingConstants.getResponseCodeName(responseCode);

        for (Purchase purchase : purchases) {

            commonUtils.externalSubscriptLog(TAG,"@@ onPurchasesUpdated getSignature : " + purchase.getSignature());
            commonUtils.externalSubscriptLog(TAG,"@@ onPurchasesUpdated originalJson : " + purchase.getOriginalJson());
            commonUtils.externalSubscriptLog(">> BILLING @@ ","@@ onPurchasesUpdated \uad6c\ub9e4 \uc0c1\ud0dc : [" + (purchase.getPurchaseState()) + "] :: "
                    + getPurchaseStateName(purchase.getPurchaseState()));
        }

        isBillingServiceUnavailable = false;

        // 33: billing manager initialized, 34: purchases queried, 37: purchases updated
        switch (command) {

            case 33:
                commonUtils.externalSubscriptLog(TAG,"@@ 2 \uad6c\ub3c5 \uc751\ub2f5 (onPurchasesUpdated) : BILLING_MANAGER_INITIALIZED");
                break;
            case 37:
                if( purchases == null ) {
                    responseCode = BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE;
                }
                // A non-OK response ends the purchase attempt here, so the loading dialog is
                // hidden before any popup.
                if ( responseCode != BillingClient.BillingResponseCode.OK) {
                    hiddenLoadingDialog();
                }

                // Cases that return show one popup; SERVICE_TIMEOUT, SERVICE_DISCONNECTED and
                // SERVICE_UNAVAILABLE break out and also reach the Play Store popup after the
                // switch.
                switch(responseCode){
                    case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:

                    case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                        // The second button dismisses and clicks register again, which restarts
                        // the purchase attempt from onBtnClick.
                        openPopup("", getString(R.string.text_subscription_billing_network_service_unavailable)
                                , (view)->mCustomPopup.dismiss()
                                , (view)->{
                                    mCustomPopup.dismiss();
                                    btn_subscription_register.callOnClick();
                                },getString(R.string.text_common_button_ok)
                                , getString(R.string.text_common_try_again)
                        );
                        break;
                    case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                        openPopup("", getString(R.string.text_subscription_billing_unavailable),null);
                        return;
                    case BillingClient.BillingResponseCode.OK:
                        // Only the first purchase is read: PURCHASED keeps it for
                        // onPurchasedFinished, while PENDING and UNSPECIFIED_STATE are only
                        // logged; the loading dialog stays up because the flow is still running.
                        if (purchases != null && purchases.size() >= 1) {

                            commonUtils.externalSubscriptLog(TAG,"@@ >> \uad6c\ub3c5 \uc751\ub2f5 (onPurchasesUpdated) :" +
                                    " BILLING_MANAGER_PURCHASES_UPDATED ::" + responseCode + " :: " +
                                    BillingConstants.getResponseCodeName(responseCode).getName());

                            if (purchases.size() > 0) {
                                int purchaseState = purchases.get(0).getPurchaseState();
                                if( purchaseState == Purchase.PurchaseState.PURCHASED ) {
                                    commonUtils.externalSubscriptLog(TAG,"@@ >> \uad6c\ub3c5 \uc751\ub2f5 (onPurchasesUpdated) :" +
                                            " PURCHASED \uad6c\ub9e4 \uc131\uacf5 ");
                                    logAcknowledgementStatus(purchases);

                                    purchasedProductUntillAcknowldgment = purchases.get(0);
                                }
                                else if ( purchaseState == Purchase.PurchaseState.UNSPECIFIED_STATE ) {
                                    commonUtils.externalSubscriptLog(TAG,"@@ >> \uad6c\ub3c5 \uc751\ub2f5 (onPurchasesUpdated) :" +
                                            " UNSPECIFIED_STATE :: Purchase with unknown state.");
                                }
                                else if ( purchaseState == Purchase.PurchaseState.PENDING ) {
                                    commonUtils.externalSubscriptLog(TAG,"@@ >> \uad6c\ub3c5 \uc751\ub2f5 (onPurchasesUpdated) :" +
                                            " PENDING :: Purchase is waiting for payment completion.");
                                }
                            }

                        }else {
                            commonUtils.externalSubscriptLog(TAG, "@@ >> \uad6c\ub3c5 \uc751\ub2f5 (onPurchasesUpdated) :" +
                                            " \uc678\ubd80\uc5d0\uc11c \uacb0\uc81c\uc815\ubcf4 \uc5c5\ub370\uc774\ud2b8 ");
                        }
                        return;
                    case BillingClient.BillingResponseCode.USER_CANCELED:
                        openPopup("", getString(R.string.text_subscription_billing_user_cancel)
                                , (view)->mCustomPopup.dismiss()
                                , (view)->{
                                    mCustomPopup.dismiss();
                                    btn_subscription_register.callOnClick();
                                },getString(R.string.text_common_button_ok)
                                , getString(R.string.text_common_try_again)
                        );
                        return;

                    case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                        break;

                    // The flag set here makes requestSubscription show a popup instead of starting
                    // another purchase.
                    case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                        isBillingServiceUnavailable = true;
                        openPopup("", getString(R.string.text_subscription_billing_unavailable), null);
                        return;

                    case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                    case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                        openPopup("", getString(R.string.text_subscription_item_unavailable), null);
                        return;

                    case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                        openPopup("", getString(R.string.text_subscription_billing_developer_error), null);

                    case BillingClient.BillingResponseCode.ERROR:
                        openPopup("", getString(R.string.text_subscription_billing_error), null);
                        return;

                    case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                        openPopup("", getString(R.string.text_subscription_billing_item_already_owned), null);
                        return;

                    default:
                        return;
                }

                // Reached after the break cases; its second button clicks the check button, which
                // opens the Play Store through BillManager.
                openPopup("", getString(R.string.text_subscription_billing_inquire_playstore), (view) -> {
                            mCustomPopup.dismiss();
                        }
                        , (view) -> {
                            mCustomPopup.dismiss();
                            btn_subscription_check.callOnClick();
                        }, getString(R.string.text_common_button_ok)
                        , getString(R.string.text_common_button_resubscribe)
                );
                break;
            case 34:
                commonUtils.externalSubscriptLog(TAG,"@@ 2 \uad6c\ub3c5 \uc751\ub2f5 (onPurchasesUpdated) : BILLING_MANAGER_QUERYS_PURCHASES");

                // SKU details are fetched once; after onSkuDetailsUpdated fills the map, later
                // queries skip this request.
                if (skuDetailsHashMap.size() < 1) {
                    mBillingManager.getSkuDetailList("subs");
                }
                if (responseCode == BillingClient.BillingResponseCode.OK) {

                    int purchaseHistorySize = purchases.size();

                    // E.g. a first query with one purchase sets the restore label and a first
                    // query with none sets the price label; both hide the loading dialog.
                    if( isFirstVisit ) {
                        if( purchaseHistorySize > 0) {
                            setRestoreUI(true);
                        }else{
                            setRestoreUI(false);
                        }

                        isFirstVisit = false;
                    }

                    // Only the first purchase from the query is stored for later use.
                    if (purchases.size() > 0) {
                        commonUtils.externalSubscriptLog(TAG, "@@ PlayStore \uad6c\ub9e4 ID : "
                                + purchases.get(0).getOrderId() + "\uc800\uc7a5");

                        writeSubscribeServiceInfo(purchases.get(0));
                    }
                }
                break;
        }
    }

    @Override
    public void onSkuDetailsUpdated(@NonNull List<SkuDetails> skuDetailsList, final int command, final int responseCode) {

        commonUtils.externalSubscriptLog(TAG,"@@ \uad6c\uc785 \uac00\ub2a5\ud55c \uc0c1\ud488 \ubaa9\ub85d :  BILLING_MANAGER_QUERYS_SKUDETAILS " +  skuDetailsList );

        String subscriptionPriceData = "-";
        String subscriptionPeriod = "\uc6d4";

        for (SkuDetails skuDetails : skuDetailsList) {

            String sku = skuDetails.getSku();
            skuDetailsHashMap.put(sku, skuDetails);
            writeSkuDetailsInfo(skuDetails);
            subscriptionPriceData = skuDetails.getPrice();
            subscriptionPeriod = skuDetails.getSubscriptionPeriod();

            commonUtils.externalSubscriptLog(TAG,"\uad6c\uc785 \uac00\ub2a5\ud55c \uc0c1\ud488 key : " + sku
                    + ", price :" + subscriptionPriceData
                    + ", period " + subscriptionPeriod);
        }

        String subscriptionPriceInfo = subscriptionPriceData+"/"+ getSubscriptionPeriodName(subscriptionPeriod);
    }

    public void updateUI(String str,TextView textView) {
        commonUtils.externalSubscriptLog(TAG, "Updating the UI. Thread: " + str);

        textView.setText(str);
    }

    /**
     * Shows a popup instead of purchasing when billing was reported unavailable; its button
     * dismisses and opens the Play Store. Otherwise the SKU details for subsKey start the purchase
     * flow with oldSubs as the prior subscription, and a key not yet in the map passes null
     * details on.
     */
    private void requestSubscription(String subsKey, Purchase oldSubs) {

        commonUtils.externalSubscriptLog(TAG,"@@ 3 \uad6c\ub3c5 \ud558\uae30 \uc694\uccad : " + subsKey);

        String subscribeOrderId = SharedPreferencesControl.shared().getPreferences(DataShareUtils.getSpcMemberUniqueKey("subscripbe_orderId"));
        String purchasedOrderId = SharedPreferencesControl.shared().getPreferences(DataShareUtils.getSpcMemberUniqueKey("purchased_orderid"));

        if( isBillingServiceUnavailable ) {
            openPopup("", getString(R.string.text_subscription_billing_unavailable)
                    , (view)-> {
                        mCustomPopup.dismiss();
                        btn_subscription_check.callOnClick();
                    });

            return;
        }

        SkuDetails skuDetails = skuDetailsHashMap.get(subsKey);

        mBillingManager.initiatePurchaseFlow(null,skuDetails,oldSubs);
    }

    /**
     * Counts acknowledged and unacknowledged purchases for the log; e.g. three purchases with one
     * acknowledged log acknowledged=1 unacknowledged=2.
     */
    private void logAcknowledgementStatus(@NonNull List<Purchase> list) {
        int ack_yes = 0;
        int ack_no = 0;
        for (Purchase purchase : list) {
            if (purchase.isAcknowledged()) {
                ack_yes++;
            } else {
                ack_no++;
            }
        }
        Log.d(TAG, "@@ logAcknowledgementStatus: acknowledged=" + ack_yes +
                " unacknowledged=" + ack_no);
    }


    /**
     * Builds a "name :: description" label for a purchase state; e.g. PURCHASED gives "PURCHASED
     * :: Purchase is completed.", and a state not listed gives "- :: -".
     */
    private String getPurchaseStateName(int purchasedState) {

        String purchasedStateName = "-";
        String purchasedStateDesc = "-";

        switch (purchasedState) {

            case Purchase.PurchaseState.UNSPECIFIED_STATE :
                purchasedStateName = "UNSPECIFIED_STATE";
                purchasedStateDesc = "Purchase with unknown state";
                break;
            case Purchase.PurchaseState.PENDING :
            case 4 :
                purchasedStateName = "PENDING";
                purchasedStateDesc = "Purchase is waiting for payment completion.";
                break;
            case Purchase.PurchaseState.PURCHASED :
                purchasedStateName = "PURCHASED";
                purchasedStateDesc = "Purchase is completed.";
                break;
        }

        return purchasedStateName +  " :: " + purchasedStateDesc;
    }


    private void onBtnClick( View v ) {
        switch (v.getId()) {
            // Shows the loading dialog, then reads the purchase stored on the device. In restore
            // mode with a stored purchase a popup asks first: its first button goes to the login
            // page (result 93), its second sends the stored purchase as 70-2 with code N704. In
            // every other case a new monthly purchase starts, with the stored purchase, possibly
            // null, as the old subscription.
            case R.id.btn_subscription_register:

                showLoadingDialog();

                Purchase oldSubs = readPurchasedInfoByPlayStore();

                if( oldSubs != null && isRequestRestore ) {
                    openPopup("", getString(R.string.text_subscription_restore_message)
                            , (view)->{
                                mCustomPopup.dismiss();
                                moveToLoginPage();
                            }
                            , (view)-> {
                                if( oldSubs != null ) {
                                    func_n_true_70_2("N", SUBSCRIPTIONS_RENEW_BY_ITEM_ALREADY_OWNED, null
                                            , "\uad6c\ub3c5 \uac31\uc2e0 ITEM_ALREADY_OWNED", makeSubscriptionJsonData(oldSubs));
                                    mCustomPopup.dismiss();
                                }
                            },getString(R.string.text_subscription_button_cancel_restore)
                            , getString(R.string.text_subscription_button_restore));
                }else {
                    requestSubscription(BillingConstants.SKU_ID_MONTHLY, oldSubs);
                }
                break;
            case R.id.btn_subscription_details:
                // The cache is cleared so the detail page is fetched fresh; onPageFinished then
                // swaps the panel for the web view.
                mWebView.clearCache(true);
                mWebView.loadUrl(BaseConstants.APP_URL + "/html/subscribe-detail.html", false);
                break;

            case R.id.btn_service_terms_title:
                commonUtils.externalSubscriptLog(TAG,getString(R.string.text_subscription_terms_android));

                mWebView.loadUrl(BaseConstants.APP_URL + "/html/subscribe-join.html", false);
                break;

            case R.id.btn_member_exit:
                commonUtils.externalSubscriptLog(TAG,getString(R.string.text_subscription_description_withdraw_android));
                mWebView.loadUrl(BaseConstants.APP_URL + "/html/subscribe-withdraw.html", false);
                break;

            case R.id.btn_promotion_group:

                // Opens the promotion page only after a successful 14-7 lookup, since
                // onPageFinished hands jsonVO to that page.
                if ( jsonVO !=null ){
                    commonUtils.externalSubscriptLog(TAG,getString(R.string.text_subscription_promotion));
                    mWebView.loadUrl(BaseConstants.APP_URL + "/html/promotion.html", false);
                }
                break;

            case R.id.btn_subscription_check:
                Intent intent = mBillingManager.goToPlayStore(isSubscribeUser);
                startActivity(intent);
                break;

            default:
        }
    }

    /**
     * Maps a subscription period to its word: P1M and P1Y each give a fixed word, and any other
     * value, e.g. P3M, gives an empty string.
     */
    private String getSubscriptionPeriodName(String subscriptionPeriod) {

        String periodName = "";

        switch (subscriptionPeriod) {
            case "P1M" :
                periodName = "\uc6d4";
                break;
            case "P1Y" :
                periodName = "\ub144";
                break;

        }
        return  periodName;
    }

    /**
     * Rebuilds a Purchase from the JSON and signature stored under member-specific keys; null when
     * either value is empty or the JSON cannot be parsed.
     */
    private Purchase readPurchasedInfoByPlayStore() {

        Purchase purchase;

        String originalJson = SharedPreferencesControl.shared().getPreferences(DataShareUtils.getSpcMemberUniqueKey("purchased_original_json"));
        String signature = SharedPreferencesControl.shared().getPreferences(DataShareUtils.getSpcMemberUniqueKey("purchased_signature"));

        commonUtils.externalSubscriptLog(TAG,"\uc800\uc7a5\ub41c \uad6c\ub3c5 \ub370\uc774\ud130 readPurchasedInfoByPlayStore : "
                + originalJson + " signature : " + signature);

        if( "".equalsIgnoreCase(originalJson) ||
                "".equalsIgnoreCase(signature)){

            return null;
        }

        try {
            purchase = new Purchase(originalJson, signature);
        } catch (JSONException e) {
            purchase = null;
            e.printStackTrace();
        }

        return purchase;
    }

    private void writePurchasedInfo(Purchase purchase) {

    }


    private void writeSkuDetailsInfo(SkuDetails skuDetails) {
        String originalJson = skuDetails.getOriginalJson();
        commonUtils.externalSubscriptLog(TAG,originalJson);
    }

    @Override
    public void onPageFinished(String url) {

        MPSLog.d("----------------------> onPageFinished url: " + mWebView.getUrl());

        if (screenOnMode) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            screenOnMode = false;
        }

        changeMessageView(mWebView);

        if (url.endsWith("withdraw3.html")) {
        }
        else if (url.contains("/html/main.")) {
            // After a 1000 ms delay a fixed 27-13 N request goes through onRequest as though the
            // page had sent it, so it meets the same duplicate check and dispatch.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    String jsonStr = "{\"type\":\"N\", \"code\":\"27-13\", \"params\":{}, \"return\":\"true\", \"desc\":\" \"}";
                    onRequest(jsonStr);
                }
            }, 1000);
        } else if(url.endsWith("promotion.html")){
            // Passes the promotion data to the page; jsonVO is non-null here because the promotion
            // button only opens this page when it is set.
            callJavascript(jsonVO);
        }

        // fade the web view in
        if (View.GONE == mWebView.getVisibility()) {
            mWebView.setVisibility(View.VISIBLE);

            mWebView.setAlpha(0);
            // The listener is removed when the fade ends so it does not fire on later animations
            // of the view.
            mWebView.animate().setDuration(1000).alpha(1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mWebView.animate().setListener(null);
                }
            });
        }

        // keep an open popup window in front of the main page
        MPSLog.d("------>>>> onPageFinished mWebView.childrenWebviewCount: " + mWebView.childrenWebviewCount());
        // When the main page reloads under an open child, the child whose URL matches popup.html
        // is raised again unless it has focus.
        if( mWebView.childrenWebviewCount() > 0 && mWebView.getUrl().contains("/html/main.html")) {
            MPSLog.d("------>>>> onPageFinished 2");
            String popUrl = "popup.html";

            AdvancedWebView webView = mWebView.getChildWebView(popUrl);
            if( webView != null ) {
                MPSLog.d("------>>>> onPageFinished found child: " + webView.getUrl());
                if( !webView.isFocused() ) {
                    MPSLog.d("------>>>> onPageFinished 3");
                    webView.bringToFront();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {

        MPSLog.d("----------->> Subs.onBackPressed " + mWebView.canGoBack());

        String purl = mWebView.getUrl();

        switch (mWebView.getVisibility()) {
            case View.GONE:
                if( !processBackToFinishApp() ) {
                    ActivityCompat.finishAffinity(this);
                    System.exit(0);
                    finishByUser = true;
                }
                break;
            case View.INVISIBLE:
                break;
            case View.VISIBLE:
                if (purl.contains("/html/subscribe-detail.html") ||
                        purl.contains("/html/subscribe-join.html") ||
                        purl.contains("/html/subscribe-withdraw.html") ||
                        purl.contains("/html/promotion.html")
                        ) {
                    mWebView.clearHistory();
                    mWebView.setVisibility(View.GONE);
                    subscriptionGroup.setVisibility(View.VISIBLE);
                } else if(purl.contains("html/main.") || purl.contains("subscribe.html")){
                    if( !processBackToFinishApp() ) {
                        finish();
                        finishByUser  = true;
                    }
                    else {
                        if( purl.contains("withdraw3.") ) {
                            moveToLandingPage();
                        }
                        else if( purl.contains("index")) {
                            finish();
                        }
                    }
                } else if (purl.contains("withdraw2.")){
                    mWebView.goBack();
                }
                break;
        }
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        commonUtils.externalSubscriptLog(TAG,"onPageError : " +description + " > " + failingUrl);
    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

    }

    @Deprecated
    @Override
    public void onExternalPageRequest(String url) {

    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {

    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse response) {

    }

    @Override
    public boolean onRequest(String jsonStr) {
        final JSONObject jsonObj;

        MPSLog.d("request from javascript: ----------> " + jsonStr);

        try {
            if (jsonStr.equals(mBeforeReceivedJson)) {
                long now = System.currentTimeMillis();
                long timeGap = now - mBeforeReceivedTime;

                if (timeGap < JAVASCRIPT_INTERVAL_TIME) {
                    MPSLog.d("\uc790\ubc14\uc2a4\ud06c\ub9bd\ud2b8 \uc911\ucca9 \uc774\ubca4\ud2b8 \ubc84\ub9ac\uae30");
                    MPSLog.d("before : ----------> " + mBeforeReceivedTime);
                    MPSLog.d("now    : ----------> " + now);
                    return false;
                }
            }

            // Time and text are recorded before parsing, so a malformed request that repeats
            // quickly is dropped as well.
            mBeforeReceivedTime = System.currentTimeMillis();
            mBeforeReceivedJson = jsonStr;

            jsonObj = new JSONObject(jsonStr);

            String command = jsonObj.getString("type");
            String code = jsonObj.getString("code");
            String returnCallback = jsonObj.getString("return");
            String desc = jsonObj.getString("desc");
            JSONObject params;
            try {
                params = jsonObj.getJSONObject("params");
            } catch( Exception ex ) {
                MPSLog.i("onRequest : " + ex.getMessage());
                params = new JSONObject();
            }
            String requestId = null;
            try {
                requestId = jsonObj.getString("requestId");
            } catch( Exception ex ) {
                // requestId is optional
            }

            if ("N".equals(command)) {
                // An N request with a request id goes to the generic handler with the page's
                // method and path fields; one without is routed by code. N requests whose return
                // is not "true" do nothing.
                if ("true".equals(returnCallback)) {
                    if (mConnection.isConnectingToInternet()) {
                        if (requestId != null) {
                            return func_n_true_default(jsonObj.getString("method"), jsonObj.getString("path"), code, returnCallback, desc, params, requestId);
                        } else {
                            return processNtypeRequest(command, code, returnCallback, desc, params);
                        }
                    } else {
                        openInternetFailedPopup(null);
                        return false;
                    }
                }

            } else if ("S".equals(command)) {
                 // An S request with a request id goes to func_s_true_default whatever its return
                 // value; without one, only C700 with a return other than "true" has a handler.
                 if (requestId != null) {
                    return func_s_true_default(code, returnCallback, desc, params, requestId);
                } else if ("true".equals(returnCallback)) {
                    switch (code) {
                    }
                } else {
                    switch (code) {
                        case "C700":
                            return func_s_false_c700(command, code, returnCallback, desc, params);

                        default:
                            return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Maps each N code to its handler; an unknown code, e.g. 27-13, returns false and sends
     * nothing.
     */
    protected boolean processNtypeRequest(String command, String code, String returnCallback, String desc, JSONObject params) {
        boolean ret = false;
        switch( code ) {
            case "2-11":
                ret = func_n_true_2_11(command, code, returnCallback, desc, params);
                break;
            case "14-7":
                ret = func_n_true_14_7(command, code, returnCallback, desc, params);
                break;
            case "70-1":
                ret = func_n_true_70_1(command, code, returnCallback, desc, params);
                break;
            case "3-4":
                ret = func_n_true_3_4(command, code, returnCallback, desc, params);
                break;
            default:
                ret = false;
        }
        return ret;
    }

    /**
     * Asks the server to drop the member. On success the reply JSON is built first, then all
     * Bluetooth devices are disconnected and local device and user data deleted, and only then is
     * the page answered; if the JSON cannot be built the local cleanup still runs but the page
     * gets no answer.
     */
    private boolean func_n_true_2_11(final String command, final String code, final String returnCallback, final String desc, final JSONObject params) {
        new ControlCommand(this, new CommandListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                String javascriptMethodStr = null;
                try {
                    javascriptMethodStr = buildInterfaceJson(type, code, params, desc);
                } catch (JSONException e) {
                    MPSLog.i("func_n_true_2_11 : " + e.getMessage());
                }
                SubscriptionMainActivity.this.disconnectAllBluetoothDevice();

                SubscriptionMainActivity.this.deleteLocalBluetoothDeviceInfo();
                SubscriptionMainActivity.this.deleteLocalUserInfo();
                if (javascriptMethodStr != null) {
                    SubscriptionMainActivity.this.callJavascript(javascriptMethodStr);
                }
            }

            @Override
            public void onFail(String type, String params, String status, String msg) {
                if(!"".equals(msg)) openPopup("", msg, null);
            }

            @Override
            public void onFinish() {
            }

        }).requestMemberDropUser(command, code, desc, params);
        return true;
    }

    /**
     * Loads the promotion banner: with no banner image URL the title text and gift icon are shown;
     * otherwise Glide loads API_HOST plus the image path, and when it is ready the icon and title
     * are hidden and the image becomes the promotion button's background.
     */
    private boolean func_n_true_14_7(final String command, final String code, final String returnCallback, final String desc, final JSONObject params) {
        new ControlCommand(this, new CommandListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String type, String code, String desc, String body) {
                try {
                    // The inner catch keeps a malformed body from stopping jsonVO being set, so
                    // the promotion button works even when the banner could not be read.
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        JSONObject jsonObject1 = jsonObject.getJSONObject("body");

                        String noticeTitle = jsonObject1.getString("noticeTitle");
                        String noticeContents = jsonObject1.getString("noticeContents");
                        String bannerImg = jsonObject1.getString("bannerImgUrl");

                        if (bannerImg.isEmpty()) {
                            text_promotion_title.setText(noticeTitle);
                            text_promotion_title.setVisibility(View.VISIBLE);
                            iv_promotion_giftbox.setVisibility(View.VISIBLE);
                        } else {
                            // a fresh signature makes every load fetch the banner again
                            RequestOptions requestOptions = new RequestOptions();
                            requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
                            requestOptions.skipMemoryCache(false);
                            requestOptions.signature(new ObjectKey(System.currentTimeMillis()));

                            // The image URL is API_HOST with the server's relative path appended;
                            // a failed load shows the error drawable given here.
                            RequestBuilder<Drawable> glide = (RequestBuilder<Drawable>) Glide.with(SubscriptionMainActivity.this)
                                    .load(BaseConstants.API_HOST + bannerImg)
                                    .apply(requestOptions)
                                    .error(R.drawable.btn_promotion_back);

                            glide.into(new CustomTarget<Drawable>() {
                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    text_promotion_title.setVisibility(View.GONE);
                                    iv_promotion_giftbox.setVisibility(View.GONE);
                                    btn_promotion_group.setBackground(resource);
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }
                            });
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    jsonVO = buildInterfaceJson(type, code, body, desc);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFail(String type, String params, String status, String msg) {
                // After a failure the promotion button opens nothing, and the icon shows the
                // no-promotion image.
                jsonVO = null;
                iv_promotion_giftbox.setImageResource(R.drawable.img_none_promotion);
                text_promotion_title.setVisibility(View.VISIBLE);
                iv_promotion_giftbox.setVisibility(View.VISIBLE);
            }
        }).requestEventSubscriptionView(command, code, desc, params);
        return true;
    }

    /**
     * Sends a purchase to the server. Success marks the user as a subscriber, deletes the stored
     * purchase info and opens the done screen. On failure the loading dialog is hidden: 403 and
     * 409 show a popup whose button deletes the stored info and goes to login, 500 goes to login
     * keeping the stored info, and any other status shows nothing.
     */
    private boolean func_n_true_70_2(final String command, final String code, final String returnCallback, final String desc, final JSONObject params) {

        commonUtils.externalSubscriptLog(TAG,"\uad6c\ub3c5 \uc11c\ubc84 \uc800\uc7a5  : " + code + " desc " + desc);

        new ControlCommand(this, new CommandListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String type, String code, String desc, String params) {
                try {

                    commonUtils.externalSubscriptLog(TAG,"@@ 5 \uad6c\ub3c5 \uc11c\ubc84 \uc800\uc7a5 \uc644\ub8cc (200) : " + code + " desc " + desc);

                    isSubscribeUser=true;

                    printSubscribeServiceInfo(code, params);

                    deleteSubscribeServiceInfo();

                    moveToSubscriptionDonePage();


                } catch(NumberFormatException e) {

                }
            }
            @Override
            public void onFinish() {

            }
            @Override
            public void onFail(String type, String params, String status, String msg) {

                hiddenLoadingDialog();

                commonUtils.externalSubscriptLog(TAG,"@@ 5-1 \uad6c\ub3c5 \uc11c\ubc84 \uc800\uc7a5 \uc2e4\ud328 (" + status + ") : " + params);

                switch ( status ) {
                    case "403":
                        // The Google Play name string fills the format placeholder of the
                        // already-owned message.
                        String message = String.format(getString(R.string.text_subscription_message_subscribe_already_owned)
                                , getString(R.string.text_subscription_google_play));

                        openPopup("", message, (view)->{
                                mCustomPopup.dismiss();
                                deleteSubscribeServiceInfo();
                                moveToLoginPage();
                        } );
                        break;
                    case "409":
                        openPopup("", getString(R.string.text_subscription_item_already_owned)
                                , (view)->{
                                    mCustomPopup.dismiss();
                                    deleteSubscribeServiceInfo();
                                    moveToLoginPage();
                                });
                        break;
                    case "500":
                        openPopup("", getString(R.string.text_subscription_network_connection_fail)
                            , (view)-> {
                            mCustomPopup.dismiss();
                            moveToLoginPage();
                        });
                        break;
                    default:
                }
            }

        }).requestInsertPurchasedSubscriptions(command, code, desc, params);

        return true;
    }

    /**
     * FLAG_ACTIVITY_FORWARD_RESULT gives the done activity this activity's result target, so its
     * result goes to this screen's caller once this screen finishes.
     */
    private void moveToSubscriptionDonePage() {

        hiddenLoadingDialog();


        commonUtils.externalSubscriptLog(TAG,"@@ 6 \uad6c\ub3c5 \uc644\ub8cc \ud398\uc774\uc9c0 \uc774\ub3d9");

        Intent intent = new Intent();

        intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        intent.setClass(getApplicationContext(), SubscriptionDoneActivity.class);

        startActivity(intent);

        finish();
    }

    /**
     * moveToMainPage, moveToLoginPage and moveToLandingPage differ only in the result code (91,
     * 93, 92) given to the caller before finishing; the login route also sets an exit animation.
     */
    private void moveToMainPage() {

        commonUtils.externalSubscriptLog(TAG, "  \uba54\uc778 \ud398\uc774\uc9c0 \uc774\ub3d9 ");
        setResult(91);
        finish();
    }

    public void moveToLoginPage() {

        commonUtils.externalSubscriptLog(TAG,"\ub85c\uadf8\uc778 \ud398\uc774\uc9c0 \uc774\ub3d9 ");

        setResult(93);
        finish();


        // Called after finish, this sets the animation used as this screen closes.
        overridePendingTransition(R.anim.anim_fade_out, R.anim.anim_slide_out_right);
    }

    public void moveToLandingPage() {
        commonUtils.externalSubscriptLog(TAG,"\ub79c\ub529 \ud398\uc774\uc9c0 \uc774\ub3d9 ");
        setResult(92);
        finish();
    }

    /**
     * Looks up the user's subscription state. The body goes back to the page with playStoreUrl
     * added and the caller's return value. The same params are then read again with Gson:
     * serviceUseYn "Y" marks a subscriber, and a non-empty info message is shown with the code
     * appended, e.g. "message(70-1)".
     */
    private boolean func_n_true_70_1(final String command, final String code, final String returnCallback, final String desc, final JSONObject jsonParams) {
        new ControlCommand(this, new CommandListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(final String type, final String code, String desc, final String params) {
                MPSLog.d("{\"type\":\"S\", \"code\":\"" + code + "\", \"params\":" + params + ", \"return\":\"false\", \"desc\":\"" + desc + "\"}");

                printSubscribeServiceInfo(code, params);

                try {
                    // A parse failure here is only logged, so the page gets no answer but the Gson
                    // reads below still run.
                    JSONObject object = (JSONObject) new JSONObject(params).get("body");
                    object.put("playStoreUrl", mBillingManager.getPlayStoreUrl(isSubscribeUser));
                    InterfaceJsonVO interfaceJsonVO = InterfaceJsonVO.Builder()
                            .setType(type)
                            .setCode(code)
                            .setParams(object)
                            .setReturn(returnCallback)
                            .setDesc(desc)
                            .build();
                    callJavascript(interfaceJsonVO);

                } catch (Exception e) {
                    commonUtils.externalSubscriptLog(TAG,"70-1 \uc0ac\uc6a9\uc790 \uad6c\ub3c5 \uc0c1\ud0dc \uc870\ud68c \ud30c\uc2f1\uc624\ub958 : \n" + e.toString());
                }

                JsonElement jelement = new JsonParser().parse(params);
                JsonObject  jobject = jelement.getAsJsonObject();
                JsonElement body = jobject.get("body");
                String serviceUseYn = body.getAsJsonObject().get("serviceUseYn").getAsString();
                String infoMsg = body.getAsJsonObject().get("infocommonUtilsent").getAsString();
                String subScriptionState = body.getAsJsonObject().get("memberSubscriptionStateCd").getAsString();

                if( "Y".equals(serviceUseYn) ) {
                    isSubscribeUser=true;
                }

                printSubscribeServiceInfo(code, params);

                if( !"".equals(infoMsg) ) {
                    openPopup("", infoMsg + "(" + code + ")", null);
                }
            }

            @Override
            public void onFail(String type, String params, String status,  String msg) {
                commonUtils.externalSubscriptLog(TAG,"\uc0ac\uc6a9\uc790 \uad6c\ub3c5 \uc0c1\ud0dc \uc870\ud68c \uc2e4\ud328 : " + status);
            }

        }).requestSubscribedUserInfo(command, code, desc, jsonParams);
        return true;
    }



    /**
     * Acts on the target field: "undefined" or empty hides the web view and shows the native panel
     * on the UI thread, "login" returns 93 to the caller, "subscribe" returns 92; any other or
     * missing target does nothing.
     */
    private boolean func_s_false_c700(final String command, final String code, final String params, final String desc, final JSONObject jsonParams) throws JSONException {


        if( jsonParams.has("target") ) {
            String target = jsonParams.getString("target");
            switch(target) {
                case "undefined":
                case "":
                    SubscriptionMainActivity.this.runOnUiThread(() -> {
                        mWebView.clearHistory();
                        mWebView.setVisibility(View.GONE);
                        subscriptionGroup.setVisibility(View.VISIBLE);
                    });
                    break;
                case "login":
                    moveToLoginPage();
                    break;
                case "subscribe":
                    moveToLandingPage();
                    break;
            }
        }

        return true;
    }






    /**
     * Passes the page's method, path and request id straight to ControlCommand; the reply comes
     * back through commonCommandListener, whose onSuccess treats a numeric desc as the request id.
     */
    private boolean func_n_true_default(String requestMethod, String path, final String code, final String params, final String desc, final JSONObject jsonParams, String requestId) {
        new ControlCommand(this, commonCommandListener).requestNtypeDefault(requestMethod, path, code, desc, jsonParams, requestId);
        return true;
    }

    /**
     * Only C094 has a handler, matched in any letter case through toUpperCase (e.g. "c094"): with
     * camera permission granted, the QR reader opens carrying the request id, and a denial shows
     * the permission popup. Every other code does nothing and still returns true.
     */
    private boolean func_s_true_default(String code, final String params, final String desc, final JSONObject jsonParams, final String requestId) {
        try {
            switch (code.toUpperCase()) {
                case "C094":
                    TedPermission.with(getApplicationContext())
                            .setPermissionListener(new PermissionListener() {
                                @Override
                                public void onPermissionGranted() {
                                    try {
                                        JSONObject json = new JSONObject();
                                        json.put("RequestId", requestId);
                                        func_s_true_c094("S", code, params, desc, json);
                                    } catch (Exception e) {
                                        MPSLog.e("func_s_true_default : " + e.getMessage());
                                    }
                                }

                                @Override
                                public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                                    permissionOpenPopup(SubscriptionMainActivity.this.getString(R.string.text_qr_common_permission_camera));
                                }
                            })
                            .setPermissions(Manifest.permission.CAMERA)
                            .check();
            }
        } catch (Exception e) {
            MPSLog.e("func_s_true_default : " + e.getMessage());
        }
        return true;
    }

    // opens the QR code reader
    private boolean func_s_true_c094(String command, String code, String params, String desc, JSONObject jsonParams)throws JSONException {
        MPSLog.d("func_s_true_c094");
        try {
            Intent intent = new Intent();
            intent.setClass(this.getApplicationContext(), QrCodeReaderActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("RequestId", jsonParams.getString("RequestId"));

            startActivityForResult(intent, 33);
        } catch( Exception ex ) {
            MPSLog.i("[func_s_true_c094] " + ex.getMessage());
        }

        return true;
    }

    /**
     * Asks for the terms list; the reply reaches the page through commonCommandListener.
     */
    public boolean func_n_true_3_4(String command, String code, String params, String desc, JSONObject jsonParams){

        new ControlCommand(this, commonCommandListener).requestTermsList(command, code, desc, jsonParams);
        return true;
    }

    /**
     * Wraps the JSON in a call to the page's call function, e.g. {"a":1} becomes call({"a":1});,
     * and posts it to the web view's thread; from KitKat on it is evaluated with
     * evaluateJavascript, before that loaded as a javascript: URL. Skipped while finishing; the
     * same JSON is also handed to each child window.
     */
    private void callJavascript(final String javascriptMethodStr) {
        MPSLog.i("callJavascript: " + javascriptMethodStr);

        if( isFinishing() ) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.post(() -> {
                final String script = "call(" + javascriptMethodStr + ");";
                mWebView.evaluateJavascript(script, value -> MPSLog.d("JavaScript response: " + value));
            });
        } else {
            mWebView.post(() -> mWebView.loadUrl("javascript:call(" + javascriptMethodStr + ");"));
        }

        mWebView.callChildWebview(javascriptMethodStr);
    }

    private void callJavascript(final JSONObject javascriptMethodStr) {
        callJavascript(javascriptMethodStr.toString());
    }

    /**
     * Builds the interface JSON with return fixed to "false". params is embedded as parsed JSON
     * where possible, e.g. "{\"a\":1}" becomes a nested object and "12" the number 12; text that
     * fails to parse is kept as a plain string, and null becomes JSONObject.NULL.
     */
    private static String buildInterfaceJson(String type, String code, String params, String desc) throws JSONException {
        Object paramsValue;
        try {
            paramsValue = params == null ? JSONObject.NULL : new JSONTokener(params).nextValue();
        } catch (JSONException e) {
            paramsValue = params;
        }
        JSONObject json = new JSONObject();
        json.put("type", type);
        json.put("code", code);
        json.put("params", paramsValue);
        json.put("return", "false");
        json.put("desc", desc);
        return json.toString();
    }

    /**
     * Shows or hides the loading dialog on the UI thread, but not once the activity is finishing.
     */
    private void showDialog() {
        runOnUiThread(() -> {
            if (isFinishing() == false) {
                showLoadingDialog();
            }
        });
    }

    private void hiddenDialog() {
        runOnUiThread(() -> {
            if (isFinishing() == false) {
                hiddenLoadingDialog();
            }
        });
    }

    /**
     * Ends with the native panel hidden and the web view shown; onPageFinished passes mWebView
     * itself, so the hide step is undone at once. A null view changes nothing.
     */
    private void changeMessageView(final ViewGroup view) {
        MPSLog.d("-----> changeMessageView ");
        if( view == null ) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
                subscriptionGroup.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Back-press count for the double-press exit; reset 3000 ms after the first counted press.
     */
    private int backKeyPressedCount = 0;
    private final int backKeyResetTimeout = 3000;
    private final Handler backKeyResetHandler = new Handler();
    private final Runnable backKeyResetRunnable = new Runnable() {
        @Override
        public void run() {
            // Clears any pending reset before zeroing the count, so only one reset is ever
            // waiting.
            backKeyResetHandler.removeCallbacksAndMessages(null);
            backKeyPressedCount = 0;
        }
    };

    // returns true when the back press was consumed by showing the guide message
    private boolean processBackToFinishApp() {
        // The first press within a window shows the toast and returns true; a second press before
        // the 3000 ms reset returns false so the caller finishes. E.g. presses at 0 and 1500 ms
        // finish, while presses at 0 and 3500 ms both show the toast.
        boolean isSuccess = false;
        if( backKeyPressedCount < 1 ) {
            // show guide message
            Toast.makeText(this, getApplicationContext().getString(R.string.text_common_back_message), Toast.LENGTH_SHORT).show();
            ++backKeyPressedCount;
            backKeyResetHandler.postDelayed(backKeyResetRunnable, backKeyResetTimeout);
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * Bill manager status events cause no action on this screen.
     */
    @Override
    public void onBillManagerStatus(int billManagerEvent,int responseCode) {
    }
}
