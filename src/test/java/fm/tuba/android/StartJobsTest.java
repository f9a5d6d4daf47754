package fm.tuba.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belmenix.common.n7uniplayer.PlayerState;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import fm.tuba.android.ads.AdController;
import fm.tuba.android.api.TubaSession;
import fm.tuba.android.api.login.LoginManager;
import fm.tuba.android.player.TubaPlayerController;
import fm.tuba.android.ui.FragmentTypes;
import fm.tuba.android.ui.LandingFragment;
import fm.tuba.android.ui.PremiumActivity;
import fm.tuba.android.ui.PrivacyPolicyActivity;
import fm.tuba.android.ui.SettingsActivity;
import fm.tuba.android.ui.TubaActivity;
import fm.tuba.android.ui.WelcomeActivity;
import fm.tuba.android.ui.ads.VastAdActivity;
import fm.tuba.android.ui.auth.ProfileActivity;
import fm.tuba.android.ui.dialog.NetworkingErrorDialogActivity;
import fm.tuba.android.ui.dialog.WifiOnlyWarningDialogActivity;
import fm.tuba.android.ui.player.PlayerActivity;

/**
 * Start and main screen: app start (1), privacy policy (2), splash ad (3), network lost and back (4),
 * drawer (7). The app's singletons (login, ad counters) live on from test to test, so they run in
 * name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartJobsTest extends AppTestBase {
    private static final List<ActivityController<?>> sScreens = new ArrayList<>();

    /** The user leaves every screen a test opened, so none of them listens on into the next test. */
    @After
    public void leave() {
        for (ActivityController<?> screen : sScreens) {
            screen.pause().stop().destroy();
        }
        sScreens.clear();
    }

    /** Job 1 on a device with the known fake Android id and no telephony id: the start still gets the server's config. */
    @Test
    public void job1_fakeAndroidIdStillGetsTheConfig() throws Exception {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        TubaSession.getSession().renewConfigSilently();
        waitFor(() -> TubaSession.getSession().getRemoteMessages());
    }

    @Test
    public void job1and2_firstRunAsksForThePrivacyPolicyOnce() throws Exception {
        launch();
        PrivacyPolicyActivity policy = showNext(PrivacyPolicyActivity.class);
        policy.findViewById(R.id.policyDeclineButton).performClick();
        assertTrue(policy.isFinishing());
        waitFor(() -> true);
        assertNull(shadowOf(app()).getNextStartedActivity());

        launch();
        policy = showNext(PrivacyPolicyActivity.class);
        policy.findViewById(R.id.policyAcceptButton).performClick();
        assertTrue(policy.isFinishing());
        showNext(TubaActivity.class);
        launch();
        showNext(TubaActivity.class);
    }

    @Test
    public void job1and3_storedCredentialsLogInAndTheSplashAdComesWhenDueForNonPremium() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean(WelcomeActivity.PREFS_PRIVACY_POLICY_ACCEPTED, true).commit();
        storeCredentials("anna", "anna-pass");
        // non-premium: starts go to the main screen until the ad capping is reached
        List<String> opened = new ArrayList<>();
        WelcomeActivity splash;
        do {
            splash = launch();
            opened.add(nextStarted(null).getComponent().getClassName());
        } while (opened.size() < 3 && opened.get(opened.size() - 1).equals(TubaActivity.class.getName()));
        assertEquals(VastAdActivity.class.getName(), opened.remove(opened.size() - 1));
        assertTrue(opened.size() > 0 && opened.stream().allMatch(TubaActivity.class.getName()::equals));
        assertEquals("anna", LoginManager.getInstance(app()).getUserLogin());

        // the ad plays to its end, then the main screen opens
        Intent adIntent = shadowOf(splash).getNextStartedActivityForResult().intent;
        VastAdActivity ad = show(VastAdActivity.class, adIntent);
        shadowOf((VideoView) ad.findViewById(R.id.videoView)).getOnCompletionListener().onCompletion(new MediaPlayer());
        assertTrue(ad.isFinishing());
        shadowOf(splash).receiveResult(adIntent, Activity.RESULT_CANCELED, null);
        TubaActivity main = showNext(TubaActivity.class);
        assertEquals("anna", later(() -> text(header(main), R.id.user_name)));

        // a premium user never gets the splash ad
        premiumDays("anna", 30);
        try {
            for (int start = 0; start < 3; start++) {
                launch();
                showNext(TubaActivity.class);
            }
        } finally {
            premiumDays("anna", null);
        }
    }

    @Test
    public void job4_networkLostAndBack() throws Exception {
        AdController.getInstance().resetCounters();
        Prefs.getInstance().edit().putBoolean(app().getString(R.string.preference_wifi_only_key), true).commit();
        // the session was lost; the credentials are stored
        LoginManager.getInstance(app()).logout(app());
        storeCredentials("anna", "anna-pass");
        TubaActivity main = show(TubaActivity.class, null);
        item(main.findViewById(R.id.container_tuba_stations), 0).performClick();
        nextStarted(PlayerActivity.class);
        TubaPlayerController player = TubaPlayerController.getInstance();
        waitFor(() -> player.getState() == PlayerState.PLAYING);

        // lost: the snackbar says so; playing goes on
        network(-1);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(main.getString(R.string.no_internet_connection), later(() -> snackbar(main)));
        assertEquals(PlayerState.PLAYING, player.getState());

        // back on mobile data: auto-login, the snackbar goes; Wi-Fi only pauses playback and says why
        assertNull(text(header(main), R.id.user_name));
        network(ConnectivityManager.TYPE_MOBILE);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals("anna", later(() -> text(header(main), R.id.user_name)));
        later(() -> snackbar(main) == null);
        waitFor(() -> player.getState() == PlayerState.PAUSED);
        nextStarted(WifiOnlyWarningDialogActivity.class);

        // the main screen comes back while offline: the networking-error dialog
        network(-1);
        sScreens.get(0).pause().resume(); // the main screen
        Intent dialog = nextStarted(NetworkingErrorDialogActivity.class);

        // Retry once Wi-Fi is back: the main screen is made anew; the player still obeys the connection
        network(ConnectivityManager.TYPE_WIFI);
        shadowOf(main).receiveResult(dialog, Activity.RESULT_OK, null);
        player.playPause();
        waitFor(() -> player.getState() == PlayerState.PLAYING);
        network(ConnectivityManager.TYPE_MOBILE);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> player.getState() == PlayerState.PAUSED);
    }

    @Test
    public void job7_drawerHeaderListsAndPremiumFooter() throws Exception {
        LoginManager.getInstance(app()).logout(app());
        TubaActivity main = show(TubaActivity.class, null);
        NavigationView nav = main.findViewById(R.id.navigation_view);
        assertFalse(nav.getMenu().findItem(R.id.nav_my_radios).isVisible() || nav.getMenu().findItem(R.id.nav_favourites).isVisible());
        assertEquals(View.GONE, header(main).findViewById(R.id.user_name).getVisibility());

        // log in from the header
        header(main).findViewById(R.id.premium_get_trial).performClick();
        Intent loginIntent = later(() -> shadowOf(main).getNextStartedActivityForResult()).intent;
        logIn(loginIntent, "anna", "anna-pass");
        shadowOf(main).receiveResult(loginIntent, Activity.RESULT_OK, null);
        assertEquals("anna", later(() -> text(header(main), R.id.user_name)));
        assertEquals(View.GONE, header(main).findViewById(R.id.premium_get_trial).getVisibility());
        assertTrue(nav.getMenu().findItem(R.id.nav_my_radios).isVisible() && nav.getMenu().findItem(R.id.nav_favourites).isVisible());

        // the lists open in the main screen
        int[] items = {R.id.nav_radios_tuba, R.id.nav_radios_genres, R.id.nav_radios_artists, R.id.nav_user_radios};
        FragmentTypes[] types = {FragmentTypes.TUBA_STATIONS, FragmentTypes.STYLES, FragmentTypes.ARTIST_STATIONS, FragmentTypes.USER_STATIONS};
        for (int i = 0; i < items.length; i++) {
            nav.getMenu().performIdentifierAction(items[i], 0);
            FragmentTypes type = types[i];
            later(() -> {
                Fragment list = main.getSupportFragmentManager().findFragmentByTag(FragmentTypes.WRAPPER.getTag());
                return list != null && type == list.getArguments().getSerializable(LandingFragment.TYPE);
            });
        }
        // my radios, favourites and settings open their screens
        drainStarted();
        nav.getMenu().performIdentifierAction(R.id.nav_my_radios, 0);
        assertEquals(ProfileActivity.EXTRA_MY_RADIOS, later(() -> nextStarted(ProfileActivity.class)).getStringExtra(ProfileActivity.EXTRA_NEXT_SCREEN));
        nav.getMenu().performIdentifierAction(R.id.nav_favourites, 0);
        assertEquals(ProfileActivity.EXTRA_FAVOURITES, later(() -> nextStarted(ProfileActivity.class)).getStringExtra(ProfileActivity.EXTRA_NEXT_SCREEN));
        nav.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        later(() -> nextStarted(SettingsActivity.class));

        // the premium footer carries the server's offer for a non-premium user and opens the premium screen
        View footer = main.findViewById(R.id.premium_footer);
        waitFor(() -> footer.getVisibility() == View.VISIBLE);
        assertEquals("Go premium", text(footer, R.id.activate));
        // at the menu's end its last row, Settings, stands above the footer
        RecyclerView menu = (RecyclerView) nav.getChildAt(0);
        scrollToEnd(menu);
        View settings = menu.getChildAt(menu.getChildCount() - 1);
        assertEquals("Settings", ((TextView) settings.findViewById(com.google.android.material.R.id.design_menu_item_text)).getText().toString());
        assertTrue(menu.getTop() + settings.getBottom() <= footer.getTop());
        footer.findViewById(R.id.activate).performClick();
        nextStarted(PremiumActivity.class);

        // after a logout the header's small icon shows again, to open the login screen
        LoginManager.getInstance(app()).logout(app());
        later(() -> header(main).findViewById(R.id.nav_header_small_icon).getVisibility() == View.VISIBLE);
    }

    /** Credentials as a former session of the app stored them (CredentialsStorage is package-private). */
    private static void storeCredentials(String user, String password) throws Exception {
        ReflectionHelpers.callStaticMethod(Class.forName("fm.tuba.android.api.login.CredentialsStorage"), "storeCredentials",
                ClassParameter.from(Context.class, app()), ClassParameter.from(String.class, user), ClassParameter.from(String.class, password));
    }

    private static WelcomeActivity launch() {
        drainStarted();
        return show(WelcomeActivity.class, null);
    }

    /** Waits for the next activity the app starts, which must be of the given type, and shows it. */
    private static <A extends Activity> A showNext(Class<A> type) throws Exception {
        return show(type, nextStarted(type));
    }

    private static <A extends Activity> A show(Class<A> type, Intent intent) {
        ActivityController<A> screen = Robolectric.buildActivity(type, intent).setup();
        sScreens.add(screen);
        return screen.get();
    }
}
