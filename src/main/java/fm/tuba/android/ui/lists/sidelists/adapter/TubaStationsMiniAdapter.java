/*
 * Adapter for a side-scrolling row of promo stations, built on the card base adapter. It gives the
 * base class a promo request configured with a cover pack count, two station types, a view type
 * and an image resize, along with the initial items and the click listener. Each card is inflated
 * from the miniview layout. The holder fills a white card with the station name, shows a live
 * label when getRadioLive is "1", and loads a rounded image from the full-image URL.
 */
package fm.tuba.android.ui.lists.sidelists.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import fm.tuba.android.R;
import fm.tuba.android.api.request.common.ViewType;
import fm.tuba.android.api.request.radios.GetPromo;
import fm.tuba.android.js2p.PromoRadio;
import fm.tuba.android.player.StationType;
import fm.tuba.android.ui.lists.adapter.OnGenericItemClickedListener;
import fm.tuba.android.ui.lists.adapter.OnItemClickedListener;
import fm.tuba.android.util.UIUtils;

import java.util.List;

public class TubaStationsMiniAdapter extends BaseCardSidescrollAdapter<GetPromo,
        PromoRadio, TubaStationsMiniAdapter.TubaStationsViewHolder> {

    public TubaStationsMiniAdapter(Context context, RecyclerView.LayoutManager layoutManager,
                                   List<PromoRadio> items, OnGenericItemClickedListener<PromoRadio> itemClickedListener) {
        // The types array carries the shoutcast and genre StationType values, and the resize uses
        // the common image size from UIUtils.
        super(context, layoutManager, new GetPromo().
                withCoversPack(4).
                withTypes(new int[]{StationType.TYPE_SHOUTCAST.getValue(), StationType.TYPE_GENRE.getValue()}).
                withViewType(ViewType.VIEW_TYPE_HUNDRED).
                withResize(UIUtils.getCommonImgSize()), items, itemClickedListener);
    }

    @Override
    public TubaStationsViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Context context = viewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_stations_miniview, viewGroup, false);
        // The adapter is passed as the holder's click listener.
        TubaStationsViewHolder viewHolder = new TubaStationsViewHolder(view, this);
        return viewHolder;
    }

    public static class TubaStationsViewHolder extends CardViewHolder<PromoRadio> {
        /**
         * Value of getRadioLive that marks a live station.
         */
        private static final String LIVE_RADIO = "1";
        @Bind(R.id.item_name)
        TextView mName;
        @Bind(R.id.item_imageview)
        ImageView mImageView;
        @Bind(R.id.item_cardview)
        CardView mCardView;
        @Bind(R.id.item_live_station_tv)
        TextView mLiveText;


        public TubaStationsViewHolder(View itemView, OnItemClickedListener itemClickedListener) {
            super(itemView, itemClickedListener);
            // Fills this class's fields after the base constructor has run.
            ButterKnife.bind(this, itemView);
        }

        /**
         * Background, label visibility and image are set on every bind because recycled views keep
         * the previous item's state.
         */
        @Override
        public void bind(Context ctx, PromoRadio item) {
            mCardView.setCardBackgroundColor(Color.WHITE);
            mName.setText(item.getRadioName());
            // Corner-overlap prevention off and compat padding on match the two flags the
            // recent-radio cards set.
            mCardView.setPreventCornerOverlap(false);
            mCardView.setUseCompatPadding(true);
            if (LIVE_RADIO.equals(item.getRadioLive())) {
                mLiveText.setVisibility(View.VISIBLE);
            } else {
                mLiveText.setVisibility(View.GONE);
            }
            // The image goes through getImageViewWrapper from the base holder, so its corners
            // follow the card's radius.
            Glide.with(ctx).
                    load(item.getRadioFullImg()).
                    asBitmap().
                    animate(R.anim.abc_fade_in).
                    into(getImageViewWrapper(ctx, mImageView, mCardView.getRadius()));
        }
    }
}
