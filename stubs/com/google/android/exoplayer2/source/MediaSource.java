// Stand-in for ExoPlayer 2.9 (only later, incompatible versions are served): what a player plays.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public interface MediaSource {
    Uri getUri();
}
