/*
 * Backs the favourites list: it takes a GetFavourites request and the initial FavouritesItem data,
 * and renders each item in an item_radio row with a heart icon. mRealData records which loaded
 * radio ids are currently favourites; it is filled from the initial data and from every inserted
 * range, so each loaded item starts as a favourite. Tapping a heart sends the opposite state to
 * the shared FavouritesController, and the controller's change callback updates mRealData and
 * refreshes the matching rows. release() must be called to unregister from that controller.
 */
package fm.tuba.android.ui.auth.favourites;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;

import fm.tuba.android.R;
import fm.tuba.android.api.request.auth.favourites.GetFavourites;
import fm.tuba.android.js2p.BaseEntity;
import fm.tuba.android.js2p.FavouritesItem;
import fm.tuba.android.js2p.FavouritesList;
import fm.tuba.android.ui.lists.adapter.EndlessWrappedDataRecyclerAdapter;
import fm.tuba.android.ui.lists.adapter.OnGenericItemClickedListener;
import fm.tuba.android.ui.lists.adapter.OnItemClickedListener;
import fm.tuba.android.util.FavouritesController;
import fm.tuba.android.util.Logg;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavouritesAdapter extends EndlessWrappedDataRecyclerAdapter<GetFavourites, FavouritesList, FavouritesItem, FavouritesAdapter.FavouriteHolder> {

    private static final String TAG = "FavouritesAdapter";

    /**
     * Shared by every holder, this only forwards the requested state to the controller; the row is
     * not touched here, and its icon changes only when handleFavouriteChange runs.
     */
    private final OnFavouriteToggledListener mOnFavouriteToggledListener = new OnFavouriteToggledListener() {
        @Override
        public void onToggle(BaseEntity playable, boolean enabled) {
            FavouritesController.getInstance().toggle(playable, enabled);
        }
    };

    // items currently marked as favourite, keyed by radio id
    private final Map<Long, FavouritesItem> mRealData = new HashMap<>();

    // registered with the process-wide FavouritesController until release()
    private final FavouritesController.OnFavouriteChangedListener mOnFavouriteChangedListener;

    public FavouritesAdapter(@NonNull final Context context, @NonNull final RecyclerView.LayoutManager layoutManager, @Nullable final List<FavouritesItem> data, @Nullable final OnGenericItemClickedListener<FavouritesItem> listener) {
        super(context, layoutManager, new GetFavourites(), data, listener);

        // A null initial list leaves the map empty until items are inserted.
        if (data != null) {
            for (FavouritesItem item : data) {
                // A duplicate radio id keeps the last item for that id.
                mRealData.put(Long.valueOf(item.getRadioId()), item);
            }
        }

        mOnFavouriteChangedListener = new FavouritesController.OnFavouriteChangedListener() {
            @Override
            public void onFavouriteChanged(final long id, final boolean enabled) {
                // The change is applied via mUiHandler instead of on the calling thread, since it
                // edits the map and notifies the adapter.
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleFavouriteChange(id, enabled);
                    }
                });
            }
        };
        FavouritesController.getInstance().addOnFavouriteChangedListener(mOnFavouriteChangedListener);

        // every loaded item starts out as a favourite
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // Example: inserting 20 items at position 40 marks positions 40 to 59 as
                // favourites by their radio ids.
                for (int i = positionStart; i < positionStart + itemCount; i++) {
                    mRealData.put(Long.valueOf(getItemAt(i).getRadioId()), getItemAt(i));
                }
                super.onItemRangeInserted(positionStart, itemCount);
            }
        });
    }

    /**
     * Every row uses the same view type, and the adapter itself serves as the holder's item-click
     * listener.
     */
    @Override
    public FavouriteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_radio, parent, false);
        return new FavouriteHolder(view, this, mOnFavouriteToggledListener);
    }

    @Override
    public void onBindViewHolder(final FavouriteHolder holder, int position) {
        // The icon state comes from mRealData, not from the item, so an unfavourited row stays
        // listed but shows the outline icon.
        holder.bindHolder(mContext, getItemAt(position), mRealData.containsKey(Long.valueOf(getItemAt(position).getRadioId())));
    }

    /**
     * Stops the controller's updates, so the singleton no longer holds this adapter and its
     * context. The list's fragment calls it when it is destroyed.
     */
    public void release() {
        FavouritesController.getInstance().removeOnFavouriteChangedListener(mOnFavouriteChangedListener);
    }

    /**
     * Scans every loaded position, so an id appearing at several positions updates each one; an id
     * that is not loaded changes nothing.
     */
    private void handleFavouriteChange(long id, boolean enabled) {
        for (int i = 0; i < getItemCount(); ++i) {
            if (Long.valueOf(getItemAt(i).getRadioId()).equals(id)) {

                if (enabled) mRealData.put(id, getItemAt(i));

                if (!enabled) {

                    // The item stays in the list; only its favourite mark is dropped.
                    mRealData.remove(id);
                    // The Snackbar is anchored to the root of the first child. With no child
                    // attached to a window (the list has been left), none is shown.
                    View view = mLayoutManager.getChildAt(0);
                    if (view != null && view.isAttachedToWindow()) {
                        Snackbar.make(view.getRootView(), mContext.getString(R.string.favourite_removed), Snackbar.LENGTH_LONG).show();
                    }
                }

                Logg.d(TAG, "notifyItemChanged(" + i + ")");
                // we also reload this, ui changes
                notifyItemChanged(i);
            }
        }
    }

    /**
     * Row holder: whole-row clicks go to the adapter's item listener, and heart clicks go to the
     * toggle listener.
     */
    public static class FavouriteHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private static final String TAG = "n7.FavouritesAdapter";

        protected final OnItemClickedListener mItemClickedListener;

        protected ImageView mCover;

        protected TextView mName;

        protected ImageView mIcon;

        protected View mActionWrapper;

        protected View mRadioActionButtonWrapper;

        protected ImageView mPlayButton;


        private final OnFavouriteToggledListener mToggleListener;

        public FavouriteHolder(View itemView, @Nullable final OnItemClickedListener listener, @NonNull OnFavouriteToggledListener toggleListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            mItemClickedListener = listener;

            // With no item listener, the row is left without a click handler.
            if (mItemClickedListener != null) itemView.setOnClickListener(this);

            mToggleListener = toggleListener;
        }

        @Override
        public void onClick(View view) {
            // getLayoutPosition gives the position as currently laid out, which may lag a pending
            // adapter change.
            if (mItemClickedListener != null) mItemClickedListener.onItemClicked(view, getLayoutPosition());
        }

        public void bindHolder(@NonNull Context context, final FavouritesItem item, final boolean isFavourite) {
            Logg.d(TAG, "Loading favourite cover " + item.getRadioFullImg());

            // Favourite rows always show the action wrapper and hide the play button of the shared
            // item_radio layout.
            mRadioActionButtonWrapper.setVisibility(View.VISIBLE);
            mPlayButton.setVisibility(View.GONE);

            Glide.with(context)
                    .load(item.getRadioFullImg())
                    .into(mCover);

            mName.setText(item.getRadioName());

            int icon = isFavourite ? R.drawable.ic_favorite_24dp : R.drawable.ic_favorite_outline_24dp;

            mIcon.setImageResource(icon);
            // The listener is replaced on each bind, so a recycled holder toggles its current
            // item; a favourite requests false, and a non-favourite requests true.
            mActionWrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mToggleListener.onToggle(item, !isFavourite);
                }
            });
        }
    }
}
