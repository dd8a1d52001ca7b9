/*
 * Shows and hides a non-cancellable loading indicator whose frame animation comes from a drawable
 * the caller passes. The dialog lives in a static field, so every LoadingDialog from shared()
 * controls the same indicator: showLoading replaces any existing one, and hideLoading dismisses
 * it. Failures in both methods are caught and printed. A private timer helper can schedule
 * hideLoading five minutes later.
 */
package com.beltevio.android.csmsrenewal.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.beltevio.android.csmsrenewal.R;
import com.beltevio.android.csmsrenewal.utils.MPSLog;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingDialog {
    /* Instance */
    private static LoadingDialog _shared;
    /* Progress dialog */
    private static Dialog mLoadingDialog;
    private Timer timeoutTimer;
    private Thread updateThread;
    private AnimationDrawable mAnimationDrawable;
    private ImageView mImageView;

    private static final String DIALOG_TAG = "### DIALOG";

    /**
     * Each call builds a fresh instance under the class lock; only the dialog is static, so
     * per-instance state such as the timer and animation is not shared between callers.
     */
    public static LoadingDialog shared() {
        synchronized (LoadingDialog.class) {
            _shared = new LoadingDialog();
        }
        return _shared;
    }

    /*ư═════════════════════════════════════════════════════════════════════════Progress loading dialog*/
    public void showLoading(Context context,int icon) {
        MPSLog.d("LoadingDialog --------------------------->>>> showLoading");
        // A null context does nothing. Otherwise the previous dialog is dismissed and dropped
        // first, so only one indicator is referenced at a time.
        if (context != null) {
            try {
                if (mLoadingDialog != null) {
                    try {
                        mLoadingDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mLoadingDialog = null;
                }

                mLoadingDialog = new Dialog(context, R.style.AppTheme_LoadingIndicator);

                LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                RelativeLayout mViewGroup = (RelativeLayout) mInflater.inflate(R.layout.popup_loading, null, false);

                mImageView = (ImageView) mViewGroup.findViewById(R.id.iv_loading);
                // icon must resolve to an animation-list drawable. Otherwise the cast below
                // throws, the outer catch prints it, and the new dialog is never shown.
                mImageView.setBackgroundResource(icon);
                mAnimationDrawable = (AnimationDrawable) mImageView.getBackground();

                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                mLoadingDialog.addContentView(mViewGroup, layoutParams);
                // Neither the back key nor an outside tap can close it; only hideLoading does.
                mLoadingDialog.setCancelable(false);

                mAnimationDrawable.start();

                try {
                    mLoadingDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void hideLoading() {
        MPSLog.d("LoadingDialog --------------------------->>>> hideLoading");

        try {
            // Dismisses only a showing dialog and keeps the reference, which the next showLoading
            // dismisses again before replacing it.
            if (mLoadingDialog != null) {
                MPSLog.d(DIALOG_TAG, "hideLoading() :: isShowing() : " + mLoadingDialog.isShowing());
                if (mLoadingDialog.isShowing()) {

                    if (updateThread != null && updateThread.isAlive()) {
                        updateThread.interrupt();
                    }

                    mLoadingDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*Hide loading after a timeout*/
    private void setTimeoutTimer() {
        try {
            // Cancelling the previous timer leaves one pending timeout, so each call restarts the
            // countdown.
            if (timeoutTimer != null) {
                timeoutTimer.cancel();
                timeoutTimer = null;
            }

            timeoutTimer = new Timer();
            // The delay is 5 * 60 * 1000 = 300000 ms.
            timeoutTimer.schedule(new TimerTask() {
                @Override
                public void run() {

                    MPSLog.d("LoadingDialog ----------------------->>> fire hide Timer ");
                    hideLoading(); // Hide loading

                }
            }, 5 * 60 * 1000); // delay timeout [ 5 minutes ] unit is [ms]
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /*ư═════════════════════════════════════════════════════════════════════════Progress loading dialog*/
}
