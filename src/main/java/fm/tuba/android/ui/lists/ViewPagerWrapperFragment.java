/*
 * Hosts three tab pages (popular, alphabetical, newest) for artist stations, user stations or
 * styles, in a ViewPager. The page set is chosen by the FragmentTypes value read in onCreate from
 * saved state or arguments, and saved again in onSaveInstanceState. onCreateView builds the pager
 * adapter, passes on the station-selection listener, publishes analytics for the current page and
 * links the parent's tab layout to the pager. Once the view state is restored, a page-change
 * listener publishes analytics for each newly selected page. An unknown or missing type replaces
 * the main container with the landing screen.
 */
package fm.tuba.android.ui.lists;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import fm.tuba.android.R;
import fm.tuba.android.ui.FragmentTypes;
import fm.tuba.android.ui.LandingFragment;
import fm.tuba.android.ui.SimplePageChangeListener;
import fm.tuba.android.ui.TabLayoutHolder;
import fm.tuba.android.ui.lists.adapter.RadioFragmentPagerAdapter;
import fm.tuba.android.ui.lists.adapter.RadioStationListenerHolder;
import fm.tuba.android.util.Logg;

public class ViewPagerWrapperFragment extends Fragment implements RadioStationListenerHolder {
    private static final String TAG = "n7.VPWrapperFragment";

    protected ViewPager mViewPager;

    private RadioFragmentPagerAdapter mPagerAdapter;
    /**
     * It must be set before onCreateView, because it is copied into the pager adapter only when
     * the adapter is built.
     */
    private RadioStationSelected mRadioStationSelected;

    protected FragmentTypes typeToCreate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logg.d(TAG, "onCreate " + savedInstanceState);

        // The parent fragment has to supply the tab layout, so any other parent stops creation
        // with a RuntimeException.
        if (!(getParentFragment() instanceof TabLayoutHolder)) {
            throw new RuntimeException("ViewPagerWrapperFragment's parent must implement TabLayoutHolder!");
        }

        // Saved state takes precedence over arguments. Arguments must be present on first
        // creation, or getSerializable is called on null.
        Bundle toUse = savedInstanceState;
        if (toUse == null) {
            toUse = getArguments();
        }
        typeToCreate = (FragmentTypes) toUse.getSerializable("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logg.d(TAG, "onCreateView() " + typeToCreate + " " + savedInstanceState);

        View root = inflater.inflate(R.layout.fragment_view_pager_wrapper, container, false);
        ButterKnife.bind(this, root);

        if (typeToCreate == null) {
            // With no type, nothing is built; the landing screen takes over the main container.
            openMainScreen();
        } else {
            // True only on first creation, so that publishAnalytics can tell a fresh open from a
            // recreated one.
            boolean initialPublish = savedInstanceState == null;
            switch (typeToCreate) {
                case ARTIST_STATIONS:
                    Logg.d(TAG, "Setup artists");
                    mPagerAdapter = new RadioFragmentPagerAdapter(getFragmentManager());
                    mPagerAdapter.setRadioStationSelectedListener(mRadioStationSelected);
                    mPagerAdapter.addPage(getString(R.string.popular), new DayPopularArtistRadioRecyclerFragment());
                    mPagerAdapter.addPage(getString(R.string.alfabetical), new ArtistRadioRecyclerFragment());
                    mPagerAdapter.addPage(getString(R.string.onlynew), new LastArtistsRadioRecyclerFragment());
                    mViewPager.setAdapter(mPagerAdapter);

                    // The child pages do not publish on view creation, so the wrapper publishes
                    // for whichever page the pager shows, index 0 on a fresh pager.
                    BaseRecyclerFragment currentFragment = (BaseRecyclerFragment) mPagerAdapter.getItem(mViewPager.getCurrentItem());
                    currentFragment.publishAnalytics(initialPublish);
                    break;
                case USER_STATIONS:
                    Logg.d(TAG, "Setup user stations");
                    mPagerAdapter = new RadioFragmentPagerAdapter(getFragmentManager());
                    mPagerAdapter.setRadioStationSelectedListener(mRadioStationSelected);
                    mPagerAdapter.addPage(getString(R.string.popular), new PopularUserRadioFragment());
                    mPagerAdapter.addPage(getString(R.string.alfabetical), new UserRadioRecyclerFragment());
                    mPagerAdapter.addPage(getString(R.string.onlynew), new LatestUserRadioRecyclerFragment());
                    mViewPager.setAdapter(mPagerAdapter);

                    currentFragment = (BaseRecyclerFragment) mPagerAdapter.getItem(mViewPager.getCurrentItem());
                    currentFragment.publishAnalytics(initialPublish);
                    break;
                case STYLES:
                    Logg.d(TAG, "Setup styles");
                    mPagerAdapter = new RadioFragmentPagerAdapter(getFragmentManager());
                    mPagerAdapter.setRadioStationSelectedListener(mRadioStationSelected);
                    mPagerAdapter.addPage(getString(R.string.popular), new DayPopularStyleRadioRecyclerFragment());
                    mPagerAdapter.addPage(getString(R.string.alfabetical), new StylesRecyclerFragment());
                    mPagerAdapter.addPage(getString(R.string.onlynew), new LastStylesRadioRecyclerFragment());
                    mViewPager.setAdapter(mPagerAdapter);

                    currentFragment = (BaseRecyclerFragment) mPagerAdapter.getItem(mViewPager.getCurrentItem());
                    currentFragment.publishAnalytics(initialPublish);
                    break;
                case TUBA_STATIONS:
                    // There is no break here, so after the error log this case falls through to
                    // default and opens the main screen.
                    Logg.e(TAG, "Trying to open " + typeToCreate.getTag() + " in ViewPager. You should use WrapperFragment only for this type");
                default:
                    openMainScreen();
                    Logg.e(TAG, "type " + typeToCreate + " not recognized");
            }
        }

        // The tab layout is linked only when a page set was built; the landing-screen paths leave
        // the pager without an adapter.
        if (mViewPager.getAdapter() != null) {
            ((TabLayoutHolder) getParentFragment()).getTabLayout().setupWithViewPager(mViewPager);
        }
        return root;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Logg.d(TAG, "onViewCreated");
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        Logg.d(TAG, "onViewStateRestored");
        // The page listener is added here, after onCreateView has set mPagerAdapter, so it has the
        // adapter to look pages up in.
        addPageChangeListener();
    }

    private void addPageChangeListener() {
        // Without an adapter no pages exist, so no listener is added.
        if (mPagerAdapter != null) {
            mViewPager.addOnPageChangeListener(new SimplePageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    Logg.d(TAG, "onPageSelected " + position);
                    BaseRecyclerFragment currentFragment = (BaseRecyclerFragment) mPagerAdapter.getItem(position);
                    // A page switch always counts as a fresh view, so publishAnalytics gets true.
                    currentFragment.publishAnalytics(true);
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the type lets onCreate rebuild the same page set after recreation.
        outState.putSerializable("type", typeToCreate);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The whole view tree is laid out again after a configuration change, starting from the
        // pager's root view.
        mViewPager.getRootView().requestLayout();
    }

    @Override
    public void setRadioStationSelectedListener(RadioStationSelected radioStationSelected) {
        mRadioStationSelected = radioStationSelected;
    }

    /**
     * Replaces whatever fills R.id.container_main with a new LandingFragment; the commit is
     * queued, not run at once.
     */
    protected void openMainScreen() {
        getFragmentManager().beginTransaction()
                .replace(R.id.container_main, new LandingFragment())
                .commit();
    }
}
