package fm.tuba.android.api.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.android.vending.billing.InAppBillingService;

import java.time.Duration;
import java.time.LocalDate;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import fm.tuba.android.AppTestBase;
import fm.tuba.android.Persistence;
import fm.tuba.android.Prefs;
import fm.tuba.android.Tuba;
import fm.tuba.android.js2p.LoginResult;
import fm.tuba.android.api.result.OnApiResultListener;
import fm.tuba.android.js2p.ErrorHolder;
import fm.tuba.android.ui.auth.LoginActivity;
import fm.tuba.android.ui.dialog.ExpirationDialogActivity;

/** The rules under the account jobs: the combined premium state, the expiration dialog, the stored password. */
public class AccountRulesTest extends AppTestBase {

    /** The device's part: an ANDROID_ID, which Robolectric lacks. */
    @Before
    public void device() {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "acc0c0ffee000022");
    }

    /** Server premium, a store purchase, neither; and a store that does not answer in time. */
    @Test
    public void premiumStateCombinesServerAndStoreAndFallsBackOnTimeout() throws Exception {
        LoginManager lm = logIn("anna", "anna-pass");
        assertEquals(PremiumState.NOT_PREMIUM, check(lm));

        // The store holds a subscription, but its signature does not verify with the app's key.
        InAppBillingService.setPaid("subs", "{\"productId\":\"subskrypcja_30dni\",\"expiryTimeMillis\":"
                + (System.currentTimeMillis() + TimeUnit.DAYS.toMillis(30)) + "}", "c2lnbmF0dXJl", null);
        assertEquals(PremiumState.NOT_PREMIUM, check(lm));

        // Premium on the server until today: no day left still counts.
        sStub.setPremiumUntil("anna", LocalDate.now().toString());
        assertEquals(PremiumState.PREMIUM, check(lm));

        // After logout the stored status is gone (UNKNOWN); but a store that does not answer within
        // the 5 s leaves the last combined state. The store stand-in answers under its class lock.
        lm.logout(app());
        synchronized (InAppBillingService.class) {
            assertEquals(PremiumState.PREMIUM, lm.getPremiumStateSynchronous());
        }
        assertEquals(PremiumState.UNKNOWN, lm.getPremiumStateSynchronous());
    }

    /** The expiration dialog shows only when the status asks for it, and at most once a calendar day. */
    @Test
    public void expirationDialogWhenAskedAtMostOnceADay() throws Exception {
        sStub.setPremiumUntil("celina", LocalDate.now().plusDays(3).toString());
        LoginManager lm = logIn("celina", "celina-pass");
        assertEquals(0, expirationDialogs());

        logIn("bartek", "bartek-pass");
        assertEquals(1, expirationDialogs());
        check(lm);
        assertEquals(0, expirationDialogs());

        long today = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis());
        Prefs.getInstance().setExpirationDisplayDate(today - 1);
        check(lm);
        assertEquals(1, expirationDialogs());
        assertEquals(today, Prefs.getInstance().getExpirationDisplayDate());
    }

    /** The password is stored encrypted with the installation's seed, and read back with it. */
    @Test
    public void credentialsEncryptionRoundTrip() {
        Application ctx = app();
        CredentialsStorage.storeCredentials(ctx, "anna", "anna-pass");
        String stored = ctx.getSharedPreferences("secure_pref", 0).getString("pwd", "anna-pass");
        assertFalse(stored.isEmpty() || stored.contains("anna-pass"));
        assertEquals("anna", CredentialsStorage.getUsername(ctx));
        assertEquals("anna-pass", CredentialsStorage.getPassword(ctx));

        // Every login response deletes the stored UUID and status; the seed stays.
        Persistence.deleteUUID();
        Persistence.deleteStatus();
        assertEquals("anna-pass", CredentialsStorage.getPassword(ctx));

        // Another installation's seed does not read it.
        Persistence.writeInstallationUUID("another-installation");
        assertNotEquals("anna-pass", CredentialsStorage.getPassword(ctx));

        CredentialsStorage.clearCredentials(ctx);
        assertNull(CredentialsStorage.getUsername(ctx));
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs in through LoginManager, as the login screen does, and waits for the answer. */
    private static LoginManager logIn(String user, String password) throws Exception {
        LoginManager lm = Tuba.getInstance().getLoginManager();
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ArrayBlockingQueue<Boolean> done = new ArrayBlockingQueue<>(1);
        lm.login(screen, user, password, new OnApiResultListener<LoginResult>() {
            @Override
            public void onResponse(LoginResult result) {
                done.add(result.isResult());
            }

            @Override
            public void onError(ErrorHolder errorHolder) {
                done.add(false);
            }

            @Override
            public void onException(Exception e) {
                done.add(false);
            }
        });
        assertEquals(true, done.poll(20, TimeUnit.SECONDS));
        return lm;
    }

    /** A forced status check, as a play starts one; gives the premium state after it. */
    private static PremiumState check(LoginManager lm) throws InterruptedException {
        ArrayBlockingQueue<PremiumState> state = new ArrayBlockingQueue<>(1);
        lm.checkStatus(true, state::add);
        return state.poll(20, TimeUnit.SECONDS);
    }

    /** Expiration dialogs started so far (they are posted 1.5 s after the status). */
    private static int expirationDialogs() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        int count = 0;
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(ExpirationDialogActivity.class.getName())) {
                count++;
            }
        }
        return count;
    }
}
