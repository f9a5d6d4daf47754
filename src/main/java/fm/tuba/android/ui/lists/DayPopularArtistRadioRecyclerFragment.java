/*
 * Fills a vertical list with artist radios from a GetDayPopularTheBestOf request, using the base
 * fragment's inflate, bind and setup sequence with a linear layout manager. The adapter is built
 * once per fragment instance from an empty list and the request. Taps are logged and forwarded
 * unchanged to the radio selection listener. View creation never publishes analytics, so the
 * screen view is reported only through publishAnalytics(true).
 */
package fm.tuba.android.ui.lists;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fm.tuba.android.R;
import fm.tuba.android.analytics.AnalyticsUtils;
import fm.tuba.android.api.request.radios.GetDayPopularTheBestOf;
import fm.tuba.android.js2p.ArtistRadio;
import fm.tuba.android.ui.lists.adapter.ArtistRadioAdapter;
import fm.tuba.android.ui.lists.adapter.EndlessRecyclerAdapter;
import fm.tuba.android.ui.lists.adapter.OnGenericItemClickedListener;
import fm.tuba.android.util.Logg;
import fm.tuba.android.util.UIUtils;

import java.util.List;

public class DayPopularArtistRadioRecyclerFragment extends BaseRecyclerFragment<ArtistRadio> {

	private static final String TAG = "n7.DPArtistRadioRecyclerFragment";

	public DayPopularArtistRadioRecyclerFragment() {

	}

	@Override
	protected boolean publishAnalyticsOnViewCreation() {
		return false;
	}

	@Override
	protected void realPublish() {
		// Reports a tabbed screen view that pairs the artist radios tab string with the popular
		// tab string.
		AnalyticsUtils.reportTabbedScreenView(R.string.analytics_screen_artist_radios_tab, R.string.analytics_screen_tab_popular);
	}

	@Override
	protected RecyclerView.LayoutManager supplyLayoutManager(Context context, RecyclerView recyclerView) {
		return new LinearLayoutManager(context);
	}

	@Override
	protected EndlessRecyclerAdapter supplyAdapter(RecyclerView.LayoutManager layoutManager, List<ArtistRadio> items) {
		// mRecyclerView is already bound here, because the base calls supplyAdapter only after
		// ButterKnife.bind.
		mRecyclerView.setVerticalScrollBarEnabled(true);
		// The adapter keeps its own paging limit; the request asks for images at the common size
		// and passes 4 to withCoversPack.
		return new ArtistRadioAdapter<>(getActivity(), layoutManager, new GetDayPopularTheBestOf().withResize(UIUtils.getCommonImgSize()).withCoversPack(4), items, new OnGenericItemClickedListener<ArtistRadio>() {
			@Override
			public void onItemClicked(View view, int position, ArtistRadio element) {
				Logg.d(TAG, "Hurray, item clicked " + position + " with " + element.getRadioLink());
				// No default radio type is set here; the element goes to the listener as the
				// adapter delivered it.
				if (mRadioSelectionListener!= null) {
					mRadioSelectionListener.onRadioStationPressed(element);
				}
			}
		});
	}
}
