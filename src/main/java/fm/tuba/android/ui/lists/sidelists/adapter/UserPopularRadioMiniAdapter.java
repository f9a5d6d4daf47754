/*
 * Adapter for a side-scrolling row of popular user radios, built on the card base adapter. It
 * gives the base class a popular-user-radio request with only the common image resize set, plus
 * the initial items and the click listener. It inflates the same miniview layout as the promo row.
 * The holder paints a white card with the radio name and loads a rounded image whose URL is built
 * from two item fields.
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
import fm.tuba.android.api.request.radios.GetPopularUserRadio;
import fm.tuba.android.js2p.PopularUserRadio;
import fm.tuba.android.ui.lists.adapter.OnGenericItemClickedListener;
import fm.tuba.android.ui.lists.adapter.OnItemClickedListener;
import fm.tuba.android.util.ApiUtils;
import fm.tuba.android.util.UIUtils;

import java.util.List;

public class UserPopularRadioMiniAdapter extends BaseCardSidescrollAdapter<GetPopularUserRadio,
        PopularUserRadio, UserPopularRadioMiniAdapter.UserRadioMiniViewHolder> {

    public UserPopularRadioMiniAdapter(Context context, RecyclerView.LayoutManager layoutManager,
                                       List<PopularUserRadio> items, OnGenericItemClickedListener<PopularUserRadio> itemClickedListener) {
        // Only the resize is set on this request.
        super(context, layoutManager, new GetPopularUserRadio().
                withResize(UIUtils.getCommonImgSize()), items, itemClickedListener);
    }

    @Override
    public UserRadioMiniViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Context context = viewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_stations_miniview, viewGroup, false);
        // The adapter receives clicks from each holder.
        UserRadioMiniViewHolder viewHolder = new UserRadioMiniViewHolder(view, this);
        return viewHolder;
    }

    public static class UserRadioMiniViewHolder extends CardViewHolder<PopularUserRadio> {
        @Bind(R.id.item_name)
        TextView mName;
        @Bind(R.id.item_imageview)
        ImageView mImageView;
        @Bind(R.id.item_cardview)
        CardView mCardView;

        public UserRadioMiniViewHolder(View itemView, OnItemClickedListener itemClickedListener) {
            super(itemView, itemClickedListener);
            // Fills this class's fields after the base constructor has run.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(Context ctx, PopularUserRadio item) {
            mCardView.setCardBackgroundColor(Color.WHITE);
            mName.setText(item.getRadioName());
            // The image URL is the result of ApiUtils.truncateRounded on the full-image value,
            // with getRadioImg appended at load time.
            String base = ApiUtils.truncateRounded(item.getRadioFullImg());
            mCardView.setPreventCornerOverlap(false);
            mCardView.setUseCompatPadding(true);
            // Drawn through the base holder's wrapper so the corners match the card radius.
            Glide.with(ctx).
                    load(base + item.getRadioImg()).
                    asBitmap().
                    animate(R.anim.abc_fade_in).
                    into(getImageViewWrapper(ctx, mImageView, mCardView.getRadius()));
        }
    }
}
