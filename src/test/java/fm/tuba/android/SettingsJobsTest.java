package fm.tuba.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.Preference;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belmenix.common.n7uniplayer.PlayerState;
import com.belmenix.common.n7uniplayer.ServicePlayer;
import com.google.android.gms.iid.InstanceID;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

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
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5a1c0ffee0ddba11");
        network(ConnectivityManager.TYPE_WIFI);
        TubaActivity main = Robolectric.buildActivity(TubaActivity.class).setup().get();
        TubaPlayerController player = TubaPlayerController.getInstance();
        for (int station = 0; station < 2; station++) {
            playStation(main, station);
            nextStarted(PlayerActivity.class);
            int played = station + 1;
            waitFor(() -> player.getState() == PlayerState.PLAYING && RecentRadios.getInstance().size() == played);
        }
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("2.9.38", find(settings, R.string.preference_appversion_key).getSummary().toString());

        // High quality while playing: stored, and the user is told it applies from the next song.
        click(settings, R.string.preference_hq_key);
        assertTrue(Prefs.getInstance().getBoolean(R.string.preference_hq_key, false));
        assertNotNull(findText(settings.getWindow().getDecorView(), settings.getString(R.string.similar_artists_toggle_message)));

        // Legacy player: playback stops and the MediaPlayer engine is bound.
        click(settings, R.string.preference_legacy_player_key);
        waitFor(() -> player.getState() != PlayerState.PLAYING
                && ShadowBindingContext.sServices.containsKey(ServicePlayer.class.getName()));

        // Clear history keeps only the latest radio.
        Preference clear = find(settings, R.string.preference_clear_history);
        assertTrue(clear.isEnabled());
        click(settings, R.string.preference_clear_history);
        assertEquals(1, RecentRadios.getInstance().size());
        assertFalse(clear.isEnabled());

        // Push off and on: the token is dropped, then registration starts again.
        InstanceID ids = InstanceID.getInstance(settings);
        String sender = settings.getString(R.string.gcm_defaultSenderId);
        String token = ids.getToken(sender, "GCM", null);
        click(settings, R.string.preference_push_key);
        assertFalse(Prefs.getInstance().getBoolean(R.string.preference_push_key, true));
        waitFor(() -> !token.equals(ids.getToken(sender, "GCM", null)));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            continue;
        }
        click(settings, R.string.preference_push_key);
        assertEquals(GcmRegistrationIntentService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        // The links: privacy policy, rating in the store, support e-mail, other apps.
        click(settings, R.string.preference_privacy_key);
        assertEquals(settings.getString(R.string.privacy_policy_url), nextStarted(null).getDataString());
        click(settings, R.string.preference_rate_app_key);
        assertEquals("market://details?id=fm.tuba.android", nextStarted(null).getDataString());
        click(settings, R.string.preference_support_key);
        Intent mail = nextStarted(null).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + settings.getString(R.string.tubafm_support_email), mail.getDataString());
        click(settings, R.string.preference_other_apps_key);
        assertEquals(settings.getString(R.string.tubafm_other_apps_url), nextStarted(null).getDataString());

        // Wi-Fi only: on mobile data a station is not played; the warning shows instead.
        click(settings, R.string.preference_wifi_only_key);
        network(ConnectivityManager.TYPE_MOBILE);
        playStation(main, 0);
        nextStarted(WifiOnlyWarningDialogActivity.class);
    }

    private static void network(int type) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED));
    }

    private static Preference find(Activity activity, int keyRes) {
        shadowOf(Looper.getMainLooper()).idle();
        ListAdapter adapter = ((ListView) activity.findViewById(android.R.id.list)).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Preference && activity.getString(keyRes).equals(((Preference) adapter.getItem(i)).getKey())) {
                return (Preference) adapter.getItem(i);
            }
        }
        throw new AssertionError("no item " + activity.getString(keyRes));
    }

    /** Taps the settings list's item, as a user does. */
    private static void click(Activity activity, int keyRes) {
        ListView list = activity.findViewById(android.R.id.list);
        Preference preference = find(activity, keyRes);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) == preference) {
                list.performItemClick(null, i, list.getAdapter().getItemId(i));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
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

    /** The next activity started (type null: any, such as a link for the system; permission prompts are skipped). */
    private static Intent nextStarted(Class<? extends Activity> type) throws Exception {
        Intent next;
        do {
            next = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        } while (next.getAction() != null && next.getAction().startsWith("android.content.pm.action.REQUEST_PERMISSIONS"));
        if (type != null) {
            assertEquals(type.getName(), next.getComponent().getClassName());
        }
        return next;
    }

    /** Taps a station of the landing's stations row. */
    private static void playStation(TubaActivity main, int index) throws Exception {
        RecyclerView stations = waitFor(() -> {
            RecyclerView r = findRecycler(main.findViewById(R.id.container_tuba_stations));
            return r != null && r.getChildCount() > index ? r : null;
        });
        stations.getChildAt(index).performClick();
    }

    private static RecyclerView findRecycler(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findRecycler(((ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}
