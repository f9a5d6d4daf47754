/*
 * Shows the excluded artists and excluded songs as two tabs in a view pager. onCreate takes both
 * lists from the arguments. onCreateView then binds the views, builds a pager adapter that makes
 * one EditListFragment per list and gives each the music-change listener, and links the tabs to
 * the pager. The listener must be set through withMusicSelectedChangeListener before onCreateView,
 * because the adapter reads it when it is constructed. instantiateItem passes the listener again
 * to whichever fragment the child manager returns for a page.
 */
package fm.tuba.android.ui.auth.userradio.edit.lists;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import fm.tuba.android.R;
import fm.tuba.android.analytics.AnalyticsUtils;
import fm.tuba.android.js2p.ArtistBase;
import fm.tuba.android.js2p.SongBase;
import fm.tuba.android.ui.ToolbarActivity;
import fm.tuba.android.ui.auth.userradio.EditListFragment;
import fm.tuba.android.ui.auth.userradio.edit.AddMusicAdapter;
import fm.tuba.android.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class UserRadioExcludedMusicFragment extends Fragment {

    public static final String ARG_SONGS = "songs";
    public static final String ARG_ARTISTS = "artists";

    private List<SongBase> mExcludedSongs;
    private List<ArtistBase> mExcludedArtists;
    private AddMusicAdapter.OnMusicSelectedChangedListener mOnMusicChangedListener;

    // bound by UserRadioExcludedMusicFragment$$ViewBinder
    protected ViewPager mViewPager;
    protected TabLayout mTabs;
    protected Toolbar mToolbar;
    protected AppBarLayout mAppBarLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the arguments are read, never saved state. With no arguments, both lists stay null
        // and are passed on as null to the list fragments.
        Bundle b = getArguments();
        if (b != null) {
            mExcludedSongs = (List) b.getSerializable(ARG_SONGS);
            mExcludedArtists = (List) b.getSerializable(ARG_ARTISTS);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Asks the whole view tree to lay out again for the new configuration.
        mAppBarLayout.getRootView().requestLayout();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_excluded_pager, container, false);
        ButterKnife.bind(this, root);

        // The child fragment manager makes the two list pages children of this fragment.
        ExcludedPagerAdapter pagerAdapter = new ExcludedPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        // The tab count and tab titles come from the adapter's getCount and getPageTitle.
        mTabs.setupWithViewPager(mViewPager);

        FragmentActivity activity = getActivity();
        // The title and white text colour are set only when the host is a ToolbarActivity, which
        // then takes over the toolbar.
        if (activity instanceof ToolbarActivity) {
            mToolbar.setTitle(R.string.excluded_music);
            mToolbar.setTitleTextColor(Color.WHITE);
            ((ToolbarActivity) activity).toolbarCreated(mToolbar);
        }

        modifyTablLayout();
        return root;
    }

    /**
     * Large or bigger screens get scrollable tabs in either orientation, because the first two
     * branches set the same mode. Smaller screens get fixed tabs stretched to fill the width.
     */
    private void modifyTablLayout() {
        if (UIUtils.isLargeOrBigger() && UIUtils.isLandscape()) {
            mTabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        else if (UIUtils.isLargeOrBigger()) {
            mTabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        else {
            mTabs.setTabMode(TabLayout.MODE_FIXED);
            mTabs.setTabGravity(TabLayout.GRAVITY_FILL);
        }
    }

    public UserRadioExcludedMusicFragment withMusicSelectedChangeListener(AddMusicAdapter.OnMusicSelectedChangedListener onMusicChangedListener) {
        mOnMusicChangedListener = onMusicChangedListener;
        return this;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A null bundle means first creation, so the screen view is reported once and not again
        // after a restore.
        if (savedInstanceState == null) {
            AnalyticsUtils.reportScreenView(getString(R.string.analytics_screen_excluded_music));
        }
    }

    /**
     * Builds both page fragments up front and reads the outer fragment's lists and listener at
     * construction time.
     */
    private class ExcludedPagerAdapter extends FragmentPagerAdapter {

        /**
         * Holds the artists page at index 0 and the songs page at index 1, matching the titles in
         * getPageTitle.
         */
        private final ArrayList<Fragment> mFragments = new ArrayList<>();

        public ExcludedPagerAdapter(FragmentManager fm) {
            super(fm);
            EditListFragment artists = EditListFragment.newInstance(11, mExcludedArtists);
            EditListFragment songs = EditListFragment.newInstance(12, mExcludedSongs);
            // Both pages share the single listener held by the outer fragment.
            artists.withMusicSelectedChangeListener(mOnMusicChangedListener);
            songs.withMusicSelectedChangeListener(mOnMusicChangedListener);
            mFragments.add(artists);
            mFragments.add(songs);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when its manager has no fragment for the
            // position yet; otherwise it reuses the existing one.
            return mFragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The returned item may be a fragment the child manager already held rather than one
            // from mFragments, so the listener is attached again here.
            Object item = super.instantiateItem(container, position);
            if (item instanceof EditListFragment) {
                ((EditListFragment) item).withMusicSelectedChangeListener(mOnMusicChangedListener);
            }
            return item;
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0: return getString(R.string.excluded_artists);
                case 1: return getString(R.string.excluded_songs);
            }
            // Any position other than 0 or 1 gets an empty title.
            return "";
        }
    }

}
