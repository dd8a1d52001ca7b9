// Stand-in for ExoPlayer 2.9 (only later, incompatible versions are served): where media bytes come from.
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {
    }
}
