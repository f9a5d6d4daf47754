/*
 * Robolectric tests that drive the account flows through real activities: logging in from the
 * drawer, a failed social sign-in, registration in a custom tab, logout done locally and logout
 * requested by the server, premium status with its expiration notice, and changing the avatar.
 * Each test clicks views, follows the activity started next and polls with waitFor until
 * asynchronous work lands. It relies on AppTestBase helpers such as logIn, stubUser, follow,
 * idleFor and snackbar.
 */
package fm.tuba.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.Preference;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import fm.tuba.android.api.login.LoginManager;
import fm.tuba.android.api.login.PremiumState;
import fm.tuba.android.ui.SettingsActivity;
import fm.tuba.android.ui.TubaActivity;
import fm.tuba.android.ui.auth.LoginActivity;
import fm.tuba.android.ui.dialog.ErrorDialogActivity;
import fm.tuba.android.ui.dialog.ExpirationDialogActivity;
import fm.tuba.android.ui.dialog.LogoutConfirmationDialogActivity;
import fm.tuba.android.ui.dialog.RemoteLogoutDialogActivity;

/** Jobs 21-26: logging in and out, the account's status and its avatar. */
public class AccountJobsTest extends AppTestBase {

    /** Job 21: the drawer's log-in button, an empty login, a wrong password, then the right one. */
    @Test
    public void logInFromTheDrawer() throws Exception {
        // setup() takes the activity through create, start and resume, so its drawer header exists
        // before it is clicked.
        TubaActivity tuba = Robolectric.buildActivity(TubaActivity.class).setup().get();
        header(tuba).findViewById(R.id.premium_get_trial).performClick();
        // Gives the click's posted work time to run before the started login screen is followed.
        idleFor(100);
        LoginActivity login = follow(LoginActivity.class);

        // With both fields still empty, pressing the same button id on the login screen only shows
        // a toast.
        login.findViewById(R.id.premium_get_trial).performClick();
        assertEquals(login.getString(R.string.login_cannot_be_empty), ShadowToast.getTextOfLatestToast());

        type(login, "anna", "wrong-pass");
        // waitFor is given a supplier that yields null until the snackbar with the server's
        // rejection appears.
        assertEquals("Wrong login or password.", waitFor(() -> snackbar(login)));

        type(login, "anna", "anna-pass");
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The login is stored as typed under "login". The value under "pwd" must be non-empty and
        // must not contain the typed password, so it is not kept as entered.
        SharedPreferences secure = app().getSharedPreferences("secure_pref", 0);
        assertEquals("anna", secure.getString("login", null));
        String stored = secure.getString("pwd", "");
        assertFalse(stored.isEmpty() || stored.contains("anna-pass"));

        // The test hands the OK result to the main activity by hand, and only then does the header
        // show the user name.
        shadowOf(tuba).receiveResult(login.getIntent(), Activity.RESULT_OK, null);
        TextView name = header(tuba).findViewById(R.id.user_name);
        assertEquals("anna", waitFor(() -> name.getVisibility() == View.VISIBLE ? name.getText().toString() : null));
    }

