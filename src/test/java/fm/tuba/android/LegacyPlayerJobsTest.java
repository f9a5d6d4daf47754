/*
 * Checks the legacy-engine setting end to end: once it is ticked, a genre radio plays, the
 * play/pause button shows the pause icon, and a tap pauses playback, so the controller reports
 * PAUSED and the button goes back to the play icon.
 */
package fm.tuba.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.belmenix.common.n7uniplayer.PlayerState;
import com.belmenix.common.n7uniplayer.ServicePlayer;

import org.junit.Test;

import fm.tuba.android.ui.player.PlayerActivity;

public class LegacyPlayerJobsTest extends PlayerTestBase {

    /** Job 18: with the legacy engine set, MediaPlayer plays and the player sees playing and paused. */
    @Test
    public void legacyEngineSettingPlaysWithMediaPlayer() throws Exception {
        setting(R.string.preference_legacy_player_key, true);
        PlayerActivity screen = play(4, 4); // the "Folk" genre radio
        ImageView button = screen.findViewById(R.id.playpause_button);
        waitFor(() -> shadowOf(button.getDrawable()).getCreatedFromResId() == R.drawable.ic_pause_circle_outline_40dp);
        button.performClick();
        waitFor(() -> state() == PlayerState.PAUSED);
        waitFor(() -> shadowOf(button.getDrawable()).getCreatedFromResId() == R.drawable.ic_play_circle_outline_40dp);
        // The bound ServicePlayer, looked up by class name in the shadow binding map, must agree
        // with the controller's PAUSED state.
        assertEquals(PlayerState.PAUSED, ((ServicePlayer) ShadowBindingContext.sServices.get(ServicePlayer.class.getName())).getState());
    }
}
