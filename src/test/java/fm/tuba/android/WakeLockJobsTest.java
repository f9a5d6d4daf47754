/*
 * Plays a genre radio and checks, through Robolectric's power and Wi-Fi shadows, that the wake
 * lock and exactly one Wi-Fi lock are held while playing and still after a pause with 20 s of idle
 * time. Dismissing the paused notification then moves the player to IDLE, and both locks must be
 * released once more than 15 s have passed.
 */
package fm.tuba.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

import com.belmenix.common.n7uniplayer.PlayerState;

import org.junit.Test;
import org.robolectric.shadows.ShadowPowerManager;

import fm.tuba.android.ui.player.PlayerActivity;

public class WakeLockJobsTest extends PlayerTestBase {

    /** Job 19: the wake and Wi-Fi locks are held while playing (and paused), released once playback stops. */
    @Test
    public void locksHeldWhilePlayingReleasedAfter() throws Exception {
        PlayerActivity screen = play(4, 3); // the "Electronic" genre radio
        // The latest created wake lock is read right after play starts, so it is the one playback
        // took.
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        assertEquals(1, wifiLocks());

        screen.findViewById(R.id.playpause_button).performClick();
        waitFor(() -> state() == PlayerState.PAUSED);
        Notification paused = waitFor(() -> playerNotification());
        // 20 s of idle time shows that a pause alone releases neither lock.
        idleFor(20000);
        assertTrue(wakeLock.isHeld());
        assertEquals(1, wifiLocks());

        // the paused notification swiped away stops playback; the locks go 15 s later
        ((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // The notification is cancelled in the shadow manager, and its delete intent is sent by
        // hand as a swipe would send it.
        send(paused.deleteIntent);
        waitFor(() -> state() == PlayerState.IDLE);
        // 16 s goes past the 15 s release delay.
        idleFor(16000);
        waitFor(() -> !wakeLock.isHeld() && wifiLocks() == 0);
    }

    private static int wifiLocks() {
        return shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).getActiveLockCount();
    }
}
