/*
 * Hosts the settings screen: the activity installs a toolbar with an up button, adds a nested
 * preference fragment on first creation, and while started reacts to changes of the sound quality,
 * player backend and push notification preferences. The fragment wires each preference row to an
 * action such as opening links, the store, email, clearing history or showing licenses, and keeps
 * the logout row enabled only while logged in. Logout runs through a confirmation whose result
 * onActivityResult handles before showing a snackbar. Licenses go on the fragment back stack,
 * which onBackPressed pops before leaving the activity.
 */
package fm.tuba.android.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.belmenix.common.n7uniplayer.MiniPlayerControler;
import com.belmenix.common.n7uniplayer.PlayerState;
import com.sromku.simple.fb.listeners.OnLogoutListener;

import fm.tuba.android.Prefs;
import fm.tuba.android.R;
import fm.tuba.android.RecentRadios;
import fm.tuba.android.Tuba;
import fm.tuba.android.analytics.AnalyticsUtils;
import fm.tuba.android.api.login.LoginManager;
import fm.tuba.android.gcm.GcmRegistrationIntentService;
import fm.tuba.android.player.TubaPlayerController;
import fm.tuba.android.ui.dialog.LogoutConfirmationDialogActivity;
import fm.tuba.android.util.Logg;
import fm.tuba.android.util.Utils;

import java.util.EnumSet;

public class SettingsActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener{

    private static final String TAG = "SettingsActivity";

    /**
     * Filled by ButterKnife.bind in onCreate through the generated binder; it is null until then,
     * so onCreate uses it only after binding.
     */
    Toolbar mToolbar;

    /**
     * True when the activity is being recreated from a saved state rather than started fresh.
     */
    private boolean mSaved;

    /**
     * The window's content view, used as the anchor for the snackbars shown after logout and after
     * a sound quality change.
     */
    View mRoot;

    //<editor-fold desc="Activity Lifecycle">
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Binding must follow setContentView, because the binder looks the toolbar up in the
        // inflated layout and fails if it is absent.
        ButterKnife.bind(this);

        mSaved = savedInstanceState != null;

        mRoot = findViewById(android.R.id.content);

        Prefs.getInstance();

        mToolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        // The toolbar becomes the action bar, so its up arrow arrives in onOptionsItemSelected as
        // android.R.id.home.
        setSupportActionBar(mToolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Adding only on a fresh start avoids stacking a second SettingsFragment on top of the one
        // the fragment manager restores after recreation.
        if (savedInstanceState == null) {
            // If we saved, this will be handled by fragment manager
            SettingsFragment fragment = new SettingsFragment();
            getFragmentManager().beginTransaction().replace(R.id.settings_container, fragment)
                    .commit();
        }
    }

    @Override
    protected void onStart() {
        // Registering here and unregistering in onStop keeps the listener active only while the
        // activity is started; preference changes made while stopped are not seen.
        super.onStart();
        // Listen for preference changes
        Prefs.getInstance().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Remove preference change listener
        Prefs.getInstance().unregisterOnSharedPreferenceChangeListener(this);
    }
    //</editor-fold>

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case android.R.id.home:
                // The up button behaves like back, so from the licenses page it returns to the
                // settings list instead of leaving.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        Logg.d(TAG, "onActivityResult " + requestCode + " " + resultCode);

