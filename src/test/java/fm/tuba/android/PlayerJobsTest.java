/*
 * Drives the player screen with the PlayerTestBase helpers. One test plays a best-of radio and
 * checks the track text, cover, background, favourite menu items and share link. It then ticks the
 * similar-artists toggle. The other test logs a user in and plays that user's radio. It blocks the
 * playing song, then its artist, and after each block polls the server's playlist until the entry
 * is gone.
 */
package fm.tuba.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belmenix.common.n7uniplayer.Queue;
import com.belmenix.common.sample.model.Track;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import java.util.List;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import fm.tuba.android.api.request.GetPlaylist;
import fm.tuba.android.api.result.Playlist;
import fm.tuba.android.ui.player.PlayerActivity;

public class PlayerJobsTest extends PlayerTestBase {

    /** Job 12: cover, title, artist, blurred background, share link, heart, similar-artists toggle. */
    @Test
    public void playerScreenShowsTrackAndExtendsWithSimilarArtists() throws Exception {
        PlayerActivity screen = play(3, 11); // "Amber Lane" best-of; the stand-in lists two similar artists
        Track track = player().getCurrentTrack();
        TextView title = screen.findViewById(R.id.title_tv);
        waitFor(() -> track.title.equals(title.getText().toString()));
        assertEquals("Amber Lane", ((TextView) screen.findViewById(R.id.artist_tv)).getText().toString());
        ImageView cover = screen.findViewById(R.id.cover_iv);
        // Glide loads the cover asynchronously, so the test polls until the view holds a Glide
        // drawable instead of checking once.
        waitFor(() -> cover.getDrawable() instanceof GlideDrawable);
        waitFor(() -> screen.findViewById(R.id.root).getBackground() instanceof BitmapDrawable);
        Menu menu = shadowOf(screen).getOptionsMenu();
        assertTrue(menu.findItem(R.id.action_add_favourite).isVisible());
        assertFalse(menu.findItem(R.id.action_remove_favourite).isVisible());

        screen.findViewById(R.id.share_button).performClick();
        // The shared intent comes wrapped in the EXTRA_INTENT extra of the activity the button
        // started.
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://radio.example/the+best+of/amber-lane", share.getStringExtra(Intent.EXTRA_TEXT));

        View toggle = screen.findViewById(R.id.add_similar_toggle);
        waitFor(() -> toggle.getVisibility() == View.VISIBLE);
        toggle.performClick();
        // The toggle counts as working only when the controller reports similar play and some
        // queued track after the current one has a first artist id other than 11.
        waitFor(() -> player().playsSimilar() && otherArtistAfterCurrent(11));
    }

    /** Job 14: the owner of a user radio blocks the playing song, then its artist, from the player. */
    @Test
    public void ownerBlocksSongAndArtistInUserRadio() throws Exception {
        logIn("anna", "anna-pass");

        PlayerActivity screen = play(1, 301); // Anna's own radio
        View controls = screen.findViewById(R.id.user_radio_controls);
        waitFor(() -> controls.getVisibility() == View.VISIBLE);
        Track track = player().getCurrentTrack();
        String song = String.valueOf(track.id), artist = String.valueOf(track.artists.get(0).id);

        block(screen, R.id.radio_block_track);
        // The spaces on both sides keep the match exact: for artist 5 and song 12 it looks for "
        // 5/12 ", so " 15/12 " cannot match. After the artist block, no entry may start with "
        // 5/".
        waitFor(() -> !playlist301().contains(" " + artist + "/" + song + " "));
        block(screen, R.id.radio_block_artist);
        waitFor(() -> !playlist301().contains(" " + artist + "/"));
    }

    /**
     * Checks the given choice in the do-not-play dialog and confirms it. Nothing here waits for
     * the block, so callers poll the playlist afterwards.
     */
    private static void block(PlayerActivity screen, int choice) {
        screen.findViewById(R.id.do_not_play_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(choice)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The radio's playlist as the server now makes it: " artist/song " for each entry. */
    private static String playlist301() throws Exception {
        StringBuilder entries = new StringBuilder();
        // Each call asks the server anew and blocks on the result, so the string shows the
        // playlist as it is after the latest block.
        for (Playlist.Entry e : Tuba.getInstance().getApiCaller().call(new GetPlaylist(301, 1)).get().getResult().getEntries()) {
            entries.append(' ').append(e.getArtistId()).append('/').append(e.getSongId()).append(' ');
        }
        return entries.toString();
    }

    /**
     * Only tracks after the current index are scanned. With index 2 of 5 tracks, it checks tracks
     * 3 and 4. It returns false when the current track is last.
     */
    private static boolean otherArtistAfterCurrent(long artistId) {
        Queue queue = Queue.getInst();
        List<Track> tracks = queue.getTracks();
        for (int i = queue.getCurrentIndex() + 1; i < tracks.size(); i++) {
            if (tracks.get(i).artists.get(0).id != artistId) {
                return true;
            }
        }
        return false;
    }
}
