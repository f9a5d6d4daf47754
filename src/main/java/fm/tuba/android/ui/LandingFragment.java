/*
 * Builds the landing screen: onCreateView inflates the layout, binds views and fills five
 * containers with child mini fragments, giving each the radio listener set through
 * setRadioStationSelectedListener and this fragment as more-button listener. A more-button press
 * replaces the main container with a WrapperFragment for that list type. A premium banner's
 * visibility follows premium state callbacks from LoginManager, a per-process static flag, and a
 * reshow time and hide counter kept in shared preferences. The recents section is shown or hidden
 * through a view manager registered between onAttach and onDetach.
 */
package fm.tuba.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.belmenix.common.n7uniplayer.PlayerState;

import fm.tuba.android.R;
import fm.tuba.android.RecentRadios;
import fm.tuba.android.Tuba;
import fm.tuba.android.analytics.AnalyticsUtils;
import fm.tuba.android.api.login.LoginManager;
import fm.tuba.android.api.login.OnNewPremiumStateListener;
import fm.tuba.android.api.login.PremiumState;
import fm.tuba.android.js2p.BaseEntity;
import fm.tuba.android.player.TubaPlayerController;
import fm.tuba.android.ui.lists.RadioStationSelected;
import fm.tuba.android.ui.lists.WrapperFragment;
import fm.tuba.android.ui.lists.adapter.RadioStationListenerHolder;
import fm.tuba.android.ui.lists.sidelists.DayPopularArtistMiniFragment;
import fm.tuba.android.ui.lists.sidelists.DayPopularStyleMiniFragment;
import fm.tuba.android.ui.lists.sidelists.LatestUserRadioMiniFragment;
import fm.tuba.android.ui.lists.sidelists.RecentRadiosMiniFragment;
import fm.tuba.android.ui.lists.sidelists.RecentRadiosViewManager;
import fm.tuba.android.ui.lists.sidelists.TubaStationsMiniFragment;
import fm.tuba.android.ui.lists.sidelists.adapter.OnMoreButtonPressedListener;
import fm.tuba.android.ui.player.PlayerActivity;
import fm.tuba.android.ui.search.SearchActivity;
import fm.tuba.android.util.Logg;

import java.util.Date;

/**
 * Landing page of the app: shows recent radios, tuba stations, genres,
 * artists and community stations.
 */
public class LandingFragment extends Fragment implements RadioStationListenerHolder, OnMoreButtonPressedListener {
    private static final String TAG = "n7.LandingFragment";

    // Time to show premium view again if user has hidden it (one week)
    private static final long PREMIUM_VIEW_RESHOW_DELAY = 604800000L;
    // Number of times user has to hide premium view to show it again after RESHOW_DELAY time
    private static final int PREMIUM_VIEW_HIDE_THRESHOLD = 3;
    // Premium view dismissed for the duration of app lifetime.
    private static boolean sPremiumViewHidden;

    /**
     * Bound to the searchbar view; tapping it opens search, and onViewCreated hands it to the host
     * activity.
     */
    protected Toolbar mToolbar;
    private RadioStationSelected mRadioListener;
    /**
     * True from onSaveInstanceState until the next onResume; while it is set, openWrapperFragment
     * drops the fragment transaction instead of committing it.
     */
    private boolean mInstanceSaved = false;
    /**
     * The host activity cast in onAttach and cleared in onDetach, so it is null whenever the
     * fragment is detached.
     */
    private ToolbarActivity mActivity;

    // Bound views
    protected View mRecentsContainer;
    protected View mPremiumView;
    protected View mPremiumViewHideButton;
    protected View mPremiumViewInfoButton;
    protected TextView mPremiumViewMessage;

    // Preferences for dismissing premium view
    private static final String PREFS = "LandingFragmentPrefs";
    /**
     * Stores the epoch-millisecond time until which the premium view stays hidden; reads as -1
     * when never written.
     */
    private static final String PREFS_PREMIUM_VIEW_RESHOW_TIME = "premiumViewReshowTime";
    /**
     * Counts hides of the premium view since setUpPremiumViewReshow last reset it to zero.
     */
    private static final String PREFS_PREMIUM_VIEW_COUNTER = "premiumViewCounter";

    /**
     * Created in each onCreateView and kept so onDetach can unregister the same instance from
     * LoginManager.
     */
    private PremiumStateListener mPremiumStateListener;

