/*
 * Base for the app's dialogs. Each constructor passes its arguments to the platform Dialog, then
 * fills two shared helpers: a connection checker built from the given context, and the preferences
 * object from SharedPreferencesControl.shared(). Subclasses read these helpers, and close()
 * dismisses the dialog.
 */
package com.beltevio.android.csmsrenewal.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.beltevio.android.csmsrenewal.utils.ConnectionDetector;
import com.beltevio.android.csmsrenewal.utils.SharedPreferencesControl;

public class BaseDialog extends Dialog {

    /*Member variable define*/
	public Activity mActivity  	= null;
    /**
     * Static, so every instance shares these; each new dialog replaces both, and the connection
     * checker then holds the newest dialog's context.
     */
    protected static SharedPreferencesControl mShared   = null;
    protected static ConnectionDetector mConnection     = null;

    /*Dialog Constructor - Default*/
    public BaseDialog(Context context) {
        super(context);
        mConnection = new ConnectionDetector(context);
        mShared     = SharedPreferencesControl.shared();
    }

    public BaseDialog(Context context, int theme) {
		super(context, theme);
        mConnection = new ConnectionDetector(context);
        mShared     = SharedPreferencesControl.shared();
	}

	protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
        mConnection = new ConnectionDetector(context);
        mShared     = SharedPreferencesControl.shared();
	}

	/*Open progress loading*/
	protected void showLoadingDialog(){

	}

	/*Hide Progress loading*/
	protected void hiddenLoadingDialog(){

	}

    protected void close(){
        super.dismiss();
        this.dismiss();
    }

}
