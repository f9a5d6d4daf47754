/*
 * Drives one screen for both creating a user radio and editing an existing one; the mode is chosen
 * by whether a UserRadio arrives in the arguments or the saved state. Unless it is restoring,
 * onCreate fetches preferred artists, non-preferred artists and non-preferred songs over the API.
 * Each result is posted to the main thread and goes into AddMusicAdapter, or into the backing
 * lists that setupAdapter later hands to it if the adapter does not exist yet. Name, description,
 * lists and cover are mirrored into mUpdateRequest.mRadioData, which onSaveInstanceState writes
 * and onCreate restores. The create button validates, calls mUpdateRequest.execute and then tells
 * the host activity through RadioCreationCallback. Deleting and picking a cover go through
 * separate activities whose results return in onActivityResult.
 */
package fm.tuba.android.ui.auth.userradio.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import fm.tuba.android.PickerDialogActivity;
import fm.tuba.android.R;
import fm.tuba.android.Tuba;
import fm.tuba.android.analytics.AnalyticsUtils;
import fm.tuba.android.api.request.ApiCaller;
import fm.tuba.android.api.request.GetInfo;
import fm.tuba.android.api.request.auth.myradios.UserRadioGetNonPrefArtists;
import fm.tuba.android.api.request.auth.myradios.UserRadioGetNonPrefSongs;
import fm.tuba.android.api.request.auth.myradios.UserRadioGetPreferredArtists;
import fm.tuba.android.api.request.auth.myradios.UserRadioRemove;
import fm.tuba.android.api.result.OnApiResultListener;
import fm.tuba.android.js2p.ArtistBase;
import fm.tuba.android.js2p.BooleanWrapper;
import fm.tuba.android.js2p.CoverUploaded;
import fm.tuba.android.js2p.ErrorHolder;
import fm.tuba.android.js2p.SongBase;
import fm.tuba.android.js2p.StationInfo;
import fm.tuba.android.js2p.UserRadio;
import fm.tuba.android.js2p.UserRadioNonPrefSongs;
import fm.tuba.android.js2p.UserRadioPreferredArtists;
import fm.tuba.android.player.StationType;
import fm.tuba.android.ui.FragmentTypes;
import fm.tuba.android.ui.auth.RadioCreationCallback;
import fm.tuba.android.ui.auth.userradio.edit.lists.UserRadioAddMusicFragment;
import fm.tuba.android.ui.auth.userradio.edit.lists.UserRadioExcludedMusicFragment;
import fm.tuba.android.ui.dialog.StationDeleteConfirmationDialog;
import fm.tuba.android.util.ApiUtils;
import fm.tuba.android.util.Logg;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The host activity must implement RadioCreationCallback, and its layout must contain
 * R.id.container_profile, because child screens replace that container.
 */
public class UserRadioCreationFragment extends Fragment {

    /**
     * Same key in the arguments built by newInstance and in the saved state, so onCreate reads
     * either bundle with one lookup.
     */
    public static final String ARG_USER_RADIO = "user_radio";
    private static final String TAG = "n7.RadioCreationFragment";

    /**
     * Request codes that let onActivityResult tell a returning photo picker apart from a returning
     * delete confirmation.
     */
    private static final int PICK_PHOTO = 42;
    private static final int DELETE_STATION = 43;
    /**
     * Included artists as first loaded or restored; finish diffs the final list against this to
     * report which artists were added and removed.
     */
    private final List<ArtistBase> mOriginalIncludedList = new ArrayList<>();
    /**
     * Backing lists given to AddMusicAdapter when it is built. Results that arrive before
     * setupAdapter land here; later ones go through the adapter's add methods.
     */
    private final List<ArtistBase> mIncludedList = new ArrayList<>();
    private final List<ArtistBase> mExcludedList = new ArrayList<>();
    private final List<SongBase> mExcludedSongsList = new ArrayList<>();
    /**
     * API results are posted through this handler before they touch the adapter or any view.
     */
    private final Handler mMainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * Built in onCreateView by setupAdapter and null before that, which is why the add helpers
     * fall back to the backing lists.
     */
    private AddMusicAdapter mArtistsAdapter;
    /**
     * View fields filled by the ButterKnife binder's bind and cleared by its unbind; they are null
     * outside the view's lifetime.
     */
    protected Button mCreateButton;
    protected View mInactiveCreateButton;
    protected ImageView mImageView;
    protected EditText mStationNameEdit;
    protected EditText mStationDescriptionEdit;
    protected RecyclerView mArtistsRecycler;
    protected LinearLayout mDetailsContainer;
    protected View mBack;
    protected TextInputLayout mDescriptionInputLayout;
    protected TextInputLayout mNameInputLayout;
    protected View mDelete;
    protected NestedScrollView mNestedScrollView;
    /**
     * Radio being edited; null means creation mode.
     */
    private UserRadio mUserRadio;
    private ApiCaller mApiCaller;
    /**
     * Parsed from mUserRadio in edit mode. It stays 0 in creation mode and is still passed to the
     * list fetches and to execute.
     */
    private long mRadioId;
    private OnListChangedListener mArtistChangedListener;
    /**
     * Set only when mUserRadio is present. It decides the button text, the delete button's
     * visibility and whether the adapter gets exclusion lists.
     */
    private boolean mIsEdition;
    /**
     * Result of the latest finished cover upload. Its temp path is what the image view shows after
     * a restore, and its radio image value becomes the radio data's image URL.
     */
    private CoverUploaded mCoverUploaded;
    /**
     * Either a RadioUpdateRequest or a RadioCreationRequest. Its mRadioData holds every edit and
     * is the single object written to the saved state.
     */
    private RadioUpdateRequest mUpdateRequest;
    /**
     * String resource reported as the final analytics action by finish, either edit_radio or
     * analytics_action_create_radio.
     */
    private int mAnalyticsActionResId;
    /**
     * Bitmap restored from saved state. onCreateView either recycles it in favour of a finished
     * upload or sends it to be uploaded again.
     */
    private Bitmap tmpCover;
    /**
     * Becomes true once any photo passes through uploadPhotoAndSet; only then does
     * onSaveInstanceState store the shown bitmap.
     */
    private boolean mCoverSet = false;


