package fm.tuba.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.Preference;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.vending.billing.InAppBillingService;
import com.google.android.material.navigation.NavigationView;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import fm.tuba.android.ui.TubaActivity;
import fm.tuba.android.ui.auth.LoginActivity;
import fm.tuba.stub.ApiStub;

/**
 * Runs the real Tuba application against the API stand-in on loopback, on a device with an
 * ANDROID_ID (Robolectric leaves it unset) and on Wi-Fi (Robolectric's default is mobile data).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static ApiStub sStub;

    @BeforeClass
    public static void startStub() throws Exception {
        sStub = ApiStub.start(0);
        System.setProperty("tuba.server", sStub.baseUrl());
    }

    @AfterClass
    public static void stopStub() {
        sStub.stop();
    }

    /** The device's part; then the main looper runs what the app's start posted (the player service binds). */
    @Before
    public void appStarts() {
        ShadowBindingContext.sServices.clear();
        giveMedia();
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "5ca1ab1e0000a001");
        network(ConnectivityManager.TYPE_WIFI);
        idle();
    }

    /** What MediaPlayer plays: media of 600 s for every data source. */
    protected void giveMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 100));
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The connection the device is on: a connected one of the given type, or none (-1). */
    protected static void network(int type) {
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Runs what is due on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run on, running what falls due. */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper and waits for background work until the condition holds. */
    protected static <T> T waitFor(Callable<T> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idle();
            T value = condition.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Like waitFor, letting the main looper's clock run on for work the app posts with a delay. */
    protected static <T> T later(Callable<T> condition) throws Exception {
        return waitFor(() -> {
            idleFor(100);
            return condition.call();
        });
    }

    /**
     * Waits for the next activity the app starts, which must be of the given type (null: any, such
     * as a link for the system). Permission requests are passed over, and with a type every intent
     * without a component.
     */
    protected static Intent nextStarted(Class<? extends Activity> type) throws Exception {
        Intent next;
        do {
            next = waitFor(() -> shadowOf(app()).getNextStartedActivity());
        } while (type != null ? next.getComponent() == null
                : String.valueOf(next.getAction()).startsWith("android.content.pm.action.REQUEST_PERMISSIONS"));
        if (type != null) {
            assertEquals(type.getName(), next.getComponent().getClassName());
        }
        return next;
    }

    /** Waits for the next activity the app starts, which must be of the given type, and creates it. */
    protected static <A extends Activity> ActivityController<A> open(Class<A> type) throws Exception {
        return Robolectric.buildActivity(type, nextStarted(type)).setup();
    }

    /** As open, giving the activity. */
    protected static <A extends Activity> A follow(Class<A> type) throws Exception {
        return open(type).get();
    }

    /** Waits for the app to start an activity of the type, passing over others it starts meanwhile. */
    protected static Intent started(Class<?> type) throws Exception {
        return waitFor(() -> startedNow(type));
    }

    /** The activity of the type the app has started by now, passing over others; null if none. */
    protected static Intent startedNow(Class<?> type) {
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                return i;
            }
        }
        return null;
    }

    /** Drops what earlier steps started. */
    protected static void drainStarted() {
        shadowOf(app()).clearNextStartedActivities();
    }

    /** Types the login and password on the login screen and taps its log-in button. */
    protected static void type(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.user_login)).setText(user);
        ((EditText) login.findViewById(R.id.user_password)).setText(password);
        login.findViewById(R.id.premium_get_trial).performClick();
    }

    /** Logs in on the login screen (started with the intent, or opened by the user: null) and waits until it closes. */
    protected static LoginActivity logIn(Intent intent, String user, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(login, user, password);
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        return login;
    }

    protected static LoginActivity logIn(String user, String password) throws Exception {
        return logIn(null, user, password);
    }

    /** The picture picker the screen started hands it back a red 64x64 photo. */
    protected static void pickRedPhoto(Activity from, Intent picker) {
        Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        shadowOf(from).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("data", photo));
    }

    /** The drawer's header. */
    protected static View header(TubaActivity main) {
        return ((NavigationView) main.findViewById(R.id.navigation_view)).getHeaderView(0);
    }

    /** The text of a visible TextView, or null. */
    protected static String text(View root, int id) {
        View view = root.findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : null;
    }

    /** The text of the snackbar the screen shows, or null. */
    protected static String snackbar(Activity activity) {
        return text(activity.getWindow().getDecorView(), R.id.snackbar_text);
    }

    /** The row at index of the first list under the view, once the list shows it. */
    protected static View item(View root, int index) throws Exception {
        return waitFor(() -> {
            RecyclerView list = recycler(root);
            return list != null && list.getChildCount() > index ? list.getChildAt(index) : null;
        });
    }

    /** The first list under the view, once it shows rows. */
    protected static RecyclerView list(View root) throws Exception {
        return (RecyclerView) item(root, 0).getParent();
    }

    private static RecyclerView recycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = recycler(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The settings list's item with the key (a string resource; 0: the first item). */
    protected static Preference preference(Activity settings, int key) throws Exception {
        return preference(settings, key, false);
    }

    /** Taps the settings list's item with the key (0: the first item), as a user does. */
    protected static Preference clickPreference(Activity settings, int key) throws Exception {
        return preference(settings, key, true);
    }

    private static Preference preference(Activity settings, int key, boolean click) throws Exception {
        ListView list = waitFor(() -> settings.findViewById(android.R.id.list));
        idle();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && (key == 0 || settings.getString(key).equals(((Preference) item).getKey()))) {
                if (click) {
                    list.performItemClick(null, i, adapter.getItemId(i));
                    idle();
                }
                return (Preference) item;
            }
        }
        throw new AssertionError("no preference " + key);
    }

    // ---- paid state: test code only; the stand-ins answer unpaid ----

    /** The billing stand-in holds this signed purchase of the item type (nulls: nothing). */
    protected static void storeHolds(String itemType, String purchaseData, String signature) {
        synchronized (InAppBillingService.class) {
            ReflectionHelpers.setStaticField(InAppBillingService.class, "sOwnedType", itemType);
            ReflectionHelpers.setStaticField(InAppBillingService.class, "sOwnedData", purchaseData);
            ReflectionHelpers.setStaticField(InAppBillingService.class, "sOwnedSignature", signature);
        }
    }

    /** The API stand-in's user has paid premium for so many more days (null: none). */
    protected static void premiumDays(String login, Integer days) {
        stubUser(login, "premium_until", days == null ? null : LocalDate.now().plusDays(days).toString());
    }

    /** Sets a field of the API stand-in's user data (premium_until, need_logout, need_logout_message...). */
    protected static void stubUser(String login, String field, Object value) {
        synchronized (sStub) {
            for (Object user : ReflectionHelpers.<List<?>>getField(ReflectionHelpers.getField(sStub, "d"), "users")) {
                if (login.equals(ReflectionHelpers.getField(user, "login"))) {
                    ReflectionHelpers.setField(user, field, value);
                }
            }
        }
    }

    protected static void scrollToEnd(RecyclerView rv) {
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        idleFor(50);
    }

    /** Waits until the app's background executor has run everything handed to it. */
    protected static void idleBackground() throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) Tuba.getInstance().getExecutor();
        waitFor(() -> pool.getTaskCount() == pool.getCompletedTaskCount());
        idleFor(50);
    }
}
