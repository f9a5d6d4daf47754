/*
 * Shows popular user radios in the shared horizontal mini list under the community stations title.
 * Pressing "more" reports USER_STATIONS, and a tapped item goes to the radio-selection listener
 * held by the base classes. Unlike the artist and style lists, this one builds its adapter with
 * getContext() instead of getActivity().
 */
package fm.tuba.android.ui.lists.sidelists;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import fm.tuba.android.R;
import fm.tuba.android.js2p.PopularUserRadio;
import fm.tuba.android.ui.FragmentTypes;
import fm.tuba.android.ui.lists.adapter.EndlessRecyclerAdapter;
import fm.tuba.android.ui.lists.adapter.OnGenericItemClickedListener;
import fm.tuba.android.ui.lists.sidelists.adapter.UserPopularRadioMiniAdapter;
import fm.tuba.android.util.Logg;

import java.util.List;

public class LatestUserRadioMiniFragment extends BaseMiniFragment<PopularUserRadio> {

	private static final String TAG = "n7.LatestUserRadioMiniFragment";

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Overscroll effects are off, and these values are assigned after super.onCreate so the
		// base setup reads them.
		mOverscrollMode = RecyclerView.OVER_SCROLL_NEVER;
		mTitleString = getString(R.string.community_stations);
		mFragmentType = FragmentTypes.USER_STATIONS;
	}

	@Override
	protected EndlessRecyclerAdapter supplyAdapter(RecyclerView.LayoutManager lm, List<PopularUserRadio> items) {
		// The given items go into UserPopularRadioMiniAdapter, whose callback passes the pressed
		// radio on.
		return new UserPopularRadioMiniAdapter(getContext(), lm, items, new OnGenericItemClickedListener<PopularUserRadio>() {

			@Override
			public void onItemClicked(View view, int position, PopularUserRadio radio) {
				Logg.d(TAG, "onRadioPressed");
				// Without a selection listener, the tap only produces a log line.
				if (mRadioSelectionListener != null) {
					mRadioSelectionListener.onRadioStationPressed(radio);
				}
			}
		});
	}

	@Override
	protected void updateVisibilities(TextView more, TextView title) {
		// Both views show again once the base setupViews has hidden them.
		more.setVisibility(View.VISIBLE);
		title.setVisibility(View.VISIBLE);
	}
}
