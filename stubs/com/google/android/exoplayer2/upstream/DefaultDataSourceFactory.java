// Stand-in for ExoPlayer 2.9 (only later, incompatible versions are served): the platform player reads files and URLs itself.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory implements DataSource.Factory {
    public DefaultDataSourceFactory(Context context, String userAgent) {
    }
}
