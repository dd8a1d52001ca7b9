/*
 * Keeps, in two static lists the start harness reads, each URL the app asks its web view to load
 * and each script it runs in the page, then lets Robolectric's web view handle the call as usual.
 */
package com.beltevio.android.csmsrenewal.start;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Robolectric's web view, keeping every URL the app asks it to load and every script it runs in the page. */
@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {

    /**
     * Lists synchronized per call; reading several entries in a row still needs a lock on the list
     * itself.
     */
    static final List<String> LOADS = Collections.synchronizedList(new ArrayList<>());
    static final List<String> SCRIPTS = Collections.synchronizedList(new ArrayList<>());

    /**
     * A "javascript:" URL is kept as a script without its 11-character prefix, so "javascript:f()"
     * is kept as "f()"; any other URL is kept as a load.
     */
    @Implementation
    @Override
    protected void loadUrl(String url) {
        (url.startsWith("javascript:") ? SCRIPTS : LOADS).add(url.startsWith("javascript:") ? url.substring(11) : url);
        super.loadUrl(url);
    }

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> headers) {
        LOADS.add(url);
        super.loadUrl(url, headers);
    }

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        SCRIPTS.add(script);
        super.evaluateJavascript(script, callback);
    }
}