    /**
     * Acts on the parent of the recents container rather than the container itself, so the whole
     * section around the recents list appears or disappears together.
     */
    private final RecentRadiosViewManager mRecentRadiosViewManager = new RecentRadiosViewManager() {
        @Override
        public void showContainer() {
            // The container is only bound in onCreateView while the manager is registered from
            // onAttach, so calls before binding do nothing.
            if (mRecentsContainer != null) {
                final View v = (View)mRecentsContainer.getParent();
                // The change is posted to the view instead of applied directly, so it is made on
                // the UI thread whichever thread called the manager.
                v.post(new Runnable() {
                    @Override
                    public void run() {
                        v.setVisibility(View.VISIBLE);
                    }
                });
            }
        }

        @Override
        public void hideContainer() {
            if (mRecentsContainer != null) {
                final View v = (View)mRecentsContainer.getParent();
                v.post(new Runnable() {
                    @Override
                    public void run() {
                        v.setVisibility(View.GONE);
                    }
                });
            }
        }
    };

    /**
     * Argument key under which openWrapperFragment stores the FragmentTypes value for the
     * WrapperFragment.
     */
    public static final String TYPE = "type";

    /**
     * The host must implement ToolbarActivity; otherwise a ClassCastException with a clearer
     * message is thrown and the recents manager is never registered.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mActivity = (ToolbarActivity) context;
            mRecentRadiosViewManager.registerSelf();
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity has to implement ToolbarActivity");
        }
        Logg.d(TAG, "onAttach()");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logg.d(TAG, "onCreate " + savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        Logg.d(TAG, "onCreateView() " + savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_landing, container, false);
        // Fills the bound view fields through LandingFragment$$ViewBinder; every id is required,
        // so a layout lacking one fails here.
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        final Context context = getContext();

        // Asks once for the current premium state and also registers for later checks, so the
        // banner follows changes while attached; onDetach unregisters this listener.
        mPremiumStateListener = new PremiumStateListener(context);
        Logg.d(TAG, "Checking premium state");
        LoginManager loginManager = LoginManager.getInstance(context);
        loginManager.getPremiumState(mPremiumStateListener);
        loginManager.registerForAllStatusChecks(mPremiumStateListener);

        // Setup recents
        if (RecentRadios.getInstance().size() == 0) {
            mRecentRadiosViewManager.hideContainer();
        }
        RecentRadiosMiniFragment recentRadiosFragment = new RecentRadiosMiniFragment();
        // Unlike the other lists, this listener reads mRadioListener at press time, so a listener
        // set later still applies here.
        recentRadiosFragment.setRadioStationSelectedListener(new RadioStationSelected() {
            @Override
            public void onRadioStationPressed(BaseEntity radioStation) {
                // If the radio to be played is the current one, just start
                // PlayerActivity
                TubaPlayerController playerController = TubaPlayerController
                        .getInstance();
                BaseEntity radio = playerController.getCurrentRadio();
                // Pressing the radio that is already current opens PlayerActivity, and it is also
                // passed on to the listener only if the player is neither playing nor paused, so a
                // running stream is not restarted.
                if (radio != null
                        && radioStation.getRadioId()
                        .equals(radio.getRadioId())) {
                    LandingFragment.this.startActivity(new Intent(context, PlayerActivity.class));
                    PlayerState state = playerController.getState();
                    if (state != PlayerState.PLAYING
                            && state != PlayerState.PAUSED) {
                        mRadioListener.onRadioStationPressed(radioStation);
                    }
                } else {
                    mRadioListener.onRadioStationPressed(radioStation);
                }
            }
        });
        // replace rather than add keeps a single child in each container when the view is created
        // again.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.container_recents, recentRadiosFragment).commit();

        // Setup tuba stations
        TubaStationsMiniFragment tubaStationsFragment = new TubaStationsMiniFragment();
        // The listener value is captured now, so setRadioStationSelectedListener must be called
        // before onCreateView for this list and the next three to receive it; each also reports
        // more-button presses to this fragment.
        tubaStationsFragment.setRadioStationSelectedListener(mRadioListener);
        tubaStationsFragment.setMoreButtonPressedListener(this);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.container_tuba_stations, tubaStationsFragment)
                .commit();

        // Setup genres
        DayPopularStyleMiniFragment dayPopularStyleMiniFragment = new DayPopularStyleMiniFragment();
        dayPopularStyleMiniFragment.setRadioStationSelectedListener(mRadioListener);
        dayPopularStyleMiniFragment.setMoreButtonPressedListener(this);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.container_genres, dayPopularStyleMiniFragment)
                .commit();

        // Setup artists
        DayPopularArtistMiniFragment artistMiniFragment = new DayPopularArtistMiniFragment();
        artistMiniFragment.setRadioStationSelectedListener(mRadioListener);
        artistMiniFragment.setMoreButtonPressedListener(this);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.container_artists, artistMiniFragment).commit();

        // Setup community stations
        LatestUserRadioMiniFragment latestUserRadioMiniFragment = new LatestUserRadioMiniFragment();
        latestUserRadioMiniFragment.setRadioStationSelectedListener(mRadioListener);
        latestUserRadioMiniFragment.setMoreButtonPressedListener(this);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.container_userstations,
                        latestUserRadioMiniFragment).commit();

        // Start searchActivity
        mToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSearchActivity();
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Logg.d(TAG, "onViewCreated() " + savedInstanceState);
        // Relies on onAttach having set mActivity, which holds while the fragment is attached.
        mActivity.searchbarCreated(mToolbar);
        super.onViewCreated(view, savedInstanceState);
        // Reported only on a fresh creation, so a restore after rotation is not counted as a
        // second screen view.
        if (savedInstanceState == null) {
            AnalyticsUtils.reportScreenView(getContext().getString(R.string.analytics_screen_main));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logg.d(TAG, "onResume()");
        // No navigation item stays checked while this screen is showing.
        TubaActivity.clearNavigationViewCheckedItems();
        // Transactions are allowed again once the fragment is resumed.
        mInstanceSaved = false;
    }

    @Override
    public void onSaveInstanceState (Bundle outState) {
        super.onSaveInstanceState(outState);
        Logg.d(TAG, "onSaveInstanceState");
        mInstanceSaved = true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Asks the whole view hierarchy to lay out again for the new configuration; mPremiumView
        // is dereferenced, so the view must already exist.
        mPremiumView.getRootView().requestLayout();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
        // Undoes the registrations made in onAttach and onCreateView.
        mRecentRadiosViewManager.unregisterSelf();
        LoginManager loginManager = LoginManager.getInstance(getContext());
        loginManager.unregisterFromStatusCheck(mPremiumStateListener);
        Logg.d(TAG, "onDetach()");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.searchbar_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.search_menu_button) {
            Logg.d(TAG, "Search pressed");
            startSearchActivity();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Only the recents list reads this field later; the other mini fragments and each
     * WrapperFragment take the value current when they are created.
     */
    @Override
    public void setRadioStationSelectedListener(
            RadioStationSelected radioListener) {
        mRadioListener = radioListener;
    }

