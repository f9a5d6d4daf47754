/*
 * Opens every activity in turn with Robolectric and waits until a chosen view in each is shown
 * and, if it is a container, filled. The first test loads the main screen and logs in before it
 * opens anything. It takes some intents from what the dialog helpers and the ad controller start,
 * because it cannot build those itself. It then checks that the notification's show action reaches
 * the player through TaskStackActivity. The second test creates each service and checks that the
 * manifest registers a receiver of the expected class for each broadcast action, then sends that
 * broadcast.
 */
package fm.tuba.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belmenix.common.n7uniplayer.ExoServicePlayer;
import com.belmenix.common.n7uniplayer.MediaButtonsReceiver;
import com.belmenix.common.n7uniplayer.MiniPlayerControler;
import com.belmenix.common.n7uniplayer.ServicePlayer;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;
import org.robolectric.Robolectric;

import fm.tuba.android.ads.AdController;
import fm.tuba.android.gcm.GcmRegistrationIntentService;
import fm.tuba.android.gcm.TubaGcmListenerService;
import fm.tuba.android.gcm.TubaInstanceIdListenerService;
import fm.tuba.android.js2p.Expiration;
import fm.tuba.android.js2p.StationRadio;
import fm.tuba.android.network.NetworkReceiver;
import fm.tuba.android.ui.PremiumActivity;
import fm.tuba.android.ui.PrivacyPolicyActivity;
import fm.tuba.android.ui.SettingsActivity;
import fm.tuba.android.ui.TaskStackActivity;
import fm.tuba.android.ui.TubaActivity;
import fm.tuba.android.ui.WelcomeActivity;
import fm.tuba.android.ui.auth.LoginActivity;
import fm.tuba.android.ui.auth.ProfileActivity;
import fm.tuba.android.ui.dialog.ErrorDialogActivity;
import fm.tuba.android.ui.dialog.ExpirationDialogActivity;
import fm.tuba.android.ui.dialog.IabDialogActivity;
import fm.tuba.android.ui.dialog.LogoutConfirmationDialogActivity;
import fm.tuba.android.ui.dialog.MobileDataWarningDialogActivity;
import fm.tuba.android.ui.dialog.NetworkingErrorDialogActivity;
import fm.tuba.android.ui.dialog.RemoteLogoutDialogActivity;
import fm.tuba.android.ui.dialog.StationChangedWarningDialogActivity;
import fm.tuba.android.ui.dialog.StationDeleteConfirmationDialog;
import fm.tuba.android.ui.dialog.WifiOnlyWarningDialogActivity;
import fm.tuba.android.ui.player.PlayerActivity;
import fm.tuba.android.ui.search.SearchActivity;

/** Every activity of the manifest opens with its layout; the services and receivers start. */
public class ScreensTest extends AppTestBase {

