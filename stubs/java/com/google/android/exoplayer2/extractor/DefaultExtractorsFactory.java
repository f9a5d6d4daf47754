// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), not served by any registry:
// the extractors factory handed to ExtractorMediaSource.Factory; MediaPlayer picks the extractor itself.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory {
}
