package fm.tuba.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.belmenix.common.n7uniplayer.PlayerState;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import fm.tuba.android.ui.dialog.MobileDataWarningDialogActivity;
import fm.tuba.android.ui.dialog.WifiOnlyWarningDialogActivity;
import fm.tuba.android.ui.player.PlayerActivity;

public class WifiOnlyJobsTest extends PlayerTestBase {

    /**
     * Job 17: the first play on mobile data asks first; with Wi-Fi only set, mobile data pauses the
     * player and a play on it is refused (one warning at a time) until Wi-Fi is back.
     */
    @Test
    public void mobileDataWarningOnceAndWifiOnlySetting() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        player().play(radio(4, 1));
        ActivityController<MobileDataWarningDialogActivity> warning = open(MobileDataWarningDialogActivity.class);
        assertEquals(PlayerState.IDLE, state());
        warning.get().findViewById(android.R.id.button1).performClick(); // OK: play on mobile data
        warning.pause().stop().destroy();
        PlayerActivity screen = follow(PlayerActivity.class);
        waitFor(() -> state() == PlayerState.PLAYING);

        setting(R.string.preference_wifi_only_key, true);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); // still on mobile data
        waitFor(() -> state() == PlayerState.PAUSED);
        ActivityController<WifiOnlyWarningDialogActivity> wifiOnly = open(WifiOnlyWarningDialogActivity.class);

        screen.findViewById(R.id.playpause_button).performClick(); // play again on mobile data
        idle();
        assertEquals(PlayerState.PAUSED, state());
        assertNull(shadowOf(app()).getNextStartedActivity()); // no second warning on top of the first

        network(ConnectivityManager.TYPE_WIFI);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> state() == PlayerState.PLAYING && wifiOnly.get().isFinishing());
    }
}
