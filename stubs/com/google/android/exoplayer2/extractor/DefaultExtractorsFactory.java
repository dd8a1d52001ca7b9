// Stand-in for ExoPlayer 2.9 (only later, incompatible versions are served): the platform player reads every container itself.
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory implements ExtractorsFactory {
}
