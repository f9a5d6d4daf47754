/*
 * Row holder for the player lists: view binding fills its fields in the constructor, and a click
 * on the whole row is forwarded with the row's position to the listener given at construction.
 */
package fm.tuba.android.ui.player.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import fm.tuba.android.ui.lists.adapter.OnItemClickedListener;

public class PlayerListViewHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener {
    TextView mArtist;
    TextView mTrack;
    ImageView mImageView;
    View mPlayArrow;

    protected final OnItemClickedListener mItemClickedListener;

    public PlayerListViewHolder(View itemView, OnItemClickedListener itemClicked) {
        super(itemView);
        mItemClickedListener = itemClicked;

        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mItemClickedListener != null) {
            // getLayoutPosition gives the position as currently laid out, which can differ from
            // the adapter position while updates are pending.
            mItemClickedListener.onItemClicked(v, getLayoutPosition());
        }
    }
}
