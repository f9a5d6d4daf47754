/*
 * Shows the recently played radios from the RecentRadios singleton in a small horizontal list.
 * supplyAdapter creates the adapter and registers it as an observer of RecentRadios. setupViews
 * then registers the same adapter for player state, and onDetach undoes both registrations. "More"
 * stays hidden, so mFragmentType is never set here.
 */
package fm.tuba.android.ui.lists.sidelists;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import fm.tuba.android.R;
import fm.tuba.android.RecentRadios;
import fm.tuba.android.js2p.BaseEntity;
import fm.tuba.android.ui.lists.adapter.OnGenericItemClickedListener;
import fm.tuba.android.ui.lists.sidelists.adapter.RecentRadiosAdapter;
import fm.tuba.android.util.Logg;

import java.util.List;

public class RecentRadiosMiniFragment extends BaseMiniFragment<BaseEntity> {

	private static final String TAG = "n7.RecentRadiosMiniFragment";

	/**
	 * Assigned only in supplyAdapter; setupViews and onDetach both use this instance.
	 */
	private RecentRadiosAdapter mAdapter;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mOverscrollMode = RecyclerView.OVER_SCROLL_NEVER;
		mTitleString = getString(R.string.recent_stations);
	}

	@Override
	protected void setupViews(RecyclerView.Adapter adapter, RecyclerView.LayoutManager lm) {
		super.setupViews(adapter, lm);
		// supplyAdapter must already have run, because mAdapter is dereferenced here without a
		// null check.
		mAdapter.registerPlayerStateListener();
	}

	@Override
	protected void updateVisibilities(TextView more, TextView title) {
		// "More" is hidden and only the title shows, so the unset fragment type is never sent to a
		// listener.
		more.setVisibility(View.GONE);
		title.setVisibility(View.VISIBLE);
	}

	@Override
	protected RecyclerView.Adapter supplyAdapter(RecyclerView.LayoutManager lm, List<BaseEntity> items) {
		Logg.d(TAG, "Supplying adapter");
		// The items argument is not passed to this adapter; it is handed to RecentRadios as an
		// observer instead.
		mAdapter = new RecentRadiosAdapter(getContext(), lm, new OnGenericItemClickedListener<BaseEntity>() {

			@Override
			public void onItemClicked(View view, int position, BaseEntity item) {
				Logg.d(TAG, "Hurray, item clicked " + position + " with " + item.getRadioLink());
				if (mRadioSelectionListener != null) {
					mRadioSelectionListener.onRadioStationPressed(item);
				}
			}
		});
		RecentRadios.getInstance().registerObserver(mAdapter);
		return mAdapter;
	}

	@Override
	public void onDetach() {
		// The null check covers a detach that happens before supplyAdapter ever created the
		// adapter.
		if (mAdapter != null) {
			mAdapter.unregisterPlayerStateListener();
			RecentRadios.getInstance().unregisterObserver(mAdapter);
			Logg.d(TAG, "Detaching recent radios fragment");
		}
		super.onDetach();
	}

	@Override
	protected int getLayoutResource() {
		// Uses the small base layout in place of the fragment_base layout that the other mini
		// lists inherit.
		return R.layout.fragment_base_small;
	}
}
