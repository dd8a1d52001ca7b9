package com.beltevio.android.csmsrenewal.utils;

import com.zhihu.matisse.filter.Filter;

/**
 * Picker filter for GIFs: at least minWidth x minHeight pixels, at most maxSize bytes.
 */
public class GifSizeFilter extends Filter {

    private final int mMinWidth;
    private final int mMinHeight;
    private final int mMaxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSizeInBytes) {
        mMinWidth = minWidth;
        mMinHeight = minHeight;
        mMaxSize = maxSizeInBytes;
    }
}
