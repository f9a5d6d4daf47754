/*
 * Adapter for a horizontal list of UserRadio cards, paged through a latest-radios request with the
 * common image size and no cover pack setting. Each card uses the shared stations mini layout.
 * UserRadioMiniViewHolder builds the image URL from two fields of the item and then loads it into
 * rounded corners that match the card. Margins and the data limit come from
 * BaseCardSidescrollAdapter.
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
import fm.tuba.android.api.request.radios.GetLatestRadios;
import fm.tuba.android.js2p.UserRadio;
import fm.tuba.android.ui.lists.adapter.OnGenericItemClickedListener;
import fm.tuba.android.ui.lists.adapter.OnItemClickedListener;
import fm.tuba.android.util.ApiUtils;
import fm.tuba.android.util.UIUtils;

import java.util.List;

public class LatestUserRadioMiniAdapter extends BaseCardSidescrollAdapter<GetLatestRadios, UserRadio, LatestUserRadioMiniAdapter.UserRadioMiniViewHolder> {
    public LatestUserRadioMiniAdapter(Context context, RecyclerView.LayoutManager layoutManager, List<UserRadio> data, OnGenericItemClickedListener<UserRadio> onItemClickedListener) {
        // Only the resize is set on this request; the cast to the raw PagingRequest type matches
        // the super constructor.
        super(context, layoutManager, (PagingRequest) new GetLatestRadios().withResize(UIUtils.getCommonImgSize()), data, onItemClickedListener);
    }

    @Override
    public UserRadioMiniViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // The view is inflated without attaching it, because RecyclerView attaches item views when
        // it lays them out.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_stations_miniview, parent, false);

        // The adapter itself receives holder clicks and passes them on to the constructor's
        // listener.
        return new UserRadioMiniViewHolder(view, this);
    }

    public static class UserRadioMiniViewHolder extends CardViewHolder<UserRadio> {
        TextView mName;
        ImageView mImageView;
        CardView mCardView;

        public UserRadioMiniViewHolder(View itemView, OnItemClickedListener onItemClickedListener) {
            super(itemView, onItemClickedListener);
            // The ViewBinder fills mLayout, mName, mImageView and mCardView here, before bind can
            // run.
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(final Context context, UserRadio item) {
            mCardView.setCardBackgroundColor(Color.WHITE);
            mName.setText(item.getRadioName());
            // The image URL is the result of ApiUtils.truncateRounded on the full image path,
            // followed by the item's radioImg value. The other adapters load getRadioFullImg
            // directly.
            String radioPlaceholderBaseUrl = ApiUtils.truncateRounded(item.getRadioFullImg());
            mCardView.setPreventCornerOverlap(false);
            mCardView.setUseCompatPadding(true);
            // The image is loaded as a bitmap, fades in, and has its corners rounded to the card
            // radius.
            Glide.with(context)
                    .load(radioPlaceholderBaseUrl + item.getRadioImg())
                    .asBitmap()
                    .animate(R.anim.abc_fade_in)
                    .into(getImageViewWrapper(context, mImageView, mCardView.getRadius()));
        }
    }
}
