/*
 * Shows a subscription-completed screen whose go-to-main button returns result code 91 to the
 * caller and closes the activity.
 */
package com.beltevio.android.csmsrenewal.ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.beltevio.android.csmsrenewal.R;

public class SubscriptionDoneActivity extends AppCompatActivity {
	Button btn_goto_main;

	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscription_done);
		initializeUI();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initializeUI() {
		btn_goto_main = findViewById(R.id.btn_goto_main);
	}

	/**
	 * Public with a View argument, the signature for a layout onClick handler; clicks from any
	 * other view id are ignored.
	 */
	public void onBtnClick(View v) {
		switch ( v.getId() ) {
			case R.id.btn_goto_main:
				setResult( 91 );
				finish();
				break;
		}
	}

}
