/*
 * Tells the web page that a temperature upload failed by calling jsCallApp with a fixed C173
 * message whose success flag is N. The command listener posts it to the WebView.
 */
package com.beltevio.android.csmsrenewal.ui.main;

class FailResultRunnable implements Runnable {
    final TemperatureCommandListener listener;

    FailResultRunnable(TemperatureCommandListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.callbacks.connectTask.activity.mWebView.loadUrl("javascript:jsCallApp('{\"type\":\"S\", \"code\":\"C173\", \"params\":{\"success\":\"N\"}, \"return\":\"false\", \"desc\":\"체온측정 완료 \"}')");
    }
}
