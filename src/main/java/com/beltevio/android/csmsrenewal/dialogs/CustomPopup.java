/*
 * Builds a confirm/cancel popup on the popup_common layout. The constructors only store a title, a
 * plain or styled message, button labels and click listeners. onCreate, which runs on the first
 * show(), applies the dim settings, binds and fills the views and wires the buttons. A layout
 * listener then keeps the popup at least POPUP_MIN_HEIGHT dp tall by stretching the message view,
 * using the two dp/px helpers.
 */
package com.beltevio.android.csmsrenewal.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltevio.android.csmsrenewal.R;

public class CustomPopup extends BaseDialog {
	
	/**
	 * In dp; the measured pixel height is converted to dp before the comparison.
	 */
	private static final int POPUP_MIN_HEIGHT = 240;

	private TextView tv_title;
	private TextView tv_message;
	private Button btn_comfirm;
	private Button btn_cancel;
	private RelativeLayout backgroundGroup;
	private LinearLayout popupGroup;
	
	private String mTitle = "";
	private String mBody = "";
	private String mConfirmName = "";
	private String mCancelName = "";
	private SpannableStringBuilder mMessage;
	
	/**
	 * Read only in onCreate, so changes to this and dimAmount must come before the first show();
	 * it governs both back-key cancelling and closing by a backdrop tap.
	 */
	public boolean mCancelable = true;
	public float dimAmount = 0.5f;
	
	private View.OnClickListener mConfirmClickListener;
	private View.OnClickListener mCancelClickListener;
	
	public CustomPopup(Context context, View.OnClickListener confirm) {
		super(context, R.style.BottomSlideDialog);
		this.mConfirmClickListener = confirm;
	}
	
	public CustomPopup(Context context, String title, View.OnClickListener confirm) {
        super(context, R.style.BottomSlideDialog);
        this.mConfirmClickListener = confirm;
        this.mTitle = title;
        // A null body sends onCreate to the branch that only appends a styled message, which this
        // constructor never sets, so no message text is applied.
        this.mBody = null;
    }
	
	public CustomPopup(Context context,String title, String body, View.OnClickListener confirm) {
        super(context, R.style.BottomSlideDialog);
        this.mConfirmClickListener = confirm;
        this.mTitle = title;
        this.mBody = body;
    }

	public CustomPopup(Context context,String title, String body, View.OnClickListener cancel, View.OnClickListener confirm) {
		super(context, R.style.BottomSlideDialog);
		this.mCancelClickListener = cancel;
		this.mConfirmClickListener = confirm;
		this.mTitle = title;
		this.mBody = body;
	}

	public CustomPopup(Context context,String title, View.OnClickListener confirm,String cancelName) {
		super(context, R.style.BottomSlideDialog);
		this.mConfirmClickListener = confirm;
		this.mTitle = title;
		this.mCancelName = cancelName;
		this.mCancelClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		};
	}
	
	/**
	 * mBody stays "", which is not null, so onCreate shows this styled message through setText.
	 */
	public CustomPopup(Context context, String title, SpannableStringBuilder message, View.OnClickListener cancel, View.OnClickListener confirm, String cancelName, String confirmName) {
        super(context, R.style.BottomSlideDialog);
        this.mCancelClickListener = cancel;
        this.mConfirmClickListener = confirm;
        this.mTitle = title;
        this.mMessage = message;
        this.mCancelName = cancelName;
        this.mConfirmName = confirmName;
    }
	
	public CustomPopup(Context context, String title, String body, View.OnClickListener cancel, View.OnClickListener confirm, String cancelName, String confirmName) {
        super(context, R.style.BottomSlideDialog);
        this.mCancelClickListener = cancel;
        this.mConfirmClickListener = confirm;
        this.mTitle = title;
        this.mBody = body;
        this.mCancelName = cancelName;
        this.mConfirmName = confirmName;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setCancelable(mCancelable);

		// A newly built attribute set, whose only customised values are the dim flag and amount,
		// replaces the window's attributes.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount = dimAmount;

		getWindow().setAttributes(lp);
		
		// Must come before the findViewById calls, which find nothing until the layout is
		// inflated.
		setContentView(R.layout.popup_common);

        /*Bind view*/
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_message = (TextView)findViewById(R.id.tv_message);
        btn_comfirm = (Button)findViewById(R.id.btn_comfirm);
        btn_cancel = (Button)findViewById(R.id.btn_cancel);
        backgroundGroup = (RelativeLayout)findViewById(R.id.backgroundGroup);
        popupGroup = (LinearLayout)findViewById(R.id.popupGroup);

		/*enforce minimum popup height*/
		popupGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// Example at 480 dpi: a 480 px popup is 160 dp, below 240, so the message grows by
				// dpToPx(80) = 240 px and the height becomes dpToPx(240) = 720 px. The listener
				// runs after every layout, but once the minimum is reached the check fails.
				float popupHeight = pxToDp(popupGroup.getHeight());
				if(popupHeight < POPUP_MIN_HEIGHT){
					ViewGroup.LayoutParams layoutparams = popupGroup.getLayoutParams();
					int distance = (int) dpToPx(POPUP_MIN_HEIGHT - popupHeight);
					int hMessage = tv_message.getHeight() + distance;
					tv_message.setHeight(hMessage);
					layoutparams.height = (int) dpToPx(POPUP_MIN_HEIGHT);
				}
				
			}
		});

        /*Set text for component*/
        tv_title.setText(mTitle);
        
        if(mTitle.equals("")){
        	tv_title.setVisibility(View.GONE);
        }

		if (mConfirmClickListener == null) {
			btn_comfirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dismiss();
				}
			});
		} else {
			btn_comfirm.setOnClickListener(mConfirmClickListener);
		}
		
		// Without a cancel listener the popup has one button: cancel is hidden and confirm gets
		// the btn_com_a background.
		if(mCancelClickListener == null){
			btn_cancel.setVisibility(View.GONE);
			btn_comfirm.setBackgroundResource(R.drawable.btn_com_a);
		}else{
			btn_cancel.setVisibility(View.VISIBLE);
			btn_cancel.setOnClickListener(mCancelClickListener);
		}

		// When both a body and a styled message exist, the styled message wins because its setText
		// runs last; an empty body leaves the view untouched.
		if(mBody != null){
			if(!"".equals(mBody))
				tv_message.setText(mBody);
			
			if(mMessage != null){
				tv_message.setText(mMessage);

			}
			
		}else{
			if(mMessage != null)
				tv_message.append(mMessage);
		}
		
		// Labels replace the layout's button text only when non-null and non-empty.
		if(mConfirmName != null)
			if(!"".equals(mConfirmName))
				btn_comfirm.setText(mConfirmName);
		
		if(mCancelName != null)
			if(!"".equals(mCancelName))
				btn_cancel.setText(mCancelName);
			
		popupGroup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// consume clicks so they don't reach the background
			}
		});
		
		backgroundGroup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mCancelable){
					dismiss();
				}
			}
		});
	}
	
	/**
	 * The arithmetic is integer, so the result is truncated: 500 px at 480 dpi gives 80000 / 480 =
	 * 166, not 166.67.
	 */
	public float pxToDp(final int px) {
        return px * DisplayMetrics.DENSITY_DEFAULT / getContext().getResources().getDisplayMetrics().densityDpi;
    }
	
	 /**
	  * Float division keeps fractions: 80 dp at 480 dpi is 80 * 3.0 = 240 px.
	  */
	 public float dpToPx(final float dp) {
	     return dp * (getContext().getResources().getDisplayMetrics().densityDpi / (float)DisplayMetrics.DENSITY_DEFAULT);
	 }

}
