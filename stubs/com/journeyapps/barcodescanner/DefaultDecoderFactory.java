// Stand-in for zxing-android-embedded: a zxing core reader limited to the given formats.
package com.journeyapps.barcodescanner;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Reader;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

public class DefaultDecoderFactory implements DecoderFactory {
    private final Collection<BarcodeFormat> formats;

    public DefaultDecoderFactory(Collection<BarcodeFormat> formats) {
        this.formats = formats;
    }

    /**
     * Gives a plain Reader, while the library's factory takes base hints and gives its own
     * Decoder.
     */
    @Override
    public Reader createDecoder() {
        MultiFormatReader reader = new MultiFormatReader();
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        reader.setHints(hints);
        return reader;
    }
}
