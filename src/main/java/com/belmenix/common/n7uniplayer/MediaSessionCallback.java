/*
 * Routes media-session callbacks and media-button key events to the shared MiniPlayerControler. A
 * singleton created on first use holds one Callback, also created on first use. On key release,
 * play/pause, play and pause keys become controller calls, while volume keys are consumed with no
 * player change. The skip callbacks map to next and prev.
 */
package com.belmenix.common.n7uniplayer;

import android.support.v4.media.session.MediaSessionCompat;
import android.util.Log;
import android.view.KeyEvent;

import fm.tuba.android.util.Logg;

public class MediaSessionCallback {

    private static MediaSessionCallback mInstance;

    private static final String TAG = "n7.MediaSessionCallback";

    /**
     * The instance is created on the first call, and every later call returns that same object.
     */
    public static MediaSessionCallback getInst() {
        if (mInstance == null) {
            mInstance = new MediaSessionCallback();
        }
        return mInstance ;
    }

    private Callback mCallback;

    /**
     * The Callback is built once per MediaSessionCallback and reused, so every caller gets the
     * same object.
     */
    public Callback getCallback() {
        if (mCallback == null) {
            mCallback = new Callback();
        }

        return mCallback;
    }

    public class Callback extends MediaSessionCompat.Callback {
        /**
         * Returns true when the key was handled. Returns false for a null event, for any action
         * other than ACTION_UP, and for key codes not listed below.
         */
        public boolean onKeyEvent(KeyEvent event) {
            if (event == null) {
                return false;
            }

            Logg.d(TAG, "Received media event: " + event);

            // Only the release acts, so one press-and-release toggles once, not twice.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                int keyCode = event.getKeyCode();
                switch (keyCode) {
                    case KeyEvent.KEYCODE_VOLUME_UP:
                    case KeyEvent.KEYCODE_VOLUME_DOWN:
                        Log.d("MediaSession", "Volume change");
                        return true;
                    // The headset hook is treated exactly like the play/pause key and toggles
                    // through the controller.
                    case KeyEvent.KEYCODE_HEADSETHOOK:
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE: {
                        MiniPlayerControler.getInstance().playPause();
                        return true;
                    }
                    // Play only starts or resumes: onPlay leaves playback that is already on.
                    case KeyEvent.KEYCODE_MEDIA_PLAY: {
                        onPlay();
                        return true;
                    }
                    case KeyEvent.KEYCODE_MEDIA_PAUSE: {
                        onPause();
                        return true;
                    }
                    default:
                        break;
                }
            }
            return false;
        }

        @Override
        public void onPlay() {
            Logg.d(TAG, "onPlay()");
            // Any state other than PLAYING, including PREPARING, PAUSED and ERROR, leads to a
            // playPause toggle.
            if (MiniPlayerControler.getInstance().getState() != PlayerState.PLAYING) {
                MiniPlayerControler.getInstance().playPause();
            }
        }

        @Override
        public void onPause() {
            Logg.d(TAG, "onPause()");
            // Called regardless of the current state, unlike onPlay.
            MiniPlayerControler.getInstance().pause();
        }

        @Override
        public void onSkipToNext() {
            Logg.d(TAG, "onSkipToNext()");
            MiniPlayerControler.getInstance().next();
        }

        @Override
        public void onSkipToPrevious() {
            Logg.d(TAG, "onSkipToPrevious()");
            MiniPlayerControler.getInstance().prev();
        }

    }

}
