/*
 * Keeps a partial CPU wake lock and a high-performance Wi-Fi lock for the app as a single
 * reference-counted pair. acquire takes both locks when the count goes from 0 to 1. release does
 * not lower the count at once; it posts a runnable to the main looper that decrements the count 15
 * seconds later, and a second counter tracks how many such runnables are pending. When a delayed
 * decrement reaches zero, the locks are released unless the player is in a state that can still
 * play, and counter mismatches are repaired by resetInMode. The public methods and the runnable
 * all synchronize on the one instance.
 */
package fm.tuba.android.player;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.belmenix.common.n7uniplayer.MiniPlayerControler;
import com.belmenix.common.n7uniplayer.PlayerState;

import fm.tuba.android.Tuba;
import fm.tuba.android.util.Logg;

import java.util.EnumSet;
import java.util.concurrent.atomic.AtomicInteger;

public class WakeLockManager {

    /**
     * The tag strings given to the system when each lock is created; they are also used in log
     * text.
     */
    public enum WakeLock {
        WIFI(WIFI_LOCK_TAG),
        POWER_PARTIAL(WAKE_LOCK_TAG);

        private final String mName;

        WakeLock(String name) {
            mName = name;
        }

        @Override
        public String toString() {
            return mName;
        }
    }

    /**
     * Creates the single instance on the first getInstance call, when this nested class is
     * initialized.
     */
    private static class Holder {
        private static final WakeLockManager INSTANCE = new WakeLockManager();
    }

    private static final String TAG = "n7.WakeLockManager";

    private static final String WIFI_LOCK_TAG = "n7.Tuba.Wifi";
    private static final String WAKE_LOCK_TAG = "n7.Tuba.Partial";

    private WifiManager.WifiLock mWifiLock;
    private PowerManager.WakeLock mWakeLock;

    /**
     * Number of active holders; a value of 1 or more means the locks should be held.
     */
    private AtomicInteger mCounter = new AtomicInteger(0);
    /**
     * Number of delayed release runnables that have been posted and have not yet run.
     */
    private AtomicInteger mReleaseCounter = new AtomicInteger(0);

    /**
     * Delayed releases always run on the main thread, whatever thread called release.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * In milliseconds, so 15 seconds.
     */
    private static final long RELEASE_DELAY = 15000;

