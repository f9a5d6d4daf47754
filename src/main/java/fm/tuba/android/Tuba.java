/*
 * Application subclass that builds the app's shared services once at process start and hands them
 * out through getters. onCreate creates the API caller on a four-thread pool, configures analytics
 * and Flurry, and then gets the wake lock, login and network managers. The static instance and
 * context stay null until onCreate assigns them, so any caller of getInstance() or getAppContext()
 * must run after it. The palette executor and the analytics tracker are built lazily on first
 * request. Memory-pressure callbacks are passed on to Glide's caches.
 */
package fm.tuba.android;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.bumptech.glide.Glide;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryPerformance;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import fm.tuba.android.api.login.LoginManager;
import fm.tuba.android.api.login.OnNewPremiumStateListener;
import fm.tuba.android.api.login.PremiumState;
import fm.tuba.android.api.request.ApiCaller;
import fm.tuba.android.network.TubaNetworkManager;
import fm.tuba.android.player.WakeLockManager;
import fm.tuba.android.ui.ads.AdIncubeController;
import fm.tuba.android.util.Logg;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;

/**
 * Global Application
 */
public class Tuba extends MultiDexApplication {

    /**
     * Log tag passed to Logg in the memory callbacks.
     */
    private static final String TAG = "n7.TubaApplication";

    private static final String PREFS_NAME = "settings";

    /**
     * Static handles read by classes that have no Context of their own, for example AdController's
     * constructor and AgoraAdHelper's static initializer.
     */
    private static Tuba sInstance;
    private static Context sContext;

    private Tracker mTracker;

    /**
     * Passed to setLocalDispatchPeriod, so queued analytics hits go out every two minutes.
     */
    public static final int ANALYTICS_DISPATCH_PERIOD = 120; // seconds
    /**
     * Shared general-purpose pool with a fixed size of four threads, named TubaThread- plus a
     * running number. It is created with the Application object, before onCreate, so the ApiCaller
     * built in onCreate can receive it.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(4, new BasicThreadFactory.Builder().namingPattern("TubaThread-%d").build());
    /**
     * Volatile so that the double-checked locking in getExecutorForPaletteOperations publishes the
     * fully built executor to other threads.
     */
    private volatile ExecutorService mPaletteExecutor;
    private ApiCaller mApiCaller;
    private TubaNetworkManager mTubaNetworkManager;
    private WakeLockManager mWakeLockManager;
    private LoginManager mLoginManager;

    @Override
    public void onCreate() {
        super.onCreate();

        AdIncubeController.instance().setupKey(getString(R.string.adincube_key));

        // Runs before sInstance is assigned below, so code running during these earlier steps
        // would get null from getInstance().
        mApiCaller = new ApiCaller(mExecutor);
        GoogleAnalytics.getInstance(this).setLocalDispatchPeriod(ANALYTICS_DISPATCH_PERIOD);

        new FlurryAgent.Builder()
                .withDataSaleOptOut(false)
                .withCaptureUncaughtExceptions(true)
                .withIncludeBackgroundSessionsInMetrics(true)
                .withLogLevel(Log.VERBOSE)
                .withPerformanceMetrics(FlurryPerformance.ALL)
                .withLogEnabled(false)
                .build(this, "YOUR_FLURRY_API_KEY");

        sInstance = this;
        sContext = getApplicationContext();

        mWakeLockManager = WakeLockManager.getInstance();

        mLoginManager = LoginManager.getInstance(sContext);
        mLoginManager.registerForAllStatusChecks(new OnNewPremiumStateListener() {
            @Override
            public void onNewPremiumState(PremiumState premiumState) {
            }
        });

        mTubaNetworkManager = TubaNetworkManager.getInstance(sContext);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Reassigns the static handles to the same Application object, so they stay set after a
        // configuration change.
        sInstance = this;
        sContext = getApplicationContext();

        // Pushes the new configuration into the app's Resources so later resource lookups use it.
        getResources().updateConfiguration(newConfig, null);
    }

    @Override
    public void onLowMemory() {
        Logg.w(TAG, "Low memory");
        super.onLowMemory();
        // Drops Glide's in-memory caches in full when the system reports low memory.
        Glide.get(this).clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        Logg.w(TAG, "Trim memory");
        super.onTrimMemory(level);
        // Passes the trim level on, so Glide decides how much of its memory cache to release.
        Glide.get(this).trimMemory(level);
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Tuba getInstance() {
        return sInstance;
    }

    public static Context getAppContext() {
        return sContext;
    }

    public LoginManager getLoginManager() {
        return mLoginManager;
    }

    public WakeLockManager getWakeLockManager() {
        return mWakeLockManager;
    }

    public ExecutorService getExecutorForPaletteOperations() {
        // Double-checked locking: the unsynchronized first check skips the lock once the executor
        // exists, and the second check stops two threads that both saw null from creating two
        // pools. The cached pool grows as needed, and its daemon threads do not keep the process
        // alive.
        if (mPaletteExecutor == null) {
            synchronized (this) {
                if (mPaletteExecutor == null) {
                    mPaletteExecutor = Executors.newCachedThreadPool(new BasicThreadFactory.Builder()
                            .namingPattern("PaletteThread-%d")
                            .daemon(true)
                            .build());
                }
            }
        }
        return mPaletteExecutor;
    }

    /**
     * Gets the default {@link Tracker} for this application.
     *
     * @return tracker
     */
    synchronized public Tracker getDefaultTracker() {
        // Created once per Application; the method-level synchronized keeps concurrent first calls
        // from creating two trackers.
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker("YOUR_GA_TRACKING_ID");
        }
        return mTracker;
    }

    public ExecutorService getExecutor() {
        return mExecutor;
    }

    public ApiCaller getApiCaller() {
        return mApiCaller;
    }

    public TubaNetworkManager getTubaNetworkManager() {
        return mTubaNetworkManager;
    }
}
