/*
 * Pages promo stations through the endless adapter with a request built here, so callers supply
 * only the context, layout manager, list and listener. The request asks for a covers pack of 4,
 * the shoutcast and genre station types, the hundred view type and the common image size. Each row
 * shows the station name and its full image, plus a live badge when the station's live flag
 * matches.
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
import fm.tuba.android.api.request.common.ViewType;
import fm.tuba.android.api.request.radios.GetPromo;
import fm.tuba.android.js2p.PromoRadio;
import fm.tuba.android.player.StationType;
import fm.tuba.android.util.UIUtils;

import java.util.List;

public class TubaStationsAdapter extends EndlessRecyclerAdapter<GetPromo, PromoRadio, TubaStationsAdapter.TubaStationsViewHolder> {

    public TubaStationsAdapter(Context context, RecyclerView.LayoutManager layoutManager, List<PromoRadio> list, OnGenericItemClickedListener<PromoRadio> listener) {
        // The builder chain's result is passed to the superclass as a raw PagingRequest; one
        // request instance then serves every page.
        super(context, layoutManager,
                (PagingRequest) new GetPromo()
                        .withCoversPack(4)
                        .withTypes(new int[]{StationType.TYPE_SHOUTCAST.getValue(), StationType.TYPE_GENRE.getValue()})
                        .withViewType(ViewType.VIEW_TYPE_HUNDRED)
                        .withResize(UIUtils.getCommonImgSize())
                , list, listener);
    }

    @Override
    public TubaStationsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_radio, parent, false);
        // The adapter passes itself as the click listener, so row clicks reach the typed listener
        // with the item at that position.
        return new TubaStationsViewHolder(v, this);
    }

    @Override
    public void onBindViewHolder(TubaStationsViewHolder holder, int position) {
        PromoRadio item = getItemAt(position);
        holder.bindHolder(mContext, item);
    }

    public static class TubaStationsViewHolder extends EndlessRecyclerAdapter.EndlessRecyclerViewHolder<PromoRadio> {

        /**
         * Live flag value; any other value returned by getRadioLive, including null, hides the
         * badge.
         */
        private static final String LIVE_RADIO = "1";
        TextView mName;
        ImageView mImageView;
        TextView mLive;

        public TubaStationsViewHolder(View itemView, OnItemClickedListener listener) {
            super(itemView, listener);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindHolder(Context context, PromoRadio item) {
            if (item != null) {
                // Calling equals on the constant keeps a null live flag from throwing.
                if (LIVE_RADIO.equals(item.getRadioLive())) {
                    mLive.setVisibility(View.VISIBLE);
                } else {
                    // The badge is reset on every bind because holders are recycled; a row last
                    // bound to a live station would otherwise keep showing it, and GONE frees its
                    // space.
                    mLive.setVisibility(View.GONE);
                }
                mName.setText(item.getRadioName());
                Glide.with(context).load(item.getRadioFullImg()).into(mImageView);
            }
        }
    }
}
