/*
 * Shows style radios in the shared horizontal mini list, titled with the genres string. The type
 * sent when "more" is pressed is STYLES. Tapping an item passes its StyleRadio to the
 * radio-selection listener held by the base classes, if one is set, and otherwise only logs the
 * tap.
 */
package fm.tuba.android.ui.lists.sidelists;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import fm.tuba.android.R;
import fm.tuba.android.js2p.StyleRadio;
import fm.tuba.android.ui.FragmentTypes;
import fm.tuba.android.ui.lists.adapter.EndlessRecyclerAdapter;
import fm.tuba.android.ui.lists.adapter.OnGenericItemClickedListener;
import fm.tuba.android.ui.lists.sidelists.adapter.DayPopularStyleMiniAdapter;
import fm.tuba.android.util.Logg;

import java.util.List;

public class DayPopularStyleMiniFragment extends BaseMiniFragment<StyleRadio> {

	private final static String TAG = "n7.DayPopularStyleHorizontalRecyclerFragment";

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// These fields are read later by BaseMiniFragment: mTitleString in setupViews and
		// mFragmentType when "more" is clicked.
		mOverscrollMode = RecyclerView.OVER_SCROLL_NEVER;
		mTitleString = getString(R.string.genres);
		mFragmentType = FragmentTypes.STYLES;
	}

	@Override
	protected void updateVisibilities(TextView more, TextView title) {
		more.setVisibility(View.VISIBLE);
		title.setVisibility(View.VISIBLE);
	}

	@Override
	protected EndlessRecyclerAdapter supplyAdapter(RecyclerView.LayoutManager layoutManager, List<StyleRadio> items) {
		// The adapter gets the activity, the layout manager and the items, and its callback
		// forwards the tapped radio.
		return new DayPopularStyleMiniAdapter(getActivity(), layoutManager, items, new OnGenericItemClickedListener<StyleRadio>() {

			@Override
			public void onItemClicked(View view, int position, StyleRadio radio) {
				Logg.d(TAG, "Hurray, item clicked " + position + " with " + radio.getRadioLink());
				if (mRadioSelectionListener != null) {
					mRadioSelectionListener.onRadioStationPressed(radio);
				}
			}
		});
	}
}
