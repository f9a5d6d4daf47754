// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), not served by any registry:
// a listener parameter type only (the stand-in never reports tracks).
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {

    private TrackGroupArray() {
    }
}