    @Override
    public void onMoreButtonPressed(FragmentTypes type) {
        openWrapperFragment(type);
    }

    /**
     * Receives premium state from LoginManager and decides banner visibility; view changes go
     * through runOnUiThread, which drops them when the fragment has no activity or is not added.
     */
    private class PremiumStateListener implements OnNewPremiumStateListener {

        private final Context mContext;

        public PremiumStateListener(final Context context) {
            mContext = context;
        }

        @Override
        public void onNewPremiumState(final PremiumState state) {
            Logg.d(TAG, "Premium state: " + state);
            // Premium users never see the banner, whatever the stored preferences say.
            if (state.isPremium()) {
                hidePremiumView();
                return;
            }

            SharedPreferences preferences = getSharedPreferences();
            long now = System.currentTimeMillis();
            // -1 marks that no reshow time has been stored yet.
            long reshowTime = preferences.getLong(PREFS_PREMIUM_VIEW_RESHOW_TIME, -1);

            SharedPreferences.Editor editor = preferences.edit();
            // On the very first check a week-long delay is stored, so the banner stays hidden
            // after first run: a first check at time T hides it until T + 604800000.
            if (reshowTime == -1) {
                Logg.w(TAG, "First time run");
                reshowTime = setUpPremiumViewReshow(System.currentTimeMillis());
            }
            // Past this point the fragment's views are touched, so nothing is decided once the
            // fragment has no activity.
            if (getActivity() == null) {
                return;
            }
            // The view is hidden while the stored week has not passed or after a hide in this
            // process, and shown otherwise.
            if ((reshowTime >= now) || sPremiumViewHidden) {
                Logg.d(TAG, "Premium view is hidden until " + new Date(reshowTime));
                hidePremiumView();
            } else {
                showPremiumView();
            }
            editor.apply();
        }

        public void showPremiumView() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The runnable runs later on the UI thread, so the fragment may have been
                    // removed by then.
                    if (!isAdded()) {
                        return;
                    }

                    Logg.d(TAG, "Showing premium view");
                    mPremiumView.setVisibility(View.VISIBLE);
                    // The message resource is parsed as HTML so its markup shows as formatting.
                    mPremiumViewMessage.setText(Html.fromHtml(getString(R.string.premium_view_message)));

