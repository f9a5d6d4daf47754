// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), not served by any registry:
// a listener parameter type only (the stand-in never reports a timeline).
package com.google.android.exoplayer2;

public final class Timeline {

    private Timeline() {
    }
}
