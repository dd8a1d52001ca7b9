// Stand-in for zxing-android-embedded's DecoratedBarcodeView (its layout and camera cannot load here): a frame
// with a status line; a run hands it camera frames through onFrame, which decodes them while it is resumed.
package com.journeyapps.barcodescanner;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.Result;

public class DecoratedBarcodeView extends FrameLayout {
    private final BarcodeView barcodeView;
    private final TextView statusView;
    private BarcodeCallback callback;
    private boolean continuous;
    private boolean resumed;

    public DecoratedBarcodeView(Context context) {
        this(context, null);
    }

    public DecoratedBarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barcodeView = new BarcodeView(context);
        statusView = new TextView(context);
        addView(barcodeView);
        addView(statusView);
    }

    public BarcodeView getBarcodeView() {
        return barcodeView;
    }

    /**
     * Ignored here; the library reads scan options from it.
     */
    public void initializeFromIntent(Intent intent) {
    }

    public void decodeContinuous(BarcodeCallback callback) {
        this.callback = callback;
        continuous = true;
    }

    public void decodeSingle(BarcodeCallback callback) {
        this.callback = callback;
        continuous = false;
    }

    public void setStatusText(String text) {
        statusView.setText(text);
    }

    public void resume() {
        resumed = true;
    }

    public void pause() {
        resumed = false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Always false; the library consumes volume keys to toggle the torch.
        return false;
    }

    /** A camera frame: decoded and reported while decoding is on; true when it held a barcode. */
    public boolean onFrame(Bitmap frame) {
        if (!resumed || callback == null) return false;
        Result result = barcodeView.decode(frame);
        if (result == null) return false;
        BarcodeCallback current = callback;
        if (!continuous) callback = null;
        current.barcodeResult(new BarcodeResult(result));
        return true;
    }
}