                    mPremiumViewHideButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Logg.d(TAG, "Hide premium view");
                            // Fades the banner to transparent over 400 ms and only then sets it
                            // GONE.
                            ViewCompat.animate(mPremiumView)
                                    .alpha(0f)
                                    .setDuration(400L)
                                    .withEndAction(new Runnable() {
                                        @Override
                                        public void run() {
                                            hidePremiumView();
                                        }
                                    });
                            // Keeps the banner hidden for the rest of the process, even when the
                            // stored reshow time has already passed.
                            sPremiumViewHidden = true;

                            SharedPreferences preferences = getSharedPreferences();
                            // A missing counter defaults to the threshold, so the first hide ever
                            // goes from 3 to 4 and at once stores a one-week reshow and resets the
                            // counter.
                            int count = preferences.getInt(PREFS_PREMIUM_VIEW_COUNTER, PREMIUM_VIEW_HIDE_THRESHOLD);
                            SharedPreferences.Editor editor = preferences.edit();
                            ++count;
                            editor.putInt(PREFS_PREMIUM_VIEW_COUNTER, count).apply();
                            Logg.d(TAG, "Premium view counter: " + count);
                            // After a reset the counter goes 0 to 1, 1 to 2, then 2 to 3, so every
                            // third hide sets a fresh week counted from that hide.
                            if (count >= PREMIUM_VIEW_HIDE_THRESHOLD) {
                                setUpPremiumViewReshow(System.currentTimeMillis());
                            }
                        }
                    });

                    mPremiumViewInfoButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Logg.d(TAG, "Premium view more info");
                            // Opens the premium information screen from the listener's saved
                            // context.
                            startActivity(new Intent(mContext, PremiumActivity.class));
                        }
                    });
                }
            });
        }

        public void hidePremiumView() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logg.d(TAG, "Hiding premium view");
                    // GONE removes the banner from layout, so it takes no space.
                    mPremiumView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Resets counter and sets reshow time
     *
     * @param dismissTime Time from which the reshow delay is counted
     * @return the computed reshow time
     */
    public long setUpPremiumViewReshow(long dismissTime) {
        // Example: dismissTime 1000 gives reshowTime 604801000; the counter is reset to 0 in the
        // same edit so the hide count starts over.
        long reshowTime = dismissTime + PREMIUM_VIEW_RESHOW_DELAY;
        getSharedPreferences()
                .edit()
                .putLong(PREFS_PREMIUM_VIEW_RESHOW_TIME, reshowTime)
                .putInt(PREFS_PREMIUM_VIEW_COUNTER, 0)
                .apply();
        Logg.d(TAG, "Premium won't be shown again until " + new Date(reshowTime));
        return reshowTime;
    }

    /**
     * Does nothing when the fragment has no activity, so a late tap after detaching is ignored.
     */
    private void startSearchActivity() {
        Logg.d(TAG, "Start from landing");
        FragmentActivity activity = getActivity();
        if (activity != null) {
            SearchActivity.startSearchActivity(activity, null);
        }
    }


    /**
     * Builds a WrapperFragment for the given list type, passing the current radio listener and the
     * type under TYPE.
     */
    private void openWrapperFragment(FragmentTypes type) {
        WrapperFragment fragment = new WrapperFragment();
        fragment.setRadioStationSelectedListener(mRadioListener);
        Bundle bundle = new Bundle();
        bundle.putSerializable(TYPE, type);
        fragment.setArguments(bundle);
        Logg.d(TAG, "Instance saved " + mInstanceSaved);
        // Skipped after state is saved, so a press between onSaveInstanceState and onResume has no
        // effect.
        if (!mInstanceSaved) {
            // The pop is queued before the replace, so the top back-stack entry is removed before
            // the wrapper's entry is pushed.
            getFragmentManager().popBackStack();
            // The wrapper is tagged, and named in the back stack, with FragmentTypes.WRAPPER's tag
            // so it can be found or popped by that name.
            getFragmentManager().beginTransaction()
                    .replace(R.id.container_main, fragment, FragmentTypes.WRAPPER.getTag())
                    .addToBackStack(FragmentTypes.WRAPPER.getTag())
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Read through the Tuba instance rather than the fragment's own context, under a private file
     * name shared by all landing fragments.
     */
    private SharedPreferences getSharedPreferences() {
        return Tuba.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Drops the runnable if the fragment has no activity or is not added when posting; otherwise
     * runs it on the activity's UI thread.
     */
    private void runOnUiThread(Runnable r) {
        Activity a = getActivity();
        if (a != null && isAdded()) {
            a.runOnUiThread(r);
        }
    }

}
