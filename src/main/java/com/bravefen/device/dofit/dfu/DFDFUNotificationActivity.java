/*
 * Receives the tap on a firmware-update notification and immediately finishes itself. Before it
 * finishes, it may rebuild a back stack from two activity references held in protected fields. The
 * stack is only rebuilt when this activity is the root of its task and both references are set.
 * Otherwise it only logs or does nothing before closing.
 */
package com.bravefen.device.dofit.dfu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bravefen.device.dofit.utils.DFLog;

public class DFDFUNotificationActivity extends AppCompatActivity {
    public Activity getStartActivity() {
        return startActivity;
    }

    public Activity getParentActivity() {
        return parentActivity;
    }

    /**
     * Only the class of each reference is used, to build intents; a null here stops any redirect.
     */
    protected Activity startActivity;
    protected Activity parentActivity;

    private static final String TAG = DFDFUNotificationActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forward the extras of the notification intent to the parent activity
        redirectToParent();
        // Finishing right after the redirect keeps this activity out of the back stack.
        finish();
    }

    public void redirectToParent() {
        try {
            if (null == this.startActivity || null == this.parentActivity) {
                DFLog.e(TAG, "Start or Parent Activity or both are Null");
                return;
            }

            // The stack is only built when no task exists yet; otherwise finishing returns the
            // user to the task that is already running.
            if (this.isTaskRoot()) {
                final Intent notificationIntent = new Intent(this, getStartActivity().getClass());
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                final Intent parentIntent = new Intent(this, getParentActivity().getClass());
                parentIntent.putExtras(getIntent().getExtras());
                // startActivities launches them in array order, so the parent opens on top with
                // the notification's extras and Back leads to the start activity.
                final Intent[] intents = {notificationIntent, parentIntent};
                startActivities(intents);
            }
        } catch (Exception e) {
            DFLog.e(TAG, "==== onCreate  " + e.toString());
        }
    }
}
