/*
 * Pages user radio items through the endless adapter, inflating the shared radio item layout for
 * each row. The request, backing list and click listener come from the caller and are handed
 * straight to the superclass. Each bound row shows the station name and loads the item's full
 * image through Glide.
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
import fm.tuba.android.js2p.UserRadio;

import java.util.List;

public class UserRadioAdapter<T extends PagingRequest<T, K>, K extends UserRadio> extends EndlessRecyclerAdapter<T, K, UserRadioAdapter.UserRadioViewHolder> {

    public UserRadioAdapter(Context context, RecyclerView.LayoutManager layoutManager, T request, List<K> list, OnGenericItemClickedListener<K> listener) {
        super(context, layoutManager, request, list, listener);
    }

    @Override
    public UserRadioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_radio, parent, false);
        // The adapter passes itself as the click listener, so row clicks come back through
        // onItemClicked and reach the typed listener with the item.
        return new UserRadioViewHolder(v, this);
    }

    @Override
    public void onBindViewHolder(UserRadioViewHolder holder, int position) {
        K item = getItemAt(position);
        holder.bindHolder(mContext, item);
    }

    public static class UserRadioViewHolder extends EndlessRecyclerAdapter.EndlessRecyclerViewHolder<UserRadio> {

        TextView mName;
        ImageView mImageView;

        public UserRadioViewHolder(View itemView, OnItemClickedListener listener) {
            super(itemView, listener);

            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindHolder(Context context, UserRadio item) {
            // A null item leaves the recycled views showing their previous content.
            if (item != null) {
                mName.setText(item.getRadioName());
                Glide.with(context).load(item.getRadioFullImg()).into(mImageView);
            }
        }
    }
}
