/*
 * Shows all user-created radios in A-Z order as a vertical list in a tab. supplyAdapter builds a
 * request for every radio, with a four-cover pack and common-size images, and a click listener
 * that passes the chosen radio to mRadioSelectionListener. Analytics are left to the host, which
 * calls realPublish to report the user-radios tab with its A-Z subtab.
 */
package fm.tuba.android.ui.lists;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fm.tuba.android.R;
import fm.tuba.android.analytics.AnalyticsUtils;
import fm.tuba.android.api.request.radios.GetAllRadios;
import fm.tuba.android.js2p.UserRadio;
import fm.tuba.android.ui.lists.adapter.EndlessRecyclerAdapter;
import fm.tuba.android.ui.lists.adapter.OnGenericItemClickedListener;
import fm.tuba.android.ui.lists.adapter.UserRadioAdapter;
import fm.tuba.android.util.Logg;
import fm.tuba.android.util.UIUtils;

import java.util.List;

public class UserRadioRecyclerFragment extends BaseRecyclerFragment<UserRadio> {
    private static final String TAG = "n7.UserRadioRecyclerFragment";

    @Override
    protected void realPublish() {
        AnalyticsUtils.reportTabbedScreenView(R.string.analytics_screen_user_radios_tab, R.string.analytics_screen_tab_az);
    }

    @Override
    protected RecyclerView.LayoutManager supplyLayoutManager(Context context, RecyclerView recyclerView) {
        return new LinearLayoutManager(context);
    }

    @Override
    protected EndlessRecyclerAdapter supplyAdapter(RecyclerView.LayoutManager layoutManager, List<UserRadio> results) {
        mRecyclerView.setVerticalScrollBarEnabled(true);
        GetAllRadios request = new GetAllRadios()
                .withCoversPack(4)
                .withResize(UIUtils.getCommonImgSize());
        OnGenericItemClickedListener<UserRadio> itemClickListener = new OnGenericItemClickedListener<UserRadio>() {
            @Override
            public void onItemClicked(View v, int position, UserRadio radio) {
                Logg.d(TAG, "Hurray, item clicked " + position + " with " + radio.getRadioLink());
                // The listener can be absent; then the click is only logged.
                if (mRadioSelectionListener != null) {
                    mRadioSelectionListener.onRadioStationPressed(radio);
                }
            }
        };
        return new UserRadioAdapter<>(getActivity(), layoutManager, request, results, itemClickListener);
    }

    @Override
    protected boolean publishAnalyticsOnViewCreation() {
        // False: the pager wrapper publishes this page's analytics when it is current or gets
        // selected.
        return false;
    }
}