    /**
     * Asks the whole view tree to lay out again after a configuration change that did not recreate
     * the fragment. This dereferences mBack, so it needs the view to be bound.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mBack.getRootView().requestLayout();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The picker returns its photo as a Bitmap extra named data; a missing intent, extras
        // bundle or bitmap leaves the cover unchanged. set is true, so a new pick always uploads
        // even when an earlier cover was already uploaded.
        if (requestCode == PICK_PHOTO) {
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {

                    Bitmap photo = extras.getParcelable("data");
                    if (photo != null) {
                        uploadPhotoAndSet(photo, true);
                    }
                }
            }
        } else if (requestCode == DELETE_STATION) {
            Logg.d(TAG, "Delete dialog result " + resultCode);
            // Only a confirmed dialog deletes. The id comes from mUserRadio, and the delete button
            // is only made visible in edit mode.
            if (resultCode == Activity.RESULT_OK) {
                long radioId = Long.valueOf(mUserRadio.getRadioId());
                mApiCaller.call(new UserRadioRemove(radioId), new OnApiResultListener<BooleanWrapper>() {
                    @Override
                    public void onResponse(BooleanWrapper result) {
                        Logg.d(TAG, "Radio deleted");
                        // Navigation back to the list goes through runOnUiThread. If the fragment
                        // has already left its activity, the deletion is reported to analytics but
                        // nothing is shown.
                        Activity activity = getActivity();
                        AnalyticsUtils.reportEvent(R.string.analytics_category_user_radio, R.string.analytics_action_delete_radio);
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showRadioList(radioId);
                                }
                            });
                        }
                    }

                    // Delete failures are only logged, so the screen stays open.
                    @Override
                    public void onError(ErrorHolder error) {
                        Logg.d(TAG, "Radio delete error " + error.getError().getMessage());
                    }

                    @Override
                    public void onException(Exception exception) {
                        Logg.d(TAG, "Radio delete onException " + exception.getMessage());
                        exception.printStackTrace();
                    }
                });
            }
        }
    }

    /**
     * Removes any listener left on an adapter from an earlier view, so a re-attached fragment
     * stays unregistered until onViewCreated adds the listener again.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (mArtistsAdapter != null) {
            mArtistsAdapter.removeOnListChangedListener(mArtistChangedListener);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state is preferred over the arguments; onSaveInstanceState stores the same
        // UserRadio under ARG_USER_RADIO, so edit mode survives recreation.
        Bundle args;

        // The ApiCaller comes from the application singleton and must be set before populateLists
        // below uses it.
        mApiCaller = Tuba.getInstance().getApiCaller();
        if (savedInstanceState != null) {
            args = savedInstanceState;
        } else {
            args = getArguments();
        }
        if (args != null) {
            mUserRadio = (UserRadio) args.getSerializable(ARG_USER_RADIO);
        }

        if (mUserRadio != null) {
            Logg.d(TAG, "Edycja radia " + mRadioId + " o artyscie: " + mUserRadio);

            mIsEdition = true;
            mRadioId = Long.valueOf(mUserRadio.getRadioId());
            // If the artist id does not parse, the user sees a generic error toast and the update
            // request is built with -1 instead.
            long artistId = -1;
            try {
                artistId = Long.valueOf(mUserRadio.getArtistId());
            } catch (NumberFormatException e) {
                Toast.makeText(Tuba.getAppContext(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
                Logg.wtf(TAG, "Radio returned null radioId: " + mUserRadio.getRadioName() + " " + mRadioId, e);
            }
            // The remote name and description are the server's values; setEditTexts falls back to
            // them while no local text exists.
            mUpdateRequest = new RadioUpdateRequest(Tuba.getAppContext(), artistId);
            mUpdateRequest.mRadioData.setRemoteRadioName(mUserRadio.getRadioName());
            mUpdateRequest.mRadioData.setRemoteRadioDescription(mUserRadio.getRadioDescription());
            mAnalyticsActionResId = R.string.edit_radio;
        } else {
            Logg.d(TAG, "No user radio saved");
            mUpdateRequest = new RadioCreationRequest(Tuba.getAppContext());
            mAnalyticsActionResId = R.string.analytics_action_create_radio;
        }

        // On restore, the saved radio data replaces the fresh one wholesale, lists included, and
        // no list is fetched again. A finished cover upload then overrides whatever image URL that
        // data held.
        if (savedInstanceState != null) {
            Logg.d(TAG, "Restoring from instance state");
            tmpCover = savedInstanceState.getParcelable(Keys.STATION_COVER);
            mCoverUploaded = (CoverUploaded) savedInstanceState.getSerializable(Keys.STATION_COVER_UPLOADED);

            RadioData radioData = (RadioData) savedInstanceState.getSerializable(Keys.RADIO_DATA);
            if (radioData != null) {
                Logg.d(TAG, "Restoring radio data");
                mUpdateRequest.mRadioData = radioData;
            }
            if (mCoverUploaded != null) {
                Logg.d(TAG, "Restoring cover");
                mUpdateRequest.mRadioData.setImageUrl(mCoverUploaded.getRadioImg());
            }
        } else {
            Logg.d(TAG, "No instance state found, populating lists");
            // Fresh start: all three lists are fetched from the server. This happens in both modes
            // and uses the current mRadioId.
            populateLists();
        }

        // This one listener instance is registered by onViewCreated and removed by onAttach and
        // onDetach. It keeps the create button enabled only while included artists exist.
        mArtistChangedListener = new OnListChangedListener() {
            @Override
            public void onIncludedArtistListChanged(boolean empty) {
                UserRadioCreationFragment.this.toggleCreateButton(empty);
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logg.d(TAG, "onCreateView()");
        View view = inflater.inflate(R.layout.fragment_create_user_radio, container, false);

        ButterKnife.bind(this, view);

        // Recreated from saved state. The restored lists go through the add helpers, which fill
        // the backing lists when no adapter has been built yet, so that setupAdapter below hands
        // them to the new adapter.
        if (savedInstanceState != null) {
            Logg.d(TAG, "Recreating fragment using saved state");
            // The mode was already settled in onCreate, so only the button text and the delete
            // button's visibility are set here.
            if (!mIsEdition) {
                Logg.d(TAG, "not an edition");
                mCreateButton.setText(R.string.create_radio);
            } else {
                Logg.d(TAG, "isEdition");
                mCreateButton.setText(R.string.save);
                mDelete.setVisibility(View.VISIBLE);
            }

            addArtistsToAdapter(mUpdateRequest.mRadioData.getArtists());
            addExcludedArtistsToAdapter(mUpdateRequest.mRadioData.getExcluded());
            addExcludedSongsToAdapter(mUpdateRequest.mRadioData.getExcludedSongs());

            // Cover precedence on restore: a finished upload wins, then a pending bitmap, then the
            // saved image URL, and finally, in edit mode only, the radio's remote full image.
            if (tmpCover == null && mCoverUploaded == null) {
                Logg.d(TAG, "no cover uploads or sets done");
                if (mUpdateRequest.mRadioData.getImageUrl() != null
                        && !mUpdateRequest.mRadioData.getImageUrl().isEmpty()) {
                    Logg.d(TAG, "Reading image from radio data ");
                    Glide.with(getContext()).load(mUpdateRequest.mRadioData.getImageUrl()).into(mImageView);
                } else if (mIsEdition) {
                    Logg.d(TAG, "Reading remote image data");
                    Glide.with(getContext()).load(mUserRadio.getRadioFullImg()).into(mImageView);
                } else {
                    Logg.d(TAG, "Why am i here?");
                }
            } else {
                Logg.d(TAG, "Covers to be processed");
                if (mCoverUploaded != null) {
                    Logg.d(TAG, "Cover was uploaded");
                    // The uploaded copy replaces the restored bitmap, so the bitmap is recycled.
                    // tmpCover is cleared so that nothing reads the recycled bitmap later.
                    if (tmpCover != null) {
                        tmpCover.recycle();
                        tmpCover = null;
                    }
                    Logg.d(TAG, "Setting cover from url " + mCoverUploaded.getTempPath());
                    Glide.with(getContext()).load(mCoverUploaded.getTempPath()).into(mImageView);
                } else {
                    Logg.d(TAG, "Regular photo to be set");
                    // The upload had not finished before the state was saved, so the bitmap is
                    // sent again. With set false and mCoverUploaded null, uploadPhotoAndSet takes
                    // its upload branch. A recycled bitmap can be neither drawn nor sent, so it is
                    // skipped.
                    Bitmap tmp = tmpCover;
                    if (!tmp.isRecycled()) {
                        tmpCover = null;
                        uploadPhotoAndSet(tmp, false);
                    }
                }
            }
        } else if (mIsEdition) {
            Logg.d(TAG, "Regular edition view creation");
            mCreateButton.setText(R.string.save);
            if (mCoverUploaded != null) {
                Logg.d(TAG, "Reading uploaded image");
                Glide.with(getContext()).load(mCoverUploaded.getTempPath()).into(mImageView);
            } else {
                Logg.d(TAG, "Reading remote image");
                Glide.with(getContext()).load(mUserRadio.getRadioFullImg()).into(mImageView);
            }
            mDelete.setVisibility(View.VISIBLE);
        } else {
            Logg.d(TAG, "Radio creation view startup");
            if (mCoverUploaded != null) {
                Logg.d(TAG, "Cover uploaded -reading");
                Glide.with(getContext()).load(mCoverUploaded.getTempPath()).into(mImageView);
            }
            mCreateButton.setText(R.string.create_radio);
        }

        // This runs before onViewCreated adds the text watchers, so filling the fields here does
        // not echo back into the radio data.
        setEditTexts();

        // The adapter must exist before onViewCreated registers mArtistChangedListener on it. The
        // initial button state is read from the backing list because no list change has been
        // reported yet.
        setupAdapter();

        toggleCreateButton(mIncludedList.isEmpty());

        Logg.d(TAG, "View creation finished");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Create or save goes through finish, which validates the fields before sending anything.
        mCreateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserRadioCreationFragment.this.finish();
            }
        });

        // The inactive overlay is visible only while no artist is included; tapping it while the
        // create button is disabled shows a hint instead of doing nothing.
        mInactiveCreateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mCreateButton.isEnabled()) {
                    Logg.d(TAG, "Disabled button click");
                    Toast.makeText(getContext().getApplicationContext(), R.string.add_some_artists, Toast.LENGTH_SHORT).show();
                }
            }
        });

        ((View) mImageView.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the cover's container opens the photo picker; its result returns to
                // onActivityResult under PICK_PHOTO.
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    Intent intent = new Intent(activity, PickerDialogActivity.class);
                    startActivityForResult(intent, PICK_PHOTO);
                }
            }
        });

        mStationNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Each edit is mirrored straight into the radio data, so changesPending, finish and a
            // save all see the latest text.
            @Override
            public void afterTextChanged(Editable editable) {
                mUpdateRequest.mRadioData.withName(editable);
            }
        });

        mStationDescriptionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                mUpdateRequest.mRadioData.withDescription(editable);
            }
        });

        // Registered here because the adapter is only created in onCreateView; onAttach and
        // onDetach remove it again.
        mArtistsAdapter.addOnListChangedListener(mArtistChangedListener);

        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    // The confirmation dialog is an activity showing the radio's name; its answer
                    // returns under DELETE_STATION.
                    Intent intent = StationDeleteConfirmationDialog.intentWith(activity, mUserRadio.getRadioName());
                    startActivityForResult(intent, DELETE_STATION);
                }
            }
        });

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        });

        mNestedScrollView.setOnTouchListener(new NestedScrollView.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Logg.d(TAG, "Touch " + motionEvent.getAction());
                // When the finger lifts, the keyboard is hidden. Returning false leaves the event
                // to the scroll view, so scrolling still works.
                if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(mNestedScrollView.getWindowToken(), 0);
                    }
                }
                return false;
            }
        });

        Context context = getContext();
        // Screen views are reported only on first creation, not again after recreation from saved
        // state.
        if (savedInstanceState == null) {
            if (mUserRadio == null) {
                AnalyticsUtils.reportScreenView(context.getString(R.string.analytics_screen_create_user_radio));
            } else {
                AnalyticsUtils.reportScreenView(context.getString(R.string.analytics_screen_edit_user_radio));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The radio is saved even without a view, so a recreated fragment still returns in edit
        // mode.
        if (mUserRadio != null) {
            outState.putSerializable(ARG_USER_RADIO, mUserRadio);
        }
        // Nothing else of this fragment's own is written while it has no view.
        if (getView() == null) {
            return;
        }

        // The shown bitmap is saved only after a photo was picked, and only if the drawable is a
        // BitmapDrawable. Any other drawable, such as one set by Glide, is not saved here; the
        // image URL and upload result carry the cover instead.
        if (mCoverSet && mImageView != null) {
            Drawable tmpBoi = mImageView.getDrawable();
            if (tmpBoi instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) tmpBoi).getBitmap();
                outState.putParcelable(Keys.STATION_COVER, bitmap);
            }
            outState.putBoolean(Keys.STATION_COVER_SET, mCoverSet);
        }
        // updateRadioData first pulls the current text and adapter lists into the radio data, so
        // the saved copy matches the screen.
        updateRadioData();
        outState.putSerializable(Keys.RADIO_DATA, mUpdateRequest.mRadioData);
        if (mCoverUploaded != null) {
            outState.putSerializable(Keys.STATION_COVER_UPLOADED, mCoverUploaded);
        }
    }

    /**
     * Unregisters the list listener so the adapter keeps no callback into a detached fragment.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (mArtistsAdapter != null) {
            mArtistsAdapter.removeOnListChangedListener(mArtistChangedListener);
        }
    }

    /**
     * Passing null opens the screen in creation mode.
     */
    public static Fragment newInstance(UserRadio userRadio) {
        UserRadioCreationFragment fragment = new UserRadioCreationFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_USER_RADIO, userRadio);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Copies the adapter lists and both text fields into the radio data before asking it, so the
     * answer reflects the screen. It needs the view and adapter to exist, and it changes the radio
     * data as a side effect.
     */
    public boolean changesPending() {
        return mUpdateRequest.mRadioData.withExcluded(mArtistsAdapter.getExcluded())
                .withArtists(mArtistsAdapter.getArtists())
                .withExcludedSongs(mArtistsAdapter.getExcludedSongs())
                .withName(mStationNameEdit.getText())
                .withDescription(mStationDescriptionEdit.getText()).changesPending();

    }

