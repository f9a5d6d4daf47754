package fm.tuba.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.preference.Preference;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import com.google.android.material.navigation.NavigationView;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import fm.tuba.android.api.login.LoginManager;
import fm.tuba.android.api.login.PremiumState;
import fm.tuba.android.ui.SettingsActivity;
import fm.tuba.android.ui.TubaActivity;
import fm.tuba.android.ui.auth.LoginActivity;
import fm.tuba.android.ui.dialog.ExpirationDialogActivity;
import fm.tuba.android.ui.dialog.LogoutConfirmationDialogActivity;
import fm.tuba.android.ui.dialog.RemoteLogoutDialogActivity;

/** Jobs 21-26: logging in and out, the account's status and its avatar. */
public class AccountJobsTest extends AppTestBase {

    /** The device's part: an ANDROID_ID, which Robolectric lacks. */
    @Before
    public void device() {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "acc0c0ffee000021");
    }

    /** Job 21: the drawer's log-in button, an empty login, a wrong password, then the right one. */
    @Test
    public void logInFromTheDrawer() throws Exception {
        TubaActivity tuba = Robolectric.buildActivity(TubaActivity.class).setup().get();
        drawerHeader(tuba).findViewById(R.id.premium_get_trial).performClick();
        idleFor(100);
        LoginActivity login = follow(tuba, LoginActivity.class);

        login.findViewById(R.id.premium_get_trial).performClick();
        assertEquals(login.getString(R.string.login_cannot_be_empty), ShadowToast.getTextOfLatestToast());

        type(login, "anna", "wrong-pass");
        assertEquals("Wrong login or password.", waitFor(() -> snackbar(login)));

        type(login, "anna", "anna-pass");
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        SharedPreferences secure = app().getSharedPreferences("secure_pref", 0);
        assertEquals("anna", secure.getString("login", null));
        String stored = secure.getString("pwd", "");
        assertFalse(stored.isEmpty() || stored.contains("anna-pass"));

        shadowOf(tuba).receiveResult(login.getIntent(), Activity.RESULT_OK, null);
        TextView name = drawerHeader(tuba).findViewById(R.id.user_name);
        assertEquals("anna", waitFor(() -> name.getVisibility() == View.VISIBLE ? name.getText().toString() : null));
    }

    /** Job 22: Facebook sign-in fails (the stand-in always does) and the login screen says so. */
    @Test
    public void facebookLoginFailureIsShown() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.facebook_login_button).performClick();
        assertEquals(login.getString(R.string.unknown_error), waitFor(() -> snackbar(login)));
        assertFalse(manager().isFacebookLoggedIn());
    }

    /** Job 23: "register" opens the sign-up page in a custom tab. */
    @Test
    public void registerOpensTheSignUpPageInACustomTab() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.register_tv).performClick();
        Intent tab = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals(LoginActivity.TUBA_REGISTER_URL, tab.getDataString());
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION));
    }

    /** Job 24: logout from the settings after confirming it; then a logout the server's status asks for. */
    @Test
    public void logOutFromSettingsAndRemotely() throws Exception {
        logIn("celina", "celina-pass");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Preference logout = clickPreference(settings, settings.getString(R.string.preference_logout));
        LogoutConfirmationDialogActivity confirm = follow(settings, LogoutConfirmationDialogActivity.class);
        confirm.findViewById(android.R.id.button1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        shadowOf(settings).receiveResult(confirm.getIntent(), Activity.RESULT_OK, null);
        assertFalse(manager().loggedIn());
        assertNull(app().getSharedPreferences("secure_pref", 0).getString("login", null));
        assertFalse(logout.isEnabled());
        assertEquals(settings.getString(R.string.remote_logout), waitFor(() -> snackbar(settings)));

        logIn("celina", "celina-pass");
        HttpServer proxy = logoutProxy("Signed in <b>elsewhere</b>");
        System.setProperty("tuba.server", "http://127.0.0.1:" + proxy.getAddress().getPort());
        try {
            manager().checkStatus(true);
            RemoteLogoutDialogActivity dialog = follow(settings, RemoteLogoutDialogActivity.class);
            assertEquals("Signed in elsewhere", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        } finally {
            System.setProperty("tuba.server", sStub.baseUrl());
            proxy.stop(0);
        }
        assertFalse(manager().loggedIn());
        assertNull(app().getSharedPreferences("secure_pref", 0).getString("login", null));
    }

    /** Job 25: the status gives premium and the expiration notice, whose dialog shows once a day. */
    @Test
    public void statusGivesPremiumAndTheExpirationDialogOnceADay() throws Exception {
        LoginActivity login = logIn("bartek", "bartek-pass");
        idleFor(1500);
        ExpirationDialogActivity dialog = follow(login, ExpirationDialogActivity.class);
        long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse("2024-05-31"));
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains(" " + days + " days"));
        assertEquals(PremiumState.NOT_PREMIUM, manager().getPremiumStateSynchronous());

        sStub.setPremiumUntil("bartek", LocalDate.now().plusDays(30).toString());
        manager().checkStatus(true);
        waitFor(() -> manager().getPremiumStateSynchronous() == PremiumState.PREMIUM);
        idleFor(1500);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /** Job 26: the drawer's avatar → picker → upload → account updated, the new avatar shown. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void changeAvatar() throws Exception {
        logIn("anna", "anna-pass");
        TubaActivity tuba = Robolectric.buildActivity(TubaActivity.class).setup().get();
        ImageView avatar = drawerHeader(tuba).findViewById(R.id.profile_avatar);
        avatar.performClick();
        idleFor(100);
        Intent pick = waitFor(() -> shadowOf(app()).getNextStartedActivity());
        assertEquals(PickerDialogActivity.class.getName(), pick.getComponent().getClassName());

        Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        shadowOf(tuba).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertEquals(tuba.getString(R.string.avatar_changed), waitFor(() -> snackbar(tuba)));
        waitFor(() -> String.valueOf(manager().getAvatarUrl()).endsWith("/img/upload/avatar-1.jpg"));
        waitFor(() -> avatar.getDrawable() instanceof RoundedBitmapDrawable
                && isRed(((RoundedBitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(32, 32)));
    }

    private static boolean isRed(int color) {
        return Color.red(color) > 200 && Color.green(color) < 60 && Color.blue(color) < 60;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static LoginManager manager() {
        return Tuba.getInstance().getLoginManager();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static View drawerHeader(TubaActivity tuba) {
        return ((NavigationView) tuba.findViewById(R.id.navigation_view)).getHeaderView(0);
    }

    private static void type(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.user_login)).setText(user);
        ((EditText) login.findViewById(R.id.user_password)).setText(password);
        login.findViewById(R.id.premium_get_trial).performClick();
    }

    /** Logs in on the login screen and waits until it closes. */
    private static LoginActivity logIn(String user, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, user, password);
        waitFor(login::isFinishing);
        return login;
    }

    private static String snackbar(Activity activity) {
        TextView text = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** Taps the preference with the key in the settings list, as a finger would. */
    private static Preference clickPreference(SettingsActivity settings, String key) throws Exception {
        ListView list = waitFor(() -> settings.findViewById(android.R.id.list));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                list.performItemClick(null, i, i);
                return (Preference) item;
            }
        }
        throw new AssertionError("no preference " + key);
    }

    /**
     * Stands between the app and the API stand-in, passing every call on, and adds to each status
     * the server's request to log out with the message.
     */
    private static HttpServer logoutProxy(String message) throws Exception {
        HttpServer proxy = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        proxy.createContext("/", ex -> {
            HttpURLConnection c = (HttpURLConnection) new URL(sStub.baseUrl() + ex.getRequestURI()).openConnection();
            c.setRequestMethod(ex.getRequestMethod());
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                c.setRequestProperty(h.getKey(), h.getValue().get(0));
            }
            byte[] body = readAll(ex.getRequestBody());
            if (body.length > 0) {
                c.setDoOutput(true);
                c.getOutputStream().write(body);
            }
            byte[] reply = readAll(c.getInputStream());
            if (ex.getRequestURI().getPath().endsWith("getStatus")) {
                reply = new String(reply, StandardCharsets.UTF_8).replace("\"need_logout\":false",
                        "\"need_logout\":true,\"need_logout_message\":\"" + message + "\"").getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", c.getContentType());
            ex.sendResponseHeaders(c.getResponseCode(), reply.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply);
            }
        });
        proxy.start();
        return proxy;
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        return in.readAllBytes();
    }
}
