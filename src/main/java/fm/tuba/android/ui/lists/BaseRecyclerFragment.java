/*
 * Base class for the radio list fragments. It runs the inflate, bind and setup sequence and leaves
 * the data choices to subclasses. onCreateView hands off to onRealCreateView, which inflates
 * getLayoutResource(), binds the views with ButterKnife, asks the subclass for a layout manager,
 * creates the adapter only once per fragment instance and then calls setupViews. onCreateView and
 * onViewCreated are final, so subclasses hook in through onViewsCreated, setupViews and the
 * abstract methods.
 */
package fm.tuba.android.ui.lists;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import fm.tuba.android.R;
import fm.tuba.android.api.result.Pojo;
import fm.tuba.android.ui.lists.adapter.LayoutManagerUser;
import fm.tuba.android.ui.lists.adapter.RadioStationListenerHolder;
import fm.tuba.android.ui.lists.decoration.PaddingItemDecoration;
import fm.tuba.android.ui.lists.sidelists.BaseMiniFragment;
import fm.tuba.android.util.Logg;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerFragment<T extends Pojo> extends Fragment implements RadioStationListenerHolder {
	private static final String TAG = "n7.BaseFragment";
	protected TextView mTitle;
	protected TextView mMore;
	protected RecyclerView mRecyclerView;
	/**
	 * Stays null until setRadioStationSelectedListener is called; subclasses check for null before
	 * forwarding taps.
	 */
	protected RadioStationSelected mRadioSelectionListener;
	/**
	 * Applied to the recycler view in setupViews each time the view is built, so a change takes
	 * effect on the next view creation.
	 */
	protected int mOverscrollMode = View.OVER_SCROLL_ALWAYS;

	/**
	 * Lives with the fragment instance rather than its view, so a recreated view reuses the same
	 * adapter object.
	 */
	protected RecyclerView.Adapter mAdapter;
	/**
	 * Held from onAttach to onDetach and passed to supplyLayoutManager; it is null outside that
	 * span.
	 */
	private Context mContext;

	public BaseRecyclerFragment() {

	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logg.d(TAG, "onCreateView()");
		return onRealCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		onViewsCreated(view, savedInstanceState);
		Logg.d(TAG, "Publishing onViewCreated? " + publishAnalyticsOnViewCreation() + " " + (savedInstanceState != null));
		// Publishes only when the subclass opts in and savedInstanceState is non-null. For
		// example, opt-in true with null state gives false, so nothing is reported.
		publishAnalytics(publishAnalyticsOnViewCreation() && savedInstanceState != null);
	}

	@Override
	public void onResume() {
		super.onResume();
		Logg.d(TAG, "onResume()");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mContext = null;
	}

	@Override
	public void setRadioStationSelectedListener(RadioStationSelected listener) {
		mRadioSelectionListener = listener;
	}

	/**
	 * With false it only logs; with true it runs the subclass's realPublish.
	 */
	public final void publishAnalytics(boolean doIt) {
		Logg.d(TAG, "Will publish analytics " + doIt + " " + getClass().getSimpleName());
		if (doIt) {
			realPublish();
		}
	}

	public void onViewsCreated(View view, Bundle savedInstanceState) {

	}

	protected View onRealCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// When recreating without a container, reuse the current view's parent
		if (container == null && getView() != null && getView().getParent() instanceof ViewGroup) {
			container = ((ViewGroup)getView().getParent());
		}
		// attachToRoot is false because the fragment framework adds the returned view itself; the
		// container only supplies layout params.
		final View v = inflater.inflate(getLayoutResource(), container, false);
		// Binding must come before both supply calls, since subclasses use mRecyclerView inside
		// them.
		ButterKnife.bind(this, v);
		final RecyclerView.LayoutManager layoutManager = supplyLayoutManager(mContext, mRecyclerView);
		// On first creation the adapter starts from an empty list. Later creations keep the old
		// adapter and only give a LayoutManagerUser adapter the layout manager that was just
		// created.
		if (mAdapter == null) {
			mAdapter = supplyAdapter(layoutManager, new ArrayList<T>());
		} else {
			if (mAdapter instanceof LayoutManagerUser) {
				((LayoutManagerUser)mAdapter).setLayoutManager(layoutManager);
			}
		}
		setupViews(mAdapter, layoutManager);
		return v;
	}

	protected void setupViews(RecyclerView.Adapter adapter, RecyclerView.LayoutManager layManager) {
		mRecyclerView.setLayoutManager(layManager);
		mRecyclerView.setAdapter(adapter);
		mRecyclerView.setOverScrollMode(mOverscrollMode);
		// Mini fragments get no padding decoration; all others get padding sized from the
		// list_top_bottom_margin dimension.
		if (!(this instanceof BaseMiniFragment)) {
			final PaddingItemDecoration itemDecoration = new PaddingItemDecoration((int)getResources().getDimension(R.dimen.list_top_bottom_margin));
			mRecyclerView.addItemDecoration(itemDecoration);
		}
	}

	protected int getLayoutResource() {
		return R.layout.fragment_base_fullscreen;
	}

	/**
	 * Return true to let onViewCreated publish analytics when the view is restored from saved
	 * state.
	 */
	protected abstract boolean publishAnalyticsOnViewCreation();

	/**
	 * previousElements is the list the adapter starts with; onRealCreateView always passes a new
	 * empty list.
	 */
	protected abstract RecyclerView.Adapter supplyAdapter(RecyclerView.LayoutManager layoutManager, List<T> previousElements);
	protected abstract RecyclerView.LayoutManager supplyLayoutManager(Context context, RecyclerView recyclerView);
	protected abstract void realPublish();
}
