// Stand-in for ExoPlayer 2.9 (only later, incompatible versions are served): measures bandwidth.
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
