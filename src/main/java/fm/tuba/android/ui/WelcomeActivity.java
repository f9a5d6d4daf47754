/*
 * Runs the splash screen: after an automatic login attempt it may resume a pending VAST ad, sends
 * first-time users to the privacy policy screen, or, for non-premium users with an interstitial
 * due, chooses an ad network from the refreshed config before moving on to TubaActivity. The ad
 * choice runs on the app executor, so the show methods post their view work back to the UI thread
 * with runOnUiThread. The ad paths end in startTubaActivity, which finishes this activity. Two
 * AtomicBoolean flags coordinate with the back button: mBackButtonPressed stops further loading
 * and navigation, and mBackButtonLocked makes back do nothing while an Agora ad is on screen.
 */
package fm.tuba.android.ui;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.adincube.sdk.AdinCubeInterstitialEventListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import fm.tuba.android.R;
import fm.tuba.android.Tuba;
import fm.tuba.android.ads.AdController;
import fm.tuba.android.ads.AgoraAdHelper;
import fm.tuba.android.ads.OnAdTimeoutListener;
import fm.tuba.android.analytics.AnalyticsUtils;
import fm.tuba.android.api.TubaSession;
import fm.tuba.android.api.login.LoginManager;
import fm.tuba.android.api.login.OnNewPremiumStateListener;
import fm.tuba.android.api.login.PremiumState;
import fm.tuba.android.api.login.SimpleLoginCallback;
import fm.tuba.android.js2p.Config;
import fm.tuba.android.js2p.Display;
import fm.tuba.android.ui.ads.AdIncubeController;
import fm.tuba.android.ui.ads.AgoraWebView;
import fm.tuba.android.ui.ads.VastAdActivity;
import fm.tuba.android.util.Logg;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Displays the splash screen, optionally shows an ad and then launches the main activity.
 */
public class WelcomeActivity extends AppCompatActivity {
    private static final String TAG = "WelcomeActivity";
    private static final int AD_REQUEST_CODE = 2137;
    /**
     * Start delay in milliseconds before the progress indicator fades in.
     */
    private static final int FADE_DELAY = 1000;
    private static final int POST_FADE_DELAY = 500;
    /**
     * 4000 ms, used three ways: as the web view's load timeout, as the wait for a banner check
     * after the Agora page loads, and as how long a shown Agora ad stays before moving on.
     */
    private static final int WEBVIEW_TIMEOUT = 1000 * 4; // milliseconds

    /**
     * Read from the default shared preferences with a default of false, so an absent key counts as
     * a first run.
     */
    public static final String PREFS_PRIVACY_POLICY_ACCEPTED = "PREFS_PRIVACY_POLICY_ACCEPTED";

    /**
     * Replaced on each showAdmobAd call and set to null when setup throws;
     * AdmobListener.onAdLoaded shows it.
     */
    private InterstitialAd mInterstitialAd;

    private final AdController mAdController = AdController.getInstance();
    private final AgoraListener mAgoraListener = new AgoraListener();
    private final AdmobListener mAdmobListener = new AdmobListener();
    /**
     * Set to true once an Agora banner is shown, after which onBackPressed ignores presses; reset
     * in onCreate.
     */
    private final AtomicBoolean mBackButtonLocked = new AtomicBoolean();
    /**
     * Set by onBackPressed and checked before loading or showing any ad and before starting the
     * next activity, so a back press exits instead of navigating on; cleared in onCreate, onResume
     * and onActivityResult.
     */
    private final AtomicBoolean mBackButtonPressed = new AtomicBoolean();
    private AdIncubeController mAdIncubeController;

