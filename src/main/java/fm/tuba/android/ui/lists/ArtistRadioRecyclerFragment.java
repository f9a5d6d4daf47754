/*
 * Shows artist radios in a vertical list with a fast scroller. The base fragment inflates the
 * layout and binds the views, including mFastScroller through its view binder. It then takes a
 * linear layout manager and, once per fragment instance, an ArtistRadioAdapter built on a
 * GetTheBestOf request, and setupViews wires the scroller to the recycler view. Taps are forwarded
 * to the radio selection listener after a missing radio type is filled in.
 */
package fm.tuba.android.ui.lists;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fm.tuba.android.R;
import fm.tuba.android.analytics.AnalyticsUtils;
import fm.tuba.android.api.request.PagingRequest;
import fm.tuba.android.api.request.radios.GetTheBestOf;
import fm.tuba.android.js2p.ArtistRadio;
import fm.tuba.android.player.StationType;
import fm.tuba.android.ui.lists.adapter.ArtistRadioAdapter;
import fm.tuba.android.ui.lists.adapter.EndlessRecyclerAdapter;
import fm.tuba.android.ui.lists.adapter.OnGenericItemClickedListener;
import fm.tuba.android.ui.lists.alphabetic.RecyclerViewFastScroller;
import fm.tuba.android.util.Logg;
import fm.tuba.android.util.UIUtils;

import java.util.List;

public class ArtistRadioRecyclerFragment extends BaseRecyclerFragment<ArtistRadio> {
	private static final String TAG = "n7.ArtistRadioRecyclerFragment";
	/**
	 * Set by the view binder when the layout is inflated and set back to null by its unbind.
	 */
	protected RecyclerViewFastScroller mFastScroller;

	public ArtistRadioRecyclerFragment() {

	}

	@Override
	protected RecyclerView.LayoutManager supplyLayoutManager(Context context, RecyclerView recyclerView) {
		return new LinearLayoutManager(context);
	}

	@Override
	protected void setupViews(RecyclerView.Adapter adapter, RecyclerView.LayoutManager layManager) {
		// The base setup runs first so mRecyclerView already has its layout manager and adapter
		// when the scroller is attached to it.
		super.setupViews(adapter, layManager);
		mFastScroller.setVisibility(View.VISIBLE);
		mFastScroller.setRecyclerView(mRecyclerView);
		// Gives the scroller its own layout resource plus the ids of the bubble and handle views
		// inside that layout.
		mFastScroller.setViewsToUse(R.layout.recycler_view_fast_scroller__fast_scroller, R.id.fastscroller_bubble, R.id.fastscroller_handle);
	}

	@Override
	protected void realPublish() {
		AnalyticsUtils.reportTabbedScreenView(R.string.analytics_screen_artist_radios_tab, R.string.analytics_screen_tab_az);
	}

	@Override
	protected boolean publishAnalyticsOnViewCreation() {
		// Returning false keeps onViewCreated from ever publishing, so realPublish runs only on an
		// explicit publishAnalytics(true) call.
		return false;
	}

	@Override
	protected EndlessRecyclerAdapter supplyAdapter(RecyclerView.LayoutManager layoutManager, List<ArtistRadio> items) {
		// The base calls this only after ButterKnife has bound the views, so mRecyclerView is
		// non-null here.
		mRecyclerView.setVerticalScrollBarEnabled(true);
		// The request carries the common image size and JSON format and is handed to the adapter,
		// which sets its limit through applyLimit.
		final GetTheBestOf getTheBestOf = new GetTheBestOf().withResize(UIUtils.getCommonImgSize()).withJsonFormat();
		return new ArtistRadioAdapter<GetTheBestOf, ArtistRadio>(getActivity(), layoutManager, getTheBestOf, items, new OnGenericItemClickedListener<ArtistRadio>() {
			@Override
			public void onItemClicked(View view, int position, ArtistRadio element) {
				Logg.d(TAG, "Hurray, item clicked " + position + " with " + element.getRadioLink());
				// With no listener set, a tap is only logged.
				if (mRadioSelectionListener!= null) {
					// Elements with no radio type are tagged with the best-of type in place, so
					// the listener always receives a typed station.
					if (element.getRadioType() == null) {
						element.setRadioType(StationType.TYPE_BEST_OF.getStringValue());
					}
					mRadioSelectionListener.onRadioStationPressed(element);
				}
			}
		}) {
			@Override
			protected void applyLimit(PagingRequest request, int limit) {
				// Ignores the limit the adapter passes in and always asks for up to 10000 entries
				// per request.
				request.withLimit(10000);
			}
		};
	}
}
