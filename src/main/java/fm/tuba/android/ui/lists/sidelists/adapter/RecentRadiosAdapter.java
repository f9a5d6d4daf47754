/*
 * Feeds a horizontal list of recently played radios to a RecyclerView and keeps it in step with an
 * observer feed and the player. The adapter starts from a copy of the RecentRadios items. It then
 * swaps in each whole list handed to an observer callback, posting the swap and its change
 * notifications to the main thread. Each holder binds a card's name, live label, rounded image and
 * edge margins, and only the first card can show the jumping-bars overlay. The owner attaches and
 * detaches the player-state listener that drives those bars. Clicks go from the holder to this
 * adapter, which passes them on to the generic listener along with the entity at that position.
 */
package fm.tuba.android.ui.lists.sidelists.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.belmenix.common.n7uniplayer.OnPlayerStateChangedListener;
import com.belmenix.common.n7uniplayer.PlayerState;

import fm.tuba.android.R;
import fm.tuba.android.RecentRadios;
import fm.tuba.android.js2p.BaseEntity;
import fm.tuba.android.player.TubaPlayerController;
import fm.tuba.android.ui.lists.adapter.OnGenericItemClickedListener;
import fm.tuba.android.ui.lists.adapter.OnItemClickedListener;
import fm.tuba.android.ui.view.JumpingBars;
import fm.tuba.android.util.ApiUtils;
import fm.tuba.android.util.Logg;

import java.util.ArrayList;
import java.util.List;

