/*
 * Passes a successful upload's result to the web page. The given text becomes the params of a C173
 * message that is sent to jsCallApp.
 */
package com.beltevio.android.csmsrenewal.ui.main;

import com.beltevio.android.csmsrenewal.utils.MPSLog;

import org.json.JSONObject;

class SuccessResultRunnable implements Runnable {
    final TemperatureCommandListener listener;
    final String result;

    SuccessResultRunnable(TemperatureCommandListener listener, String result) {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void run() {
        String msg = "{\"type\":\"S\", \"code\":\"C173\", \"params\":" + result + ", \"return\":\"false\", \"desc\":\"체온측정 완료 \"}";
        MPSLog.d(msg);
        String jsArgument = JSONObject.quote(msg).replace("%", "\\u0025");
        listener.callbacks.connectTask.activity.mWebView.loadUrl("javascript:jsCallApp(" + jsArgument + ")");
    }
}
