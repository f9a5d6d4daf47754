package fm.tuba.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

import com.belmenix.common.n7uniplayer.MediaButtonsReceiver;
import com.belmenix.common.n7uniplayer.PlayerState;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import fm.tuba.android.ui.TaskStackActivity;

public class PlayerNotificationJobsTest extends PlayerTestBase {

    /** Job 15: notification and media session, media buttons, headset unplugged, notification actions and tap. */
    @Test
    public void notificationAndMediaButtonsControlThePlayer() throws Exception {
        play(4, 1); // the "Rock" genre radio
        Notification playing = waitFor(() -> notification(true));
        assertEquals("Rock", playing.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(playing.extras.getParcelable(Notification.EXTRA_MEDIA_SESSION)); // media style with the session

        broadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY)); // headset unplugged
        waitFor(() -> state() == PlayerState.PAUSED);
        send(waitFor(() -> notification(false)).actions[0].actionIntent); // the notification's play button
        waitFor(() -> state() == PlayerState.PLAYING);
        mediaButton(KeyEvent.KEYCODE_MEDIA_PAUSE);
        waitFor(() -> state() == PlayerState.PAUSED);
        mediaButton(KeyEvent.KEYCODE_HEADSETHOOK);
        waitFor(() -> state() == PlayerState.PLAYING);
        mediaButton(KeyEvent.KEYCODE_MEDIA_PLAY); // play while playing goes on playing
        idle();
        Thread.sleep(1000);
        idle();
        assertEquals(PlayerState.PLAYING, state());

        send(playerNotification().contentIntent); // a tap on the notification as shown now
        open(TaskStackActivity.class);
        Set<String> stack = new HashSet<>();
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
            stack.add(i.getComponent().getShortClassName() + " " + i.getAction());
        }
        assertEquals(new HashSet<>(Arrays.asList(".ui.TubaActivity null", ".ui.player.PlayerActivity fm.tuba.ACTION_SHOW")), stack);

        // paused, the notification can be swiped away: playback stops and it does not come back
        mediaButton(KeyEvent.KEYCODE_MEDIA_PAUSE);
        Notification paused = waitFor(() -> notification(false));
        ((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        send(paused.deleteIntent);
        waitFor(() -> state() == PlayerState.IDLE);
        idle();
        assertNull(playerNotification());
    }

    /** The player's notification when it is (not) ongoing, as it is while (not) playing. */
    private static Notification notification(boolean ongoing) {
        Notification n = playerNotification();
        return n != null && ((n.flags & Notification.FLAG_ONGOING_EVENT) != 0) == ongoing ? n : null;
    }

    private static void mediaButton(int key) {
        broadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, key)));
    }

    private static void broadcast(Intent intent) {
        app().sendBroadcast(intent.setClass(app(), MediaButtonsReceiver.class));
    }
}