    private void setupAdapter() {
        // -1 is passed to the adapter when the radio has no artist id.
        int radioArtistId = -1;
        if (mUserRadio != null && mUserRadio.getArtistId() != null) {
            radioArtistId = Integer.valueOf(mUserRadio.getArtistId());
        }

        // The adapter works on mIncludedList directly and, in edit mode only, on the exclusion
        // lists; in creation mode those arguments are null.
        mArtistsAdapter = new AddMusicAdapter(getContext(), new AddMusicAdapter.OnAddMusicPressedListener() {
            @Override
            public void onAddMusicPressed(int listId) {
                // listId 10 opens the search screen for the adapter's list with that id; any other
                // id opens the exclusion pager.
                if (listId == 10)
                    UserRadioCreationFragment.this.createSearchFragment(listId);
                else
                    UserRadioCreationFragment.this.createPagerFragment();
            }

        }, mIncludedList, addExcludedIfEdit(), addExcludedSongsIfEdit(), radioArtistId, mArtistsRecycler);

        mArtistsRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mArtistsRecycler.setAdapter(mArtistsAdapter);
        // Nested scrolling is off, so the list scrolls as part of the surrounding NestedScrollView
        // rather than on its own.
        mArtistsRecycler.setNestedScrollingEnabled(false);
        mArtistsRecycler.setHasFixedSize(true);
    }

