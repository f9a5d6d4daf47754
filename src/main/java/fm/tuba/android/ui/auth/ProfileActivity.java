/*
 * Hosts the signed-in user's screens in container_profile: creating or editing a user radio, the
 * user's own radio list, or the favourites list, chosen by the EXTRA_NEXT_SCREEN string. If nobody
 * is logged in, it first starts LoginActivity and opens the screen only if the user comes back
 * logged in with RESULT_OK. A logout listener that finishes the activity is registered while it is
 * in the foreground and removed in onPause. Back handling asks, through a warning dialog, before
 * leaving a radio creation screen with unsaved changes, and it skips over consecutive
 * USER_RADIO_CREATION_SINGLETON back-stack entries in one step.
 */
package fm.tuba.android.ui.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sromku.simple.fb.listeners.OnLogoutListener;

import fm.tuba.android.R;
import fm.tuba.android.Tuba;
import fm.tuba.android.api.login.LoginManager;
import fm.tuba.android.js2p.BaseEntity;
import fm.tuba.android.js2p.StationRadio;
import fm.tuba.android.js2p.UserRadio;
import fm.tuba.android.player.TubaPlayerController;
import fm.tuba.android.ui.FragmentTypes;
import fm.tuba.android.ui.ToolbarActivity;
import fm.tuba.android.ui.auth.favourites.FavouriteRecyclerFragment;
import fm.tuba.android.ui.auth.userradio.MyRadioRecyclerFragment;
import fm.tuba.android.ui.auth.userradio.edit.UserRadioCreationFragment;
import fm.tuba.android.ui.dialog.StationChangedWarningDialogActivity;
import fm.tuba.android.ui.lists.RadioStationSelected;
import fm.tuba.android.util.Logg;

public class ProfileActivity extends AppCompatActivity implements ToolbarActivity, RadioCreationCallback{

    /**
     * Its value selects the screen and is compared with the EXTRA_* constants below.
     * EXTRA_USER_RADIO_TO_EDIT is also the key of the UserRadio that is to be edited.
     */
    public static final String EXTRA_NEXT_SCREEN = "next_screen";
    public static final String EXTRA_USER_RADIO_TO_EDIT = "fm.tuba.android.EXTRA_USER_RADIO_TO_EDIT";
    public static final String EXTRA_CREATE_USER_RADIO = "fm.tuba.android.EXTRA_CREATE_USER_RADIO";
    public static final String EXTRA_MY_RADIOS = "fm.tuba.android.EXTRA_MY_RADIO_LIST";
    public static final String EXTRA_FAVOURITES = "fm.tuba.android.EXTRA_FAVOURITE_LIST";

    private static final String TAG = "n7.ProfileActivity";