public class RecentRadiosAdapter extends RecyclerView.Adapter<RecentRadiosAdapter.RecentRadioHolder>
        implements OnItemClickedListener, RecentRadiosObserver {
    private static final String TAG = "n7.RecentRadiosAdapter";

    /**
     * May be null; onItemClicked then ignores clicks.
     */
    protected final OnGenericItemClickedListener<BaseEntity> mItemClickedListener;
    /**
     * Used to find the on-screen view for a position and to scroll to an inserted or moved item.
     */
    private final RecyclerView.LayoutManager mLayoutManager;
    /**
     * Handler on the main looper; every list swap and every bars change after construction is
     * posted through it, so the adapter state and view calls run on the UI thread.
     */
    private final Handler mMainThreadHandler;
    private final Context mContext;
    private final OnPlayerStateChangedListener mPlayStateListener;
    /**
     * The observer callbacks replace this reference with the list they receive, without copying
     * it; only the constructor's initial value is a private copy.
     */
    private List<BaseEntity> mItems;
    private final TubaPlayerController mTubaPlayerController;

    public RecentRadiosAdapter(Context context,
                               RecyclerView.LayoutManager layoutManager,
                               OnGenericItemClickedListener<BaseEntity> itemClickedListener) {
        mContext = context;
        mItemClickedListener = itemClickedListener;
        mLayoutManager = layoutManager;
        mMainThreadHandler = new Handler(Looper.getMainLooper());
        RecentRadios instance = RecentRadios.getInstance();
        // Copying means later changes to the singleton's list do not alter mItems directly;
        // updates arrive as whole lists through the observer callbacks.
        mItems = new ArrayList<>(instance.getItems());
        mTubaPlayerController = TubaPlayerController.getInstance();
        // Reacts only to state changes: it lights the bars on position 0 while the state is
        // PLAYING and dims them otherwise, and ignores progress. It is not registered here.
        mPlayStateListener = new OnPlayerStateChangedListener() {
            @Override
            public void onPlayStateChanged(PlayerState playerState) {
                enableJumpingBarsAt(playerState == PlayerState.PLAYING, 0);
            }

            @Override
            public void onProgressChanged(int i, int i1) {

            }
        };
    }

    @Override
    public RecentRadioHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot false so that the RecyclerView attaches the view itself; the
        // adapter is passed as the holder's click listener.
        View view = inflater.inflate(R.layout.item_stations_miniview_small, parent, false);
        RecentRadioHolder viewHolder = new RecentRadioHolder(view, RecentRadiosAdapter.this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecentRadioHolder holder, int position) {
        BaseEntity item = getItemAt(position);
        // bind always turns the bars off first, so this playing check must come after it. Position
        // 0 is the same position the player listener targets.
        holder.bind(mContext, item);
        if (position == 0) {
            holder.enableBars(PlayerState.PLAYING == TubaPlayerController.getInstance().getState());
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onItemClicked(View itemView, int itemPosition) {
        if (mItemClickedListener != null) {
            mItemClickedListener.onItemClicked(itemView, itemPosition, getItemAt(itemPosition));
        }
    }

    @Override
    public void onInsertion(final List<BaseEntity> items, final int insertPosition) {
        // The new list and its notifications are applied in one posted task, so the size the
        // RecyclerView reads agrees with the notified change.
        mMainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                mItems = items;
                RecentRadiosAdapter.this.notifyItemInserted(insertPosition);
                // The item that was at insertPosition now sits one slot later and is rebound so
                // its margins and bars are recomputed. For example, inserting at 0 pushes the old
                // first card to 1, where updateMargins gives it middle margins and turns its bars
                // off.
                RecentRadiosAdapter.this.notifyItemChanged(insertPosition + 1);
                // Scrolls so the new card is visible.
                mLayoutManager.scrollToPosition(insertPosition);
            }
        });
    }

    @Override
    public void onDeletion(final List<BaseEntity> items, final int deletionPosition) {
        // Same main-thread swap as onInsertion, with a removal notification.
        mMainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                mItems = items;
                RecentRadiosAdapter.this.notifyItemRemoved(deletionPosition);
            }
        });
    }

    @Override
    public void onItemMove(final List<BaseEntity> items, final int from, final int to) {
        mMainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                mItems = items;
                RecentRadiosAdapter.this.notifyItemMoved(from, to);
                // The card now after the moved one is rebound so its position-dependent margins
                // and bars update. The bound check skips this when the item moved into the last
                // slot; for example, with 5 items and to = 4, to + 1 = 5 is out of range.
                if (to + 1 < getItemCount()) {
                    RecentRadiosAdapter.this.notifyItemChanged(to + 1);
                }

                // The moved card is rebound at its new position. For example, a move from 3 to 0
                // gives it first-card margins and lets onBindViewHolder restore the bars if the
                // player is playing.
                RecentRadiosAdapter.this.notifyItemChanged(to);
                mLayoutManager.scrollToPosition(to);
            }
        });
    }

    /**
     * Call from the owner's lifecycle to detach the listener added by registerPlayerStateListener;
     * until then, state changes keep posting bar updates to this adapter's views.
     */
    public void unregisterPlayerStateListener() {
        mTubaPlayerController.removeOnPlayerStateListener(mPlayStateListener);
    }

    /**
     * Not called by the constructor, so the bars react to the player only after the owner calls
     * this.
     */
    public void registerPlayerStateListener() {
        mTubaPlayerController.addOnPlayerStateListener(mPlayStateListener);
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside mItems, as List.get does.
     */
    protected BaseEntity getItemAt(int position) {
        return mItems.get(position);
    }

    /**
     * Posted because player callbacks may arrive off the main thread. The position is an adapter
     * position, and the holder is recovered from the view tag set in the holder
     * constructor.
     */
    private void enableJumpingBarsAt(final boolean enabled, final int position) {
        mMainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // This is null when the card at that position is off screen or not yet laid out,
                // and then nothing happens; onBindViewHolder sets the bars when the card is bound
                // later.
                View childAt = mLayoutManager.findViewByPosition(position);
                if (childAt != null) {
                    RecentRadioHolder viewHolder = (RecentRadioHolder) childAt.getTag();
                    if (viewHolder != null) {
                        Logg.d(TAG, "Enabling bars  at " + position + " " + enabled);
                        viewHolder.enableBars(enabled);
                    }
                }
            }
        });

    }

    /**
     * Not static, so it can read mContext and getItemCount when setting margins.
     */
    public class RecentRadioHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Value of getRadioLive that marks a live station and shows the live label.
         */
        private static final String RADIO_LIVE = "1";
        @Bind(R.id.item_name)
        TextView mName;
        @Bind(R.id.item_imageview)
        ImageView mImageView;
        @Bind(R.id.recent_card)
        CardView mCardView;
        @Bind(R.id.item_live_station_tv)
        TextView mLiveText;
        @Bind(R.id.now_playing_overlay)
        JumpingBars mJumpingBars;
        protected final OnItemClickedListener mItemClickedListener;

        public RecentRadioHolder(View itemView, OnItemClickedListener itemClickedListener) {
            super(itemView);
            // The tag lets enableJumpingBarsAt get this holder back from a view found by position.
            itemView.setTag(this);
            mItemClickedListener = itemClickedListener;
            // Without a listener no click handler is set, so taps on the card do nothing here.
            if (itemClickedListener != null) {
                itemView.setOnClickListener(this);
            }
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onClick(View view) {
            if (mItemClickedListener != null) {
                // Passes the layout position, which the adapter maps to an entity through
                // getItemAt.
                mItemClickedListener.onItemClicked(view, getLayoutPosition());
            }
        }

        public void bind(final Context ctx, BaseEntity item) {
            // Resets the bars and live label first because recycled holders keep the previous
            // item's state; a null item keeps only these reset values and the margins.
            enableBars(false);
            mLiveText.setVisibility(View.GONE);
            mCardView.setPreventCornerOverlap(false);
            mCardView.setUseCompatPadding(true);
            if (item != null) {
                mName.setText(item.getRadioName());
                String imgUrl = ApiUtils.getImgUrl(item);
                Logg.d(TAG, "Recent radio is a promo radio with live value " + RADIO_LIVE.equals(item.getRadioLive()));
                if (RADIO_LIVE.equals(item.getRadioLive())) {
                    mLiveText.setVisibility(View.VISIBLE);
                } else {
                    mLiveText.setVisibility(View.GONE);
                }
                // A null URL skips the image load and leaves the image view as it is.
                if (imgUrl != null) {
                    Logg.d(TAG, "Trying to load " + imgUrl);
                    Glide.with(ctx).
                            load(imgUrl).
                            asBitmap().
                            animate(R.anim.abc_fade_in).
                            into(getImageViewWrapper(ctx, mImageView, mCardView.getRadius()));
                }
            }
            // Uses the holder's adapter position, since the margins depend on whether the card is
            // first, last or in between.
            updateMargins(itemView, this.getAdapterPosition());
        }

        public void enableBars(boolean enabled) {
            // The alpha change is animated as a fade, while setEnabled takes effect at once.
            mJumpingBars.animate().alpha(enabled ? 1.0f : 0.0f);
            mJumpingBars.setEnabled(enabled);
        }

        private void updateMargins(View itemView, int position) {
            if (itemView != null) {
                TextView itemName = (TextView) itemView.findViewById(R.id.item_name);
                Logg.i(TAG, "Updating " + itemName.getText() + " at " + position);
                RecyclerView.LayoutParams layoutParams =
                        (RecyclerView.LayoutParams) itemView.getLayoutParams();
                Resources resources = mContext.getResources();
                // For three items: position 0 gets the side margin on the left and the mid margin
                // on the right; position 2 gets mid-left on the left and side on the right;
                // position 1 gets mid-left and mid. A single item takes this first branch because
                // it is tested first. The bars are forced off on every card except the first.
                if (position == 0) {
                    layoutParams.leftMargin = (int) resources.getDimension(R.dimen.card_side_margin);
                    layoutParams.rightMargin = (int) resources.getDimension(R.dimen.card_mid_margin);
                } else if (position == getItemCount() - 1) {
                    layoutParams.leftMargin = (int) resources.getDimension(R.dimen.card_mid_margin_left);
                    layoutParams.rightMargin = (int) resources.getDimension(R.dimen.card_side_margin);
                    enableBars(false);
                } else {
                    layoutParams.leftMargin = (int) resources.getDimension(R.dimen.card_mid_margin_left);
                    layoutParams.rightMargin = (int) resources.getDimension(R.dimen.card_mid_margin);
                    enableBars(false);
                }
                itemView.invalidate();
            }
        }

        /**
         * Draws Glide's bitmap as a rounded drawable whose corner radius is the card's radius, so
         * the image follows the card outline.
         */
        private BitmapImageViewTarget getImageViewWrapper(final Context ctx, final ImageView imageView, final float radius) {
            return new BitmapImageViewTarget(imageView) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(ctx.getResources(), resource);
                    circularBitmapDrawable.setCornerRadius(radius);
                    imageView.setImageDrawable(circularBitmapDrawable);
                }
            };
        }
    }
}
