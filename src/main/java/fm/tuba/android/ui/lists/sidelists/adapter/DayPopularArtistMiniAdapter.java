/*
 * Adapter for a horizontal list of ArtistRadio cards. Its paging request fetches day-popular
 * best-of radios with one cover pack and images resized to the common size. Each card is inflated
 * from the shared stations mini layout and bound by DayPopularArtistHolder. The holder shows the
 * radio name inside the and_similar string and loads the full image with rounded corners.
 * Position-based margins and the data limit come from BaseCardSidescrollAdapter.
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
import fm.tuba.android.api.request.radios.GetDayPopularTheBestOf;
import fm.tuba.android.js2p.ArtistRadio;
import fm.tuba.android.ui.lists.adapter.OnGenericItemClickedListener;
import fm.tuba.android.ui.lists.adapter.OnItemClickedListener;
import fm.tuba.android.util.UIUtils;

import java.util.List;

public class DayPopularArtistMiniAdapter extends BaseCardSidescrollAdapter<GetDayPopularTheBestOf, ArtistRadio, DayPopularArtistMiniAdapter.DayPopularArtistHolder> {
    /**
     * This value is passed to withCoversPack on the request; the other adapters use 4, or leave it
     * unset.
     */
    private static final int COVERS_PACK_NUM = 1;

    public DayPopularArtistMiniAdapter(Context context, RecyclerView.LayoutManager layoutManager, List<ArtistRadio> items, OnGenericItemClickedListener<ArtistRadio> onItemClickedListener) {
        // The request is cast to the raw PagingRequest type so it fits the super constructor's
        // generic parameter; the builder calls run before it is passed up.
        super(context, layoutManager, (PagingRequest) new GetDayPopularTheBestOf().withCoversPack(COVERS_PACK_NUM).withResize(UIUtils.getCommonImgSize()), items, onItemClickedListener);
    }

    @Override
    public DayPopularArtistHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView add the view itself while still
        // using the parent's layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_stations_miniview, parent, false);

        // The adapter passes itself as the holder's click listener, so taps go back through the
        // adapter to the listener given in the constructor.
        return new DayPopularArtistHolder(view, this);
    }

    public static class DayPopularArtistHolder extends CardViewHolder<ArtistRadio> {
        TextView mName;
        ImageView mImageView;
        CardView mCardView;

        public DayPopularArtistHolder(View itemView, OnItemClickedListener onItemClickedListener) {
            super(itemView, onItemClickedListener);
            // ButterKnife.bind runs the matching ViewBinder, which fills mLayout, mName,
            // mImageView and mCardView. Those fields are only usable after this line.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(final Context context, ArtistRadio item) {
            mCardView.setCardBackgroundColor(Color.WHITE);
            // The radio name is inserted as the format argument of the and_similar string
            // resource.
            mName.setText(context.getString(R.string.and_similar, item.getRadioName()));

            // setPreventCornerOverlap(false) stops CardView from adding padding inside rounded
            // corners, and compat padding keeps the shadow space the same across API levels.
            mCardView.setPreventCornerOverlap(false);
            mCardView.setUseCompatPadding(true);

            // The image is loaded as a bitmap so the rounding target can wrap it, and it fades in
            // once loaded.
            Glide.with(context)
                    .load(item.getRadioFullImg())
                    .asBitmap()
                    .animate(R.anim.abc_fade_in)
                    .into(getImageViewWrapper(context, mImageView, mCardView.getRadius()));

        }
    }
}
