/*
 * Shows artist radios from a paging request as rows with a name and an image, and relies on
 * EndlessRecyclerAdapter to load further pages as the user scrolls. Each holder gets this adapter
 * as its click listener, so a tap goes through onItemClicked to the generic listener together with
 * the item. It also supplies the fast scroller's bubble with the first letter of each radio name.
 */
package fm.tuba.android.ui.lists.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import fm.tuba.android.R;
import fm.tuba.android.api.request.PagingRequest;
import fm.tuba.android.js2p.ArtistRadio;
import fm.tuba.android.ui.lists.alphabetic.RecyclerViewFastScroller;
import fm.tuba.android.util.ApiUtils;

import java.util.List;

public class ArtistRadioAdapter<T extends PagingRequest<T, K>, K extends ArtistRadio>
        extends EndlessRecyclerAdapter<T, K, ArtistRadioAdapter.ArtistRadioViewHolder>
        implements RecyclerViewFastScroller.BubbleTextGetter {

    public ArtistRadioAdapter(Context ctx, RecyclerView.LayoutManager layoutManager, T dataRequest, List<K> listPassedToCall, OnGenericItemClickedListener<K> listener) {
        super(ctx, layoutManager, dataRequest, listPassedToCall, listener);
    }

    @Override
    public ArtistRadioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_artist_radio, parent, false);
        // Passing this adapter as the listener routes row clicks to onItemClicked, which looks the
        // item up by position.
        return new ArtistRadioViewHolder(item, this);
    }

    @Override
    public void onBindViewHolder(ArtistRadioViewHolder holder, int position) {
        // The position indexes straight into the shared list, which only grows on the main thread.
        holder.bindHolder(mContext, getItemAt(position));
    }

    /**
     * Returns the first character of the radio name. Positions outside 0 to getItemCount() - 1 get
     * an empty string. The name must not be empty, or charAt(0) throws.
     */
    @Override
    public String getTextToShowInBubble(int position) {
        // Example: with 5 items, position 5 or -1 returns the empty string.
        if (position >= 0 && position < getItemCount())
            return String.valueOf(getItemAt(position).getRadioName().charAt(0));
        return "";
    }

    public static class ArtistRadioViewHolder extends EndlessRecyclerAdapter.EndlessRecyclerViewHolder<ArtistRadio> {

        TextView mName;

        ImageView mImageView;

        public ArtistRadioViewHolder(View itemView, OnItemClickedListener listener) {
            super(itemView, listener);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindHolder(Context ctx, ArtistRadio item) {
            // A null item leaves the row showing whatever it last displayed.
            if (item != null) {
                mName.setText(item.getRadioName());
                // The image address comes from ApiUtils for this item; Glide loads it into the
                // row's image view.
                Glide.with(ctx).load(ApiUtils.updateAndGetFullImg(item)).into(mImageView);
            }
        }
    }
}
