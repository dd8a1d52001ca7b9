// Stand-in for ExoPlayer 2.9 (only later, incompatible versions are served): a media source read from a URI.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

public class ExtractorMediaSource implements MediaSource {
    private final Uri uri;

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory,
                                Handler eventHandler, EventListener eventListener) {
        // Keeps only the URI; ExoPlayer reads through the other arguments.
        this.uri = uri;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    public interface EventListener {
    }
}
