package fm.tuba.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.belmenix.common.n7uniplayer.PlayerState;
import com.belmenix.common.n7uniplayer.Queue;
import com.belmenix.common.sample.model.Track;
import com.gemius.sdk.stream.Player;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import fm.tuba.android.ads.AdController;
import fm.tuba.android.js2p.ArtistRadio;
import fm.tuba.android.js2p.BaseEntity;
import fm.tuba.android.js2p.StationRadio;
import fm.tuba.android.player.DeferredTrack;
import fm.tuba.android.player.TubaPlayerController;
import fm.tuba.android.ui.TubaActivity;
import fm.tuba.android.ui.ads.VastAdActivity;
import fm.tuba.android.ui.player.PlayerActivity;

/** Jobs 9, 10, 11 and 13: playing radios and stations, play/pause, track ends, the player list. */
public class PlaybackJobsTest extends AppTestBase {
    private static final int TRACK_MS = 600000;
    /** The player service and its MediaPlayer (the ExoPlayer stand-in plays through it); made once per class. */
    private static Service sService;
    private static MediaPlayer sPlayer;
    /** The next track given to the player fails a second after it starts. */
    private static volatile boolean sFailNext;
    /** Media the player has been given. */
    private static final AtomicInteger sMedia = new AtomicInteger();

