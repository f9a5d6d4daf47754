/*
 * Fills a vertical list with artist radios from a GetLastArtists request through the base
 * fragment's inflate, bind and setup sequence, using a linear layout manager. An
 * ArtistRadioAdapter is built once per fragment instance from an empty list and the request. Taps
 * are logged and handed unchanged to the radio selection listener if one is set. Analytics are
 * never published on view creation and come only from publishAnalytics(true).
 */
package fm.tuba.android.ui.lists;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fm.tuba.android.R;
import fm.tuba.android.analytics.AnalyticsUtils;
import fm.tuba.android.api.request.radios.GetLastArtists;
import fm.tuba.android.js2p.ArtistRadio;
import fm.tuba.android.ui.lists.adapter.ArtistRadioAdapter;
import fm.tuba.android.ui.lists.adapter.EndlessRecyclerAdapter;
import fm.tuba.android.ui.lists.adapter.OnGenericItemClickedListener;
import fm.tuba.android.util.Logg;
import fm.tuba.android.util.UIUtils;

import java.util.List;

public class LastArtistsRadioRecyclerFragment extends BaseRecyclerFragment<ArtistRadio> {

	private static final String TAG = "n7.DPArtistRadioRecyclerFragment";

	public LastArtistsRadioRecyclerFragment() {

	}

	@Override
	protected boolean publishAnalyticsOnViewCreation() {
		return false;
	}

	@Override
	protected void realPublish() {
		// Reports a tabbed screen view that pairs the artist radios tab string with the new tab
		// string.
		AnalyticsUtils.reportTabbedScreenView(R.string.analytics_screen_artist_radios_tab, R.string.analytics_screen_tab_new);
	}

	@Override
	protected RecyclerView.LayoutManager supplyLayoutManager(Context context, RecyclerView recyclerView) {
		return new LinearLayoutManager(context);
	}

	@Override
	protected EndlessRecyclerAdapter supplyAdapter(RecyclerView.LayoutManager layoutManager, List<ArtistRadio> items) {
		// Called after ButterKnife.bind in the base, so mRecyclerView is available.
		mRecyclerView.setVerticalScrollBarEnabled(true);
		// The adapter keeps its default paging limit; the request passes 4 to withCoversPack and
		// asks for images at the common size.
		return new ArtistRadioAdapter<>(getActivity(), layoutManager, new GetLastArtists().withCoversPack(4).withResize(UIUtils.getCommonImgSize()), items, new OnGenericItemClickedListener<ArtistRadio>() {
			@Override
			public void onItemClicked(View view, int position, ArtistRadio element) {
				Logg.d(TAG, "Hurray, item clicked " + position + " with " + element.getRadioLink());
				// No radio type is filled in here, unlike the full artist list; with no listener
				// the tap is only logged.
				if (mRadioSelectionListener!= null) {
					mRadioSelectionListener.onRadioStationPressed(element);
				}
			}
		});
	}
}