        // Only request code 412 is handled; any other code is logged and ignored.
        switch(requestCode) {
            // Logout confirmation dialog
            case 412:
                // A cancelled confirmation leaves the login state untouched, and the null check on
                // mRoot only skips the snackbar while the logout itself still runs.
                if (resultCode == RESULT_OK) {
                    final Context context = Tuba.getAppContext();
                    LoginManager.getInstance(context).logout(context);
                    if (mRoot != null) {
                        Snackbar.make(mRoot, R.string.remote_logout, Snackbar.LENGTH_SHORT)
                                .show();
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The only back stack entries added here are for the licenses page, so back pops it and
        // reveals the settings list again; with an empty stack the activity finishes normally.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Preference screen inflated from the main preference XML; every row click is handled by
     * listeners set in onCreate, and the logout row also tracks login state through a listener
     * registered between attach and detach.
     */
    @SuppressWarnings("UnusedDeclaration")
    public static class SettingsFragment extends PreferenceFragment {

        /**
         * Name of the back stack entry used when showing the licenses page.
         */
        private static final String KEY_LICENSES = "licenses";

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Reports the screen view only on first creation, so recreation after a rotation does
            // not count it twice.
            if(savedInstanceState == null) {
                AnalyticsUtils.reportScreenView(getString(R.string.analytics_screen_settings));
            }
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        /**
         * Disables the logout row when a logout happens, for instance after the confirmation in
         * onActivityResult, so the screen reflects the new state while attached.
         */
        private final OnLogoutListener mLogoutListener = new OnLogoutListener() {
            @Override
            public void onLogout() {
                findPreference(getString(R.string.preference_logout)).setEnabled(false);
            }
        };

        @Override
        public void onAttach(Context activity) {
            super.onAttach(activity);
            // Registered on attach and removed in onDetach with the same listener instance, so
            // LoginManager stops notifying this fragment once it is detached.
            LoginManager.getInstance(activity).registerLogoutListener(mLogoutListener);

        }

        @Override
        public void onDetach() {
            super.onDetach();

            LoginManager.getInstance( Tuba.getAppContext() ).unregisterLogoutListener(mLogoutListener);
        }

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must run before the findPreference calls below, which look up rows defined in this
            // XML; a missing key would make those chained calls fail.
            addPreferencesFromResource(R.xml.preference_main);

            // Captured once for the rate-app fallback and the initial logout state.
            final Activity activity = getActivity();

            findPreference(getString(R.string.preference_privacy_key))
                    .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            Utils.launchCustomTab( getActivity(),
                                                   getString(R.string.privacy_policy_url) );
                            return true;
                        }
                    });

            findPreference(getString(R.string.preference_rate_app_key))
                    .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {

                            final Uri uri = Uri.parse("market://details?id=" + Tuba.getAppContext().getPackageName());
                            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            // These flags keep the store page out of this app's history and open
                            // it as a separate document task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Utils.launchCustomTab( activity,
                                         "http://play.google.com/store/apps/details?id=" + Tuba.getAppContext().getPackageName() );
                            }
                            return true;
                        }
                    });

            findPreference(getString(R.string.preference_support_key))
                    .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            // SENDTO with a mailto URI limits handlers to email apps, and the
                            // chooser lets the user pick one under the given title.
                            final Intent intent = new Intent(Intent.ACTION_SENDTO);
                            final String supportEmail = Tuba.getAppContext().getString(R.string.tubafm_support_email);
                            intent.setData(Uri.parse("mailto:" + supportEmail));
                            intent.putExtra(Intent.EXTRA_EMAIL, supportEmail);

                            final String title = Tuba.getAppContext().getString(R.string.tubafm_support_email_chooser_title);

                            final Intent chooser = Intent.createChooser(intent, title);
                            startActivity(chooser);
                            return true;
                        }
                    });

            findPreference(getString(R.string.preference_other_apps_key))
                    .setOnPreferenceClickListener( new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            Utils.launchCustomTab( getActivity(),
                                                   getString(R.string.tubafm_other_apps_url) );
                            return true;
                        }
                    });

            // Disable the logout button if we're not logged in
            final Preference logout = findPreference(getString(R.string.preference_logout));
            // Initial state only; later logouts disable it through mLogoutListener, and nothing in
            // this fragment re-enables it.
            logout.setEnabled( LoginManager.getInstance( activity.getApplicationContext() ).loggedIn() );
            logout.setOnPreferenceClickListener( new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Activity activity = getActivity();
                    // The click can arrive after the fragment is detached, when getActivity
                    // returns null, and then nothing happens; the logout itself waits for the
                    // confirmation handled in the activity's onActivityResult.
                    if(activity != null) {
                        LogoutConfirmationDialogActivity.startDialogForResult(activity);
                    }
                    return true;
                }
            });

            final Preference clearHistory = findPreference( getString(R.string.preference_clear_history) );
            // Enabled only when the recent list holds more than one item, e.g. a size of 1 or 0
            // leaves the row disabled.
            clearHistory.setEnabled(RecentRadios.getInstance().size() > 1);
            clearHistory.setOnPreferenceClickListener( new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    RecentRadios.getInstance().clearRecentItems();

                    // Recomputed after clearing so the row disables itself once the list no longer
                    // holds more than one item.
                    clearHistory.setEnabled(RecentRadios.getInstance().size() > 1);
                    return true;
                }
            });

            findPreference( getString(R.string.preference_licenses) ).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    LicensesFragment fragment = new LicensesFragment();
                    // Replace plus addToBackStack lets back, through onBackPressed, pop to this
                    // settings list; the settings view is rebuilt then, so onViewCreated runs
                    // again.
                    getFragmentManager().beginTransaction()
                            .replace( R.id.settings_container, fragment )
                            .addToBackStack( KEY_LICENSES )
                            .commit();

                    return true;
                }
            });
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            // Runs on every view creation, including when returning from the licenses page, so the
            // settings title is restored each time.
            final Activity activity = getActivity();
            if(activity != null) {
                activity.setTitle( getString(R.string.settings) );

                String versionNumber;
                try {
                    versionNumber = activity.getPackageManager()
                            .getPackageInfo( activity.getPackageName(), 0 ).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    // An unresolvable package leaves an empty version summary instead of failing.
                    versionNumber = "";
                }

                findPreference( getString(R.string.preference_appversion_key) )
                        .setSummary( versionNumber );
            }
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Logg.d(TAG, "Preference changed: " + key);

        // The quality note is shown only while playing or paused; when stopped nothing is
        // displayed.
        if ( getString(R.string.preference_hq_key).equals(key) &&
                EnumSet.of( PlayerState.PLAYING, PlayerState.PAUSED ).contains( TubaPlayerController.getInstance().getState() ) ) {
            // Sound quality was changed while radio was playing
            Snackbar.make(mRoot, R.string.similar_artists_toggle_message, Snackbar.LENGTH_LONG)
                    .show();

        } else if( getString(R.string.preference_legacy_player_key).equals(key)) {

            final boolean enableLegacyPlayer = sharedPreferences.getBoolean( key, false );
            // Playback is stopped before the service implementation is swapped. A checked legacy
            // option selects MEDIA_PLAYER; unchecked, or a missing value defaulting to false,
            // selects EXO_PLAYER.
            TubaPlayerController.getInstance().stop();
            MiniPlayerControler.getInstance().setServiceImplementation( this.getApplicationContext(), enableLegacyPlayer ?
                    MiniPlayerControler.PlayerServiceImplementation.MEDIA_PLAYER :
                    MiniPlayerControler.PlayerServiceImplementation.EXO_PLAYER );
        } else if (getString(R.string.preference_push_key).equals(key)) {
            // A missing value counts as enabled, so registration is refreshed.
            final boolean enableNotifications = sharedPreferences.getBoolean(key, Boolean.TRUE);
            if(enableNotifications) {
                // Updates registration state
                startService(new Intent(this, GcmRegistrationIntentService.class));
            } else {
                // Unregisters
                GcmRegistrationIntentService.unregister(this);
            }
        }

    }
}
