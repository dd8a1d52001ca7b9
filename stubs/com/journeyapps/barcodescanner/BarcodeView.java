// Stand-in for zxing-android-embedded's BarcodeView: no camera here (a device is not rebuilt); it decodes
// the frames it is handed with its decoder.
package com.journeyapps.barcodescanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;

public class BarcodeView extends FrameLayout {
    private DecoderFactory decoderFactory = new DefaultDecoderFactory(Collections.emptyList());

    public BarcodeView(Context context) {
        super(context);
    }

    public void setDecoderFactory(DecoderFactory decoderFactory) {
        this.decoderFactory = decoderFactory;
    }

    /** Decodes one frame; null when it holds no barcode of the allowed formats. */
    Result decode(Bitmap frame) {
        int[] pixels = new int[frame.getWidth() * frame.getHeight()];
        frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(frame.getWidth(), frame.getHeight(), pixels)));
        try {
            return decoderFactory.createDecoder().decode(image);
        } catch (Exception e) {
            return null;
        }
    }
}
