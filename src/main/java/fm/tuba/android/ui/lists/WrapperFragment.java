/*
 * Hosts one list screen, chosen by a FragmentTypes value kept under the key "type", which comes
 * from saved state or from the arguments. onCreateView inflates the wrapper layout, binds the
 * toolbar and tabs, and puts the child list into container_list. It either reuses a child found by
 * the type's tag or creates a ViewPagerWrapperFragment or TubaStationsRecyclerFragment. A null or
 * unhandled type swaps the whole main container for LandingFragment. The radio-station listener
 * given to this fragment is passed to every child that holds one, at creation and again on each
 * resume. The host activity must implement ToolbarActivity, which receives the bound toolbar in
 * onViewCreated.
 */
package fm.tuba.android.ui.lists;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import fm.tuba.android.R;
import fm.tuba.android.ui.FragmentTypes;
import fm.tuba.android.ui.LandingFragment;
import fm.tuba.android.ui.TabLayoutHolder;
import fm.tuba.android.ui.ToolbarActivity;
import fm.tuba.android.ui.TubaActivity;
import fm.tuba.android.ui.lists.adapter.RadioStationListenerHolder;
import fm.tuba.android.ui.search.SearchActivity;
import fm.tuba.android.util.Logg;
import fm.tuba.android.util.UIUtils;

public class WrapperFragment extends Fragment implements RadioStationListenerHolder, TabLayoutHolder {
    private static final String TAG = "n7.WrapperFragment";
    protected Toolbar mToolbar;
    protected TabLayout mTabLayout;
    protected FragmentTypes typeToCreate;
    /**
     * Only stored here and forwarded to children. It stays null until
     * setRadioStationSelectedListener is called, which is why onResume pushes it again.
     */
    private RadioStationSelected mRadioListener;
    /**
     * Set in onAttach and cleared in onDetach; onViewCreated depends on it being set.
     */
    private ToolbarActivity mActivity;

