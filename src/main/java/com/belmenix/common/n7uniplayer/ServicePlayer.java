package com.belmenix.common.n7uniplayer;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import com.belmenix.common.sample.model.Track;

import fm.tuba.android.util.Logg;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;

/**
 * Player service that executes all media player commands on a single executor thread and
 * notifies state listeners on a separate thread pool.
 */
public class ServicePlayer extends PlayerService implements
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener {

    private static final String TAG = "n7.PlayerService";

    private final IBinder mBinder = new LocalBinder();

    /**
     * A single thread pool for handling all commands. All mPlayer commands must be executed on this
     * thread, so that we make sure, that no two commands are executed at the same time!
     * This is needed, because the mPlayer commands requires state of the mPlayer object
     */
    private final ExecutorService mSingleThreadExecutor
            = Executors.newSingleThreadExecutor(new BasicThreadFactory.Builder().namingPattern(
            "PlayerServiceThread-%d").build());

    /**
     * TODO: consider moving this thread pool to {@link PlayerService}
     */
    private final ExecutorService mListenerExecutor
            = Executors.newFixedThreadPool(4,
            new BasicThreadFactory.Builder().namingPattern(
                    "PlayerServiceListenerThread-%d").build());

    /**
     * Instance of Android's MediaPlayer
     */
    private MediaPlayer mPlayer;

    /**
     * Currently played track (if in {@link PlayerState#PLAYING} or {@link PlayerState#PAUSED})
     * or track, which will be shortly played (if in {@link PlayerState#PREPARING}) or which was
     * chosen but caused a mPlayer error to occur (if in {@link PlayerState#ERROR}).
     * The active track may not be null if state is other then IDLE!
     * TODO: it is now worth checking, if we can easily make it impossible
     */
    private Track mActiveTrack;

    private static volatile boolean sIsRunning = false;

    @Override
    public void onCreate() {
        super.onCreate();
        // The player is created on the command thread, not here, so commands queued by early
        // clients run after it exists. The single executor runs tasks in the order they are
        // queued.
        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mPlayer = new MediaPlayer();
                mPlayer.setOnPreparedListener(ServicePlayer.this);
                mPlayer.setOnErrorListener(ServicePlayer.this);
                mPlayer.setOnCompletionListener(ServicePlayer.this);
                // Set only once the player and its listeners exist, and cleared again after
                // release in onDestroy.
                sIsRunning = true;
                Queue.getInst().restoreQueue();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Release is queued behind any pending commands, so none of them reaches a released
        // player. The callbacks are detached first, so the released player posts nothing more to
        // the executor.
        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    mPlayer.setOnPreparedListener(null);
                    mPlayer.setOnCompletionListener(null);
                    mPlayer.setOnErrorListener(null);
                    Logg.v(TAG, "mPlayer: release()");
                    mPlayer.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Failures from release are only printed, so the flag is still cleared and
                // listeners still hear the final state.
                sIsRunning = false;
                notifyStateChanged();
                // Tasks already queued on both executors still run before their threads end.
                mListenerExecutor.shutdown();
                mSingleThreadExecutor.shutdown();
            }
        });
    }

    /**
     * Implementation of abstract method from {@link PlayerService}, so that it is capable of
     * executing asynchronous listener calls in {@link PlayerService}.
     *
     * @param runnable runnable to be posted on listener executor
     */
    @Override
    protected void postOnListenerExecutor(Runnable runnable) {
        // Listener calls run on up to 4 threads, so a slow listener cannot hold up the command
        // thread. The order of calls across listeners is not fixed.
        mListenerExecutor.execute(runnable);
    }

    @Override
    public void playPause(final Track track) {
        Logg.d(TAG, "play/pause");
        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {

                if (track == null) {
                    Logg.w(TAG, "Cannot play null track! Ignoring.");
                    return;
                }

                // This compares references, not equals(). A different Track instance for the same
                // item counts as another track and restarts playback. It is always false while no
                // track is active.
                final boolean isSameTrack = mActiveTrack != null && mActiveTrack == track;
                // getPosition, getDuration and seekTo read mState and mPlayer from caller threads,
                // so every transition holds mLock.
                synchronized (mLock) {
                    try {
                        switch (mState) {
                            // No track is prepared, invoke playing track
                            case IDLE:
                                playTrack(track);
                                break;
                            case PREPARING:
                                if (isSameTrack) {
                                    Logg.v(TAG, "mPlayer: in preparing, ignoring second " +
                                            "play()");
                                } else {
                                    // Another track is being prepared, so reset the mPlayer
                                    // and start preparing the requested one.
                                    Logg.v(TAG, "mPlayer: reset()");
                                    // MediaPlayer only accepts setDataSource in its Idle state.
                                    // Every branch that calls playTrack after a used player resets
                                    // it first.
                                    mPlayer.reset();
                                    mState = PlayerState.IDLE;
                                    playTrack(track);
                                }
                                break;
                            case PLAYING:
                                // Pause the track (if user want to play same track) or
                                // mPlayer#reset and start new (if user want to play some
                                // other track).
                                if (isSameTrack) {
                                    Logg.v(TAG, "mPlayer: pause()");
                                    mPlayer.pause();
                                    mState = PlayerState.PAUSED;
                                } else {
                                    Logg.v(TAG, "mPlayer: reset()");
                                    mPlayer.reset();
                                    mState = PlayerState.IDLE;
                                    playTrack(track);
                                }
                                break;
                            case PAUSED:
                                if (isSameTrack) {
                                    Logg.v(TAG, "mPlayer: start()");
                                    mPlayer.start();
                                    mState = PlayerState.PLAYING;
                                } else {
                                    Logg.v(TAG, "mPlayer: reset()");
                                    mPlayer.reset();
                                    mState = PlayerState.IDLE;
                                    playTrack(track);
                                }
                                break;
                            // Any track given here, including the one that just ended, starts
                            // again from the beginning.
                            case END_OF_TRACK:
                                mPlayer.reset();
                                mState = PlayerState.IDLE;
                                playTrack(track);
                                break;
                            // Only leaves ERROR. The requested track is not started, so a second
                            // call is needed to play it.
                            case ERROR:
                                Logg.v(TAG, "mPlayer: reset()");
                                mPlayer.reset();
                                mState = PlayerState.IDLE;
                                // We don't want to launch alert dialog - it should be shown by
                                // listeners when moving to ERROR mState.
                                break;
                            case DESTROYED:
                                // This exception is caught below, so it ends in ERROR with
                                // listeners notified.
                                throw new IllegalStateException("Cannot perform any action after " +
                                        "destoryed!");
                        }
                    } catch (Exception e) {
                        // Any failure, including an IOException from setDataSource in playTrack,
                        // ends here, and listeners still get notified.
                        mState = PlayerState.ERROR;
                        // We don't want to launch alert dialog - it should be shown by
                        // listeners when moving to ERROR mState.
                        e.printStackTrace();
                    }
                }
                // This runs after the lock is released and on every call except a null track, even
                // when the state did not change.
                notifyStateChanged();
            }
        });
    }

    /**
     * If the mPlayer is currently running, pause the current track, If mPlayer is currently
     * pause, resume current tracl.
     */
    @Override
    public void pauseOrResume() {
        Logg.d(TAG, "pause or resume");
        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {

                synchronized (mLock) {
                    try {
                        // Every state other than PLAYING and PREPARING goes through start(). While
                        // PREPARING nothing changes, as onPrepared starts playback. If start()
                        // throws, the state becomes ERROR.
                        if (mState == PlayerState.PLAYING) {
                            Logg.v(TAG, "mPlayer: pause()");
                            mPlayer.pause();
                            mState = PlayerState.PAUSED;
                        } else if (mState != PlayerState.PREPARING) {
                            Logg.v(TAG, "mPlayer: start()");
                            mPlayer.start();
                            mState = PlayerState.PLAYING;
                        }
                    } catch (Exception e) {
                        mState = PlayerState.ERROR;
                        // We don't want to launch alert dialog - it should be shown by
                        // listeners when moving to ERROR mState.
                        e.printStackTrace();
                    }
                }
                notifyStateChanged();
            }
        });
    }

    /**
     * Pause playing track.
     */
    @Override
    public void pause() {
        Logg.d(TAG, "pause");
        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Listeners are notified only on an actual PLAYING to PAUSED change. Other states
                // are a silent no-op.
                boolean updatedState = false;

                synchronized (mLock) {
                    if (mState == PlayerState.PLAYING) {
                        Logg.v(TAG, "mPlayer: pause()");
                        mPlayer.pause();
                        mState = PlayerState.PAUSED;
                        updatedState = true;
                    }
                }
                if(updatedState){
                    notifyStateChanged();
                }
            }
        });
    }

    /**
     * If playing was paused by call to pause(), resumes playback from that pointed position.
     */
    @Override
    public void resume() {
        Logg.d(TAG, "resume");
        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                boolean updatedState = false;
                synchronized (mLock) {
                    if (mState == PlayerState.PAUSED) {
                        Logg.v(TAG, "mPlayer: resume()");
                        mPlayer.start();
                        mState = PlayerState.PLAYING;
                        updatedState = true;
                    }
                }
                if(updatedState){
                    notifyStateChanged();
                }
            }
        });
    }

    /**
     * Stops playing the track and resets mPlayer to the IDLE mState, cancelling all initializations
     * done.
     */
    @Override
    public void stop() {
        Logg.d(TAG, "stop");
        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (mLock) {
                    // Already idle: no player calls are made and no notification is sent.
                    if (mState == PlayerState.IDLE) {
                        return;
                    }
                    Logg.v(TAG, "mPlayer: stop()");
                    try {
                        // stop() and reset() each swallow their own IllegalStateException, so the
                        // state always ends as IDLE.
                        mPlayer.stop();
                    } catch (IllegalStateException e) {
                        // If we cannot stop now, then reset will perform equal cleanup
                    }
                    try {
                        mPlayer.reset();
                    } catch (IllegalStateException e) {
                        // Simply continue - we won't do anything about it here
                    }
                    mState = PlayerState.IDLE;
                    notifyStateChanged();
                }
            }
        });
    }

    @Override
    public void reset() {
        Logg.d(TAG, "reset");
        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (mLock) {
                    // There is no catch here. If reset() throws, the state and listeners stay
                    // unchanged.
                    mPlayer.reset();
                    mState = PlayerState.IDLE;
                    notifyStateChanged();
                }
            }
        });
    }

    /**
     * Checks for current position on the played track in milliseconds.
     *
     * @return the playback position in ms, or 0 when not playing or paused.
     */
    @Override
    public long getPosition() {
        // Runs on the caller's thread, not the command thread. Outside PLAYING and PAUSED it
        // returns 0, including while PREPARING.
        synchronized (mLock) {
            return mState != PlayerState.PLAYING && mState != PlayerState.PAUSED ? 0 : mPlayer
                    .getCurrentPosition();
        }
    }

    /**
     * Checks for current track duration. Beware that this method performs sync calls on
     * MediaPlayer object, synchronized with his thread access.
     *
     * @return track duration in milliseconds.
     */
    @Override
    public long getDuration() {
        synchronized (mLock) {
            return mState != PlayerState.PLAYING && mState != PlayerState.PAUSED ? 0 : mPlayer
                    .getDuration();
        }
    }

    /**
     * Seeks to the given position. Does not post this to worker thread so that we won't wait
     * a while before performing this action.
     *
     * @param milis time in the track to seek
     */
    @Override
    public boolean seekTo(final int milis) {
        // The valid range is 0 to getDuration() inclusive. Outside PLAYING and PAUSED the duration
        // is 0, so only milis 0 gets past this check.
        if (!(milis < 0 || milis > getDuration())) {
            // Listeners are sent the requested position before the state check below. Each call
            // reads the duration again on the listener pool.
            for (final OnPlayerStateChangedListener listener : mPlayerStateListeners) {
                mListenerExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgressChanged(milis, (int) getDuration());
                    }
                });
            }
            try {
                // Runs directly on the caller thread, so the seek is not queued behind pending
                // commands.
                synchronized (mLock) {
                    if (mState == PlayerState.PLAYING || mState == PlayerState.PAUSED) {
                        Logg.v(TAG, "mPlayer: seekTo()");
                        mPlayer.seekTo(milis);
                        return true;
                    }
                }
            } catch (Throwable e) {
                // Ignore this exception
                e.printStackTrace();
            }
        }
        // Returned when milis is out of range, when the state is neither PLAYING nor PAUSED, or
        // when the seek threw.
        return false;
    }

    /**
     * Adds a listener implementing OnPlayerStateChangeListener.
     *
     * @param listener OnPlayerStateChangeListener to be added
     */
    @Override
    public void addOnPlayerStateListener(OnPlayerStateChangedListener listener) {
        mPlayerStateListeners.add(listener);
    }

    /**
     * Removes a listener from internal listener list.
     *
     * @param listener OnPlayerStateChangeListener to be removed
     */
    @Override
    public void removeOnPlayerStateListener(OnPlayerStateChangedListener listener) {
        mPlayerStateListeners.remove(listener);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Method that returns information whether Player Service is running.
     */
    public static boolean isRunning() {
        return sIsRunning;
    }

    // ---MediaPlayer.OnPreparedListener abstrat methods implementation--------------------------

    /**
     * Called when the currently set track is prepared. Change the mState of the mPlayer to
     * {@link PlayerState#PLAYING}.
     *
     * @param player player instance to be validated that it is actual instance controlled by this
     *               class.
     */
    @Override
    public void onPrepared(MediaPlayer player) {
        Logg.d(TAG, "Prepared");

        // Must execute on single thread pool
        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (mLock) {
                    // We can only move to PLAYING state from PREPARING state!
                    if (mState != PlayerState.PREPARING) {
                        Logg.e(TAG, "onPrepared called while Music Player is in wrong state!");
                        return;
                    }
                    Logg.v(TAG, "mPlayer: prepared -> start()");
                    mPlayer.start();
                    mState = PlayerState.PLAYING;
                }
                notifyStateChanged();
            }
        });
    }

    // ---MediaPlayer.OnCompletionListener abstrat methods implementation-------------------------

    /**
     * Called when the current track have finished. Apply to all playing modes
     *
     * @param player player instance to be validated that it is actual instance controlled by this
     *               class.
     */
    @Override
    public void onCompletion(final MediaPlayer player) {
        Logg.d(TAG, "Completion");

        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (mLock) {
                    // Set unconditionally. The next playPause then resets the player and plays the
                    // given track.
                    mState = PlayerState.END_OF_TRACK;
                }
                notifyStateChanged();
            }
        });
    }

    // ---MediaPlayer.OnErrorListener abstrat methods implementation--------------------------

    /**
     * When encountered an error in playing music (including only through opened stream).
     *
     * @param player player instance to be validated that it is actual instance controlled by this
     *               class.
     * @param what   error code
     * @param extra  extra message about error from within MediaPlayer class
     */
    @Override
    public boolean onError(final MediaPlayer player, final int what, final int extra) {
        // Log warning
        Logg.w(TAG, "MediaPlayer: onErrorListener called. What: " + what + ", extra: " +
                extra);

        Logg.delayDebugLog(TAG, "Post media player error with state " + mState + " and error " +
                        what,
                new UnknownError("Unknown error on media player"), 30000L);

        // TODO: Create special Exception class based on MediaPlayer error codes

        // Must execute on single thread pool
        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (mLock) {
                    // ERROR is kept until playPause or reset moves the state back to IDLE.
                    mState = PlayerState.ERROR;
                }
                notifyStateChanged();
            }
        });

        // True marks the error as handled, so MediaPlayer does not follow it with onCompletion.
        return true;
    }

    // ---MediaPlayer.OnInfoListener abstract methods implementation---------------------------

    @Override
    public boolean onInfo(final MediaPlayer mp, final int what, final int extra) {
        Logg.d(TAG, "Info: what: " + what + "; extra: " + extra);
        // False reports the info as not handled. It is only logged.
        return false;
    }

    // ---Local methods----------------------------------------------------------------------------

    /**
     * Given a chosen track, method does everything to ensure the mPlayer will start playing
     * the track. Should be invoked always on background thread.
     *
     * @param track a Track object to be played
     */
    private void playTrack(final Track track) throws Exception {
        // Log track we are going to play
        Logg.v(TAG, "play track: " + track);

        // TODO: check if it is being accessed in mPlayer thread!
        synchronized (mLock) {
            // Get update url
            final String trackUrl = track.getDownloadUrl();

            // Prepare resource
            Logg.v(TAG, "mPlayer: setDataSource(): " + trackUrl);
            // If this throws, mState and mActiveTrack keep their old values and the caller sets
            // ERROR.
            mPlayer.setDataSource(trackUrl);

            // Prepare the player resources asynchronously!
            Logg.v(TAG, "mPlayer: prepare()");
            // Returns at once. onPrepared later moves PREPARING to PLAYING and starts playback.
            mPlayer.prepareAsync();

            // Set appropriate mState
            mState = PlayerState.PREPARING;

            // Set active mActiveTrack
            mActiveTrack = track;
        }
    }

    /**
     * Class for clients to access. Because we know this service always
     * runs in the same process as its clients, we don't need to deal with
     * IPC.
     */
    public class LocalBinder extends Binder {
        /**
         * Returns the service object itself, so clients call it directly in the same process.
         */
        public ServicePlayer getService() {
            return ServicePlayer.this;
        }
    }
}
