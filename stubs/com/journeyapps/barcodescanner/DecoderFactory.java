// Stand-in for zxing-android-embedded: makes the reader that decodes a frame.
package com.journeyapps.barcodescanner;

import com.google.zxing.Reader;

public interface DecoderFactory {
    Reader createDecoder();
}
