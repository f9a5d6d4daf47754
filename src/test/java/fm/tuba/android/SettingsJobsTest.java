package fm.tuba.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belmenix.common.n7uniplayer.PlayerState;
import com.belmenix.common.n7uniplayer.ServicePlayer;
import com.google.android.gms.iid.InstanceID;

import org.junit.Test;
import org.robolectric.Robolectric;

import fm.tuba.android.gcm.GcmRegistrationIntentService;
import fm.tuba.android.player.TubaPlayerController;
import fm.tuba.android.ui.SettingsActivity;
import fm.tuba.android.ui.TubaActivity;
import fm.tuba.android.ui.dialog.WifiOnlyWarningDialogActivity;
import fm.tuba.android.ui.player.PlayerActivity;

/**
 * Job 40, alone in its class: Prefs keeps the store of the test that first used it, so the settings
 * screen must write to that same store.
 */
public class SettingsJobsTest extends AppTestBase {

    /** Job 40: each setting does what it says, from the settings list a user taps. */
    @Test
    public void settingsDoWhatTheySay() throws Exception {
        TubaActivity main = Robolectric.buildActivity(TubaActivity.class).setup().get();
        TubaPlayerController player = TubaPlayerController.getInstance();
        for (int station = 0; station < 2; station++) {
            item(main.findViewById(R.id.container_tuba_stations), station).performClick();
            nextStarted(PlayerActivity.class);
            int played = station + 1;
            waitFor(() -> player.getState() == PlayerState.PLAYING && RecentRadios.getInstance().size() == played);
        }
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("2.9.38", preference(settings, R.string.preference_appversion_key).getSummary().toString());

        // High quality while playing: stored, and the user is told it applies from the next song.
        clickPreference(settings, R.string.preference_hq_key);
        assertTrue(Prefs.getInstance().getBoolean(R.string.preference_hq_key, false));
        assertNotNull(findText(settings.getWindow().getDecorView(), settings.getString(R.string.similar_artists_toggle_message)));

        // Legacy player: playback stops and the MediaPlayer engine is bound.
        clickPreference(settings, R.string.preference_legacy_player_key);
        waitFor(() -> player.getState() != PlayerState.PLAYING
                && ShadowBindingContext.sServices.containsKey(ServicePlayer.class.getName()));

        // Clear history keeps only the latest radio.
        Preference clear = preference(settings, R.string.preference_clear_history);
        assertTrue(clear.isEnabled());
        clickPreference(settings, R.string.preference_clear_history);
        assertEquals(1, RecentRadios.getInstance().size());
        assertFalse(clear.isEnabled());

        // Push off and on: the token is dropped, then registration starts again.
        InstanceID ids = InstanceID.getInstance(settings);
        String sender = settings.getString(R.string.gcm_defaultSenderId);
        String token = ids.getToken(sender, "GCM", null);
        clickPreference(settings, R.string.preference_push_key);
        assertFalse(Prefs.getInstance().getBoolean(R.string.preference_push_key, true));
        waitFor(() -> !token.equals(ids.getToken(sender, "GCM", null)));
        while (shadowOf(app()).getNextStartedService() != null) {
            continue;
        }
        clickPreference(settings, R.string.preference_push_key);
        assertEquals(GcmRegistrationIntentService.class.getName(),
                shadowOf(app()).getNextStartedService().getComponent().getClassName());

        // The links: privacy policy, rating in the store, support e-mail, other apps.
        clickPreference(settings, R.string.preference_privacy_key);
        assertEquals(settings.getString(R.string.privacy_policy_url), nextStarted(null).getDataString());
        clickPreference(settings, R.string.preference_rate_app_key);
        assertEquals("market://details?id=fm.tuba.android", nextStarted(null).getDataString());
        clickPreference(settings, R.string.preference_support_key);
        Intent mail = nextStarted(null).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + settings.getString(R.string.tubafm_support_email), mail.getDataString());
        clickPreference(settings, R.string.preference_other_apps_key);
        assertEquals(settings.getString(R.string.tubafm_other_apps_url), nextStarted(null).getDataString());

        // Wi-Fi only: on mobile data a station is not played; the warning shows instead.
        clickPreference(settings, R.string.preference_wifi_only_key);
        network(ConnectivityManager.TYPE_MOBILE);
        item(main.findViewById(R.id.container_tuba_stations), 0).performClick();
        nextStarted(WifiOnlyWarningDialogActivity.class);
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
