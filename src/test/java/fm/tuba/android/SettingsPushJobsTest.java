/*
 * Tests push registration, push messages, the licences screen and analytics, with the app talking
 * to the API stub sStub. Registration is tested by stopping the stub, answering on its port with a
 * 503, and then restarting it so a retry reaches it. ShadowFlurryAgent keeps Flurry events in a
 * list that the analytics test reads. Google Analytics hits are read from the default tracker, and
 * Gemius events from the Player's event list, counted from a baseline taken within the test.
 */
package fm.tuba.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.webkit.WebView;
import android.widget.VideoView;

import com.belmenix.common.n7uniplayer.PlayerState;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryEventRecordStatus;
import com.gemius.sdk.stream.Player;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.iid.InstanceID;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import fm.tuba.android.ads.AdController;
import fm.tuba.android.gcm.GcmRegistrationIntentService;
import fm.tuba.android.gcm.TubaGcmListenerService;
import fm.tuba.android.player.TubaPlayerController;
import fm.tuba.android.ui.SettingsActivity;
import fm.tuba.android.ui.TubaActivity;
import fm.tuba.android.ui.ads.VastAdActivity;
import fm.tuba.android.ui.player.PlayerActivity;
import fm.tuba.stub.ApiStub;

/** Jobs 38, 39, 41 and 42: push registration and messages, licences, analytics. */
public class SettingsPushJobsTest extends AppTestBase {

    /** Flurry's part under test: the events the app logs, kept instead of sent. */
    @Implements(FlurryAgent.class)
    public static class ShadowFlurryAgent {
        /**
         * Static and thread-safe, so events logged on any thread are seen by the test. contains
         * checks do not depend on the order of events.
         */
        static final List<String> EVENTS = new CopyOnWriteArrayList<>();

        @Implementation
        protected static FlurryEventRecordStatus logEvent(String event, Map<String, String> parameters) {
            EVENTS.add(event + " " + parameters);
            // Reports the event as recorded, so the app sees a successful call.
            return FlurryEventRecordStatus.kFlurryEventRecorded;
        }
    }

