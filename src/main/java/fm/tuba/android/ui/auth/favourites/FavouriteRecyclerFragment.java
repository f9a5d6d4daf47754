/*
 * Shows favourite radio items as a vertical list, with an empty-state view when there are none.
 * The base fragment asks for a layout, a layout manager and an adapter. supplyAdapter builds a
 * FavouritesAdapter that forwards row clicks to mRadioSelectionListener and shows or hides the
 * empty view as its data changes. setupViews titles the toolbar and hands it to the host activity.
 * When the fragment is destroyed, the adapter is released so the favourites controller stops
 * calling it.
 */
package fm.tuba.android.ui.auth.favourites;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fm.tuba.android.R;
import fm.tuba.android.analytics.AnalyticsUtils;
import fm.tuba.android.js2p.FavouritesItem;
import fm.tuba.android.ui.SimpleAdapterDataObserver;
import fm.tuba.android.ui.ToolbarActivity;
import fm.tuba.android.ui.lists.BaseRecyclerFragment;
import fm.tuba.android.ui.lists.adapter.OnGenericItemClickedListener;
import fm.tuba.android.util.Logg;

import java.util.List;

public class FavouriteRecyclerFragment extends BaseRecyclerFragment<FavouritesItem> {

    private static final String TAG = "n7.FavouriteRecyclerFragment";

    protected Toolbar mToolbar;

    protected View mEmpty;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_favourites;
    }

    @Override
    protected boolean publishAnalyticsOnViewCreation() {
        return true;
    }

    @Override
    protected void realPublish() {
        AnalyticsUtils.reportScreenView(getContext().getString(R.string.analytics_screen_favourites));
    }

    @Override
    protected void setupViews(@NonNull RecyclerView.Adapter adapter, @NonNull RecyclerView.LayoutManager layoutManager) {
        super.setupViews(adapter, layoutManager);

        // Outside a ToolbarActivity the toolbar gets no title and is not registered with the
        // activity.
        if (getActivity() instanceof ToolbarActivity) {
            mToolbar.setTitle(R.string.favourite_stations);
            ((ToolbarActivity) getActivity()).toolbarCreated(mToolbar);
        }
    }

    @NonNull
    @Override
    protected RecyclerView.LayoutManager supplyLayoutManager(@NonNull Context context, @NonNull RecyclerView recyclerView) {
        return new LinearLayoutManager(context);
    }

    @NonNull
    @Override
    protected RecyclerView.Adapter supplyAdapter(@NonNull RecyclerView.LayoutManager layoutManager, List<FavouritesItem> data) {
        final FavouritesAdapter adapter = new FavouritesAdapter(getActivity(), layoutManager, data, new OnGenericItemClickedListener<FavouritesItem>() {
            @Override
            public void onItemClicked(View view, int position, FavouritesItem item) {
                Logg.d(TAG, "Hurray, item clicked " + position + " with " + item.getRadioLink());
                // Clicks are dropped when no selection listener is set.
                if (mRadioSelectionListener != null) mRadioSelectionListener.onRadioStationPressed(item);
            }
        });
        // Keeps the empty view in step with later data changes reported through onChanged.
        adapter.registerAdapterDataObserver(new SimpleAdapterDataObserver() {
            @Override
            public void onChanged() {
                Logg.d(TAG, "Changed");
                updateEmptyView(adapter.getItemCount());
            }
        });
        // Sets the initial state for the data passed in; mEmpty must already be bound here, or
        // this dereference fails.
        updateEmptyView(adapter.getItemCount());
        return adapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter outlives a recreated view but not the fragment.
        if (mAdapter instanceof FavouritesAdapter) {
            ((FavouritesAdapter) mAdapter).release();
        }
    }

    public void updateEmptyView(int cnt) {
        // A count of 0 shows the empty view; any positive count, e.g. 3, hides it.
        mEmpty.setVisibility(cnt > 0 ? View.GONE : View.VISIBLE);
    }
}