    /** The next track can be made to fail; each MediaPlayer made is kept. */
    @Override
    protected void giveMedia() {
        sFailNext = false;
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            sMedia.incrementAndGet();
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0);
            if (sFailNext) {
                sFailNext = false;
                info.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
            return info;
        });
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sPlayer = player);
    }

    /** No preroll is due until three radio changes. */
    @Before
    public void noAdDue() {
        AdController.getInstance().resetCounters();
    }

    /** Job 9: artist and genre radios play from the landing rows; the third radio change brings the preroll. */
    @Test
    public void playlistRadiosPlayAndJoinRecents() throws Exception {
        TubaActivity main = main();
        card(main, R.id.container_artists).performClick();
        started(PlayerActivity.class);
        ArtistRadio artist = (ArtistRadio) playing().getCurrentRadio();
        assertEquals("3", artist.getRadioType());
        for (Track t : Queue.getInst().getTracks()) {
            assertEquals(Long.parseLong(artist.getArtistId()), t.artists.get(0).id);
        }
        assertTrue(source().startsWith(sStub.baseUrl() + "/files/songs/" + Queue.getInst().getCurrentTrack().id + ".wav?sid="));
        waitFor(() -> RecentRadios.getInstance().get(0) == artist);

        card(main, R.id.container_genres).performClick();
        started(PlayerActivity.class);
        BaseEntity genre = playing().getCurrentRadio();
        assertEquals("4", genre.getRadioType());
        waitFor(() -> RecentRadios.getInstance().get(0) == genre);

        card(main, R.id.container_userstations).performClick();
        Intent ad = started(VastAdActivity.class);
        Intent next = ad.getParcelableExtra("fm.tuba.android.EXTRA_NEXT_INTENT");
        assertEquals(PlayerActivity.class.getName(), next.getComponent().getClassName());
        BaseEntity community = controller().getCurrentRadio();
        assertEquals("1", community.getRadioType());
        waitFor(() -> RecentRadios.getInstance().get(0) == community);
        assertTrue(Queue.getInst().size() > 0);
        assertTrue(controller().getState() != PlayerState.PLAYING);
    }

    /** Job 10: a station's PLS gives a one-track queue; onStation's now-playing reaches the player and its notification. */
    @Test
    public void stationStreamShowsNowPlaying() throws Exception {
        StationRadio gone = new StationRadio().withRadioId("299").withRadioType("2").withRadioName("Gone FM")
                .withRadioStreamDispatcher(sStub.baseUrl() + "/pls/299?src=app");
        TubaActivity main = main();
        RecentRadios.getInstance().insertFirst(gone);
        card(main, R.id.container_recents).performClick();
        // a station without a stream plays nothing; the next station tapped plays (a tap during a play is dropped)
        View station = card(main, R.id.container_tuba_stations);
        PlayerActivity screen = Robolectric.buildActivity(PlayerActivity.class, waitFor(() -> {
            Intent i = startedNow(PlayerActivity.class);
            if (i == null) station.performClick();
            return i;
        })).setup().get();
        StationRadio radio = (StationRadio) playing().getCurrentRadio();
        assertEquals("201", radio.getRadioId());
        assertEquals(1, Queue.getInst().size());
        assertEquals(Queue.RepeatMode.SINGLE, Queue.getInst().getRepeatMode());
        assertEquals(sStub.baseUrl() + "/stream/201.wav", source());

        List<String> rotation = Arrays.asList("Open Road", "Valley Lights", "Static Sky", "Pulse Line", "Muddy Water Waltz");
        String song = waitFor(() -> Queue.getInst().getCurrentTrack().title);
        assertTrue(rotation.contains(song));
        TextView title = screen.findViewById(R.id.title_tv);
        waitFor(() -> song.equals(title.getText().toString()));
        waitFor(() -> {
            Notification n = shadowOf(service()).getLastForegroundNotification();
            return n != null && String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)).contains(song);
        });
        assertEquals(rotation.size(), controller().getStationSchedule().size());
    }

    /** Job 11: play/pause from the mini player and the player screen; track ends; the playlist's end fetches a new one. */
    @Test
    public void playPauseAndTrackEnds() throws Exception {
        sFailNext = true;
        TubaActivity main = main();
        card(main, R.id.container_artists).performClick();
        PlayerActivity screen = Robolectric.buildActivity(PlayerActivity.class, started(PlayerActivity.class)).setup().get();
        // the track fails a second in (the clock may pass that second before PLAYING is seen)
        later(() -> controller().getState() == PlayerState.ERROR);
        // after the track fails, each tap on play is one command, with no PLAY report falling through
        // after it: the first tap clears the error, the second plays
        View button = screen.findViewById(R.id.playpause_button);
        int events = Player.getEvents().size();
        button.performClick();
        waitFor(() -> controller().getState() == PlayerState.IDLE);
        button.performClick();
        playing();
        assertEquals(events, Player.getEvents().size());

        View mini = main.findViewById(R.id.miniplayer_play_control);
        for (View v : new View[] {mini, button}) {
            v.performClick();
            waitFor(() -> controller().getState() == PlayerState.PAUSED && !sPlayer.isPlaying());
            v.performClick();
            playing();
        }

        // each track's end plays the next; after the last one the old playlist does not start over, a fresh one plays
        List<Track> playlist = Queue.getInst().getTracks();
        for (int i = 1; i <= playlist.size(); i++) {
            int given = sMedia.get();
            idleFor(TRACK_MS);
            Track next = i < playlist.size() ? playlist.get(i) : null;
            waitFor(() -> {
                Track now = Queue.getInst().getCurrentTrack();
                boolean fresh = Queue.getInst().getCurrentIndex() == 0 && playlist.stream().noneMatch(t -> t == now);
                return (next == null ? fresh : now == next) && isPlaying(now);
            });
            assertEquals(given + 1, sMedia.get());
        }
    }

    /** Job 13: the player list shows similar artists, up next or the station schedule; a tap switches the radio. */
    @Test
    public void playerListSwitchesRadio() throws Exception {
        TubaActivity main = main();
        card(main, R.id.container_artists).performClick();
        PlayerActivity screen = Robolectric.buildActivity(PlayerActivity.class, started(PlayerActivity.class)).setup().get();
        String artist = radio(playing()).get(1);

        screen = switchFromList(screen, -1);
        assertEquals("0", radio(controller()).get(0));
        assertTrue(!artist.equals(radio(controller()).get(1)));

        Track next = Queue.getInst().getTracks().get(1);
        switchFromList(screen, 1);
        assertEquals(Arrays.asList("3", String.valueOf(next.artists.get(0).id)), radio(controller()));

        AdController.getInstance().resetCounters();
        card(main, R.id.container_tuba_stations).performClick();
        screen = Robolectric.buildActivity(PlayerActivity.class, started(PlayerActivity.class)).setup().get();
        playing();
        String upNext = waitFor(() -> controller().getStationSchedule()).get(1).getArtistId();
        switchFromList(screen, 4);
        assertEquals(Arrays.asList("3", upNext), radio(controller()));
    }

    /** Opens the player list, waits for its rows (-1: any number), taps the first and confirms the switch. */
    private static PlayerActivity switchFromList(PlayerActivity screen, int rows) throws Exception {
        BaseEntity before = controller().getCurrentRadio();
        screen.findViewById(R.id.list_button).performClick();
        RecyclerView list = waitFor(() -> {
            RecyclerView r = screen.findViewById(R.id.recyclerView);
            return r != null && r.getChildCount() > 0 && (rows < 0 || r.getChildCount() == rows) ? r : null;
        });
        list.getChildAt(0).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        AdController.getInstance().resetCounters();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PlayerActivity next = Robolectric.buildActivity(PlayerActivity.class, started(PlayerActivity.class)).setup().get();
        waitFor(() -> controller().getCurrentRadio() != before);
        playing();
        return next;
    }

    private static List<String> radio(TubaPlayerController controller) {
        BaseEntity r = controller.getCurrentRadio();
        return Arrays.asList(r.getRadioType(), r instanceof ArtistRadio ? ((ArtistRadio) r).getArtistId() : r.getRadioId());
    }

    private static TubaPlayerController controller() {
        return TubaPlayerController.getInstance();
    }

    private static TubaActivity main() {
        return Robolectric.buildActivity(TubaActivity.class).setup().get();
    }

    /** Waits until the current track plays, and gives the controller. */
    private static TubaPlayerController playing() throws Exception {
        waitFor(() -> isPlaying(Queue.getInst().getCurrentTrack()));
        service();
        return controller();
    }

    private static boolean isPlaying(Track track) {
        return track != null && controller().getState() == PlayerState.PLAYING && sPlayer.isPlaying()
                && (track instanceof DeferredTrack ? source().contains("/files/songs/" + track.id + ".wav?")
                        : source().equals(track.getDownloadUrl()));
    }

    private static String source() {
        return String.valueOf(shadowOf(sPlayer).getSourceUri());
    }

    private static Service service() {
        if (!ShadowBindingContext.sServices.isEmpty()) {
            sService = ShadowBindingContext.sServices.values().iterator().next();
        }
        return sService;
    }

    /** The first card of a landing row, once the row is filled. */
    private static View card(TubaActivity activity, int container) throws Exception {
        return item(activity.findViewById(container), 0);
    }
}
