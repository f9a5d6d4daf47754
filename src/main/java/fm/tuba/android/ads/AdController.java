/*
 * Decides whether a VAST video ad should play on a station or track change, fetches it, and
 * returns an Intent for VastAdActivity, or null when no ad applies. getPrerollIntent and
 * getMidrollIntent raise a change counter, and then checkAndShowAd asks canPlayAd, which reloads
 * the advertising config and applies its per-type switch and capping rule. When that passes, getAd
 * blocks for up to ten seconds on the API caller. Only a first creative with a video MIME type
 * produces an Intent. Tracking and impression pings are fired as background HTTP GETs on the app
 * executor. The singleton's constructor reads Tuba.getInstance(), so Tuba.onCreate must have run
 * before this class is first used.
 */
package fm.tuba.android.ads;

import android.content.Context;
import android.content.Intent;

import com.belmenix.common.n7uniplayer.Queue;
import com.belmenix.common.sample.model.Track;

import fm.tuba.android.Tuba;
import fm.tuba.android.api.TubaSession;
import fm.tuba.android.api.request.GetVast;
import fm.tuba.android.api.result.Result;
import fm.tuba.android.api.result.VAST.ImpressionType;
import fm.tuba.android.api.result.VAST.TrackingEventsType;
import fm.tuba.android.api.result.VAST.VAST;
import fm.tuba.android.js2p.Advertising;
import fm.tuba.android.js2p.BaseEntity;
import fm.tuba.android.js2p.Capping;
import fm.tuba.android.js2p.Config;
import fm.tuba.android.ui.ads.VastAdActivity;
import fm.tuba.android.util.Logg;

