/*
 * Lifecycle states a player reports; PlayerService enters DESTROYED in onDestroy.
 */
package com.belmenix.common.n7uniplayer;

public enum PlayerState {
    IDLE,
    ERROR,
    PREPARING,
    PLAYING,
    PAUSED,
    DESTROYED,
    END_OF_TRACK
}
