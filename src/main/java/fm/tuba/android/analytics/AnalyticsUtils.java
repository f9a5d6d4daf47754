/*
 * Sends every report to two services: a hit on the Google Analytics tracker that Tuba provides,
 * and an event in Flurry. The resource-id overloads of reportEvent turn ids into strings through
 * the application context and end in the String overload, which builds both. Screen views go
 * through sendScreenView and logFlurry. When Tuba has no instance yet, the Google hit is skipped
 * but Flurry is still called.
 */
package fm.tuba.android.analytics;

import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import fm.tuba.android.R;
import fm.tuba.android.Tuba;
import fm.tuba.android.player.StationType;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports screen views and events both to the app's Google Analytics tracker and to Flurry.
 * Callable from any thread; a screen name and its hit go out together under the class lock.
 */
public final class AnalyticsUtils {

    /**
     * Screen views reach Flurry as one of these two events, with the screen name stored under
     * FLURRY_PARAM_SCREEN.
     */
    private static final String FLURRY_EVENT_SCREEN_VIEW = "Screen view";
    private static final String FLURRY_EVENT_FULL_PAGE_VIEW = "Full page view";
    private static final String FLURRY_PARAM_SCREEN = "screen";
    private static final String FLURRY_PARAM_ACTION = "action";
    private static final String FLURRY_PARAM_LABEL = "label";

    /**
     * Account events carry the user's login as their label.
     */
    private static final String CATEGORY_ACCOUNT = "Account";
    private static final String ACTION_LOGIN = "Login";
    private static final String ACTION_LOGOUT = "Logout";

    private static final String TAB_SEPARATOR = " / ";

    private AnalyticsUtils() {
    }

    /**
     * Sends the same Google hit as reportFullPageView; only the Flurry event name differs.
     */
    public static void reportScreenView(final String screenName) {
        sendScreenView(screenName);
        logFlurry(FLURRY_EVENT_SCREEN_VIEW, FLURRY_PARAM_SCREEN, screenName);
    }

    /**
     * A view of a full-screen page (the welcome and player screens); Flurry tells it apart from
     * other screen views.
     */
    public static void reportFullPageView(final String screenName) {
        sendScreenView(screenName);
        logFlurry(FLURRY_EVENT_FULL_PAGE_VIEW, FLURRY_PARAM_SCREEN, screenName);
    }

    /**
     * A tab of a paged screen, reported as "screen / tab", e.g. "Genres / Popular".
     */
    public static void reportTabbedScreenView(final int screenResId, final int tabResId) {
        final Context context = Tuba.getAppContext();
        reportScreenView(context.getString(screenResId) + TAB_SEPARATOR + context.getString(tabResId));
    }

    public static void reportEvent(final int categoryResId, final int actionResId) {
        final Context context = Tuba.getAppContext();
        // With no label, the event goes out without one in both services.
        reportEvent(context.getString(categoryResId), context.getString(actionResId), null);
    }

    public static void reportEvent(final int categoryResId, final int actionResId, final int labelResId) {
        // Only the label is resolved here; the String-label overload resolves the category and
        // action.
        reportEvent(categoryResId, actionResId, Tuba.getAppContext().getString(labelResId));
    }

    public static void reportEvent(final int categoryResId, final int actionResId, final String label) {
        final Context context = Tuba.getAppContext();
        reportEvent(context.getString(categoryResId), context.getString(actionResId), label);
    }

    /**
     * label may be null, and is then left out.
     */
    public static void reportEvent(final String category, final String action, final String label) {
        // Without a tracker the Google hit is skipped, but Flurry is called either way.
        final Tracker tracker = getTracker();
        if (tracker != null) {
            final HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action);
            if (label != null) {
                builder.setLabel(label);
            }
            tracker.send(builder.build());
        }
        final Map<String, String> params = new HashMap<>();
        params.put(FLURRY_PARAM_ACTION, action);
        if (label != null) {
            params.put(FLURRY_PARAM_LABEL, label);
        }
        // In Flurry the category becomes the event name, with action and label as parameters. For
        // example, reportLogin gives the event "Account" with action "Login" and the login as its
        // label.
        FlurryAgent.logEvent(category, params);
    }

    public static void reportLogin(final String userLogin) {
        reportEvent(CATEGORY_ACCOUNT, ACTION_LOGIN, userLogin);
    }

    public static void reportLogout(final String userLogin) {
        reportEvent(CATEGORY_ACCOUNT, ACTION_LOGOUT, userLogin);
    }

    /**
     * The event action for starting a radio of the given type.
     */
    public static String getPlayRadioAction(final Context context, final StationType type) {
        // Any other type gets the unknown action, and a null type throws NullPointerException from
        // the switch.
        switch (type) {
            case TYPE_GENRE:
                return context.getString(R.string.analytics_action_play_genre);
            case TYPE_BEST_OF:
                return context.getString(R.string.analytics_action_play_best_of);
            case TYPE_SHOUTCAST:
                return context.getString(R.string.analytics_action_play_station);
            case TYPE_USERS:
                return context.getString(R.string.analytics_action_play_user_radio);
            case TYPE_LIKE_ARTIST:
                return context.getString(R.string.analytics_action_play_like_artist);
            default:
                return context.getString(R.string.analytics_action_play_unknown);
        }
    }

    private static void sendScreenView(final String screenName) {
        final Tracker tracker = getTracker();
        if (tracker != null) {
            // The tracker keeps the screen name for later hits, so the name is set and the hit
            // sent together. Otherwise two threads could send each other's screen names.
            synchronized (AnalyticsUtils.class) {
                tracker.setScreenName(screenName);
                tracker.send(new HitBuilders.ScreenViewBuilder().build());
            }
        }
    }

    /**
     * Flurry takes its parameters as a map, here holding a single entry.
     */
    private static void logFlurry(final String event, final String param, final String value) {
        final Map<String, String> params = new HashMap<>();
        params.put(param, value);
        FlurryAgent.logEvent(event, params);
    }

    /**
     * Null before Tuba.onCreate has run.
     */
    private static Tracker getTracker() {
        final Tuba tuba = Tuba.getInstance();
        return tuba != null ? tuba.getDefaultTracker() : null;
    }
}
