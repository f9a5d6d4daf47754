/*
 * Fills a vertical list with user radios from a GetLatestRadios request through the base
 * fragment's inflate, bind and setup sequence, using a linear layout manager. A UserRadioAdapter
 * is created once per fragment instance from an empty list and the request. Taps are logged and
 * forwarded unchanged to the radio selection listener if one is set. View creation never publishes
 * analytics, so the screen view is reported only through publishAnalytics(true).
 */
package fm.tuba.android.ui.lists;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fm.tuba.android.R;
import fm.tuba.android.analytics.AnalyticsUtils;
import fm.tuba.android.api.request.radios.GetLatestRadios;
import fm.tuba.android.js2p.UserRadio;
import fm.tuba.android.ui.lists.adapter.EndlessRecyclerAdapter;
import fm.tuba.android.ui.lists.adapter.OnGenericItemClickedListener;
import fm.tuba.android.ui.lists.adapter.UserRadioAdapter;
import fm.tuba.android.util.Logg;
import fm.tuba.android.util.UIUtils;

import java.util.List;

public class LatestUserRadioRecyclerFragment extends BaseRecyclerFragment<UserRadio> {

	private static final String TAG = "n7.UserRadioRecyclerFragment";

	public LatestUserRadioRecyclerFragment() {

	}

	@Override
	protected boolean publishAnalyticsOnViewCreation() {
		// False keeps onViewCreated from publishing analytics for this list.
		return false;
	}

	@Override
	protected RecyclerView.LayoutManager supplyLayoutManager(Context context, RecyclerView recyclerView) {
		return new LinearLayoutManager(context);
	}

	@Override
	protected EndlessRecyclerAdapter supplyAdapter(final RecyclerView.LayoutManager layoutManager, List<UserRadio> items) {
		// Runs after the views are bound, so mRecyclerView is non-null; the adapter receives the
		// empty list from the base.
		mRecyclerView.setVerticalScrollBarEnabled(true);
		// The request asks for images at the common size and passes 4 to withCoversPack; the
		// adapter's own paging limit is left unchanged.
		return new UserRadioAdapter<>(getActivity(), layoutManager, new GetLatestRadios().withResize(UIUtils.getCommonImgSize()).withCoversPack(4), items, new OnGenericItemClickedListener<UserRadio>() {
			@Override
			public void onItemClicked(View view, int position, UserRadio element) {
				Logg.d(TAG, "Hurray, item clicked " + position + " with " + element.getRadioLink());
				// Without a listener the tap is only logged.
				if (mRadioSelectionListener!= null) {
					mRadioSelectionListener.onRadioStationPressed(element);
				}
			}
		});
	}

	@Override
	protected void realPublish() {
		// Reports a tabbed screen view that pairs the user radios tab string with the new tab
		// string.
		AnalyticsUtils.reportTabbedScreenView(R.string.analytics_screen_user_radios_tab, R.string.analytics_screen_tab_new);
	}
}
