// Stand-in for ExoPlayer 2.9 (only later, incompatible versions are served): how media is read.
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
