package com.beltevio.android.csmsrenewal.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's WebView. The page talks to the app through the JavaScript object named BRIDGE_NAME:
 * {@code window.AppBridge.postMessage(JSON.stringify(message))} hands the message to
 * {@link Listener#onRequest(String)} on the main thread. Page events reach the listener whatever
 * WebViewClient the activity sets; popup windows opened by the page are kept as child views.
 */
public class AdvancedWebView extends WebView {

    /** The name of the page's bridge object. */
    public static final String BRIDGE_NAME = "AppBridge";

    public interface Listener {
        boolean onRequest(String message);

        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse);

        void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength,
                                 String contentDisposition, String userAgent);

        void onExternalPageRequest(String url);
    }

    public interface OnlineCallback {
        void onResult(boolean isExist, String message);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> httpHeaders = new HashMap<>();
    private final List<String> permittedHostnames = new ArrayList<>();
    private final List<AdvancedWebView> children = new ArrayList<>();
    private Listener listener;
    private WebViewClient customClient = new WebViewClient();

    public AdvancedWebView(Context context) {
        super(context);
        init();
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), BRIDGE_NAME);
        super.setWebViewClient(new ListenerClient());
        setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {
            if (listener != null) {
                listener.onDownloadRequested(url, Uri.parse(url).getLastPathSegment(), mimeType, contentLength,
                        contentDisposition, userAgent);
            }
        });
    }

    /** What the page calls; it may run on any thread, so the message is handed on on the main thread. */
    private class Bridge {
        @JavascriptInterface
        public void postMessage(final String message) {
            mainHandler.post(() -> {
                if (listener != null) listener.onRequest(message);
            });
        }
    }

    public void setListener(Activity activity, Listener listener) {
        this.listener = listener;
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        customClient = client == null ? new WebViewClient() : client;
    }

    public void addHttpHeader(String name, String value) {
        httpHeaders.put(name, value);
    }

    public void addPermittedHostname(String hostname) {
        permittedHostnames.add(hostname);
    }

    private boolean isPermittedUrl(String url) {
        if (permittedHostnames.isEmpty()) return true;
        String host = Uri.parse(url).getHost();
        if (host == null) return true;
        for (String permitted : permittedHostnames) {
            if (host.equals(permitted) || host.endsWith("." + permitted)) return true;
        }
        return false;
    }

    @Override
    public void loadUrl(String url) {
        if (httpHeaders.isEmpty() || url.startsWith("javascript:")) super.loadUrl(url);
        else super.loadUrl(url, httpHeaders);
    }

    /** Loads the URL; with preventCaching a time stamp query parameter makes it a fresh request. */
    public void loadUrl(String url, boolean preventCaching) {
        if (preventCaching) {
            url = Uri.parse(url).buildUpon().appendQueryParameter("t", String.valueOf(System.currentTimeMillis())).build().toString();
        }
        loadUrl(url);
    }

    /** Tells the page whether the app is online through its online() function, when it has one. */
    public boolean online(boolean isOnline, OnlineCallback callback) {
        final String url = getUrl();
        if (url == null) return false;
        evaluateJavascript("(typeof online === 'function') ? (online(" + isOnline + "), true) : false", value -> {
            boolean exists = "true".equals(value);
            if (callback != null) callback.onResult(exists, exists ? "" : "online() is not defined on " + url);
        });
        return true;
    }

    public void addChildWebview(AdvancedWebView child) {
        children.add(child);
        if (getParent() instanceof ViewGroup && child.getParent() == null) {
            ((ViewGroup) getParent()).addView(child);
        }
    }

    public void removeChildWebview(WebView child) {
        if (!children.remove(child)) return;
        if (child.getParent() instanceof ViewGroup) ((ViewGroup) child.getParent()).removeView(child);
        child.destroy();
    }

    public int childrenWebviewCount() {
        return children.size();
    }

    /** The first popup whose URL contains urlPart, or null. */
    public AdvancedWebView getChildWebView(String urlPart) {
        for (AdvancedWebView child : children) {
            if (child.getUrl() != null && child.getUrl().contains(urlPart)) return child;
        }
        return null;
    }

    /** Drops popups that have no page any more. */
    public void clearEmptyClhildren() {
        for (AdvancedWebView child : new ArrayList<>(children)) {
            if (child.getUrl() == null || "about:blank".equals(child.getUrl())) removeChildWebview(child);
        }
    }

    /** Hands the same message to every popup's call() function. */
    public void callChildWebview(String data) {
        for (AdvancedWebView child : children) {
            child.evaluateJavascript("call(" + data + ");", null);
        }
    }

    /** @return true when there is no page to go back to, so the activity may handle the key. */
    public boolean onBackPressed() {
        if (canGoBack()) {
            goBack();
            return false;
        }
        return true;
    }

    /** This view opens no file chooser of its own, so there is no result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public void onDestroy() {
        for (AdvancedWebView child : new ArrayList<>(children)) removeChildWebview(child);
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        removeAllViews();
        destroy();
    }

    /** Tells the listener of page events, then the activity's own client. */
    private class ListenerClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (listener != null) listener.onPageStarted(url, favicon);
            customClient.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (listener != null) listener.onPageFinished(url);
            customClient.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (listener != null && request.isForMainFrame()) {
                listener.onPageError(error.getErrorCode(), String.valueOf(error.getDescription()), request.getUrl().toString());
            }
            customClient.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            if (listener != null) listener.onReceivedHttpError(view, request, errorResponse);
            customClient.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!isPermittedUrl(url)) {
                if (listener != null) listener.onExternalPageRequest(url);
                return true;
            }
            return customClient.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return customClient.shouldInterceptRequest(view, request);
        }
    }
}
