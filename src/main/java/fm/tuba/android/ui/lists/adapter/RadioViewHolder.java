/*
 * Generic station row holder: ButterKnife fills the name and image views from the item layout at
 * construction, and bindHolder sets the station name and loads the image URL from
 * ApiUtils.getImgUrl through Glide. A null item leaves the views holding whatever they showed
 * before.
 */
package fm.tuba.android.ui.lists.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import fm.tuba.android.js2p.BaseEntity;
import fm.tuba.android.util.ApiUtils;

public class RadioViewHolder<T extends BaseEntity> extends EndlessRecyclerAdapter.EndlessRecyclerViewHolder<T> {
    TextView mName;
    ImageView mImageView;

    public RadioViewHolder(View itemView, OnItemClickedListener listener) {
        super(itemView, listener);

        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bindHolder(Context context, T item) {
        if (item != null) {
            mName.setText(item.getRadioName());
            Glide.with(context).load(ApiUtils.getImgUrl(item)).into(mImageView);
        }
    }
}
