package fm.tuba.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;

import com.belmenix.common.n7uniplayer.PlayerState;

import org.robolectric.Robolectric;

import fm.tuba.android.api.request.GetInfo;
import fm.tuba.android.js2p.BaseEntity;
import fm.tuba.android.player.TubaPlayerController;
import fm.tuba.android.ui.SettingsActivity;
import fm.tuba.android.ui.player.PlayerActivity;
import fm.tuba.android.util.ApiUtils;

/**
 * Helpers for the player tests. The app's singletons keep the first test's context (network and
 * notification managers, preferences), so a test that needs the device's services or the settings
 * has a class, and so a JVM, of its own.
 */
abstract class PlayerTestBase extends AppTestBase {

    static TubaPlayerController player() {
        return TubaPlayerController.getInstance();
    }

    static PlayerState state() {
        return player().getState();
    }

    /** A radio as the app's lists and search hand it to the player (from getInfo). */
    static BaseEntity radio(int type, int id) throws Exception {
        return ApiUtils.translateToBase(Tuba.getInstance().getApiCaller().call(new GetInfo(id, type)).get().getResult());
    }

    /** Plays a radio as a tap on it does and waits for the player screen and playback. */
    static PlayerActivity play(int type, int id) throws Exception {
        player().play(radio(type, id));
        PlayerActivity screen = follow(PlayerActivity.class);
        waitFor(() -> state() == PlayerState.PLAYING);
        return screen;
    }

    /** The user ticks (or clears) a box in the settings screen. */
    static void setting(int key, boolean on) {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.settings_container);
        ((CheckBoxPreference) fragment.findPreference(settings.getString(key))).setChecked(on);
        idle();
    }

    /**
     * Sends a notification's intent as the device does: an explicit broadcast reaches only the
     * receiver it names (Robolectric also hands it to every other receiver whose filter matches).
     */
    static void send(PendingIntent pending) throws Exception {
        Intent intent = shadowOf(pending).getSavedIntent();
        if (pending.isBroadcast() && intent.getComponent() != null) {
            ((BroadcastReceiver) Class.forName(intent.getComponent().getClassName()).getDeclaredConstructor().newInstance())
                    .onReceive(app(), new Intent(intent));
        } else {
            pending.send();
        }
    }

    /** The player's notification as shown now, or null. */
    static Notification playerNotification() {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if ("fm.tuba.NOTIFICATION".equals(n.getChannelId())) {
                return n;
            }
        }
        return null;
    }
}
