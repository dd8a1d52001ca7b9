/*
 * Receives the outcome of the bulk temperature upload and posts the matching success or failure
 * runnable to the WebView, so the page is updated on the UI thread.
 */
package com.beltevio.android.csmsrenewal.ui.main;

import com.beltevio.android.csmsrenewal.listener.CommandListener;

class TemperatureCommandListener implements CommandListener {
    final ThermometerCallbacks callbacks;

    TemperatureCommandListener(ThermometerCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String params, String code, String returns, String desc) {
        callbacks.connectTask.activity.mWebView.post(new SuccessResultRunnable(this, desc));
    }

    @Override
    public void onFail(String params, String code, String returns, String desc) {
        // A failure with an empty desc sends no callback to the page.
        if (!"".equals(desc)) {
            callbacks.connectTask.activity.mWebView.post(new FailResultRunnable(this));
        }
    }

    @Override
    public void onFinish() {

    }
}
