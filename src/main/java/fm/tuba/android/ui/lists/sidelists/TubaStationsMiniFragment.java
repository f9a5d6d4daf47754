/*
 * Configures a side-scrolling list of PromoRadio stations. The fragment sets its title, overscroll
 * mode and fragment type in onCreate; the Android lifecycle runs onCreate before view creation, so
 * these values are ready when the base class builds its views. The base class then calls
 * supplyAdapter to get a TubaStationsMiniAdapter. Each tap on a station is forwarded to the shared
 * radio selection listener. The view-creation and save-state overrides only log and then delegate
 * to the base class.
 */
package fm.tuba.android.ui.lists.sidelists;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fm.tuba.android.R;
import fm.tuba.android.js2p.PromoRadio;
import fm.tuba.android.ui.FragmentTypes;
import fm.tuba.android.ui.lists.adapter.EndlessRecyclerAdapter;
import fm.tuba.android.ui.lists.adapter.OnGenericItemClickedListener;
import fm.tuba.android.ui.lists.sidelists.adapter.TubaStationsMiniAdapter;
import fm.tuba.android.util.Logg;

import java.util.List;

public class TubaStationsMiniFragment extends BaseMiniFragment<PromoRadio> {
    private static final String TAG = "dev.TubaStationsHorizontalRecyclerFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logg.d(TAG, "onCreate " + savedInstanceState);
        // The title comes from a string resource, so it follows the device locale; getString needs
        // the fragment to be attached, which is already true in onCreate.
        mTitleString = getString(R.string.tuba_stations);
        // OVER_SCROLL_NEVER turns off the overscroll glow at the ends of this list.
        mOverscrollMode = View.OVER_SCROLL_NEVER;
        mFragmentType = FragmentTypes.TUBA_STATIONS;
    }

    @Override
    protected void updateVisibilities(TextView title, TextView listEmptyView) {
        // Both views are always made visible, whether or not the list has items, so any other
        // visibility rule has to be added here.
        title.setVisibility(View.VISIBLE);
        listEmptyView.setVisibility(View.VISIBLE);
        Logg.d(TAG, "updateVisibilites");
    }

    @Override
    public void onViewsCreated(View view, Bundle savedInstanceState) {
        Logg.d(TAG, "onViewsCreated " + savedInstanceState);
        super.onViewsCreated(view, savedInstanceState);
    }

    @Override
    protected View onRealCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logg.d(TAG, "onRealCreateView " + savedInstanceState);
        return super.onRealCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected EndlessRecyclerAdapter supplyAdapter(RecyclerView.LayoutManager layoutManager, List<PromoRadio> data) {
        Logg.d(TAG, "Creating adapter");
        // The adapter gets the hosting activity as its context, plus the layout manager and
        // initial data chosen by the base class.
        return new TubaStationsMiniAdapter(getActivity(), layoutManager, data, new OnGenericItemClickedListener<PromoRadio>() {
            @Override
            public void onItemClicked(View view, final int position, PromoRadio item) {
                Logg.d(TAG, "Hurray, item clicked " + position + " with " + item.getRadioLink());
                // A tap with no selection listener attached is only logged and then dropped, so
                // the listener can safely be unset while the fragment is detached.
                if (mRadioSelectionListener != null) {
                    mRadioSelectionListener.onRadioStationPressed(item);
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logg.d(TAG, "onSaveInstanceState");
    }
}