    /** Job 22: Facebook sign-in fails (the stand-in always does) and the login screen says so. */
    @Test
    public void facebookLoginFailureIsShown() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.facebook_login_button).performClick();
        // A failed sign-in shows the generic unknown_error text, and the manager must not report a
        // social-login session afterwards.
        assertEquals(login.getString(R.string.unknown_error), waitFor(() -> snackbar(login)));
        assertFalse(manager().isFacebookLoggedIn());
    }

    /** Job 22: a Facebook login error that comes without a message shows the generic text. */
    @Test
    public void errorWithoutMessageShowsTheGenericText() throws Exception {
        // An Error with no fields set is a failure without a message, so the dialog must fall back
        // to unknown_error.
        ErrorDialogActivity.openWith(app(), new fm.tuba.android.js2p.Error());
        ErrorDialogActivity dialog = follow(ErrorDialogActivity.class);
        assertEquals(dialog.getString(R.string.unknown_error), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    /** Job 23: "register" opens the sign-up page in a custom tab. */
    @Test
    public void registerOpensTheSignUpPageInACustomTab() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.register_tv).performClick();
        Intent tab = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        // The session extra shows the intent was built through CustomTabsIntent and is not a plain
        // browser intent.
        assertEquals(LoginActivity.TUBA_REGISTER_URL, tab.getDataString());
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION));
    }

    /** Job 24: logout from the settings after confirming it; then a logout the server's status asks for. */
    @Test
    public void logOutFromSettingsAndRemotely() throws Exception {
        logIn("celina", "celina-pass");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Preference logout = clickPreference(settings, R.string.preference_logout);
        LogoutConfirmationDialogActivity confirm = follow(LogoutConfirmationDialogActivity.class);
        // button1 is the dialog's positive button. Its OK result is passed back to the settings
        // screen, which then performs the logout.
        confirm.findViewById(android.R.id.button1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        shadowOf(settings).receiveResult(confirm.getIntent(), Activity.RESULT_OK, null);
        // After the confirmed logout the session is gone, the stored login is removed and the
        // logout preference is disabled. The snackbar uses the remote_logout string even for this
        // local logout.
        assertFalse(manager().loggedIn());
        assertNull(app().getSharedPreferences("secure_pref", 0).getString("login", null));
        assertFalse(logout.isEnabled());
        assertEquals(settings.getString(R.string.remote_logout), waitFor(() -> snackbar(settings)));

        logIn("celina", "celina-pass");
        // The stubbed status message contains HTML markup. The need_logout flag makes
        // checkStatus(true) open the remote-logout dialog.
        stubUser("celina", "need_logout_message", "Signed in <b>elsewhere</b>");
        stubUser("celina", "need_logout", true);
        manager().checkStatus(true);
        RemoteLogoutDialogActivity dialog = follow(RemoteLogoutDialogActivity.class);
        // The markup is rendered, so the shown text has no tags.
        assertEquals("Signed in elsewhere", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Clearing the flag does not undo the logout: the session and the stored login are already
        // gone.
        stubUser("celina", "need_logout", false);
        assertFalse(manager().loggedIn());
        assertNull(app().getSharedPreferences("secure_pref", 0).getString("login", null));
    }

    /** Job 25: the status gives premium and the expiration notice, whose dialog shows once a day. */
    @Test
    public void statusGivesPremiumAndTheExpirationDialogOnceADay() throws Exception {
        // For this account the status brings an expiration notice, which opens its dialog once the
        // status has been fetched.
        LoginActivity login = logIn("bartek", "bartek-pass");
        idleFor(1500);
        ExpirationDialogActivity dialog = follow(ExpirationDialogActivity.class);
        // The expected count is computed from today's date, so the test does not depend on the day
        // it runs. The message must contain the count with a space before it and " days" after it.
        long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse("2024-05-31"));
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains(" " + days + " days"));
        assertEquals(PremiumState.NOT_PREMIUM, manager().getPremiumStateSynchronous());

        // After premiumDays grants 30 days, the state turns PREMIUM, and no further activity may
        // be started within the wait.
        premiumDays("bartek", 30);
        manager().checkStatus(true);
        waitFor(() -> manager().getPremiumStateSynchronous() == PremiumState.PREMIUM);
        idleFor(1500);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /** Job 26: the drawer's avatar → picker → upload → account updated, the new avatar shown. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void changeAvatar() throws Exception {
        // NATIVE graphics mode makes Robolectric draw real bitmap pixels, and the red-pixel check
        // at the end depends on them.
        logIn("anna", "anna-pass");
        TubaActivity tuba = Robolectric.buildActivity(TubaActivity.class).setup().get();
        ImageView avatar = header(tuba).findViewById(R.id.profile_avatar);
        avatar.performClick();
        idleFor(100);
        // The started intent is polled because the click's work is posted; it must target
        // PickerDialogActivity.
        Intent pick = waitFor(() -> shadowOf(app()).getNextStartedActivity());
        assertEquals(PickerDialogActivity.class.getName(), pick.getComponent().getClassName());

        pickRedPhoto(tuba, pick);
        assertEquals(tuba.getString(R.string.avatar_changed), waitFor(() -> snackbar(tuba)));
        // The avatar URL must end in the upload path that the stub gives for the first upload.
        waitFor(() -> String.valueOf(manager().getAvatarUrl()).endsWith("/img/upload/avatar-1.jpg"));
        // Waits until the header shows a rounded drawable whose pixel at (32, 32) is red, which
        // shows the picked photo has replaced the old avatar.
        waitFor(() -> avatar.getDrawable() instanceof RoundedBitmapDrawable
                && isRed(((RoundedBitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(32, 32)));
    }

    /**
     * Loose thresholds are used because scaling and rounding can shift the channel values.
     */
    private static boolean isRed(int color) {
        return Color.red(color) > 200 && Color.green(color) < 60 && Color.blue(color) < 60;
    }

    /**
     * Each call reads the manager from the app singleton, the same one that the activities use.
     */
    private static LoginManager manager() {
        return Tuba.getInstance().getLoginManager();
    }
}
