/*
 * Shows the signed-in user's profile: the display name, an avatar, and buttons that open
 * favourites, the user's radios, radio creation or the premium screen, or log out. The avatar is a
 * bitmap restored from saved state if there is one, otherwise it is loaded from the login
 * manager's avatar URL. Tapping the avatar's container opens a picker activity. A returned bitmap
 * is shown at once and uploaded with EditAvatar, and a successful upload leads updateAccount to
 * send the new image with EditAccountData and then run auto-login. onCreate must run first, since
 * it sets the caller that both requests use.
 */
package fm.tuba.android.ui.auth;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import fm.tuba.android.PickerDialogActivity;
import fm.tuba.android.R;
import fm.tuba.android.Tuba;
import fm.tuba.android.analytics.AnalyticsUtils;
import fm.tuba.android.api.login.LoginManager;
import fm.tuba.android.api.request.ApiCaller;
import fm.tuba.android.api.request.auth.account.EditAccountData;
import fm.tuba.android.api.request.auth.account.EditAvatar;
import fm.tuba.android.api.result.OnApiResultListener;
import fm.tuba.android.js2p.AvatarUploaded;
import fm.tuba.android.js2p.BooleanWrapper;
import fm.tuba.android.js2p.ErrorHolder;
import fm.tuba.android.ui.FragmentTypes;
import fm.tuba.android.ui.PremiumActivity;
import fm.tuba.android.ui.ToolbarActivity;
import fm.tuba.android.ui.auth.favourites.FavouriteRecyclerFragment;
import fm.tuba.android.ui.auth.userradio.MyRadioRecyclerFragment;
import fm.tuba.android.ui.auth.userradio.edit.UserRadioCreationFragment;
import fm.tuba.android.ui.lists.RadioStationSelected;
import fm.tuba.android.ui.lists.adapter.RadioStationListenerHolder;
import fm.tuba.android.util.Logg;
import fm.tuba.android.util.UIUtils;

public class ProfileFragment extends Fragment implements RadioStationListenerHolder {
    private static final String TAG = "n7.ProfileFragment";
    /**
     * Request code sent with the picker intent; onActivityResult reads only the returned intent's
     * "data" extra and does not compare this code or the result code.
     */
    private static final int PICK_PHOTO = 42;
    /**
     * Bundle key for the avatar bitmap, written in onSaveInstanceState and read back in onCreate.
     */
    private static final String ARG_AVA = "ava";

    /**
     * Set through setRadioStationSelectedListener and handed to the favourites and my-radios
     * fragments when their buttons are clicked; it stays null if never set.
     */
    private RadioStationSelected mRadioListener;
    /**
     * Holds only a bitmap the user picked or one restored from saved state, never the one Glide
     * loads. When non-null, onCreateView shows it instead of loading from the network.
     */
    private Bitmap mAvatarBmp;

    // Bound by ProfileFragment$$ViewBinder
    protected TextView mFavourites;
    protected TextView mMyRadios;
    protected ImageView mAvatar;
    protected TextView mCreateRadio;
    protected TextView mLogout;
    protected TextView mSubscribe;
    protected Toolbar mToolbar;
    protected TextView mName;
    protected ViewGroup mHeader;

