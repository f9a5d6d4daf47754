/*
 * Pages style-radio items through the endless adapter, inflating the shared radio item layout for
 * each row and binding the name and image. It also supplies the fast scroller's bubble text, the
 * first character of the station name at a position. The request, backing list and click listener
 * all come from the caller unchanged.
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
import fm.tuba.android.js2p.StyleRadio;
import fm.tuba.android.ui.lists.alphabetic.RecyclerViewFastScroller;
import fm.tuba.android.util.ApiUtils;

import java.util.List;

public class StylesAdapter<T extends PagingRequest<T, K>, K extends StyleRadio> extends EndlessRecyclerAdapter<T, K, StylesAdapter.StylesViewHolder>
implements RecyclerViewFastScroller.BubbleTextGetter {

    public StylesAdapter(Context context, RecyclerView.LayoutManager layoutManager, T request, List<K> list, OnGenericItemClickedListener<K> listener) {
        super(context, layoutManager, request, list, listener);
    }

    @Override
    public StylesAdapter.StylesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_radio, parent, false);
        // The adapter passes itself as the click listener, so a row click comes back through
        // onItemClicked, which looks up the item and calls the typed listener.
        return new StylesAdapter.StylesViewHolder(v, this);
    }

    @Override
    public void onBindViewHolder(StylesViewHolder holder, int position) {
        K item = getItemAt(position);
        holder.bindHolder(mContext, item);
    }

    @Override
    public String getTextToShowInBubble(int pos) {
        // Positions outside the list, such as -1 or getItemCount(), give an empty bubble.
        if (pos < 0 || pos >= getItemCount()) {
            return "";
        } else {
            K item = getItemAt(pos);
            // Needs a non-empty station name; charAt(0) on an empty name throws
            // StringIndexOutOfBoundsException.
            return String.valueOf(item.getRadioName().charAt(0));
        }
    }

    public static class StylesViewHolder extends EndlessRecyclerAdapter.EndlessRecyclerViewHolder<StyleRadio> {
        TextView mName;
        ImageView mImageView;

        public StylesViewHolder(View itemView, OnItemClickedListener listener) {
            super(itemView, listener);

            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindHolder(Context context, StyleRadio item) {
            if (item != null) {
                mName.setText(item.getRadioName());
                Glide.with(context).load(ApiUtils.updateAndGetFullImg(item)).into(mImageView);
            }
        }
    }
}
