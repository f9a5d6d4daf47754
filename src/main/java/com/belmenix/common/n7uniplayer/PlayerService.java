/*
 * Abstract Android Service base for MusicPlayer implementations that tracks mState and keeps wake
 * locks in step with it. It also runs a progress timer, manages foreground status and the
 * notification channel, and dispatches state changes. After mState changes, notifyStateChanged
 * adjusts locks, starts or stops the 500 ms progress loop, and posts listener callbacks through
 * postOnListenerExecutor. onCreate builds the progress runnable that notifyStateChanged schedules,
 * and onDestroy removes it and releases locks.
 */
package com.belmenix.common.n7uniplayer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.belmenix.common.util.ThreadingUtility;

import fm.tuba.android.R;
import fm.tuba.android.player.WakeLockManager;
import fm.tuba.android.util.Logg;

import java.util.EnumSet;
import java.util.concurrent.CopyOnWriteArraySet;

abstract class PlayerService extends Service implements MusicPlayer {

    private static final String TAG = "n7.PlayerServiceAbstract";

    /**
     * Static so isRunning can be asked without a service reference; it is true between onCreate
     * and onDestroy.
     */
    private static boolean sIsRunning = false;

    /**
     * Milliseconds between progress ticks, as taken by postDelayed.
     */
    private static final int PROGRESS_RESOLUTION = 500; // 500 = 0.5 seconds

    private boolean mIsForeground;

    /**
     * Iteration works on a snapshot, so listeners can be added or removed during dispatch on other
     * threads; registering the same listener twice keeps one entry.
     */
    protected final CopyOnWriteArraySet<OnPlayerStateChangedListener> mPlayerStateListeners = new CopyOnWriteArraySet<>();
    protected final Object mLock = new Object();
    private final Handler mMainThreadHandler = new Handler(Looper.getMainLooper());
    private Handler mProgressHandler;
    private Runnable mProgressTimerAction;

    private CallStateHelper mCallHelper;
    protected WakeLockManager mWakeLockManager = WakeLockManager.getInstance();

    protected PlayerState mState = PlayerState.IDLE;
    /**
     * Last state delivered to listeners, used to drop repeats and to spot a move from PLAYING to
     * PREPARING.
     */
    protected PlayerState mLastNotifiedState;

    @Override
    public void onCreate() {
        super.onCreate();
        stopForegroundWork(true);
        mCallHelper = new CallStateHelper();
        mCallHelper.register(new CallStateHelper.CallListener() {
            @Override
            public void onIncomingCall() {
            }
        });
        // Only builds the runnable; the loop first runs when notifyStateChanged posts it for
        // PLAYING.
        startProgressHandler();
        sIsRunning = true;
    }

    private void startProgressHandler() {
        // The no-argument Handler binds to the calling thread's looper, and onCreate runs on the
        // main thread, so ticks run there.
        mProgressHandler = new Handler();
        mProgressTimerAction = new Runnable() {
            @Override
            public void run() {
                try {
                    final long duration = getDuration();
                    final long position = getPosition();
                    // Ticks are skipped when the duration is unknown or zero, or the position has
                    // reached the end; for example, duration 0 sends nothing, yet the loop still
                    // reschedules.
                    if (duration > 0 && position < duration) {
                        ThreadingUtility.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                for (OnPlayerStateChangedListener listener : mPlayerStateListeners) {
                                    // Position and duration are read again when this task runs, so
                                    // they can differ from the values checked above.
                                    listener.onProgressChanged((int) getPosition(), (int) getDuration());
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any exception from the queries is logged, so the timer still reschedules
                    // below.
                    Log.e("Progress Timer", String.valueOf(e.getLocalizedMessage()));
                }

                // Repeats every 500 ms until removeCallbacks runs in notifyStateChanged or
                // onDestroy.
                mProgressHandler.postDelayed(mProgressTimerAction, PROGRESS_RESOLUTION);
            }
        };
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
       // START_STICKY asks the system to recreate the service after it is killed. The intent is
       // ignored, and final stops subclasses from changing this.
       return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.d("PlayerService", "OnDestroy");
        mCallHelper.unregister();
        mProgressHandler.removeCallbacks(mProgressTimerAction);
        // Set before releasing, so the lock manager is given DESTROYED as the state.
        mState = PlayerState.DESTROYED;
        enableLocks(false, mState);
        sIsRunning = false;
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Removing the app's task stops the service.
        stopSelf();
    }

    /**
     * Implementations choose the thread on which listener work runs; notifyStateChanged posts
     * through it at two levels.
     */
    protected abstract void postOnListenerExecutor(Runnable task);

    public PlayerState getState() {
        return mState;
    }

    public static boolean isRunning() {
        return sIsRunning;
    }

    public void clearLocks() {
        mWakeLockManager.clear();
    }

    /**
     * On Android O and later, the channel is created if absent, then the notification is posted,
     * then startForeground is called. Earlier versions call startForeground alone.
     */
    public void startForegroundWork(int notificationId, Notification notification) {
        Logg.v(TAG, "Starting foreground work");
        mIsForeground = true;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            startForeground(notificationId, notification);
        }
        else {
            // Android O+: make sure the channel exists and post the notification before going foreground
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The id of the channel.
            String CHANNEL_ONLY_ONCE = PlayerNotificationHelper.NOTIFICATION_CHANNEL_ID;

            // Creates the channel only when absent, with low importance and vibration off.
            if(null == mNotificationManager.getNotificationChannel(CHANNEL_ONLY_ONCE)){
                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ONLY_ONCE, getString(R.string.player_notification_channel_description), NotificationManager.IMPORTANCE_LOW);
                mChannel.enableVibration(false);
                mNotificationManager.createNotificationChannel(mChannel);
            }

            mNotificationManager.notify(notificationId, notification);
            startForeground(notificationId, notification);
        }
    }

