package fm.tuba.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.belmenix.common.n7uniplayer.PlayerState;
import com.belmenix.common.n7uniplayer.Queue;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;

import fm.tuba.android.ads.AdController;
import fm.tuba.android.api.TubaSession;
import fm.tuba.android.api.login.LoginManager;
import fm.tuba.android.api.login.PremiumState;
import fm.tuba.android.js2p.RemotePremium;
import fm.tuba.android.js2p.Status;
import fm.tuba.android.player.TubaPlayerController;
import fm.tuba.android.ui.PremiumActivity;
import fm.tuba.android.ui.TubaActivity;
import fm.tuba.android.ui.ads.VastAdActivity;
import fm.tuba.android.ui.dialog.ExpirationDialogActivity;
import fm.tuba.android.ui.dialog.IabDialogActivity;
import fm.tuba.android.ui.player.PlayerActivity;
import fm.tuba.android.util.RemoteMessagesUtils;
import fm.tuba.stub.ApiStub;

/** Jobs 33-36 and 43: premium screen, purchase, video and banner ads, remote texts. */
public class PremiumAdsJobsTest extends AppTestBase {

    /** The stand-in with its data as given, but midrolls on as well, so the capping rule covers both. */
    @BeforeClass
    public static void midrollsOn() throws Exception {
        JsonObject data = new Gson().fromJson(new String(Files.readAllBytes(new File(
                "stubs/server/fm/tuba/stub/data.json").toPath()), StandardCharsets.UTF_8), JsonObject.class);
        data.getAsJsonObject("ads").addProperty("midroll", true);
        File file = File.createTempFile("data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        sStub.stop();
        System.setProperty("tuba.stub.data", file.getPath());
        sStub = ApiStub.start(0);
        System.setProperty("tuba.server", sStub.baseUrl());
    }

    /** Job 33: the premium screen shows the server's texts for a user without premium and with server premium. */
    @Test
    public void premiumScreenShowsTheServersTextsForTheUsersState() throws Exception {
        mainScreen();
        PremiumActivity none = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        waitFor(() -> text(none, R.id.premium_activity_first_header).equals("No ads"));
        assertEquals("Better sound", text(none, R.id.premium_activity_second_header));
        assertEquals("Buy premium to listen without breaks.", text(none, R.id.premium_activity_body));
        assertEquals("Bought premium on the web?", text(none, R.id.got_premium));
        assertEquals("Log in", text(none, R.id.premium_footer_button));
        button(none, "Buy premium");

        // A store subscription counts only with a signature the app's key verifies; this one has none.
        storeHolds("subs", "{\"productId\":\"subskrypcja_30_dni_tlumaczenia\",\"expiryTimeMillis\":"
                + (System.currentTimeMillis() + 86400000L) + "}", "c2lnbmF0dXJl");
        try {
            PremiumActivity store = Robolectric.buildActivity(PremiumActivity.class).setup().get();
            waitFor(() -> text(store, R.id.premium_activity_first_header).equals("No ads"));
        } finally {
            storeHolds(null, null, null);
        }

        premiumDays("anna", 10);
        logIn("anna", "anna-pass");
        try {
            TubaActivity premiumMain = Robolectric.buildActivity(TubaActivity.class).setup().get();
            View footer = premiumMain.findViewById(R.id.premium_footer);
            waitFor(() -> footer.getVisibility() == View.VISIBLE);
            footer.performClick();
            PremiumActivity www = follow(PremiumActivity.class);
            waitFor(() -> text(www, R.id.premium_activity_first_header).equals("Premium active"));
            assertEquals("Your premium is valid for 10 more days, until " + inDays(10) + ".",
                    text(www, R.id.premium_activity_body));
            assertEquals(View.GONE, www.findViewById(R.id.premium_footer).getVisibility());
            button(www, "Details");
        } finally {
            logout("anna");
        }
    }

    /** Job 34: buying goes to the billing stand-in, which can't sell; the app says so and the user stays non-premium. */
    @Test
    public void buyingASubscriptionIsRefusedByTheStore() throws Exception {
        mainScreen();
        PremiumActivity screen = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        waitFor(() -> text(screen, R.id.premium_activity_first_header).equals("No ads"));
        button(screen, "Buy premium").performClick();
        Intent buy = nextStarted(IabDialogActivity.class);
        IabDialogActivity dialog = Robolectric.buildActivity(IabDialogActivity.class, buy).setup().get();
        waitFor(dialog::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(dialog).getResultCode());
        AlertDialog alert = waitFor(() -> (AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(app().getString(R.string.in_app_billing_unavailable), shadowOf(alert).getMessage().toString());

        shadowOf(screen).receiveResult(buy, shadowOf(dialog).getResultCode(), null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertFalse(LoginManager.getInstance(app()).getPremiumStateSynchronous().isPremium());
    }

    /** Job 35: the third station change brings a preroll; it plays, is tracked, and hands back to the player. */
    @Test
    public void prerollPlaysTracksAndReenablesPlayer() throws Exception {
        TubaActivity main = mainScreen();
        ActivityController<VastAdActivity> ad = Robolectric.buildActivity(VastAdActivity.class, prerollIntent(main)).setup();
        TubaPlayerController player = TubaPlayerController.getInstance();
        assertTrue(player.isDisabled());
        VideoView videoView = ad.get().findViewById(R.id.videoView);
        ShadowVideoView video = shadowOf(videoView);
        assertEquals(sStub.baseUrl() + "/media/ads/ad1.mp4", video.getVideoURIString());

        video.setDuration(16000);
        video.getOnPreparedListener().onPrepared(new MediaPlayer());
        ad.get().findViewById(R.id.mute_toggle).performClick();
        for (int position : new int[]{4000, 8000, 12000}) {
            videoView.seekTo(position);
            waitFor(() -> text(ad.get(), R.id.secondsLeftTextView).equals((16000 - position) / 1000 + " s"));
        }
        ad.get().findViewById(R.id.disable_ads_button).performClick();
        shadowOf(ad.get()).receiveResult(nextStarted(PremiumActivity.class), Activity.RESULT_CANCELED, null);
        assertFalse(ad.get().isFinishing());

        video.getOnCompletionListener().onCompletion(new MediaPlayer());
        assertTrue(ad.get().isFinishing());
        assertFalse(player.isDisabled());
        nextStarted(PlayerActivity.class);
        waitFor(() -> player.getState() == PlayerState.PLAYING);
        waitFor(() -> sStub.adEvents().containsAll(Arrays.asList("ad1 impression", "ad1 creativeView", "ad1 start",
                "ad1 mute", "ad1 firstQuartile", "ad1 midpoint", "ad1 thirdQuartile", "ad1 complete")));
    }

    /**
     * Job 35, midroll: songs of a second each; the third song's end brings a midroll.
     * An ad that ends early leaves the player enabled, whether premium was bought from it (RESULT_OK)
     * or the ad screen went away mid-ad; the ad screen does not come back.
     */
    @Test
    public void midrollEndingEarlyLeavesThePlayerEnabled() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 10));
        ActivityController<TubaActivity> main = Robolectric.buildActivity(TubaActivity.class).setup();
        AdController.getInstance().resetCounters();
        tap(main.get(), R.id.container_genres, 0);
        nextStarted(PlayerActivity.class);
        Intent adIntent = waitFor(() -> {
            idleFor(500);
            return startedNow(VastAdActivity.class);
        });
        waitFor(() -> Queue.getInst().getCurrentIndex() == 3);

        TubaPlayerController player = TubaPlayerController.getInstance();
        VastAdActivity ad = Robolectric.buildActivity(VastAdActivity.class, adIntent).setup().get();
        ad.findViewById(R.id.disable_ads_button).performClick();
        shadowOf(ad).receiveResult(nextStarted(PremiumActivity.class), Activity.RESULT_OK, null);
        assertTrue(ad.isFinishing());
        assertFalse(player.isDisabled());

        // The system recreates the ad screen from its intent, then destroys it before the ad ends.
        Robolectric.buildActivity(VastAdActivity.class, adIntent).setup().pause().stop().destroy();
        assertTrue(player.isDisabled());
        main.pause().resume();
        VastAdActivity reopened = follow(VastAdActivity.class);
        assertTrue(reopened.isFinishing());
        assertFalse(player.isDisabled());
        main.pause().resume();
        idle();
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /** Job 36: the player's banner stays for a user without premium and hides once the user is premium. */
    @Test
    public void bannerIsHiddenForPremiumUsers() throws Exception {
        mainScreen();
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        Fragment banner = player.getSupportFragmentManager().findFragmentById(R.id.ad_banner);
        // One more premium query; the banner's own queries are answered no later than this one.
        assertFalse(LoginManager.getInstance(app()).getPremiumStateSynchronous().isPremium());
        idle();
        assertFalse(banner.isHidden());

        premiumDays("anna", 3);
        logIn("anna", "anna-pass");
        try {
            waitFor(banner::isHidden);
            PlayerActivity premium = Robolectric.buildActivity(PlayerActivity.class).setup().get();
            waitFor(premium.getSupportFragmentManager().findFragmentById(R.id.ad_banner)::isHidden);
        } finally {
            logout("anna");
        }
    }

    /** Job 43: a server premium's expiry popup fills #DAYS and #DATE in the server's text. */
    @Test
    public void expiryPopupFillsDaysAndDate() throws Exception {
        mainScreen();
        premiumDays("bartek", 5);
        logIn("bartek", "bartek-pass");
        try {
            idleFor(2000);
            ExpirationDialogActivity popup = follow(ExpirationDialogActivity.class);
            assertEquals("Your premium ends in 5 days (" + inDays(5) + ").", text(popup, android.R.id.message));
        } finally {
            logout("bartek");
        }
    }

    /** Rule: a preroll is due on every third station change, a midroll on every third track change, until an ad resets the counts. */
    @Test
    public void adCappingFollowsTheConfig() {
        AdController ads = AdController.getInstance();
        ads.resetCounters();
        assertNull(ads.getPrerollIntent(app(), null));
        assertNull(ads.getMidrollIntent(app()));
        assertNull(ads.getPrerollIntent(app(), null));
        assertNull(ads.getMidrollIntent(app()));
        Intent preroll = ads.getPrerollIntent(app(), null);
        assertNotNull(preroll.getSerializableExtra(VastAdActivity.EXTRA_AD));
        assertNotNull(ads.getMidrollIntent(app()));
        assertNotNull(ads.getPrerollIntent(app(), null));
        ads.resetCounters();
        assertNull(ads.getPrerollIntent(app(), null));
        assertNull(ads.getMidrollIntent(app()));
    }

    /** Rule: #DAYS and #DATE are filled for server premium only, every occurrence, never with negative days. */
    @Test
    public void remoteTextPlaceholders() {
        String body = "{\"www\":{\"body\":\"#DAYS days, #DAYS left, until #DATE\"}}";
        Persistence.writeStatus(new Gson().fromJson("{\"expiration\":{\"days\":3}}", Status.class));
        for (PremiumState state : PremiumState.values()) {
            RemotePremium premium = new Gson().fromJson(body, RemotePremium.class);
            RemoteMessagesUtils.updateRemotePremium(premium, state);
            boolean filled = state == PremiumState.PREMIUM || state == PremiumState.PREMIUM_TUBA_AND_MOBILE;
            assertEquals(state.name(), filled ? "3 days, 3 left, until " + inDays(3) : "#DAYS days, #DAYS left, until #DATE",
                    premium.getWww().getBody());
        }
        Persistence.writeStatus(new Gson().fromJson("{\"expiration\":{\"days\":-2}}", Status.class));
        RemotePremium expired = new Gson().fromJson(body, RemotePremium.class);
        RemoteMessagesUtils.updateRemotePremium(expired, PremiumState.PREMIUM);
        assertEquals("#DAYS days, #DAYS left, until #DATE", expired.getWww().getBody());
    }

    /** The main screen, once it has the server's config. */
    private static TubaActivity mainScreen() throws Exception {
        TubaActivity main = Robolectric.buildActivity(TubaActivity.class).setup().get();
        waitFor(() -> TubaSession.getSession().getRemoteMessages());
        return main;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The premium screen's button, on screen with the server's text. */
    private static View button(Activity screen, String text) {
        View button = screen.findViewById(R.id.premium_get_trial);
        assertTrue(button.isShown());
        assertEquals(text, text(screen, R.id.premium_get_trial));
        return button;
    }

    /** The date so many days from today, as the device shows dates. */
    private static String inDays(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return android.text.format.DateFormat.getDateFormat(app()).format(calendar.getTime());
    }

    private static void logout(String user) {
        LoginManager.getInstance(app()).logout(app());
        premiumDays(user, null);
    }

    /** Resets the ad counters and changes station three times; the third change brings the preroll. */
    private static Intent prerollIntent(TubaActivity main) throws Exception {
        AdController.getInstance().resetCounters();
        listenTo(main, 0);
        listenTo(main, 1);
        tap(main, R.id.container_tuba_stations, 0);
        return nextStarted(VastAdActivity.class);
    }

    /** Plays a station without an ad and waits until it plays and its play has put it first in the recent radios. */
    private static void listenTo(TubaActivity main, int station) throws Exception {
        tap(main, R.id.container_tuba_stations, station);
        nextStarted(PlayerActivity.class);
        TubaPlayerController player = TubaPlayerController.getInstance();
        waitFor(() -> player.getState() == PlayerState.PLAYING && player.getCurrentRadio() != null
                && RecentRadios.getInstance().get(0).getRadioId().equals(player.getCurrentRadio().getRadioId()));
    }

    /** Taps an item of one of the landing's rows, as a user does. */
    private static void tap(TubaActivity main, int row, int index) throws Exception {
        item(main.findViewById(row), index).performClick();
    }
}
