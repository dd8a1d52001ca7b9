// Stand-in for ExoPlayer 2.9 (only later, incompatible versions are served): measures nothing; the platform player streams by itself.
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter implements BandwidthMeter {
}
