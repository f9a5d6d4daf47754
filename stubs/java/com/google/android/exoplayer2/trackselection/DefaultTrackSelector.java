// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), not served by any registry:
// the track selector handed to ExoPlayerFactory; MediaPlayer picks the tracks itself.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
}
