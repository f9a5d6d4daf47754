/*
 * Fills a vertical list with style radios from a GetDayPopularStyles request, using the base
 * fragment's inflate, bind and setup sequence with a linear layout manager. A StylesAdapter is
 * built once per fragment instance from an empty list and the request. Taps are logged and the
 * element is forwarded unchanged to the radio selection listener when one is set. View creation
 * never publishes analytics, so the screen view comes only from publishAnalytics(true).
 */
package fm.tuba.android.ui.lists;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fm.tuba.android.R;
import fm.tuba.android.analytics.AnalyticsUtils;
import fm.tuba.android.api.request.radios.GetDayPopularStyles;
import fm.tuba.android.js2p.StyleRadio;
import fm.tuba.android.ui.lists.adapter.EndlessRecyclerAdapter;
import fm.tuba.android.ui.lists.adapter.OnGenericItemClickedListener;
import fm.tuba.android.ui.lists.adapter.StylesAdapter;
import fm.tuba.android.util.Logg;
import fm.tuba.android.util.UIUtils;

import java.util.List;

public class DayPopularStyleRadioRecyclerFragment extends BaseRecyclerFragment<StyleRadio> {

	private static final String TAG = "n7.DPStyleRadioRecyclerFragment";

	public DayPopularStyleRadioRecyclerFragment() {

	}

	@Override
	protected boolean publishAnalyticsOnViewCreation() {
		// False keeps onViewCreated from publishing, so realPublish runs only on an explicit
		// publishAnalytics(true) call.
		return false;
	}

	@Override
	protected RecyclerView.LayoutManager supplyLayoutManager(Context context, RecyclerView recyclerView) {
		return new LinearLayoutManager(context);
	}

	@Override
	protected EndlessRecyclerAdapter supplyAdapter(RecyclerView.LayoutManager layoutManager, List<StyleRadio> items) {
		// Runs after the views are bound, so mRecyclerView is set; the adapter receives the empty
		// list from the base.
		mRecyclerView.setVerticalScrollBarEnabled(true);
		return new StylesAdapter<>(getActivity(), layoutManager, new GetDayPopularStyles().withCoversPack(4).withResize(UIUtils.getCommonImgSize()), items, new OnGenericItemClickedListener<StyleRadio>() {
			@Override
			public void onItemClicked(View view, int position, StyleRadio element) {
				Logg.d(TAG, "Hurray, item clicked " + position + " with " + element.getRadioLink());
				// Without a listener the tap is only logged and nothing is played.
				if (mRadioSelectionListener!= null) {
					mRadioSelectionListener.onRadioStationPressed(element);
				}
			}
		});
	}

	@Override
	protected void realPublish() {
		// Reports a tabbed screen view that pairs the styles tab string with the popular tab
		// string.
		AnalyticsUtils.reportTabbedScreenView(R.string.analytics_screen_styles_tab, R.string.analytics_screen_tab_popular);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
