// Stand-in for zxing-android-embedded (its views need its own resources): the decode callback.
package com.journeyapps.barcodescanner;

import com.google.zxing.ResultPoint;

import java.util.List;

public interface BarcodeCallback {
    void barcodeResult(BarcodeResult result);

    default void possibleResultPoints(List<ResultPoint> resultPoints) {
    }
}
