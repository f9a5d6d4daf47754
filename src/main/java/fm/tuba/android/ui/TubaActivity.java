/*
 * Main screen: it hosts the landing fragment in the main container, a navigation drawer whose
 * header and premium footer follow login and premium state, and a no-network snackbar. onCreate
 * binds the views, installs or reuses the landing fragment, wires the drawer, login and premium
 * listeners, and plays a radio named by a push intent. onResume registers the login, premium-state
 * and network listeners, and onPause removes them, so they are live only while the activity is in
 * front. The footer's content is worked out on the app executor from the session config and
 * premium state, then applied on the UI thread. A static set of navigation views lets static
 * methods change the checked menu items in every live instance.
 */
package fm.tuba.android.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.gemius.sdk.Config;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.sromku.simple.fb.listeners.OnLogoutListener;

import fm.tuba.android.MarshmallowPermissionHelper;
import fm.tuba.android.PickerDialogActivity;
import fm.tuba.android.Prefs;
import fm.tuba.android.R;
import fm.tuba.android.RecentRadios;
import fm.tuba.android.Tuba;
import fm.tuba.android.analytics.AnalyticsUtils;
import fm.tuba.android.api.TubaSession;
import fm.tuba.android.api.login.LoginManager;
import fm.tuba.android.api.login.OnNewPremiumStateListener;
import fm.tuba.android.api.login.PremiumState;
import fm.tuba.android.api.login.SimpleLoginCallback;
import fm.tuba.android.api.request.GetInfo;
import fm.tuba.android.api.request.auth.account.EditAccountData;
import fm.tuba.android.api.request.auth.account.EditAvatar;
import fm.tuba.android.api.result.OnApiResultListener;
import fm.tuba.android.gcm.GcmRegistrationIntentService;
import fm.tuba.android.gcm.LocalNotificationMessage;
import fm.tuba.android.js2p.AvatarUploaded;
import fm.tuba.android.js2p.BaseEntity;
import fm.tuba.android.js2p.BooleanWrapper;
import fm.tuba.android.js2p.ErrorHolder;
import fm.tuba.android.js2p.RemoteDrawer;
import fm.tuba.android.js2p.RemoteDrawerMobile;
import fm.tuba.android.js2p.RemoteDrawerNone;
import fm.tuba.android.js2p.RemoteDrawerWWW;
import fm.tuba.android.js2p.StationInfo;
import fm.tuba.android.network.TubaNetworkManager;
import fm.tuba.android.player.TubaPlayerController;
import fm.tuba.android.ui.ads.VastAdActivity;
import fm.tuba.android.ui.auth.LoginActivity;
import fm.tuba.android.ui.auth.ProfileActivity;
import fm.tuba.android.ui.dialog.NetworkingErrorDialogActivity;
import fm.tuba.android.ui.lists.RadioStationSelected;
import fm.tuba.android.ui.lists.WrapperFragment;
import fm.tuba.android.ui.view.MeasuredRelativeLayout;
import fm.tuba.android.util.ApiUtils;
import fm.tuba.android.util.FavouritesController;
import fm.tuba.android.util.Logg;
import fm.tuba.android.util.RemoteMessagesUtils;
import fm.tuba.android.util.UIUtils;

import java.util.concurrent.CopyOnWriteArraySet;