    /**
     * Runs once per counted release call, RELEASE_DELAY later. With counter 1 and pending 1, both
     * drop to 0 and the locks are released, unless the player can still play, in which case the
     * pair is reset to a count of 1 and kept. With counter 2 the count only falls to 1. A count
     * already at or below 0 is repaired by a reset chosen from the current player state.
     */
    private Runnable mReleaseRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (WakeLockManager.this) {
                // actually unlock
                final int oldValue = mCounter.get();
                final int releaseCounter = mReleaseCounter.decrementAndGet();

                // A pending count below 0 means more runs than recorded release calls, so this run
                // returns without touching the holder count.
                if (releaseCounter < 0) {
                    Logg.d(TAG, "Release counter below 0. Aborting");
                    return;
                }

                if (oldValue > 0 && mCounter.decrementAndGet() == 0) {
                    if (!WakeLockManager.this.isAbleToPlay()) {
                        WakeLockManager.this.releaseNow(WakeLock.WIFI);
                        WakeLockManager.this.releaseNow(WakeLock.POWER_PARTIAL);
                    } else {
                        Logg.w(TAG, "Can't release now, resetting in enabled mode");
                        WakeLockManager.this.resetInMode(true);
                    }
                    Logg.d(TAG, "Device pending releases are: " + releaseCounter);
                } else if (oldValue <= 0) {
                    if(mWakeLock != null && mWifiLock != null){
                        Logg.i(TAG, "Are locks being held ?" + mWakeLock.isHeld() + ", " + mWifiLock.isHeld());
                    }
                    if (mWakeLock == null || !mWakeLock.isHeld() || mWifiLock == null || !mWifiLock.isHeld()) {

                    }
                    WakeLockManager.this.resetInMode(WakeLockManager.this.isAbleToPlay());
                    Logg.w(TAG, "Device underlocked during release. Was: " + oldValue + ", release counter: " + releaseCounter + " IS: current counter is " + mCounter.get() + ", pending releases is: " + releaseCounter, new IllegalStateException("Underlocked device during release"));
                } else {
                    if(mWakeLock != null && mWifiLock != null){
                        Logg.i(TAG, "Are locks being held ?" + mWakeLock.isHeld() + ", " + mWifiLock.isHeld());
                    }
                    Logg.d(TAG, "Device still locked. Counter:  " + mCounter.get() + ", pendings " + releaseCounter);
                }
                Logg.d(TAG, "After release. Counter after release is " + mCounter.get() + " pending releases " + releaseCounter);
            }
        }
    };

    private WakeLockManager() {
    }

    public static WakeLockManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Ignored when no one holds the locks. Otherwise the count stays unchanged for now, so isHeld
     * keeps returning true until the posted runnable runs. Each call posts the same runnable
     * again, so several calls queue several runs.
     */
    public synchronized void release(PlayerState reason) {
        Logg.d(TAG, "Before release. Counter before release is " + mCounter.get() + " reason: " + reason + ", pendings " + mReleaseCounter.get());
        if (mCounter.get() > 0) {
            Logg.d(TAG, "Delaying lock release for 15s, counter after bump is: " + mReleaseCounter.incrementAndGet());
            mHandler.postDelayed(mReleaseRunnable, RELEASE_DELAY);
        }
    }

    /**
     * True while any holder is counted, and also when both locks are held with a zero count.
     */
    public synchronized boolean isHeld() {
        return mCounter.get() > 0 || (mWifiLock != null && mWifiLock.isHeld() && mWakeLock != null && mWakeLock.isHeld());
    }

    public synchronized void acquire(PlayerState reason) {
        Logg.d(TAG, "Acquiring locks. Counter before acquire is " + mCounter.get() + " reason: " + reason);
        // A negative count is forced to 1 and both locks are taken again.
        if (mCounter.get() < 0) {
            Logg.w(TAG, "Device underlocked, counter is " + mCounter.get() + ", setting to 1", new IllegalStateException("Underlocked device"));
            mCounter.set(1);
            acquire(WakeLock.POWER_PARTIAL);
            acquire(WakeLock.WIFI);
        } else if (mCounter.getAndIncrement() == 0) {
            acquire(WakeLock.POWER_PARTIAL);
            acquire(WakeLock.WIFI);
        } else {
            int currentPending = mReleaseCounter.get();
            int currentCount = mCounter.get();
            Logg.d(TAG, "Current pending " + currentPending + ", current counter " + currentCount);
            if (mWakeLock != null && mWifiLock != null) {
                Logg.i(TAG, "Are locks being held ?" + mWakeLock.isHeld() + ", " + mWifiLock.isHeld());
            }
            // After this acquire there should be exactly one holder beyond those with a pending
            // release. Counter 1 with one pending release, then acquire: 2 minus 1 is 1, so
            // nothing changes. Counter 1 with none pending: 2 minus 0 is 2, so the pair is reset
            // to a count of 1 with no pending releases.
            if ((currentCount - currentPending) != 1) {
                WakeLockManager.this.resetInMode(true);
                Logg.d(TAG, "Current counter values after fallback: Counter: " + mCounter.get() + ", pending: " + mReleaseCounter.get());
                Logg.wtf("Device was badly locked, should be fixed now.", new IllegalStateException("Badly locked device during acquire"));
            }
        }
        Logg.d(TAG, "After acquire. Counter after acquire is " + mCounter.get() + " reason: " + reason);
    }

    /**
     * Drops both locks at once and cancels every pending delayed release, whatever the count.
     */
    public synchronized void clear() {
        Logg.i(TAG, "############# CLEARING #############");
        resetInMode(false);
    }

    /**
     * States in which playback is running or can resume; a delayed release that reaches zero in
     * one of these states keeps the locks.
     */
    private boolean isAbleToPlay() {
        PlayerState _state = MiniPlayerControler.getInstance().getState();
        return EnumSet.of(PlayerState.PLAYING, PlayerState.END_OF_TRACK, PlayerState.PAUSED, PlayerState.PREPARING).contains(_state);
    }

    /**
     * Both modes first cancel every queued release runnable and zero the pending count, so no
     * earlier release fires after the reset. Enabled mode sets one holder and takes only the locks
     * not already held; disabled mode sets zero holders and drops both locks.
     */
    private void resetInMode(boolean enabled) {
        Logg.w(TAG, "############## RESETTING ##############");
        if (enabled) {
            Logg.w(TAG, "Enabling");
            mHandler.removeCallbacks(mReleaseRunnable);
            mReleaseCounter.set(0);
            mCounter.set(1);

            if (mWakeLock == null || !mWakeLock.isHeld()) {
                acquire(WakeLock.POWER_PARTIAL);
            }

            if (mWifiLock == null || !mWifiLock.isHeld()) {
                acquire(WakeLock.WIFI);
            }
        } else {
            Logg.w(TAG, "Disabling");
            mHandler.removeCallbacks(mReleaseRunnable);
            mCounter.set(0);
            mReleaseCounter.set(0);
            releaseNow(WakeLock.POWER_PARTIAL);
            releaseNow(WakeLock.WIFI);
        }
    }

    /**
     * Dispatches on the constant; each call handles exactly one lock.
     */
    private void releaseNow(WakeLock wl) {
        if (wl.equals(WakeLock.POWER_PARTIAL)) {
            releasePowerLock(wl);
        }
        if (wl.equals(WakeLock.WIFI)) {
            releaseWifiLock(wl);
        }
    }

    private void acquire(WakeLock wl) {
        if (wl.equals(WakeLock.POWER_PARTIAL)) {
            acquirePowerLock(wl);
        }
        if (wl.equals(WakeLock.WIFI)) {
            acquireWifiLock(wl);
        }
    }

    /**
     * Releases the lock only if it is held, and logs any exception instead of throwing, so callers
     * that release both locks in a row always reach the second. The lock object is kept for reuse.
     */
    private void releaseWifiLock(WakeLock wl) {
        if (mWifiLock != null) {
            try {
                if (mWifiLock.isHeld()) {
                    mWifiLock.release();
                    Logg.d(TAG, "Wake lock " + wl.toString() + " released");
                }
            } catch (Exception e) {
                Logg.d(TAG, "Exception occurred during lock releasing: " + wl.toString() + ", " + e.getMessage(), e);
            }
        }
    }

    private void releasePowerLock(WakeLock wl) {
        if (mWakeLock != null) {
            try {
                if (mWakeLock.isHeld()) {
                    mWakeLock.release();
                    Logg.d(TAG, "Wake lock " + wl.toString() + " released");
                }

            } catch (Exception e) {
                Logg.d(TAG, "Exception occurred during lock releasing " + wl.toString() + ", " + e.getMessage(), e);
            }
        }
    }

    /**
     * Creates the lock once, from the application context, and reuses it afterwards; the tag comes
     * from the WakeLock constant. Exceptions from acquire reach the caller.
     */
    private void acquireWifiLock(WakeLock wl) {
        if (mWifiLock == null) {
            Logg.d(TAG, "Wake lock " + wl.toString() + " created");
            WifiManager wifiManager = (WifiManager) Tuba.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            mWifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, wl.toString());
        }

        mWifiLock.acquire();
        Logg.d(TAG, "Wake lock " + wl.toString() + " acquired");
    }

    /**
     * A partial wake lock keeps the CPU running while the screen may turn off; the lock is created
     * once and reused.
     */
    private void acquirePowerLock(WakeLock wl) {
        if (mWakeLock == null) {
            Logg.d(TAG, "Wake lock " + wl.toString() + " created");
            PowerManager powerManager = (PowerManager) Tuba.getAppContext().getSystemService(Context.POWER_SERVICE);
            mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, wl.toString());
        }

        mWakeLock.acquire();
        Logg.d(TAG, "Wake lock " + wl.toString() + " acquired");
    }

}
