/*
 * Shows the popular user-created radios as a vertical list inside a tab. supplyAdapter builds the
 * paging request and a click listener, then hands both to the adapter. A click is passed to
 * mRadioSelectionListener when one is set. Analytics are not sent on view creation; realPublish
 * reports the user-radios tab with its popular subtab.
 */
package fm.tuba.android.ui.lists;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fm.tuba.android.R;
import fm.tuba.android.analytics.AnalyticsUtils;
import fm.tuba.android.api.request.PagingRequest;
import fm.tuba.android.api.request.radios.GetPopularUserRadio;
import fm.tuba.android.js2p.PopularUserRadio;
import fm.tuba.android.ui.lists.adapter.EndlessRecyclerAdapter;
import fm.tuba.android.ui.lists.adapter.OnGenericItemClickedListener;
import fm.tuba.android.ui.lists.adapter.UserRadioAdapter;
import fm.tuba.android.util.Logg;
import fm.tuba.android.util.UIUtils;

import java.util.List;

public class PopularUserRadioFragment extends BaseRecyclerFragment<PopularUserRadio> {
    private static final String TAG = "n7.UserRadioRecyclerFragment";

    @Override
    protected void realPublish() {
        AnalyticsUtils.reportTabbedScreenView(R.string.analytics_screen_user_radios_tab, R.string.analytics_screen_tab_popular);
    }

    @Override
    protected RecyclerView.LayoutManager supplyLayoutManager(Context context, RecyclerView recyclerView) {
        return new LinearLayoutManager(context);
    }

    @Override
    protected EndlessRecyclerAdapter supplyAdapter(RecyclerView.LayoutManager layoutManager, List<PopularUserRadio> results) {
        // The request asks for a four-cover pack per radio, with images resized to the app's
        // common image size; the cast lets it go to the adapter as a PagingRequest.
        mRecyclerView.setVerticalScrollBarEnabled(true);
        PagingRequest request = (PagingRequest) new GetPopularUserRadio()
                .withCoversPack(4)
                .withResize(UIUtils.getCommonImgSize());
        OnGenericItemClickedListener<PopularUserRadio> itemClickListener = new OnGenericItemClickedListener<PopularUserRadio>() {
            @Override
            public void onItemClicked(View v, int position, PopularUserRadio radio) {
                Logg.d(TAG, "Hurray, item clicked " + position + " with " + radio.getRadioLink());
                // No listener may be attached, in which case a click only logs.
                if (mRadioSelectionListener != null) {
                    mRadioSelectionListener.onRadioStationPressed(radio);
                }
            }
        };
        return new UserRadioAdapter<>(getActivity(), layoutManager, request, results, itemClickListener);
    }

    /**
     * Returning false leaves analytics to the hosting pager, which publishes for the visible page
     * and on each page switch.
     */
    @Override
    protected boolean publishAnalyticsOnViewCreation() {
        return false;
    }
}