    @Override
    public void onAttach(Context context) {
        // A context that is not a ToolbarActivity is rethrown with a clearer message, so attaching
        // fails early.
        try {
            mActivity = (ToolbarActivity) context;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity has to implement ToolbarActivity");
        }
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins so the type survives recreation. Without saved state, arguments must
        // have been set, or getSerializable is called on null and throws.
        Bundle bundle = savedInstanceState != null ? savedInstanceState : getArguments();
        typeToCreate = (FragmentTypes) bundle.getSerializable("type");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logg.d(TAG, "onCreateView() " + typeToCreate);

        View view = inflater.inflate(R.layout.fragment_wrapper, container, false);
        // Binding must come before the branches because modifyTablLayout uses mTabLayout and
        // mToolbar on every path.
        ButterKnife.bind(this, view);
        Fragment frag = null;

        // The child receives the same type so it knows which list to show.
        Bundle args = new Bundle();
        args.putSerializable("type", typeToCreate);

        // With no type, the landing screen replaces this wrapper; frag stays null, so the tabs end
        // up hidden.
        if (typeToCreate == null) {
            openMainScreen();
        } else {
            // Looking up by the type's tag finds a child the child fragment manager kept across
            // recreation, instead of adding a second one.
            frag = getChildFragmentManager().findFragmentByTag(typeToCreate.getTag());
            // Every typed screen turns the options menu on, whether the child is new or found.
            setHasOptionsMenu(true);
            if (frag == null) {
                switch (typeToCreate) {
                    case ARTIST_STATIONS:
                    case USER_STATIONS:
                    case STYLES:
                        frag = new ViewPagerWrapperFragment();
                        frag.setArguments(args);
                        replaceFragment(frag, typeToCreate);
                        break;
                    case TUBA_STATIONS:
                        frag = new TubaStationsRecyclerFragment();
                        frag.setArguments(args);
                        replaceFragment(frag, typeToCreate);
                        break;
                    // Types not listed above fall back to the landing screen.
                    default:
                        openMainScreen();
                        Logg.e(TAG, "type " + typeToCreate + " not recognized");
                        break;
                }
            } else {
                Logg.d(TAG, "Found old fragment " + savedInstanceState);

                // No saved state: attach the found fragment again with fresh arguments.
                if (savedInstanceState == null) {
                    frag.setArguments(args);
                    Logg.d(TAG, "Replacing");
                    replaceFragment(frag, typeToCreate);
                } else {
                    // With saved state, the manager restores the found child by itself. Only the
                    // listener, a plain field and not part of saved state, has to be handed over
                    // again.
                    if (frag instanceof RadioStationListenerHolder)
                        ((RadioStationListenerHolder) frag).setRadioStationSelectedListener(mRadioListener);
                }
            }
        }

        // Runs even when frag is null or the landing screen was opened, so the tab mode and
        // visibility are always set.
        modifyTablLayout(frag, typeToCreate);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mActivity.toolbarCreated(mToolbar);
        Logg.d(TAG, "onViewCreated()");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logg.d(TAG, "onResume()");

        // This is needed for the reset of the listener when a fragment is replaced(like when the
        // user rotates his/her screen while the fragment is on a view pager)
        for (Fragment f : getChildFragmentManager().getFragments()) {
            if (f instanceof RadioStationListenerHolder)
                ((RadioStationListenerHolder) f).setRadioStationSelectedListener(mRadioListener);
        }

        // Setting the current item as checked
        if (typeToCreate != null)
        switch (typeToCreate) {
            case TUBA_STATIONS:
                TubaActivity.setNavigationViewCheckedItem(R.id.nav_radios_tuba);
                break;
            case ARTIST_STATIONS:
                TubaActivity.setNavigationViewCheckedItem(R.id.nav_radios_artists);
                break;
            case STYLES:
                TubaActivity.setNavigationViewCheckedItem(R.id.nav_radios_genres);
                break;
            case USER_STATIONS:
                TubaActivity.setNavigationViewCheckedItem(R.id.nav_user_radios);
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Read back in onCreate so the same child type is rebuilt after recreation.
        outState.putSerializable("type", typeToCreate);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Requests a layout of the whole view tree so the tabs are measured again for the new
        // configuration.
        mTabLayout.getRootView().requestLayout();
    }

    @Override
    public void onDetach() {
        // Drops the activity reference so it is not held after detach.
        mActivity = null;
        super.onDetach();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.wrapped_fragment_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Search opens SearchActivity scoped to the current type. The result of super is returned
        // either way.
        if (item.getItemId() == R.id.search_menu_button) {
            Logg.d(TAG, "Search pressed");
            FragmentActivity act = getActivity();
            if (act != null)
                SearchActivity.startSearchActivity(act, typeToCreate);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setRadioStationSelectedListener(RadioStationSelected listener) {
        this.mRadioListener = listener;
    }

    @Override
    public TabLayout getTabLayout() {
        return mTabLayout;
    }

    protected void openMainScreen() {
        // Uses the parent's fragment manager and container_main, so this replaces the wrapper
        // itself, not its child.
        getFragmentManager().beginTransaction().replace(R.id.container_main, new LandingFragment()).commit();
    }

    protected void replaceFragment(Fragment f, FragmentTypes type) {
        // The listener is set before the commit, so the child already holds it when it starts.
        if (f instanceof RadioStationListenerHolder) {
            ((RadioStationListenerHolder) f).setRadioStationSelectedListener(mRadioListener);
        }
        // The tag is what onCreateView looks up after recreation.
        getChildFragmentManager().beginTransaction().replace(R.id.container_list, f, type.getTag()).commit();
    }

    private void modifyTablLayout(Fragment fragment, @Nullable FragmentTypes type) {
        // Large screens get scrollable tabs; smaller ones a fixed, filled row.
        if (UIUtils.isLargeOrBigger() && UIUtils.isLandscape()) {
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else if (UIUtils.isLargeOrBigger()) {
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            mTabLayout.setTabMode(TabLayout.MODE_FIXED);
            mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        }

        // Tabs are shown only for the pager child; a null or list child hides them.
        if (fragment instanceof ViewPagerWrapperFragment) {
            mTabLayout.setVisibility(View.VISIBLE);
        } else {
            mTabLayout.setVisibility(View.GONE);
        }

        // With no type, the toolbar keeps whatever title it already has.
        if (type != null) {
            mToolbar.setTitle(type.getTitle(getContext()));
        }
    }
}
