/*
 * Shows one banner ad inside a fragment, and hides the whole fragment while no ad has loaded or
 * while the user is premium. The login manager's premium-state and logout callbacks are registered
 * in onResume and removed in onPause. They drive refreshConfigAndGetAds, which reads the session
 * config and picks one provider: the web ad in mWebView, an AdIncube banner, or an Admob banner
 * whose unit id depends on whether the host is the player screen. A failed or timed-out web ad
 * falls back to tryShowAdmobAd, which makes the same choice without the web ad. Provider views are
 * added to mRoot as GONE, and only their load callbacks make them visible and show the fragment.
 */
package fm.tuba.android.ui.ads;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.adincube.sdk.AdinCubeBannerEventListener;
import com.adincube.sdk.BannerView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.sromku.simple.fb.listeners.OnLogoutListener;

import fm.tuba.android.R;
import fm.tuba.android.Tuba;
import fm.tuba.android.ads.AdController;
import fm.tuba.android.ads.AgoraAdHelper;
import fm.tuba.android.api.TubaSession;
import fm.tuba.android.api.login.LoginManager;
import fm.tuba.android.api.login.OnNewPremiumStateListener;
import fm.tuba.android.api.login.PremiumState;
import fm.tuba.android.js2p.Config;
import fm.tuba.android.js2p.Display;
import fm.tuba.android.ui.player.PlayerActivity;
import fm.tuba.android.util.Logg;

public class AdBannerFragment extends Fragment {

    private static final String TAG = "AdBannerFragment";

    /**
     * Shared by every instance; posting here moves provider setup onto the main thread even when a
     * callback arrives on another thread.
     */
    private static final Handler mMainThreadHandler = new Handler(Looper.getMainLooper());
    private final LoginManager mLoginManager = LoginManager.getInstance(Tuba.getAppContext());

    /**
     * Package-visible so the view binder can assign it; ButterKnife.bind sets it in onCreateView.
     */
    AgoraWebView mWebView;
    private AdView mAdmobView;
    private BannerView mAdIncubeView;
    /**
     * Stays null when inflation fails; mStub then marks the fragment as an empty view, so the
     * lifecycle hooks skip listener registration.
     */
    private ViewGroup mRoot = null;
    private boolean mStub = false;

    private OnLogoutListener onLogoutListener;
    private OnNewPremiumStateListener onStatusCheckListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On an InflateException the fragment falls back to an empty layout and returns before
        // binding and before any listener exists, so those fields stay null.
        try {
            mRoot = (ViewGroup) inflater.inflate(R.layout.fragment_ad_banner, container, false);
        } catch (InflateException e) {
            mStub = true;
            Logg.d(TAG, "Webview inflation failed, inflating stub view with no ads");

            // Return a blank view
            View v = inflater.inflate(R.layout.fragment_empty, container, false);
            return v;
        }
        ButterKnife.bind(this, mRoot);

        // Runs each premium-state result on the UI thread. A non-premium state resumes any Admob
        // view and reloads ads; a premium state pauses it and hides the fragment.
        onStatusCheckListener = new OnNewPremiumStateListener() {
            @Override
            public void onNewPremiumState(final PremiumState premiumState) {
                Logg.d(TAG, "Premium state: " + premiumState.name());
                safeRunOnUiThread(new Runnable() {
                    public void run() {
                        if (!premiumState.isPremium()) {
                            if(mAdmobView != null) {
                                mAdmobView.resume();
                            }
                            refreshConfigAndGetAds();
                        } else {
                            // User is premium: pause and hide ads.
                            if(mAdmobView != null) {
                                mAdmobView.pause();
                            }
                            hide();
                        }
                    }
                });
            }
        };

        // Asks for the current state at once, so ads can load as soon as the view exists; onResume
        // asks again.
        mLoginManager.getPremiumState(onStatusCheckListener);

        // A logout triggers a fresh config read and a new ad choice, posted to the main thread.
        onLogoutListener = new OnLogoutListener() {
            @Override
            public void onLogout() {
                mMainThreadHandler.post(new Runnable() {
                    public void run() {
                        refreshConfigAndGetAds();
                    }
                });
            }
        };

        Logg.d(TAG, "Created view");

