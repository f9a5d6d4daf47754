/*
 * Adapter for a horizontal list of StyleRadio cards. Its paging request fetches day-popular styles
 * with a cover pack of four and images resized to the common size. Cards use the same stations
 * mini layout as the other side-scroll adapters. DayPopularStyleHolder shows the plain radio name
 * and loads the full image into rounded corners that match the card. Margins and the data limit
 * come from BaseCardSidescrollAdapter.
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

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import fm.tuba.android.R;
import fm.tuba.android.api.request.PagingRequest;
import fm.tuba.android.api.request.radios.GetDayPopularStyles;
import fm.tuba.android.js2p.StyleRadio;
import fm.tuba.android.ui.lists.adapter.OnGenericItemClickedListener;
import fm.tuba.android.ui.lists.adapter.OnItemClickedListener;
import fm.tuba.android.util.UIUtils;

import java.util.List;

public class DayPopularStyleMiniAdapter extends BaseCardSidescrollAdapter<GetDayPopularStyles, StyleRadio, DayPopularStyleMiniAdapter.DayPopularStyleHolder> {
    /**
     * This is passed to withCoversPack; the artist adapter uses 1 for the same setting.
     */
    private static final int COVERS_PACK_NUM = 4;

    public DayPopularStyleMiniAdapter(Context context, RecyclerView.LayoutManager layoutManager, List<StyleRadio> items, OnGenericItemClickedListener<StyleRadio> onItemClickedListener) {
        // The builder result is cast to the raw PagingRequest type to fit the super constructor's
        // generic parameter.
        super(context, layoutManager, (PagingRequest) new GetDayPopularStyles().withCoversPack(COVERS_PACK_NUM).withResize(UIUtils.getCommonImgSize()), items, onItemClickedListener);
    }

    @Override
    public DayPopularStyleHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself; the parent is
        // still used to build the layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_stations_miniview, parent, false);

        // Passing the adapter as the listener routes card taps through the adapter to the
        // OnGenericItemClickedListener given in the constructor.
        return new DayPopularStyleHolder(view, this);
    }

    public static class DayPopularStyleHolder extends CardViewHolder<StyleRadio> {
        TextView mName;
        ImageView mImageView;
        CardView mCardView;

        public DayPopularStyleHolder(View itemView, OnItemClickedListener onItemClickedListener) {
            super(itemView, onItemClickedListener);
            // This fills the view fields through the generated binder; bind below depends on them
            // being set.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(final Context context, StyleRadio item) {
            mCardView.setCardBackgroundColor(Color.WHITE);
            // Unlike the artist cards, the name is shown as-is, without the and_similar wrapper.
            mName.setText(item.getRadioName());

            mCardView.setPreventCornerOverlap(false);
            mCardView.setUseCompatPadding(true);

            // The bitmap is drawn through the rounding target using the card's own corner radius,
            // with a fade-in animation.
            Glide.with(context)
                    .load(item.getRadioFullImg())
                    .asBitmap()
                    .animate(R.anim.abc_fade_in)
                    .into(getImageViewWrapper(context, mImageView, mCardView.getRadius()));

        }
    }
}