    /**
     * Local text wins, and an empty local value falls back to the server's. Example: station name
     * "" with remote name "Morning" shows "Morning"; a typed "Evening" shows "Evening".
     */
    private void setEditTexts() {
        String name = mUpdateRequest.mRadioData.getStationName();
        if (name.isEmpty()) {
            name = mUpdateRequest.mRadioData.getRemoteName();
        }

        String desc = mUpdateRequest.mRadioData.getStationDescription();
        if (desc.isEmpty()) {
            desc = mUpdateRequest.mRadioData.getRemoteDescription();
        }
        Logg.d(TAG, "Settings textboxes as " + name + ", " + desc);
        mStationNameEdit.setText(name);
        mStationDescriptionEdit.setText(desc);
    }

    /**
     * Text is always copied. Lists are copied only when the adapter exists, and exclusion lists
     * only when the adapter returns non-null, so a null list never overwrites what the radio data
     * already holds.
     */
    private void updateRadioData() {
        mUpdateRequest.mRadioData.withName(mStationNameEdit.getText()).withDescription(mStationDescriptionEdit.getText());
        if (mArtistsAdapter != null) {
            mUpdateRequest.mRadioData.withArtists(mArtistsAdapter.getArtists());
            if (mArtistsAdapter.getExcluded() != null) {
                mUpdateRequest.mRadioData.withExcluded(mArtistsAdapter.getExcluded());
            }
            if (mArtistsAdapter.getExcludedSongs() != null) {
                mUpdateRequest.mRadioData.withExcludedSongs(mArtistsAdapter.getExcludedSongs());
            }
        }
    }

