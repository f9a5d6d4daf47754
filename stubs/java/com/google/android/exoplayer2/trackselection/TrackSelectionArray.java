// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), not served by any registry:
// a listener parameter type only (the stand-in never reports track selections).
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {

    private TrackSelectionArray() {
    }
}