import java.io.IOException;
import java.math.BigInteger;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AdController implements Queue.OnQueueStateChangedListener {

    private static final String TAG = "AdController";

    /**
     * Built during class initialization; the constructor calls getExecutor() on
     * Tuba.getInstance(), which is null before Tuba.onCreate and would then throw
     * NullPointerException.
     */
    private static final AdController INSTANCE = new AdController();

    /**
     * Used with TimeUnit.SECONDS when getAd waits on the VAST request future.
     */
    private static final long GET_VAST_TIMEOUT = 10L;   // seconds

    private final Random mRandom = new Random();

    /**
     * Counts track changes and station changes since the counters were last zeroed, for comparison
     * with the capping frequency. Only resetCounters sets them back to zero; showing an ad does
     * not.
     */
    private final AtomicInteger mTrackChangesSinceLastAd = new AtomicInteger(0);
    private final AtomicInteger mRadioChangesSinceLastAd = new AtomicInteger(0);
    /**
     * Both start at the moment the singleton is built, so the time-based cap first counts from
     * then. Each is updated only when a video Intent of its type is returned.
     */
    private long mLastPrerollTime = System.currentTimeMillis();
    private long mLastMidrollTime = System.currentTimeMillis();

    /**
     * Reloaded on every canPlayAd call and then read by getAd within the same synchronized
     * checkAndShowAd call.
     */
    private Advertising mAdvertising = null;
    /**
     * Set only by getPrerollIntent; a null station, as in the splash path, makes getAd leave out
     * the radio and trace parameters.
     */
    private BaseEntity mCurrentRadio = null;
    private String mCurrentTraceId = null;

    private final OkHttpClient mOkHttpClient = new OkHttpClient();
    private final ExecutorService mExecutor;

    private Track mLastTrack = null;

    private AdController() {
        mExecutor = Tuba.getInstance().getExecutor();
        Queue.getInst().addOnQueueStateChangedListener(this);
    }

    public static AdController getInstance() {
        return INSTANCE;
    }

    /**
     * Check if the ad can be played now; if yes, return the ad to be played via activity start,
     * if not, null is returned
     *
     * @param context
     * @param baseEntity
     * @return video ad intent or null
     */
    public Intent getPrerollIntent(Context context, BaseEntity baseEntity) {
        // The counter is raised before the check, so this change already counts toward the
        // frequency. With frequency 3 and a counter at 0, the third station change reaches 3 and
        // qualifies. A new trace id is drawn for every station change.
        final int changes = mRadioChangesSinceLastAd.incrementAndGet();
        mCurrentRadio = baseEntity;
        mCurrentTraceId = getTraceId();
        Logg.d(TAG, "Changing station; traceId: " + mCurrentTraceId + "; changes since last ad: " + changes);
        // Splash requests come through here too, so they are checked against the preroll switch
        // and capping, and they raise the radio counter.
        return checkAndShowAd(context, AdModelUtils.AdType.PREROLL);
    }

    public Intent getMidrollIntent(Context context) {
        final int changes = mTrackChangesSinceLastAd.incrementAndGet();
        Logg.d(TAG, "Changing track; changes since last ad: " + changes);
        return checkAndShowAd(context, AdModelUtils.AdType.MIDROLL);
    }

    public Intent getSplashScreenIntent(Context context) {
        return getPrerollIntent(context, null);
    }

    /**
     * Restarts the frequency counts for both ad types; the last-ad timestamps stay unchanged.
     */
    public void resetCounters() {
        mTrackChangesSinceLastAd.set(0);
        mRadioChangesSinceLastAd.set(0);
    }

    /**
     * Main ad logic:
     * <ul>
     * <li>check can you play that ad</li>
     * <li>if yes, get the ad model</li>
     * <li>check if it is vast ad, and if the ad can be played</li>
     * <li>if yes, return intent to start play ad activity</li>
     * </ul>
     *
     * @param context
     * @param adType
     * @return vast ad intent or null
     */
    private synchronized Intent checkAndShowAd(final Context context, AdModelUtils.AdType adType) {
        // canPlayAd is also synchronized on this object and re-enters the same lock. Because the
        // blocking VAST request happens while the lock is held, a second caller can wait up to the
        // request timeout.
        if (!canPlayAdNow(adType)) {
            Logg.d(TAG, "Cannot play VAST ad yet: " + adType);
            return null;
        } else {
            Logg.d(TAG, "Can play VAST advert! " + adType);
        }

        // getAd builds its request from mAdvertising, which the canPlayAd call above has just
        // refreshed.
        final VAST.Ad ad = getAd(adType);
        if (ad == null) {
            Logg.w(TAG, "Null ad");
            return null;
        }

        final VAST.Ad.InLine.Creatives.Creative creative = AdModelUtils.getFirstCreative(ad);
        if (creative == null) {
            Logg.w(TAG, "No creatives in ad " + adType);
            return null;
        }

        Logg.d(TAG, "Can play ad: " + adType);

        // The medium is judged only by the MIME type of the first media file of the first
        // creative.
        final AdModelUtils.AdMediumType mediumType = AdModelUtils.getAdMediumType(creative);

        // The last-ad time is stamped when the Intent is built, not when playback happens. The
        // change counters are left as they are.
        if (mediumType == AdModelUtils.AdMediumType.VIDEO) {
            if (adType == AdModelUtils.AdType.MIDROLL) {
                mLastMidrollTime = System.currentTimeMillis();
            }
            if (adType == AdModelUtils.AdType.PREROLL) {
                mLastPrerollTime = System.currentTimeMillis();
            }
            return getVideoAdIntent(context, ad);
        } else if (mediumType == AdModelUtils.AdMediumType.AUDIO) {
            // audio ads are not played
            return null;
        } else {
            // This branch also covers a creative with no media file, whose MIME is null.
            final String mime = AdModelUtils.getCreativeMime(creative);
            Logg.w(TAG, "Unknown ad media type: " + mime);
        }
        return null;
    }

    private Intent getVideoAdIntent(Context context, VAST.Ad ad) {
        // The whole ad object travels to the activity as an extra, which the activity reads back
        // under this key.
        Intent intent = new Intent(context, VastAdActivity.class);
        intent.putExtra("fm.tuba.android.EXTRA_AD", ad);
        return intent;
    }

    private boolean canPlayAdNow(AdModelUtils.AdType adType) {
        return canPlayAd(adType, System.currentTimeMillis());
    }

    /**
     * Ad can be played IF:
     * <ul>
     * <li>config says is can; else return {@code false}</li>
     * <li>if ad type is preroll, check capping frequency and time</li>
     * <li>if ad type is midroll, check capping frequency and time</li>
     * <li>if ad type is splashscreen, just return {@code true}</li>
     * </ul>
     *
     * @param adType
     * @param timeMillis
     * @return {@code true} if ad can be played, {@code false} otherwise
     */
    private synchronized boolean canPlayAd(AdModelUtils.AdType adType, long timeMillis) {
        // The config is fetched again on every check; a null result means no ad for any type.
        mAdvertising = getAdvertising();
        if (mAdvertising == null) {
            Logg.w(TAG, "No ad config! abort");
            return false;
        }

        // config
        if (adType == AdModelUtils.AdType.PREROLL &&
                !mAdvertising.getType().isPreroll()) {
            Logg.d(TAG, "Preroll ads disabled");
            return false;
        }
        if (adType == AdModelUtils.AdType.MIDROLL &&
                !mAdvertising.getType().isMidroll()) {
            Logg.d(TAG, "Midroll ads disabled");
            return false;
        }
        if (adType == AdModelUtils.AdType.SPLASHSCREEN &&
                !mAdvertising.getType().isSplashScreen()) {
            Logg.d(TAG, "Splashscreen ads disabled");
            return false;
        }

        // capping & restrictions
        final Capping capping = mAdvertising.getCapping();
        // getAdvertising only returns configs whose capping is non-null, so capping can be
        // dereferenced here.
        Logg.d(TAG, "Capping: time: " + capping.getTime() + "; freq: " + capping.getFrequency());
        if (adType == AdModelUtils.AdType.PREROLL) {
            final int changes = mRadioChangesSinceLastAd.get();
            // Elapsed whole seconds, truncated by integer division: 95,500 ms since the last
            // preroll gives 95.
            final long timeSincePreroll = (timeMillis - mLastPrerollTime) / 1000;
            Logg.d(TAG, "Radio changes: " + changes);
            Logg.d(TAG, "Time since last preroll: " + timeSincePreroll + " sec");
            // Either condition is enough. With frequency 3 and time 90, one change after 95 s
            // qualifies, and so do three changes after 10 s.
            return changes >= capping.getFrequency() || timeSincePreroll >= capping.getTime();
        } else if (adType == AdModelUtils.AdType.MIDROLL) {
            final int changes = mTrackChangesSinceLastAd.get();
            final long timeSinceMidroll = (timeMillis - mLastMidrollTime) / 1000;
            Logg.d(TAG, "Track changes: " + changes);
            Logg.d(TAG, "Time since last midroll: " + timeSinceMidroll + " sec");
            return changes >= capping.getFrequency() || timeSinceMidroll >= capping.getTime();
        } else {
            // Splash ads have no capping; the config switch checked above is their only gate.
            return true;
        }
    }

    private Advertising getAdvertising() {
        final TubaSession session = TubaSession.getSession();
        final Config config = session.refreshConfigSilently();
        // A missing config, missing advertising section or missing capping each make the caller
        // refuse the ad.
        if (config == null || config.getAdvertising() == null || config.getAdvertising().getCapping() == null) {
            Logg.e(TAG, "Could not get config, cannot play ad");
            return null;
        } else {
            return config.getAdvertising();
        }
    }

    private String getTraceId() {
        // Five random bytes read as a signed big-endian number lie between -2^39 and 2^39 - 1.
        // abs() makes the value non-negative, so the decimal id has at most 12 digits, with
        // 549755813888 as the largest.
        final byte[] bytes = new byte[5];
        mRandom.nextBytes(bytes);
        return new BigInteger(bytes).abs().toString();
    }

    private VAST.Ad getAd(AdModelUtils.AdType adType) {
        GetVast getVast = new GetVast(mAdvertising)
                .withType(adType.getValue())
                .withTimestamp(System.currentTimeMillis());
        // The station's radio id and type strings must be numeric for Integer.parseInt.
        if (mCurrentRadio != null) {
            getVast.withRadioId(Integer.parseInt(mCurrentRadio.getRadioId()))
                    .withRadioType(Integer.parseInt(mCurrentRadio.getRadioType()))
                    .withTraceId(mCurrentTraceId);
        }
        try {
            // Blocks the calling thread for up to GET_VAST_TIMEOUT seconds. A timeout, an
            // interruption or a failed call is caught below, and the method returns null.
            Result result = (Result) Tuba.getInstance().getApiCaller()
                    .call(getVast)
                    .get(GET_VAST_TIMEOUT, TimeUnit.SECONDS);
            // An error result is only logged; its payload is still examined below.
            if (result.isError()) {
                Logg.e(TAG, "Error getting VAST ad: " + result.getError());
            }

            // get ads from vast
            VAST vast = (VAST) result.getResult();
            if (vast == null) {
                Logg.w(TAG, "No vast");
                return null;
            }
            List<VAST.Ad> ads = vast.getAd();
            if (ads == null || ads.isEmpty()) {
                Logg.w(TAG, "No ads in vast");
                return null;
            }

            // Only the first ad in the VAST response is used.
            return ads.get(0);
        } catch (ExecutionException | InterruptedException | TimeoutException e) {
            e.printStackTrace();
            return null;
        }
    }

    /////////////////////////////////////////////////////////////////////////////
    ////////////////////////////// EVENTS TRACKING //////////////////////////////
    /////////////////////////////////////////////////////////////////////////////

    public void postTrackingEvent(final VAST.Ad.InLine.Creatives.Creative creative, final AdModelUtils.TrackingEventType eventType) {
        // Runs on the shared executor. It sends the first tracking entry whose event string
        // exactly equals the enum value, for example "firstQuartile" for FIRST_QUARTILE. A null
        // list means the creative has no linear part, while an empty list falls through to the
        // warning.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                final List<TrackingEventsType.Tracking> trackingList = AdModelUtils.getTrackingEvents(creative);
                if (trackingList == null) {
                    Logg.w(TAG, "No tracking events");
                    return;
                }
                final String event = eventType.getValue();
                for (TrackingEventsType.Tracking tracking : trackingList) {
                    if (event.equals(tracking.getEvent())) {
                        // found desired tracking
                        postTrackingEvent(tracking);
                        return;
                    }
                }

                Logg.w(TAG, "Event type " + eventType + " not found in " + creative);
            }
        };
        mExecutor.execute(r);
    }

    /**
     * Only the first impression URL of the ad's inline part is requested; an ad without one sends
     * nothing.
     */
    public void postImpression(final VAST.Ad ad) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                final ImpressionType impression = AdModelUtils.getFirstImpression(ad);
                if (impression != null) {
                    final String url = impression.getValue();
                    executeUrlGet(url);
                }
            }
        };
        mExecutor.execute(r);
    }


    /**
     * Fires a GET to the tracking entry's URL value.
     */
    private void postTrackingEvent(TrackingEventsType.Tracking tracking) {
        executeUrlGet(tracking.getValue());
    }

    /**
     * The caller's task hands the request to a further executor task, so every ping runs
     * asynchronously. The response body is closed to release the connection; the status code is
     * not checked. A malformed or null URL ends in one of the caught exceptions and is only
     * logged.
     */
    private void executeUrlGet(final String url) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                try {
                    Logg.d(TAG, "GET " + url);
                    Request request = new Request.Builder()
                            .url(url)
                            .build();
                    Response response = mOkHttpClient.newCall(request).execute();
                    response.body().close();
                } catch (IOException | IllegalArgumentException | NullPointerException e) {
                    Logg.e(TAG, "Could not GET url: " + url + ": " + e);
                }
            }
        };
        Tuba.getInstance().getExecutor().execute(r);
    }

    /////////////////////////////////////////////////////////////////////////////
    ///////////////////////////// ON QUEUE CHANGED //////////////////////////////
    /////////////////////////////////////////////////////////////////////////////

    @Override
    public void onCurrentTrackChanged(Track track) {
    }

    @Override
    public void onQueueChanged(LinkedList<Track> tracks) {
    }

    @Override
    public void onRepeatChanged(Queue.RepeatMode mode) {
    }

    @Override
    public void onShuffleChanged(Queue.ShuffleMode mode) {
    }

    @Override
    public void onIndexChanged(int index) {
    }

    // error codes as reported by AdMob ad requests
    public static String getAdmobErrorDescription(int errorCode) {
        // Codes 0 to 3 have descriptions; any other value, including a negative one, maps to
        // "unknown error".
        switch (errorCode) {
            case 0:
                return "internal error";
            case 1:
                return "invalid request";
            case 2:
                return "network error";
            case 3:
                return "no fill";
            default:
                return "unknown error";
        }
    }
}