    /**
     * set true forces an upload; set false reuses a finished upload when there is one. Example:
     * after a restore with mCoverUploaded null, a call with set false still uploads; with
     * mCoverUploaded present, it only loads that upload's temp path.
     */
    private void uploadPhotoAndSet(Bitmap photo, boolean set) {
        mCoverSet = true;
        if (set || mCoverUploaded == null) {
            Logg.d(TAG, "Will upload photo");
            mUpdateRequest.withPhoto(photo, new OnApiResultListener<CoverUploaded>() {
                @Override
                public void onResponse(CoverUploaded result) {
                    Logg.d(TAG, "Photo uploaded " + result.getTempPath());
                    // Kept for onSaveInstanceState and for later calls with set false. A failed
                    // upload leaves the previous value in place.
                    mCoverUploaded = result;
                }

                @Override
                public void onError(ErrorHolder error) {
                    Logg.d(TAG, "Error uploading photo");
                }

                @Override
                public void onException(Exception exception) {
                    Logg.d(TAG, "onException " + exception.getMessage());
                }
            });
            // The picked bitmap appears at once, before the upload answers.
            mImageView.setImageBitmap(photo);
        } else {
            Logg.d(TAG, "Getting url from request");
            Glide.with(getContext()).load(mCoverUploaded.getTempPath()).into(mImageView);
        }
    }

