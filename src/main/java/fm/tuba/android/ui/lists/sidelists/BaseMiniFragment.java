/*
 * Base for the small horizontal lists. Each subclass sets the title text, its overscroll mode and
 * the fragment type in onCreate and supplies its own adapter. setupViews then wires the shared
 * title and "more" views and lets the subclass choose which of them to show. A click on "more" is
 * handed to whatever listener was set through MoreButtonOwner, tagged with the subclass's fragment
 * type.
 */
package fm.tuba.android.ui.lists.sidelists;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fm.tuba.android.R;
import fm.tuba.android.js2p.BaseEntity;
import fm.tuba.android.ui.FragmentTypes;
import fm.tuba.android.ui.lists.BaseRecyclerFragment;
import fm.tuba.android.ui.lists.TubaLinearLayoutManager;
import fm.tuba.android.ui.lists.sidelists.adapter.OnMoreButtonPressedListener;

public abstract class BaseMiniFragment<T extends BaseEntity> extends BaseRecyclerFragment<T> implements
	MoreButtonOwner {
	private static final String TAG = "n7.TubaStationsHorizontalRecyclerFragment";
	/**
	 * May stay null; clicks on "more" are then ignored.
	 */
	protected OnMoreButtonPressedListener mMoreButtonListener;
	protected String mTitleString;
	protected FragmentTypes mFragmentType;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setupViews(RecyclerView.Adapter adapter, RecyclerView.LayoutManager lm) {
		super.setupViews(adapter, lm);
		// Both views start hidden, and updateVisibilities at the end decides which ones reappear.
		mTitle.setVisibility(View.GONE);
		mTitle.setText(mTitleString);

		mMore.setVisibility(View.GONE);
		// The listener is read when the click happens, not when the view is set up, so a listener
		// attached after setupViews still receives clicks.
		mMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mMoreButtonListener != null) {
					mMoreButtonListener.onMoreButtonPressed(mFragmentType);
				}
			}
		});

		// Turned off so this list does not take part in nested scrolling with the containers that
		// hold it.
		mRecyclerView.setNestedScrollingEnabled(false);
		// Set visibility of the ui elements (title and more button)
		updateVisibilities(mMore, mTitle);
	}

	/**
	 * Called last in setupViews with the "more" and title views; subclasses set each one to
	 * VISIBLE or GONE.
	 */
	abstract protected void updateVisibilities(TextView more, TextView title);

	@Override
	protected void realPublish() {
		// Intentionally empty
	}

	@Override
	protected RecyclerView.LayoutManager supplyLayoutManager(Context ctx, RecyclerView view) {
		return new TubaLinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false);
	}

	@Override
	public void setMoreButtonPressedListener(OnMoreButtonPressedListener listener) {
		mMoreButtonListener = listener;
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.fragment_base;
	}

	@Override
	protected boolean publishAnalyticsOnViewCreation() {
		return false;
	}
}
