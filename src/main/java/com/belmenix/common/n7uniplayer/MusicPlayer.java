/*
 * Contract for a track player: listener registration, a readable PlayerState, transport controls
 * with playPause taking a Track, seeking that reports success, and duration and position queries.
 */
package com.belmenix.common.n7uniplayer;

import com.belmenix.common.sample.model.Track;

public interface MusicPlayer {

    void addOnPlayerStateListener(OnPlayerStateChangedListener listener);

    void removeOnPlayerStateListener(OnPlayerStateChangedListener listener);

    PlayerState getState();

    void playPause(Track track);

    void reset();

    void stop();

    void pause();

    void resume();

    void pauseOrResume();

    boolean seekTo(int position);

    long getDuration();

    long getPosition();
}