    @Test
    public void everyScreenOpensWithItsLayout() throws Exception {
        Application app = app();
        // The main activity is kept because later steps pass it as the context of dialog helpers
        // and of StationDeleteConfirmationDialog.intentWith.
        TubaActivity main = Robolectric.buildActivity(TubaActivity.class).setup().get();
        // Each of the four rows must hold at least one item before the test goes on, so that the
        // data the other screens read has loaded.
        for (int row : new int[]{R.id.container_tuba_stations, R.id.container_genres, R.id.container_artists, R.id.container_userstations}) {
            waitFor(() -> rowItems(main.findViewById(row)) > 0);
        }
        logIn("anna", "anna-pass");
        // Clears the queue of started activities so that the four nextStarted calls below return
        // exactly the starts made by the four dialog helpers, in the order they were called.
        drainStarted();
        // Gson's fromJson reads leniently, so the unquoted names and single-quoted strings in
        // these literals parse.
        ErrorDialogActivity.openWith(main, new Gson().fromJson("{errorcode: -12, message: 'Wrong password'}", fm.tuba.android.js2p.Error.class));
        ExpirationDialogActivity.openWith(app, new Gson().fromJson("{days: -1, show: true, message: 'Premium ended'}", Expiration.class));
        RemoteLogoutDialogActivity.openWith(app, "Logged in elsewhere");
        LogoutConfirmationDialogActivity.startDialogForResult(main);
        // Holds the intents from the error, expiration, remote-logout and logout-confirmation
        // helpers, in that order; each becomes its own screen below.
        Intent fromDialogs[] = {nextStarted(null), nextStarted(null), nextStarted(null), nextStarted(null)};
        // the splash asks for its ad off the main thread; the third start in a row gets one
        Future<Intent> adFuture = Executors.newSingleThreadExecutor().submit(() -> {
            Intent intent = null;
            // Up to three attempts, stopping at the first non-null intent; if all three give null,
            // the future yields null.
            for (int start = 0; start < 3 && intent == null; start++) {
                intent = AdController.getInstance().getSplashScreenIntent(app);
            }
            return intent;
        });
        // The lambda returns null until the future is done, so waitFor keeps polling; after
        // isDone, get() returns without blocking.
        Intent ad = waitFor(() -> adFuture.isDone() ? adFuture.get() : null);
        StationRadio radio = new Gson().fromJson("{radio_id: 1, radio_name: 'Jazz'}", StationRadio.class);

        // Intent does not override equals, so keys compare by identity and two intents for the
        // same class stay separate entries. The LinkedHashMap opens the screens in the order they
        // are listed.
        Map<Intent, Integer> screens = new LinkedHashMap<>();
        screens.put(new Intent(app, WelcomeActivity.class), R.id.logo);
        screens.put(new Intent(app, PrivacyPolicyActivity.class), R.id.policyText);
        screens.put(new Intent(app, PlayerActivity.class), R.id.container_player);
        screens.put(new Intent(app, SearchActivity.class), R.id.searchbar_edit);
        screens.put(new Intent(app, SettingsActivity.class), R.id.settings_container);
        screens.put(new Intent(app, LoginActivity.class), R.id.user_login);
        screens.put(new Intent(app, ProfileActivity.class).putExtra(ProfileActivity.EXTRA_NEXT_SCREEN, ProfileActivity.EXTRA_MY_RADIOS), R.id.container_profile);
        screens.put(new Intent(app, PremiumActivity.class), R.id.premium_activity_first_header);
        // The ad intent's own component decides which activity opens; that activity must show a
        // videoView.
        screens.put(ad, R.id.videoView);
        screens.put(new Intent(app, fm.tuba.android.PickerDialogActivity.class), android.R.id.message);
        // All four dialog intents from the helpers are expected to show the same parentPanel view.
        for (Intent dialog : fromDialogs) {
            screens.put(dialog, R.id.parentPanel);
        }
        screens.put(new Intent(app, IabDialogActivity.class), R.id.customPanel);
        screens.put(new Intent(app, MobileDataWarningDialogActivity.class).putExtra(MobileDataWarningDialogActivity.EXTRA_RADIO, radio), android.R.id.message);
        screens.put(new Intent(app, NetworkingErrorDialogActivity.class), android.R.id.message);
        screens.put(new Intent(app, StationChangedWarningDialogActivity.class), android.R.id.message);
        screens.put(StationDeleteConfirmationDialog.intentWith(main, "Anna's Rock Mix"), R.id.parentPanel);
        screens.put(new Intent(app, WifiOnlyWarningDialogActivity.class).putExtra(WifiOnlyWarningDialogActivity.DONT_RESUME_RADIO, true), android.R.id.message);
        for (Map.Entry<Intent, Integer> screen : screens.entrySet()) {
            // The class comes from the intent's component, so the loop also handles intents built
            // by helpers whose target class this test never names. asSubclass throws if that class
            // is not an Activity.
            String name = screen.getKey().getComponent().getClassName();
            Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), screen.getKey()).setup().get();
            try {
                waitFor(() -> {
                    View view = activity.findViewById(screen.getValue());
                    // For example, an empty container that a fragment fills later fails this check
                    // until the fragment's view is added, even though the container itself is
                    // visible.
                    return view != null && view.isShown() && (!(view instanceof ViewGroup) || ((ViewGroup) view).getChildCount() > 0);
                });
            } catch (AssertionError e) {
                // Replaces waitFor's failure with one that names the activity, so a failing run
                // points at the screen that did not show its layout.
                throw new AssertionError(name + " does not show its layout");
            }
        }

        // the notification's "show" action goes through TaskStackActivity to the player
        drainStarted();
        // setPackage limits the broadcast to the app's own receivers. The shown action is expected
        // to start TaskStackActivity as the next activity.
        app.sendBroadcast(new Intent(MediaButtonsReceiver.ACTION_SHOW).setPackage(app.getPackageName()));
        Intent taskStack = nextStarted(null);
        assertEquals(TaskStackActivity.class.getName(), taskStack.getComponent().getClassName());
        // TaskStackActivity must finish itself during setup, after starting the two activities
        // checked below.
        assertTrue(Robolectric.buildActivity(TaskStackActivity.class, taskStack).setup().get().isFinishing());
        // Compared as sets because the order of the two starts is not fixed; exactly these two
        // classes must be the next two starts.
        assertEquals(new HashSet<>(Arrays.asList(PlayerActivity.class.getName(), TubaActivity.class.getName())), new HashSet<>(Arrays.asList(
                nextStarted(null).getComponent().getClassName(), nextStarted(null).getComponent().getClassName())));
    }

    @Test
    public void servicesAndReceiversStart() throws Exception {
        Application app = app();
        for (Class<? extends Service> service : Arrays.asList(ExoServicePlayer.class, ServicePlayer.class,
                GcmRegistrationIntentService.class, TubaGcmListenerService.class, TubaInstanceIdListenerService.class)) {
            // Non-null means create() ran the service's onCreate without throwing.
            assertNotNull(Robolectric.buildService(service).create().get());
        }
        // Maps each broadcast action to the receiver class the manifest must register for it.
        Map<String, Class<? extends BroadcastReceiver>> receivers = new LinkedHashMap<>();
        receivers.put(Intent.ACTION_MEDIA_BUTTON, MediaButtonsReceiver.class);
        receivers.put("fm.tuba.CANCEL_NOTIFICATION", MiniPlayerControler.NotificationCancelReceiver.class);
        receivers.put(ConnectivityManager.CONNECTIVITY_ACTION, NetworkReceiver.class);
        for (Map.Entry<String, Class<? extends BroadcastReceiver>> receiver : receivers.entrySet()) {
            Intent intent = new Intent(receiver.getKey()).setPackage(app.getPackageName());
            // The action is the assertion message, so a missing registration names its action.
            assertTrue(receiver.getKey(), shadowOf(app).getReceiversForIntent(intent).stream().anyMatch(receiver.getValue()::isInstance));
            app.sendBroadcast(intent);
            waitFor(() -> true);
        }
    }

    /**
     * Counts list items under a view. A RecyclerView contributes its adapter's item count,
     * including items off screen, or 0 without an adapter. Other containers add up their children,
     * and any other view gives 0. For example, a container holding two RecyclerViews with 3 and 5
     * items gives 8.
     */
    private static int rowItems(View row) {
        if (row instanceof RecyclerView) {
            return ((RecyclerView) row).getAdapter() == null ? 0 : ((RecyclerView) row).getAdapter().getItemCount();
        }
        int items = 0;
        // The instanceof test is in the loop condition, so a view that is not a ViewGroup skips
        // the loop and returns 0.
        for (int i = 0; row instanceof ViewGroup && i < ((ViewGroup) row).getChildCount(); i++) {
            items += rowItems(((ViewGroup) row).getChildAt(i));
        }
        return items;
    }
}