    /**
     * empty true disables create and shows the overlay; false enables create and hides the overlay
     * with GONE, so it takes no space. The null checks cover listener calls made while the views
     * are not bound.
     */
    private void toggleCreateButton(boolean empty) {
        if (mCreateButton != null) {
            mCreateButton.setEnabled(!empty);
        }

        if (mInactiveCreateButton != null)
            if (empty) {
                mInactiveCreateButton.setVisibility(View.VISIBLE);
            } else {
                mInactiveCreateButton.setVisibility(View.GONE);
            }
    }

    /**
     * Three independent requests that may finish in any order; each fills only its own list.
     */
    private void populateLists() {
        Logg.d(TAG, "Populating lists");
        populateArtistsList();
        populateNonPrefArtistsList();
        populateNonPrefSongsList();
    }

    private void showEditFragment(long radioId) {
        if (radioId > 0) {
            mApiCaller.call(new GetInfo((int) radioId, StationType.TYPE_USERS.getValue()),
                    new OnApiResultListener<StationInfo>() {
                        @Override
                        public void onResponse(StationInfo response) {
                            Logg.d(TAG, "created station returned info ");
                            mMainThreadHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    FragmentManager fragmentManager = getFragmentManager();
                                    if (fragmentManager != null) {
                                        fragmentManager.beginTransaction()
                                                .replace(R.id.container_profile, newInstance(ApiUtils.toUserRadio(response)), FragmentTypes.USER_RADIO_CREATION.getTag())
                                                .addToBackStack(FragmentTypes.USER_RADIO_CREATION_SINGLETON.getTag())
                                                .commit();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(ErrorHolder error) {
                            Logg.d(TAG, "onError " + error.getError().getMessage());
                            mMainThreadHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Activity activity = getActivity();
                                    if (activity != null) {
                                        activity.onBackPressed();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onException(Exception exception) {
                            Logg.d(TAG, "onException " + exception.getMessage());
                            mMainThreadHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Activity activity = getActivity();
                                    if (activity != null) {
                                        activity.onBackPressed();
                                    }
                                }
                            });
                        }
                    });
        } else {
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.onBackPressed();
                    }
                }
            });
        }
    }

    /**
     * Only edit mode gives the adapter exclusion lists; creation mode gets null.
     */
    private List<SongBase> addExcludedSongsIfEdit() {
        if (mIsEdition) {
            return mExcludedSongsList;
        }
        return null;
    }

    /**
     * The child screen gets the adapter's change listener, so selections there update this
     * adapter. It also gets the adapter's lists 12 and 11 as songs and artists. The transaction
     * joins the back stack, so Back returns here.
     */
    private void createPagerFragment() {
        UserRadioExcludedMusicFragment fragment = new UserRadioExcludedMusicFragment();
        Bundle args = new Bundle();

        fragment.withMusicSelectedChangeListener(mArtistsAdapter.getListChangedListener());
        args.putSerializable("songs",
                (Serializable) mArtistsAdapter.getList(12));
        args.putSerializable("artists",
                (Serializable) mArtistsAdapter.getList(11));
        fragment.setArguments(args);

        getFragmentManager().beginTransaction()
                .replace(R.id.container_profile, fragment, FragmentTypes.USER_EXCLUDE_MUSIC.getTag())
                .addToBackStack(FragmentTypes.USER_EXCLUDE_MUSIC.getTag())
                .commit();
    }

    /**
     * Sends the adapter's list for listId and, when the radio has an artist id, that id under
     * base_artist_id. The adapter's listener carries the choices back to this screen.
     */
    private void createSearchFragment(int listId) {
        UserRadioAddMusicFragment fragment = new UserRadioAddMusicFragment();
        Bundle args = new Bundle();
        fragment.withMusicSelectedChangeListener(mArtistsAdapter.getListChangedListener());
        args.putSerializable("list", (Serializable) mArtistsAdapter.getList(listId));
        if (mUserRadio != null && mUserRadio.getArtistId() != null) {
            args.putInt("base_artist_id", Integer.valueOf(mUserRadio.getArtistId()));
        }
        fragment.setArguments(args);

        getFragmentManager().beginTransaction()
                .replace(R.id.container_profile, fragment, FragmentTypes.USER_ADD_MUSIC.getTag())
                .addToBackStack(FragmentTypes.USER_ADD_MUSIC.getTag())
                .commit();
    }

    /**
     * The response is posted to the main thread before it touches the adapter. Errors and
     * exceptions are only logged and leave the exclusion list empty.
     */
    private void populateNonPrefSongsList() {
        UserRadioGetNonPrefSongs nonPrefSongsApi = new UserRadioGetNonPrefSongs(mRadioId);
        mApiCaller.call(nonPrefSongsApi, new OnApiResultListener<UserRadioNonPrefSongs>() {
            @Override
            public void onResponse(final UserRadioNonPrefSongs response) {
                Logg.d(TAG, "nonPrefSongs onRepsonse " + response.isResult() + " size: " + response.getData().size());
                mMainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        List<SongBase> nonPrefSongs = response.getData();
                        addExcludedSongsToAdapter(nonPrefSongs);
                    }
                });
            }

            @Override
            public void onError(ErrorHolder error) {
                Logg.d(TAG, "populateList onError " + error.getError());
            }

            @Override
            public void onException(Exception exception) {
                Logg.d(TAG, "Populate list exception " + exception.getMessage());
                exception.printStackTrace();
            }
        });
    }

    /**
     * Null input is ignored. The songs go into the adapter if it exists, otherwise into the
     * backing list that setupAdapter passes on; either way the same list is recorded in the radio
     * data as the server's set.
     */
    private void addExcludedSongsToAdapter(List<SongBase> nonPrefSongs) {
        if (nonPrefSongs != null) {
            if (mArtistsAdapter != null) {
                Logg.d(TAG, "Adapter adding " + nonPrefSongs.size() + " elements");
                mArtistsAdapter.addExcludedSongs(nonPrefSongs);
            } else {
                Logg.d(TAG, "Manually adding " + nonPrefSongs.size() + " elements");
                mExcludedSongsList.addAll(nonPrefSongs);
            }
            mUpdateRequest.mRadioData.setRemoteNonPrefSongs(nonPrefSongs);
        }
    }

    /**
     * Same flow as populateNonPrefSongsList, for excluded artists.
     */
    private void populateNonPrefArtistsList() {
        UserRadioGetNonPrefArtists nonPrefArtistsApi = new UserRadioGetNonPrefArtists(mRadioId);
        mApiCaller.call(nonPrefArtistsApi, new OnApiResultListener<UserRadioPreferredArtists>() {
            @Override
            public void onResponse(final UserRadioPreferredArtists response) {
                Logg.d(TAG, "nonPrefArtists onRepsonse " + response.isResult() + " size: " + response.getData().size());
                mMainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        List<ArtistBase> tmpArtists = response.getData();
                        addExcludedArtistsToAdapter(tmpArtists);
                    }
                });
            }

            @Override
            public void onError(ErrorHolder error) {
                Logg.d(TAG, "populateList onError " + error.getError());
            }

            @Override
            public void onException(Exception exception) {
                Logg.d(TAG, "Populate list exception " + exception.getMessage());
                exception.printStackTrace();
            }
        });
    }

    /**
     * Artist counterpart of addExcludedSongsToAdapter, with the same null handling and fallback to
     * the backing list.
     */
    private void addExcludedArtistsToAdapter(List<ArtistBase> nonPrefArtists) {
        if (nonPrefArtists != null) {
            if (mArtistsAdapter != null) {
                Logg.d(TAG, "Adapter adding " + nonPrefArtists.size() + " elements");
                mArtistsAdapter.addExcludedArtists(nonPrefArtists);
            } else {
                Logg.d(TAG, "Manually adding " + nonPrefArtists.size() + " elements");
                mExcludedList.addAll(nonPrefArtists);
            }
            mUpdateRequest.mRadioData.setRemoteNonPrefArtists(nonPrefArtists);
        }
    }

    /**
     * Same flow again, for the included artists; they decide whether create is enabled.
     */
    private void populateArtistsList() {
        UserRadioGetPreferredArtists fetchPreferredArtists = new UserRadioGetPreferredArtists(mRadioId);
        mApiCaller.call(fetchPreferredArtists, new OnApiResultListener<UserRadioPreferredArtists>() {
            @Override
            public void onResponse(final UserRadioPreferredArtists response) {
                Logg.d(TAG, "prefArtists onRepsonse " + response.isResult() + " size: " + response.getData().size());
                mMainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        List<ArtistBase> tmpArtists = response.getData();
                        addArtistsToAdapter(tmpArtists);
                    }
                });
            }

            @Override
            public void onError(ErrorHolder error) {
                Logg.d(TAG, "populateList onError " + error.getError());
            }

            @Override
            public void onException(Exception exception) {
                Logg.d(TAG, "Populate list exception " + exception.getMessage());
                exception.printStackTrace();
            }
        });
    }

    /**
     * Besides the adapter or backing list and the radio data, the artists are appended to
     * mOriginalIncludedList, the baseline that finish diffs against.
     */
    private void addArtistsToAdapter(List<ArtistBase> tmpArtists) {
        if (tmpArtists != null) {
            if (mArtistsAdapter != null) {
                Logg.d(TAG, "Adapter adding " + tmpArtists.size() + " elements");
                mArtistsAdapter.addIncludedArtists(tmpArtists);
            } else {
                Logg.d(TAG, "Manually adding " + tmpArtists.size() + " elements");
                mIncludedList.addAll(tmpArtists);
            }
            mUpdateRequest.mRadioData.setRemotePrefArtists(tmpArtists);
            mOriginalIncludedList.addAll(tmpArtists);
        }
    }

    /**
     * Artist counterpart of addExcludedSongsIfEdit.
     */
    private List<ArtistBase> addExcludedIfEdit() {
        if (mIsEdition) {
            return mExcludedList;
        }
        return null;
    }

    /**
     * Does nothing unless validateFields passes. The artist list and station name are captured
     * first because the analytics task below runs on a background executor, where views are not
     * read.
     */
    private void finish() {
        if (validateFields()) {
            final List<ArtistBase> toAdd = mArtistsAdapter.getArtists();
            final String stationName = mStationNameEdit.getText().toString();
            mUpdateRequest.mRadioData.withExcluded(mArtistsAdapter.getExcluded()).withArtists(toAdd)
                    .withExcludedSongs(mArtistsAdapter.getExcludedSongs());
            // execute is given mRadioId, which stays 0 in creation mode.
            mUpdateRequest.execute(mRadioId, new OnApiResultListener<BooleanWrapper>() {

                @Override
                public void onResponse(BooleanWrapper response) {
                    Logg.d(TAG, "Execute onResponse " + response.isResult());
                    // Success and exception call showRadioList, so the screen is left. On error
                    // the screen stays open with the edits.
                    showRadioList(mUpdateRequest.mRadioData.getRadioId());
                }

                @Override
                public void onError(ErrorHolder error) {
                    Logg.d(TAG, "Execute onError " + error.getError().getMessage());
                    // The toast is posted through the main-thread handler before it is shown.
                    mMainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Tuba.getAppContext(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onException(Exception exception) {
                    Logg.d(TAG, "Execute onException " + exception.getMessage());
                    showRadioList(mUpdateRequest.mRadioData.getRadioId());
                }
            });
            // Analytics are sent whether or not the request succeeds.
            Tuba.getInstance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // Diff by ArtistBase equality: original [A, B] and final [B, C] give added [C]
                    // and removed [A]. Each becomes one event, followed by one create or edit
                    // event carrying the station name.
                    List<ArtistBase> added = new LinkedList<>();
                    List<ArtistBase> removed = new LinkedList<>();
                    added.addAll(toAdd);
                    added.removeAll(mOriginalIncludedList);
                    removed.addAll(mOriginalIncludedList);
                    removed.removeAll(toAdd);

                    for (ArtistBase artist : added) {
                        AnalyticsUtils.reportEvent(R.string.analytics_category_user_radio, R.string.analytics_action_add_artist, artist.getArtistName());
                    }
                    for (ArtistBase artist : removed) {
                        AnalyticsUtils.reportEvent(R.string.analytics_category_user_radio, R.string.analytics_action_remove_artist, artist.getArtistName());
                    }
                    AnalyticsUtils.reportEvent(R.string.analytics_category_user_radio, mAnalyticsActionResId, stationName);
                }
            });
        }
    }

    /**
     * Does nothing once the fragment has left its activity. A host that does not implement
     * RadioCreationCallback fails with a ClassCastException naming the required interface.
     */
    private void showRadioList(long radioId) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            try {
                RadioCreationCallback callback = (RadioCreationCallback) activity;
                callback.onRadioEdited(radioId);
            } catch (ClassCastException e) {
                throw new ClassCastException("Activity has to implement RadioCreationCallback");
            }
        }
    }

    /**
     * Checks every rule before returning, so all problems show at once. No artists gives a
     * Snackbar; an empty name or description marks its input layout. Example: no artists and an
     * empty name give errors equal to 2, and the method returns false.
     */
    private boolean validateFields() {
        int errors = 0;

        if (mArtistsAdapter.getArtists().isEmpty()) {
            errors++;
            Snackbar.make(mImageView.getRootView(), R.string.warning_need_to_add_artists, Snackbar.LENGTH_LONG).show();
        }

        if (mStationNameEdit.getText().toString().isEmpty()) {

            mNameInputLayout.setErrorEnabled(true);
            mNameInputLayout.setError(getString(R.string.field_cannot_be_empty));
            // The error is cleared as soon as the user starts editing the field again. Each failed
            // check adds one more watcher like this.
            mStationNameEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    mNameInputLayout.setErrorEnabled(false);
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            errors++;
        }

        if (mStationDescriptionEdit.getText().toString().isEmpty()) {

            mDescriptionInputLayout.setErrorEnabled(true);
            mDescriptionInputLayout.setError(getString(R.string.field_cannot_be_empty));
            mStationDescriptionEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    mDescriptionInputLayout.setErrorEnabled(false);
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            errors++;
        }

        return errors == 0;
    }


    /**
     * Bundle keys for this fragment's saved state, separate from ARG_USER_RADIO.
     */
    private interface Keys {
        String STATION_COVER = "station_cover";
        String STATION_COVER_UPLOADED = "station_cover_tmp_url";
        String STATION_COVER_SET = "cover_set";
        String STATION_ARTISTS = "station_artists";
        String STATION_EXCLUDED_ARTISTS = "station_excluded_artists";
        String STATION_EXCLUDED_SONGS = "station_excluded_songs";
        String RADIO_DATA = "radio_data";
    }
}
