/*
 * Base adapter for horizontally scrolling card lists. It fixes the data limit at 60 and sets each
 * card's margins based on its position in the list. Binding cannot be overridden: it first adjusts
 * the margins and then hands the item to the holder's own bind. Subclasses supply the paging
 * request and create their holders.
 */
package fm.tuba.android.ui.lists.sidelists.adapter;

import android.content.Context;
import android.content.res.Resources;

import androidx.recyclerview.widget.RecyclerView;

import fm.tuba.android.api.request.PagingRequest;
import fm.tuba.android.js2p.BaseEntity;
import fm.tuba.android.ui.lists.adapter.EndlessRecyclerAdapter;
import fm.tuba.android.ui.lists.adapter.OnGenericItemClickedListener;

import java.util.List;

public abstract class BaseCardSidescrollAdapter<T extends PagingRequest<T, R>, R extends BaseEntity, VH extends CardViewHolder<R>> extends EndlessRecyclerAdapter<T, R, VH> {
    public BaseCardSidescrollAdapter(Context context, RecyclerView.LayoutManager layoutManager, PagingRequest<T, R> request, List<R> data, OnGenericItemClickedListener<R> onItemClickedListener) {
        super(context, layoutManager, request, data, onItemClickedListener);
        // This overrides the inherited mMaxDataLimit for every side-scroll adapter, after the
        // super constructor has run.
        mMaxDataLimit = 60;
    }

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        // Margins have to be reset on every bind because RecyclerView reuses holders; a holder
        // first shown at position 0 can come back in the middle and would otherwise keep the wide
        // left margin.
        R item = getItemAt(position);
        updateMargins(holder, position);
        holder.itemView.invalidate();
        holder.bindHolder(mContext, item);
    }

    /**
     * The item's existing layout params are changed in place. getDimension returns pixels as a
     * float, and the int cast truncates the fraction.
     */
    private void updateMargins(VH holder, int position) {
        RecyclerView.LayoutParams layoutParams =
                (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        final Resources resources = mContext.getResources();

        // For three items the margins are: position 0 gets side on the left and mid on the right,
        // position 1 gets mid-left and mid, and position 2 gets mid-left and side. If there is
        // only one item, this first branch wins, so its right margin is mid, not side.
        if (position == 0) {
            layoutParams.leftMargin = (int) resources.getDimension(fm.tuba.android.R.dimen.card_side_margin);
            layoutParams.rightMargin = (int) resources.getDimension(fm.tuba.android.R.dimen.card_mid_margin);
        } else if (position == getItemCount() - 1) {
            layoutParams.leftMargin = (int) resources.getDimension(fm.tuba.android.R.dimen.card_mid_margin_left);
            layoutParams.rightMargin = (int) resources.getDimension(fm.tuba.android.R.dimen.card_side_margin);
        } else {
            layoutParams.leftMargin = (int) resources.getDimension(fm.tuba.android.R.dimen.card_mid_margin_left);
            layoutParams.rightMargin = (int) resources.getDimension(fm.tuba.android.R.dimen.card_mid_margin);
        }
    }

}
