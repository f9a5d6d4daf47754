/*
 * Manages the user's Tuba session: it signs in with a stored or typed user name and password or
 * through Facebook, signs out, and tracks whether the user has premium access. Every successful
 * login stores the server's LoginResult in the temporary account storage and then forces a
 * blocking status check. That check persists the returned Status, may trigger a remote logout or
 * an expiration dialog, and pushes a combined premium state to registered listeners. The premium
 * state merges the in-app subscription query with the persisted Tuba status. Facebook login
 * fetches the profile and logs in to Tuba with the token and profile id, creating a Tuba account
 * when the server does not know the user and asking for another login name if the proposed one is
 * taken.
 */
package fm.tuba.android.api.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.belmenix.common.n7uniplayer.OnPlayerStateChangedListener;
import com.belmenix.common.n7uniplayer.PlayerState;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.SimpleFacebookConfiguration;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnLogoutListener;
import com.sromku.simple.fb.listeners.OnProfileListener;

import fm.tuba.android.Persistence;
import fm.tuba.android.Prefs;
import fm.tuba.android.R;
import fm.tuba.android.Tuba;
import fm.tuba.android.analytics.AnalyticsUtils;
import fm.tuba.android.api.TubaSession;
import fm.tuba.android.api.request.ApiCaller;
import fm.tuba.android.api.request.auth.account.GetStatus;
import fm.tuba.android.api.request.auth.account.LoginAccount;
import fm.tuba.android.api.request.auth.facebook.CreateAccount;
import fm.tuba.android.api.request.auth.facebook.FacebookConstants;
import fm.tuba.android.api.request.auth.facebook.LoginFacebookAccount;
import fm.tuba.android.api.result.OnApiResultListener;
import fm.tuba.android.api.result.Result;
import fm.tuba.android.inapp.InAppController;
import fm.tuba.android.js2p.BooleanWrapper;
import fm.tuba.android.js2p.Config;
import fm.tuba.android.js2p.ErrorHolder;
import fm.tuba.android.js2p.Expiration;
import fm.tuba.android.js2p.LoginResult;
import fm.tuba.android.js2p.Status;
import fm.tuba.android.player.TubaPlayerController;
import fm.tuba.android.ui.dialog.ErrorDialogActivity;
import fm.tuba.android.ui.dialog.ExpirationDialogActivity;
import fm.tuba.android.ui.dialog.RemoteLogoutDialogActivity;
import fm.tuba.android.util.Logg;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * A single instance, created by getInstance, listens to the player so that play state changes can
 * trigger a periodic status check; progress updates are not used.
 */
public class LoginManager implements OnPlayerStateChangedListener {

    private static final String TAG = "n7.LoginManager";
    /**
     * Constant gate for the remote-logout branch in checkStatusSynchronous; while true, a Status
     * with isNeedLogout set signs the user out.
     */
    private static final boolean REMOTE_LOGOUT_ENABLED = true;
    /**
     * Seconds that getPremiumStateSynchronous waits for the in-app query before falling back to
     * the last known state.
     */
    public static final int PREMIUM_POLL_TIMEOUT = 5;
    /**
     * Server error code from CreateAccount meaning the proposed login is taken; it opens the
     * dialog that lets the user pick another login.
     */
    public static final long ERROR_LOGIN_OCCUPIED = -61L;
    /**
     * Login error codes that, when account creation is allowed, make facebookLogin create a Tuba
     * account instead of reporting the error.
     */
    private static final long WRONG_USER_OR_PWD = -12;
    private static final long USER_NOT_FOUND = -13;
    private static final long USER_NOT_FOUND_2 = -14;
    /**
     * Fallback status-check interval in seconds, used when the config is missing or gives zero or
     * less; 3600 s becomes 3,600,000 ms in timeToCheckStatus.
     */
    private static final long DEFAULT_STATUS_CHECK_FREQUENCY = 3600; //1hr;

    /**
     * Holds the account data from the last stored LoginResult; loggedIn, getUserLogin, getUserId
     * and the other getters read from it.
     */
    private final UserAccountTemporaryStorage mAccountDataStorage;
    private final ApiCaller mApiCaller;
    private static LoginManager instance;
    /**
     * Permissions requested at Facebook login; the email is later proposed as the address for a
     * new Tuba account.
     */
    private final Permission[] mFacebookPermissions = {Permission.EMAIL, Permission.PUBLIC_PROFILE};