    /**
     * Taken from the application in onCreate; used for the avatar upload and the account edit that
     * follows it.
     */
    private ApiCaller caller;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Uses mAvatar to reach the root view, so it depends on onCreateView having bound the
        // views.
        mAvatar.getRootView().requestLayout();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker can return no intent, no extras or no "data" bitmap; in each case
        // nothing is changed and nothing is uploaded.
        if (data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                Bitmap selectedImageBitmap = extras.getParcelable("data");
                if (selectedImageBitmap != null) {
                    // Stored before the upload starts, so the picked image survives a state save
                    // even if the upload later fails.
                    mAvatarBmp = selectedImageBitmap;
                    UIUtils.setAvatar(mAvatar, selectedImageBitmap);
                    EditAvatar call = new EditAvatar(selectedImageBitmap);
                    caller.call(call, new OnApiResultListener<AvatarUploaded>() {
                        @Override
                        public void onResponse(AvatarUploaded result) {
                            Logg.d(TAG, "onResponse " + result.isResult() + " " + result.getTempPath());
                            // Only an upload whose result flag is true goes on to the account
                            // edit; a false result is only logged.
                            if (result.isResult()) {
                                updateAccount(result);
                            }
                        }

                        @Override
                        public void onError(ErrorHolder result) {
                            Logg.d(TAG, "onError " + result.getError().getMessage());
                        }

                        @Override
                        public void onException(Exception e) {
                            e.printStackTrace();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        caller = Tuba.getInstance().getApiCaller();

        if (savedInstanceState != null) {
            // onCreateView runs after this, so a restored bitmap is displayed there without a
            // network load.
            mAvatarBmp = savedInstanceState.getParcelable(ARG_AVA);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logg.d(TAG, "onCreateView()");
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // Fills the view fields through the generated binder; every field used below depends on
        // this call.
        ButterKnife.bind(this, view);

        if (mAvatarBmp != null) {
            UIUtils.setAvatar(mAvatar, mAvatarBmp);
        } else {
            // The Glide target overrides setResource to pass the loaded bitmap through
            // UIUtils.setAvatar, the same path a picked bitmap takes.
            Glide.with(getContext())
                    .load(Tuba.getInstance().getLoginManager().getAvatarUrl())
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

        mName.setText(Tuba.getInstance().getLoginManager().getUserDisplayName());

        mFavourites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavouriteRecyclerFragment recyclerFragment = new FavouriteRecyclerFragment();
                recyclerFragment.setRadioStationSelectedListener(mRadioListener);
                // Adding the replacement to the back stack under the profile tag lets Back pop it
                // and show the profile again.
                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container_profile, recyclerFragment)
                        .addToBackStack(FragmentTypes.PROFILE.getTag())
                        .commit();
            }
        });

        mMyRadios.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyRadioRecyclerFragment fragment = new MyRadioRecyclerFragment();
                fragment.setRadioStationSelectedListener(mRadioListener);
                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container_profile, fragment, FragmentTypes.MY_RADIOS.getTag())
                        .addToBackStack(FragmentTypes.PROFILE.getTag()).commit();
            }
        });

        mCreateRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().beginTransaction()
                        .replace(R.id.container_profile, new UserRadioCreationFragment(), FragmentTypes.USER_RADIO_CREATION.getTag())
                        .addToBackStack(FragmentTypes.PROFILE.getTag())
                        .commit();
            }
        });

        mLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation first; the cancel button has no listener, so cancelling
                // only closes the dialog.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(ProfileFragment.this.getContext(), R.style.AlertDialogStyle);
                alertDialog.setMessage("Czy na pewno chcesz się wylogować?");
                alertDialog.setNegativeButton(android.R.string.cancel, null);
                alertDialog.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Logg.d(TAG, "Logging out");
                        // Logout runs on the application's executor, off the UI thread, and the
                        // activity below is finished right away without waiting for it.
                        Tuba.getInstance().getExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                Tuba.getInstance().getLoginManager().logout(getContext());
                            }
                        });

                        Activity activity = ProfileFragment.this.getActivity();
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                });
                alertDialog.show();
            }
        });

        mSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = ProfileFragment.this.getActivity();
                // getActivity is null when the fragment is detached, and the click is then
                // ignored.
                if(activity != null)
                    startActivity(new Intent(activity, PremiumActivity.class));
            }
        });

        ((View)mAvatar.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                if (activity != null) {
                    // The picker's answer comes back through onActivityResult above.
                    Intent intent = new Intent(activity, PickerDialogActivity.class);
                    startActivityForResult(intent, PICK_PHOTO);
                }
            }
        });

        Activity activity = getActivity();
        // Only a ToolbarActivity host is handed the toolbar, with its title cleared first; any
        // other host leaves it as inflated.
        if (activity instanceof ToolbarActivity) {
            mToolbar.setTitle(R.string.emptystring);
            ((ToolbarActivity) activity).toolbarCreated(mToolbar);
        }

        // setElevation takes pixels, so 1000 px lifts the header above sibling views with lower
        // elevation.
        ViewCompat.setElevation(mHeader, 1000);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null bundle means first creation, so recreating the fragment after a state save does
        // not report the screen again.
        if (savedInstanceState == null) {
            AnalyticsUtils.reportScreenView(getContext().getString(R.string.analytics_screen_profile));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the bitmap even when it is null; onCreate then restores null and onCreateView
        // falls back to the Glide load.
        outState.putParcelable(ARG_AVA, mAvatarBmp);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setRadioStationSelectedListener(RadioStationSelected listener) {
        mRadioListener = listener;
    }

    /**
     * Sends the userImg value from the upload result as the account's new image. On any response
     * it re-runs auto-login, which the code relies on to refresh the stored account.
     */
    private void updateAccount(AvatarUploaded result) {
        EditAccountData call = new EditAccountData();
        call.withUserImg(result.getUserImg());
        caller.call(call, new OnApiResultListener<BooleanWrapper>() {
            @Override
            public void onResponse(BooleanWrapper result) {
                // The result flag is only logged; auto-login below runs whether it is true or
                // false.
                Logg.d(TAG, "onResponse " + result.isResult());
                Activity activity = getActivity();
                // Skipped when the fragment has been detached before the response arrives.
                if (activity != null) {
                    LoginManager.getInstance(activity.getApplicationContext()).autoLoginIfPossible(activity, null);
                }
            }

            @Override
            public void onError(ErrorHolder result) {
                Logg.d(TAG, "onError " + result.getError().getMessage());
            }

            @Override
            public void onException(Exception e) {
                e.printStackTrace();
            }
        });
    }
}