    private LoginManager mLoginManager;
    /**
     * Finishes the activity on logout. It is registered in onCreate when already logged in, in
     * onResume and in onActivityResult, and unregistered in onPause.
     */
    private OnLogoutListener onLogoutListener;
    /**
     * Request code for the unsaved-changes warning dialog; LOGIN_USER is the request code for
     * LoginActivity.
     */
    private static final int REQUEST_STATION_CHANGE = 1;
    private static final int LOGIN_USER = 0x30;
    /**
     * True only during the onBackPressed call made after the user confirms the warning, so that
     * call pops the screen instead of asking again.
     */
    private boolean ignoreWarning = false;
    /**
     * Set while LoginActivity is open so that onResume, which runs with nobody logged in, does not
     * finish this activity before the login result arrives.
     */
    private boolean loginPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        mLoginManager = Tuba.getInstance().getLoginManager();
        onLogoutListener = new OnLogoutListener() {
            @Override
            public void onLogout() {
                finish();
            }
        };
        // When login is needed, the screen is not opened yet. openNextScreen runs later from
        // onActivityResult, without the saved state.
        if(!Tuba.getInstance().getLoginManager().loggedIn()) {
            Intent i = new Intent(this, LoginActivity.class);
            loginPending = true;
            startActivityForResult(i, LOGIN_USER);
        } else {
            // The saved state is passed on so that fragments restored by the framework are not
            // replaced again.
            openNextScreen(getIntent(), savedInstanceState);
            mLoginManager.registerLogoutListener(onLogoutListener);
        }
    }

    /**
     * Clears the whole back stack and then shows the user's radio list in place of the edit
     * screen.
     */
    @Override
    public void onRadioEdited(long radioId) {
        Logg.d(TAG, "Popp");
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        MyRadioRecyclerFragment myRadioRecyclerFragment = new MyRadioRecyclerFragment();
        myRadioRecyclerFragment.setRadioStationSelectedListener(createRadioStationListener());
        getSupportFragmentManager().beginTransaction().replace(R.id.container_profile, myRadioRecyclerFragment, FragmentTypes.MY_RADIOS.getTag()).commit();
    }

    /**
     * Called by fragments that create their own toolbar. Navigation clicks go through
     * onBackPressed, so the unsaved-changes and back-stack rules below still apply.
     */
    @Override
    public void toolbarCreated(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } else {
            Logg.e(TAG, "Action bar was null");
        }
    }

    @Override
    public void searchbarCreated(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle("");
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Registered again first because onPause removed the listener while the other activity was
        // in front.
        mLoginManager.registerLogoutListener(onLogoutListener);
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_STATION_CHANGE){
            if(resultCode == RESULT_OK) {
                // The user confirmed leaving the screen, so the check is switched off for exactly
                // one back press and then switched on again.
                ignoreWarning = true;
                onBackPressed();
                ignoreWarning = false;
            }
        }
        else if(requestCode == LOGIN_USER) {
            loginPending = false;
            // Logged in with RESULT_OK opens the requested screen with fresh fragments. Logged in
            // without OK just finishes. Not logged in removes the listener that was just
            // registered and then finishes.
            if (mLoginManager.loggedIn()) {
                if(resultCode == RESULT_OK) {
                    openNextScreen(getIntent(), null);
                }
                else{
                    finish();
                }
            } else {
                mLoginManager.unregisterLogoutListener(onLogoutListener);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Worked example: the back stack is [A, S, S], with S the singleton tag and the top entry
        // at index 2. The loop scans index 1 (S), then index 0 (A), and takes A's id. The
        // inclusive pop then removes A and both S entries in one press.
        FragmentManager fm = getSupportFragmentManager();
        int backStackCount = fm.getBackStackEntryCount();
        if(backStackCount > 0) {
            FragmentManager.BackStackEntry backStackEntry = fm.getBackStackEntryAt(
                    backStackCount - 1);
            int id = backStackEntry.getId();
            // The creation fragment is found by its tag, not by the top back-stack entry. The
            // warning is shown only when that fragment is visible and has pending changes; the
            // early return leaves the stack untouched until the dialog's result arrives.
            Fragment currentFragment = fm.findFragmentByTag(FragmentTypes.USER_RADIO_CREATION.getTag());
            if(currentFragment != null && currentFragment.isVisible() && currentFragment instanceof UserRadioCreationFragment) {
                UserRadioCreationFragment radioCreationFragment = (UserRadioCreationFragment) currentFragment;
                if (!ignoreWarning && radioCreationFragment.changesPending()) {
                    Intent intent = new Intent(this, StationChangedWarningDialogActivity.class);
                    startActivityForResult(intent, REQUEST_STATION_CHANGE);
                    return;
                }
            }
            if(backStackEntry.getName().equals(FragmentTypes.USER_RADIO_CREATION_SINGLETON.getTag())) {
                if (backStackCount > 1) {
                    for (int i = backStackCount - 2; i >= 0; i--) {
                        FragmentManager.BackStackEntry backStackEntry2 = fm.getBackStackEntryAt(i);
                        // If every entry below the top one is also S, id keeps the top entry's id
                        // and only the top entry is popped. For [S, S], that is one entry.
                        if(!backStackEntry2.getName().equals(FragmentTypes.USER_RADIO_CREATION_SINGLETON.getTag())) {
                            id = backStackEntry2.getId();
                            break;
                        }
                    }
                    fm.popBackStack(id, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                }
                else {
                    // A lone singleton entry closes the whole activity instead of leaving an empty
                    // container.
                    finish();
                }
            }
            else {
                // For any other top entry, only that entry is popped.
                fm.popBackStack(id, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
        else {
            // With an empty back stack, the same unsaved-changes check applies; otherwise the
            // default back action finishes the activity.
            Fragment currentFragment = fm.findFragmentByTag(FragmentTypes.USER_RADIO_CREATION.getTag());
            if(currentFragment != null && currentFragment.isVisible() && currentFragment instanceof UserRadioCreationFragment) {
                UserRadioCreationFragment radioCreationFragment = (UserRadioCreationFragment) currentFragment;
                if (!ignoreWarning && radioCreationFragment.changesPending()) {
                    Intent intent = new Intent(this, StationChangedWarningDialogActivity.class);
                    startActivityForResult(intent, REQUEST_STATION_CHANGE);
                }
                else {
                    super.onBackPressed();
                }
            }
            else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes the listener while another activity is in front; onResume or onActivityResult
        // adds it back.
        mLoginManager.unregisterLogoutListener(onLogoutListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the user logged out while this activity was paused, no logout callback reached it, so
        // it finishes here unless a login is still pending.
        if (mLoginManager.loggedIn()) {
            mLoginManager.registerLogoutListener(onLogoutListener);
        } else if (!loginPending) {
            mLoginManager.unregisterLogoutListener(onLogoutListener);
            finish();
        }
    }

    private RadioStationSelected createRadioStationListener() {
        // The pressed radio or station is passed straight to the shared player controller to be
        // played.
        return new RadioStationSelected() {
            @Override
            public void onRadioStationPressed(BaseEntity radioStation) {
                if (radioStation instanceof StationRadio) {
                    TubaPlayerController.getInstance().play(radioStation);
                } else {
                    TubaPlayerController.getInstance().play(radioStation);
                }
            }
        };
    }

    private void openNextScreen(Intent intent, Bundle savedInstanceState) {
        String nextScreen = intent.getStringExtra(EXTRA_NEXT_SCREEN);
        Logg.d(TAG, "Open next screen " + nextScreen);
        Fragment fragment;
        // The three fragment choices run only on a fresh start. After recreation, the framework
        // has already restored them.
        if(savedInstanceState == null) {
            if (EXTRA_USER_RADIO_TO_EDIT.equals(nextScreen)) {
                UserRadio radioToEdit = (UserRadio) intent.getSerializableExtra(EXTRA_USER_RADIO_TO_EDIT);
                fragment = UserRadioCreationFragment.newInstance(radioToEdit);
                getSupportFragmentManager().beginTransaction().replace(R.id.container_profile, fragment, FragmentTypes.USER_RADIO_CREATION.getTag()).commit();
            } else if (EXTRA_CREATE_USER_RADIO.equals(nextScreen)) {
                fragment = new UserRadioCreationFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.container_profile, fragment, FragmentTypes.USER_RADIO_CREATION.getTag()).commit();
            } else if (EXTRA_MY_RADIOS.equals(nextScreen)) {
                MyRadioRecyclerFragment myRadioRecyclerFragment = new MyRadioRecyclerFragment();
                myRadioRecyclerFragment.setRadioStationSelectedListener(createRadioStationListener());
                getSupportFragmentManager().beginTransaction().replace(R.id.container_profile, myRadioRecyclerFragment, FragmentTypes.MY_RADIOS.getTag()).commit();
            }
        }
        // The favourites list sits outside the saved-state check, so on recreation it is replaced
        // with a new fragment that carries a new listener. An unknown or missing screen value adds
        // no fragment at all.
        if (EXTRA_FAVOURITES.equals(nextScreen)) {
            FavouriteRecyclerFragment favouriteRecyclerFragment = new FavouriteRecyclerFragment();
            favouriteRecyclerFragment.setRadioStationSelectedListener(createRadioStationListener());
            getSupportFragmentManager().beginTransaction().replace(R.id.container_profile, favouriteRecyclerFragment, FragmentTypes.FAVOURTES_LIST.getTag()).commit();
        }
    }


}