public class TubaActivity extends AppCompatActivity implements ToolbarActivity,
        TubaNetworkManager.OnNetworkConnectedListener,
        TubaNetworkManager.OnNetworkDisconnectedListener {

    private static final String TAG = "n7.TubaActivity";

    /**
     * Request codes passed to startActivityForResult and to the permission helper;
     * onActivityResult branches on the first two.
     */
    private static final int PICK_PHOTO = 42516;
    private static final int REQ_EXTERNAL_READ = 48059;
    private static final int REQ_PHONE_STATE = 0xAAAA;

    /**
     * Request code given to the Play Services error dialog in checkPlayServices.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private static final String STATE_LANDING_FRAGMENT = "fm.tuba.android.STATE_LANDING_FRAGMENT";

    /**
     * Requests for network error dialog activity to be shown
     */
    private static final int NETWORK_DIALOG = 0x204;

    /**
     * These four fields are package-visible, not private, so the view binder in this package can
     * assign them in bind and null them in unbind.
     */
    View mMainContainer;

    DrawerLayout mDrawerLayout;

    View mPremiumFooter;

    NavigationView mNavView;

    private TextView mGoPremiumHeader;
    private TextView mGoPremiumBody;
    private ImageView mAvatar;
    private ImageView mSmallHeaderIcon;
    private TextView mUsername;
    private View mLoginButton;
    private MenuItem mFavourites;
    private MenuItem mMyRadios;
    /**
     * Created in onCreate with indefinite length, so it stays up from onNetworkDisconnected until
     * onNetworkConnected dismisses it.
     */
    private Snackbar mNoNetworkSnackbar;

    private TextView mPremiumButton;

    private RecentRadios mRecentRadios = RecentRadios.getInstance();

    /**
     * Shared for login state, logout and premium listener registration, status checks and
     * auto-login throughout this activity.
     */
    private final LoginManager mLoginManager = LoginManager.getInstance(Tuba.getAppContext());
    private View.OnClickListener mOnLoginClick;
    private SimpleLoginCallback mSimpleLoginListener;
    private OnNewPremiumStateListener mStatusCheckListener;
    private OnLogoutListener onLogoutListener;
    private TubaNetworkManager mTubaNetworkManager;
    /**
     * Set when the network error dialog returns 1 or RESULT_CANCELED. The next onResume skips the
     * connectivity check and resets the flag to false, so the dialog is suppressed for one resume
     * only.
     */
    private boolean mIgnoreConnectivityIssues = false;
    /**
     * Checked by posted UI work and API callbacks so that they do not touch views after onDestroy.
     */
    private boolean mOnDestroyCalled = false;
    /**
     * Delay in milliseconds between a drawer click and its action, including closing the drawer.
     */
    private static final long NAVIGATION_VIEWS_DELAY = 100L;
    /**
     * Static, so it spans all instances of this activity. Copy-on-write lets the static
     * checked-item methods iterate over a snapshot while instances add or remove their views.
     */
    private static final CopyOnWriteArraySet<NavigationView> NAVIGATION_VIEWS = new CopyOnWriteArraySet<>();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Application info and logging for the Gemius SDK are set on every creation, before the
        // layout is inflated.
        Config.setAppInfo("fm.tuba.android", "2.9.38");
        Config.setLoggingEnabled(true);
        setContentView(R.layout.activity_tuba);
        // Must run before any use of mMainContainer, mDrawerLayout, mPremiumFooter or mNavView
        // below, because the view binder fills those fields from activity_tuba.
        ButterKnife.bind(this);
        mOnDestroyCalled = false;
        final RadioStationSelectedListener listener = new RadioStationSelectedListener();
        // Used for auto-login after a network reconnect and after an avatar change; any login
        // result refreshes the drawer.
        mSimpleLoginListener = new SimpleLoginCallback() {
            @Override public void onLoginResult(boolean result, String message) {
                updateDrawer();
            }
        };

        // After recreation the fragment manager restores the landing fragment under its tag.
        // Reusing that instance keeps the play listener and the drawer's navigation listener on
        // the fragment that is actually shown. A new fragment is made only when none is found.
        LandingFragment landingFragment = (LandingFragment) getSupportFragmentManager().findFragmentByTag(FragmentTypes.LANDING.getTag());
        if (landingFragment == null) {
            landingFragment = new LandingFragment();
        }

        landingFragment.setRadioStationSelectedListener(listener);

        // The wrapper fragment is found only when it was restored from saved state; it then gets
        // the same play listener as the landing fragment.
        WrapperFragment dataFragment = (WrapperFragment) getSupportFragmentManager().findFragmentByTag(FragmentTypes.WRAPPER.getTag());
        if (dataFragment != null) {
            dataFragment.setRadioStationSelectedListener(listener);
        }

        final LandingFragment finalLandingFragment = landingFragment;
        // On restore the fragment manager has already re-attached the landing fragment, so the
        // replace transaction runs only on first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container_main,
                    finalLandingFragment, FragmentTypes.LANDING.getTag()).commit();
        }

        // checkPlayServices runs first and always, even when push is off. It may show a resolution
        // dialog or finish the activity as a side effect. GCM registration starts only when Play
        // Services is available and the push preference is true.
        if (checkPlayServices() && Prefs.getInstance().getBoolean(R.string.preference_push_key, false)) {
            // Start IntentService to register this application with GCM.
            Intent intent = new Intent(this, GcmRegistrationIntentService.class);
            this.startService(intent);
        } else {
            Logg.d(TAG, "Push notifications disabled");
        }

        mGoPremiumBody = (TextView) mPremiumFooter.findViewById(R.id.go_premium_body);
        // The header text is looked up in the whole activity layout, while the body and button are
        // looked up inside the footer.
        mGoPremiumHeader = (TextView) findViewById(R.id.go_premium_tv);

        // Registered so that setNavigationViewCheckedItem and clearNavigationViewCheckedItems
        // reach this drawer; it is removed in onDestroy and before recreate.
        NAVIGATION_VIEWS.add(mNavView);
        mNavView.setNavigationItemSelectedListener(new MyOnNavigationItemSelectedListener(finalLandingFragment));

        // The header is the navigation view's first header view. The login button, user name,
        // avatar and small icon all live inside it.
        final View header = mNavView.getHeaderView(0);
        mLoginButton = header.findViewById(R.id.premium_get_trial);
        mUsername = (TextView) header.findViewById(R.id.user_name);
        mAvatar = (ImageView) header.findViewById(R.id.profile_avatar);
        mSmallHeaderIcon = (ImageView) header.findViewById(R.id.nav_header_small_icon);
        mFavourites = mNavView.getMenu().findItem(R.id.nav_favourites);
        mMyRadios = mNavView.getMenu().findItem(R.id.nav_my_radios);
        // Shared by the login button, the small header icon and the logged-out avatar. It launches
        // LoginActivity with request code 44 after the delay, and onActivityResult treats 44 with
        // RESULT_OK as a completed login.
        mOnLoginClick = new View.OnClickListener() {
            @Override public void onClick(View v) {
                new Handler(getMainLooper()).postDelayed(new Runnable() {
                    @Override public void run() {
                        startActivityForResult(new Intent(TubaActivity.this, LoginActivity.class), 44);
                        mDrawerLayout.closeDrawers();
                    }
                }, NAVIGATION_VIEWS_DELAY);
            }
        };
        mLoginButton.setOnClickListener(mOnLoginClick);

        // Reports the premium-screen analytics event with the drawer label, then opens
        // PremiumActivity and closes the drawer.
        View.OnClickListener goPremiumListener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                AnalyticsUtils.reportEvent(R.string.analytics_category_premium,
                        R.string.analytics_action_show_premium_screen,
                        TubaActivity.this.getString(R.string.analytics_label_drawer));
                startActivity(new Intent(TubaActivity.this, PremiumActivity.class));
                mDrawerLayout.closeDrawers();
            }
        };

        mPremiumButton = (TextView) mPremiumFooter.findViewById(R.id.activate);
        // Both the whole footer and its activate button open the premium screen. The button's
        // visibility is later overridden by the footer update methods.
        mPremiumFooter.setOnClickListener(goPremiumListener);
        mPremiumButton.setVisibility(View.VISIBLE);
        mPremiumButton.setOnClickListener(goPremiumListener);

        mTubaNetworkManager = TubaNetworkManager.getInstance(getApplicationContext());
        // Anchored on the drawer layout. Its action button opens the system Wi-Fi settings.
        mNoNetworkSnackbar = Snackbar.make(mDrawerLayout, R.string.no_internet_connection, Snackbar.LENGTH_INDEFINITE);
        mNoNetworkSnackbar.setActionTextColor(ContextCompat.getColor(this, R.color.colorPrimary));

        mNoNetworkSnackbar.setAction("Ustawienia", new View.OnClickListener() {
            @Override public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        });

        // The logout callback re-posts to the UI thread before refreshing the drawer.
        onLogoutListener = new OnLogoutListener() {
            @Override public void onLogout() {
                // Called when log out.
                runOnUiThread(new Runnable() {
                    @Override public void run() {
                        updateDrawer();
                    }
                });
            }
        };
        // Refreshes only the premium footer when a new premium state arrives; onResume registers
        // it again after each pause.
        mStatusCheckListener = new OnNewPremiumStateListener() {
            @Override public void onNewPremiumState(PremiumState premiumState) {
                updateFooter();
            }
        };
        // Registered here and again in onResume, and removed in onPause, in the network-dialog
        // RESULT_OK branch, and nowhere else.
        mLoginManager.registerLogoutListener(onLogoutListener);
        mLoginManager.registerForNextStatusCheck(mStatusCheckListener);
        mLoginManager.checkStatus(true);
        // Only on first creation, so recreating the activity does not replay the radio named in
        // the launching intent.
        if (savedInstanceState == null) {
            onNewIntent(getIntent());
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The phone-state permission is requested only on API 23 and above, with request code
            // REQ_PHONE_STATE.
            MarshmallowPermissionHelper.requestPhoneState(this, REQ_PHONE_STATE);
        }
    }

    @Override protected void onNewIntent(Intent intent) {
        // Handles both the launching intent, passed in from onCreate, and later intents delivered
        // to a running instance.
        super.onNewIntent(intent);
        if (intent != null) {
            playRadioFromNotification(intent);
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Sets the flag that posted drawer work and avatar callbacks check. It also drops this
        // drawer from the static set, so the static methods stop posting to it.
        mOnDestroyCalled = true;
        NAVIGATION_VIEWS.remove(mNavView);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 44 is the LoginActivity request started from the login click listener.
        if (requestCode == 44 && resultCode == RESULT_OK) {
            onLoggedIn();
        } else if (requestCode == NETWORK_DIALOG) {
            Logg.d(TAG, "Received result "+resultCode+" from network error dialog");
            // OK from the network dialog: everything this instance registered is released, and
            // then recreate builds a fresh instance that registers again in onCreate and onResume.
            if (resultCode == RESULT_OK) {
                //Recreate the activity, maybe something has changed
                mLoginManager.unregisterLogoutListener(onLogoutListener);
                mLoginManager.unregisterFromStatusCheck(mStatusCheckListener);
                NAVIGATION_VIEWS.remove(mNavView);
                mTubaNetworkManager.removeNetworkConnectedListener(this);
                mTubaNetworkManager.removeNetworkDisconnectedListener(this);
                recreate();
            } else if (resultCode == 1 || resultCode == RESULT_CANCELED) {
                //Ignore issues
                mTubaNetworkManager.removeNetworkConnectedListener(this);
                mTubaNetworkManager.removeNetworkDisconnectedListener(this);
                mIgnoreConnectivityIssues = true;
            }
        } else if (requestCode == 412 && resultCode == RESULT_OK) {
            // Code 412 with RESULT_OK logs the user out.
            mLoginManager.logout(getApplicationContext());
        } else if (requestCode == PICK_PHOTO) {
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    final Bitmap photo = extras.getParcelable("data");
                    if (photo != null) {
                        EditAvatar editAvatar = new EditAvatar(photo);
                        Tuba.getInstance().getApiCaller().call(editAvatar, new OnApiResultListener<AvatarUploaded>() {
                            @Override public void onResponse(AvatarUploaded result) {
                                Logg.d(TAG, "onResponse "+result.isResult()+ " "+result.getTempPath());
                                photo.recycle();
                                if (result.isResult()) {
                                    updateAccount(result);
                                }
                            }

                            @Override public void onError(ErrorHolder errorHolder) {
                                photo.recycle();
                                Logg.d(TAG, "onError "+errorHolder.getError().getMessage());
                            }

                            @Override public void onException(Exception ex) {
                                photo.recycle();
                                ex.printStackTrace();
                            }
                        });
                    }
                }
            }
        } else if (requestCode == 1386 && resultCode == RESULT_OK) {
            // Code 1386 with RESULT_OK counts as a login and then adds the radio currently in the
            // player to favourites.
            onLoggedIn();
            final BaseEntity currentRadio = TubaPlayerController.getInstance().getCurrentRadio();
            FavouritesController.getInstance().addToFavourites(currentRadio);
        }
    }

    private void onLoggedIn() {
        Logg.d(TAG, "Logged in, updating drawer");
        // The drawer is refreshed first; the confirmation snackbar is shown only while the main
        // container is bound.
        updateDrawer();
        if (mMainContainer != null) {
            Snackbar.make(mMainContainer, R.string.logged_in, Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override protected void onPause() {
        super.onPause();
        // Undoes the registrations that onResume makes, so no login or network callbacks reach
        // this instance while it is paused.
        mLoginManager.unregisterFromStatusCheck(mStatusCheckListener);
        mLoginManager.unregisterLogoutListener(onLogoutListener);
        mTubaNetworkManager.removeNetworkConnectedListener(this);
        mTubaNetworkManager.removeNetworkDisconnectedListener(this);
    }

    @Override protected void onResume() {
        super.onResume();
        Logg.d(TAG, "TubaActivity onResume()");

        // When not connected and the one-time skip is not set, the network error dialog opens. In
        // every other case the skip flag is cleared.
        if (!mIgnoreConnectivityIssues && !mTubaNetworkManager.isConnected()) {
            startActivityForResult(new Intent(this, NetworkingErrorDialogActivity.class), NETWORK_DIALOG);
        } else {
            mIgnoreConnectivityIssues = false;
        }
        // The network listeners are added even when the dialog was just launched, so a later
        // connect or disconnect still shows or dismisses the snackbar.
        mTubaNetworkManager.addNetworkConnectedListener(this);
        mTubaNetworkManager.addNetworkDisconnectedListener(this);
        updateDrawer();
        mLoginManager.registerLogoutListener(onLogoutListener);
        mLoginManager.registerForNextStatusCheck(mStatusCheckListener);
        // Status is checked with false here but with true in onCreate; the premium listener
        // registered just before receives the result.
        mLoginManager.checkStatus(false);
        VastAdActivity.resume(this);

        // Only logs the name and id of each back stack entry.
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0 ; i < fm.getBackStackEntryCount() ; i++) {
            FragmentManager.BackStackEntry backStackEntry = fm.getBackStackEntryAt(i);
            Logg.d(TAG, "Entry "+backStackEntry.getName()+", id "+backStackEntry.getId());
        }
    }

    @Override protected void onStart() {
        super.onStart();
        // The mini player fragment comes from the layout by id. It is handed the player's current
        // state on every start.
        MiniPlayerFragment mMiniPlayer = (MiniPlayerFragment) getSupportFragmentManager().findFragmentById(R.id.miniplayer);
        mMiniPlayer.onPlayStateChanged(TubaPlayerController.getInstance().getState());
    }

    /**
     * For screens with a back arrow: the toolbar's navigation icon calls onBackPressed instead of
     * toggling the drawer.
     */
    @Override public void toolbarCreated(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    onBackPressed();
                }
            });
        } else {
            Logg.e(TAG, "Action bar was null");
        }
    }

    /**
     * For the search bar screen: the toolbar gets an empty title and a drawer toggle, which
     * becomes the drawer listener.
     */
    @Override public void searchbarCreated(final Toolbar toolbar) {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle("");

            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
                    R.string.drawer_open, R.string.drawer_close) {
                // On open and on close the options menu is invalidated and the toggle's indicator
                // is re-synced with the drawer.
                @Override public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                    invalidateOptionsMenu();
                    syncState();
                }

                @Override public void onDrawerClosed(View drawerView) {
                    super.onDrawerClosed(drawerView);
                    invalidateOptionsMenu();
                    syncState();
                }
            };
            mDrawerLayout.setDrawerListener(toggle);
            toggle.setDrawerIndicatorEnabled(true);
            // Draws the indicator in the drawer's current open or closed state as soon as the
            // toggle is installed.
            toggle.syncState();

        }
    }

    @Override public void onNetworkConnected() {
        Logg.d(TAG, "Network connected");
        // Dismisses the snackbar, then tries auto-login on the UI thread. Its result refreshes the
        // drawer through mSimpleLoginListener.
        mNoNetworkSnackbar.dismiss();
        runOnUiThread(new Runnable() {
            @Override public void run() {
                LoginManager.getInstance(getApplicationContext()).autoLoginIfPossible(TubaActivity.this, mSimpleLoginListener);
            }
        });
    }

    @Override public void onNetworkDisconnected() {
        Logg.d(TAG, "Network disconnected");
        mNoNetworkSnackbar.show();
    }

    /**
     * Shared by the landing and wrapper fragments: a pressed station goes straight to the player.
     */
    private class RadioStationSelectedListener implements RadioStationSelected {
        @Override public void onRadioStationPressed(BaseEntity entity) {
            TubaPlayerController.getInstance().play(entity);
        }
    }

    /**
     * Holds the landing fragment captured in onCreate. List entries from the drawer are opened
     * through that fragment.
     */
    private class MyOnNavigationItemSelectedListener implements NavigationView.OnNavigationItemSelectedListener {

        private final LandingFragment mFinalLandingFragment;

        public MyOnNavigationItemSelectedListener(LandingFragment finalLandingFragment) {
            mFinalLandingFragment = finalLandingFragment;
        }

        // This method will trigger on item Click of navigation menu
        @Override public boolean onNavigationItemSelected(final MenuItem menuItem) {
            // The item id is read now and the action runs after NAVIGATION_VIEWS_DELAY on the main
            // looper. Returning true right away marks the item as selected in the navigation view.
            final int itemId = menuItem.getItemId();

            new Handler(getMainLooper()).postDelayed(new Runnable() {
                @Override public void run() {
                    // Four ids open lists through the landing fragment. Settings opens
                    // SettingsActivity, and my radios and favourites open the profile with a list
                    // key. Any other id shows its title in a snackbar and is checked.
                    switch (itemId) {
                        case R.id.nav_user_radios:
                            mFinalLandingFragment.onMoreButtonPressed(FragmentTypes.USER_STATIONS);
                            break;
                        case R.id.nav_radios_tuba:
                            mFinalLandingFragment.onMoreButtonPressed(FragmentTypes.TUBA_STATIONS);
                            break;
                        case R.id.nav_radios_genres:
                            mFinalLandingFragment.onMoreButtonPressed(FragmentTypes.STYLES);
                            break;
                        case R.id.nav_radios_artists:
                            mFinalLandingFragment.onMoreButtonPressed(FragmentTypes.ARTIST_STATIONS);
                            break;
                        case R.id.nav_settings:
                            startActivity(new Intent(TubaActivity.this, SettingsActivity.class));
                            break;
                        case R.id.nav_my_radios:
                            openProfile("fm.tuba.android.EXTRA_MY_RADIO_LIST");
                            break;
                        case R.id.nav_favourites:
                            openProfile("fm.tuba.android.EXTRA_FAVOURITE_LIST");
                            break;
                        default:
                            Snackbar.make(mNavView, menuItem.getTitle() + " pressed", Snackbar.LENGTH_LONG).show();
                            menuItem.setChecked(true);
                            break;
                    }
                    // Runs after every case, so each drawer selection closes the drawer.
                    mDrawerLayout.closeDrawers();                 // Closing drawer on item click
                }
            }, NAVIGATION_VIEWS_DELAY);

            return true;
        }
    }

    /**
     * Each update is posted to that view's own queue, so it runs on the UI thread whichever thread
     * calls this. It checks the same item in every live instance's drawer.
     */
    public static void setNavigationViewCheckedItem(final int menuItem) {
        for (final NavigationView nv : NAVIGATION_VIEWS) {
            nv.post(new Runnable() {
                @Override public void run() {
                    nv.setCheckedItem(menuItem);
                }
            });
        }
    }

    /**
     * Unchecks every item of each registered drawer's menu, again posted to that view's queue.
     */
    public static void clearNavigationViewCheckedItems() {
        for (final NavigationView nv : NAVIGATION_VIEWS) {
            nv.post(new Runnable() {
                @Override public void run() {
                    final Menu m = nv.getMenu();
                    for (int i = 0; i < m.size(); i++) {
                        m.getItem(i).setChecked(false);
                    }
                }
            });
        }
    }

    /**
     * Second step of an avatar change: the uploaded image reference is set on the account. On a
     * true result, and only if this instance is not destroyed, auto-login runs again so the drawer
     * reloads the name and avatar, and a snackbar confirms the change.
     */
    private void updateAccount(AvatarUploaded avatarUploaded) {
        EditAccountData editAccountData = new EditAccountData();
        editAccountData.withUserImg(avatarUploaded.getUserImg());
        Tuba.getInstance().getApiCaller().call(editAccountData, new OnApiResultListener<BooleanWrapper>() {
            @Override public void onResponse(BooleanWrapper result) {
                Logg.d(TAG, "onResponse "+result.isResult());
                if (!mOnDestroyCalled && result.isResult()) {
                    LoginManager.getInstance(getApplicationContext()).autoLoginIfPossible(TubaActivity.this, mSimpleLoginListener);
                    Snackbar.make(mAvatar, R.string.avatar_changed, Snackbar.LENGTH_SHORT).show();
                }
            }

            @Override public void onError(ErrorHolder errorHolder) {
                Logg.d(TAG, "onError "+errorHolder.getError().getMessage());
            }

            @Override public void onException(Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    /**
     * Logged out: the small account icon is shown and starts login. Logged in: it is hidden and
     * made non-clickable. Nothing happens if the header lacks the icon.
     */
    private void updateHeaderSmallIcon(boolean isLoggedIn) {
        if (mSmallHeaderIcon != null) {
            if (isLoggedIn) {
                mSmallHeaderIcon.setVisibility(View.GONE);
                mSmallHeaderIcon.setClickable(false);
            } else {
                mSmallHeaderIcon.setVisibility(View.VISIBLE);
                mSmallHeaderIcon.setImageResource(R.drawable.ic_account_circle_24dp);
                mSmallHeaderIcon.setOnClickListener(mOnLoginClick);
            }
        }
    }

    /**
     * Reads the pushData extra. Both radio_xx and radio_type must be non-empty and parse as
     * integers; for example "12" and "3" request GetInfo(12, 3) and play the translated station. A
     * non-numeric value only logs a warning.
     */
    private void playRadioFromNotification(Intent intent) {
        final LocalNotificationMessage notificationMessage = intent.getParcelableExtra("pushData");
        if (notificationMessage != null && !TextUtils.isEmpty(notificationMessage.radio_xx) && !TextUtils.isEmpty(notificationMessage.radio_type)) {
            try {
                final int id = Integer.parseInt(notificationMessage.radio_xx);
                int type = Integer.parseInt(notificationMessage.radio_type);
                Tuba.getInstance().getApiCaller().call(new GetInfo(id, type), new OnApiResultListener<StationInfo>() {
                    @Override public void onResponse(StationInfo result) {
                        TubaPlayerController.getInstance().play(ApiUtils.translateToBase(result));
                    }

                    @Override public void onError(ErrorHolder errorHolder) {
                        Logg.e(TAG, "Error playing radio from notification: "+errorHolder);
                    }

                    @Override public void onException(Exception ex) {
                        Logg.w(TAG, "Exception while playing radio from notification: "+ex);
                    }
                });
            } catch (NumberFormatException e) {
                Logg.w(TAG, "Invalid radio id or type: "+e);
            }
        }
    }

    private void updateDrawer() {

        // Posted to the UI thread so callers on any thread can use it. It does nothing once
        // onDestroy has run.
        runOnUiThread(new Runnable() {
            @Override public void run() {
                if (!mOnDestroyCalled) {
                    boolean isLoggedIn = mLoginManager.loggedIn();
                    // Favourites and my radios appear in the menu only while logged in.
                    mFavourites.setVisible(isLoggedIn);
                    mMyRadios.setVisible(isLoggedIn);
                    updateHeaderSmallIcon(isLoggedIn);
                    final String username = mLoginManager.getUserDisplayName();
                    // Counts as logged in only when a display name is also available; otherwise
                    // the logged-out layout below is used.
                    if (isLoggedIn && username != null) {
                        mUsername.setText(username);
                        mUsername.setVisibility(View.VISIBLE);
                        mLoginButton.setVisibility(View.GONE);
                        // For non-Facebook logins a tap on the avatar opens the photo picker after
                        // the delay, with PICK_PHOTO. For Facebook logins the avatar has no click
                        // listener.
                        if (!mLoginManager.isFacebookLoggedIn()) {
                            mAvatar.setOnClickListener(new View.OnClickListener() {
                                @Override public void onClick(View v) {
                                    new Handler(getMainLooper()).postDelayed(new Runnable() {
                                        @Override public void run() {
                                            startActivityForResult(new Intent(TubaActivity.this, PickerDialogActivity.class), PICK_PHOTO);
                                            mDrawerLayout.closeDrawers();
                                        }
                                    }, NAVIGATION_VIEWS_DELAY);
                                }
                            });
                        } else {
                            mAvatar.setOnClickListener(null);
                        }
                        // The avatar URL is loaded as a center-cropped bitmap with a fade-in, and
                        // UIUtils.setAvatar applies it in place of the target's default handling.
                        Glide.with(TubaActivity.this)
                                .load(mLoginManager.getAvatarUrl())
                                .asBitmap()
                                .animate(R.anim.abc_fade_in)
                                .centerCrop()
                                .into(new BitmapImageViewTarget(mAvatar) {
                                    @Override
                                    protected void setResource(Bitmap resource) {
                                        UIUtils.setAvatar(mAvatar, resource);
                                    }
                                });
                    } else {
                        // Logged out: the name is hidden, the login button is shown, an avatar tap
                        // starts login, and the premium footer is hidden before the default avatar
                        // loads.
                        mUsername.setVisibility(View.GONE);
                        mLoginButton.setVisibility(View.VISIBLE);
                        mAvatar.setOnClickListener(mOnLoginClick);
                        mPremiumFooter.setVisibility(View.GONE);
                        Glide.with(TubaActivity.this)
                                .load(R.drawable.default_avatar)
                                .asBitmap()
                                .animate(R.anim.abc_fade_in)
                                .centerCrop()
                                .into(new BitmapImageViewTarget(mAvatar) {
                                    @Override
                                    protected void setResource(Bitmap resource) {
                                        UIUtils.setAvatar(mAvatar, resource);
                                    }
                                });
                    }
                    // Runs in both branches, so the footer may be shown again from config even
                    // after being hidden above.
                    updateFooter();
                }
            }
        });
    }

    private void updateFooter() {
        Logg.d(TAG, "Updating Footer");
        // Runs on the app executor because getPremiumStateSynchronous waits and can throw
        // InterruptedException. Without a config, messages or drawer section nothing changes.
        Tuba.getInstance().getExecutor().submit(new Runnable() {
            @Override public void run() {
                fm.tuba.android.js2p.Config config = TubaSession.getSession().getConfigSilently();
                if (config != null && config.getMessages() != null && config.getMessages().getDrawer() != null) {
                    RemoteDrawer remoteDrawer = config.getMessages().getDrawer();
                    try {
                        PremiumState premiumState = mLoginManager.getPremiumStateSynchronous();
                        // The drawer messages are passed to RemoteMessagesUtils with the state
                        // before a section is chosen. PREMIUM and PREMIUM_TUBA_AND_MOBILE use the
                        // www section, PREMIUM_MOBILE uses mobile, and any other state uses none.
                        RemoteMessagesUtils.updateDrawer(remoteDrawer, premiumState);
                        if (premiumState == PremiumState.PREMIUM) {
                            updatePremiumDrawer(remoteDrawer.getWww());
                        } else if (premiumState == PremiumState.PREMIUM_MOBILE) {
                            updateMobilePremiumDrawer(remoteDrawer.getMobile());
                        } else if (premiumState == PremiumState.PREMIUM_TUBA_AND_MOBILE){
                            updatePremiumDrawer(remoteDrawer.getWww());
                        } else {
                            updateNonPremiumDrawer(remoteDrawer.getNone());
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * A null section leaves the footer unchanged. Otherwise the footer is shown on the UI thread
     * with the body hidden. The button and header become visible only when the config gives them
     * text, and then the footer is re-measured.
     */
    private void updateMobilePremiumDrawer(final RemoteDrawerMobile drawerMobile) {
        if (drawerMobile != null) {
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    mPremiumFooter.setVisibility(View.VISIBLE);
                    mGoPremiumBody.setVisibility(View.GONE);
                    mPremiumButton.setVisibility(View.GONE);
                    setTextSafely(mPremiumButton, drawerMobile.getButton());
                    setTextSafely(mGoPremiumHeader, drawerMobile.getHeader());
                    updateFooterSize();
                }
            });
        }
    }

    /**
     * Like the other sections, except that the body is filled from config too. Each of button,
     * body and header is shown only when its text is non-null.
     */
    private void updateNonPremiumDrawer(final RemoteDrawerNone drawerNone) {
        if (drawerNone != null) {
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    mPremiumFooter.setVisibility(View.VISIBLE);
                    mPremiumButton.setVisibility(View.GONE);
                    setTextSafely(mPremiumButton, drawerNone.getButton());
                    setTextSafely(mGoPremiumBody, drawerNone.getBody());
                    setTextSafely(mGoPremiumHeader, drawerNone.getHeader());
                    updateFooterSize();
                }
            });
        }
    }

    /**
     * Text is parsed as HTML before it is set. A null text hides the view instead of clearing it,
     * and a null view is ignored.
     */
    private void setTextSafely(TextView textView, String text) {
        if (textView != null) {
            if (text != null) {
                textView.setText(Html.fromHtml(text));
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same steps as the mobile section, but with the www texts: the body is hidden, and the button
     * and header are set from config.
     */
    private void updatePremiumDrawer(final RemoteDrawerWWW drawerWWW) {
        if (drawerWWW != null) {
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    mPremiumFooter.setVisibility(View.VISIBLE);
                    mGoPremiumBody.setVisibility(View.GONE);
                    mPremiumButton.setVisibility(View.GONE);
                    setTextSafely(mPremiumButton, drawerWWW.getButton());
                    setTextSafely(mGoPremiumHeader, drawerWWW.getHeader());
                    updateFooterSize();
                }
            });
        }
    }

    private void updateFooterSize() {
        // Re-layout the navigation view once the footer has been measured
        final MeasuredRelativeLayout layout = (MeasuredRelativeLayout)mPremiumFooter;
        // One-shot callback: once the footer is measured, it pads the bottom of the navigation
        // view's first child by the footer's height, lays the navigation view out again, and then
        // clears itself.
        layout.mCallback = new MeasuredRelativeLayout.ViewMeasureListener() {
            @Override
            public void onViewMeasured() {
                View menu = mNavView.getChildAt(0);
                menu.setPadding(menu.getPaddingLeft(), menu.getPaddingTop(), menu.getPaddingRight(), layout.getMeasuredHeight());
                mNavView.invalidate();
                mNavView.requestLayout();
                layout.mCallback = null;
            }
        };
        // Passing UNSPECIFIED for both specs measures the footer at its natural size; that
        // measured height becomes the bottom padding.
        mPremiumFooter.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }

    /**
     * Returns true only on SUCCESS. A resolvable error shows the dialog, and a RuntimeException
     * from it is only logged. An unresolvable error finishes the activity. Both failures return
     * false, so onCreate skips GCM registration.
     */
    private boolean checkPlayServices() {
        final GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        final int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            if(googleAPI.isUserResolvableError(result)) {
                try {
                    googleAPI.getErrorDialog(this, result,
                            PLAY_SERVICES_RESOLUTION_REQUEST).show();
                } catch (RuntimeException e) {
                    Logg.d(TAG, "Unable to show error dialog for playServices. Device not supported", e);
                }
            } else {
                Logg.i(TAG, "This device is not supported.");
                finish();
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * The key is passed to ProfileActivity as the next_screen extra; the two drawer callers pass
     * the my-radios and favourites list keys.
     */
    private void openProfile(final String key) {
        Intent i = new Intent(TubaActivity.this, ProfileActivity.class);
        i.putExtra("next_screen", key);
        startActivity(i);
    }

}
