/*
 * Receives each player state change and periodic progress as played position and duration.
 */
package com.belmenix.common.n7uniplayer;

public interface OnPlayerStateChangedListener {

    void onPlayStateChanged(PlayerState state);

    void onProgressChanged(int played, int duration);

}
