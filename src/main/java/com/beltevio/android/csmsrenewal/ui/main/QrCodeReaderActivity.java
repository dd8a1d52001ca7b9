/*
 * Scans a QR or Code 39 barcode and returns its decrypted payload to the calling activity.
 * onCreate limits the decoder to those two formats, starts continuous decoding with the shared
 * callback and keeps the RequestId extra. The callback ignores any text not starting with
 * "dofit|", strips the prefix, passes the rest to AES256Cipher.AES_Decode and sets RESULT_OK with
 * "content" and the echoed "RequestId". Every accepted scan closes the activity, even when
 * decryption throws. The lifecycle hooks pause and resume the camera view along with the activity.
 */
package com.beltevio.android.csmsrenewal.ui.main;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.BeepManager;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;
import com.beltevio.android.csmsrenewal.BaseActivity;
import com.beltevio.android.csmsrenewal.R;
import com.beltevio.android.csmsrenewal.utils.AES256Cipher;
import com.beltevio.android.csmsrenewal.utils.MPSLog;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class QrCodeReaderActivity extends BaseActivity {
	private static final String TAG = QrCodeReaderActivity.class.getSimpleName();
	private DecoratedBarcodeView barcodeView;
	private BeepManager beepManager;
	private String requestId;

	/**
	 * Shared by continuous decoding and by triggerScan's single decode, so both paths apply the
	 * same prefix check and result handling.
	 */
	private BarcodeCallback callback = new BarcodeCallback() {
		@Override
		public void barcodeResult(BarcodeResult result) {
			MPSLog.i( "barcodeResult" );
			String content = result.getText();
			// Rejected scans return without finishing, so continuous decoding keeps looking for a
			// valid code.
			if ( null == content )
				return;
			if ( content.startsWith( "dofit|" ) == false ) {
				return;
			}

			// Because the prefix check passed, the first "|" is at index 5; for example
			// "dofit|XYZ" becomes "XYZ".
			try {
				// 문자열을 앞의 | 를 지워주고
				content = content.substring( content.indexOf( "|" ) + 1 );

				// 암호화를 푼다
                String decodeContent = AES256Cipher.AES_Decode( content );
				MPSLog.i( "barcodeResult : " + result.getText() );

				// 결과 값 셋팅
				Intent intent = new Intent();
				intent.putExtra( "content", decodeContent );
				intent.putExtra( "RequestId", requestId );
				setResult( RESULT_OK, intent );
			} catch ( Exception e ) {
				MPSLog.e( "barcodeResult : " + e.getMessage() );
			}
			// Reached whether or not decryption succeeded; after an exception no result was set,
			// so the caller receives Android's default cancelled result.
			finish();
		}

		@Override
		public void possibleResultPoints( List<ResultPoint> resultPoints ) {
		}
	};

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.act_qrcode_scanner );

		barcodeView = findViewById( R.id.barcode_scanner );
		Collection<BarcodeFormat> formats = Arrays.asList( BarcodeFormat.QR_CODE, BarcodeFormat.CODE_39 );
		barcodeView.getBarcodeView().setDecoderFactory( new DefaultDecoderFactory( formats ) );
		barcodeView.initializeFromIntent( getIntent() );
		barcodeView.decodeContinuous( callback );
		barcodeView.setStatusText( getString( R.string.text_qr_common_description ) );

		beepManager = new BeepManager( this );

		// Intent로 부터 requestId를 취한다.
		requestId = getIntent().getStringExtra( "RequestId" );

		(findViewById( R.id.btn_cancel )).setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View view ) {
				finish();
			}
		} );
	}

	@Override
	protected void onResume() {
		super.onResume();
		barcodeView.resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		barcodeView.pause();
	}

	/**
	 * The public methods that take a View have the signature used by layout onClick handlers.
	 */
	public void pause( View view ) {
		barcodeView.pause();
	}

	public void resume( View view ) {
		barcodeView.resume();
	}

	public void triggerScan( View view ) {
		// Switches to one-shot decoding with the same callback.
		barcodeView.decodeSingle( callback );
	}

	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		// The scanner view gets first chance at each key; keys it does not consume fall through to
		// the default handling.
		return (barcodeView.onKeyDown( keyCode, event ) || super.onKeyDown( keyCode, event ));
	}

	@Override
	public void onConfigurationChanged( Configuration newConfig ) {
        super.onConfigurationChanged( newConfig );
        MPSLog.d( "onConfigurationChanged() :: " );
        // Pausing and resuming restarts the camera preview so it is set up again for the new
        // configuration.
        barcodeView.pause();
		barcodeView.resume();
    }
}
