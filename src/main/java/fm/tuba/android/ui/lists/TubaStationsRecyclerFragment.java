/*
 * Shows the app's own promoted stations as a vertical list. Unlike the paged tab lists, its
 * adapter is built without a request object, only the given results. A click goes to
 * mRadioSelectionListener when one is set. Analytics are published on view creation, and the
 * screen name comes from a string resource.
 */
package fm.tuba.android.ui.lists;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fm.tuba.android.R;
import fm.tuba.android.analytics.AnalyticsUtils;
import fm.tuba.android.js2p.PromoRadio;
import fm.tuba.android.ui.lists.adapter.EndlessRecyclerAdapter;
import fm.tuba.android.ui.lists.adapter.OnGenericItemClickedListener;
import fm.tuba.android.ui.lists.adapter.TubaStationsAdapter;
import fm.tuba.android.util.Logg;

import java.util.List;

public class TubaStationsRecyclerFragment extends BaseRecyclerFragment<PromoRadio> {
    private static final String TAG = "n7.TubaStationsRecyclerFragment";

    @Override
    protected void realPublish() {
        // A plain screen view is reported here, not a tabbed one; getContext() must be non-null,
        // so this runs only while the fragment is attached.
        AnalyticsUtils.reportScreenView(getContext().getString(R.string.analytics_screen_tuba_stations));
    }

    @Override
    protected RecyclerView.LayoutManager supplyLayoutManager(Context context, RecyclerView recyclerView) {
        return new LinearLayoutManager(context);
    }

    @Override
    protected EndlessRecyclerAdapter supplyAdapter(RecyclerView.LayoutManager layoutManager, List<PromoRadio> results) {
        mRecyclerView.setVerticalScrollBarEnabled(true);
        OnGenericItemClickedListener<PromoRadio> itemClickListener = new OnGenericItemClickedListener<PromoRadio>() {
            @Override
            public void onItemClicked(View v, int position, PromoRadio radio) {
                Logg.d(TAG, "Hurray, item clicked " + position + " with " + radio.getRadioLink());
                if (mRadioSelectionListener != null) {
                    mRadioSelectionListener.onRadioStationPressed(radio);
                }
            }
        };
        // No paging request is passed, so the adapter works from the results list it receives.
        return new TubaStationsAdapter(getActivity(), layoutManager, results, itemClickListener);
    }

    @Override
    protected boolean publishAnalyticsOnViewCreation() {
        // True, because ViewPagerWrapperFragment will not host this type, so no pager publishes
        // for it.
        return true;
    }
}
