// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), not served by any registry:
// the error handed to Player.EventListener.onPlayerError.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {

    ExoPlaybackException(String message, Throwable cause) {
        super(message, cause);
    }
}
