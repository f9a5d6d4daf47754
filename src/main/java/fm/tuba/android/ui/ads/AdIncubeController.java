/*
 * Wraps the AdinCube SDK behind one process-wide instance, covering the app key, banner creation
 * and loading, and interstitials. Interstitial events reach the SDK through a fixed forwarding
 * listener that passes them to a weakly held real listener, so the SDK's reference does not keep
 * the caller alive. A main-thread handler holds one pending interstitial timeout of 15 seconds,
 * which onInterstitialShown cancels. The class name of the last activity that showed an
 * interstitial gates shouldShowInterstitial until clearLastInterstitial resets it.
 */
package fm.tuba.android.ui.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.adincube.sdk.AdinCube;
import com.adincube.sdk.AdinCubeBannerEventListener;
import com.adincube.sdk.AdinCubeInterstitialEventListener;
import com.adincube.sdk.BannerView;

import fm.tuba.android.ads.OnAdTimeoutListener;
import fm.tuba.android.js2p.Display;
import fm.tuba.android.util.Logg;

import java.lang.ref.WeakReference;

public class AdIncubeController {

    private static final String TAG = "n7.AdIncubeController";
    /**
     * Milliseconds, used as the delay before the interstitial timeout fires.
     */
    private static final long AD_LOAD_TIMEOUT = 15000;

    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds a class name, not the activity, so no activity instance is kept; null means no
     * interstitial has been recorded.
     */
    private String mLastShowingActivity;

    private WeakReference<AdinCubeInterstitialEventListener> mRealInterstitialListener;
    /**
     * The SDK receives this same object on every setInterstitialEventListener call; each callback
     * looks up the real listener and drops the event when none is set or it was garbage collected.
     */
    private AdinCubeInterstitialEventListener mInterstitialListener = new AdinCubeInterstitialEventListener() {
        @Override
        public void onAdCached() {
            AdinCubeInterstitialEventListener realListener = getRealListener();
            if(realListener != null) {
                realListener.onAdCached();
            }
        }

        @Override
        public void onAdShown() {
            AdinCubeInterstitialEventListener realListener = getRealListener();
            if(realListener != null) {
                realListener.onAdShown();
            }
        }

        @Override
        public void onError(String s) {
            AdinCubeInterstitialEventListener realListener = getRealListener();
            if(realListener != null) {
                realListener.onError(s);
            }
        }

        @Override
        public void onAdClicked() {
            AdinCubeInterstitialEventListener realListener = getRealListener();
            if(realListener != null) {
                realListener.onAdClicked();
            }
        }

        @Override
        public void onAdHidden() {
            AdinCubeInterstitialEventListener realListener = getRealListener();
            if(realListener != null) {
                realListener.onAdHidden();
            }
        }
    };

    /**
     * Holder idiom: the instance is created on the first call, and class initialization makes that
     * creation thread-safe.
     */
    public static AdIncubeController instance() {
        return Holder.getInstance();
    }

    private AdIncubeController() {
    }

    public void setupKey(String key) {
        AdinCube.setAppKey(key);
    }

    public void prepareInterstitial(Activity activity) {
        Logg.v(TAG, "Preparing interstitial");
        AdinCube.Interstitial.init(activity);
    }

    public void prepareInterstitial(Activity activity, AdinCubeInterstitialEventListener listener) {
        Logg.v(TAG, "Preparing interstitial with a listener ");
        setInterstitialEventListener(listener);
        prepareInterstitial(activity);
    }

    public void showInterstitial(Activity activity) {
        Logg.v(TAG, "Show interstitial");
        AdinCube.Interstitial.show(activity);
    }

    public void onInterstitialShown(Activity activity) {
        // Clears the pending timeout because the ad did show; mHandler carries nothing but
        // timeouts in this class, so clearing everything is equivalent.
        mHandler.removeCallbacksAndMessages(null);
        mLastShowingActivity = activity.getClass().getName();
    }

    public void clearLastInterstitial() {
        Logg.v(TAG, "Clearing last interstitial");
        mLastShowingActivity = null;
    }

    public boolean shouldShowInterstitial(Activity activity) {
        // Compares class names, so after a show in PlayerActivity another PlayerActivity instance
        // also gets false until clearLastInterstitial; a null last name allows every activity.
        boolean ret = !activity.getClass().getName().equals(mLastShowingActivity);
        Logg.v(TAG, "Should show interstitial for " + activity.getClass().getName() + "? " + ret);

        return ret;
    }

    public String getLastInterstitialProvider() {
        return AdinCube.Interstitial.getLastDisplayedNetwork();
    }

    public boolean isInterstitialReady(Activity activity) {
        return AdinCube.Interstitial.isReady(activity);

    }

    public void setInterstitialEventListener(AdinCubeInterstitialEventListener listener) {
        // Replacing the weak reference changes which caller receives events without changing the
        // listener the SDK holds.
        mRealInterstitialListener = new WeakReference<>(listener);
        AdinCube.Interstitial.setEventListener(mInterstitialListener);
    }

    public void loadBanner(BannerView bannerView) {
        AdinCube.Banner.load(bannerView);
    }


    public boolean isBannerReady(BannerView view) {
        return AdinCube.Banner.isLoaded(view);
    }

    public void setBannerEventListener(BannerView mAdIncubeView, AdinCubeBannerEventListener adinCubeBannerEventListener) {
        AdinCube.Banner.setEventListener(mAdIncubeView, adinCubeBannerEventListener);
    }

    public boolean isDisplayAdIncube(Display display) {
        // True only when Admob display is on and the replace flag is set, so with Admob off
        // AdIncube is never chosen.
        boolean ret = display.isDisplayAdmo() && display.isReplaceAdmob();
        Logg.v(TAG, "Should display adInCube? " + ret);
        return ret;
    }

    public BannerView createBanner(Activity activity) {
        Logg.v(TAG, "Creating banner");
        return AdinCube.Banner.createView(activity, AdinCube.Banner.Size.BANNER_AUTO);
    }

    public void startInterstitialTimeoutListener(final OnAdTimeoutListener timeoutListener) {
        Runnable timeout = new Runnable() {
            @Override
            public void run() {
                mHandler.removeCallbacksAndMessages(null);
                timeoutListener.onTimeout();
            }
        };
        // Clears any earlier timeout first, so only one is pending, and calling again restarts the
        // 15-second count.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(timeout, AD_LOAD_TIMEOUT);
    }

    private AdinCubeInterstitialEventListener getRealListener() {
        if (mRealInterstitialListener == null) {
            return null;
        }
        return mRealInterstitialListener.get();
    }

    private static class Holder {
        private static final AdIncubeController INSTANCE = new AdIncubeController();

        public static AdIncubeController getInstance() {
            return INSTANCE;
        }
    }
}