        return mRoot;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mStub) {
            // Registration here is paired with removal in onPause, so callbacks only reach a
            // resumed fragment; a stub fragment never created the listeners, hence the mStub
            // guard.
            mLoginManager.registerLogoutListener(onLogoutListener);

            mLoginManager.registerForAllStatusChecks(onStatusCheckListener);
            mLoginManager.getPremiumState(onStatusCheckListener);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(mAdmobView != null) {
            // Requests a layout pass on the Admob view's root so the banner is measured again
            // under the new configuration.
            View v = mAdmobView.getRootView();
            if(v != null) {
                v.requestLayout();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The Admob view is paused here and is not resumed directly in onResume; the fresh premium
        // check there resumes it when the user is not premium.
        if (!mStub) {
            mLoginManager.unregisterLogoutListener(onLogoutListener);
            mLoginManager.unregisterFromStatusCheck(onStatusCheckListener);
            if(mAdmobView != null) {
                mAdmobView.pause();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The Admob view is destroyed before the fragment itself goes away, and the field is
        // cleared.
        if (mAdmobView != null) {
            mAdmobView.destroy();
            mAdmobView = null;
        }
        super.onDestroy();
    }

    public void show() {
        Logg.d(TAG, "showing banner");
        // isHidden is read on the calling thread, and the transaction then runs on the UI thread;
        // commitAllowingStateLoss lets it go through after state was saved instead of throwing.
        if (isHidden()) {
            safeRunOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down)
                            .show(AdBannerFragment.this)
                            .commitAllowingStateLoss();
                }
            });

        }
    }

    public void hide() {
        Logg.d(TAG, "hiding banner");
        // Same pattern as show, with the same animation pair, so the slide-out plays when hiding.
        if (!isHidden()) {
            safeRunOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_down)
                            .hide(AdBannerFragment.this)
                            .commitAllowingStateLoss();
                }
            });
        }
    }

    private void createAdmobView(String admob_unit_id) {
        final Context ctx = getContext();
        // Without a context nothing is created, and mAdmobView keeps any previous view, which
        // showAdmobAd then reuses.
        if (ctx == null) {
            // The fragment is not attached to a context
            return;
        }

        AdView adView = new AdView(ctx);
        adView.setAdSize(AdSize.BANNER);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        adView.setLayoutParams(params);
        // Starts GONE with its unit id set; AdmobListerer makes it visible only after an ad loads.
        adView.setVisibility(View.GONE);
        adView.setAdUnitId(admob_unit_id);

        // The earlier Admob view is removed from mRoot and destroyed before the new one takes its
        // place, so at most one Admob view sits in the layout.
        if (mAdmobView != null) {
            mRoot.removeView(mAdmobView);
            mAdmobView.destroy();
        }
        mAdmobView = adView;
        mRoot.addView(mAdmobView);
    }

    /**
     * Fallback after the web ad fails. It uses the same provider choice as refreshConfigAndGetAds,
     * minus the web ad.
     */
    private void tryShowAdmobAd() {
        Config config = TubaSession.getSession().getConfigSilently();
        Logg.d(TAG, "Config! " + config);
        // With no config, no fallback is tried, and the fragment stays hidden after the caller's
        // hide().
        if(config == null) {
            return;
        }

        Display display =  config.getAdvertising().getDisplay();
        String unitId = display.getAdmobLista();
        // The player screen uses its own Admob unit id; any other host activity uses the list unit
        // id.
        if(getActivity() instanceof  PlayerActivity) {
            unitId = display.getAdmobPlayer();
        }
        // AdIncube wins whenever isDisplayAdIncube holds, and that already requires the Admob
        // flag; otherwise Admob needs both its flag and a non-null unit id.
        if(AdIncubeController.instance().isDisplayAdIncube(display)) {
            showAdIncubeAd();
        } else if(display.isDisplayAdmo() && unitId != null) {
            showAdmobAd(unitId);
        }
    }

    private void showAdmobAd(final String admobUnitId) {
        mMainThreadHandler.post(new Runnable() {
            public void run() {
                AdRequest adRequest;
                Logg.d(TAG, "Load admob");
                // createAdmobView changes mRoot, so it runs inside this posted main-thread
                // runnable.
                createAdmobView(admobUnitId);
                final AdmobListerer listener = new AdmobListerer();
                // This is null only when no context was ever available; the failure path hides the
                // fragment without loading anything.
                if(mAdmobView == null) {
                    listener.onAdFailedToLoad(7);
                    return;
                }
                mAdmobView.setAdListener(listener);
                AdRequest.Builder adb = new AdRequest.Builder();
                adRequest = adb.build();
                // A NullPointerException from loadAd is only logged; the view stays GONE and the
                // fragment keeps its current visibility.
                try {
                    mAdmobView.loadAd(adRequest);
                } catch (NullPointerException e) {
                    Logg.w(TAG, "NPE in loadAd");
                }
            }
        });
    }

    private void showAdIncubeAd() {
        mMainThreadHandler.post(new Runnable() {
            public void run() {
                Logg.v(TAG, "Load AdIncube");
                createAdIncubeView();
                // This is null only when no banner could ever be created; otherwise the newest
                // banner gets a fresh listener and loads.
                if(mAdIncubeView != null) {
                    mAdIncubeView.setEventListener(new AdIncubeListener());

                    mAdIncubeView.load();
                }
            }
        });
    }

    private void createAdIncubeView() {
        final Activity activity = getActivity();
        if(activity == null || activity.isFinishing()) {
            return;
        }
        BannerView adincubeBanner = AdIncubeController.instance().createBanner(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        adincubeBanner.setLayoutParams(params);
        adincubeBanner.setVisibility(View.GONE);

        // The previous banner is removed from mRoot so that only the newest AdIncube view remains
        // in the layout.
        if (mAdIncubeView != null) {
            mRoot.removeView(mAdIncubeView);
        }
        mAdIncubeView = adincubeBanner;
        mRoot.addView(mAdIncubeView);
    }


    private void showAgoraAd() {
        mMainThreadHandler.post(new Runnable() {
            public void run() {
                Logg.d(TAG, "Display agora");
                // The listener and timeout are set before loading, because AgoraWebView's timeout
                // thread reads the timeout once the page starts.
                mWebView.setListener(new AgoraListener());
                mWebView.setTimeout(3000);
                String html = AgoraAdHelper.getAdHtml(101);
                // The HTML is loaded as inline data with a null base URL; AgoraWebView hands link
                // clicks inside it to an external app.
                mWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            }
        });

    }

    private void refreshConfigAndGetAds() {
        Logg.d(TAG, "Refresh config and get ads");
        Config config = TubaSession.getSession().getConfigSilently();
        if(config != null) {
            Display display = config.getAdvertising().getDisplay();
            String unitId = display.getAdmobLista();
            // Same unit id rule as in tryShowAdmobAd.
            if(getActivity() instanceof  PlayerActivity) {
                unitId = display.getAdmobPlayer();
            }
            // Provider priority is web ad, then AdIncube, then Admob; each call requests at most
            // one, and nothing happens without config.
            if (display.isDisplayAgora()) {
                showAgoraAd();
            } else if(AdIncubeController.instance().isDisplayAdIncube(display)) {
                showAdIncubeAd();
            } else if (display.isDisplayAdmo() && unitId != null) {
                showAdmobAd(unitId);
            }
        }
    }

    /**
     * Drops the runnable when the fragment is detached; runOnUiThread runs it at once when already
     * on the UI thread and posts it otherwise.
     */
    private void safeRunOnUiThread(final Runnable runnable) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }


    /**
     * An error or timeout from the web view hides the fragment and falls back to the other
     * providers, while a positive banner check swaps the web ad in.
     */
    private class AgoraListener implements AgoraWebView.Listener {
        @Override
        public void onPageLoaded(String url) {
            // NOOP
        }

        @Override
        public void onPageError(int errorCode, String description) {
            Logg.e(TAG, "Page error " + errorCode + ": " + description);
            hide();

            tryShowAdmobAd();
        }

        @Override
        public void onPageTimeout() {
            Logg.e(TAG, "Page timeout");
            hide();

            tryShowAdmobAd();
        }

        @Override
        public void bannerCheck(boolean loaded) {
            Logg.d(TAG, "banner check; loaded? " + loaded);
            // A false result leaves everything as it is, and no fallback is started.
            if(loaded) {
                show();
                // bannerCheck arrives on the JavaScript bridge thread rather than the UI thread,
                // so view changes are posted to the web view; show() moves itself to the UI
                // thread.
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any Admob banner from an earlier fallback is paused and hidden, so only
                        // the web ad is visible.
                        if(mAdmobView != null) {
                            mAdmobView.pause();
                            mAdmobView.setVisibility(View.GONE);
                        }
                        mWebView.setVisibility(View.VISIBLE);
                    }
                });

            }
        }
    }

    /**
     * Hides the fragment on any Admob load failure and shows it once an ad loads.
     */
    private class AdmobListerer extends AdListener {
        @Override
        public void onAdFailedToLoad(int errorCode) {
            Logg.w(TAG, "Admob banner failed to load (code " + errorCode + ": " + AdController.getAdmobErrorDescription(errorCode) + ")");
            super.onAdFailedToLoad(errorCode);
            hide();
            if(mAdmobView != null) {
                mAdmobView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }

        @Override
        public void onAdLoaded() {
            Logg.d(TAG, "Admob banner loaded");
            super.onAdLoaded();
            // Resuming undoes any pause from onPause or from a premium state before the banner
            // becomes visible.
            mAdmobView.resume();
            mAdmobView.setVisibility(View.VISIBLE);
            show();
        }
    }

    /**
     * Changes the banner view's visibility, and shows the fragment once a banner loads. A
     * click also hides the banner.
     */
    private class AdIncubeListener implements AdinCubeBannerEventListener {

        @Override
        public void onAdLoaded(BannerView bannerView) {
            Logg.v(TAG, "AdIncube banner loaded ");
            bannerView.setVisibility(View.VISIBLE);
            show();
        }

        @Override
        public void onLoadError(BannerView bannerView, String s) {
            Logg.v(TAG, "AdIncube banner load error " + s);
            // Errors hide only the banner view; unlike the Admob path, the fragment's own
            // visibility is left unchanged.
            bannerView.setVisibility(View.GONE);
        }

        @Override
        public void onAdShown(BannerView bannerView) {
            Logg.v(TAG, "AdIncube banner ad shown");
            bannerView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onError(BannerView bannerView, String s) {
            Logg.v(TAG, "AdIncube banner onError " + s);
            bannerView.setVisibility(View.GONE);
        }

        @Override
        public void onAdClicked(BannerView bannerView) {
            Logg.v(TAG, "AdIncube banner clicked");
            bannerView.setVisibility(View.GONE);
        }
    }

}