    /**
     * These fields stay null until ButterKnife.bind runs in onCreate.
     */
    @Bind(R.id.logo)
    ImageView mLogo;
    @Bind(R.id.progress)
    View mProgress;
    @Bind(R.id.web_view)
    AgoraWebView mWebView;
    @Bind(R.id.root) View mRoot;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome);

        mAdIncubeController = AdIncubeController.instance();

        // savedInstanceState is null only on a fresh start, so a recreated activity does not
        // report a second page view.
        if (savedInstanceState == null) {
            AnalyticsUtils.reportFullPageView(getString(R.string.analytics_screen_welcome));
        }

        Logg.d(TAG, "create " + savedInstanceState + ", ad: " + mInterstitialAd);
        mBackButtonLocked.set(false);

        // Must run before mProgress is used on the next line.
        ButterKnife.bind(this);
        // Animates the progress indicator to full opacity after FADE_DELAY, 1000 ms.
        mProgress.animate().alpha(1).setStartDelay(FADE_DELAY);
        mBackButtonPressed.set(false);

        final LoginManager lm = Tuba.getInstance().getLoginManager();
        // The callback continues whatever the login outcome; success is only logged.
        lm.autoLoginIfPossible(this, new SimpleLoginCallback() {
            @Override
            public void onLoginResult(boolean success, String message) {
                Logg.d(TAG, "Login success " + success + ", " + message);

                // When resume returns true, a VAST ad is being resumed and this callback stops,
                // leaving navigation to that path.
                if(VastAdActivity.resume(WelcomeActivity.this)) {
                    return;
                }


                // Showing privacy policy if the user runs app for the first time
                boolean privacyPolicyAccepted = PreferenceManager.getDefaultSharedPreferences(WelcomeActivity.this).getBoolean(
                        PREFS_PRIVACY_POLICY_ACCEPTED, false);

                // First run: the privacy policy screen opens and no ad is considered.
                if(!privacyPolicyAccepted) {
                    Logg.d(TAG, "First time run, skipping ad");
                    startPrivacyPolicyActivity();
                    return;
                }

                // check if the user is premium
                Logg.d(TAG, "Checking premium state");
                lm.getPremiumState(new OnNewPremiumStateListener() {
                    @Override
                    public void onNewPremiumState(PremiumState state) {
                        Logg.d(TAG, "Premium state: " + state);
                        if (!state.isPremium()) {
                            // Non-premium users see an ad only when the controller reports an
                            // interstitial is due; otherwise they go straight on.
                            if(mAdIncubeController.shouldShowInterstitial(WelcomeActivity.this)) {
                                prepareAndShowAd();
                            } else {
                                // no interstitial due now
                                startTubaActivity();
                            }
                        } else {
                            // skip ad for premium users
                            startTubaActivity();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logg.d(TAG, "start");

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Detaching the AdinCube listener keeps events that arrive after stop from calling back
        // into this activity.
        AdIncubeController.instance().setInterstitialEventListener(null);
        Logg.d(TAG, "stop");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logg.d(TAG, "Activity result [request " + requestCode + "; result " + resultCode + "; " + data);
        super.onActivityResult(requestCode, resultCode, data);
        mBackButtonPressed.set(false);
        startTubaActivity();
    }

    @Override
    public void onBackPressed() {
        // While locked, the press is ignored entirely; otherwise the flag is set before finishing
        // so pending ad callbacks skip navigation.
        if(mBackButtonLocked.get() == false) {
            mBackButtonPressed.set(true);
            finish();
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logg.d(TAG, "pause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logg.d(TAG, "resume");
        // Clears the back flag on each return to the foreground and lets a pending VAST ad resume.
        mBackButtonPressed.set(false);
        VastAdActivity.resume(this);
    }

    /**
     * Reached from prepareAndShowAd, from an Admob load failure and from the Agora fallback; a
     * null intent from AdController means no VAST ad, so the user goes straight on.
     */
    public void showVastAd() {
        Logg.d(TAG, "Load VAST ad");
        // back pressed
        if(mBackButtonPressed.get()) {
            Logg.d(TAG, "Back button pressed");
            startTubaActivity();
            return;
        }
        Intent i = mAdController.getSplashScreenIntent(this);
        if (i != null) {
            Logg.d(TAG, "Showing VAST ad");
            startActivityForResult(i, AD_REQUEST_CODE);
        } else {
            Logg.d(TAG, "VAST ad not available");
            startTubaActivity();
        }
    }

    /**
     * Loads the Agora ad HTML into the web view with no base URL; the outcome arrives through
     * AgoraListener. The listener and timeout are set before the back check, and when back was
     * pressed nothing is loaded because onBackPressed is already finishing the activity.
     */
    public void showAgoraAd() {
        Logg.d(TAG, "Load Agora ad");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.setListener(mAgoraListener);
                mWebView.setTimeout(WEBVIEW_TIMEOUT);

                // back pressed
                if(mBackButtonPressed.get()) {
                    Logg.d(TAG, "Back button pressed, not loading Agora interstitial");
                    return;
                }

                Logg.d(TAG, "Showing Agora ad");
                String data = AgoraAdHelper.getAdHtml(102);
                mWebView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
            }
        });
    }

    /**
     * Animates the root background from colorPrimary to black over 250 ms; ArgbEvaluator
     * interpolates each ARGB channel separately, so halfway through each channel sits at its
     * midpoint.
     */
    public void fadeBackgroundToBlack() {
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(),
                ContextCompat.getColor(this, R.color.colorPrimary),
                ContextCompat.getColor(this, R.color.black)
        );
        valueAnimator.setDuration(250);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // getAnimatedValue returns Object, so the color is cast back to Integer.
                mRoot.setBackgroundColor((Integer) animation.getAnimatedValue());
            }
        });


        valueAnimator.start();
    }

    /**
     * Builds a new InterstitialAd for the given unit id on the UI thread and attaches
     * AdmobListener before loading, so load results reach that listener. Any exception during
     * setup drops the ad and moves on to TubaActivity.
     */
    public void showAdmobAd(final String unitId) {
        Logg.d(TAG, "Load Admob ad");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Logg.d(TAG, "Preparing InterstitialAd");
                    mInterstitialAd = new InterstitialAd(WelcomeActivity.this);
                    mInterstitialAd.setAdListener(mAdmobListener);
                    mInterstitialAd.setAdUnitId(unitId);

                    Logg.d(TAG, "Preparing AdRequest");
                    AdRequest.Builder adRequest = new AdRequest.Builder();
                    // register test device
                    adRequest.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
                    AdRequest req = adRequest.build();
                    // The back flag is checked only after the request is built, so a press during
                    // setup still prevents the load.
                    if(!mBackButtonPressed.get()) {
                        Logg.d(TAG, "Loading Admob interstitial");
                        mInterstitialAd.loadAd(req);
                    } else {
                        Logg.d(TAG, "Back button pressed, not loading Admob interstitial");
                    }
                } catch(Exception e) {
                    mInterstitialAd = null;
                    startTubaActivity();
                }
            }
        });
    }

    /**
     * Refreshes the config on the app executor, away from the UI thread, then picks one source in
     * priority order: Agora, AdinCube, Admob, then VAST. A missing config, advertising section or
     * display section means no ad.
     */
    private void prepareAndShowAd() {
        Logg.d(TAG, "Prepare and show ad");
        Tuba.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Config config = TubaSession.getSession().refreshConfigSilently();
                if (config != null && config.getAdvertising() != null && config.getAdvertising()
                        .getDisplay() != null) {
                    Display displayAd = config.getAdvertising().getDisplay();
                    Logg.d(TAG, "Got ad config: Agora=" +
                            displayAd.isDisplayAgora() + " Admob=" + displayAd.isDisplayAdmo());
                    if (displayAd.isDisplayAgora()) {
                        showAgoraAd();
                    } else if(mAdIncubeController.isDisplayAdIncube(displayAd)) {
                        startTubaActivity();
                    } else if (displayAd.isDisplayAdmo()) {
                        showAdmobAd(displayAd.getAdmobSplash());
                    } else {
                        showVastAd();
                    }
                } else {
                    Logg.e(TAG, "Could not get config");
                    startTubaActivity();
                }
            }
        });
    }

    /**
     * Registered through prepareInterstitial in showAdinCube. Hidden and error events both lead on
     * to TubaActivity.
     */
    private AdinCubeInterstitialEventListener mAdIncubeListener = new AdinCubeInterstitialEventListener() {
        @Override
        public void onAdCached() {
            Logg.v(TAG, "Ad cachced");
            // A cached ad is shown only if the activity is not finishing and an interstitial is
            // still due.
            if(!isFinishing() && mAdIncubeController.shouldShowInterstitial(WelcomeActivity.this)) {
                mAdIncubeController.showInterstitial(WelcomeActivity.this);
            }
        }

        @Override
        public void onAdClicked() {
            Logg.v(TAG, "Ad clicked");
        }

        @Override
        public void onAdShown() {
            // Tells the controller the interstitial was shown.
            mAdIncubeController.onInterstitialShown(WelcomeActivity.this);
            Logg.v(TAG, "Ad successfuly shown. Provider: " + mAdIncubeController
                    .getLastInterstitialProvider());
        }

        @Override
        public void onAdHidden() {
            Logg.v(TAG, "Ad hidden");
            startTubaActivity();
        }

        @Override
        public void onError(String s) {
            Logg.e(TAG, "Ad onError " + s);
            startTubaActivity();
        }
    };

    /**
     * The timeout listener is started before preparing the interstitial, so a load that never
     * reports back still moves on.
     */
    private void showAdinCube() {
        mAdIncubeController.startInterstitialTimeoutListener(mTimeoutListener);
        mAdIncubeController.prepareInterstitial(this, mAdIncubeListener);
    }

    /**
     * Detaches and clears AdinCube state, starts TubaActivity unless back was pressed, and
     * finishes this activity in both cases.
     */
    private void startTubaActivity() {
        mAdIncubeController.setInterstitialEventListener(null);
        mAdIncubeController.clearLastInterstitial();

        if(!mBackButtonPressed.get()) {
            Logg.d(TAG, "Starting TubaActivity");
            Intent i = new Intent(this, TubaActivity.class);
            startActivity(i);
        } else {
            Logg.d(TAG, "Back button pressed, not starting TubaActivity");
        }

        // do not return!
        finish();
    }

    /**
     * On timeout, detaches the AdinCube listener so a late ad event does not navigate, and moves
     * on only if the activity is not already finishing.
     */
    private OnAdTimeoutListener mTimeoutListener = new OnAdTimeoutListener() {
        @Override
        public void onTimeout() {
            Logg.w(TAG, "Ad load timeout!");
            mAdIncubeController.setInterstitialEventListener(null);
            if (!isFinishing()) {
                startTubaActivity();
            }
        }
    };

    /**
     * Receives web view events for the Agora ad; page errors, timeouts and a missing banner all
     * end in fallBack.
     */
    private class AgoraListener implements AgoraWebView.Listener {
        /**
         * Records that the page reported its banner state, so the delayed check in onPageLoaded
         * does not fall back a second time.
         */
        final AtomicBoolean mBannerCheckCalled = new AtomicBoolean(false);

        @Override
        public void onPageLoaded(String url) {
            Logg.d(TAG, "Showing Agora splash");
            // fall back if banner check was not called in a few seconds
            mWebView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!mBannerCheckCalled.get()) {
                        Logg.d(TAG, "Banner check not called");
                        fallBack();
                    }
                }
            }, WEBVIEW_TIMEOUT);
        }

        @Override
        public void onPageError(int errorCode, String description) {
            Logg.e(TAG, "Agora page error " + errorCode + ": " + description);
            fallBack();
        }

        @Override
        public void onPageTimeout() {
            Logg.e(TAG, "Agora page timeout");
            fallBack();
        }

        @Override
        public void bannerCheck(final boolean bannerLoaded) {
            mBannerCheckCalled.set(true);
            Logg.d(TAG, "Agora banner check; loaded? " + bannerLoaded);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(bannerLoaded) {
                        mBackButtonLocked.set(true);
                        fadeBackgroundToBlack();
                        mWebView.setVisibility(View.VISIBLE);
                        mWebView.animate().alpha(1).start();
                        mProgress.animate().alpha(0).start();
                        mWebView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startTubaActivity();
                            }
                        }, WEBVIEW_TIMEOUT);
                    } else {
                        fallBack();
                    }
                }
            });
        }

        /**
         * Uses the cached config without refreshing and tries AdinCube, then Admob, then VAST;
         * unlike prepareAndShowAd, AdinCube is actually shown here. A null config leads straight
         * on.
         */
        public void fallBack() {
            Logg.v(TAG, "Fallbacking");
            Config config = TubaSession.getSession().getConfigSilently();
            if (config != null) {
                Display displayAd = config.getAdvertising().getDisplay();
                if(mAdIncubeController.isDisplayAdIncube(displayAd)) {
                    showAdinCube();
                } else if (displayAd.isDisplayAdmo()) {
                    showAdmobAd(displayAd.getAdmobSplash());
                } else {
                    showVastAd();
                }
            } else {
                startTubaActivity();
            }
        }
    }

    /**
     * Closing the ad or leaving the app leads on to TubaActivity; a load failure tries VAST next.
     */
    private class AdmobListener extends AdListener {
        @Override
        public void onAdClosed() {
            Logg.d(TAG, "Admob interstitial closed");
            super.onAdClosed();
            startTubaActivity();
        }

        @Override
        public void onAdFailedToLoad(int i) {
            Logg.w(TAG, "Admob interstitial failed to load (code " + i + ": " + AdController.getAdmobErrorDescription(i) + ")");
            super.onAdFailedToLoad(i);
            showVastAd();
        }

        @Override
        public void onAdLeftApplication() {
            Logg.d(TAG, "Admob interstitial left application");
            super.onAdLeftApplication();
            startTubaActivity();
        }

        @Override
        public void onAdLoaded() {
            Logg.d(TAG, "Admob interstitial loaded");
            super.onAdLoaded();

            // back pressed
            if(!mBackButtonPressed.get()) {
                Logg.d(TAG, "Showing Admob interstitial");
                mInterstitialAd.show();
            } else {
                Logg.d(TAG, "Back button pressed, not showing Admob interstitial");
            }
        }
    }

    /**
     * Applies the same cleanup and back-button check as startTubaActivity, but opens
     * PrivacyPolicyActivity, and always finishes this activity.
     */
    private void startPrivacyPolicyActivity() {
        mAdIncubeController.setInterstitialEventListener(null);
        mAdIncubeController.clearLastInterstitial();

        if(!mBackButtonPressed.get()) {
            Logg.d(TAG, "Starting TubaActivity");
            Intent i = new Intent(this, PrivacyPolicyActivity.class);
            startActivity(i);
        } else {
            Logg.d(TAG, "Back button pressed, not starting TubaActivity");
        }

        // do not return!
        finish();
    }
}