    /** Job 38: the app's start registers its push token; the first try meets a server error and a retry gets through. */
    @Test
    public void pushTokenReachesTheServerWithARetry() throws Exception {
        // Starting the main screen is what starts the registration service; its intent is pulled
        // from the queue of started services below.
        Robolectric.buildActivity(TubaActivity.class).setup();
        Intent register;
        // Other services may start first; each pass waits for the next started service until the
        // registration service's intent appears.
        do {
            register = waitFor(() -> shadowOf(app()).getNextStartedService());
        } while (!GcmRegistrationIntentService.class.getName().equals(register.getComponent().getClassName()));
        // The port is kept so that a plain socket can take it over while the stub is down, and the
        // stub can restart on it later.
        int port = sStub.port();
        sStub.stop();
        try (ServerSocket down = new ServerSocket()) {
            // Lets the bind succeed right after the stub's socket closes on the same port.
            down.setReuseAddress(true);
            down.bind(new InetSocketAddress("127.0.0.1", port));
            // accept gives up after 20000 ms with an exception, so the test fails instead of
            // hanging if no request arrives.
            down.setSoTimeout(20000);
            // Runs the service's start command with the intent the app used, so its first request
            // meets the socket below.
            Robolectric.buildService(GcmRegistrationIntentService.class, register).create().startCommand(0, 1);
            String request;
            do {
                // Only the request line is read. Every connection, whatever it asks for, gets a
                // 503 with an empty body. The loop ends once the register POST has been answered.
                try (Socket client = down.accept()) {
                    request = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.US_ASCII)).readLine();
                    client.getOutputStream().write("HTTP/1.1 503 Service Unavailable\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                            .getBytes(StandardCharsets.US_ASCII));
                }
            } while (!request.startsWith("POST /gcm/register"));
        }
        // The stub restarts on the same port, so the service's retry reaches a working server.
        sStub = ApiStub.start(port);
        // The same token the app registered, used as the key into the stub's recorded
        // registrations.
        String token = InstanceID.getInstance(app()).getToken(app().getString(R.string.gcm_defaultSenderId), "GCM", null);
        // Polls until the stub holds a registration for that token, which shows a retry got
        // through after the 503.
        Map<String, String> registration = waitFor(() -> sStub.pushRegistrations().get(token));
        assertEquals("0", registration.get("storeId"));
        assertEquals("tubaCore:" + app().getString(R.string.PUSH_ID), registration.get("authorization"));
    }

    /** Job 39: a push message shows a notification; tapping it plays the radio it names. */
    @Test
    public void pushMessageNotificationPlaysItsRadio() throws Exception {
        // The intent carries the extras of a push message: the text to show, and the radio id and
        // type it names.
        Intent message = new Intent(app(), TubaGcmListenerService.class).putExtra("from", "000000000000")
                .putExtra("message", "Night Drive is on air").putExtra("radio_xx", "201").putExtra("radio_type", "2");
        Robolectric.buildService(TubaGcmListenerService.class, message).create().startCommand(0, 1);
        NotificationManager manager = app().getSystemService(NotificationManager.class);
        // Waits for a notification with id 0 and then checks that its text is the message text.
        Notification notification = waitFor(() -> shadowOf(manager).getNotification(0));
        assertEquals("Night Drive is on air", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The intent saved in the notification's pending intent; opening the main screen with it
        // stands for the user's tap.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        ActivityController<TubaActivity> main = Robolectric.buildActivity(TubaActivity.class, tap).setup();
        nextStarted(PlayerActivity.class);
        TubaPlayerController player = TubaPlayerController.getInstance();
        // The player must end up on radio 201, the id the message named.
        waitFor(() -> player.getCurrentRadio() != null && "201".equals(player.getCurrentRadio().getRadioId()));
        // a recreated main screen does not start the message's radio again over what the user plays then
        int asked = sStub.requests().size();
        main.recreate();
        idleBackground();
        // No info request for a radio may follow the recreation, so the message's radio is not
        // loaded again.
        assertFalse(sStub.requests().stream().skip(asked).anyMatch(r -> r.startsWith("getInfo ")));
    }

    /** Job 41: settings → licences → a licence's text from the app's assets; back returns to the list. */
    @Test
    public void licencesScreenShowsALicence() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        clickPreference(settings, R.string.preference_licenses);
        assertEquals(app().getString(R.string.licenses), settings.getTitle().toString());
        // The int picks the first entry of the licence list, whose asset and title are checked
        // below.
        clickPreference(settings, 0);
        WebView web = settings.findViewById(R.id.webView);
        assertEquals("file:///android_asset/licenses/apache-2.0.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(app().getString(R.string.license_androidx), settings.getTitle().toString());
        settings.onBackPressed();
        // Lets the back press take effect before the title is checked.
        idle();
        assertEquals(app().getString(R.string.licenses), settings.getTitle().toString());
    }

    /** Job 42: screen views and events reach the Tracker and Flurry; playing reaches Gemius. */
    @Test
    @Config(shadows = ShadowFlurryAgent.class)
    public void analyticsReachTrackerFlurryAndGemius() throws Exception {
        // Resets the ad counters so a preroll appears only where this test expects one, before the
        // genre row's radio.
        AdController.getInstance().resetCounters();
        Robolectric.buildActivity(SettingsActivity.class).setup();
        String screen = app().getString(R.string.analytics_screen_settings);
        // Opening the settings screen must send a hit whose screen field is the settings screen's
        // analytics name.
        assertTrue(hits().stream().anyMatch(hit -> screen.equals(hit.get(HitBuilders.SCREEN))));
        // The expected string is the event name, a space, and the map's toString, as
        // ShadowFlurryAgent records it.
        assertTrue(ShadowFlurryAgent.EVENTS.contains("Screen view {screen=" + screen + "}"));

        // Baseline: only Gemius events logged after this point are compared at the end.
        int gemius = Player.getEvents().size();
        TubaActivity main = Robolectric.buildActivity(TubaActivity.class).setup().get();
        item(main.findViewById(R.id.container_tuba_stations), 0).performClick();
        nextStarted(PlayerActivity.class);
        String category = app().getString(R.string.analytics_category_radio);
        String action = app().getString(R.string.analytics_action_play_station);
        assertTrue(hits().stream().anyMatch(hit -> category.equals(hit.get(HitBuilders.CATEGORY))
                && action.equals(hit.get(HitBuilders.ACTION)) && "Night Drive".equals(hit.get(HitBuilders.LABEL))));
        assertTrue(ShadowFlurryAgent.EVENTS.contains(category + " {action=" + action + ", label=Night Drive}"));
        TubaPlayerController player = TubaPlayerController.getInstance();
        waitFor(() -> player.getState() == PlayerState.PLAYING);

        // each station reports its own id; the radio behind a preroll reports once the ad is over
        item(main.findViewById(R.id.container_tuba_stations), 2).performClick();
        nextStarted(PlayerActivity.class);
        waitFor(() -> player.getState() == PlayerState.PLAYING && player.getCurrentRadio().getRadioId().equals("202"));
        item(main.findViewById(R.id.container_genres), 0).performClick();
        // The genre click must start the preroll, which is then opened with the intent that
        // started it.
        VastAdActivity ad = Robolectric.buildActivity(VastAdActivity.class, nextStarted(VastAdActivity.class)).setup().get();
        // Calls the video's completion listener directly, as if the ad video had played to its
        // end; the player must open after that.
        shadowOf((VideoView) ad.findViewById(R.id.videoView)).getOnCompletionListener().onCompletion(new MediaPlayer());
        nextStarted(PlayerActivity.class);
        waitFor(() -> player.getState() == PlayerState.PLAYING);
        // The genre radio's id is read from the player because the test does not know it in
        // advance.
        String genre = "stream_radio_" + player.getCurrentRadio().getRadioId();
        // Each radio must give a null-typed event and then a PLAY event, in play order, with the
        // genre radio's events coming only after the ad is over.
        assertEquals(Arrays.asList("null stream_radio_201", "PLAY stream_radio_201", "null stream_radio_202",
                "PLAY stream_radio_202", "null " + genre, "PLAY " + genre), Player.getEvents().subList(gemius, Player.getEvents().size())
                .stream().map(e -> e.type + " " + e.programId).collect(Collectors.toList()));
    }

    /**
     * The hits recorded by the app's default tracker, each a map of hit fields.
     */
    private static List<Map<String, String>> hits() {
        return Tuba.getInstance().getDefaultTracker().getHits();
    }
}
