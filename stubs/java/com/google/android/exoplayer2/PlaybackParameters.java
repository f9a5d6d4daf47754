// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), not served by any registry:
// a listener parameter type only (the stand-in never changes playback parameters).
package com.google.android.exoplayer2;

public final class PlaybackParameters {

    private PlaybackParameters() {
    }
}