    public void stopForegroundWork(boolean removeNotification) {
        mIsForeground = false;
        // removeNotification decides whether the notification goes away or stays after leaving
        // foreground.
        stopForeground(removeNotification);
    }

    public boolean isForeground() {
        return mIsForeground;
    }

    protected final void runOnUi(Runnable task) {
        // Always posts, even from the main thread, so the task runs later rather than inline.
        mMainThreadHandler.post(task);
    }

    protected final void enableLocks(boolean enable, PlayerState state) {
        Logg.d(TAG, "Enabling locks " + enable + ", " + state);
        if (enable) {
            mWakeLockManager.acquire(state);
        } else {
            mWakeLockManager.release(state);
        }
    }

    /**
     * Returns at once when mState equals the last notified state, so repeats neither touch locks
     * nor reach listeners.
     */
    void notifyStateChanged() {
        if (mState == mLastNotifiedState) {
            Logg.w(TAG, "State not changed");
            return;
        }
        final PlayerState state = mState;
        final boolean running = mState == PlayerState.PLAYING;
        // PLAYING, PAUSED and END_OF_TRACK skip this step. PREPARING acquires, unless coming from
        // PLAYING, where the lock held for play is kept. IDLE, ERROR and DESTROYED release. For
        // example, IDLE to PREPARING acquires, PLAYING to PREPARING keeps the lock, and PAUSED to
        // IDLE releases.
        if (!EnumSet.of(PlayerState.PLAYING, PlayerState.PAUSED, PlayerState.END_OF_TRACK).contains(state)
                && !(state == PlayerState.PREPARING && mLastNotifiedState == PlayerState.PLAYING)) {
            enableLocks(mState == PlayerState.PREPARING, state);
        }

        // PLAYING acquires a lock whenever none is held, for example after an earlier release.
        if (mState == PlayerState.PLAYING && !mWakeLockManager.isHeld()) {
            enableLocks(true, mState);
        }

        // Recorded before dispatch, so the next call compares against this state.
        mLastNotifiedState = state;

        if(running){
            // PLAYING starts the progress loop at once, and every other state removes it.
            mProgressHandler.postDelayed(mProgressTimerAction, 0);
        }else{
            mProgressHandler.removeCallbacks(mProgressTimerAction);
        }

        // The state is captured before posting, so later changes to mState don't alter what
        // listeners receive. The outer task walks the set, and each listener call is posted as its
        // own task.
        postOnListenerExecutor(new Runnable() {
            @Override
            public void run() {
                Logg.d(TAG, "Running task for " + state);
                for (final OnPlayerStateChangedListener listener : mPlayerStateListeners) {
                    postOnListenerExecutor(new Runnable() {
                        @Override
                        public void run() {
                            listener.onPlayStateChanged(state);
                        }
                    });
                }
            }
        });
    }
}
