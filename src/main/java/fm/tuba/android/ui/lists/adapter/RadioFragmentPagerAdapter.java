/*
 * Pager adapter whose pages are fragments appended in order by addPage, with a parallel list of
 * titles at the same indexes. Positions past the end yield a null fragment or the superclass's
 * default title. The station-selected listener is handed to a fragment only when addPage runs, so
 * setRadioStationSelectedListener must be called before pages are added; pages added earlier keep
 * whatever listener was set then, possibly null.
 */
package fm.tuba.android.ui.lists.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import fm.tuba.android.ui.lists.RadioStationSelected;

import java.util.LinkedList;
import java.util.List;

public class RadioFragmentPagerAdapter extends FragmentStatePagerAdapter implements RadioStationListenerHolder {

    private RadioStationSelected mRadioStationSelected;

    private List<String> mTitles = new LinkedList<>();
    private List<Fragment> mFragments = new LinkedList<>();

    public RadioFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (mFragments.size() > position) {
            return mFragments.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (mTitles.size() > position) {
            return mTitles.get(position);
        }
        return super.getPageTitle(position);
    }

    @Override
    public void setRadioStationSelectedListener(RadioStationSelected listener) {
        mRadioStationSelected = listener;
    }

    /**
     * Only fragments implementing RadioStationListenerHolder receive the listener; title and
     * fragment are appended together to keep both lists aligned.
     */
    public void addPage(String title, Fragment fragment) {
        if (fragment instanceof RadioStationListenerHolder) {
            ((RadioStationListenerHolder) fragment).setRadioStationSelectedListener(mRadioStationSelected);
        }
        mTitles.add(title);
        mFragments.add(fragment);
    }
}
