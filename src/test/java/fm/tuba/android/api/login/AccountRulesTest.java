package fm.tuba.android.api.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.android.vending.billing.InAppBillingService;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import fm.tuba.android.AppTestBase;
import fm.tuba.android.Persistence;
import fm.tuba.android.Prefs;
import fm.tuba.android.Tuba;
import fm.tuba.android.ui.dialog.ExpirationDialogActivity;

/** The rules under the account jobs: the combined premium state, the expiration dialog, the stored password. */
public class AccountRulesTest extends AppTestBase {

    /** Server premium, a store purchase, neither; and a store that does not answer in time. */
    @Test
    public void premiumStateCombinesServerAndStoreAndFallsBackOnTimeout() throws Exception {
        LoginManager lm = Tuba.getInstance().getLoginManager();
        logIn("anna", "anna-pass");
        assertEquals(PremiumState.NOT_PREMIUM, check(lm));

        // The store holds a subscription, but its signature does not verify with the app's key.
        storeHolds("subs", "{\"productId\":\"subskrypcja_30dni\",\"expiryTimeMillis\":"
                + (System.currentTimeMillis() + TimeUnit.DAYS.toMillis(30)) + "}", "c2lnbmF0dXJl");
        assertEquals(PremiumState.NOT_PREMIUM, check(lm));

        // Premium on the server until today: no day left still counts.
        premiumDays("anna", 0);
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
        premiumDays("celina", 3);
        LoginManager lm = Tuba.getInstance().getLoginManager();
        logIn("celina", "celina-pass");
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

    /** A forced status check, as a play starts one; gives the premium state after it. */
    private static PremiumState check(LoginManager lm) throws InterruptedException {
        ArrayBlockingQueue<PremiumState> state = new ArrayBlockingQueue<>(1);
        lm.checkStatus(true, state::add);
        return state.poll(20, TimeUnit.SECONDS);
    }

    /** Expiration dialogs started so far (they are posted 1.5 s after the status). */
    private static int expirationDialogs() {
        idleFor(1500);
        int count = 0;
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(ExpirationDialogActivity.class.getName())) {
                count++;
            }
        }
        return count;
    }
}