    /**
     * Notified at the end of logout, after all session state has been cleared.
     */
    private final CopyOnWriteArraySet<OnLogoutListener> mLogoutListeners;
    /**
     * Listeners called once, by the next status check that gets a result, then removed.
     */
    private final CopyOnWriteArraySet<OnNewPremiumStateListener> mOneTimeCheckStatusListeners;
    /**
     * Listeners called by every status check that gets a result, until unregistered.
     */
    private final CopyOnWriteArraySet<OnNewPremiumStateListener> mStatusListeners;
    /**
     * Last combined premium state computed by getPremiumState; returned by
     * getPremiumStateSynchronous when the in-app query does not answer in time.
     */
    private PremiumState mLastPremiumState = PremiumState.UNKNOWN;

    /**
     * Double-checked creation: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two threads from each building one. Only the
     * first caller's context is used, for Facebook setup.
     */
    public static LoginManager getInstance(final Context ctx) {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager(ctx);
                }
            }
        }
        return instance;
    }

    /**
     * Initialises the Facebook SDK and starts an asynchronous token refresh before configuring
     * SimpleFacebook with the app id and permissions; the context is not kept in a field.
     */
    private LoginManager(final Context ctx) {
        mAccountDataStorage = new UserAccountTemporaryStorage();
        mApiCaller = Tuba.getInstance().getApiCaller();
        mLogoutListeners = new CopyOnWriteArraySet<>();
        mOneTimeCheckStatusListeners = new CopyOnWriteArraySet<>();
        mStatusListeners = new CopyOnWriteArraySet<>();
        FacebookSdk.sdkInitialize(ctx);
        AccessToken.refreshCurrentAccessTokenAsync();
        setupFacebook(ctx);
        // From here on every player state change calls onPlayStateChanged on this instance.
        TubaPlayerController.getInstance().addOnPlayerStateListener(this);
    }

    @Override
    public void onProgressChanged(int progress, int duration) {

    }

    @Override
    public void onPlayStateChanged(PlayerState state) {
        // Not forced, so a status request is made only when the user is logged in and the
        // configured interval has elapsed since the last check.
        checkStatus(false);
    }

    public boolean registerLogoutListener(final OnLogoutListener listener) {
        return mLogoutListeners.add(listener);
    }

    public boolean unregisterLogoutListener(final OnLogoutListener listener) {
        return mLogoutListeners.remove(listener);
    }

    /**
     * Manual login: clears any Facebook session first so loggedIn does not keep reporting a
     * Facebook login, then sends the credentials. The listener receives the result after the local
     * side effects have run; errors and exceptions are passed straight through.
     */
    public void login(final Activity activity, final String userName, final String password, final OnApiResultListener<LoginResult> loginListener) {
        Logg.d(TAG, "Manual login for " + userName);
        facebookLogout();
        mApiCaller.call(new LoginAccount().withUserLogin(userName).withUserPassword(password).withJsonFormat(), new OnApiResultListener<LoginResult>() {
            @Override
            public void onResponse(LoginResult result) {
                // Runs on every response, successful or not, so status and date prefs left by a
                // previous account are dropped.
                clearPrefsAndPersistance();
                if (result.isResult()) {
                    mAccountDataStorage.store(result);
                    // Credentials are saved only after the server accepts them, so
                    // autoLoginClassic can replay them later.
                    CredentialsStorage.storeCredentials(activity, userName, password);
                    AnalyticsUtils.reportLogin(userName);
                    // Blocks until the forced status check and premium query finish, so the
                    // listener below is called after a fresh premium state has been pushed.
                    checkStatusSynchronous(true);
                }
                loginListener.onResponse(result);
                Logg.d(TAG, "Login result is " + result.isResult());
            }

            @Override
            public void onError(ErrorHolder errorHolder) {
                loginListener.onError(errorHolder);
                Logg.d(TAG, "LoginError is " + errorHolder.getError().getMessage());
            }

            @Override
            public void onException(Exception e) {
                loginListener.onException(e);
                e.printStackTrace();
            }
        });
    }

    /**
     * Prefers Facebook: when SimpleFacebook reports a login, the current access token is used with
     * account creation disabled; otherwise it falls back to the stored user name and password. The
     * callback, when given, receives the outcome.
     */
    public void autoLoginIfPossible(final Activity activity, final SimpleLoginCallback callback) {
        Logg.d(TAG, "Trying to autologin");
        final SimpleFacebook fb = SimpleFacebook.getInstance(activity);
        if (fb.isLogin()) {
            Logg.d(TAG, "We are loggedIn in FB");
            final String accessToken = AccessToken.getCurrentAccessToken().getToken();
            if (accessToken != null) {
                autoLoginFacebook(activity, accessToken, callback);
            } else if (callback != null) {
                callback.onLoginResult(false, "No access token known");
            }
        } else {
            autoLoginClassic(activity, callback);
        }
    }

    /**
     * Interactive Facebook login; on success the token goes to getProfileAndLogin with account
     * creation enabled, so a user unknown to Tuba gets an account. Failures and exceptions report
     * false with their message.
     */
    public void loginFacebook(final Activity activity, final SimpleLoginCallback callback) {

        Logg.d(TAG, "loginFacebook");
        final SimpleFacebook mSimpleFacebook = SimpleFacebook.getInstance(activity);

        mSimpleFacebook.login(new OnLoginListener() {

            @Override
            public void onLogin(String s, List<Permission> list, List<Permission> list1) {
                // Drops persisted status and date prefs from any previous account before the Tuba
                // login.
                clearPrefsAndPersistance();
                Logg.d(TAG, "Sending Tuba login");
                getProfileAndLogin(activity, s, true, callback);
            }

            @Override
            public void onCancel() {
                Logg.d(TAG, "onCancel");
            }

            @Override
            public void onException(Throwable throwable) {
                Logg.d(TAG, "onException " + throwable.getMessage());
                throwable.printStackTrace();
                if (callback != null) {
                    callback.onLoginResult(false, throwable.getMessage());
                }
            }

            @Override
            public void onFail(String s) {
                Logg.d(TAG, "onFail " + s);
                if (callback != null) {
                    callback.onLoginResult(false, s);
                }
            }
        });
    }

    public String getUserLogin() {
        return mAccountDataStorage.getUserLogin();
    }

    public String getUserDisplayName() {
        return mAccountDataStorage.getUserDisplayName();
    }

    public long getUserId() {
        return mAccountDataStorage.getUserId();
    }

    /**
     * Order matters: the login name is read for analytics before the account storage is cleared.
     * Listeners are notified last, after credentials, account data, persisted status, the Facebook
     * token and cookies have been reset.
     */
    public void logout(final Context ctx) {
        Logg.d(TAG, "logout");
        final String userNameOrId = getUserLogin();
        AnalyticsUtils.reportLogout(userNameOrId);
        CredentialsStorage.clearCredentials(ctx);
        mAccountDataStorage.logout();
        clearPrefsAndPersistance();
        facebookLogout();
        Tuba.getInstance().getApiCaller().clearCookies();
        TubaSession.getSession().renewConfigSilently();
        for (final OnLogoutListener listener : mLogoutListeners) {
            listener.onLogout();
        }
    }

    /**
     * True for an account held in the temporary storage, or for a Facebook access token that
     * exists and has not expired.
     */
    public boolean loggedIn() {
        return  mAccountDataStorage.loggedIn() || isFacebookLoggedIn();
    }

    public String getAvatarUrl() {
        return mAccountDataStorage.getAvatarUrl();
    }

    /**
     * Runs the status check on the Tuba executor. When not forced, the listener joins the one-time
     * set and is called only if the check actually runs and gets a result. When forced with a
     * listener, the listener is instead called directly after the check, even when not logged in,
     * with a fresh premium state or UNKNOWN if the wait was interrupted.
     */
    public void checkStatus(final boolean forceCheck, final OnNewPremiumStateListener listener) {

        if (!forceCheck) {
            registerForNextStatusCheck(listener);
        }
        Tuba.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                checkStatusSynchronous(forceCheck);
                PremiumState premiumState = PremiumState.UNKNOWN;
                if (forceCheck && listener != null) {
                    try {
                        premiumState = getPremiumStateSynchronous();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    listener.onNewPremiumState(premiumState);
                }
            }
        });
    }

    /**
     * Queries the in-app subscription asynchronously and merges it with the persisted Tuba status,
     * saving the result in mLastPremiumState before the listener runs.
     */
    public void getPremiumState(final OnNewPremiumStateListener listener) {
        Logg.d(TAG, "Get premium state");
        InAppController.querySubscriptionAsync(new InAppController.OnPremiumStateListener() {
            @Override
            public void onPremiumState(final PremiumState premiumStateMobile) {
                final PremiumState premiumStateTuba = getTubaPremiumState();
                Logg.d(TAG, "Inapp: " + premiumStateMobile + " Tuba: " + premiumStateTuba + " Prevoius: " + mLastPremiumState);
                // Example: both sources report isPremium, giving PREMIUM_TUBA_AND_MOBILE; only
                // mobile premium gives the mobile state; in every other case the Tuba state is
                // used, so with no persisted status the result is UNKNOWN.
                if (premiumStateMobile.isPremium() && premiumStateTuba.isPremium()) {
                    mLastPremiumState = PremiumState.PREMIUM_TUBA_AND_MOBILE;
                } else if (premiumStateMobile.isPremium()) {
                    mLastPremiumState = premiumStateMobile;
                } else if (premiumStateTuba.isPremium()) {
                    mLastPremiumState = premiumStateTuba;
                } else {
                    mLastPremiumState = premiumStateTuba;
                }
                Logg.d(TAG, "Returning " + mLastPremiumState);
                listener.onNewPremiumState(mLastPremiumState);
            }
        });
    }

    /**
     * Blocking wrapper around getPremiumState: the callback hands its result over through a
     * one-slot queue, and the caller waits at most PREMIUM_POLL_TIMEOUT seconds. Throws
     * InterruptedException if the wait is interrupted.
     */
    public PremiumState getPremiumStateSynchronous() throws InterruptedException {
        Logg.d(TAG, "getPremiumStateSynchronous");
        final ArrayBlockingQueue<PremiumState> premiumStateQueue = new ArrayBlockingQueue<>(1);
        getPremiumState(new OnNewPremiumStateListener() {
            @Override
            public void onNewPremiumState(final PremiumState premiumState) {
                Logg.d(TAG, "Premium state sync: " + premiumState);
                premiumStateQueue.add(premiumState);
            }
        });
        PremiumState premiumState = premiumStateQueue.poll(PREMIUM_POLL_TIMEOUT, TimeUnit.SECONDS);
        // On timeout the last computed state is returned, which is UNKNOWN if no query has
        // completed yet.
        if (premiumState == null) {
            Logg.w(TAG, "getPremiumStateSync timed out");
            premiumState = mLastPremiumState;
        }
        Logg.d(TAG, "Returning premium state " + premiumState.name());
        return premiumState;
    }

    /**
     * Null is ignored; the set drops duplicates, so registering the same listener twice still gets
     * one call.
     */
    public void registerForNextStatusCheck(final OnNewPremiumStateListener listener) {
        if (listener != null) {
            mOneTimeCheckStatusListeners.add(listener);
        }
    }

    public void registerForAllStatusChecks(final OnNewPremiumStateListener listener) {
        if (listener != null) {
            mStatusListeners.add(listener);
        }
    }

    /**
     * Removes the listener from both sets, whichever it was in.
     */
    public void unregisterFromStatusCheck(final OnNewPremiumStateListener listener) {
        mOneTimeCheckStatusListeners.remove(listener);
        mStatusListeners.remove(listener);
    }

    /**
     * Convenience form with no listener; the player callback uses it.
     */
    public void checkStatus(final boolean forceCheck) {
        checkStatus(forceCheck, null);
    }


    /**
     * Reads the Facebook SDK's current token; a missing or expired token counts as logged out.
     */
    public boolean isFacebookLoggedIn() {
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null) {
            Logg.d(TAG, "Facebook accessToken null");
            return false;
        } else {
            final boolean loggedIn = !accessToken.isExpired();
            Logg.d(TAG, "AccessToken NOT expired? " + loggedIn);
            return loggedIn;
        }
    }

    /**
     * Resets the dates that gate the expiration dialog and the periodic status check, and deletes
     * the persisted UUID and Status.
     */
    private void clearPrefsAndPersistance() {
        clearDatePrefs();
        Persistence.deleteUUID();
        Persistence.deleteStatus();
    }

    /**
     * Derives premium from the persisted Status. No status gives UNKNOWN, and an expiration with
     * zero or more days gives PREMIUM, so 0 days still counts. A missing expiration or negative
     * days, such as -1, gives NOT_PREMIUM.
     */
    private PremiumState getTubaPremiumState() {
        Logg.d(TAG, "Checking Tuba premium state");
        final Status status = Persistence.readStatus();

        if (status == null) {
            return PremiumState.UNKNOWN;
        } else {
            if (status.getExpiration() != null && status.getExpiration().getDays() >= 0) {
                return PremiumState.PREMIUM;
            } else {
                return PremiumState.NOT_PREMIUM;
            }
        }
    }

    private void clearDatePrefs() {
        Prefs.getInstance().clearExpirationDate();
        Prefs.getInstance().clearGetStatusDate();
    }

    /**
     * Does nothing unless logged in and either forced or due per timeToCheckStatus. Blocks the
     * calling thread on the GetStatus call and then on the premium query. A null result leaves
     * prefs and listeners untouched; interruption or a failed call is only logged.
     */
    private void checkStatusSynchronous(final boolean forceCheck) {
        if (loggedIn() && (forceCheck || timeToCheckStatus())) {
            GetStatus getStatus = new GetStatus();
            try {
                final Result<Status> result = mApiCaller.call(getStatus).get();
                if (result.getResult() != null) {
                    final Status status = result.getResult();
                    Logg.d(TAG, "Status received");
                    // Stored before the branches below; timeToCheckStatus measures the next
                    // interval from this time.
                    Prefs.getInstance().setStatusCheckDate(System.currentTimeMillis());
                    if (REMOTE_LOGOUT_ENABLED && status.isNeedLogout()) {
                        Logg.d(TAG, "Remote logout needed");
                        // The remote message is shown after logout, which has already removed the
                        // persisted status, so this branch does not write the new one.
                        logout(Tuba.getAppContext());
                        RemoteLogoutDialogActivity.openWith(Tuba.getAppContext(), status.getNeedLogoutMessage());
                    } else {
                        final Expiration expiration = status.getExpiration();
                        Logg.d(TAG, "Expiration not null ? " + (expiration != null) + (expiration != null ? " isShow? " + status.getExpiration().isShow() : ""));
                        if ((expiration != null) && expiration.isShow()) {
                            Logg.d(TAG, "Displaying expiration?");
                            displayExpiration(expiration);
                        }
                        // getTubaPremiumState reads this persisted status, so it must be written
                        // before the premium query below.
                        Persistence.writeStatus(status);
                    }
                    // Computed after the status is handled, even after a remote logout; this may
                    // block up to PREMIUM_POLL_TIMEOUT seconds.
                    final PremiumState premiumState = getPremiumStateSynchronous();
                    // Only the listeners actually called are removed. The iterator of a
                    // CopyOnWriteArraySet works on a snapshot, so a listener registered during
                    // this loop stays for the next check.
                    final ArrayList<OnNewPremiumStateListener> handledOneTimeListeners = new ArrayList<>(mOneTimeCheckStatusListeners.size());
                    for (OnNewPremiumStateListener listener : mOneTimeCheckStatusListeners) {
                        listener.onNewPremiumState(premiumState);
                        handledOneTimeListeners.add(listener);
                    }
                    mOneTimeCheckStatusListeners.removeAll(handledOneTimeListeners);

                    for (final OnNewPremiumStateListener listener : mStatusListeners) {
                        listener.onNewPremiumState(premiumState);
                    }
                }
            } catch (InterruptedException | ExecutionException e) {
                Logg.w(TAG, "CheckStatus exception " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * A check is due when the last check time plus the interval is positive and already in the
     * past. Example: a config frequency of 600 s gives 600,000 ms, so with a last check at t a
     * check is due once now exceeds t + 600,000. No config, or a frequency of zero or less, falls
     * back to 3600 s.
     */
    private boolean timeToCheckStatus() {
        final long lastCheckTime = Prefs.getInstance().getStatusCheckDate();
        final Config config = TubaSession.getSession().getConfigSilently();
        long frequency = DEFAULT_STATUS_CHECK_FREQUENCY;
        if (config != null) {
            frequency = config.getCheckStatusFrequency();
        }
        if (frequency <= 0) {
            frequency = DEFAULT_STATUS_CHECK_FREQUENCY;
        }
        final long freqMilis = TimeUnit.SECONDS.toMillis(frequency);
        final long now = System.currentTimeMillis();
        final boolean freqTest = lastCheckTime + freqMilis > 0 && lastCheckTime + freqMilis < now;
        Logg.d(TAG, "Time to check status? " + freqTest + " checkDate: " + lastCheckTime + " freq: " + freqMilis + " now: " + now);
        return freqTest;
    }

    /**
     * Clears the Facebook SDK's token and profile locally, so isFacebookLoggedIn reports false
     * afterwards.
     */
    private void facebookLogout() {
        Logg.d(TAG, "Facebook logout");
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    /**
     * Shows the expiration dialog at most once per UTC calendar day. Whole days since the epoch
     * are compared with the stored day: a stored day N suppresses the dialog until the count
     * reaches N+1, which shows it and stores N+1. The dialog opens on the main thread after 1.5 s.
     */
    private void displayExpiration(final Expiration expiration) {
        final long lastExpDisplay = Prefs.getInstance().getExpirationDisplayDate();
        final long now = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis());
        Logg.d(TAG, "Expiration display times: Prev: " + lastExpDisplay + ", now: " + now);
        if (lastExpDisplay < now) {
            Prefs.getInstance().setExpirationDisplayDate(now);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    ExpirationDialogActivity.openWith(Tuba.getAppContext(), expiration);
                }
            }, 1500);

        }
    }

    private void getProfileAndLogin(final Activity activity, final String accessToken, final boolean createAccount) {
        getProfileAndLogin(activity, accessToken, createAccount, null);
    }

    private void facebookLogin(final Activity activity, final com.sromku.simple.fb.entities.Profile profile, final String accessToken, final boolean createAccount) {
        facebookLogin(activity, profile, accessToken, createAccount, null);
    }

    /**
     * Logs in to Tuba with the Facebook token and the numeric profile id; Long.valueOf throws
     * NumberFormatException if the id is not numeric. The createAccount flag decides what a
     * not-found error does. It is false on the retry after a successful creation, so that retry
     * cannot start another creation.
     */
    private void facebookLogin(final Activity activity, final com.sromku.simple.fb.entities.Profile profile, final String accessToken, final boolean createAccount, final SimpleLoginCallback callback) {
        Logg.d(TAG, "Logging in");
        mApiCaller.call(new LoginFacebookAccount(accessToken, Long.valueOf(profile.getId())), new OnApiResultListener<LoginResult>() {
            @Override
            public void onResponse(LoginResult logged) {
                Logg.d(TAG, "ZALOGOWANO: onResponse");
                // The Facebook flag and the display name are stored whatever the result.
                CredentialsStorage.setFacebookUser(activity, logged.isResult());
                mAccountDataStorage.setFacebookName(profile.getName());
                if (logged.isResult()) {
                    mAccountDataStorage.store(logged);
                    AnalyticsUtils.reportLogin(logged.getUserLogin());
                    checkStatusSynchronous(true);
                }
                if (callback != null) {
                    callback.onLoginResult(logged.isResult(), "Login result received");
                }
            }
            @Override
            public void onError(ErrorHolder errorHolder) {
                Logg.d(TAG, "onError" + errorHolder.getError());
                final long errorcode = errorHolder.getError().getErrorcode();
                // Codes -12, -13 and -14 count as an unknown user when creation is allowed; the
                // profile email and id are proposed as email and login.
                if (createAccount && (errorcode == USER_NOT_FOUND || errorcode == WRONG_USER_OR_PWD || errorcode == USER_NOT_FOUND_2)) {
                    createAccount(activity, profile.getEmail(), profile.getId(), profile, accessToken, callback);
                } else {
                    ErrorDialogActivity.openWith(activity, errorHolder.getError());
                    if (callback != null && createAccount) {
                        callback.onLoginResult(false, errorHolder.getError().getMessage());
                    }
                }
                // When account creation starts, this handler does not call the callback, and the
                // creation path does the reporting.
                if (callback != null && !createAccount) {
                    callback.onLoginResult(false, errorHolder.getError().getMessage());
                }

            }

            @Override
            public void onException(Exception e) {
                Logg.d(TAG, "onException " + e.getMessage());
                e.printStackTrace();
                if (callback != null) {
                    callback.onLoginResult(false, e.getMessage());
                }
            }
        });
    }

    /**
     * Lets the user edit the login and email after the proposed login was taken. The login field
     * starts with the Facebook profile id and the email field with the profile email. OK retries
     * createAccount with the edited values, while cancel or dismissal clears the Facebook session.
     */
    private void showAccountCreationDialog(final Activity activity, final com.sromku.simple.fb.entities.Profile profile, final String accessToken, final SimpleLoginCallback callback) {
        String email = profile.getEmail();

        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View contentView = layoutInflater.inflate(R.layout.dialog_create_account, null);
        final EditText loginEdit = (EditText) contentView.findViewById(R.id.edit_text_login);
        final EditText emailEdit = (EditText) contentView.findViewById(R.id.edit_text_email);

        loginEdit.setText(profile.getId());
        emailEdit.setText(email);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips the dialog when the activity is finishing or destroyed; isDestroyed exists
                // only from API 17 (JELLY_BEAN_MR1), so older devices check isFinishing alone.
                if (!activity.isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed())) {
                    new AlertDialog.Builder(activity, R.style.AlertDialogStyle)
                            .setTitle(R.string.facebook_create_account_dialog_title)
                            .setMessage(R.string.facebook_create_account_dialog_message)
                            .setView(contentView)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    Logg.d(TAG, "mock call createAccount: " + emailEdit.getText().toString() + " " + loginEdit.getText().toString());

                                    createAccount(activity, emailEdit.getText().toString(), loginEdit.getText().toString(), profile, accessToken, callback);
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    facebookLogout();
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialogInterface) {
                                    facebookLogout();
                                }
                            })
                            .create().show();
                }
            }
        });
    }

    /**
     * Creates a Tuba account linked to the Facebook id, mapping the profile gender through
     * FacebookConstants.UserSex. Success logs in again with creation disabled. A refusal, error or
     * exception reports false and clears the Facebook session; the login-taken error is the
     * exception, and opens the edit dialog instead.
     */
    private void createAccount(final Activity activity, final String email, final String login, final com.sromku.simple.fb.entities.Profile profile, final String accessToken, final SimpleLoginCallback callback) {
        Logg.d(TAG, "Creating account");
        final String userId = profile.getId();
        final long fbUserId = Long.valueOf(userId);

        mApiCaller.call(new CreateAccount(login, email, FacebookConstants.UserSex.fromGender(profile.getGender()), fbUserId), new OnApiResultListener<BooleanWrapper>() {
            @Override
            public void onResponse(BooleanWrapper result) {
                Logg.d(TAG, "onResponse " + result.isResult());
                if (result.isResult()) {
                    facebookLogin(activity, profile, accessToken, false, callback);
                } else {
                    if (callback != null) {
                        callback.onLoginResult(false, "Creating account failed");
                    }
                    facebookLogout();
                }
            }

            @Override
            public void onError(ErrorHolder errorHolder) {
                Logg.d(TAG, "onErrror" + errorHolder.getError().getMessage());
                if (ERROR_LOGIN_OCCUPIED == errorHolder.getError().getErrorcode()) {
                    showAccountCreationDialog(activity, profile, accessToken, callback);
                } else {
                    ErrorDialogActivity.openWith(activity, errorHolder.getError());
                    if (callback != null) {
                        callback.onLoginResult(false, "Creating account failed " + errorHolder.getError().getMessage());
                    }
                    facebookLogout();
                }
            }

            @Override
            public void onException(Exception e) {
                Logg.d(TAG, "onException " + e.getMessage());
                e.printStackTrace();
                if (callback != null) {
                    callback.onLoginResult(false, "Creating account failed " + e.getMessage());
                }
                facebookLogout();
            }

        });
    }

    /**
     * Configures SimpleFacebook with the app id resource and the email and public profile
     * permissions.
     */
    private void setupFacebook(final Context ctx) {
        SimpleFacebookConfiguration.Builder configBuilder = new SimpleFacebookConfiguration.Builder()
                .setAppId(ctx.getString(R.string.app_id)).setPermissions(mFacebookPermissions);
        SimpleFacebook.setConfiguration(configBuilder.build());
    }

    /**
     * Replays the user name and password saved by login. Both must be stored; otherwise the
     * callback gets false at once.
     */
    private void autoLoginClassic(final Activity activity, final SimpleLoginCallback callback) {

        final String username = CredentialsStorage.getUsername(activity);
        final String password = CredentialsStorage.getPassword(activity);
        Logg.d(TAG, "Classical autologin for " + username);

        if (username != null && password != null) {
            mApiCaller.call(
                    new LoginAccount()
                            .withJsonFormat()
                            .withUserLogin(username)
                            .withUserPassword(password),
                    new OnApiResultListener<LoginResult>() {

                        @Override
                        public void onResponse(LoginResult response) {
                            // Stored before checking the result, so the account storage reflects
                            // this response either way.
                            mAccountDataStorage.store(response);
                            if (response.isResult()) {
                                AnalyticsUtils.reportLogin(response.getUserLogin());
                                checkStatusSynchronous(true);
                            }
                            if (callback != null) {
                                callback.onLoginResult(response.isResult(), "Result from server received");
                            }
                        }

                        @Override
                        public void onError(ErrorHolder errorHolder) {
                            Logg.d(TAG, "Autologin error " + errorHolder.getError().getMessage());
                            if (callback != null) {
                                callback.onLoginResult(false, errorHolder.getError().getMessage());
                            }
                        }

                        @Override
                        public void onException(Exception e) {
                            Logg.d(TAG, "Autologin exception " + e.getMessage());
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onLoginResult(false, "Exception occurred");
                            }
                        }
                    });
        } else {
            if (callback != null) {
                callback.onLoginResult(false, "No user credentials stored");
            }
        }
    }

    /**
     * Creation is disabled here: an unknown user during automatic login is reported, not signed
     * up.
     */
    private void autoLoginFacebook(final Activity activity, final String accessToken, final SimpleLoginCallback callback) {
        Logg.d(TAG, "Autologin facebook with accesstoken. AccessToken not null? " + String.valueOf(accessToken != null));
        getProfileAndLogin(activity, accessToken, false, callback);
    }

    /**
     * Requests id, name, gender and email: the id identifies the user to Tuba, the name is kept
     * for display, and gender and email feed account creation. Profile failures report false to
     * the callback.
     */
    private void getProfileAndLogin(final Activity activity, final String accessToken, final boolean createAccount, final SimpleLoginCallback callback) {
        final com.sromku.simple.fb.entities.Profile.Properties properties = new com.sromku.simple.fb.entities.Profile.Properties.Builder()
                .add("id")
                .add("name")
                .add("gender")
                .add("email")
                .build();
        Logg.d(TAG, "Obtaining profile");
        final OnProfileListener onProfileListener = new OnProfileListener() {
            @Override
            public void onComplete(com.sromku.simple.fb.entities.Profile response) {
                Logg.i(TAG, "My profile id = " + response.getId());
                facebookLogin(activity, response, accessToken, createAccount, callback);
            }
            @Override
            public void onException(Throwable throwable) {
                super.onException(throwable);
                if (callback != null) {
                    callback.onLoginResult(false, "Failed to get profile with exception " + throwable.getMessage());
                }
            }

            @Override
            public void onFail(String reason) {
                super.onFail(reason);
                if (callback != null) {
                    callback.onLoginResult(false, "Failed to get profile");
                }
            }
        };
        SimpleFacebook.getInstance().getProfile(properties, onProfileListener);
    }
}
