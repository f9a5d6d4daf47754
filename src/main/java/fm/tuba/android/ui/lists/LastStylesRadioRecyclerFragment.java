/*
 * Fills a vertical list with style radios from a GetLastStyles request through the base fragment's
 * inflate, bind and setup sequence, using a linear layout manager. A StylesAdapter is created once
 * per fragment instance from an empty list and the request. Taps are logged and passed unchanged
 * to the radio selection listener when one is set. View creation is opted out of analytics, so
 * realPublish runs only through publishAnalytics(true).
 */
package fm.tuba.android.ui.lists;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fm.tuba.android.R;
import fm.tuba.android.analytics.AnalyticsUtils;
import fm.tuba.android.api.request.radios.GetLastStyles;
import fm.tuba.android.js2p.StyleRadio;
import fm.tuba.android.ui.lists.adapter.EndlessRecyclerAdapter;
import fm.tuba.android.ui.lists.adapter.OnGenericItemClickedListener;
import fm.tuba.android.ui.lists.adapter.StylesAdapter;
import fm.tuba.android.util.Logg;
import fm.tuba.android.util.UIUtils;

import java.util.List;

public class LastStylesRadioRecyclerFragment extends BaseRecyclerFragment<StyleRadio> {

	private static final String TAG = "n7.DPStyleRadioRecyclerFragment";

	@Override
	protected void realPublish() {
		// Reports a tabbed screen view that pairs the styles tab string with the new tab string.
		AnalyticsUtils.reportTabbedScreenView(R.string.analytics_screen_styles_tab, R.string.analytics_screen_tab_new);
	}

	@Override
	protected RecyclerView.LayoutManager supplyLayoutManager(Context context, RecyclerView recyclerView) {
		return new LinearLayoutManager(context);
	}

	@Override
	protected EndlessRecyclerAdapter supplyAdapter(RecyclerView.LayoutManager layoutManager, List<StyleRadio> items) {
		// mRecyclerView is already bound, since the base calls this only after ButterKnife.bind.
		mRecyclerView.setVerticalScrollBarEnabled(true);
		// The request asks for images at the common size and passes 4 to withCoversPack; the
		// adapter starts from the base's empty list.
		return new StylesAdapter<>(getActivity(), layoutManager, new GetLastStyles().withResize(UIUtils.getCommonImgSize()).withCoversPack(4), items, new OnGenericItemClickedListener<StyleRadio>() {
			@Override
			public void onItemClicked(View view, int position, StyleRadio element) {
				Logg.d(TAG, "Hurray, item clicked " + position + " with " + element.getRadioLink());
				// A missing listener means the tap is only logged.
				if (mRadioSelectionListener!= null) {
					mRadioSelectionListener.onRadioStationPressed(element);
				}
			}
		});
	}

	@Override
	protected boolean publishAnalyticsOnViewCreation() {
		return false;
	}
}
